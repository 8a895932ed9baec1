import java.awt.Color;

// Port communication state: network connection, buffers, timers, colours, and the
// battery, string, virtual string, and remote unit data arrays.
public class XPortComm {
  public udpip gtp1;
  int messageTimeout = 3000;
  Util util;
  Main main;
  Rim rim;  
  int port = 0;
  Thread timer;
  /**
   * Fixed at 100 bytes, so any command written into it must stay within indexes 0 to 99.
   */
  byte[] cmd = new byte[100];
  int responseLength = 500;
  /**
   * Allocated once, when the object is built, as responseLength + 10 = 510 bytes. Assigning
   * responseLength afterwards does not resize this buffer.
   */
  byte[] resp = new byte[responseLength + 10];
  long function, state, mask;

  /**
   * Sizes every per-string array and the first dimension of every per-jar array, with indexes 0 to
   * 6.
   */
  final int BANKS = 7;
  final int STRINGS = 6;
  /**
   * One more than STRINGS and equal to BANKS, so index 6 is valid in an array sized by it.
   */
  final int strings = 7;            // max number to use for array definition
  final int JARS = 40;
  /**
   * Sized one past JARS, giving 41 slots indexed 0 to 40. A jar number of 40 is then a valid index
   * without subtracting one. Every [BANKS][batteries] array below holds 7 x 41 = 287 entries.
   */
  final int batteries = JARS + 1;  // for array definition
  /**
   * Sizes every virtual string array, with indexes 0 to 32.
   */
  final int virtualStrings = 33;  // Maximum allowable virtual strings
  final int repeaters = 5;
  final int primaries = 4;
  final int drivers = 4;
  final int remotes = 3;          // maximum number of RIM connecions within one repeater.
  final int hvacSystems = 3;
  final int hvacUnits = 9;
  final int hvacFreeCoolingUnits = 9;
  final int TEMP_SENSORS = 37;
  /**
   * Declared short to match the type of sPbtBatStringInitialized. 23205 stays below the signed
   * short maximum of 32767, so no narrowing cast changes it.
   */
  final short CELLMETRIX_INITIALIZED = 23205;

  byte StringRequest = 0;
  byte VirtualStringRequest = 0;     // Virtual string, updated with Site Info
  short NewVirtualStringRequest = 0; // Virtual string updated by the menu checkbox
  byte BatteryRequest = 0;
  int DeviceRequest = 0;
  byte PortRequest = 0;
  /**
   * Jar numbers up to JARS (40) fit in a signed byte, as do string indexes up to BANKS - 1.
   */
  byte StartingJar = 0;
  byte EndingJar = 0;

  Color ForegColor = new Color (102, 102, 153);
  Color BackgColor = new Color (204, 204, 204);
  Color NormalColor = Color.black;
  Color MinorColor = Color.yellow;
  Color MajorColor = Color.red;
  /**
   * Components 255, 51, 0 give a red that differs from MajorColor, which is pure 255, 0, 0.
   */
  Color MajorButtonColor = new Color (0xff, 0x33, 0x00);
  Color GreenColor = Color.green;
  Color MagentaColor = Color.magenta;

  //*********************************
  // Data and site variables
  final int MAXstringLength = 32;


  /**
   * The constructor argument is only an initial capacity of 32 + 1 = 33 characters. StringBuffer
   * grows past it, so it does not cap the stored text at MAXstringLength.
   */
  StringBuffer SiteName = new StringBuffer(MAXstringLength + 1);
  StringBuffer PicVersion = new StringBuffer(MAXstringLength + 1);
  StringBuffer SC4Version = new StringBuffer(MAXstringLength + 1);
  StringBuffer SiteLocation = new StringBuffer(MAXstringLength + 1);
  /**
   * Initial capacity is 32 * 4 + 1 = 129 characters, which is again not an upper limit.
   */
  StringBuffer SiteNotes = new StringBuffer(MAXstringLength * 4 + 1);

  //*********************************
  //      Battery definition
  int pbtBatMeasurementInterval = 1;
  int pbtBatTemperature = 99;
  int pbtBatStrings;
  int targetInitialized = 0x37;

  byte presentPort = 0;            //This is the first port to look for the responders
  byte presentBattery = 0;
  byte discovering = 0;                // Status of initial auto-discovery of the slaves
  long sysUpTime = 0;
  byte RemAlarms = 0;                 // Remote alarm bits received from the remote
  byte pbtBatEventLoggingControl = 1; // First bit enables or disables logging event driven data into SD card
  int FlashDriveStatus = 0;            // 0 means okay.
  byte FlashDriveStatusAlarm = 0;
  int SiteOutputControl[] = new int[4]; // 4 bytes to control site current output
  int TotalBatterySensors = 0;        // Populated with number of active sensors after PollDevices
  int EraseString = 0;
  byte pbtBatEnableVirtualStrings = 0x01;  // Enable or disable virtual strings
  byte pbtBatEnablePhysicalStringDisplay = 0x02;  //enable or disable display for physical strings
  byte ucPbtHvacDisabled = 0x01;  // Enable or disable HVAC display
  byte ucPbtBatVirtualStringArrow = 0;
  StringBuffer SC4time = new StringBuffer(32); // Heart beat time when received from SC4
  StringBuffer linuxVersion = new StringBuffer(80);
  int usFreeDriveSpace = 0;            // In MB
  int usFreeThumbDriveSpace = 0;         // In MB
  byte ucFreeDriveSpaceAlarm = 0;
  short usGoodLogFiles = 0;
  short usBadLogFiles = 0;
  byte ucDisableEthReset = 0;       // 1 disables Ethernet reset if failure is sensed
  int uiBSTotalPollCount, uiBSTotalErrorCount;  // value sent by touch buttons gateway
  int uiWatchdogResetCount = 0;             // uSpivService watchdog resets count, received from SC4
  int uiProcessCrashes = 0;             // SC4 processes crash count, received from SC4

  short usPbtBatBankEstimatedLoad[] = new short[BANKS];
  /**
   * Like every byte array in this class, each element is signed and ranges from -128 to 127.
   */
  byte ucPbtBatBankQuality[] = new byte[BANKS];  // Battery quality for bank configuration
  short sPbtBatStringInitialized[] = new short[BANKS];
  /**
   * An array of StringBuffer starts with every element null. Each element needs its own new
   * StringBuffer before append or toString is called on it. The same holds for every StringBuffer
   * array in this class.
   */
  StringBuffer pbtBatStringName[] = new StringBuffer[BANKS];
  int pbtBatStringVoltage[] = new int[BANKS];
  byte pbtBatStringVoltageAlarm[] = new byte[BANKS];
  int pbtBatStringCurrent[] = new int[BANKS];
  byte pbtBatStringCurrentAlarm[] = new byte[BANKS];
  int pbtBatStringStatus[] = new int[BANKS];
  int pbtBatStringBatteries[] = new int[BANKS];
  int pbtBatStringType[] = new int[BANKS];
  int pbtBatStringMeasurement[] = new int[BANKS];
  int stringPolarity[] = new int[BANKS];
  byte pbtBatStringEqualizationControl[] = new byte[BANKS];
  byte pbtBatStringPolarityControl[] = new byte[BANKS];
  byte FCSpbtEntityComStatus[] = new byte[BANKS];
  byte FCSpbtEntityComStatusAlarm[] = new byte[BANKS];

  int pbtBatStringJarVoltageDelta[] = new int[BANKS];
  byte pbtBatStringJarVoltageDeltaAlarmStatus[] = new byte[BANKS];
  int pbtBatStringNominalVoltage[] = new int[BANKS];
  int pbtBatStringDischargeCurrent[] = new int[BANKS];
  byte pbtBatStringDischargeCurrentAlarm[] = new byte[BANKS];
  int pbtBatStringDischargeStatus[] = new int[BANKS];
  byte pbtBatStringDischargeStatusAlarm[] = new byte[BANKS];
  int pbtBatStringRippleCurrent[] = new int[BANKS];
  StringBuffer pbtBatStringRippleCurrentTime[] = new StringBuffer[BANKS];
  byte pbtBatStringRippleCurrentAlarm[] = new byte[BANKS];
  int pbtBatStringSensorComStatus[] = new int[BANKS];
  byte pbtBatStringSensorComStatusAlarm[] = new byte[BANKS];
  int pbtBatStringDischargeEvents[] = new int[BANKS];
  int pbtBatStringDischargeSeconds[] = new int[BANKS];
  int pbtBatStringDischargeSecondsTotal[] = new int[BANKS];
  int pbtBatStringDischargeThreshold[] = new int[BANKS];
  byte pbtBatStringPeriodicLoggingControl[] = new byte[BANKS];
  byte pbtBatStringDischargeLoggingControl[] = new byte[BANKS];
  int pbtBatStringDischargeTimer[] = new int[BANKS];
  byte pbtBatStringDischargeControl[] = new byte[BANKS];
  byte pbtBatStringCurrentSensorDischarge[] = new byte[BANKS];
  int pbtBatStringDischargeTimeout[] = new int[BANKS];
  byte pbtBatStringSummaryStatus[] = new byte[BANKS];
  byte pbtBatStringVirtualString[] = new byte[BANKS];
  byte ucPbtBatStringJarsPerSubString[] = new byte[BANKS];
  byte ucPbtBatStringSubStringsPerString[] = new byte[BANKS];
  short sPbtBatStringHighestTemperature[] = new short[BANKS];
  short sPbtBatStringLowestTemperature[] = new short[BANKS];
  short sPbtBatStringRippleVoltage[] = new short[BANKS];
  byte ucPbtBatStringBatteryBank[] = new byte[BANKS]; // Assignment to a battery bank
  byte pbtBatStringPolarityChangeInProcess[] = new byte[BANKS]; // Polarity change is in process
  byte ucPbtBatStringCommunicationsOption[] = new byte[BANKS];  // wireless or Ethernet
  byte ucPbtBatStringDiscovery[] = new byte[BANKS];  // Auto discovery command and reporting
  byte cPbtBatStringFcsSensorStatus[] = new byte[BANKS];  // Status of the FCS connected voltage/current sensor
  byte ucPbtBatStringDischargeCurrentRim[] = new byte[BANKS];  // Assigned RIM for current discharge sensing within string
  byte ucPbtBatStringDischargeCurrentInput[] = new byte[BANKS];  // Assigned input for current discharge sensing within string
  byte ucPbtBatStringDischargeCurrentPolarity[] = new byte[BANKS];  // Polarity of current reporting for selected sensor
  byte ucPbtBatStringPrimaryRadio[] = new byte[BANKS];  // Parent radio ID for string
  byte ucPbtBatStringRepeaterRadio[] = new byte[BANKS];  // Repeater ID
  byte ucPbtBatStringRemoteRadio[] = new byte[BANKS];  // Remote radio ID
  byte ucPbtBatStringRemoteRadioDriver[] = new byte[BANKS];  // Remote radio driver
  StringBuffer cPbtBatStringBatteryManufName[] = new StringBuffer[BANKS];  // Battery manufacturer
  StringBuffer cPbtBatStringBatteryModelName[] = new StringBuffer[BANKS];  // Battery model
  int uiPbtBatStringBatteryInstallDate[] = new int[BANKS]; // Date of battery installation
  int uiPbtBatStringBatteryManufactureDate[] = new int[BANKS]; // Date of battery manufacture
  /**
   * Java bytes are signed, so a count above 127 reads negative unless masked with 0xFF. For
   * example, 200 days is held as -56 and comes back as 200 from (value & 0xFF).
   */
  byte ubPbtBatStringBatteryWarrantyPeriod[] = new byte[BANKS];  // battery warranty period, days
  byte ucPbtBatStringQualityFactor[] = new byte[BANKS];  // string quality factor
  byte ucPbtBatStringBatSpecFound[] = new byte[BANKS];  // indicates if battery specs exist in SC4's database
  /**
   * A signed short holds at most 32767 W. A larger load reads negative unless masked with 0xFFFF;
   * for example, 40000 is stored as -25536.
   */
  short usPbtBatBankTotalEstimatedLoad[] = new short[BANKS];  // Watts
  short usPbtBatBankTotalAmpHours[] = new short[BANKS];
  short usPbtBatBankEstimatedRuntime[] = new short[BANKS];
  short usPbtBatBankRemainingRuntime[] = new short[BANKS];
  short usPbtBatBankDischargeTime[] = new short[BANKS];
  short usPbtBatBankTotalAdjustedAmpHours[] = new short[BANKS];
  short sPbtBatBankMeasuredDischargeCurrent[] = new short[BANKS];  // Measured by discharge current sensors discharge current

  //   Jar level per battery bank
  StringBuffer pbtBatBatteryName[][] = new StringBuffer[BANKS][batteries];
  /**
   * Both dimensions are allocated, but each StringBuffer element stays null until assigned, as
   * with pbtBatBatteryName above.
   */
  StringBuffer pbtBatBatteryVersion[][] = new StringBuffer[BANKS][batteries];
  int pbtBatBatteryVoltage[][] = new int[BANKS][batteries];
  int pbtBatBatteryVoltageHiRes[][] = new int[BANKS][batteries];
  byte pbtBatBatteryVoltageAlarm[][] = new byte[BANKS][batteries];
  int pbtBatBatteryTemperature[][] = new int[BANKS][batteries];
  byte pbtBatBatteryTemperatureAlarm[][] = new byte[BANKS][batteries];
  int pbtBatJarCellAdmittance[][] = new int[BANKS][batteries];
  int pbtBatBatteryCellInitialAdmittance[][] = new int[BANKS][batteries];
  int pbtBatBatteryCellConductanceChange[][] = new int[BANKS][batteries];
  byte pbtBatBatteryCellConductanceChangeAlarm[][] = new byte[BANKS][batteries];
  /**
   * A 6-byte address needs 48 bits. That fits in the 64-bit long with the top 16 bits zero, so the
   * value never turns negative.
   */
  long pbtBatBatterySensorAddress[][] = new long[BANKS][batteries];  // 6-byte address of the CellMetrIX sensor
  int pbtBatBatterySensorHardwareVersion[][] = new int[BANKS][batteries];
  int pbtBatBatterySensorVersion[][] = new int[BANKS][batteries];
  StringBuffer pbtBatJarAdmittanceTime[][] = new StringBuffer[BANKS][batteries];
  StringBuffer pbtBatBatteryInitialAdmittanceTime[][] = new StringBuffer[BANKS][batteries];
  StringBuffer pbtBatBatteryTemperatureTime[][] = new StringBuffer[BANKS][batteries];
  int pbtBatBatterySensorStatus[][] = new int[BANKS][batteries];
  int pbtBatBatterySensorControl[][] = new int[BANKS][batteries];
  int pbtBatBatterySensorLedControl[][] = new int[BANKS][batteries];
  int pbtBatBatteryMeasuredConductance[][] = new int[BANKS][batteries];
  int pbtBatBatterySpuriousResistance[][] = new int[BANKS][batteries];
  int pbtBatBatteryCalibrationFlags[][] = new int[BANKS][batteries];
  int pbtBatBatteryElectrolyteLevel[][] = new int[BANKS][batteries];
  byte pbtBatJarType[][] = new byte[BANKS][batteries];
  byte pbtBatBatteryElectrolyteLevelAlarm[][] = new byte[BANKS][batteries];
  int pbtBatBatteryMeasurementDelayed[][] = new int[BANKS][batteries];
  int dischargeCurrent[] = new int[BANKS];
  int dischargeSeconds[][] = new int[BANKS][batteries];
  int dischargeSecondsPerHour[][] = new int[BANKS][batteries];
  short usPbtBatJarVirtualStringEntityID[][] = new short[BANKS][batteries];
  byte pbtBatBatteryEqualizationStatus[][] = new byte[BANKS][batteries];
  int pbtBatBatteryErrors[][] = new int[BANKS][batteries];
  int pbtBatBatteryPolls[][] = new int[BANKS][batteries];
  int pbtAdmittanceErrorCode[][] = new int[BANKS][batteries];
  byte pbtBatJarEqualizationCurrent[][] = new byte[BANKS][batteries]; // initial equalization current
  byte ucPbtBatJarTemperatureMeasurementStatus[][] = new byte[BANKS][batteries]; // flags indicating exceptions in the temperature measurement process
  byte ucPbtBatJarElectrolyteCalibrationControl[][] = new byte[BANKS][batteries]; // control bits
  byte ucPbtBatJarWirelessAdmitMeasurementControl[][] = new byte[BANKS][batteries];
  byte ucPbtBatJarWirelessAdmitMeasurementStatus[][] = new byte[BANKS][batteries]; // HART'based flags
  int ucPbtBatJarTimeSinceTempMeasurement[][] = new int[BANKS][batteries]; // ((ucPbtBatJarAdmittanceRetries&0x7)<<8) | ucPbtBatJarTimeSinceTempMeasurement
  int usPbtBatJarPhysicalStringNumber[][] = new int[BANKS][batteries]; // Physical string number if applicable for this string
  int usPbtBatJarPhysicalJarNumber[][] = new int[BANKS][batteries]; // Physical jar number within internal physical string
  short sPbtBatJarRippleVoltage[][] = new short[BANKS][batteries]; // Ripple voltage between two consecutive measurement on the jar
  byte ucPbtBatJarAdmittanceRetries[][] = new byte[BANKS][batteries]; //((ucPbtBatJarAdmittanceRetries&0x7)<<8) | ucPbtBatJarTimeSinceTempMeasurement
  long lPbtBatJarSensorBirthAddress[][] = new long[BANKS][batteries];  // Sensor birth address
  StringBuffer cPbtBatJarSensorBirthModel[][] = new StringBuffer[BANKS][batteries];  // Sensor birth model
  short sPbtBatJarSensorHWversion[][] = new short[BANKS][batteries];  // in fact, uses only 8 bits
  short sPbtBatJarSensorFWversion[][] = new short[BANKS][batteries];  // in fact, uses only 8 bits
  long lPbtBatJarBirthday[][] = new long[BANKS][batteries];  // birthday
  StringBuffer cPbtBatJarBirthLocation[][] = new StringBuffer[BANKS][batteries];  // birth location
  StringBuffer cPbtBatJarOperatorName[][] = new StringBuffer[BANKS][batteries];  // name of the operator
  /**
   * As with the sensor address, a 48-bit MAC fits in a long without reaching the sign bit.
   */
  long lPbtBatJarDeviceMAC[][] = new long[BANKS][batteries];  // MAC of the associated miniCSP
  StringBuffer cPbtBatJarDeviceVersion[][] = new StringBuffer[BANKS][batteries];  // version of the associated miniCSP
  StringBuffer cPbtBatJarSerialNumber[][] = new StringBuffer[BANKS][batteries];  // serial number
  StringBuffer cPbtBatJarModelNumber[][] = new StringBuffer[BANKS][batteries];  // model number
  short sPbtBatJarBirthAdmittance[][] = new short[BANKS][batteries];
  short sPbtBatJarBirthVoltage[][] = new short[BANKS][batteries];
  short sPbtBatJarBirthTemperature[][] = new short[BANKS][batteries];
  StringBuffer cPbtBatJarBirthInfo[][] = new StringBuffer[BANKS][batteries];   // String generated by birth certificate data
  StringBuffer cPbtBatJarBirthNotes[][] = new StringBuffer[BANKS][batteries];  // Notes entered by user via birth certificate
  long lPbtBatJarFirstControllerComDate[][] = new long[BANKS][batteries]; // First controller com date for jar
  long lPbtBatJarLastControllerComDate[][] = new long[BANKS][batteries]; // Last controller com date for jar
  long lPbtBatJarLastFwUploadDate[][] = new long[BANKS][batteries]; // Last FW upload date for jar
  long lPbtBatJarAdmittanceInterval[][] = new long[BANKS][batteries]; // Admittance measurement interval
  long lPbtBatJarVoltageInterval[][] = new long[BANKS][batteries]; //Voltage measurement interval
  short sPbtBatJarLowVoltageThreshold[][] = new short[BANKS][batteries];
  short sPbtBatJarVoltageHystersis[][] = new short[BANKS][batteries];
  short sPbtBatJarTemperatureHystersis[][] = new short[BANKS][batteries];
  short sPbtBatJarAdmittanceHystersis[][] = new short[BANKS][batteries];
  StringBuffer cPbtBatJarRepairInfo[][] = new StringBuffer[BANKS][batteries]; // Repair history data associated with jar
  short sPbtBatJarMaxVoltage[][] = new short[BANKS][batteries];
  short sPbtBatJarMinVoltage[][] = new short[BANKS][batteries];
  long lPbtBatJarMaxVoltageTime[][] = new long[BANKS][batteries];
  long lPbtBatJarMinVoltageTime[][] = new long[BANKS][batteries];
  long lPbtBatJarMaxVoltageDuration[][] = new long[BANKS][batteries];
  long lPbtBatJarMinVoltageDuration[][] = new long[BANKS][batteries];
  short sPbtBatJarMaxTemperature[][] = new short[BANKS][batteries];
  short sPbtBatJarMinTemperature[][] = new short[BANKS][batteries];
  long lPbtBatJarMaxTemperatureTime[][] = new long[BANKS][batteries];
  long lPbtBatJarMinTemperatureTime[][] = new long[BANKS][batteries];
  long lPbtBatJarMaxTemperatureDuration[][] = new long[BANKS][batteries];
  long lPbtBatJarMinTemperatureDuration[][] = new long[BANKS][batteries];
  short sPbtBatJarMinAdmittance[][] = new short[BANKS][batteries];
  long lPbtBatJarMinAdmittanceTime[][] = new long[BANKS][batteries];
  long lPbtBatJarMinAdmittanceDuration[][] = new long[BANKS][batteries];
  long lPbtBatJarLoggingDataResetTime[][] = new long[BANKS][batteries]; // Time data logging reset was performed on the jar
  long lPbtBatJarLastLowVoltageEventTime[][] = new long[BANKS][batteries]; // Time of the jar low voltage event
  long lPbtBatJarTimeBelowLowVoltageThreshold[][] = new long[BANKS][batteries]; // Total time jar was below low voltage threshold
  int uiPbtBatJarRepowerCycles[][] = new int[BANKS][batteries]; // Number of jar repower cycles
  long lPbtBatJarLastRepoweredTime[][] = new long[BANKS][batteries]; // Sensor last repowered time
  long lPbtBatJarBirthCertReadFromSensor[][] = new long[BANKS][batteries]; // Birth certificate read from Sensor flag


  //   Batteries per virtual string
  StringBuffer pbtBatVirtualStringName[] = new StringBuffer[virtualStrings];
  int pbtBatVirtualStringVoltage[] = new int[virtualStrings];
  byte pbtBatVirtualStringVoltageAlarm[] = new byte[virtualStrings];
  int pbtBatVirtualStringCurrent[] = new int[virtualStrings];
  byte pbtBatVirtualStringCurrentAlarm[] = new byte[virtualStrings];
  int pbtBatVirtualStringStatus[] = new int[virtualStrings];
  int pbtBatVirtualStringBatteries[] = new int[virtualStrings];
  int pbtBatVirtualStringType[] = new int[virtualStrings];
  int pbtBatVirtualStringMeasurement[] = new int[virtualStrings];
  int stringVirtualPolarity[] = new int[virtualStrings];
  byte pbtBatVirtualStringEqualizationControl[] = new byte[virtualStrings];
  byte pbtBatVirtualStringPolarityControl[] = new byte[virtualStrings];
  byte FCSpbtVirtualEntityComStatus[] = new byte[virtualStrings];
  byte FCSpbtVirtualEntityComStatusAlarm[] = new byte[virtualStrings];

  int pbtBatVirtualStringJarVoltageDelta[] = new int[virtualStrings];
  byte pbtBatVirtualStringJarVoltageDeltaAlarmStatus[] = new byte[virtualStrings];
  int pbtBatVirtualStringNominalVoltage[] = new int[virtualStrings];
  int pbtBatVirtualStringDischargeCurrent[] = new int[virtualStrings];
  byte pbtBatVirtualStringDischargeCurrentAlarm[] = new byte[virtualStrings];
  int pbtBatVirtualStringDischargeStatus[] = new int[virtualStrings];
  byte pbtBatVirtualStringDischargeStatusAlarm[] = new byte[virtualStrings];
  int pbtBatVirtualStringRippleCurrent[] = new int[virtualStrings];
  StringBuffer pbtBatVirtualStringRippleCurrentTime[] = new StringBuffer[virtualStrings];
  byte pbtBatVirtualStringRippleCurrentAlarm[] = new byte[virtualStrings];
  int pbtBatVirtualStringSensorComStatus[] = new int[virtualStrings];
  byte pbtBatVirtualStringSensorComStatusAlarm[] = new byte[virtualStrings];
  int pbtBatVirtualStringDischargeEvents[] = new int[virtualStrings];
  int pbtBatVirtualStringDischargeSeconds[] = new int[virtualStrings];
  int pbtBatVirtualStringDischargeSecondsTotal[] = new int[virtualStrings];
  int pbtBatVirtualStringDischargeThreshold[] = new int[virtualStrings];
  byte pbtBatVirtualStringPeriodicLoggingControl[] = new byte[virtualStrings];
  byte pbtBatVirtualStringDischargeLoggingControl[] = new byte[virtualStrings];
  int pbtBatVirtualStringDischargeTimer[] = new int[virtualStrings];
  byte pbtBatVirtualStringDischargeControl[] = new byte[virtualStrings];
  byte pbtBatVirtualStringCurrentSensorDischarge[] = new byte[virtualStrings];
  int pbtBatVirtualStringDischargeTimeout[] = new int[virtualStrings];
  byte pbtBatVirtualStringSummaryStatus[] = new byte[virtualStrings];
  byte pbtBatVirtualStringVirtualString[] = new byte[virtualStrings];
  byte pbtBatVirtualStringCurrentSensor[] = new byte[virtualStrings];
  byte pbtBatVirtualStringUGM[] = new byte[virtualStrings];
  byte ucPbtBatVirtualStringParentString[] = new byte[virtualStrings];
  byte ucPbtBatVirtualStringSubstringNumber[] = new byte[virtualStrings];
  byte ucPbtBatVirtualStringParentStartingJar[] = new byte[virtualStrings];
  int uiPbtBatVirtualStringEntityID[] = new int[virtualStrings];
  byte ucPbtBatVirtualStringDischargeCurrentRim[] = new byte[virtualStrings];
  byte ucPbtBatVirtualStringDischargeCurrentInput[] = new byte[virtualStrings];
  byte ucPbtBatVirtualStringDischargeCurrentPolarity[] = new byte[virtualStrings];
  StringBuffer cPbtBatVirtualStringBatteryManufName[] = new StringBuffer[virtualStrings];  // Battery manufacturer
  StringBuffer cPbtBatVirtualStringBatteryModelName[] = new StringBuffer[virtualStrings];  // Battery model
  int uiPbtBatVirtualStringBatteryInstallDate[] = new int[virtualStrings]; // Date of battery installation
  int uiPbtBatVirtualStringBatteryManufactureDate[] = new int[virtualStrings]; // Date of battery manufacture
  byte ubPbtBatVirtualStringBatteryWarrantyPeriod[] = new byte[virtualStrings];  // battery warranty period, days
  short usEstimatedVirtualStringDischargeCurrent[] = new short[virtualStrings];
  byte ucPbtBatVirtualStringBatteryBank[] = new byte[virtualStrings]; // Assignment to a battery bank
  /**
   * 32 equals virtualStrings - 1, the last valid index of every array sized by virtualStrings. A
   * larger value used as an index into those arrays throws ArrayIndexOutOfBoundsException.
   */
  short sVirtualStringsHighestActiveString = 32;
  short sVirtualStringsHighestActiveRow = 31;
  // Remote definitions
  final int remUnits = 29;
  final int rimInputs = 7;
  final int romOutputs = 5;
  final int romUnits = 9;
  final int fcsUnits = 7;
  final int ugmUnits = 7; // Wireless Universal Gateway Module

  // Entity related variables

  StringBuffer RemEntPhysicalAlias[] = new StringBuffer[remUnits]; // Entity name
  StringBuffer RimHardwareVersion[] = new StringBuffer[remUnits]; // RIM hardware version
  StringBuffer RimFirmwareVersion[] = new StringBuffer[remUnits]; // RIM firmware version
  int RIMpbtEntityComStatus[] = new int[remUnits];        // RIM communications status
  int RIMpbtEntityComStatusAlarm[] = new int[remUnits];   // RIM communications status alarm
  int RIMpbtEntityCompositeStatus[] = new int[remUnits];  // RIM composite status
  int RIMpbtEntityCompositeStatusAlarm[] = new int[remUnits]; // RIM composite status alarm
  int pbtRaUnitTemperature[] = new int[remUnits];  // Unit temperature, 1 degree C resolution
  int pbtRaUnitTemperatureAlarm[] = new int[remUnits]; // Unit temperature alarm status
  /**
   * With the stated scaling, a stored 455 means 45.5 % humidity.
   */
  int pbtRaUnitHumidity[] = new int[remUnits]; // Unit humidity, pbtRaUnitHumidity/10 = % humidity
  int pbtRaUnitHumidityAlarm[] = new int[remUnits]; // Unit humidity alarm status
  int pbtRaUnitAcVoltage[] = new int[remUnits]; // Unit AC input voltage, 1 Volt resolution
  int pbtRaUnitAcVoltageAlarm[] = new int[remUnits]; // Unit AC input voltage alarm status
  int pbtRaUnitControl[] = new int[remUnits]; // Control data
  int pbtRaUnitBusVoltage[] = new int[remUnits]; // Units bus voltage, comprised from high (device id from 0 to 8) and low (device id from 9 to 17) part
  int pbtRaUnitPolls[] = new int[remUnits];           // Unit poll count
  int pbtRaUnitErrors[] = new int[remUnits];          // Unit error count
  byte ucPbtRaSummaryAlarmStatus[] = new byte[remUnits];          // Composite alarm status of the RIM
}
