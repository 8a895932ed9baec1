/*
 * Mirrors a remote controller's battery string, jar, virtual string, remote unit, HVAC and sensor
 * group data in fields, and refreshes them over UDP with one exchange per getPsData call. Each
 * call picks its poll from main.DisplayMode and the request fields, mostly through small state
 * machines that set stringCmd and jarCmd and return the next CmdState. Those values persist
 * between calls, so a sequence moves one step per call. getPsData adds the pending update fields
 * to cmd, sends it, and routes the reply by its echoed codes to inline decoding or to the
 * Get...Data methods, which read fixed little-endian offsets. Screens read the fields back and
 * turn codes into colours and text.
 */
import java.awt.Color;
import java.net.InetAddress;

// Port communication state: network connection, buffers, timers, colours, and the
// battery, string, virtual string, and remote unit data arrays.
/**
 * Holds all state as package-private fields. Every array is allocated when an
 * instance is built, so each instance carries its own full set.
 */
public class XPortComm {
	/*** port object for communications **/
  public udpip udp; //UDP driver for communication to IPS3600 Interface Processor
  /**
   * Passed to udp.receive as the wait for each reply. When that receive returns null, getPsData
   * returns -1 and decodes nothing.
   */
  int messageTimeout = 3000;
    /*** utility class reference for misc operations **/
  Util util;
    /** main class reference **/
  Main main; //parent object
	/*** rim class reference **/
  Rim rim;  
  /**
   * The constructor overwrites this with 30704 before it opens the socket, so 0 only lasts until
   * construction finishes.
   */
  int port = 0;
  Thread timer;
  /**
   * Command frame built by getPsData: bytes 0-1 hold the poll string code (low byte first), byte 2
   * the jar, 3-4 the update object, 5 the operation, 6-7 the target, 8 a port, battery or
   * temperature, 9-10 parameters, 11-22 three 4-byte values (high byte first) and 23-55 the text.
   * Only the first 60 bytes are sent.
   */
  byte[] cmd = new byte[100];
  /**
   * Reply length requested from udp.receive on both reads that each getPsData call makes.
   */
  int responseLength = 500;
  /**
   * This array is only the starting value. Every receive replaces resp with the array udp.receive
   * returns, and all decoders read from that one.
   */
  byte[] resp = new byte[responseLength + 10];
  long function, state, mask;

  /**
   * Sizes the per-string arrays. Most decoders write them at string numbers 1 to 6 and leave index
   * 0 unused; ucPbtBatBankQuality is the exception, since it is indexed by bank number 0 to 6.
   */
  final int BANKS = 7;
  final int STRINGS = 6;
  final int strings = 7;            // max number to use for array definition
  final int JARS = 40;
  /**
   * 41 slots, so jar numbers 1 to 40 index directly. GetJarData and GetBirthCertData store nothing
   * for a jar outside 1 to 40.
   */
  final int batteries = JARS + 1;  // for array definition
  /**
   * The virtual string branch of getPsData stores only virtual strings 1 to 32, so it never writes
   * index 0 of these arrays.
   */
  final int virtualStrings = 33;  // Maximum allowable virtual strings
  final int repeaters = 5;
  final int primaries = 4;
  final int drivers = 4;
  final int remotes = 3;          // maximum number of RIM connecions within one repeater.
  final int hvacSystems = 3;
  final int hvacUnits = 9;
  final int hvacFreeCoolingUnits = 9;
  /**
   * Matches the second dimension of the group temperature arrays. GetCellMetrixData stores a
   * temperature record only when its number is 1 to 36.
   */
  final int TEMP_SENSORS = 37;
  final short CELLMETRIX_INITIALIZED = 23205;

  /**
   * Physical string the screens ask for. Most sequences send it as the string code, and getPsData
   * resets it to 0 when it is above 6, before it chooses a command.
   */
  byte StringRequest = 0;
  //set when a virtual string specifically needs to be retrieved
  byte VirtualStringRequest = 0;     // Virtual string, updated with Site Info
  short NewVirtualStringRequest = 0; // Virtual string updated by the menu checkbox
  /**
   * Used as a jar number by SingleCellStateMachine and by the last fallbacks of getPsData. The
   * virtual string fallbacks only tell 0 and 1 apart.
   */
  byte BatteryRequest = 0;
  /**
   * Used when no display mode matched, and passed to RemoteAgentStateMachine. Devices 111-118,
   * 121-128 and 250 step through ports, 131-136 and 141-146 are polled at the unit level, and
   * other nonzero values cycle RemoteDevice.
   */
  int DeviceRequest = 0;
  /**
   * 0 lets the device polls cycle through every input or output number; a nonzero value polls only
   * that port.
   */
  byte PortRequest = 0;
  byte StartingJar = 0;
  byte EndingJar = 0;

  /**
   * These are the colours the Choose...Color and ...Color helpers return. SampledButtonColor and
   * EqColor come from Main instead.
   */
  Color ForegColor = new Color (102, 102, 153);
  Color BackgColor = new Color (204, 204, 204);
  Color NormalColor = Color.black;
  Color MinorColor = Color.yellow;
  Color MajorColor = Color.red;
  Color MajorButtonColor = new Color (0xff, 0x33, 0x00);
  Color GreenColor = Color.green;
  Color MagentaColor = Color.magenta;

  //*********************************
  // Data and site variables
  final int MAXstringLength = 32;


  /**
   * Filled by copyString from the stats reply, so at most 32 characters are kept.
   */
  StringBuffer SiteName = new StringBuffer(MAXstringLength + 1); //site name for IPS3600 display button
  StringBuffer PicVersion = new StringBuffer(MAXstringLength + 1);
  StringBuffer SC4Version = new StringBuffer(MAXstringLength + 1); //software version
  StringBuffer SiteLocation = new StringBuffer(MAXstringLength + 1); //sites location, also for display button
  /**
   * copyString stores at most 32 characters here too, although the buffer starts with room for
   * 129.
   */
  StringBuffer SiteNotes = new StringBuffer(MAXstringLength * 4 + 1); //user enterable notes about site

  //*********************************
  //      Battery definition
  int pbtBatMeasurementInterval = 1; //smallest acceptable value for IPS3600
  /**
   * Overwritten from bytes 396-397 of each stats reply, so 99 only shows until the first one
   * arrives.
   */
  int pbtBatTemperature = 99; //cab temperature
  int pbtBatStrings; //flag from SC4 showing if there are strings to monitor, used to modify screen display
  /**
   * ChooseStringButtonColor uses the admittance and equalize colours only while this equals 55.
   * HVAC, unit, system, string and upload replies all overwrite it, so it holds whatever the last
   * such reply carried.
   */
  int targetInitialized = 0x37; //0x37=55

  /**
   * Updated from stats, string, virtual string, jar and group replies, but only when the reply
   * carries a nonzero port, so a 0 never clears an earlier value.
   */
  byte presentPort = 0;            //This is the first port to look for the responders
  byte presentBattery = 0;
  /**
   * Copied from the stats, string, virtual string and jar replies; the shown code only stores it.
   */
  byte discovering = 0;                // Status of initial auto-discovery of the slaves
  long sysUpTime = 0;
  //flag from SC4 showing if there are remote agent alarms, also used to modify screen display
  byte RemAlarms = 0;                 // Remote alarm bits received from the remote
  byte pbtBatEventLoggingControl = 1; // First bit enables or disables logging event driven data into SD card
  int FlashDriveStatus = 0;            // 0 means okay.
  byte FlashDriveStatusAlarm = 0;
  /**
   * Each entry takes a 4-byte little-endian value from the stats reply, at offsets 172, 176, 180
   * and 184.
   */
  int SiteOutputControl[] = new int[4]; // 4 bytes to control site current output
  int TotalBatterySensors = 0;        // Populated with number of active sensors after PollDevices
  int EraseString = 0;
  /**
   * getPsData compares this with 2 and 3 to choose how many virtual strings the overview and
   * poll-all sequences visit. The stats reply replaces the default from byte 170.
   */
  byte pbtBatEnableVirtualStrings = 0x01;  // Enable or disable virtual strings
  byte pbtBatEnablePhysicalStringDisplay = 0x02;  //enable or disable display for physical strings
  byte ucPbtHvacDisabled = 0x01;  // Enable or disable HVAC display
  byte ucPbtBatVirtualStringArrow = 0;
  //time received from SC4
  StringBuffer SC4time = new StringBuffer(32); // Heart beat time when received from SC4
  StringBuffer linuxVersion = new StringBuffer(80); //version of linux Operating system in SC4
  int usFreeDriveSpace = 0;            // In MB
  int usFreeThumbDriveSpace = 0;         // In MB
  byte ucFreeDriveSpaceAlarm = 0; //flag for low memory alarm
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
  //treat bank 0 as invalid bank
  byte ucPbtBatBankQuality[] = new byte[BANKS];  // Battery quality for bank configuration
  //String objects -- up to 6 strings // note string number 0 is unused
  short sPbtBatStringInitialized[] = new short[BANKS];
    /*** buffers for data from the rim ***/
  StringBuffer pbtBatStringName[] = new StringBuffer[BANKS]; //battery string name
  int pbtBatStringVoltage[] = new int[BANKS];
  byte pbtBatStringVoltageAlarm[] = new byte[BANKS];
  int pbtBatStringCurrent[] = new int[BANKS];
  byte pbtBatStringCurrentAlarm[] = new byte[BANKS];
  int pbtBatStringStatus[] = new int[BANKS];
  /**
   * Jar count per string. getPsData uses it as the last jar when it steps jarCmd through a string;
   * in the single-string fallback a count of 0 lets the walk run on to jar 40.
   */
  int pbtBatStringBatteries[] = new int[BANKS]; //important for tracking communications failure on batteries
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
  StringBuffer pbtBatStringRippleCurrentTime[] = new StringBuffer[BANKS]; //records time of last ripple current measurement (stale data identification)
  byte pbtBatStringRippleCurrentAlarm[] = new byte[BANKS];
  int pbtBatStringSensorComStatus[] = new int[BANKS];
  byte pbtBatStringSensorComStatusAlarm[] = new byte[BANKS];
  int pbtBatStringDischargeEvents[] = new int[BANKS];
  int pbtBatStringDischargeSeconds[] = new int[BANKS]; //NOTE: SC4 measures discharge time in SECONDS
  int pbtBatStringDischargeSecondsTotal[] = new int[BANKS]; //NOTE: SC4 measures discharge time in SECONDS
  int pbtBatStringDischargeThreshold[] = new int[BANKS];
  byte pbtBatStringPeriodicLoggingControl[] = new byte[BANKS];
  byte pbtBatStringDischargeLoggingControl[] = new byte[BANKS];
  int pbtBatStringDischargeTimer[] = new int[BANKS];
  byte pbtBatStringDischargeControl[] = new byte[BANKS];
  byte pbtBatStringCurrentSensorDischarge[] = new byte[BANKS]; //discharge current sensor used during a discharge
  int pbtBatStringDischargeTimeout[] = new int[BANKS];
  byte pbtBatStringSummaryStatus[] = new byte[BANKS];
  /**
   * getPsData matches this against VirtualStringRequest to find whose jars to poll for a virtual
   * string; 0 never matches, because those branches need a nonzero request.
   */
  byte pbtBatStringVirtualString[] = new byte[BANKS]; //associate the physical string to a virtual string. 0 = Not Associated
  byte ucPbtBatStringJarsPerSubString[] = new byte[BANKS];
  byte ucPbtBatStringSubStringsPerString[] = new byte[BANKS];
  short sPbtBatStringHighestTemperature[] = new short[BANKS]; //highest temperature as measured by stealth sensor in bubble
  short sPbtBatStringLowestTemperature[] = new short[BANKS]; //lowest temperature in bubble as measured by a stealth sensor
  short sPbtBatStringRippleVoltage[] = new short[BANKS];
  /**
   * When a string reply is decoded, this also indexes ucPbtBatBankQuality, but only when it lies
   * in 0 to 6.
   */
  byte ucPbtBatStringBatteryBank[] = new byte[BANKS]; // Assignment to a battery bank
  byte pbtBatStringPolarityChangeInProcess[] = new byte[BANKS]; // Polarity change is in process
  byte ucPbtBatStringCommunicationsOption[] = new byte[BANKS];  // wireless or Ethernet
  byte ucPbtBatStringDiscovery[] = new byte[BANKS];  // Auto discovery command and reporting
  byte cPbtBatStringFcsSensorStatus[] = new byte[BANKS];  // Status of the FCS connected voltage/current sensor
  /**
   * Added to 0xC06E to address the current input poll, so unit number 1 gives 0xC06F, device 111.
   * ucPbtBatStringDischargeCurrentInput supplies the port for the first of the two polls.
   */
  byte ucPbtBatStringDischargeCurrentRim[] = new byte[BANKS];  // Assigned RIM for current discharge sensing within string
  byte ucPbtBatStringDischargeCurrentInput[] = new byte[BANKS];  // Assigned input for current discharge sensing within string
  byte ucPbtBatStringDischargeCurrentPolarity[] = new byte[BANKS];  // Polarity of current reporting for selected sensor
  byte ucPbtBatStringPrimaryRadio[] = new byte[BANKS];  // Parent radio ID for string
  byte ucPbtBatStringRepeaterRadio[] = new byte[BANKS];  // Repeater ID
  byte ucPbtBatStringRemoteRadio[] = new byte[BANKS];  // Remote radio ID
  byte ucPbtBatStringRemoteRadioDriver[] = new byte[BANKS];  // Remote radio driver
  //battery string vendor name
  StringBuffer cPbtBatStringBatteryManufName[] = new StringBuffer[BANKS];  // Battery manufacturer
  //battery string model name
  StringBuffer cPbtBatStringBatteryModelName[] = new StringBuffer[BANKS];  // Battery model
  int uiPbtBatStringBatteryInstallDate[] = new int[BANKS]; // Date of battery installation
  int uiPbtBatStringBatteryManufactureDate[] = new int[BANKS]; // Date of battery manufacture
  byte ubPbtBatStringBatteryWarrantyPeriod[] = new byte[BANKS];  // battery warranty period, days
  byte ucPbtBatStringQualityFactor[] = new byte[BANKS];  // string quality factor
  byte ucPbtBatStringBatSpecFound[] = new byte[BANKS];  // indicates if battery specs exist in SC4's database
  short usPbtBatBankTotalEstimatedLoad[] = new short[BANKS];  // Watts
  short usPbtBatBankTotalAmpHours[] = new short[BANKS];
  short usPbtBatBankEstimatedRuntime[] = new short[BANKS];
  short usPbtBatBankRemainingRuntime[] = new short[BANKS];
  short usPbtBatBankDischargeTime[] = new short[BANKS];
  short usPbtBatBankTotalAdjustedAmpHours[] = new short[BANKS];
  short sPbtBatBankMeasuredDischargeCurrent[] = new short[BANKS];  // Measured by discharge current sensors discharge current

  //   Jar level per battery bank
  StringBuffer pbtBatBatteryName[][] = new StringBuffer[BANKS][batteries]; // battery name
  StringBuffer pbtBatBatteryVersion[][] = new StringBuffer[BANKS][batteries]; //battery version HWFW
  int pbtBatBatteryVoltage[][] = new int[BANKS][batteries];
  int pbtBatBatteryVoltageHiRes[][] = new int[BANKS][batteries];
  byte pbtBatBatteryVoltageAlarm[][] = new byte[BANKS][batteries];
  int pbtBatBatteryTemperature[][] = new int[BANKS][batteries];
  byte pbtBatBatteryTemperatureAlarm[][] = new byte[BANKS][batteries];
  /**
   * Every slot starts at 0x7D64, set by the constructor, until a jar reply stores an unsigned
   * 16-bit value from offset 130.
   */
  int pbtBatJarCellAdmittance[][] = new int[BANKS][batteries]; // battery admittance measurement
  int pbtBatBatteryCellInitialAdmittance[][] = new int[BANKS][batteries];
  int pbtBatBatteryCellConductanceChange[][] = new int[BANKS][batteries];
  byte pbtBatBatteryCellConductanceChangeAlarm[][] = new byte[BANKS][batteries];
  long pbtBatBatterySensorAddress[][] = new long[BANKS][batteries];  // 6-byte address of the CellMetrIX sensor
  int pbtBatBatterySensorHardwareVersion[][] = new int[BANKS][batteries];
  int pbtBatBatterySensorVersion[][] = new int[BANKS][batteries];
  StringBuffer pbtBatJarAdmittanceTime[][] = new StringBuffer[BANKS][batteries]; //Time of admittance measurement
  StringBuffer pbtBatBatteryInitialAdmittanceTime[][] = new StringBuffer[BANKS][batteries]; //Time of initial admittance measurement
  StringBuffer pbtBatBatteryTemperatureTime[][] = new StringBuffer[BANKS][batteries]; //Time of temperature measurement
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
  /**
   * When this is nonzero for the requested jar, SingleCellStateMachine sends it as a string code
   * in its last state. The value comes from offset 250 of a jar reply.
   */
  short usPbtBatJarVirtualStringEntityID[][] = new short[BANKS][batteries]; //  1 to 6,  1 to 40
  byte pbtBatBatteryEqualizationStatus[][] = new byte[BANKS][batteries];
  int pbtBatBatteryErrors[][] = new int[BANKS][batteries];
  int pbtBatBatteryPolls[][] = new int[BANKS][batteries];
  int pbtAdmittanceErrorCode[][] = new int[BANKS][batteries];
  byte pbtBatJarEqualizationCurrent[][] = new byte[BANKS][batteries]; // initial equalization current
  byte ucPbtBatJarTemperatureMeasurementStatus[][] = new byte[BANKS][batteries]; // flags indicating exceptions in the temperature measurement process
  byte ucPbtBatJarElectrolyteCalibrationControl[][] = new byte[BANKS][batteries]; // control bits
  byte ucPbtBatJarWirelessAdmitMeasurementControl[][] = new byte[BANKS][batteries];
  byte ucPbtBatJarWirelessAdmitMeasurementStatus[][] = new byte[BANKS][batteries]; // HART'based flags
  //time since last temperature measurement was done
  int ucPbtBatJarTimeSinceTempMeasurement[][] = new int[BANKS][batteries]; // ((ucPbtBatJarAdmittanceRetries&0x7)<<8) | ucPbtBatJarTimeSinceTempMeasurement
  int usPbtBatJarPhysicalStringNumber[][] = new int[BANKS][batteries]; // Physical string number if applicable for this string
  int usPbtBatJarPhysicalJarNumber[][] = new int[BANKS][batteries]; // Physical jar number within internal physical string
  short sPbtBatJarRippleVoltage[][] = new short[BANKS][batteries]; // Ripple voltage between two consecutive measurement on the jar
  byte ucPbtBatJarAdmittanceRetries[][] = new byte[BANKS][batteries]; //((ucPbtBatJarAdmittanceRetries&0x7)<<8) | ucPbtBatJarTimeSinceTempMeasurement
  long lPbtBatJarSensorBirthAddress[][] = new long[BANKS][batteries];  // Sensor birth address
  //battery birth vendor model
  StringBuffer cPbtBatJarSensorBirthModel[][] = new StringBuffer[BANKS][batteries];  // Sensor birth model
  short sPbtBatJarSensorHWversion[][] = new short[BANKS][batteries];  // in fact, uses only 8 bits
  short sPbtBatJarSensorFWversion[][] = new short[BANKS][batteries];  // in fact, uses only 8 bits
  long lPbtBatJarBirthday[][] = new long[BANKS][batteries];  // birthday
  // battery birth location
  StringBuffer cPbtBatJarBirthLocation[][] = new StringBuffer[BANKS][batteries];  // birth location
  // battery operator name
  StringBuffer cPbtBatJarOperatorName[][] = new StringBuffer[BANKS][batteries];  // name of the operator
  long lPbtBatJarDeviceMAC[][] = new long[BANKS][batteries];  // MAC of the associated miniCSP
  //device version
  StringBuffer cPbtBatJarDeviceVersion[][] = new StringBuffer[BANKS][batteries];  // version of the associated miniCSP
  // Battery serial number
  StringBuffer cPbtBatJarSerialNumber[][] = new StringBuffer[BANKS][batteries];  // serial number
  //Battery model number
  StringBuffer cPbtBatJarModelNumber[][] = new StringBuffer[BANKS][batteries];  // model number
  short sPbtBatJarBirthAdmittance[][] = new short[BANKS][batteries];
  short sPbtBatJarBirthVoltage[][] = new short[BANKS][batteries];
  short sPbtBatJarBirthTemperature[][] = new short[BANKS][batteries];
  // battery birth info
  StringBuffer cPbtBatJarBirthInfo[][] = new StringBuffer[BANKS][batteries];   // String generated by birth certificate data
  // battery birth notes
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
  // battery repair info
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
  StringBuffer pbtBatVirtualStringName[] = new StringBuffer[virtualStrings]; //virtual battery string name
  /**
   * Indexed by virtual string number 1 to 32, as decoded from the reply code or from reply byte
   * 48.
   */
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
  /**
   * Added to 0xC082 to form a virtual string's current sensor poll, so 1 gives 0xC083, device 131.
   * The bus voltage and control word in a virtual string reply are filed under the unit slot of
   * 130 plus this value.
   */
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
   * The overview sequence sends virtual strings from 'A' up through this number. Virtual string
   * replies overwrite it with the reported row plus 2.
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

	/*** controller (rim) entity naming buffers ****/
  StringBuffer RemEntPhysicalAlias[] = new StringBuffer[remUnits]; // Entity name
  StringBuffer RimHardwareVersion[] = new StringBuffer[remUnits]; // RIM hardware version
  StringBuffer RimFirmwareVersion[] = new StringBuffer[remUnits]; // RIM firmware version
  int RIMpbtEntityComStatus[] = new int[remUnits];        // RIM communications status
  int RIMpbtEntityComStatusAlarm[] = new int[remUnits];   // RIM communications status alarm
  int RIMpbtEntityCompositeStatus[] = new int[remUnits];  // RIM composite status
  int RIMpbtEntityCompositeStatusAlarm[] = new int[remUnits]; // RIM composite status alarm
  int pbtRaUnitTemperature[] = new int[remUnits];  // Unit temperature, 1 degree C resolution
  int pbtRaUnitTemperatureAlarm[] = new int[remUnits]; // Unit temperature alarm status
  int pbtRaUnitHumidity[] = new int[remUnits]; // Unit humidity, pbtRaUnitHumidity/10 = % humidity
  int pbtRaUnitHumidityAlarm[] = new int[remUnits]; // Unit humidity alarm status
  int pbtRaUnitAcVoltage[] = new int[remUnits]; // Unit AC input voltage, 1 Volt resolution
  int pbtRaUnitAcVoltageAlarm[] = new int[remUnits]; // Unit AC input voltage alarm status
  int pbtRaUnitControl[] = new int[remUnits]; // Control data
  int pbtRaUnitBusVoltage[] = new int[remUnits]; // Units bus voltage, comprised from high (device id from 0 to 8) and low (device id from 9 to 17) part
  int pbtRaUnitPolls[] = new int[remUnits];           // Unit poll count
  int pbtRaUnitErrors[] = new int[remUnits];          // Unit error count
  // RA summary alarm status
  byte ucPbtRaSummaryAlarmStatus[] = new byte[remUnits];          // Composite alarm status of the RIM
	/**
	 * Taken as 32-bit values from offsets 290 and 286 of any port 0 device reply, so only the
	 * latest reply counts.
	 */
	int TotalErrorCount = 0;
	int TotalPollCount = 0;

	/**************************************************************************************************************
	 * Resistance Analysis BATTERY CABINET (RA) MUX BOARD DATA
	 **************************************************************************************************************/
	/* pbtRaInput... Items are 2-dimensional arrays.  They are indexed [input#][device#] */

	StringBuffer pbtRaInputText		[][] = new StringBuffer[29][7];
	StringBuffer pbtRaInputLowText  [][] = new StringBuffer[29][7];
	StringBuffer pbtRaInputHighText [][] = new StringBuffer[29][7];

	StringBuffer pbtRaInputAnalogUnits[][]              = new StringBuffer[29][7];

	// for digital input
	int          pbtRaInputDigitalState         [][]    = new int[29][7];
	/**
	 * Third index: 1 and 2 come from reply offsets 290 and 292, and 0 from 294.
	 */
	int          pbtRaInputDigitalStateAlarm    [][][]  = new int[29][7][3];
	int          pbtRaInputMode                 [][]    = new int[29][7];
	int          pbtRaInputDigitalThreshold     [][]    = new int[29][7];

	// for analog remote input
	int          pbtRaInputAnalogRawValue         [][]  = new int[29][7];
	int          pbtRaInputAnalogValue            [][]  = new int[29][7];
	int          pbtRaInputAnalogValueAlarm       [][]  = new int[29][7];
	int          pbtRaInputAnalogSlopeMultiply    [][]  = new int[29][7];
	int          pbtRaInputAnalogSlopeDivide      [][]  = new int[29][7];
	int          pbtRaInputAnalogOffset           [][]  = new int[29][7]; // offset numerator
	int          pbtRaInputAnalogOffsetDenominator[][]  = new int[29][7];
	int    		 pbtRaInputAnalogDecimalPlaces    [][]  = new int[29][7];


	/**
	 * Indexed [device index][output number]; getPsData fills them from replies of devices 121 to
	 * 128.
	 */
	StringBuffer pbtRaOutputText			[][] = new StringBuffer[29][5];
	StringBuffer pbtRaOutputState1Text      [][] = new StringBuffer[29][5];
	StringBuffer pbtRaOutputState2Text		[][] = new StringBuffer[29][5];
	StringBuffer pbtRaOutputPresentStateText[][] = new StringBuffer[29][5];

	int    		pbtRaOutputMode					[][] = new int[29][5];
	int    		pbtRaOutputType					[][] = new int[29][5];
	int    		pbtRaOutputRequestedState		[][] = new int[29][5];
	int    		pbtRaOutputPresentState			[][] = new int[29][5];

	/**
	 * Indexed 1 to 6 by device number minus 130. ucPbtRaFcsRippleMeasurementControl is also
	 * written by string number from string replies, so string n shares the slot of device 130 + n.
	 */
	byte ucPbtRaFcsFloatCurrentPolarity           [] = new byte[7];
	byte ucPbtRaFcsDischargeCurrentPolarity       [] = new byte[7];
	/*** ripple control **/
	byte ucPbtRaFcsRippleMeasurementControl       [] = new byte[7]; //ripple polling control
	int  uiPbtRaFcsFloatSensorStatus              [] = new int [7];
	byte ucPbtRaFcsFloatSensorStatusAlarm         [] = new byte[7];
	/**
	 * Indexed by device number minus 140, so devices 141 to 146 use slots 1 to 6.
	 */
	int  iPbtRaUgmV1Voltage                       [] = new int [7];
	int  iPbtRaUgmV2Voltage                       [] = new int [7];
	int  iPbtRaUgmV3Voltage                       [] = new int [7];
	int  iPbtRaUgmCommonModeVoltage               [] = new int [7];
	int  iPbtRaUgmCommonModeVoltageAlarm          [] = new int [7];
	int  iPbtRaUgmDifferentialVoltage             [] = new int [7];
	int  iPbtRaUgmDifferentialVoltageAlarm        [] = new int [7];
	int  iPbtRaUgmReferenceError                  [] = new int [7];
	int  iPbtRaUgmReferenceErrorAlarm             [] = new int [7];
	int  uiPbtRaUgmTrouble                        [] = new int [7];
	int  uiPbtRaUgmTroubleAlarm                   [] = new int [7];
	int  uiPbtRaUgmTroubleHints                   [] = new int [7];
	byte iPbtRaUgmVirtualString                   [] = new byte[7];

	int  iPbtRaUgmVirtualStringVoltage            [] = new int [7];


	/**************************************************************************************************************
	 * UPLOAD VARIABLES
	 **************************************************************************************************************/
	int  pbtUploadControl = 1;
	/**
	 * When this is 5, UploadStateMachine walks every device in deviceList; any other value polls
	 * pbtUploadSensor on pbtUploadString.
	 */
	int  pbtUploadTarget  = 3;
	short pbtUploadString  = 1;
	short pbtUploadSensor  = 1;
	int  pbtUploadDeviceType = 3;
	int  pbtUploadDevicePort = 1;
	int  pbtUploadDeviceAddress = 1;
	int  pbtUploadHardwareVersion = 0xF5;
	int  pbtUploadFirmwareVersion = 0xF5;

	int  pbtUploadStatus;
	int  pbtUploadRecordNumber;
	int  pbtUploadFileNumber;
	int  pbtTotalUploadRecords;

	StringBuffer downloadFileName = new StringBuffer( 32 );

	int pbtFileStatus = 0;

	byte pbtUploadBootloaderVersion = 0;
	byte pbtUploadSendReset = 1;
	byte pbtUploadPicType = 0;
	byte pbtUploadGlobalAddress = 1;
	byte pbtUploadBreakAttempt = 0;
	byte pbtUploadC1Attempt = 0;

	/**
	 * Stored as the system reply's 4-byte value divided by 1000 with integer division, so 2500
	 * becomes 2.
	 */
	int MinimumAlarmTime = 0;
	int TestTrigger;
	int TestTrigger2;
	long SiteControllerTime;
	byte LoggingPicVersion;
	int TimeSlot;

	byte PrimaryRadioOutputPower [] =new byte[4];
	byte PrimaryRadioChannel     [] =new byte[4];
	byte PrimaryRadioComStatus   [] =new byte[4];

	long RepeaterAddress         [] =new long[5];
	byte RepeaterRadioOutputPower[] =new byte[5];
	byte RepeaterRadioChannel    [] =new byte[5];
	byte RepeaterRadioComStatus  [] =new byte[5];

	byte RemoteRadioOutputPower [][]=new byte[4][3];
	byte RemoteRadioChannel     [][]=new byte[4][3];
	byte RemoteRadioComStatus   [][]=new byte[4][3];

	/**************************************************************************************************************
	 * HVAC SYSTEM VARIABLES
	 **************************************************************************************************************/
	int  uiPbtHvacSystemInitialized     ;
	/**
	 * The HVAC system fields are filled from port 0 replies of device 250.
	 */
	StringBuffer      cPbtHvacSystemDescription = new StringBuffer(33);
	int  uiPbtHvacSystemControl          ;
	int  uiPbtHvacUnits                  ;
	int  uiPbtHvacLeadUnit               ;
	int  uiPbtHvacFreeCoolingUnits       ;
	int  uiPbtHvacCompressorRestartDelay ;
	int  uiPbtHvacTemperatureSamplingInterval ;
	int  uiPbtHvacLeadLagInterval        ;
	int  iPbtHvacStartCooling            ;
	int  iPbtHvacStopCooling             ;
	int  iPbtHvacStartHeating            ;
	int  iPbtHvacStopHeating             ;
	int  uiPbtHvacControlAlgorithm       ;
	int  uiPbtHvacFreeCoolingTemperature ;
	int  uiPbtHvacTemperatureChange      ;
	int  uiPbtHvacSystemStatus           ;
	int  iPbtHvacIndoorTemperature        ;
	int  iPbtHvacOutdoorTemperature       ;
	int  uiPbtHvacFireAlarmStatus      ;
	int  uiPbtHvacIndoorHumidity       ;
	int  uiPbtHvacOutdoorHumidity      ;
	int  uiPbtHvacRuntimeReset           ;
	int  uiPbtHvacIndoorTempSensorStatus ;
	int  uiPbtHvacOutdoorTempSensorStatus;
	int  uiPbtHvacStateVariable;
	byte PbtHvacSystemStatusAlarm        ;
	byte PbtHvacFireAlarmStatusAlarm  ;
	byte PbtHvacIndoorHumidityAlarm;
	byte PbtHvacIndoorTemperatureAlarm;


	int HvacCompositeAlarm = 0;

	/**
	 * getPsData only ever writes system index 1, unit indexes 1 and 2, of the HVAC unit and free
	 * cooling arrays.
	 */
	int  uiPbtHvacUnitInitialized        [][] = new int   [3][9];
	StringBuffer cPbtHvacUnitDescription         [][] = new StringBuffer [3][9]; //HVAC unit descriptions
	long ulPbtHvacUnitCompressorRuntime  [][] = new long  [3][9];
	long ulPbtHvacUnitHeaterRuntime      [][] = new long  [3][9];
	long ulPbtHvacUnitBlowerRuntime      [][] = new long  [3][9];
	int  uiPbtHvacUnitInitialAirflow     [][] = new int   [3][9];
	long ulPbtHvacUnitDamperOpentime     [][] = new long  [3][9];

	int  uiPbtHvacUnitStatus                     [][] = new int   [3][9];
	int  ucPbtHvacUnitLeadLagStatus              [][] = new int   [3][9];
	int  uiPbtHvacUnitCompressorStatus           [][] = new int   [3][9];
	long ulPbtHvacUnitCompressorTimeUntilRestart [][] = new long  [3][9];

	int  uiPbtHvacUnitHeaterStatus               [][] = new int   [3][9];
	int  uiPbtHvacUnitBlowerStatus               [][] = new int   [3][9];
	int  uiPbtHvacUnitPresentAirflow             [][] = new int   [3][9];
	int  uiPbtHvacUnitCompressorCurrent          [][] = new int   [3][9];
	int  iPbtHvacUnitAirflowChange               [][] = new int   [3][9];
	int  uiPbtHvacUnitDamperStatus               [][] = new int   [3][9];

	int  ucPbtHvacUnitCompressorControl          [][] = new int   [3][9];
	int  ucPbtHvacUnitHeaterControl              [][] = new int   [3][9];
	int  ucPbtHvacUnitDamperControl              [][] = new int   [3][9];

	int  uiPbtHvacUnitHeaterCurrent              [][] = new int   [3][9];
	int  uiPbtHvacUnitBlowerCurrent              [][] = new int   [3][9];
	int  ucPbtHvacUnitBlowerControl              [][] = new int   [3][9];
	int  uiPbtHvacUnitSupplyAirTemp              [][] = new int   [3][9];
	int  uiPbtHvacUnitDamperSwitch               [][] = new int   [3][9];

	byte PbtHvacUnitCompressorStatusAlarm        [][] = new byte  [3][9];
	byte PbtHvacUnitHeaterStatusAlarm            [][] = new byte  [3][9];
	byte PbtHvacUnitBlowerStatusAlarm            [][] = new byte  [3][9];
	byte PbtHvacUnitDamperStatusAlarm            [][] = new byte  [3][9];

	byte ucPbtHvacUnitDamperEnable               [][] = new byte  [3][9];

	int  uiPbtHvacFreeCoolingInitialized         [][] = new int   [3][9];
	StringBuffer cPbtHvacFreeCoolingDescription           [][] = new StringBuffer [3][9]; //HVAC free cooling descriptions
	long ulPbtHvacFreeCoolingRuntime             [][] = new long  [3][9];
	int  uiPbtHvacFreeCoolingInitialAirflow      [][] = new int   [3][9];

	int  uiPbtHvacFreeCoolingStatus              [][] = new int   [3][9];
	long ulPbtHvacFreeCoolingStartTime           [][] = new long  [3][9];
	int  uiPbtHvacFreeCoolingPresentAirflow      [][] = new int   [3][9];
	int  iPbtHvacFreeCoolingAirflowChange        [][] = new int   [3][9];

	int  ucPbtHvacFreeCoolingControl             [][] = new int   [3][9];

	byte PbtHvacFreeCoolingStatusAlarm           [][] = new byte  [3][9];

	/**************************************************************************************************************
	 * CELL-Metrix SYSTEM DATA
	 **************************************************************************************************************/
	short usPbtCellMetrixSystemControl                = 0;
	short usPbtCellMetrixSystemStatus                 = 0;
	byte  usPbtCellMetrixSystemStatusAlarm            = 0;
	short usPbtCellMetrixActivated                    = 0;
	byte  ucPbtCellMetrixAlarmAnnunciator             = 1;
	/**************************************************************************************************************
	 * CELL-Metrix GROUP DATA
	 **************************************************************************************************************/
	byte  ucPbtCellMetrixGroupEnable                    []   =new byte [7];
	byte  ucPbtCellMetrixGroupAmbientRimNumber          []   =new byte [7];
	byte  ucPbtCellMetrixGroupAmbientRimInput           []   =new byte [7];

	short sPbtCellMetrixGroupCriticalEventTemperature   []   =new short[7];
	short sPbtCellMetrixGroupCriticalEventCurrent       []   =new short[7];
	int   uiPbtCellMetrixGroupThermalRunawayTime        []   =new int  [7];
	short sPbtCellMetrixGroupThermalRunawayTemperature  []   =new short[7];
	short sPbtCellMetrixGroupThermalRunawayCurrent      []   =new short[7];
	int   uiPbtCellMetrixGroupBatteryAgingTime          []   =new int  [7];
	short sPbtCellMetrixGroupBatteryAgingTemperature    []   =new short[7];
	short sPbtCellMetrixGroupBatteryAgingCurrent        []   =new short[7];

	short sPbtCellMetrixGroupAmbientTemperature         []   =new short[7];
	short usPbtCellMetrixGroupAmbientSensorStatus       []   =new short[7];
	int   uiPbtCellMetrixGroupDischargeEndTime          []   =new int  [7];
	short usPbtCellMetrixGroupTimeSinceDischarge        []   =new short[7];
	short usPbtCellMetrixGroupCriticalEventStatus       []   =new short[7];
	short usPbtCellMetrixGroupThermalRunawayStatus      []   =new short[7];
	short usPbtCellMetrixGroupBatteryAgingStatus        []   =new short[7];
	short usPbtCellMetrixGroupRimComStatus              []   =new short[7];
	short usPbtCellMetrixGroupRimComAlarmStatus         []   =new short[7];
	short sPbtCellMetrixGroupMaximumDeltaTemp           []   =new short[7];

	byte  ucPbtCellMetrixGroupCriticalEventAlarmStatus  []   =new byte [7];
	byte  ucPbtCellMetrixGroupThermalRunawayAlarmStatus []   =new byte [7];

	byte  ucPbtCellMetrixGroupBatteryAgingAlarmStatus   []   =new byte [7];
	byte  ucPbtCellMetrixGroupAmbientTemperatureAlarmStatus []=new byte[7];
	byte  ucPbtCellMetrixGroupAmbientSensorAlarmStatus  []   =new byte [7];

	short sPbtCellMetrixGroupFloatBaselineCurrent       []   =new short[7];
	/* cell metrix buffers */
	StringBuffer cPbtCellMetrixGroupFloatBaselineTime     []   =new StringBuffer[7]; //time of last baseline measurement

	short usPbtCellMetrixGroupSummarySensorStatus       []   =new short[7];
	short usPbtCellMetrixGroupCurrentSensorStatus       []   =new short[7];
	short usPbtCellMetrixGroupStatus                    []   =new short[7];
	byte  ucPbtCellMetrixGroupBreakerRomNumber          []   =new byte [7]; //  1 to 6
	byte  ucPbtCellMetrixGroupBreakerRomOutput          []   =new byte [7]; //  1 to 6
	short usPbtCellMetrixGroupRomComStatus              []   =new short[7];
	short sPbtCellMetrixMaximumBatterySensorDelta       []   =new short[7];
	byte  ucPbtCellMetrixGroupEnableBatterySensorDelta  []   =new byte [7];

	int   ulPbtCellMetrixGroupBatteryAgingStartTime     []   =new int  [7];

	short usPbtCellMetrixGroupRomComAlarmStatus         []   =new short[7];
	byte  ucPbtCellMetrixGroupPeriodicLoggingControl    []   =new byte [7];

	/**
	 * 4-byte value taken from offset 240 of every group reply.
	 */
	int  ulTicks;

	/**************************************************************************************************************
	 * CELL-Metrix TEMPERATURE DATA
	 **************************************************************************************************************/
	short usPbtCellMetrixTemperatureInitialized           [][]=new short[7][37];
	byte  ucPbtCellMetrixTemperatureGroupNumber           [][]=new byte [7][37];

	byte  ucPbtCellMetrixTemperatureNumber                [][]=new byte [7][37];
	StringBuffer cPbtCellMetrixTemperatureName              [][]=new StringBuffer[7][37];
	byte  ucPbtCellMetrixTemperatureRimNumber             [][]=new byte [7][37];
	byte  ucPbtCellMetrixTemperatureRimInput              [][]=new byte [7][37];
	short sPbtCellMetrixTemperature                       [][]=new short[7][37];
	short usPbtCellMetrixTemperatureSensorStatus          [][]=new short[7][37];
	short sPbtCellMetrixTemperatureDelta                  [][]=new short[7][37];
	short usPbtCellMetrixTemperatureRimComStatus          [][]=new short[7][37];

	byte  ucPbtCellMetrixTemperatureAlarmStatus           [][]=new byte [7][37];
	byte  ucPbtCellMetrixTemperatureSensorAlarmStatus     [][]=new byte [7][37];
	byte  ucPbtCellMetrixTemperatureDeltaAlarmStatus      [][]=new byte [7][37];

	short usPbtCellMetrixTemperatureRimComAlarmStatus     [][]=new short[7][37];

	/**
	 * Filled as text from the system reply at offsets 160, 180 and 200, and as 32-bit numbers from
	 * 340, 344 and 348.
	 */
	StringBuffer cIpv4Ip=new StringBuffer(20);
	StringBuffer cIpv4Gw=new StringBuffer(20);
	StringBuffer cIpv4Nm=new StringBuffer(20);
	int iIpv4Ip=0;
	int iIpv4Gw=0;
	int iIpv4Nm=0;

	byte bIpv4DHCP = 0;
	byte bIpv4NewDHCP = 0;
	byte bUpdateIpv4 = 0;

	int iControllerReset = 0;
	int cControllerSetup = 0;

	/************************* BATTERY SPECIFIC ****************************************************/
	final short ObjPbtBatBatteryVoltage						=     1;
	final short ObjPbtBatBatteryTemperature					=     2;
	final short ObjPbtBatBatteryCellConductanceChange		=     3;
	final short ObjPbtBatBatteryName						=     4;
	final short ObjPbtBatBatteryInitialCellAdmittance		=     5;

	final short ObjPbtBatStringName							=     6;
	final short ObjPbtBatStringVoltage						=     7;
	final short ObjPbtBatStringCurrent						=     8;

	final short ObjPbtEntPhysicalAlias						=     9;
	final short ObjPbtBatLocation							=    10;
	final short ObjpbtBatMeasurementInterval				=    11;
	final short ObjPbtBatBatteryAddress						=    12;
	final short ObjPbtBatBatteryMeasuredConductance			=    13;
	final short ObjSensorReset								=    14;

	final short ObjDeleteThisBattery			    		=    15;
	final short ObjDeleteThisString                         =    16;
	final short ObjPbtSCFreeSpaceAP                         =    17;
	final short ObjSiteNotes                                =    18;
	final short ObjPbtBatStringPolarityControl              =    19;
	final short ObjPbtBatBatteryElectrolyteLevel            =    20;
	final short ObjDiscoverPortNow                          =    21;
	final short ObjPbtBatBatterySensorControl				=    22;
	final short ObjPbtBatBatterySensorLedControl			=    23;

	final short ObjPbtBatStringEqualizationControl  		=    24;
	final short ObjPbtBatStringJarVoltageDelta				=    25;
	final short ObjPbtBatStringDischargeStatus              =    26;
	final short ObjPbtBatStringDischargeCurrent             =    27;
	final short ObjPbtBatStringRippleCurrent                =    28;
	final short ObjPbtBatStringDiscovery                    =    29;
	final short ObjPbtBatStringSensorComStatus              =    30;

	final short ObjPollAndErrorCounters                     =    31;
	final short ObjPbtBatEventLoggingControl                =    32;
	final short ObjPbtBatPeriodicLoggingControl             =    33;
	final short ObjPbtBatDischargeLoggingControl            =    34;
	final short ObjLogNowString                             =    35;
	final short ObjPbtBatOutputControl                      =    36;
	final short ObjPbtBatStringDischargeThreshold           =    37;
	final short ObjPbtBatStringDischargeTimeout             =    38;
	final short ObjPbtBatStringDischargeControl             =    39;
	final short ObjPbtBatStringDischargeSecondsTotal        =    40;
	final short ObjPbtBatStringVirtualString                =    41;
	final short ObjPbtBatEnableVirtualStrings               =    42;
	final short ObjPbtBatVirtualStringVoltage               =    43;
	final short ObjPbtBatVirtualStringJarVoltageDelta       =    44;
	final short ObjPbtBatVirtualStringSensorComStatus       =    45;
	final short ObjPbtBatVirtualStringDischargeStatus       =    46;
	final short ObjPbtBatEnablePhysicalStringDisplay        =    47;
	final short ObjPbtBatJarElectrolyteCalibrationControl   =    48;
	final short ObjPbtBatStringJarsPerSplitString           =    49;
    /**************************************************************************************************
	 * RESISTANCE ANALYSIS DEVICES
	 ***************************************************************************************************/
	final  short ObjPbtRaInputText                          =  50;
	final  short ObjPbtRaInputMode                          =  51;
	final  short ObjPbtRaInputLowText                       =  52;
	final  short ObjPbtRaInputHighText                      =  53;
	final  short ObjPbtRaInputDigitalThreshold              =  54;
	final short ObjPbtRaInputAnalogUnits                    =  55;
	final  short ObjPbtRaInputAnalogSlopeMultiplyAndObjPbtRaInputAnalogSlopeDivide = 56;
	final  short ObjPbtRaInputAnalogOffsetNumeratorAndObjPbtRaInputAnalogOffsetDenominator = 57;
	final  short ObjPbtRaInputDigitalState                  =  58;
	final  short ObjPbtRaInputAnalogValue                   =  59;
	final  short ObjPbtRaInputAnalogDecimalPlaces			=  60;

 	final  short ObjPbtRaUnitTemperature                    =  70;
	final  short ObjPbtRaUnitHumidity                       =  71;
	final  short ObjPbtRaUnitAcVoltage                      =  72;
	final  short ObjPbtRaUnitControl                        =  73;
	final  short ObjPbtRaUnitBussVoltage                    =  74;
	final  short ObjPbtRaUnitFloatCurrentPolarity           =  75;
	final  short ObjPbtRaUnitDischargeCurrentPolarity       =  76;
	final  short ObjPbtRaUnitErrors                         =  77;
	final  short ObjPbtRaUnitDeleteRequired                 =  78;
	final  short ObjPbtRaUnitResetPollsAndErrors            =  79;

	final  short ObjPbtRaOutputRequestedState               =  80;
	final  short ObjPbtRaOutputText                         =  81;
	final  short ObjPbtRaOutputState1Text                   =  82;
	final  short ObjPbtRaOutputState2Text                   =  83;
	final  short ObjPbtRaOutputMode                         =  84;

	final  short ObjPbtRaFcsRippleMeasurementControl        =  90;
	final  short ObjPbtRaFcsFloatSensorStatus				=  91;

	final  short ObjPbtRaUgmCommonModeVoltage				=  95;
	final  short ObjPbtRaUgmDifferentialVoltage				=  96;
	final  short ObjPbtRaUgmReferenceError					=  97;
	final  short ObjPbtRaUgmTrouble							=  98;

	final  short ObjNop                                     =  99;

	final  short ObjPbtEntityComStatus                      = 100;
	final  short ObjPbtEntityCompositeStatus                = 102;
	final  short ObjPbtBatStringBatteryModelName            = 103;
	final  short ObjPbtBatStringBatteryInstallDate          = 104;
	final  short ObjPbtBatStringBatteryManufactureDate      = 105;
	final  short ObjPbtBatStringBatteryWarrantyPeriod       = 106;
	final  short ObjPbtBatStringDischargeCurrentPolarity    = 107;
	final  short ObjPbtBatStringBatteryManufName            = 108;
	final  short ObjTestTrigger2                            = 109;
	final  short ObjSystemTime                              = 110;
	final  short ObjMinimumAlarmTime                        = 111;
	final  short ObjTestTrigger                             = 112;
	final  short ObjLogStatus                               = 113;

	/**
	 * The codes continue in hexadecimal: 0x72 is 114, right after ObjLogStatus at 113.
	 */
	final short ObjDisableEthReset=0x72;
	final short ObjPbtUploadDevicePort=0x74;
	final short ObjPbtUploadDeviceAddress=0x75;
	final short ObjPbtUploadDeviceType=0x76;
	final short ObjPbtUploadGlobalAddress=0x77;
	final short ObjPbtUploadControl=0x78;
	final short ObjPbtUploadFileName=0x79;
	final short ObjPbtUploadTarget=0x7a;
	final short ObjPbtUploadString=0x7b;
	final short ObjPbtUploadSensor=0x7c;
	final short ObjPbtUploadHardwareVersion=0x7d;
	final short ObjPbtUploadFirmwareVersion=0x7e;
	final short ObjPbtUploadSendReset=0x7f;

	final short ObjPbtBatJarWirelessAdmitMeasurementControl=0x82;

	final short ObjPbtBatStringCommunicationsOption=0xa0;
	final short ObjPbtBatStringPrimaryRadio=0xa1;
	final short ObjucPbtBatStringRepeaterRadio=0xa2;
	final short ObjRepeaterRadioChannel=0xa3;
	final short ObjRepeaterRadioOutputPower=0xa4;
	final short ObjucPbtBatStringRepeaterRadioAddress=0xa5;
	final short ObjucPbtBatStringRemoteRadioDriver=0xa6;
	final short ObjucPbtBatStringRemoteRadio=0xa7;
	final short ObjPrimaryRadioChannel=0xa8;
	final short ObjPrimaryRadioOutputPower=0xa9;
	final short ObjRemoteRadioChannel=0xaa;
	final short ObjRemoteRadioOutputPower=0xab;

	final short ObjPbtHvacSystemControl=0xaf;
	final short ObjPbtHvacUnitCompressorControl=0xb0;
	final short ObjPbtHvacUnitHeaterControl=0xb1;
	final short ObjPbtHvacUnitDamperControl=0xb2;
	final short ObjPbtHvacFreeCoolingControl=0xb3;
	final short ObjPbtHvacRuntimeReset=0xb4;
 	final short ObjPbtHvacStartCooling=0xb5;
 	final short ObjPbtHvacStopCooling=0xb6;
 	final short ObjPbtHvacStartHeating=0xb7;
 	final short ObjPbtHvacStopHeating=0xb8;
 	final short ObjPbtHvacUnits=0xb9;
 	final short ObjPbtHvacLeadUnit=0xba;
 	final short ObjPbtHvacFreeCoolingUnits=0xbb;
  	final short ObjPbtHvacCompressorRestartDelay=0xbc;
	final short ObjPbtHvacTemperatureSamplingInterval=0xbd;
	final short ObjPbtHvacLeadLagInterval=0xbe;
 	final short ObjPbtHvacFreeCoolingTemperature=0xbf;
 	final short ObjPbtHvacIndoorTemperature=0xc0;
 	final short ObjPbtHvacIndoorHumidity=0xc1;
 	final short ObjPbtHvacSystemStatusAlarm=0xc2;
 	final short ObjPbtHvacFireAlarmStatusAlarm=0xc3;
 	final short ObjPbtHvacUnitCompressorStatus=0xc4;
 	final short ObjPbtHvacUnitHeaterStatus=0xc5;
 	final short ObjPbtHvacUnitBlowerStatus=0xc6;
 	final short ObjPbtHvacUnitDamperStatus=0xc7;
 	final short ObjPbtHvacFreeCoolingStatus=0xc8;
 	final short ObjPbtHvacUnitBlowerControl=0xc9;
 	final short ObjPbtHvacUnitDamperEnable=0xca;

	final short ObjPbtBatVirtualStringLogNow=0xe3;
	final short ObjPbtBatVirtualStringRippleCurrent=0xe4;
	final short ObjPbtBatVirtualStringDischargeCurrent=0xe5;
	final short ObjPbtBatVirtualStringCurrent=0xe6;
	final short ObjPbtBatVirtualStringCurrentSensor=0xe7;
	final short ObjPbtBatVirtualStringPeriodicLoggingControl=0xe8;
	final short ObjPbtBatVirtualStringDischargeLoggingControl=0xe9;
	final short ObjPbtBatVirtualStringDischargeThreshold=0xea;
	final short ObjPbtBatVirtualStringDischargeTimeout=0xeb;
	final short ObjPbtBatVirtualStringDischargeControl=0xec;
	final short ObjPbtBatVirtualStringDischargeSecondsTotal=0xed;
	final short ObjPbtBatVirtualStringSensorControl=0xee;
	final short ObjPbtBatVirtualStringEqualizationControl=0xef;
	final short ObjPbtBatVirtualStringName=0xf0;
	final short ObjPbtBatVirtualStringUGM=0xf1;
	final short ObjPbtBatStringDischargeCurrentRim=0xf2;
	final short ObjPbtBatVirtualStringDischargeCurrentRim=0xf3;

	final byte CellMetrixDevice=(byte)0xf9;

	/* controller reset and other functions */
	final short ObjResetController=0xfe;
	/**
	 * (short)0x104 is 260, which still fits in the 16-bit object field.
	 */
	final short ObjResetBSPollsAndErrors=(short)0x104;

	final short ObjPbtCellMetrixGroupEnable=0x12c;
	final short ObjSetupTemperatureMeasurement=0x12d;
	final short ObjPbtCellMetrixGroupAmbientRimNumber=0x12e;
	final short ObjucPbtCellMetrixGroupAmbientRimInput=0x12f;
	final short ObjiPbtCellMetrixGroupCriticalEventTemperature=0x130;
	final short ObjiPbtCellMetrixGroupCriticalEventCurrent=0x131;
	final short ObjPbtCellMetrixGroupThermalRunawayTime=0x132;
	final short ObjPbtCellMetrixGroupThermalRunawayTemperature=0x133;
	final short ObjPbtCellMetrixGroupThermalRunawayCurrent=0x134;
	final short ObjPbtCellMetrixGroupBatteryAgingTime=0x135;
	final short ObjPbtCellMetrixGroupBatteryAgingTemperature=0x136;
	final short ObjPbtCellMetrixGroupBatteryAgingCurrent=0x137;
	final short ObjPbtCellMetrixGroupCriticalEventStatus=0x138;
	final short ObjPbtCellMetrixGroupThermalRunawayStatus=0x139;
	final short ObjPbtCellMetrixGroupBatteryAgingStatus=0x13a;

	final short ObjPbtCellMetrixGroupAmbientTemperature=0x13b;
	final short ObjPbtCellMetrixGroupAmbientSensorStatusAlarm=0x13c;
	final short ObjPbtCellMetrixGroupFloatBaselineCurrent=0x13d;
	final short ObjPbtCellMetrixGroupEnableBatterySensorDelta=0x13f;
	final short ObjcPbtCellMetrixTemperatureName=0x140;
	final short ObjiPbtCellMetrixTemperature=0x141;
	final short ObjiPbtCellMetrixTemperatureDelta=0x142;
	final short ObjPbtCellMetrixTemperatureSensorAlarmStatus=0x143;
	final short ObjPbtCellMetrixGroupBreakerRomNumber=0x144;
	final short ObjPbtCellMetrixAlarmAnnunciator=0x146;
	final short ObjPbtCellMetrixSystemStatus=0x14a;
	final short ObjPbtCellMetrixSystemControl=0x14b;

	final short ObjPbtCellMetrixActivation=0x14c;
	final short ObjPbtCellMetrixLogNow=0x14d;
	final short ObjPbtCellMetrixGroupPeriodicLoggingControl=0x14e;

	final short ObjIpv4DHCP=0x161;
	final short ObjIpv4=0x162;

	final short ObjCounterReset=0x163;

	final short ObjPbtBatBankTotalEstimatedLoad=0x1ae;

	final short ObjPbtBatStringBatteryBank=0x1af;

	final short ObjNull=0x1f4;

	/**
	 * Pending update request. getPsData writes these fields into every command it sends, whatever
	 * the poll. A nonzero updateOperation marks a request that is still waiting for its
	 * acknowledgement.
	 */
	short updateObject;
	/**
	 * Target precedence in cmd bytes 6 to 8: a nonzero updateDevice wins, then updateGroup, then
	 * updateVirtualString, then updateString.
	 */
	short updateDevice=0;
    byte updatePort;
    byte updateGroup=0;
	byte updateTemp=0;
    int updateVirtualString;
    short updateString;
	byte updateBattery;
	byte updateParam, updateParam2;
	/**
	 * Sent high byte first by longToChars, which keeps only the low 32 bits of the long.
	 */
	long updateValue, update2ndValue;
	int  update3rdValue;
	/**
	 * Sent in cmd byte 5. It is cleared only when a reply has 100 at offset 49, so the same
	 * request goes out on every poll until then.
	 */
	byte updateOperation;

	/**
	 * Operation codes for updateOperation, sent in cmd byte 5.
	 */
	final byte OpSetStringObject=0x7;
	final byte OpSetShortObject=0x8;
	final byte OpSetIntegerObject=8;
	final byte OpSetEntireString=0xb;
	final byte OpCopyAnalogAlarmsToEntireString=0xc;
	final Byte OpCopyAnalogAlarmsToAllStrings=0xd;
	final Byte OpCopyAllAnalogAlarmsToAllStrings=0xe;
	final byte OpDeleteJar=0xf;
	final byte OpDeleteString=0x10;
	final byte OpResetString=0x11;
	final byte OpSetTwoIntegerObjects=0x1a;
	final byte OpSetTwoIntegerObjectsAllStrings=0x1b;
	final byte OpMeasureAllAdimttances=0x1e;
	final byte OpCopyDiscreteAlarmsToEntireString=0x1f;
	final byte OpCopyDiscreteAlarmsToAllStrings=0x20;
	final byte OpCopyDiscreteAlarmsToEntireTable=0x21;
	final byte OpSetThreeIntegerObjects=0x27;
	final byte OpSetLongIntegerObject=0x28;
	final byte OpSetByteObject=0x29;

	final byte OpGenericReset=0x2a;

	final byte OpCounterReset=0x2b;

	final byte OpFlashModemPower=0x51;
    final byte OpMeasureNow=0x52;
    final byte OpDiscoverNow=0x53;
    final byte OpAddJarToString=0x54;

    final byte OpSetAllVirtualStrings=0x5a;
    final byte OpSetAllBatSensorsOnVstring=0x5b;

	final byte OpResetController=(byte)0xfe;

   /**
    * Static, so every instance shares one text buffer. getPsData copies at most its first 32
    * characters into cmd, keeping only the low byte of each char.
    */
   static StringBuffer updateText =new StringBuffer(32);

	/**
	 * Header words read from reply offsets 28 to 37 on every exchange.
	 */
	int discreteEnable1;
	int discreteEnable2;
	int discreteEnable3;
	int discreteEnable4;
	int discreteEnable5;

	/**
	 * Alarm limits read from reply offsets 4 to 13 on every exchange, each as a signed 16-bit
	 * value.
	 */
	int hihi;
	int hi;
	int lo;
	int lolo;
	int deadband;

	/**
	 * Static, so each instance's getPsData overwrites the same pair, from reply offsets 14 and 16.
	 */
	static int alarmEnable;
	static int alarmStatus;

	/**
	 * objectValue is the signed 16-bit word at reply offset 18. The reply fields below come from
	 * offsets 22 to 26.
	 */
	int objectValue;
	short replyObject;
	short replyString;
	byte replyBattery;
	/**
	 * Set to the low byte of replyString when replyString lies in 0xC000 to 0xCFFF, otherwise 0.
	 * replyPort is a copy of replyBattery.
	 */
	short replyDevice;
	byte replyPort;
	int nextCommand;

	/**
	 * Each entry is one reply byte, 50 to 55, read as unsigned 0 to 255.
	 */
	int MACaddress[]=new int[6];

	/**
	 * Taken from stats reply bytes 120, 121 and 122.
	 */
	byte batteryStrings;
	byte batteriesPerString;

	byte HvApplication;

	/**
	 * Filled by Decode from stats reply offsets 450 and 470, up to 20 characters each.
	 */
	StringBuffer Web1 = new StringBuffer(32);
	StringBuffer Web2 = new StringBuffer(32);

   /**
    * Current step of whichever state machine the display mode selects. getPsData passes it in and
    * stores the returned value back on each call, so it survives between calls.
    */
   int CmdState=0;

   public String strBatName = "Battery Name:";

	/**
	 * Takes main, util and rim from Main.MainClass, so Main.MainClass must be set first or the
	 * util lookup throws NullPointerException. Then it creates a buffer in every slot of the
	 * StringBuffer arrays, so the decoders and screens can use them without null checks. Last, it
	 * opens the UDP port when an address is given.
	 */
	public XPortComm (InetAddress reader_ip) { /* initializes the data buffers and opens the port */

	   // Fixed destination port used for the udpip object below; the 0 from the field declaration
	   // never reaches the network.
	   this.port=30704;

	   this.main=Main.MainClass;
	   this.util=this.main.util;
	   this.rim=this.main.rim;

	   nextCommand=1;

	   cmd[0]=0;
	   // The loop bounds 7 and 41 are BANKS and batteries written as literals, so changing either
	   // constant needs these loops changed too.
	   for(int i=0;i<7;i++) {
		   pbtBatStringName[i]=new StringBuffer(32);
		   pbtBatStringRippleCurrentTime[i]=new StringBuffer(9);
		   cPbtBatStringBatteryModelName[i]=new StringBuffer(32);
		   cPbtBatStringBatteryManufName[i]=new StringBuffer(32);
		   for(int j=0;j<41;j++) {
			   pbtBatBatteryName[i][j]=new StringBuffer(32);
			   pbtBatBatteryVersion[i][j]=new StringBuffer(11);
			   pbtBatJarAdmittanceTime[i][j]=new StringBuffer(9);
			   pbtBatBatteryInitialAdmittanceTime[i][j]=new StringBuffer(9);
			   pbtBatBatteryTemperatureTime[i][j]=new StringBuffer(9);
			   // Same starting value as the group temperatures further down; it stays until a jar
			   // reply overwrites the slot.
			   pbtBatJarCellAdmittance[i][j]=0x7D64;
			   cPbtBatJarSensorBirthModel[i][j]=new StringBuffer(32);
			   cPbtBatJarBirthLocation[i][j]=new StringBuffer(32);
			   cPbtBatJarOperatorName[i][j]=new StringBuffer(32);
			   cPbtBatJarDeviceVersion[i][j]=new StringBuffer(16);
			   cPbtBatJarSerialNumber[i][j]=new StringBuffer(32);
			   cPbtBatJarModelNumber[i][j]=new StringBuffer(32);
			   cPbtBatJarBirthInfo[i][j]=new StringBuffer(32);
			   cPbtBatJarBirthNotes[i][j]=new StringBuffer(32);
			   cPbtBatJarRepairInfo[i][j]=new StringBuffer(32);
		   }
	   }
	   for(int i=0;i<33;i++) {
		   pbtBatVirtualStringName[i]=new StringBuffer(32);
		   pbtBatVirtualStringRippleCurrentTime[i]=new StringBuffer(9);
		   // Gives the buffer eight NUL characters at once, so ConvertDateAndTimeToText can read
		   // it before any reply and returns "0:0:0  0-0-0". The physical string ripple times
		   // above get no such length.
		   pbtBatVirtualStringRippleCurrentTime[i].setLength(8);
		   cPbtBatVirtualStringBatteryModelName[i]=new StringBuffer(32);
		   cPbtBatVirtualStringBatteryManufName[i]=new StringBuffer(32);
	   }

		for(int i=0;i<7;i++) {
			ucPbtRaFcsRippleMeasurementControl[i]=0;//CLEAR RIPPLE MEASUREMENT CONTROL
		}

		// 29 is remUnits. Each unit slot gets its name and version buffers plus seven input and
		// five output text buffers.
		for(int i=0;i<29;i++) {
			RemEntPhysicalAlias[i]=new StringBuffer(32);
			RimHardwareVersion[i]=new StringBuffer(10);
			RimFirmwareVersion[i]=new StringBuffer(10);
			for(int j=0;j<7;j++) {
				pbtRaInputText[i][j]=new StringBuffer(32);
				pbtRaInputLowText[i][j]=new StringBuffer(32);
				pbtRaInputHighText[i][j]=new StringBuffer(32);
				pbtRaInputAnalogUnits[i][j]=new StringBuffer(32);
			}
			for(int j=0;j<5;j++) {
				pbtRaOutputText[i][j]=new StringBuffer(32);
				pbtRaOutputState1Text[i][j]=new StringBuffer(32);
				pbtRaOutputState2Text[i][j]=new StringBuffer(32);
				pbtRaOutputPresentStateText[i][j]=new StringBuffer(32);
			}
		}


		// getPsData only ever fills [1][1] and [1][2], but every HVAC description slot gets a
		// buffer.
		for(int i=0;i<3;i++) {
			for(int j=0;j<9;j++)
				cPbtHvacUnitDescription[i][j]=new StringBuffer(32);

			for(int j=0;j<9;j++)
				cPbtHvacFreeCoolingDescription[i][j]=new StringBuffer(32);

	    }

		/* cell metrix buffers */

		for(int i=0;i<7;i++) {
			cPbtCellMetrixGroupFloatBaselineTime[i]=new StringBuffer(12);
			for(int j=0;j<37;j++) {
				cPbtCellMetrixTemperatureName[i][j]=new StringBuffer(32);
				// Temperatures start on input 1 of unit 0. Their value and delta start at 0x7D64
				// until a group reply with temperature data overwrites them.
				ucPbtCellMetrixTemperatureRimInput[i][j]=1;
				ucPbtCellMetrixTemperatureRimNumber[i][j]=0;
				sPbtCellMetrixTemperature[i][j]=0x7D64;
				sPbtCellMetrixTemperatureDelta[i][j]=0x7D64;
			}
		}


	   // With a null address the buffers are still allocated but udp stays null and no port is
	   // opened.
	   if(reader_ip!=null) {
	     if(this.udp==null) {
             udp = new udpip(reader_ip,port);

		     // A null udpip.s is reported as a failed connection, yet udp keeps the new udpip
		     // object either way.
		     if(udpip.s!=null) {

 			       int local_port=udpip.s.getLocalPort();

 			       System.out.println("Local Port "+local_port+" assigned.");
		         }
		     else System.out.println("Connecting to "+reader_ip.getHostAddress()+":"+port+" failed!");
	     }
	   }
	}

	/**
	 * When udp is set, closes the connection through udpip.disconnect and drops udp. After that,
	 * getPsData returns 0 at once.
	 */
	public void destroy ()		 {
		System.out.println("destroying");

		// The body sets udp to null, so the loop runs at most once and a second call to destroy
		// does nothing.
		while(udp!=null) {
	   	   // disconnect is called on the class, not on udp, so it does not depend on which
	   	   // instance calls destroy.
	   	   udpip.disconnect();
	       udp=null;
		}
	}

	/**
	 * Static cursor shared by every instance for the cycling device polls. It starts at 110, so
	 * the first increment gives 111.
	 */
	static int RemoteDevice=110;
	/**
	 * Static cursor for the deviceList walk in UploadStateMachine. 0 makes NextDevice return the
	 * first entry, and the walk leaves 0 behind when it ends.
	 */
	static int Device=0;
	/**
	 * Count of virtual strings the overview sequence has already sent; it is reset to 0 when that
	 * sequence starts.
	 */
	short vs=0;
	/**
	 * Poll codes for the next command. They persist between calls, and several sequences build the
	 * next value from the last one, so anything else that writes them changes the next poll.
	 * stringCmd is a short, so codes of 0x8000 and up, such as 0xC082, are held as negative
	 * numbers.
	 */
	short stringCmd=0;
	byte jarCmd=0;
	/**
	 * Physical string, 1 to 6, that the combined virtual string sequence is scanning.
	 */
	short cStr=1;

  //<<<<<<<<<<<<<<<<<<<<<<<<<<<<getPsData>>>>>>>>>>>>>>>>>>><<
  // Builds the next poll command for the present display, sends it
  // and decodes the response into the matching fields.
  //
  public int getPsData()
    {
    // Reused as the loop counter by the MAC and HVAC unit decoding further down.
    int i = 0;
    byte vString = 0;

    short stringRsp = 0;
    byte jarRsp = 0;
    short respGroup = 0;
    short respTemp = 0;

    // With no open port nothing is sent and 0 is returned, which callers can tell apart from -1
    // for a missing reply.
    if ( udp == null )
      return 0;

     // resp is replaced after the send, so any datagram read here is dropped. This read passes a
     // wait argument of 10 instead of messageTimeout.
     resp = udp.receive(responseLength,10); //flush buffer

    if ( StringRequest > 6 )
      {
        System.out.println("DEBUG - xport.getPsData() Reset String Request ("+StringRequest+") to 0 <<<<<<<<<<<<<<<<<<<<<<< ERROR");
        StringRequest = 0; //error, but reset to complete
      }

    // Display modes are tested first. Only when none matches do the DeviceRequest, StringRequest,
    // VirtualStringRequest and BatteryRequest fallbacks choose the poll. Mode 0 also resets
    // CmdState, so the next sequence starts from its beginning.
    if ( main.DisplayMode == 0 )
      {
        stringCmd = 0;  //Request All
        jarCmd = 0;
        CmdState = 0;
      }
    else if ( main.DisplayMode == main.PDisplay )
      {
        stringCmd = 0;  //Request All
        jarCmd = 0;
      }
    else if ( main.DisplayMode >= main.CellMetrixFirstDisplay && main.DisplayMode <= main.CellMetrixLastDisplay )
      {
        // Each state machine sets stringCmd and jarCmd for this call and returns the state for the
        // next call.
        CmdState = CellMetrixStateMachine(CmdState);
      }
    else if ( main.DisplayMode == main.StringInfoDisplay )
      CmdState = StringInfoStateMachine(CmdState);
    else if (main.DisplayMode == main.CombinedStringInfoDisplay )
      CmdState = CombinedStringInfoStateMachine(CmdState);
    else if (main.DisplayMode == main.SplitStringInfoDisplay )
      CmdState = SplitStringInfoStateMachine(CmdState);
    else if ( main.DisplayMode == main.SingleBatteryDisplay || main.DisplayMode == main.BatterySetupDisplay )
        CmdState = SingleCellStateMachine(CmdState);
    else if ( main.DisplayMode == main.OverviewDisplay )
      {
      // Overview sequence, one poll per call: stats (0,0), system (0,1), strings 1 to 6, a set of
      // virtual strings chosen by pbtBatEnableVirtualStrings, then group codes 0x9001 to 0x9006
      // with jar 1, and back to stats.
      if ( CmdState <= 6 && CmdState > 0 )
        {
          if ( CmdState == 1 )
            {
            stringCmd = 0; //do a string poll
            jarCmd = 1;
            vs = 0;
            CmdState++;
            }
          else if ( CmdState == 2 )
            {
            // The first pass turns 0 into string 1 and later passes add one. The pass that sends
            // string 6 also picks the next state.
            if ( stringCmd == 0 )
              stringCmd = 1; //set single string mode
            else
              stringCmd++;
            jarCmd = 0;

            // 3 polls the active virtual strings, 2 polls three fixed ones, and any other value
            // goes straight to the groups.
            if ( stringCmd >= 6 )
              {
               if ( pbtBatEnableVirtualStrings == 3 )
                 CmdState = 4; //query the active virtual strings
               else if ( pbtBatEnableVirtualStrings == 2 )
                 CmdState = 3; //query virtual strings A and B
               else
                 CmdState = 5;
              }
            }
          else if ( CmdState == 3 )
            {
            //here query the virtual strings
            if ( vs == 0 )
              stringCmd = (byte)'A';
            else
              stringCmd++;
            jarCmd = 0;
            vs++;

            // Sends 'A' (65), then 'B', then 'C' (67) before this test moves on, so three virtual
            // strings are polled here.
            if ( stringCmd >=67 )
              {
              CmdState = 5;
              }
            }
          else if ( CmdState == 4 )
            {
            // vs runs from 0, so 'A' goes first. The call on which vs has passed
            // sVirtualStringsHighestActiveString still sends 'A' + vs and then advances to the
            // group polls.
            stringCmd = (short)('A'+vs); // virtual strings start at 'A'
            jarCmd = 0;

            if ( vs <= sVirtualStringsHighestActiveString )
              {
              vs++;
              }
            else
              CmdState++;
            }
          else if ( CmdState == 5 )
            {
            // (short)0x9001 addresses group 1. The reply returns in the 0x9xxx range and goes to
            // GetCellMetrixData with jar 1 as the temperature number.
            stringCmd = (short)0x9001;
            jarCmd = 1;
            CmdState++;
            }
          else if ( CmdState == 6 )
            {
            // Steps the group code. The call that sends 0x9006, group 6, also ends the sequence.
            stringCmd++;
            jarCmd = 1;
            if ( stringCmd == (short)0x9006 )
              CmdState = 0;
            }
          else
            CmdState = 0; //start over
          }
        else
          {
          // State 0, or any state outside 1 to 6, sends a stats poll and starts the sequence at
          // state 1.
          stringCmd = 0; //do a string poll
          jarCmd = 0;
          vs = 0;
          CmdState = 1;
          }
      }
    else if (main.DisplayMode == main.SingleSplitStringDisplay )
      CmdState = SingleSplitStringStateMachine(CmdState);
    else if ( main.DisplayMode == main.SplitVirtualStringSetupDisplay )
      {
      // Sequence: the requested virtual string as a plain number, the physical string, 0xC082 +
      // string, then two polls of the virtual string's current unit, first with its input as the
      // port and then with port 0.
      if ( CmdState <= 5 && CmdState > 0 )
        {
          if ( CmdState == 1 )
            {
            stringCmd = VirtualStringRequest; //do single virtual string poll
            jarCmd = 0;
            CmdState++;
            }
          else if ( CmdState == 2 )
            {
            stringCmd = StringRequest; //do single string poll
            jarCmd = 0;
            CmdState++;
            }
          else if ( CmdState == 3 )
            {
            stringCmd = (short)(0xC082+StringRequest);  //do single string stealth poll
            jarCmd = 0;
            CmdState++;
            }
          else if ( CmdState == 4 )
            {
          // For a request above 32 the arrays are read at VirtualStringRequest - 64, so 66 reads
          // index 2; otherwise the request itself is the index.
          if ( VirtualStringRequest > 32 )
              stringCmd = (short)(0xC06E+ucPbtBatVirtualStringDischargeCurrentRim[VirtualStringRequest-65+1]);  //read single shunt
          else
              stringCmd = (short)(0xC06E+ucPbtBatVirtualStringDischargeCurrentRim[VirtualStringRequest]);  //read single string shunt
            if ( VirtualStringRequest > 32 )
                jarCmd = ucPbtBatVirtualStringDischargeCurrentInput[VirtualStringRequest-65+1]; //FCS shunt
              else
                jarCmd = ucPbtBatVirtualStringDischargeCurrentInput[VirtualStringRequest]; //rim shunt
            CmdState++;
            }
          else if ( CmdState == 5 )
            {
          if ( VirtualStringRequest > 32 )
                stringCmd = (short)(0xC06E+ucPbtBatVirtualStringDischargeCurrentRim[VirtualStringRequest-65+1]);  //read single shunt
            else
              stringCmd = (short)(0xC06E+ucPbtBatVirtualStringDischargeCurrentRim[VirtualStringRequest]);  //read single string shunt
            jarCmd = 0;
            CmdState = 0;
            }
          else
            CmdState = 0; //start over
          }
        else
          {
          stringCmd = 0;
          jarCmd = 0;
          CmdState = 1;
          }
      }
    else if (main.DisplayMode == main.CombinedVirtualStringSetupDisplay)
      {
      if ( CmdState <= 4 && CmdState > 0 )
        {
          if ( CmdState == 1 )
            {
            // Virtual string n is sent as the character code 'A' + n - 1, so 1 goes out as 65 and
            // 3 as 67.
            stringCmd = (byte)(VirtualStringRequest - 1 + 'A'); //do a virtual string poll
            jarCmd = 0;
            CmdState++;
            }
          else if ( CmdState == 2 )
            {
            // Current sensor poll: 0xC082 plus the sensor number addresses device 130 + sensor.
            stringCmd = (short)(0xC082+pbtBatVirtualStringCurrentSensor[VirtualStringRequest]); //do a stealth poll
            jarCmd = 0;
            CmdState++;
            }
          else if ( CmdState == 3 )
            {
            // First of two polls of the current input's unit. This one names the input as the
            // port; the next one asks for port 0, the unit itself.
            stringCmd = (short)(0xC06E+ucPbtBatVirtualStringDischargeCurrentRim[VirtualStringRequest]); //read the shunt
            jarCmd = ucPbtBatVirtualStringDischargeCurrentInput[VirtualStringRequest]; //after polling, move to input number
            CmdState++;
            }
          else if ( CmdState == 4 )
            {
            stringCmd = (short)(0xC06E+ucPbtBatVirtualStringDischargeCurrentRim[VirtualStringRequest]);
            jarCmd = 0;
            CmdState = 0; //prevents sending the string number again
            }
          else
            CmdState = 0; //start over
          }
        else
          {
          stringCmd = 0; //do a string poll
          jarCmd = 0;
          CmdState = 1;
          }
      }
    else if ( main.DisplayMode == main.StringSetupDisplay )
      {
      // Sequence for the string setup screen: the string, 0xC082 + string (device 130 + string),
      // 0xC08C + string (device 140 + string), group 0x9000 + string with jar 1, then the string's
      // current input unit, first with its input and then with port 0.
      if ( CmdState <= 6 && CmdState > 0 )
        {
        if ( CmdState == 1 )
          {
          stringCmd = StringRequest; //do a string poll
          jarCmd = 0;
          CmdState++;
          }
        else if ( CmdState == 2 )
          {
          stringCmd = (short)(0xC082+StringRequest);  //do a stealth poll
          jarCmd = 0;
          CmdState++;
          }
        else if ( CmdState == 3 )
          {
          stringCmd = (short)(0xC08C+StringRequest);
          jarCmd = 0;
          CmdState++;
          }
        else if ( CmdState == 4 )
          {
          // 0x9000 + string reaches GetCellMetrixData as that group number, with temperature 1
          // because jarCmd is 1.
          stringCmd = (short)(0x9000+StringRequest); //read all types
          jarCmd = 1;
          CmdState++;
          }
        else if ( CmdState == 5 )
          {
          stringCmd = (short)(0xC06E+ucPbtBatStringDischargeCurrentRim[StringRequest]);  //read the shunt, 16 bit
          jarCmd = ucPbtBatStringDischargeCurrentInput[StringRequest];
          CmdState++;
          }
        else if ( CmdState == 6 )
          {
          stringCmd = (short)(0xC06E+ucPbtBatStringDischargeCurrentRim[StringRequest]);  //read the shunt, 16 bit
          jarCmd = 0;
          CmdState = 0; //start over
          }
        else
          CmdState = 0; //start over
        }
      else
        {
        stringCmd = 0;
        jarCmd = 0;
        CmdState = 1;
        }
      }
    else if ( main.DisplayMode == main.SingleStringDisplay )
      {
      // Single string screen: the string, its jars 1 up to the jar count, 0xC082 + string, 0xC08C
      // + string, group 0x9000 + string with no temperature, and a system poll before starting
      // again.
      if ( CmdState > 0 && CmdState <=6 )
        {
        if ( CmdState == 1 )
          {
          stringCmd = StringRequest; //do a string poll
          jarCmd = 0;
          CmdState++;
          }
        else if ( CmdState == 2 ) //Poll jars only
          {
          stringCmd = StringRequest;
          // jarCmd is 0 after state 1, so the first pass sends jar 1. The pass that reaches the
          // jar count also moves on, so with a count of 0, jar 1 is still sent once.
          jarCmd++;
          if ( jarCmd >= pbtBatStringBatteries[StringRequest] )
            CmdState++;
          }
        else if ( CmdState == 3 )
          {
          stringCmd = (short)(0xC082+StringRequest);  //do a stealth poll
          jarCmd = 0;
          CmdState++;
          }
        else if ( CmdState == 4 )
          {
          stringCmd = (short)(0xC08C+StringRequest);
          jarCmd = 0;
          CmdState++;
          }
        else if ( CmdState == 5 )
          {
          stringCmd = (short)(0x9000+StringRequest); //read all types
          jarCmd = 0;
          CmdState++;
          }
        else if ( CmdState == 6 )
          {
          stringCmd = 0;
          jarCmd = 1;
          CmdState = 0; //start over
          }
        else
          CmdState = 0; //start over
        }
      else
        {
        stringCmd = 0;
        jarCmd = 0;
        CmdState = 1;
        }
      }
    else if ( main.DisplayMode == main.CombinedVirtualStringDisplay )
      {
      // Sequence: the virtual string as a letter code, its current sensor, two polls of its
      // current input unit, then, one per call, every jar of every physical string assigned to
      // this virtual string.
      if ( CmdState <= 5 && CmdState > 0 )
        {
          if ( CmdState == 1 )
            {
            stringCmd = (byte)(VirtualStringRequest - 1 + 'A'); //do a virtual string poll
            jarCmd = 0;
            CmdState++;
            }
          else if ( CmdState == 2 )
            {
            stringCmd = (short)(0xC082+pbtBatVirtualStringCurrentSensor[VirtualStringRequest]);  //do a stealth poll
            jarCmd = 0;
            CmdState++;
            }
          else if ( CmdState == 3 )
            {
          stringCmd = (short)(0xC06E+ucPbtBatVirtualStringDischargeCurrentRim[VirtualStringRequest]);  //read the shunt
            jarCmd = ucPbtBatVirtualStringDischargeCurrentInput[VirtualStringRequest];
            CmdState++;
            }
          else if ( CmdState == 4 )
            {
            stringCmd = (short)(0xC06E+ucPbtBatVirtualStringDischargeCurrentRim[VirtualStringRequest]);
            jarCmd = 0;
            cStr = 1; //start checking from 1
            CmdState++;
            }
          else if ( CmdState == 5 )
            {
            // Each call sends one jar. With jarCmd 0, the first matching string from cStr on gets
            // jar 1; later calls step jarCmd up to that string's jar count. At the count, or on a
            // string that does not belong, jarCmd resets and cStr moves on. Reaching string 6 with
            // nothing left ends the sequence and resends the previous command.
            while (true)
              {
              if ( cStr > 6 )
                {
                break;
                }

              if ( jarCmd == 0 && pbtBatStringVirtualString[cStr] != 0 && pbtBatStringVirtualString[cStr] == VirtualStringRequest)
                {
                stringCmd = cStr;
                jarCmd = 1; //first battery of this string
                break;
                }
              else if ( jarCmd < (byte)pbtBatStringBatteries[cStr] && pbtBatStringVirtualString[cStr] != 0 && pbtBatStringVirtualString[cStr] == VirtualStringRequest)
                {
                stringCmd = cStr;
                jarCmd++;
                break;
                }
              else if ( cStr == 6 ) //done checking all strings
                {
                CmdState = 0; //start over
                break;
                }

                jarCmd = 0; //reset
                cStr++; //next string
              }
            }
          else
            CmdState = 0; //start over
          }
        else
          {
          cStr = 1;  //start checking from 1
          stringCmd = 0; //do a string poll
          jarCmd = 0;
          CmdState = 1;
          }
      }
    else if ( main.DisplayMode == main.SiteSetupDisplay || main.DisplayMode == main.SiteSetupOutputDisplay )
      CmdState = SiteSetupStateMachine(CmdState);
    else if ( main.DisplayMode == main.BirthCertificateDisplay || main.DisplayMode == main.BirthCertLogDataDisplay || main.DisplayMode == main.BirthCertConfigDisplay )
      CmdState = BirthCertStateMachine(CmdState);
    else if (main.DisplayMode == main.IpSetupDisplay )
      CmdState = IpSetupStateMachine(CmdState);
    else if ( main.DisplayMode == main.AddStringDisplay )
      CmdState = AddStringStateMachine(CmdState);
    else if (main.DisplayMode == main.UploadDisplay )
      CmdState = UploadStateMachine(CmdState);
    else if (main.DisplayMode == main.RemMainDisplay )
      CmdState = RemoteAgentMainStateMachine(CmdState);
    else if ( main.DisplayMode >= main.RemDeviceSetupDisplay && main.DisplayMode <= main.UGMDisplay )
      CmdState = RemoteAgentStateMachine(CmdState, DeviceRequest, PortRequest);
    else if ( DeviceRequest != 0 ) //poll a single remote device
      {
      // Single-device fallback used when no display mode matched. For devices 111-118 with no port
      // given, jarCmd cycles 1 to 6 and then 0, and the port 0 reply fills the unit-level fields.
      // With a port given, only that port is asked for.
      if ( DeviceRequest >= 111 && DeviceRequest <= 118 )
        {
        if ( PortRequest == 0 )
          {
          stringCmd = (short)(0xC000+DeviceRequest);
          jarCmd++; //cycle through the inputs
          if ( jarCmd >= 7 )
            jarCmd = 0;
          }
        else
          {
          stringCmd = (short)(0xC000+DeviceRequest);
          jarCmd = PortRequest;
          }
        }
      else if ( ( DeviceRequest >= 121 && DeviceRequest <= 128 ) || DeviceRequest == 250 )
        {
        // Devices 121-128 and 250 cycle ports 1 to 4 and then 0 in the same way.
        if ( PortRequest == 0 )
          {
          stringCmd = (short)(0xC000+DeviceRequest);
          jarCmd++; //cycle through the outputs
          if ( jarCmd >= 5 )
            jarCmd = 0;
          }
        else
          {
          stringCmd = (short)(0xC000+DeviceRequest);
          jarCmd = PortRequest;
          }
        }
      else if ( DeviceRequest >= 131 && DeviceRequest <= 136 )
        {
        stringCmd = (short)(0xC000+DeviceRequest);
        jarCmd = 0;
        }
      else if ( DeviceRequest >= 141 && DeviceRequest <= 146 )
        {
        stringCmd = (short)(0xC000+DeviceRequest);
        jarCmd = 0;
        }
      else
        {
        //step through the device ranges 111-118, 121-128, 131-136
        RemoteDevice++;
        // Any other device number walks RemoteDevice through 111-118, 121-128 and 131-136 and then
        // wraps; devices 141-146 are not part of this walk.
        if ( RemoteDevice == 119 )
          RemoteDevice = 121;
        else if ( RemoteDevice == 129 )
          RemoteDevice = 131;
        else if ( RemoteDevice == 137 )
          RemoteDevice = 111;
        stringCmd = (short)(0xC000+RemoteDevice);
        jarCmd = 0;
        }
      }
    else if ( StringRequest == 0 && BatteryRequest == 0 && VirtualStringRequest == 0)  //poll all strings and jars, all stealths, etc
      {
        if ( stringCmd < 0 ) stringCmd = 0; //get out of negative modbus section
        // Poll-all sequence when nothing is requested: system (0,1), strings 1 to 6, virtual
        // strings from 'A', then a stats poll (0,0) before restarting. With
        // pbtBatEnableVirtualStrings at 2 or less the letters stop after 'C'; at 3 they run
        // through '`', which is 'A' + 31, virtual string 32.
        if ( stringCmd == 0 && jarCmd == 0 )
          {
        jarCmd = 1; //start with first battery
          }
        else
          {
            if ( stringCmd == 6 )
              stringCmd = 'A'; //start with A
            else if ( pbtBatEnableVirtualStrings <= 2 && stringCmd >= 'C' )
              stringCmd=0;
            else if ( pbtBatEnableVirtualStrings == 3 && stringCmd >= '`' )
              stringCmd=0;
          else
              stringCmd++;
            jarCmd = 0;
          }
      }
    else if ( VirtualStringRequest != 0 && BatteryRequest == 0 ) //display only request screen strings
      {
      // Alternates on each call between the virtual string's current sensor poll and the virtual
      // string itself.
      if ( stringCmd == (short)(0xC082+pbtBatVirtualStringCurrentSensor[VirtualStringRequest]))
        {
        stringCmd = (short)(VirtualStringRequest - 1 + 'A');
        jarCmd = 0;
        }
      else
        {
        stringCmd = (short)(0xC082+pbtBatVirtualStringCurrentSensor[VirtualStringRequest]);
        jarCmd = 0;
        }
      }
    else if ( VirtualStringRequest != 0 && BatteryRequest == 1 ) //add items for request screen
      {
      // Sequence: current sensor poll, strings 1 to 6, the virtual string, then each jar of every
      // physical string assigned to it, then back to the start. The 0xC082 code is negative as a
      // short, so the next test turns it into string 1.
      if ( stringCmd == 0 && jarCmd == 0 )
        {
        stringCmd = (short)(0xC082+pbtBatVirtualStringCurrentSensor[VirtualStringRequest]); //start stealth poll
        }
      else if ( stringCmd < 1 && jarCmd == 0 )
        {
        stringCmd = 1; //start with string 1
        }
      else if ( stringCmd < 6 && jarCmd == 0 )
        {
        stringCmd++; //check string 2-6
        }
      else if ( stringCmd == (short)(VirtualStringRequest - 1 + 'A') && jarCmd == 0 )
        {
        // After the virtual string poll, the first physical string whose assignment matches starts
        // at jar 1. When no string matches, both codes return to 0 and the sequence restarts.
        int k;
        stringCmd = 0; //end of string list
        jarCmd = 0;
        for ( k=1; k < 7; k++ )
          {
          if ( pbtBatStringVirtualString[k] == VirtualStringRequest )
            {
            stringCmd = (short)k;
            jarCmd = 1;
            break;
            }
          }
        }
      else if ( stringCmd >=6 && jarCmd == 0 )
        {
        jarCmd = 0;
        stringCmd = (short)(VirtualStringRequest - 1 + 'A'); //end of string list
        }
      else if ( jarCmd < pbtBatStringBatteries[stringCmd] && jarCmd != 0 )
        {
        jarCmd++; //go through battery list
        }
      else if ( jarCmd >= pbtBatStringBatteries[stringCmd] ) //move to next string
        {
        if ( stringCmd+1 < 7 )
          {
          // Searches the strings after the current one. Each string that does not match resets
          // both codes to 0, so the loop ends on a match at jar 1, or with 0, 0 when no later
          // string matches.
          int k;
          for ( k=stringCmd+1; k < 7; k++ )
            {
            if ( pbtBatStringVirtualString[k] == VirtualStringRequest )
              {
              stringCmd = (short)k;
              jarCmd = 1;
              break;
              }
            stringCmd = 0; //end of string list
            jarCmd = 0;
            }
          }
        else
          {
          stringCmd = 0;
          jarCmd = 0;
          }
        }
      else
        {
        stringCmd = 0;
        jarCmd = 0;
        }
      }
    else if ( BatteryRequest == 0 && StringRequest != 0 ) //display only request screen strings
      {
      // Single string sequence: the string, 0xC082 + string, a system poll (0,1), jars 1 up to the
      // jar count, then the string again. The 0xC082 code is negative as a short, which the second
      // test uses to step to the system poll; codes above 'd' left by other sequences take the
      // same path.
      if ( jarCmd == 0 && stringCmd == StringRequest )
        {
        stringCmd = (short)(0xC082+StringRequest);
        }
      else if ( jarCmd == 0 && (stringCmd > 'd' || stringCmd < 0) )
        {
        stringCmd = 0;
        jarCmd = 1;
        }
      else if ( jarCmd == 1 && stringCmd == 0 )  //first jar poll
        {
        stringCmd = StringRequest;
        jarCmd = 1;
        }
      else
        {
        stringCmd = StringRequest; //loops back to string after battery list
        jarCmd++;
        }
      // With a jar count of 0 the walk runs to jar 40 before it returns to the string poll.
      if ( pbtBatStringBatteries[StringRequest] != 0 )
        {
        if ( jarCmd > pbtBatStringBatteries[StringRequest] || jarCmd > 40 )
          jarCmd = 0;  //completed specific battery poll
        }
      else if ( jarCmd > 40 )
        jarCmd = 0; //to support 40 batteries
      }
    else if ( stringCmd == StringRequest && jarCmd == BatteryRequest ) //stop the polling
      {
      // With both a string and a jar requested, the polls rotate: the string (S,0), the jar (S,B),
      // then a stats poll (0,0), and round again.
      stringCmd = 0;
      jarCmd = 0;
      }
    else if ( stringCmd == 0 && jarCmd == 0 ) //list strings first
      {
      stringCmd = StringRequest;
      jarCmd = 0;
      }
    else
      {
      stringCmd = StringRequest;
      jarCmd = BatteryRequest;
      }

    // String code goes low byte first into bytes 0 and 1 and the jar into byte 2. For example,
    // stringCmd 0xC082 gives cmd[0] 0x82 and cmd[1] 0xC0.
    intToCharsLH(stringCmd,0);
    cmd[2] = jarCmd;
    intToCharsLH(updateObject,3);
    cmd[5] = updateOperation;
    if ( updateDevice != 0 )
        {
        // Device targets carry 0xC000 in the high bits, so device 111 goes out as 0x6F, 0xC0.
        intToCharsLH((short)(updateDevice|0xC000),6);
        if ( updateOperation != 0 )
          System.out.println(">DEBUG - XPortComm.GetPsData() Device "+updateDevice+", cmd[6] "+cmd[6]+", cmd[7] "+cmd[7]);
        }
      else if ( updateGroup != 0 )
        {
        // Group targets put the group number in byte 6 and 0x90 in byte 7, the same layout that
        // encodeGroup writes.
        cmd[6] = updateGroup;
        cmd[7] = (byte)(0x90);  //indicates group poll
        cmd[8] = updateTemp;
        if ( updateOperation != 0 )
          System.out.println(">DEBUG - XPortComm.GetPsData() Group cmd[6] "+cmd[6]+", cmd[7] "+cmd[7]+", TempMeas "+cmd[8]);
        }
      else if ( updateVirtualString != 0 )
        {
        intToCharsLH(updateVirtualString,6);   //Vstring update takes precedence over regular string
        if ( updateOperation != 0 )
          System.out.println(">DEBUG - XPortComm.GetPsData() VirtualString cmd[6] "+cmd[6]+", cmd[7] "+cmd[7]);
        }
      else
        {
        intToCharsLH(updateString,6);
        if ( updateOperation != 0 )
          System.out.println(">DEBUG - XPortComm.GetPsData() String cmd[6] "+cmd[6]+", cmd[7] "+cmd[7]);
        }

      // Byte 8 follows the same precedence: the port for a device, the temperature for a group,
      // otherwise the battery.
      if ( updateDevice != 0 )
        cmd[8] = updatePort;
      else if ( updateGroup != 0 )
        cmd[8] = updateTemp;
      else
        cmd[8] = updateBattery;
      cmd[9] = updateParam;
      cmd[10] = updateParam2;
      // Three 4-byte values, high byte first, at offsets 11, 15 and 19; only the low 32 bits of
      // each are sent.
      longToChars(updateValue,11);
      longToChars(update2ndValue,15);
      longToChars(update3rdValue,19);

      // Clears bytes 23 to 55, so a text shorter than the last one leaves no old characters
      // behind.
      for ( int k=0; k<33; k++)
        cmd[k+23] = 0;
      // The copy stops after index 32, and the next statement then overwrites byte 55, so at most
      // 32 characters survive. A 40-character text leaves its first 32 in bytes 23 to 54.
      for ( int k=0; k < updateText.length(); k++)
        {
        cmd[k+23] = (byte)updateText.charAt(k);
        if ( k >= 32 )
          break;
        }
      cmd[23+32] = 0;  //force NULL termination of string

      if ( updateOperation != 0 )
        {
        if ( updateDevice == 0 )
          {
        System.out.println(">DEBUG - XPortComm.GetPsData() updateRequest:   String "+updateString+", Battery "+updateBattery+", Object "+updateObject+", Operation "+updateOperation+", Value "+updateValue+", String '"+updateText+"'.");
        System.out.println(">DEBUG - XPortComm.GetPsData()                    param1 "+updateParam+", param2 "+updateParam2+", value2 "+update2ndValue+", value3 "+update3rdValue+", entity "+updateVirtualString);
          }
        else if ( updateGroup != 0 )
          System.out.println(">DEBUG - XPortComm.GetPsData() updateRequest: Group "+updateGroup+", Temp "+updatePort+", Object "+updateObject+", Operation "+updateOperation+", Value "+updateValue+", 6 "+cmd[6]+", 7 "+cmd[7]  );
        else
          System.out.println(">DEBUG - XPortComm.GetPsData() updateRequest:   Device "+updateDevice+", Port "+updatePort+", Object "+updateObject+", Operation "+updateOperation+", Value "+updateValue+", String '"+updateText+"'.");
        System.out.println(">DEBUG - XPortComm.GetPsData() cmd[6] "+cmd[6]+", cmd[7] "+cmd[7]+", cmd[8] "+cmd[8]);
        }

        // Only bytes 0 to 59 are sent. Bytes 56 to 59 are never written in the shown code and stay
        // 0.
        udp.send(cmd, 60);
        // Waits up to messageTimeout. On a null result the method returns -1, every field keeps
        // its value and any pending update stays pending.
        resp = udp.receive(responseLength, messageTimeout);
        if ( resp == null)
          return -1;

        // The reply echoes the command's string and jar codes in bytes 0 to 2. The chain below
        // sorts them into string, battery, virtual string, device or group. A code that matches
        // none of them leaves respString and respBattery at 0, which selects the stats decoding
        // unless an earlier decoding branch claims the code.
        stringRsp = (short)charsToInteger(0);
        jarRsp = resp[2];
        byte respString = 0;
        byte respBattery = 0;
        int respDevice = 0;
        byte respPort = 0;
        respGroup = 0;
        respTemp = 0;
        if ( (stringRsp == 0 && jarRsp == 0) )  //empty response, nothing to decode
          {
          }
        else if ( (stringRsp == 0 && jarRsp == 1) )
          respBattery = 1;
        else if ( (stringRsp > 0 && stringRsp <= 6 && jarRsp == 0) ) //String poll
          respString = (byte)stringRsp;
        else if ( (byte)stringRsp >= 'A' && (byte)stringRsp <= 'a' && jarRsp == 0 ) //vString poll
          {
          // Letter codes map to virtual string numbers: 'A' (65) gives 1 and 'a' (97) gives 33,
          // which the virtual string decoding then turns away as outside 1 to 32. The test only
          // compares the low 8 bits of the code.
          vString = (byte)(stringRsp - 'A' + 1);
          respString = (byte)stringRsp;
          }
        else if ( stringRsp >= 101 && stringRsp <= 632 && jarRsp == 0) //vString poll 2
          {
          // Codes 101 to 632 carry the virtual string number in reply byte 48 instead of in the
          // code.
          vString = resp[48]; //virtual string number is in byte 48
          respString = (byte)stringRsp;
          respBattery = 0;
          }
        else if ( stringRsp > 0 && stringRsp <= 6 && jarRsp > 0 && jarRsp <= 40 ) //Battery poll
          {
          respString = (byte)stringRsp;
          respBattery = jarRsp;
          }
        else if ( (stringRsp > (short)0x8000 && stringRsp <= (short)0x8FFF) )  //8xxx device response
          {
          // The low byte of the code is the device number, so 0xC06F gives 111; 0x8xxx codes are
          // handled the same way. The bounds are cast to short because these codes are negative as
          // shorts.
          respDevice = stringRsp & 0xFF;
          respPort = jarRsp;
          }
        else if ( stringRsp > (short)0x9000 && stringRsp <= (short)0x9FFF )  //group 9xxx
          {
          // 0x9003 gives group 3, with the jar byte as the temperature number. 0x9000 itself lies
          // outside the range and is not treated as a group.
          respGroup = (short)(stringRsp & 0xFF);
          respTemp = jarRsp; //temperature value
          }
        else if ( (stringRsp > (short)0xC000 && stringRsp <= (short)0xCFFF) ) //Cxxx device response
          {
          respDevice = stringRsp & 0xFF;
          respPort = jarRsp;
          }

        // Header words that every reply carries; they are read whatever the poll, each as a
        // little-endian signed value.
        hihi          = charsToInteger(4);
        hi            = charsToInteger(6);
        lo            = charsToInteger(8);
        lolo          = charsToInteger(10);
        deadband      = charsToInteger(12);
        alarmEnable   = charsToInteger(14);
        alarmStatus      = charsToInteger(16);
        objectValue       = charsToInteger(18);
        replyObject       = (short)charsToInteger(22);
        replyString       = (short)charsToInteger(24);
        replyBattery      = resp[26];
        discreteEnable1   = charsToInteger(28);
        discreteEnable2   = charsToInteger(30);
        discreteEnable3   = charsToInteger(32);
        discreteEnable4   = charsToInteger(34);
        discreteEnable5   = charsToInteger(36);

        // Reply byte 49 is the acknowledgement byte checked at the end of the method.
        short ACK = 49;
        if ( replyObject == ObjPbtBatBatteryElectrolyteLevel )
        System.out.println("DEBUG - xport.GetPsData() object "+replyObject+", str "+replyString+", bat "+replyBattery+", discreteEnable 4="+ discreteEnable4+", 5="+discreteEnable5);

      // The casts keep the comparison within negative shorts, so 0xC06F lands in the range and
      // gives replyDevice 111.
      if ( replyString >= (short)0xC000 && replyString <= (short)0xCFFF ) //device
        replyDevice = (short)(replyString & 0xFF); //must and with 0xFF to prevent sign propagation!
      else
        replyDevice = 0;
      replyPort = replyBattery;

      if ( updateOperation != 0 )
        {
        if ( updateDevice == 0 )
          System.out.println(">DEBUG - XPortComm.GetPsData() updateResponse: String "+replyString+", Battery "+replyBattery+", Object "+replyObject+", Value "+objectValue+", AlarmStatus "+alarmStatus);
        else
          System.out.println(">DEBUG - XPortComm.GetPsData() updateResponse: Device "+replyDevice+", Port "+replyPort+", Object "+replyObject+", Value "+objectValue+", AlarmStatus "+alarmStatus);
          System.out.println(">DEBUG - XPortComm.GetPsData() updateResponse: DiscreteEnable1...5: "+discreteEnable1+","+discreteEnable2+","+discreteEnable3+","+discreteEnable4+","+discreteEnable5);
        }

          // 0x71xx and 0x72xx codes come from BirthCertStateMachine (28928 and 29184 plus the
          // string), and the low byte is the string number. So 0x7103 with jar 5 fills part 1 for
          // string 3, jar 5.
          if ( stringRsp > (short)0x7000 && stringRsp <= (short)0x7FFF ) //birth certificate response, bits 8-11 select the screen
            {
            if ( (stringRsp & (short)0x0F00) == (short)0x0100 )
              GetBirthCertData( (short)(stringRsp & (short)0x00FF),jarRsp,1);
            if ( (stringRsp & (short)0x0F00) == (short)0x0200 )
              GetBirthCertData( (short)(stringRsp & (short)0x00FF),jarRsp,2);
            }
          else if ( respDevice == 250 ) //HVAC
            {
            // Port 0 of device 250 carries the system block. Ports 1 and 2 both carry the two
            // cooling units, and ports 3 and 4 the two free cooling blocks.
            if ( respPort == 0 )
              {
              uiPbtHvacSystemInitialized                      = charsToIntegerLH(50);
              copyString(cPbtHvacSystemDescription,52);
              uiPbtHvacSystemControl                  = charsToIntegerLH(85);
              uiPbtHvacUnits                          = charsToIntegerLH(87);   //how many cooling units
              uiPbtHvacLeadUnit                       = charsToIntegerLH(89);   //Lead cooling units
              uiPbtHvacFreeCoolingUnits               = charsToIntegerLH(91);
              uiPbtHvacCompressorRestartDelay         = charsToIntegerLH(93);
              uiPbtHvacTemperatureSamplingInterval    = charsToIntegerLH(95);
              uiPbtHvacLeadLagInterval                = charsToIntegerLH(97);
              iPbtHvacStartCooling                    = charsToIntegerLH(99);
              iPbtHvacStopCooling                     = charsToIntegerLH(101);
              iPbtHvacStartHeating                    = charsToIntegerLH(103);
              iPbtHvacStopHeating                     = charsToIntegerLH(105);
              uiPbtHvacControlAlgorithm               = charsToIntegerLH(107);
              uiPbtHvacFreeCoolingTemperature         = charsToIntegerLH(109); //low outside temperature for free cooling to be enabled
              uiPbtHvacTemperatureChange              = charsToIntegerLH(111);
              uiPbtHvacSystemStatus                   = charsToIntegerLH(150);
              iPbtHvacIndoorTemperature               = charsToIntegerLH(152);
              iPbtHvacOutdoorTemperature              = charsToIntegerLH(154);
              uiPbtHvacFireAlarmStatus                = charsToIntegerLH(156);
              uiPbtHvacIndoorHumidity                 = charsToIntegerLH(158);
              uiPbtHvacOutdoorHumidity                = charsToIntegerLH(160);
              uiPbtHvacRuntimeReset                   = charsToIntegerLH(162);
              uiPbtHvacIndoorTempSensorStatus         = charsToIntegerLH(164);
              uiPbtHvacOutdoorTempSensorStatus        = charsToIntegerLH(170);
              uiPbtHvacStateVariable                  = charsToIntegerLH(180);
              PbtHvacSystemStatusAlarm                = resp[286];
              PbtHvacFireAlarmStatusAlarm             = resp[287];
              PbtHvacIndoorHumidityAlarm              = resp[288];
              PbtHvacIndoorTemperatureAlarm           = resp[289];
              targetInitialized = charsToInteger(290);
              }
            else if ( respPort == 1 || respPort == 2 ) //Cooling Unit
              {
              // Unit 1 starts at offset 50 and unit 2 at 175, both stored in HVAC system slot 1; i
              // is the counter shared by the whole method.
              int k=50; //first unit

                for (i=1; i<=2; i++)
                {
                uiPbtHvacUnitInitialized[1][i]                  = charsToIntegerLH(k+0);
                copyString(cPbtHvacUnitDescription[1][i],k+2);
                ulPbtHvacUnitCompressorRuntime[1][i]            = charsToLong(k+35);
                ulPbtHvacUnitHeaterRuntime[1][i]                = charsToLong(k+39);
                ulPbtHvacUnitBlowerRuntime[1][i]                = charsToLong(k+43);
                uiPbtHvacUnitInitialAirflow[1][i]               = charsToIntegerLH(k+47);
                ulPbtHvacUnitDamperOpentime[1][i]                = charsToLong(k+49);
                ucPbtHvacUnitDamperEnable[1][i]                = resp[k+53];
                uiPbtHvacUnitStatus[1][i]                       = charsToIntegerLH(k+60);
                ucPbtHvacUnitLeadLagStatus[1][i]                = resp[k+62];
                uiPbtHvacUnitCompressorStatus[1][i]             = charsToIntegerLH(k+63);
                ulPbtHvacUnitCompressorTimeUntilRestart[1][i]    = charsToLong(k+65);
                uiPbtHvacUnitHeaterStatus[1][i]                 = charsToIntegerLH(k+69);
                uiPbtHvacUnitBlowerStatus[1][i]                 = charsToIntegerLH(k+71);
                uiPbtHvacUnitPresentAirflow[1][i]               = charsToIntegerLH(k+85);
                uiPbtHvacUnitCompressorCurrent[1][i]            = charsToIntegerLH(k+87);
                iPbtHvacUnitAirflowChange[1][i]                 = charsToIntegerLH(k+89);
                uiPbtHvacUnitDamperStatus[1][i]                 = charsToIntegerLH(k+91);
                ucPbtHvacUnitCompressorControl[1][i]            = resp[k+93];
                ucPbtHvacUnitHeaterControl[1][i]                = resp[k+94];
                ucPbtHvacUnitDamperControl[1][i]                = resp[k+95];
                uiPbtHvacUnitHeaterCurrent[1][i]                = charsToIntegerLH(k+104);
                uiPbtHvacUnitBlowerCurrent[1][i]                = charsToIntegerLH(k+106);
                ucPbtHvacUnitBlowerControl[1][i]                = resp[k+108];
                uiPbtHvacUnitSupplyAirTemp[1][i]                = charsToIntegerLH(k+109);
                uiPbtHvacUnitDamperSwitch[1][i]                 = charsToIntegerLH(k+111);
                PbtHvacUnitCompressorStatusAlarm[1][i]          = resp[k+121];
                PbtHvacUnitHeaterStatusAlarm[1][i]              = resp[k+122];
                PbtHvacUnitBlowerStatusAlarm[1][i]              = resp[k+123];
                PbtHvacUnitDamperStatusAlarm[1][i]              = resp[k+124];
                k = 175;  //for 2nd unit
                }
              }
            else if ( respPort == 3 || respPort ==4 ) //Free Cooling for first 2 units
              {
              // Free cooling block 1 sits at offset 50 and block 2 at 150, with the same inner
              // layout shifted by 100.
              uiPbtHvacFreeCoolingInitialized[1][1]              = charsToIntegerLH(50);
              copyString(cPbtHvacFreeCoolingDescription[1][1],52);
              ulPbtHvacFreeCoolingRuntime[1][1]            = charsToLong(85);
              uiPbtHvacFreeCoolingInitialAirflow[1][1]              = charsToIntegerLH(87);
              uiPbtHvacFreeCoolingStatus[1][1]              = charsToIntegerLH(100);
              uiPbtHvacFreeCoolingPresentAirflow[1][1]              = charsToIntegerLH(106);
              iPbtHvacFreeCoolingAirflowChange[1][1] = charsToIntegerLH(108);
              ucPbtHvacFreeCoolingControl[1][1]      = resp[110];
              PbtHvacFreeCoolingStatusAlarm[1][1]    = resp[149];
              uiPbtHvacFreeCoolingInitialized[1][2]              = charsToIntegerLH(150);
              copyString(cPbtHvacFreeCoolingDescription[1][2],152);
              ulPbtHvacFreeCoolingRuntime[1][2]            = charsToLong(185);
              uiPbtHvacFreeCoolingInitialAirflow[1][2]              = charsToIntegerLH(187);
              uiPbtHvacFreeCoolingStatus[1][2]              = charsToIntegerLH(200);
              uiPbtHvacFreeCoolingPresentAirflow[1][2]              = charsToIntegerLH(206);
              iPbtHvacFreeCoolingAirflowChange[1][2] = charsToIntegerLH(208);
              ucPbtHvacFreeCoolingControl[1][2]      = resp[210];
              PbtHvacFreeCoolingStatusAlarm[1][2]    = resp[249];
              }
            }
          else if ( respGroup > 0 )
            GetCellMetrixData(respGroup, respTemp);
          else if ( respDevice >= 111 && respDevice <= 146 ) // remote device response
            {
            // Slot for this device in the 29-entry unit arrays, as rim.getDeviceIndex reports it.
            // Port 0 replies fill unit-level data; other ports fill an input or an output.
            int device = rim.getDeviceIndex(respDevice);
            if ( respPort == 0 ) // it's a rim
              {
              // Unit-level decoding. Polls and errors are 4-byte values and the rest 16-bit. The
              // alarm words at 294 to 299 are stored last, for every device type.
              pbtRaUnitControl[device] = resp[52];
              pbtRaUnitTemperature[device] = charsToIntegerLH(100);
              pbtRaUnitHumidity[device] = charsToIntegerLH(102);
              pbtRaUnitAcVoltage[device] = charsToIntegerLH(104);
              pbtRaUnitBusVoltage[device] = charsToInteger(106);
              pbtRaUnitPolls[device] = charsToLong(110);
              pbtRaUnitErrors[device] = charsToLong(114);
              ucPbtRaSummaryAlarmStatus[device] = resp[124];
              copyString(RimFirmwareVersion[device],150);
              copyString(RimHardwareVersion[device],186);
              RIMpbtEntityComStatus[device] = charsToIntegerLH(222);
              RIMpbtEntityComStatusAlarm[device] = charsToIntegerLH(224);
              RIMpbtEntityCompositeStatus[device] = charsToIntegerLH(226);
              RIMpbtEntityCompositeStatusAlarm[device] = charsToIntegerLH(228);
              copyString(RemEntPhysicalAlias[device],230);
              targetInitialized = charsToInteger(284);
              TotalPollCount = charsToInt32(286);
              TotalErrorCount = charsToInt32(290);
              uiBSTotalPollCount = charsToInt32(320);
              uiBSTotalErrorCount = charsToInt32(324);

              if ( respDevice >= 131 && respDevice <= 136 )
                {
                // FCS
                ucPbtRaFcsFloatCurrentPolarity[respDevice-130] = resp[306];
                // Devices 131 to 136 also carry current polarity, ripple control and float sensor
                // status, stored at device number minus 130.
                ucPbtRaFcsDischargeCurrentPolarity[respDevice-130] = resp[307];
                ucPbtRaFcsRippleMeasurementControl[respDevice-130] = resp[371];
                uiPbtRaFcsFloatSensorStatus[respDevice-130] = charsToInteger(372);
                ucPbtRaFcsFloatSensorStatusAlarm[respDevice-130] = resp[400];
                }
              else if ( respDevice >= 141 && respDevice <= 146 )
                {
                // UGM
                iPbtRaUgmV1Voltage[respDevice-140] = charsToInteger(348);
                // Devices 141 to 146 carry voltages, trouble words and their alarms, stored at
                // device number minus 140.
                iPbtRaUgmV2Voltage[respDevice-140] = charsToInteger(350);
                iPbtRaUgmV3Voltage[respDevice-140] = charsToInteger(352);
                iPbtRaUgmDifferentialVoltage[respDevice-140] = charsToInteger(354);
                iPbtRaUgmCommonModeVoltage[respDevice-140] = charsToInteger(356);
                iPbtRaUgmReferenceError[respDevice-140] = charsToInteger(358);
                uiPbtRaUgmTrouble[respDevice-140] = charsToInteger(360);
                uiPbtRaUgmTroubleHints[respDevice-140] = charsToInteger(362);
                iPbtRaUgmVirtualString[respDevice-140] = resp[364];
                iPbtRaUgmVirtualStringVoltage[respDevice-140] = charsToInteger(366);
                iPbtRaUgmDifferentialVoltageAlarm[respDevice-140] = charsToInteger(380);
                iPbtRaUgmCommonModeVoltageAlarm[respDevice-140] = charsToInteger(382);
                iPbtRaUgmReferenceErrorAlarm[respDevice-140] = charsToInteger(384);
                uiPbtRaUgmTroubleAlarm[respDevice-140] = charsToInteger(386);
                }
               pbtRaUnitTemperatureAlarm[device] = charsToIntegerLH(294);
               pbtRaUnitHumidityAlarm[device] = charsToIntegerLH(296);
               pbtRaUnitAcVoltageAlarm[device] = charsToIntegerLH(298);
              }
            else if ( respDevice >= 111 && respDevice <= 118 ) // CSB
              {
              // An input outside 1 to 7, or a device index outside 1 to 29, returns 1 with nothing
              // stored. This also skips the acknowledgement check, so a pending update stays
              // pending.
              int input = respPort;
              if ( input <= 0 || input > 7 )
                return 1;
              if ( device <= 0 || device > 29 )
                return 1;

              // An input reply holds the mode, threshold and the slope multiply/divide and
              // offset/denominator pairs, then four 32-byte text slots at 66, 102, 138 and 174,
              // then the live state and values.
              pbtRaInputMode[device][input] = charsToIntegerLH(52);
              pbtRaInputDigitalThreshold[device][input] = charsToIntegerLH(54);
              pbtRaInputAnalogSlopeMultiply[device][input] = charsToIntegerLH(56);
              pbtRaInputAnalogSlopeDivide[device][input] = charsToIntegerLH(58);
              pbtRaInputAnalogOffset[device][input] = charsToIntegerLH(60);
              pbtRaInputAnalogOffsetDenominator[device][input] = charsToIntegerLH(62);
              pbtRaInputAnalogDecimalPlaces[device][input] = charsToIntegerLH(64);
              copyString(pbtRaInputText[device][input],66);
              copyString(pbtRaInputLowText[device][input],102);
              copyString(pbtRaInputHighText[device][input],138);
              copyString(pbtRaInputAnalogUnits[device][input],174);
              pbtRaInputDigitalState[device][input] = charsToIntegerLH(250);
              pbtRaInputAnalogRawValue[device][input] = charsToIntegerLH(252);
              pbtRaInputAnalogValue[device][input] = charsToIntegerLH(254);
              pbtRaInputDigitalStateAlarm[device][input][1] = charsToIntegerLH(290);
              pbtRaInputDigitalStateAlarm[device][input][2] = charsToIntegerLH(292);
              pbtRaInputDigitalStateAlarm[device][input][0] = charsToIntegerLH(294);
              pbtRaInputAnalogValueAlarm[device][input] = charsToIntegerLH(296);
              }
            else if ( respDevice >= 121 && respDevice <= 128 ) // RCB
              {
              // Outputs 1 to 5 and device indexes 1 to 29 pass this check. Otherwise 1 is returned
              // with nothing stored and the acknowledgement check skipped.
              int output = respPort;
              if ( output <= 0 || output > 5 )
                return 1;
              if ( device <= 0 || device > 29 )
                return 1;

              pbtRaOutputType[device][output] = charsToIntegerLH(52);
              // The mode is read as a 4-byte value; the other numbers are 16-bit.
              pbtRaOutputMode[device][output] = charsToLong(54);
              copyString(pbtRaOutputText[device][output],58);
              copyString(pbtRaOutputState1Text[device][output],94);
              copyString(pbtRaOutputState2Text[device][output],130);
              pbtRaOutputRequestedState[device][output] = charsToIntegerLH(166);
              pbtRaOutputPresentState[device][output] = charsToIntegerLH(210);
              copyString(pbtRaOutputPresentStateText[device][output],214);
              }
            }
          else if ( respString == 0 && respBattery == 0 ) // it's a "stats" poll, because no string or battery was requested
            {
            if ( resp[50] != 0 || resp[51] != 0 || resp[52] != 0 ) //only decode when the controller returned data
              {
              // Bytes 50 to 55 are the six MAC bytes, so a stats reply whose first three are all
              // zero is ignored.
              for ( i=0; i<6; i++)
                MACaddress[i] = unsignedByteToInt(resp[50+i]);
              copyString(SiteName,56);
              copyString(SC4Version,98);
              discovering = resp[117];
              TotalBatterySensors = charsToInteger(118);
              batteryStrings = resp[120];
              batteriesPerString = resp[121];
              HvApplication = resp[122];
              if ( resp[123] != 0 ) presentPort = resp[123]; //Do not update when zero
              pbtBatMeasurementInterval = charsToInteger(126);
              pbtBatStrings = charsToInteger(128);
              copyString(SiteLocation,132);
              pbtBatEventLoggingControl = resp[168];
              pbtBatEnableVirtualStrings = resp[170];
              pbtBatEnablePhysicalStringDisplay = resp[171];
              SiteOutputControl[0] = charsToLong(172);
              SiteOutputControl[1] = charsToLong(176);
              SiteOutputControl[2] = charsToLong(180);
              SiteOutputControl[3] = charsToLong(184);
              ucPbtHvacDisabled = resp[189];
              copyString(SiteNotes,192);
              ucPbtBatVirtualStringArrow = resp[392];
              pbtBatTemperature = charsToInteger(396);
              ucDisableEthReset = resp[440];
              FlashDriveStatusAlarm = resp[441];
              usPbtCellMetrixActivated = CharsToShort(442);
              ucPbtCellMetrixAlarmAnnunciator = resp[444];
              FlashDriveStatus = charsToInteger(445);
              usPbtCellMetrixSystemControl = CharsToShort(447);
              RemAlarms = resp[449];
              // Both strings are unpacked by Decode with the same flag word, taken from bytes 115
              // and 116.
              Decode(Web1,450,charsToUnsignedInteger(115));
              Decode(Web2,470,charsToUnsignedInteger(115));
              }
            }
          else if ( respString == 0 && respBattery == 1 ) // it's a "system" poll, because only jar was requested
            {
            // System reply: alarm time, clock and sensor group status, drive and log counters,
            // network settings as text and as numbers, reset fields, and an upload block at 420.
            MinimumAlarmTime = charsToLong(50);
            MinimumAlarmTime = MinimumAlarmTime/1000;
            targetInitialized = charsToInteger(54);
            SiteControllerTime = charsToLong(58);
            ucPbtBatVirtualStringArrow = resp[62];

            usPbtCellMetrixSystemStatus = CharsToShort(63);
            usPbtCellMetrixSystemStatusAlarm = resp[65];
            usFreeDriveSpace = CharsToShort(66);
            usFreeThumbDriveSpace = CharsToShort(68) ;
            ucFreeDriveSpaceAlarm = resp[70];
            usGoodLogFiles = CharsToShort(72) ;
            usBadLogFiles = CharsToShort(74) ;
            uiBSTotalPollCount = charsToInt32(76);
            uiBSTotalErrorCount = charsToInt32(80);
            uiWatchdogResetCount = charsToInt32(84);
            uiProcessCrashes = charsToInt32(88);
            copyString(cIpv4Ip,160);
            copyString(cIpv4Gw,180);
            copyString(cIpv4Nm,200);
            copyString(linuxVersion,220);
            cControllerSetup = resp[339];
            iIpv4Ip = charsToLong(340);
            iIpv4Gw = charsToLong(344);
            iIpv4Nm = charsToLong(348);
            bUpdateIpv4 = resp[352];
            iControllerReset = charsToLong(353);
            bIpv4NewDHCP = resp[357];
            bIpv4DHCP = resp[358];
            copyString(SC4time,300);
            // The upload block replaces the upload fields only when its target word at 424 is
            // nonzero.
            GetUploadData(420); //upload response
            }
          else if ( respBattery == 0 && respString >= 1 && respString <= 6 )
            {
            // String reply. Some fields use ref + n and others an absolute offset, but both count
            // from the start of resp. The area from 421 on carries bank totals, alarm bytes and
            // site-wide values.
            int ref = 50;

            sPbtBatStringInitialized[respString] = CharsToShort(50);
            pbtBatStringBatteries[respString] = charsToInteger(52);
            pbtBatStringType[respString] = charsToInteger(54);
            copyString(pbtBatStringName[respString],58);
            ucPbtBatStringCommunicationsOption[respString] = resp[91];
            ucPbtBatStringPrimaryRadio[respString] = resp[92];
            pbtBatStringEqualizationControl[respString] = resp[93];
            pbtBatStringPolarityControl[respString] = resp[98];
            pbtBatStringVirtualString[respString] = resp[99];
            pbtBatStringDischargeEvents[respString] = charsToInteger(100);
            pbtBatStringPeriodicLoggingControl[respString] = resp[104];
            pbtBatStringDischargeLoggingControl[respString] = resp[105];

           pbtBatStringDischargeThreshold[respString] = charsToInteger(106);

            pbtBatStringDischargeTimeout[respString] = charsToInteger(108);

            ucPbtBatStringRepeaterRadio[respString] = resp[110];
           ucPbtBatStringRemoteRadio[respString] = resp[111];
           ucPbtBatStringRemoteRadioDriver[respString] = resp[112];

            ucPbtBatStringJarsPerSubString[respString] = resp[114];
            ucPbtBatStringSubStringsPerString[respString] = resp[115];
            copyString(cPbtBatStringBatteryModelName[respString],ref+66);
            ubPbtBatStringBatteryWarrantyPeriod[respString] = resp[ref+99];
            uiPbtBatStringBatteryInstallDate[respString] = charsToLong(ref+100);
            uiPbtBatStringBatteryManufactureDate[respString] = charsToLong(ref+104);
            ucPbtBatStringDiscovery[respString] = resp[ref+108];
            ucPbtBatStringDischargeCurrentRim[respString] = resp[ref+109];
            ucPbtBatStringDischargeCurrentInput[respString] = resp[ref+110];
            ucPbtBatStringDischargeCurrentPolarity[respString] = resp[ref+111];
            pbtBatStringDischargeSecondsTotal[respString] = charsToLong(ref+112);
            ucPbtBatStringBatteryBank[respString] = resp[ref+116];
            copyString(cPbtBatStringBatteryManufName[respString],ref+124);
            pbtBatStringCurrent[respString] = charsToInteger(ref+220);
            pbtBatStringStatus[respString] = charsToInteger(ref+222);
            pbtBatStringVoltage[respString] = charsToInteger(ref+224);
            pbtBatStringMeasurement[respString] = charsToInteger(ref+226);

            pbtBatStringJarVoltageDelta[respString] = charsToInteger(ref+230);
            pbtBatStringNominalVoltage[respString] = charsToInteger(ref+232);

            pbtBatStringDischargeCurrent[respString] = charsToInteger(ref+234);
            pbtBatStringDischargeStatus[respString] = charsToInteger(ref+236);
            pbtBatStringRippleCurrent[respString] = charsToInteger(ref+238);
            copyCharacters(pbtBatStringRippleCurrentTime[respString],ref+240,8);
            pbtBatStringSensorComStatus[respString] = charsToInteger(ref+250);

           sPbtBatStringRippleVoltage[respString] = CharsToShort(ref+252);

           pbtBatStringDischargeTimer[respString] = charsToInteger(ref+260);
            pbtBatStringDischargeControl[respString] = resp[ref+262];
           pbtBatStringCurrentSensorDischarge[respString] = resp[ref+263];
           pbtBatStringSummaryStatus[respString] = resp[ref+272];
            pbtBatStringPolarityChangeInProcess[respString] = resp[ref+274];
           sPbtBatStringHighestTemperature[respString] = CharsToShort(ref+284);
           sPbtBatStringLowestTemperature[respString] = CharsToShort(ref+286);
           cPbtBatStringFcsSensorStatus[respString] = resp[ref+292];

          pbtBatStringDischargeSeconds[respString] = charsToLong(ref+296);
          ucPbtBatStringQualityFactor[respString] = resp[ref+302];
          ucPbtBatStringBatSpecFound[respString] = resp[ref+303];

          // Bank totals are stored under the string number, while the quality byte a few
          // statements down goes under the string's bank number.
          sPbtBatBankMeasuredDischargeCurrent[respString] = CharsToShort(421);
          usPbtBatBankTotalAdjustedAmpHours[respString] = CharsToShort(423);
          usPbtBatBankDischargeTime[respString] = CharsToShort(425);
          // The guard keeps a bank number outside 0 to 6, including a negative byte, from indexing
          // the array.
          if ( ucPbtBatStringBatteryBank[respString] >= 0 && ucPbtBatStringBatteryBank[respString] < ucPbtBatBankQuality.length )
            ucPbtBatBankQuality[ucPbtBatStringBatteryBank[respString]] = resp[427];
          usPbtBatBankEstimatedRuntime[respString] = CharsToShort(428);
          usPbtBatBankRemainingRuntime[respString] = CharsToShort(430);
          usPbtBatBankTotalAmpHours[respString] = CharsToShort(432);
          usPbtBatBankTotalEstimatedLoad[respString] = CharsToShort(434);

          pbtBatStringSensorComStatusAlarm[respString] = resp[437];
          pbtBatStringRippleCurrentAlarm[respString] = resp[438];
          pbtBatStringDischargeCurrentAlarm[respString] = resp[439];
          pbtBatStringDischargeStatusAlarm[respString] = resp[440];
          pbtBatStringJarVoltageDeltaAlarmStatus[respString] = resp[441];
          FlashDriveStatusAlarm = resp[443];
          pbtBatStringVoltageAlarm[respString] = resp[444];
          pbtBatStringCurrentAlarm[respString] = resp[445];
          stringPolarity[respString] = charsToInteger(446);
          presentBattery = resp[448]; if ( resp[449] != 0 ) presentPort = resp[449]; //Do not update when zero
          ucPbtBatVirtualStringArrow = resp[450];
          // FlashDriveStatus is only taken from a string reply whose string type is nonzero.
          if ( pbtBatStringType[respString] != 0 )
                FlashDriveStatus = charsToInteger(451);

           discovering = resp[455];
          targetInitialized = charsToInteger(456);
           TotalBatterySensors = charsToInteger(458);
           // Read as an unsigned 32-bit value, so bytes 00 00 00 80 give 2147483648. The virtual
           // string reply reads the same field through charsToLong, which gives -2147483648 for
           // those bytes.
           sysUpTime = FourCharsToJavaLong(460);
           FCSpbtEntityComStatus[respString] = resp[464];
           FCSpbtEntityComStatusAlarm[respString] = resp[465];
           // need to read this directly and store it with the RIM
          int device = rim.getDeviceIndex(respString+130);
          if ( device >= 0 && device < pbtRaUnitBusVoltage.length )
           pbtRaUnitBusVoltage[device] = charsToInteger(470);
           // Stored under the string number, which is the same slot that devices 131 to 136 use as
           // device number minus 130.
           ucPbtRaFcsRippleMeasurementControl[respString] = resp[480];

         // Device 140 + n, so 142 for string 2, receives the composite alarm word.
         device = rim.getDeviceIndex(respString+140);
          if ( device >= 0 && device < RIMpbtEntityCompositeStatusAlarm.length )
          RIMpbtEntityCompositeStatusAlarm[device] = charsToInteger(490);
            }
          else if ( respBattery == 0 && vString > 0 )
            {
            // Virtual string reply, laid out like a string reply but with several fields at
            // different offsets.
            int ref = 50;
                 // Only 1 to 32 are stored. Other numbers, such as 33 from 'a', only print
                 // diagnostics.
                 if ( vString > 0 && vString <= 32 )
                   {
                  pbtBatVirtualStringBatteries[vString] = charsToInteger(52);
                  pbtBatVirtualStringType[vString] = charsToInteger(54);
                  copyString(pbtBatVirtualStringName[vString],58);
                  pbtBatVirtualStringEqualizationControl[vString] = resp[92];
                  pbtBatVirtualStringPolarityControl[vString] = resp[93];
                  pbtBatVirtualStringDischargeEvents[vString] = charsToInteger(98);

                  pbtBatVirtualStringPeriodicLoggingControl[vString] = resp[102];
                  pbtBatVirtualStringDischargeLoggingControl[vString] = resp[103];

                  pbtBatVirtualStringDischargeThreshold[vString] = charsToInteger(104);
                  pbtBatVirtualStringDischargeTimeout[vString] = charsToInteger(106);

                  pbtBatVirtualStringCurrentSensor[vString] = resp[108];
                  ucPbtBatVirtualStringParentString[vString] = resp[109];
                  ucPbtBatVirtualStringSubstringNumber[vString] = resp[110];
                  ucPbtBatVirtualStringParentStartingJar[vString] = resp[111];
                  pbtBatVirtualStringUGM[vString] = resp[112];
                  uiPbtBatVirtualStringEntityID[vString] = charsToInteger(114);

                  copyString(cPbtBatVirtualStringBatteryModelName[vString],ref+66);
                  ubPbtBatVirtualStringBatteryWarrantyPeriod[vString] = resp[ref+99];
                  uiPbtBatVirtualStringBatteryInstallDate[vString] = charsToLong(ref+100);
                  uiPbtBatVirtualStringBatteryManufactureDate[vString] = charsToLong(ref+104);
                  ucPbtBatVirtualStringDischargeCurrentRim[vString] = resp[ref+108];
                  ucPbtBatVirtualStringDischargeCurrentInput[vString] = resp[ref+109];
                  ucPbtBatVirtualStringDischargeCurrentPolarity[vString] = resp[ref+110];
                  pbtBatVirtualStringDischargeSecondsTotal[vString] = charsToLong(ref+112);
                  ucPbtBatVirtualStringBatteryBank[vString] = resp[ref+116];
                  copyString(cPbtBatVirtualStringBatteryManufName[vString],ref+117);
                  pbtBatVirtualStringCurrent[vString] = charsToInteger(ref+220);
                  pbtBatVirtualStringStatus[vString] = charsToInteger(ref+222);
                  pbtBatVirtualStringVoltage[vString] = charsToInteger(ref+224);
                  pbtBatVirtualStringMeasurement[vString] = charsToInteger(ref+226);
                  pbtBatVirtualStringJarVoltageDelta[vString] = charsToInteger(ref+230);
                  pbtBatVirtualStringNominalVoltage[vString] = charsToInteger(ref+232);
                  pbtBatVirtualStringDischargeCurrent[vString] = charsToInteger(ref+234);
                  pbtBatVirtualStringDischargeStatus[vString] = charsToInteger(ref+236);
                  pbtBatVirtualStringRippleCurrent[vString] = charsToInteger(ref+238);
                  copyCharacters(pbtBatVirtualStringRippleCurrentTime[vString],ref+240,8);
                  pbtBatVirtualStringDischargeControl[vString] = resp[ref+249];
                  pbtBatVirtualStringSensorComStatus[vString] = charsToInteger(ref+250);
                  pbtBatVirtualStringDischargeTimer[vString] = charsToInteger(ref+254);
                  pbtBatVirtualStringCurrentSensorDischarge[vString] = resp[ref+260];
                  pbtBatVirtualStringSummaryStatus[vString] = resp[ref+262];
                  pbtBatVirtualStringDischargeSeconds[vString] = charsToLong(ref+284);

                  // The reported row plus 1. Unless that gives 0 (a raw -1), the highest active
                  // string becomes row plus 1, so a raw 4 gives row 5 and string 6.
                  sVirtualStringsHighestActiveRow =
                    (short)(CharsToShort(435)+1);
                  if ( sVirtualStringsHighestActiveRow != 0 )
                    sVirtualStringsHighestActiveString = (short)(sVirtualStringsHighestActiveRow+1);

                  pbtBatVirtualStringSensorComStatusAlarm[vString] = resp[437];
                  pbtBatVirtualStringRippleCurrentAlarm[vString] = resp[438];
                  pbtBatVirtualStringDischargeCurrentAlarm[vString] = resp[439];
                  pbtBatVirtualStringDischargeStatusAlarm[vString] = resp[440];
                  pbtBatVirtualStringJarVoltageDeltaAlarmStatus[vString] = resp[441];
                  pbtBatVirtualStringVoltageAlarm[vString] = resp[444];
                  pbtBatVirtualStringCurrentAlarm[vString] = resp[445];
                  presentBattery = resp[448]; if ( resp[449] != 0 ) presentPort = resp[449]; //Do not update when zero
                  ucPbtBatVirtualStringArrow = resp[450];
                  if ( pbtBatVirtualStringType[vString] != 0 )
                        FlashDriveStatus = charsToInteger(451);
                  discovering = resp[455];
                  TotalBatterySensors = charsToInteger(458);
                  sysUpTime = charsToLong(460);
                  FCSpbtVirtualEntityComStatus[vString] = resp[464];
                  FCSpbtVirtualEntityComStatusAlarm[vString] = resp[465];
                  // need to read this directly and store it with the RIM
                  int device = rim.getDeviceIndex(pbtBatVirtualStringCurrentSensor[vString]+130);
                  if ( device >= 0 && device < pbtRaUnitBusVoltage.length && device < pbtRaUnitControl.length )
                    {
                    pbtRaUnitBusVoltage[device] = charsToInteger(470);
                    pbtRaUnitControl[device] = charsToInteger(480);
                    }
                   }
                 else
                   {
                   System.out.println("DEBUG - XPortComm.GetPsData() From SC4 - stringRsp "+stringRsp+", jarRsp "+jarRsp+", vStringRsp "+resp[48]);
                   System.out.println("DEBUG - XPortComm.GetPsData() vString Out of Range ERROR, vString="+vString+", respString="+respString);
                   }
              }
          else if ( respString >= 1 && respString <= 6 && respBattery >= 1 && respBattery <= 40 ) //response from REQUEST BATTERY
            {
            // Jar reply: the jar fields, an upload block at 400, then the present battery and port
            // at 490 and 491 and discovery at 492.
            GetJarData(respString,respBattery);
            GetUploadData(400);
            presentBattery = resp[490]; if ( resp[491] != 0 ) presentPort = resp[491]; //Do not update when zero
            discovering = resp[492];
            }

        // 100 at offset 49 acknowledges the update. Until then updateOperation stays set and the
        // same request rides on every later command.
        if ( resp[ACK] == 100 )
          updateOperation = 0; //zero after response

    // 1 means a reply arrived and was handled, whether or not any decoder matched it.
    return 1;

    }

/**
 * Copies one jar's block into the [string][jar] arrays, with offsets counted from 50. Counts and
 * some flags are read unsigned, the time fields are 8 raw bytes for ConvertDateAndTimeToText, and
 * the four alarm bytes sit at 480 to 483.
 */
private void GetJarData(short respString, short respBattery) {

	int offset = 50; //response data begins after a 50 byte header
	// A string outside 1 to 6 or a jar outside 1 to 40 stores nothing.
	if(respString > 6 || respBattery > 40) return;
	if(respString < 1 || respBattery < 1) return;
	pbtBatBatterySensorControl[respString][respBattery] = charsToInteger(offset + 2);
	pbtBatBatterySensorLedControl[respString][respBattery] = charsToInteger(offset + 4);
	copyString(pbtBatBatteryName[respString][respBattery], offset + 8);
	pbtBatBatteryCellInitialAdmittance[respString][respBattery] =
			charsToInteger(offset + 44);
	copyCharacters(pbtBatBatteryInitialAdmittanceTime[respString][respBattery], offset + 48, 8);
	pbtBatBatteryMeasuredConductance[respString][respBattery] = charsToInteger(offset + 62);
	pbtBatBatterySpuriousResistance[respString][respBattery] = charsToInteger(offset + 64);
	// Unsigned reads give 0 to 65535, while the signed charsToInteger reads give -32768 to 32767.
	pbtBatBatteryCalibrationFlags[respString][respBattery] = charsToUnsignedInteger(offset + 66);
	pbtBatBatterySensorHardwareVersion[respString][respBattery] = charsToInteger(offset + 68);
	ucPbtBatJarWirelessAdmitMeasurementControl[respString][respBattery] = resp[offset + 70];
	pbtBatBatterySensorAddress[respString][respBattery] = charsToLong(offset + 72);
	// Replaces the 0x7D64 start value the constructor set.
	pbtBatJarCellAdmittance[respString][respBattery] = charsToUnsignedInteger(offset + 80);
	pbtAdmittanceErrorCode[respString][respBattery] = charsToUnsignedInteger(offset + 82);
	copyCharacters(pbtBatJarAdmittanceTime[respString][respBattery], offset + 84, 8);
	pbtBatBatterySensorStatus[respString][respBattery] = charsToInteger(offset + 140);
	pbtBatBatteryVoltage[respString][respBattery] = charsToInteger(offset + 142);
	pbtBatBatteryTemperature[respString][respBattery] = charsToInteger(offset + 144);
	pbtBatBatteryCellConductanceChange[respString][respBattery] = charsToInteger(offset + 146);
	pbtBatBatterySensorVersion[respString][respBattery] = charsToInteger(offset + 148);
	pbtBatBatteryElectrolyteLevel[respString][respBattery] = charsToInteger(offset + 156);
	pbtBatJarType[respString][respBattery] = resp[offset + 158];
	pbtBatBatteryErrors[respString][respBattery] = charsToUnsignedInteger(offset + 160);
	pbtBatBatteryMeasurementDelayed[respString][respBattery] = charsToInteger(offset + 162);
	pbtBatBatteryVoltageHiRes[respString][respBattery] = charsToInteger(offset + 164);
	pbtBatBatteryPolls[respString][respBattery] = charsToUnsignedInteger(offset + 166);
	sPbtBatJarRippleVoltage[respString][respBattery] = CharsToShort(offset + 168);
	ucPbtBatJarAdmittanceRetries[respString][respBattery] = resp[offset + 170];
	pbtBatBatteryEqualizationStatus[respString][respBattery] = resp[offset + 180];
	pbtBatJarEqualizationCurrent[respString][respBattery] = resp[offset + 181];
	ucPbtBatJarTemperatureMeasurementStatus[respString][respBattery] = resp[offset + 182];
	ucPbtBatJarElectrolyteCalibrationControl[respString][respBattery] = resp[offset + 183];
	ucPbtBatJarWirelessAdmitMeasurementStatus[respString][respBattery] = resp[offset + 188];
	ucPbtBatJarTimeSinceTempMeasurement[respString][respBattery] = charsToInteger(offset + 190);
	dischargeSecondsPerHour[respString][respBattery] = charsToInteger(offset + 192);
	System.out.println("DEBUG - XPortComm.GetPsData() jar " + respBattery +
			" dischargeSecondsPerHour " + dischargeSecondsPerHour[respString][respBattery]);
	dischargeSeconds[respString][respBattery] = charsToInteger(offset + 194);
	usPbtBatJarPhysicalStringNumber[respString][respBattery] = charsToInteger(offset + 196);
	usPbtBatJarPhysicalJarNumber[respString][respBattery] = charsToInteger(offset + 198);
	usPbtBatJarVirtualStringEntityID[respString][respBattery] = CharsToShort(offset + 200);
	copyCharacters(pbtBatBatteryTemperatureTime[respString][respBattery], offset + 208, 8);
	pbtBatBatteryVoltageAlarm[respString][respBattery] = resp[offset + 430];
	pbtBatBatteryTemperatureAlarm[respString][respBattery] = resp[offset + 431];
	pbtBatBatteryCellConductanceChangeAlarm[respString][respBattery] = resp[offset + 432];
	pbtBatBatteryElectrolyteLevelAlarm[respString][respBattery] = resp[offset + 433];

}

/**
 * Fills one jar's birth certificate data from a 0x71xx reply (part 1) or a 0x72xx reply (part 2).
 * Part 1 offsets count from 50, text fields are 32-byte slots read by copyString, and every 8-byte
 * time or interval is multiplied by 1000 before it is stored.
 */
private void GetBirthCertData(short respString, short respJar, int part)
{
	int offset = 50; //response data begins after a 50 byte header

	if(respString > 6 || respJar > 40) return;
	if(respString < 1 || respJar < 1) return;
	// A part other than 1 or 2 stores nothing; getPsData only passes 1 and 2.
	if(part == 1)
	{
		sPbtBatJarSensorHWversion[respString][respJar] = CharsToShort(offset + 4);
		sPbtBatJarSensorFWversion[respString][respJar] = CharsToShort(offset + 6);
		// EightCharsToJavaLong reads 8 bytes low byte first, so the whole 64-bit value is kept.
		lPbtBatJarSensorBirthAddress[respString][respJar] = EightCharsToJavaLong(offset + 8); //actually java long value
		copyString(cPbtBatJarSensorBirthModel[respString][respJar], offset + 16);
		lPbtBatJarBirthday[respString][respJar] = EightCharsToJavaLong(offset + 48) * 1000; //actually java long value
		copyString(cPbtBatJarBirthLocation[respString][respJar] , offset + 56);
		copyString(cPbtBatJarOperatorName[respString][respJar], offset + 88);
		lPbtBatJarDeviceMAC[respString][respJar] = EightCharsToJavaLong(offset + 120); //actually java long value
		copyString(cPbtBatJarDeviceVersion[respString][respJar], offset + 128);
		copyString(cPbtBatJarSerialNumber[respString][respJar], offset + 144);
		copyString(cPbtBatJarModelNumber[respString][respJar], offset + 176);
		sPbtBatJarBirthAdmittance[respString][respJar] = CharsToShort(offset + 208);
		sPbtBatJarBirthVoltage[respString][respJar] = CharsToShort(offset + 210);
		sPbtBatJarBirthTemperature[respString][respJar] = CharsToShort(offset + 212);
		copyString(cPbtBatJarBirthInfo[respString][respJar], offset + 216);
		copyString(cPbtBatJarBirthNotes[respString][respJar], offset + 248);
		lPbtBatJarFirstControllerComDate[respString][respJar] =
				EightCharsToJavaLong(offset + 288) * 1000; //actually java long value
		lPbtBatJarLastControllerComDate[respString][respJar] =
				EightCharsToJavaLong(offset + 296) * 1000; //actually java long value
		lPbtBatJarLastFwUploadDate[respString][respJar] =
				EightCharsToJavaLong(offset + 304) * 1000; //actually java long value
		lPbtBatJarAdmittanceInterval[respString][respJar] = EightCharsToJavaLong(offset + 320) * 1000; //actually java long value
		lPbtBatJarVoltageInterval[respString][respJar] = EightCharsToJavaLong(offset + 328) * 1000; //actually java long value
		sPbtBatJarLowVoltageThreshold[respString][respJar] = CharsToShort(offset + 336);
		sPbtBatJarVoltageHystersis[respString][respJar] = CharsToShort(offset + 338);
		sPbtBatJarTemperatureHystersis[respString][respJar] = CharsToShort(offset + 340);
		sPbtBatJarAdmittanceHystersis[respString][respJar] = CharsToShort(offset + 342);
		copyString(cPbtBatJarRepairInfo[respString][respJar], offset + 344);
	} else if(part == 2)
	{
		// Part 2 counts from -326, so offset + 380 reads from byte 54 and offset + 544 from byte
		// 218.
		offset = -326;
		sPbtBatJarMaxVoltage[respString][respJar] = CharsToShort(offset + 380);
		sPbtBatJarMinVoltage[respString][respJar] = CharsToShort(offset + 382);
		lPbtBatJarMaxVoltageTime[respString][respJar] = EightCharsToJavaLong(offset + 384)  * 1000; //actually java long value
		lPbtBatJarMinVoltageTime[respString][respJar] = EightCharsToJavaLong(offset + 392) * 1000; //actually java long value
		lPbtBatJarMaxVoltageDuration[respString][respJar] =
				EightCharsToJavaLong(offset + 400) * 1000; //actually java long value
		lPbtBatJarMinVoltageDuration[respString][respJar] =
				EightCharsToJavaLong(offset + 408) * 1000; //actually java long value

		// The reads are not in offset order: the temperature limits at 122 and 124 come after the
		// times at 90 to 121.
		sPbtBatJarMaxTemperature[respString][respJar] = CharsToShort(offset + 448);
		sPbtBatJarMinTemperature[respString][respJar] = CharsToShort(offset + 450);
		lPbtBatJarMaxTemperatureTime[respString][respJar] = EightCharsToJavaLong(offset + 416) * 1000; //actually java long value
		lPbtBatJarMinTemperatureTime[respString][respJar] = EightCharsToJavaLong(offset + 424) * 1000; //actually java long value
		lPbtBatJarMaxTemperatureDuration[respString][respJar] =
				EightCharsToJavaLong(offset + 432) * 1000; //actually java long value
		lPbtBatJarMinTemperatureDuration[respString][respJar] =
				EightCharsToJavaLong(offset + 440) * 1000; //actually java long value
		sPbtBatJarMinAdmittance[respString][respJar] = CharsToShort(offset + 452);
		lPbtBatJarMinAdmittanceTime[respString][respJar] = EightCharsToJavaLong(offset + 456) * 1000; //actually java long value
		lPbtBatJarMinAdmittanceDuration[respString][respJar] =
				EightCharsToJavaLong(offset + 464) * 1000; //actually java long value
		lPbtBatJarLoggingDataResetTime[respString][respJar] =
				EightCharsToJavaLong(offset + 536) * 1000; //actually java long value

		lPbtBatJarLastLowVoltageEventTime[respString][respJar] =
				EightCharsToJavaLong(offset + 472) * 1000; //actually java long value
		lPbtBatJarTimeBelowLowVoltageThreshold[respString][respJar] =
				EightCharsToJavaLong(offset + 480) * 1000; //actually java long value
		// A 4-byte count, unlike the 8-byte times around it.
		uiPbtBatJarRepowerCycles[respString][respJar] = charsToInt32(offset + 492);
		lPbtBatJarLastRepoweredTime[respString][respJar] =
				EightCharsToJavaLong(offset + 496) * 1000; //actually java long value

		lPbtBatJarBirthCertReadFromSensor[respString][respJar] =
				EightCharsToJavaLong(offset + 544) * 1000; //actually java long value
	}
}

/**
 * Fills one group's settings and status from a 0x9xxx reply. When respTemp is nonzero it also
 * fills one temperature record from offset 250, and it always ends with the system control and
 * status from 402 and 464. Group fields count from 50.
 */
private void GetCellMetrixData(short respGroup, short respTemp) {
	int offset = 50; //response data begins after a 50 byte header
	// A group number outside 0 to 6 stores nothing.
	if(respGroup < 0 || respGroup >= ucPbtCellMetrixGroupAmbientRimNumber.length) return;
	ucPbtCellMetrixGroupAmbientRimNumber[respGroup] =   resp[offset +   2];
	ucPbtCellMetrixGroupAmbientRimInput[respGroup] =    resp[offset +   3];
	sPbtCellMetrixGroupCriticalEventTemperature[respGroup] =
															CharsToShort(offset +   4);
	sPbtCellMetrixGroupCriticalEventCurrent[respGroup] =
															CharsToShort(offset +   6);
	uiPbtCellMetrixGroupThermalRunawayTime[respGroup] =     charsToIntegerLH(offset +   8);
	sPbtCellMetrixGroupThermalRunawayTemperature[respGroup] =
															CharsToShort(offset +  12);
	sPbtCellMetrixGroupThermalRunawayCurrent[respGroup] =
															CharsToShort(offset +  14);
	uiPbtCellMetrixGroupBatteryAgingTime[respGroup] =
															charsToIntegerLH(offset +  16);
	sPbtCellMetrixGroupBatteryAgingTemperature[respGroup] =
															CharsToShort(offset +  20);
	sPbtCellMetrixGroupBatteryAgingCurrent[respGroup] =
															CharsToShort(offset +  22);
	sPbtCellMetrixGroupFloatBaselineCurrent[respGroup] =
															CharsToShort(offset +  24);
	copyCharacters(cPbtCellMetrixGroupFloatBaselineTime[respGroup],
															(offset +  26), 8);
	// Breaker unit number and output, which CellMetrixStateMachine uses for its last two polls.
	ucPbtCellMetrixGroupBreakerRomNumber[respGroup] =       resp[offset +  52];
	ucPbtCellMetrixGroupBreakerRomOutput[respGroup] =       resp[offset +  53];
	ucPbtCellMetrixGroupEnableBatterySensorDelta[respGroup]=resp[offset +  54];
	ucPbtCellMetrixGroupEnable[respGroup] =                 resp[offset +  55];
	ucPbtCellMetrixGroupPeriodicLoggingControl[respGroup] = resp[offset +  56];
	sPbtCellMetrixGroupAmbientTemperature[respGroup] =	
															CharsToShort(offset +  100);
	usPbtCellMetrixGroupAmbientSensorStatus[respGroup] =	
															CharsToShort(offset +  102);
	uiPbtCellMetrixGroupDischargeEndTime[respGroup] =
															charsToIntegerLH(offset +  104);
	usPbtCellMetrixGroupTimeSinceDischarge[respGroup] =
															CharsToShort(offset +  108);
	usPbtCellMetrixGroupCriticalEventStatus[respGroup] =
															CharsToShort(offset +  110);
	usPbtCellMetrixGroupThermalRunawayStatus[respGroup] =
															CharsToShort(offset +  112);
	usPbtCellMetrixGroupBatteryAgingStatus[respGroup] =
															CharsToShort(offset +  114);
	usPbtCellMetrixGroupRimComStatus[respGroup] =
															CharsToShort(offset +  116);
	sPbtCellMetrixGroupMaximumDeltaTemp[respGroup] =
															CharsToShort(offset +  122);
	usPbtCellMetrixGroupSummarySensorStatus[respGroup] =
															CharsToShort(offset +  124);
	usPbtCellMetrixGroupCurrentSensorStatus[respGroup] =
															CharsToShort(offset +  126);
	usPbtCellMetrixGroupStatus[respGroup] =
															CharsToShort(offset +  128);
	usPbtCellMetrixGroupRomComStatus[respGroup] =
															CharsToShort(offset +  136);
	sPbtCellMetrixMaximumBatterySensorDelta[respGroup] =
															CharsToShort(offset +  140);
	usPbtCellMetrixGroupRimComAlarmStatus[respGroup] =
															CharsToShort(offset +  142);
	ulPbtCellMetrixGroupBatteryAgingStartTime[respGroup] =
															charsToLong(offset +  152);
	usPbtCellMetrixGroupRomComAlarmStatus[respGroup] =
															CharsToShort(offset +  160);

	//zero means no battery or port is reported; keep the previous one
	if(resp[offset + 188] != 0) presentBattery = resp[offset + 188];
	if(resp[offset + 189] != 0) presentPort = resp[offset + 189];

	// 4-byte little-endian value at reply offset 240.
	ulTicks = charsToLong(offset + 190);
	usPbtCellMetrixSystemStatusAlarm = resp[offset + 194];

	ucPbtCellMetrixGroupAmbientTemperatureAlarmStatus[respGroup] = resp[offset + 195];
	ucPbtCellMetrixGroupAmbientSensorAlarmStatus[respGroup] = resp[offset + 196];
	ucPbtCellMetrixGroupBatteryAgingAlarmStatus[respGroup] = resp[offset + 197];
	ucPbtCellMetrixGroupThermalRunawayAlarmStatus[respGroup] = resp[offset + 198];
	ucPbtCellMetrixGroupCriticalEventAlarmStatus[respGroup] = resp[offset + 199];

	// A temperature number of 0 means the reply carries no temperature record.
	if(respTemp != 0) {
		offset = 250;  //offset to top of the temperature struct
	
	//the struct is only read when its initialized marker is present
	if(respTemp > 0 && respTemp < usPbtCellMetrixTemperatureInitialized[respGroup].length
			&& charsToIntegerLH(offset + 0) == 19108)
	{
		// Accepted only for temperatures 1 to 36 whose first word reads 19108; that word is stored
		// as the record's initialized value. A mismatch leaves the whole slot unchanged.
		usPbtCellMetrixTemperatureInitialized[respGroup][respTemp] = CharsToShort(offset + 0); //enum
		ucPbtCellMetrixTemperatureGroupNumber[respGroup][respTemp] = resp[offset + 2];
		ucPbtCellMetrixTemperatureNumber[respGroup][respTemp] = resp[offset + 3];
		copyString(cPbtCellMetrixTemperatureName[respGroup][respTemp], offset + 4); //name
		ucPbtCellMetrixTemperatureRimNumber[respGroup][respTemp] = resp[offset + 40];
		ucPbtCellMetrixTemperatureRimInput[respGroup][respTemp] = resp[offset + 41];
		sPbtCellMetrixTemperature[respGroup][respTemp] = CharsToShort(offset + 64);
		usPbtCellMetrixTemperatureSensorStatus[respGroup][respTemp] = CharsToShort(offset + 66);
		sPbtCellMetrixTemperatureDelta[respGroup][respTemp] = CharsToShort(offset + 68);
		usPbtCellMetrixTemperatureRimComStatus[respGroup][respTemp] = CharsToShort(offset + 70);
		usPbtCellMetrixTemperatureRimComAlarmStatus[respGroup][respTemp] = CharsToShort(offset + 78);
		ucPbtCellMetrixTemperatureAlarmStatus[respGroup][respTemp] = resp[offset + 147];
		ucPbtCellMetrixTemperatureSensorAlarmStatus[respGroup][respTemp] = resp[offset + 148];
		ucPbtCellMetrixTemperatureDeltaAlarmStatus[respGroup][respTemp] = resp[offset + 149];
	}
	} //respTemp != 0

	// The system words are refreshed from every group reply, with or without a temperature.
	offset = 400;
	usPbtCellMetrixSystemControl = CharsToShort(offset + 2);
	usPbtCellMetrixSystemStatus = CharsToShort(offset + 64);

}



    /**
     * Copies the upload status block that starts at item: 420 in system replies and 400 in jar
     * replies. The block is skipped when its target word at item + 4 is 0, so this method never
     * sets pbtUploadTarget to 0.
     */
    void GetUploadData(int item) {
        int base = item;

        if (charsToInteger(base + 4) != 0) {

            pbtUploadStatus = charsToInteger(base + 0);

            pbtUploadRecordNumber = charsToInteger(base + 2);

            pbtUploadTarget = charsToInteger(base + 4);

            pbtUploadString = CharsToShort(base + 6);

            pbtUploadSensor = CharsToShort(base + 8);

            pbtUploadHardwareVersion = charsToInteger(base + 10);

            pbtUploadFirmwareVersion = charsToInteger(base + 12);

            pbtUploadBootloaderVersion = resp[base + 14];

            pbtUploadSendReset = resp[base + 15];

            pbtUploadPicType = resp[base + 16];

            pbtUploadGlobalAddress = resp[base + 17];

            if (base + 18 != 0) {
                copyString(downloadFileName, base + 18);
            }

            // The device fields start 50 bytes into the block, after the 32-byte file name at item
            // + 18.
            pbtUploadDeviceType = charsToInteger(base + 50);

            pbtUploadDevicePort = charsToInteger(base + 52);

            pbtUploadDeviceAddress = charsToInteger(base + 54);

            pbtUploadFileNumber = charsToInteger(base + 56);

            pbtTotalUploadRecords = charsToInteger(base + 58);

            pbtUploadBreakAttempt = resp[base + 60];

            pbtUploadC1Attempt = resp[base + 61];

            targetInitialized = charsToInteger(base + 62);

            pbtFileStatus = charsToInteger(base + 64);

            pbtUploadControl = charsToInteger(base + 66);
        }

    }

    /**
     * Returns the device that follows device_id in deviceList, so 118 gives 121 and 146 gives the
     * closing 0. An id of 0 gives the first entry, 111, and an id that is not in the list gives 0
     * once the scan reaches the closing 0.
     */
    int NextDevice(int device_id) {
        int index;
        int device;

        device =  0;
        if (device_id == 0)
        {
            return deviceList[0];
        }

        // The closing 0 stops the scan long before 100, so with the shown list the bound is never
        // reached.
        for (index = 0; index < 100; index++)
        {
            if (deviceList[index] == 0)
            {
                device = 0;
                break;
            }

            if (device_id == deviceList[index])
            {
                device = deviceList[index + 1];
                break;
            }
        }
        return device;
    }

    /**
     * Copies a NUL-terminated text of up to 32 bytes from resp at offset into str, casting each
     * byte to char. setLength(32) makes room for setCharAt, and the last setLength trims to the
     * count copied, so bytes 'A', 'B', 0 give "AB" and 32 nonzero bytes give all 32 with no
     * terminator needed.
     */
    void copyString(StringBuffer str, int offset) {
        int ii = 0;
        char c;
        str.setLength(32);
        for (ii = 0; ii < 32 && resp[ii + offset] != 0; ii++) {
            c = (char) resp[ii + offset];
            str.setCharAt(ii,c);
            if (c == (char) 0) {
                break;
            }
        }
        str.setLength(ii);
    }

    /**
     * Copies exactly n raw bytes, zeros included, for binary time fields. setLength(9) makes the
     * room, so n must not exceed 9; every call in the shown code passes 8.
     */
    void copyCharacters(StringBuffer str, int offset, int n) {
        int ii = 0;
        char c;
        str.setLength(9);
        for (ii = 0; ii < n; ii++) {
            c = (char) resp[ii + offset];
            str.setCharAt(ii,c);
        }
        str.setLength(n);
    }


    /**
     * Writes the low 16 bits of int_value into cmd, low byte first, so 0x9001 at offset 0 gives
     * cmd[0] 0x01 and cmd[1] 0x90. Higher bits are dropped.
     */
    public void intToCharsLH(int int_value,int offset) {
        cmd[1+offset] = (byte) (int_value >> 8); //MSB
        cmd[0+offset] = (byte) int_value;
    }

    /**
     * Writes a group target as getPsData lays it out: the group number, then 0x90.
     */
    public void encodeGroup(byte value, int offset) {
        cmd[1+offset] = (byte) (0x90); //MSB
        cmd[0+offset] = value;
    }

    /**
     * Same byte order as intToCharsLH, for a short.
     */
    public void shortToCharsLH(short int_value, int offset) {
        cmd[1+offset] = (byte) (int_value >> 8); //MSB
        cmd[0+offset] = (byte) int_value;
    }

    /**
     * Writes the low 32 bits high byte first, the opposite order of intToCharsLH, so 0x01020304 at
     * offset 11 gives cmd[11] 1 through cmd[14] 4.
     */
    public void longToChars(long long_value, int offset) {
        cmd[0 + offset] = (byte) (long_value >> 24);
        cmd[1 + offset] = (byte) (long_value >> 16);
        cmd[2 + offset] = (byte) (long_value >> 8);
        cmd[3 + offset] = (byte) long_value;
    }

    /**
     * Little-endian signed 32-bit read, so bytes FF FF FF FF give -1. It gives the same result as
     * charsToLong and charsToInt.
     */
    public int charsToInt32(int base) {
        int temp = 0;
        temp = ((((int)resp[3+base]) << 24) & 0xff000000) |
                ((((int)resp[2+base]) << 16) & 0x00ff0000) |
                ((((int)resp[1+base]) << 8 ) & 0x0000ff00) |
                (((int)resp[0+base]) & 0x000000ff);
        return temp;
    }

    /**
     * Treats i as a 16-bit pattern: 32768 to 65535 become negative, so 65535 gives -1 and 40000
     * gives -25536. Other values, negatives included, pass through unchanged.
     */
    public long IntToLong(int i) {
        long l;
        if (i > 32767)
            l = -65536L + i ;
        else
            l = i;
        return l;
    }

    // little-endian, signed 16 bit
    public int charsToInteger(int offset) {
        // Bytes FE FF give 0xFFFE, 65534, which becomes -2.
        int temp =  (int) ((((int)resp[1+offset]) << 8  ) & 0x0000ff00) |
                (((int)resp[0+offset]) & 0x000000ff);

        if (temp > 32767) {
            temp -= 65536;
        }

        return temp;
    }

    /**
     * The same bytes read unsigned, so FE FF give 65534.
     */
    public int charsToUnsignedInteger(int offset) {
        int temp = (((int)resp[1+offset]) << 8  ) & 0x0000ff00 |
                (((int)resp[0+offset]) & 0x000000ff);

        return temp;
    }

    /**
     * Little-endian signed 16-bit read with the same result as charsToInteger, reached by filling
     * the upper 16 bits when bit 15 is set.
     */
    public int charsToIntegerLH(int base) {
        int iValue = (((((int) resp[1+base]) << 8) & 0xFF00) |
                (((int) resp[0+base]) & 0xFF));
        if ((iValue & 0x8000) != 0)
            iValue |= 0xFFFF0000;
        return iValue;
    }

    /**
     * The cast to short does the sign extension, so FE FF give -2.
     */
    public short CharsToShort(int base) {
        int iValue = (((((int) resp[1+base]) << 8) & 0xFF00) |
                (((int) resp[0+base]) & 0xFF));
        return (short)iValue;
    }

    // big-endian, unsigned 16 bit
    public int charsToIntegerR(int offset) {
        // Bytes 01 02 give 0x0102, which is 258.
        int temp = (((((int) resp[0+offset]) << 8) & 0xFF00) |
                (((int) resp[1+offset]) & 0xFF));

        return temp;
    }

    /**
     * Returns a 32-bit int, little-endian and signed. Assigning it to a long field keeps the sign,
     * so 00 00 00 80 gives -2147483648.
     */
    public int charsToLong(int offset) {
        int value = (((int)resp[3+offset]) << 24   & 0xFF000000) |
                (((int)resp[2+offset]) << 16 & 0x00FF0000) |
                (((int)resp[1+offset]) << 8  & 0x0000FF00) |
                (((int)resp[0+offset])       & 0x000000FF);
        return value;
    }

    //int32
    public int charsToInt(int offset) {
        int value = (((int)resp[3+offset]) << 24   & 0xFF000000) |
                (((int)resp[2+offset]) << 16 & 0x00FF0000) |
                (((int)resp[1+offset]) << 8  & 0x0000FF00) |
                (((int)resp[0+offset])       & 0x000000FF);

        return value;
    }

    /**
     * Unsigned 32-bit little-endian read into a long, so 00 00 00 80 give 2147483648 where
     * charsToLong gives -2147483648.
     */
    public long FourCharsToJavaLong(int base) {
        long temp1 = ((0x00000000FFL & resp[base + 3]) * 0x1000000 & 0xffffffffff000000L);
        long temp2 = ((0x00000000FFL & resp[base + 2]) * 0x10000 & 0x0000000000ff0000L);
        long temp3 = ((0x00000000FFL & resp[base + 1]) * 0x100     & 0x000000000000ff00L);
        long temp4 = ( 0x00000000FFL & resp[base + 0]              & 0x00000000000000ffL);
        long temp5 = temp4 + temp3 + temp2 + temp1;

        return temp5;
    }

    /**
     * 64-bit little-endian read. Byte 7 lands in the top bits, so a top byte of 0x80 or more gives
     * a negative long.
     */
    public long EightCharsToJavaLong(int base) {
        long temp = 0;
        for (int i = 0; i < 8; i++) {
            temp += (0x00000000FFL & resp[base + i]) << (8*i);
        }

        return temp;
    }

    /**
     * (byte)-1 gives 255.
     */
    public static int unsignedByteToInt(byte b) {
        return (int) b & 0xFF;
    }
    /**
     * Returns the colour of the first test that matches, so the order is the priority. String
     * status 0 with group status 0 or group enable 0x02 gives the sampled colour; measurement
     * 0x02, or the admittance bit when targetInitialized is 55, gives green; the major bit or
     * alarm 6 gives red; the minor bit or alarm 7 gives yellow; the warning bit or status 3, 4, 6,
     * 7, 10 or 11 gives magenta; the equalize bit at 55 gives EqColor. Strings outside 1 to 6
     * print an error and get ForegColor.
     */
    public Color ChooseStringButtonColor(int nStringNo ) {
        int i=nStringNo;
        byte STRING_MINOR_ALARM = 0x01;
        byte STRING_MAJOR_ALARM = 0x02;
        byte STRING_ADMITTANCE  = 0x04;
        byte STRING_EQUALIZE    = 0x08;
        byte STRING_WARNING     = 0x10;

        if (i<1 || i>6) {
            System.out.println("ERROR-XPortComm,  ChooseStringButtonColor(), String "+nStringNo);
            return ForegColor;
        }

        // Because the tests run in order, summary bits 0x03 show major, and measurement 0x02 shows
        // green even when a major alarm is also set.
        Color color;
        if (      (pbtBatStringStatus[i]==0x0000) &&
                (usPbtCellMetrixGroupStatus[i]==0x0000) )
        {
            color = Main.SampledButtonColor;
        }
        else if ((pbtBatStringStatus[i]==0x0000) &&
                (ucPbtCellMetrixGroupEnable[i]==0x02) )
        {
            color = Main.SampledButtonColor;
        }
        else if (pbtBatStringMeasurement[i]==0x02)
        {
            color = GreenColor;
        }
        else if (((pbtBatStringSummaryStatus[i]&STRING_ADMITTANCE)!=0x00) && (targetInitialized == 55))
        {
            color = GreenColor;
        }
        else if ((pbtBatStringSummaryStatus[i]&STRING_MAJOR_ALARM)!=0x00)
        {
            color = MajorColor;
        }
        else if (FCSpbtEntityComStatusAlarm[i] == 0x06)
        {
            color = MajorColor;
        }
        else if ((pbtBatStringSummaryStatus[i]&STRING_MINOR_ALARM)!=0x00)
        {
            color = MinorColor;
        }
        else if (FCSpbtEntityComStatusAlarm[i] == 0x07)
        {
            color = MinorColor;
        }
        else if ((pbtBatStringSummaryStatus[i]&STRING_WARNING)!=0x00)
        {
            color = MagentaColor;
        }
        else if (pbtBatStringStatus[i]==0x0003)
        {
            color = MagentaColor;
        }
        else if (pbtBatStringStatus[i]==0x0004)
        {
            color = MagentaColor;
        }
        else if (pbtBatStringStatus[i]==0x0006)
        {
            color = MagentaColor;
        }
        else if (pbtBatStringStatus[i]==0x0007)
        {
            color = MagentaColor;
        }
        else if (pbtBatStringStatus[i]==0x000a)
        {
            color = MagentaColor;
        }
        else if (pbtBatStringStatus[i]==0x000b)
        {
            color = MagentaColor;
        }
        else if (((pbtBatStringSummaryStatus[i]&STRING_EQUALIZE)!=0x00) && (targetInitialized == 55))
        {
            color =  Main.EqColor;
        }
        else
        {
            color = Main.SampledButtonColor;
        }
        return color;
    }


    /**
     * Unpacks up to 20 bytes from resp at offset into str, stopping at a zero byte. Each byte is
     * XORed with the low byte of flag, and flag shifts right by one for the next byte. With flag
     * 0x0006 the first byte is XORed with 6, the second with 3, the third with 1 and the rest with
     * 0.
     */
    void Decode(StringBuffer str, int offset, int flag) {
        int ii = 0;
        char c,d;
        // The cast to byte and then to char sign-extends, so a low byte of 0x80 or more becomes a
        // char from 0xFF80 up before the XOR.
        d = (char)(byte)flag;

        str.setLength(32);
        for (ii = 0; ii < 20 && resp[ii + offset] != 0; ii++) {
            c = (char) (resp[ii + offset] ^ d);
            str.setCharAt(ii,c);
            flag >>= 1;
            d = (char)(byte)flag;

        }
        str.setLength(ii);
    }

    /**
     * Same first-match scheme for one jar: no sensor status gives BackgColor; then major codes 2
     * or 5 (electrolyte 6), sensor status 3 as green, minor codes 3 or 4 (electrolyte 7), sensor
     * status 2 or 4 to 7 as magenta, equalization status 2 or 9 as EqColor, else the sampled
     * colour. i must be 0 to 6 and j 0 to 40.
     */
    public Color ChooseBatteryButtonColor(int nStringNo, int nBatteryNo) {
        int i = nStringNo;
        int j = nBatteryNo;

        Color color;
        if (pbtBatBatterySensorStatus[i][j] == 0x0000)
        {
            color = BackgColor;
        }
        else if ( (pbtBatBatteryVoltageAlarm[i][j]==0x02) || (pbtBatBatteryVoltageAlarm[i][j]==0x05) )
        {
            color = MajorColor;
        }
        else if ( (pbtBatBatteryTemperatureAlarm[i][j]==0x02) || (pbtBatBatteryTemperatureAlarm[i][j]==0x05) )
        {
            color = MajorColor;
        }
        else if ( (pbtBatBatteryCellConductanceChangeAlarm[i][j]==0x02) || (pbtBatBatteryCellConductanceChangeAlarm[i][j]==0x05) )
        {
            color = MajorColor;
        }
        else if ( pbtBatBatteryElectrolyteLevelAlarm[i][j]==0x06 )
        {
            color = MajorColor;
        }
        else if (pbtBatBatterySensorStatus[i][j]==0x0003)
        {
            color = GreenColor;
        }
        else if ( (pbtBatBatteryVoltageAlarm[i][j]==0x03) || (pbtBatBatteryVoltageAlarm[i][j]==0x04) )
        {
            color = MinorColor;
        }
        else if ( (pbtBatBatteryTemperatureAlarm[i][j]==0x03) || (pbtBatBatteryTemperatureAlarm[i][j]==0x04) )
        {
            color = MinorColor;
        }
        else if ( (pbtBatBatteryCellConductanceChangeAlarm[i][j]==0x03) || (pbtBatBatteryCellConductanceChangeAlarm[i][j]==0x04) )
        {
            color = MinorColor;
        }
        else if (pbtBatBatteryElectrolyteLevelAlarm[i][j] == 0x07)
        {
            color = MinorColor;
        }
        else if (pbtBatBatterySensorStatus[i][j] == 0x0004)
        {
            color = MagentaColor;
        }
        else if (pbtBatBatterySensorStatus[i][j] == 0x0005)
        {
            color = MagentaColor;
        }
        else if (pbtBatBatterySensorStatus[i][j] == 0x0002)
        {
            color = MagentaColor;
        }
        else if (pbtBatBatterySensorStatus[i][j] == 0x0006)
        {
            color = MagentaColor;
        }
        else if (pbtBatBatterySensorStatus[i][j] == 0x0007)
        {
            color = MagentaColor;
        }
        else if ( (pbtBatBatteryEqualizationStatus[i][j] == 0x02) || (pbtBatBatteryEqualizationStatus[i][j] == 0x09) )
        {
            color = Main.EqColor;
        }
        else
        {
            color = Main.SampledButtonColor;
        }   return color;
    }

    /**
     * Text for a sensor status code. 32100 reads "Unknown", and any other code outside 1 to 8
     * reads "Undefined Value".
     */
    public String BatteryStatus(int mStatus) {
        String status;
        if      (mStatus == 0x0001) status = "Normal";
        else if (mStatus == 0x0002) status = "Fault";
        else if (mStatus == 0x0003) status = "Measuring";
        else if (mStatus == 0x0004) status = "Sensor Disabled";
        else if (mStatus == 0x0005) status = "String Disabled";
        else if (mStatus == 0x0006) status = "Sensor Missing";
        else if (mStatus == 0x0007) status = "Measurement Failed";
        else if (mStatus == 0x0008) status = "Uploading";
        else if (mStatus == 32100)  status = "Unknown";
        else                        status = "Undefined Value";
        return status;
    }

    /**
     * Colour for the same codes as BatteryStatus; codes outside 1 to 8 show NormalColor.
     */
    public Color BatteryStatusColor(int mStatus) {
        Color statuscolor;
        if      (mStatus == 0x0001) statuscolor = NormalColor;
        else if (mStatus == 0x0002) statuscolor = MagentaColor;
        else if (mStatus == 0x0003) statuscolor = GreenColor;
        else if (mStatus == 0x0004) statuscolor = MajorColor;
        else if (mStatus == 0x0005) statuscolor = MajorColor;
        else if (mStatus == 0x0006) statuscolor = MagentaColor;
        else if (mStatus == 0x0007) statuscolor = MagentaColor;
        else if (mStatus == 0x0008) statuscolor = MagentaColor;
        else                        statuscolor = NormalColor;
        return statuscolor;
    }

    /**
     * Turns a raw time buffer into "h:m:s  M-D-Y" without zero padding: chars 0 and 1 make the
     * year, 2 the month, 3 the day and 4 to 6 the time. The buffer needs at least seven chars,
     * which copyCharacters with n of 8 provides. A null buffer returns a single space.
     */
    public String ConvertDateAndTimeToText(StringBuffer data) {
        String result = " ";

        if (data == null)
            return(result);

        // copyCharacters stores bytes of 0x80 and up as chars from 0xFF80, so the mask on the
        // second char turns them back into 0x80 to 0xFF. For example, bytes 0x01 and 0x02 give
        // 258.
        int year = (int)data.charAt(0)*0x100 + (int)(data.charAt(1) & 0xFF );
        int month = (int)data.charAt(2);
        int day = (int)data.charAt(3);

        int hours = (int)data.charAt(4);
        int minutes = (int)data.charAt(5);
        int seconds = (int)data.charAt(6);
        result = ""+hours+":"+minutes+":"+seconds +"  "+month+"-"+day+"-"+year;
        return result;
    }

    /**
     * Text for a sensor control code; SensorControlValue uses the same mapping when the string's
     * option is 0x01.
     */
    public String BatteryControlValue(int mOutput) {
        String Output;
        if      (mOutput == 0x0001) Output = "Enabled";
        else if (mOutput == 0x0002) Output = "Measure Now";
        else if (mOutput == 0x0003) Output = "Disabled";
        else if (mOutput == 0x0004) Output = "Reseting Initial Conductance";
        else                        Output = "Undefined Value";
        return Output;
    }

    /**
     * Reads one of two control tables for the jar. When the string's communications option is 0x01
     * it reads the sensor control code; otherwise it reads the wireless admittance control code,
     * whose numbers carry different texts.
     */
    public String SensorControlValue(int nStringNo, int nSensorNo) {
        int i = nStringNo;
        int j = nSensorNo;

        String Output;
        if (ucPbtBatStringCommunicationsOption[i]==0x01)
        {

            int mOutput = pbtBatBatterySensorControl[i][j];
            if      (mOutput == 0x0001) Output = "Enabled";
            else if (mOutput == 0x0002) Output = "Measure Now";
            else if (mOutput == 0x0003) Output = "Disabled";
            else if (mOutput == 0x0004) Output = "Reseting Initial Conductance";
            else                        Output = "Undefined Value";
        }
        else
        {
            int mOutput = ucPbtBatJarWirelessAdmitMeasurementControl[i][j];
            if      (mOutput == 0x0000) Output = "Disabled";
            else if (mOutput == 0x0001) Output = "Enabled";
            else if (mOutput == 0x0002) Output = "Measure Now";
            else if (mOutput == 0x0003) Output = "Reset Average";
            else if (mOutput == 0x0004) Output = "Autonomous Measurement";
            else                        Output = "Undefined Value";
        }

        return Output;
    }

    /**
     * Only 0x0002 gets MagentaColor; every other code gets NormalColor.
     */
    public Color BatteryControlColor(int mOutput) {
        Color Output;
        if      (mOutput == 0x0001) Output = NormalColor;
        else if (mOutput == 0x0002) Output = MagentaColor;
        else if (mOutput == 0x0003) Output = NormalColor;
        else if (mOutput == 0x0004) Output = NormalColor;
        else                        Output = NormalColor;
        return Output;
    }

    /**
     * Text for LED control codes 1 to 6; anything else reads "Undefined Value".
     */
    public String LedControl(int mStatus) {
        String status;
        if      (mStatus == 0x0001) status = "Normal";
        else if (mStatus == 0x0002) status = "On Green"; //Green
        else if (mStatus == 0x0003) status = "On Red"; //Red
        else if (mStatus == 0x0004) status = "Flash Green"; //Flashing Green
        else if (mStatus == 0x0005) status = "Flash Red"; //Flashing Red
        else if (mStatus == 0x0006) status = "Flash Green/Red"; //Flashing Green/Red
        else                        status = "Undefined Value";
        return status;
    }

    /**
     * Anything other than 0x0001 is shown in MagentaColor.
     */
    public Color LedControlColor(int mStatus) {
        Color statuscolor;
        if      (mStatus == 0x0001) statuscolor = NormalColor;
        else                        statuscolor = MagentaColor;
        return statuscolor;
    }

    /**
     * Colours the combined remote button from the RemAlarms bits of the last stats reply: bit 0x02
     * gives major, otherwise bit 0x01 gives minor.
     */
    public Color ChooseRimRomButtonColor( ) {
        Color color;
        byte RJAM_SUMMARY_WARNING = 0x01;
        byte RJAM_SUMMARY_MAJOR   = 0x02;


        if ((RemAlarms & RJAM_SUMMARY_MAJOR) != 0)
        {
            color = MajorColor;
        }
        else if ((RemAlarms & RJAM_SUMMARY_WARNING) != 0)
        {
            color = MinorColor;
        }
        else
        {
            color = Main.SampledButtonColor;
        }

        return color;
    }

    /**
     * Same test on one unit's summary byte. nDeviceNo must be a valid unit slot, 0 to 28.
     */
    public Color ChooseRimButtonColor(int nDeviceNo) {
        Color color;
        byte RA_SUMMARY_WARNING = 0x01;
        byte RA_SUMMARY_MAJOR   = 0x02;

        if (  (ucPbtRaSummaryAlarmStatus[nDeviceNo] & RA_SUMMARY_MAJOR) != 0)
        {
            color = MajorColor;
        }
        else if ((ucPbtRaSummaryAlarmStatus[nDeviceNo] & RA_SUMMARY_WARNING) != 0)
        {
            color = MinorColor;
        }
        else
        {
            color = Main.SampledButtonColor;
        }
        return color;
    }

    // device ids in polling order, terminated by 0
    int[] deviceList = {
        111,
        112,
        113,
        114,
        115,
        116,
        117,
        118,
        121,
        122,
        123,
        124,
        125,
        126,
        127,
        128,
        131,
        132,
        133,
        134,
        135,
        136,
        141,
        142,
        143,
        144,
        145,
        146,
        0
    };

  /**
   * Colours one unit slot and accepts only slots 8 to 16. A communications alarm word of 0 gives
   * ForegColor. Then codes 2 or 5 on temperature, humidity or AC voltage, or 6 on the
   * communications or composite word, give major; 3 or 4, or 7, give minor.
   */
  public Color ChooseRomButtonColor(int Rom) {
     
    Color colorChoice;
      
    if ( Rom >= 8 && Rom <= 16) {
      if (RIMpbtEntityComStatusAlarm[Rom] == 0)            
        colorChoice = ForegColor;
      else if (pbtRaUnitTemperatureAlarm[Rom] == 2
               || pbtRaUnitTemperatureAlarm[Rom] == 5)            
        colorChoice = MajorColor;
      else if( pbtRaUnitHumidityAlarm[Rom] == 2
               || pbtRaUnitHumidityAlarm[Rom] == 5)            
        colorChoice = MajorColor;
      else if( pbtRaUnitAcVoltageAlarm[Rom] == 2
               || pbtRaUnitAcVoltageAlarm[Rom] == 5)            
        colorChoice = MajorColor;
      else if (RIMpbtEntityComStatusAlarm[Rom] == 6)            
        colorChoice = MajorColor;
      else if (RIMpbtEntityCompositeStatusAlarm[Rom] == 6)            
        colorChoice = MajorColor;
      else if (pbtRaUnitTemperatureAlarm[Rom] == 3
               || pbtRaUnitTemperatureAlarm[Rom] == 4)
        colorChoice = MinorColor;
      else if( pbtRaUnitHumidityAlarm[Rom] == 3
               || pbtRaUnitHumidityAlarm[Rom] == 4)            
        colorChoice = MinorColor;
      else if( pbtRaUnitAcVoltageAlarm[Rom] == 3
               || pbtRaUnitAcVoltageAlarm[Rom] == 4)            
        colorChoice = MinorColor;
      else if (RIMpbtEntityComStatusAlarm[Rom] == 7)            
        colorChoice = MinorColor;
      else if (RIMpbtEntityCompositeStatusAlarm[Rom] == 7)            
        colorChoice = MinorColor;
      else
        colorChoice = Main.SampledButtonColor;
      
    } // end if good Rom number                           
      
    else {
      colorChoice = ForegColor;
      System.out.println("ERROR-XPortComm,  ChooseRomButtonColor(), Rom " + Rom);
    }
        
    return colorChoice;
       
  }
 

  /**
   * Cycle for one jar: the string (S,0), the jar (S,B), a stats poll (0,0), then, when that jar's
   * virtual string entity id is nonzero, one poll with that id as the string code.
   */
  int SingleCellStateMachine(int state) {

    int next_state = 0;
    
    // Range Check
    if( state > 3 || state <= 0) {
      
     stringCmd = StringRequest;
     jarCmd = 0;
     next_state = 1;  

    }
    else if( state == 1) {

      stringCmd = StringRequest;
      jarCmd = BatteryRequest;
        
      next_state = 2;
    }
    else if( state == 2) {
      
      stringCmd = 0;
      jarCmd = 0; 
              
      // The id tested here is the one the last jar reply stored.
      if( usPbtBatJarVirtualStringEntityID[StringRequest][BatteryRequest] == 0) {

        next_state = 0;
      }
      else {

        next_state = 3;  
      }
    }
    else if( state == 3) { 

      stringCmd = usPbtBatJarVirtualStringEntityID[StringRequest][BatteryRequest];
      jarCmd = 0;
        
      next_state = 0;  
    }

    return next_state;   
  } // end Single state machine
  
  
  
  
  /**
   * Group screen cycle: stats (0,0), system (0,1), the string, 0xC082 + string, group 0x9000 +
   * string with temperatures 1 to 6, then, when the group has a breaker unit, that unit at port 0
   * and at its output.
   */
  int CellMetrixStateMachine(int state) {
 
    int next_state = 0;
    
    // Range Check
    if(state > 7 || state <= 0) {
      stringCmd = 0;
      jarCmd = 0;
      
      next_state = 1;  
    }
    else 
    if( state == 1) {
      
      stringCmd = 0;
      jarCmd = 1;
      
      next_state = 2;
    }
    else
    if( state == 2) {
      
      stringCmd = StringRequest;
      jarCmd = 0;

      next_state = 3; 
    }
    else
    if( state == 3) {

      // 49280 is 0xC080, so 49282 + string is the same 0xC082 + string code used elsewhere.
      stringCmd = (short) (49280 + 2 + StringRequest); 
      jarCmd = 0;
      
      next_state = 4; 
    }
    else
      if( state == 4) {

        // 36864 is 0x9000; jar 1 asks for temperature record 1.
        stringCmd = (short) (36864 + StringRequest); 
        jarCmd = 1;
        next_state = 5; 
      }
    else
      if( state == 5) {

        stringCmd = (short) (36864 + StringRequest); 
        // Steps on from the jar sent in state 4, so states 4 and 5 send temperatures 1 to 6. The
        // call that sends 6 also picks the next state.
        jarCmd = (byte) (jarCmd + 1); 

        // after jar 5, go on to the breaker panel only if one is assigned
        if( jarCmd >= 6 && 
            ucPbtCellMetrixGroupBreakerRomNumber[StringRequest]  != 0) {
          next_state = 6; 
        }
        else {
          if( jarCmd >= 6 ) {
            next_state = 0; 
          }
          else {
            next_state = 5; 
          }
        }
      }

    else
        if( state == 6) {
          // 49272 is 0xC078, so breaker unit 1 is addressed as device 121.
          stringCmd = (short) (49272 + ucPbtCellMetrixGroupBreakerRomNumber[StringRequest]); 
          jarCmd = 0;  
        next_state = 7; 
      }
    else
      if( state == 7) {

        stringCmd = (short) (49272 + ucPbtCellMetrixGroupBreakerRomNumber[StringRequest]); 
        jarCmd = ucPbtCellMetrixGroupBreakerRomOutput[StringRequest];  
        
        next_state = 0; 
      }
    
    else {
      
      next_state = 0; 
    }

    return next_state;   
  } // end Cellmetrix state machine
 
   
  // Battery String Info 
   int StringInfoStateMachine(int state) {  // States 1 to 2

    // Range Check
    if( state > 2 || state <= 0) {
      
     // A cycle of three polls: the requested string, a stats poll (0,0) and a system poll (0,1).
     stringCmd = StringRequest;
     jarCmd = 0;
     state = 1;  

    }
    else if( state == 1) {

     stringCmd = 0;
     jarCmd = 0;
        
     state = 2;
    }
    else if( state == 2) {
      
      stringCmd = 0;
      jarCmd = 1;
      
      state = 0;  
    }

    return state;   
  }



  
    /**
     * The condition holds for every state, so each call sends the requested virtual string number
     * with jar -1, which goes out as 0xFF, and returns 1.
     */
    int CombinedStringInfoStateMachine(int state) {  // Always state 1

    // Range Check (Always Reset)
    if( state > 0 || state <= 0) {
     stringCmd = VirtualStringRequest;
     jarCmd = -1;
     state = 1;  
    }

    return state;   
  }
  
  
  
  /**
   * Same as CombinedStringInfoStateMachine: every call sends the virtual string number with jar -1
   * and returns 1.
   */
  int SplitStringInfoStateMachine(int state) {  // Always state 1

    // Range Check (Always Reset)
    if( state > 0 || state <= 0) {
     stringCmd = VirtualStringRequest;
     jarCmd = -1;
     state = 1;  
    }
    return state;   
  }
  
  
  
  /**
   * Site setup cycle: stats (0,0), system (0,1), then -28671, which is 0x9001 as a short, with jar
   * 1, meaning group 1, temperature 1.
   */
  int SiteSetupStateMachine(int state) {

    int next_state = 0;
    
    // Range Check
    if(state > 2 || state <= 0) {
      
     stringCmd = 0;
     jarCmd = 0;
     next_state = 1;  

    }
    else 
    if( state == 1) {
     stringCmd = 0;
     jarCmd = 1;  
      
     next_state = 2;
    }
    else 
    if( state == 2) {
     stringCmd = -28671;
     jarCmd = 1;  
      
     next_state = 0; 

    }
    else {
      next_state = 0; 
    }

    return next_state;   
  } // end site setup state machine
  
  
  /**
   * Alternates a stats poll and a system poll.
   */
  int IpSetupStateMachine(int state) {

    int next_state = 0;
    
    // Range Check
    if(state > 2 || state <= 0) {
      
     stringCmd = 0;
     jarCmd = 0;
     next_state = 1;  

    }
    else 
    if( state == 1) {
     stringCmd = 0;
     jarCmd = 1;  
      
     next_state = 0;
    }
    else {
      next_state = 0; 
    }

    return next_state;   
  } // end IP setup state machine

  /**
   * Split string cycle: stats, the virtual string number, the string, 0xC082 + string, then jars
   * from Main.StartingJar through Main.LastJar, and last the string again with jar 0. A state
   * above 5 sets no codes and returns 0, so the previous command is sent again.
   */
  int SingleSplitStringStateMachine(int state ) {

    int next_state = 0;
    
    // Range Check
    
    if(state <= 0) {
      
      stringCmd = 0;
      jarCmd = 0;
        
      next_state = 1;    
    }
    else if( state == 1) {

     stringCmd = VirtualStringRequest;
     jarCmd = 0;
   
      next_state = 2;    
      
    }    
    else if( state == 2) {
    
      stringCmd = StringRequest;
      jarCmd  = 0;
  
        next_state = 3;  
    }
    else if( state == 3) {
      
      stringCmd = (short) (49280 + 2 + StringRequest); 
      jarCmd = 0;
    
      next_state = 4;     
    }
    // Jars, from the starting jar to the last jar
    else if( state == 4) {

     stringCmd = StringRequest; 
     // The cast keeps only the low 8 bits of Main.StartingJar.
     jarCmd = (byte) Main.StartingJar; 

      next_state = 5;  
    }
    else if( state == 5) {  
      jarCmd = (byte) (jarCmd + 1);
  
      // The loop ends once jarCmd passes LastJar, and that call polls the string (jar 0) instead. A
      // LastJar of 127 or more never ends it, because the byte wraps to -128.
      if( jarCmd > (byte) Main.LastJar) {
        jarCmd = 0;
        next_state = 0;  
      }
      else {
        next_state = 5;  
      }
    }
    else {
      next_state = 0;  
    }

    return next_state;   
  } // end Single Split String State Machine
      
  
    
  
  /**
   * Birth certificate cycle: stats, system, then 0x7100 + main.String and 0x7200 + main.String for
   * Main.Battery, whose replies fill parts 1 and 2.
   */
  int BirthCertStateMachine(int state ) {

    int next_state = 0;
    
    // Range Check
    if(state > 3 || state <= 0) {
      
      stringCmd = 0;
      jarCmd = 0;
        
      next_state = 1;    
    }
    else if( state == 1) {

      
     stringCmd = 0;
     jarCmd = 1;
   
      next_state = 2;    
      
    }    
    else if( state == 2) {
    
      // 28928 is 0x7100.
      stringCmd = (short) (28928 + main.String);
      jarCmd = (byte) Main.Battery;
  
        next_state = 3;  
    }
    else if( state == 3) {
      
      stringCmd = (short) (29184 + main.String); 
      jarCmd = (byte) Main.Battery;
    
      next_state = 0;     
    }
    else {
      next_state = 0;  
    }

    return next_state;   
  } // end BirthCert State Machine



  
  // Add String
   int AddStringStateMachine(int state) {  // States 1 to 3

     // Add string cycle: stats, system, the string main.String, then main.JarToBeAdded on that
     // string.
     int next_state = 0; 
     
    // Range Check
    if(state > 3 || state <= 0) {
      
        stringCmd = 0;
        jarCmd = 0;
        
        next_state = 1;
    }
    else if( state == 1) {

     stringCmd = 0;
     jarCmd = 1;
   
      next_state = 2;    
      
    }    
    else if( state == 2) {     
    
      stringCmd = main.String;
      jarCmd = 0;
      next_state = 3;    
    }
    else if( state == 3) {

      stringCmd = main.String;
      jarCmd = (byte) main.JarToBeAdded;
    
      next_state = 0;  
    }
 
    
    // end of range check
    else {
      
      next_state = 0;  
    }

    return next_state;   
  } // end Add String State Machine
  

  

   /**
    * Upload cycle: stats, system, then either every device in deviceList when pbtUploadTarget is
    * 5, or pbtUploadSensor on pbtUploadString followed by that string alone.
    */
   int UploadStateMachine(int state) {  // States 1 to 3

    int next_state = 0;
    
    // Range Check
    if(state > 3 || state <= 0) {
      
      stringCmd = 0;
      jarCmd = 0;
      next_state = 1;
    }
    else if( state == 1) {
      
      stringCmd = 0;
      jarCmd = 1;
   
      next_state = 2;    
      
    }
    else if( state == 2) {

      stringCmd = 0;
      jarCmd = 0;

      // target 5 walks through the devices until NextDevice returns 0
      if( pbtUploadTarget == 5) {
        // Each call sends the next device as 0xC000 + id and stays in state 2. When NextDevice
        // returns 0, the (0,0) set above goes out instead and Device is left at 0, so the next
        // walk starts again at 111.
        Device = NextDevice(Device);
        if( Device == 0 )
          next_state = 0;
        else {
          stringCmd = (short) (49152 + Device);
          next_state = 2;
        }
      }
      else {
        
        stringCmd = pbtUploadString;
        jarCmd = (byte) pbtUploadSensor;
        
        next_state = 3;    
      }
    }
    else if( state == 3) {

      stringCmd = pbtUploadString;
      jarCmd = 0;
  
      next_state = 0;  
    }
 
    else {
      
      next_state = 0;  
    }

    return next_state;   
  } // end Upload String State Machine
  
  
   /**
    * Remote overview cycle: stats, system, devices 111 to 118 in states 2 to 9, devices 121 to 128
    * in states 10 to 17, then back to 0.
    */
   int RemoteAgentMainStateMachine(int state) {  // States 1 to 17

    int next_state = 0;
    
    // Range Check
    if(state > 17 || state <= 0) {
      
      stringCmd = 0;
      jarCmd = 0;
      
      next_state = 1;
    }
    else if( state == 1) {
      
      stringCmd = 0;
      jarCmd = 1;
   
      next_state = 2;    
      
    }    
    else 
    if( state >= 2 && state <= 9) {

      // 49262 is 0xC06E, so state 2 sends 0xC06F, device 111, and state 9 sends device 118.
      stringCmd = (short) (49262 + (state-1));
      jarCmd = 0;  
      next_state = state + 1;  
    }  
    else 
     if( state >= 10 && state <= 17) {
      
      // 49272 is 0xC078, so state 10 sends device 121 and state 17 sends device 128.
      stringCmd = (short) (49272 + (state-9));
      jarCmd = 0;
      
      if( state == 17) {  
        next_state = 0;    
      }
      else {   
        next_state = state + 1;    
      }
    }
    
    // end of range check
    else {
      
      next_state = 0;  
    }

    return next_state;   
  } // end Remote Agent Main State Machine
  
  
  // In state 2, with no port given, the jar number is stepped on each call
  // until all ports of the requested device are done.
  int RemoteAgentStateMachine(int state, int RequestedDevice, byte RequestedPort ) {  // States 1 to 2

    // Starting from the given state lets the catch-all device branch stay in state 2, so that
    // branch keeps cycling for as long as the screen stays.
    int next_state = state;
    
    // Range Check
    if(state > 2 || state <= 0) {
      
      // Unlike the other machines, this one starts with the system poll (0,1) and sends the stats
      // poll (0,0) second.
      stringCmd = 0;
      jarCmd = 1; 
      next_state = 1;  
    }
    else if( state == 1) {
      stringCmd = 0;
      jarCmd = 0;  
      
      next_state = 2;  
    }
    else if(state == 2) {
      
      // With no device requested, the codes set in state 1 go out again and the cycle restarts.
      if( RequestedDevice == 0 ) {
        
        next_state = 0;
      }
        
      else
        if( RequestedDevice >= 111 && RequestedDevice <= 118) {
          if( RequestedPort == 0 ) {
            stringCmd = (short) (49152 + RequestedDevice);
            // Counts on the 0 that state 1 left in jarCmd. Devices 111 to 118 send ports 1 to 6. The
            // call that reaches 7 clears jarCmd and ends.
            jarCmd = (byte) (jarCmd + 1);

            if (jarCmd >= 7) {
              jarCmd = 0;  
              next_state = 0;
            }
          }
          else {
            stringCmd = (short) (49152 + RequestedDevice);
            jarCmd = RequestedPort;
            next_state = 0;
          }
        }
      else
      if( RequestedDevice >= 121 && RequestedDevice <= 128) {
        if( RequestedPort == 0 ) {

          stringCmd = (short) (49152 + RequestedDevice);
          jarCmd = (byte) (jarCmd + 1);

          // Devices 121 to 128 send ports 1 to 4 in the same way.
          if (jarCmd >= 5) {
            jarCmd = 0;  
            next_state = 0;
          }                  
        }
        else {
          stringCmd = (short) (49152 + RequestedDevice);
          jarCmd = RequestedPort;
          next_state = 0;
        } 
      }
      
          
      else
        if( RequestedDevice >= 131 && RequestedDevice <= 136) {
          // Devices 131 to 136 and 141 to 146 are polled once per cycle, at port 0.
          stringCmd = (short) (49152 + RequestedDevice);
          jarCmd = 0;  
          next_state = 0;
        }
        
      else if( RequestedDevice >= 141 && RequestedDevice <= 146) {
          stringCmd = (short) (49152 + RequestedDevice);
          jarCmd = 0;
          next_state = 0;
      }

      else {
          // Each call here sends the next device, 111 to 118, 121 to 128, 131 to 136, then 111
          // again, and stays in state 2.
          RemoteDevice++;
        if( RemoteDevice == 119 ) RemoteDevice = 121;
        else if( RemoteDevice == 129 ) RemoteDevice = 131;
        else if( RemoteDevice == 137 ) RemoteDevice = 111;

        stringCmd = (short) (49152 + RemoteDevice);
        jarCmd = 0;

      }
    }

    return next_state;   
  } // end Remote Agent State Machine
  
  

}
