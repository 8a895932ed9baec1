/**
 * Holds all state as package-private fields with no methods. Every array is allocated when an
 * instance is built, so each instance carries its own full set.
 */
public class XPortComm
{
	/**
	 * Both counters are int and wrap to a negative value after 2147483647 increments.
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
	 * The extra third dimension gives 3 entries for each input and device, with last index 0..2.
	 */
	int          pbtRaInputDigitalStateAlarm    [][][]  = new int[29][7][3];
	int          pbtRaInputMode                 [][]    = new int[29][7];
	int          pbtRaInputDigitalThreshold     [][]    = new int[29][7];

	// for analog remote input
	int          pbtRaInputAnalogRawValue         [][]  = new int[29][7];
	int          pbtRaInputAnalogValue            [][]  = new int[29][7];
	int          pbtRaInputAnalogValueAlarm       [][]  = new int[29][7];
	/**
	 * Slope and offset are each stored as an integer multiplier and divisor. Every element starts
	 * at 0, divisors included, so a divide or denominator entry must be set to a nonzero value
	 * before any integer division uses it, or the division throws ArithmeticException.
	 */
	int          pbtRaInputAnalogSlopeMultiply    [][]  = new int[29][7];
	int          pbtRaInputAnalogSlopeDivide      [][]  = new int[29][7];
	int          pbtRaInputAnalogOffset           [][]  = new int[29][7]; // offset numerator
	int          pbtRaInputAnalogOffsetDenominator[][]  = new int[29][7];
	int    		 pbtRaInputAnalogDecimalPlaces    [][]  = new int[29][7];


	/**
	 * Output arrays have a second dimension of 5, not 7, so a device index that is valid for the
	 * input arrays can be out of range here: 5 and 6 throw.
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
	 * Per-device arrays of length 7, the same size as the second dimension of the input arrays.
	 */
	byte ucPbtRaFcsFloatCurrentPolarity           [] = new byte[7];
	byte ucPbtRaFcsDischargeCurrentPolarity       [] = new byte[7];
	byte ucPbtRaFcsRippleMeasurementControl       [] = new byte[7];
	int  uiPbtRaFcsFloatSensorStatus              [] = new int [7];
	byte ucPbtRaFcsFloatSensorStatusAlarm         [] = new byte[7];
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
	int  pbtUploadTarget  = 3;
	short pbtUploadString  = 1;
	short pbtUploadSensor  = 1;
	int  pbtUploadDeviceType = 3;
	int  pbtUploadDevicePort = 1;
	int  pbtUploadDeviceAddress = 1;
	/**
	 * 0xF5 is above 127, so it stays positive in these int fields but would turn negative if cast
	 * to byte.
	 */
	int  pbtUploadHardwareVersion = 0xF5;
	int  pbtUploadFirmwareVersion = 0xF5;

	int  pbtUploadStatus;
	int  pbtUploadRecordNumber;
	int  pbtUploadFileNumber;
	int  pbtTotalUploadRecords;

	/**
	 * 32 is only the initial capacity; the buffer grows past it, so it does not limit the name
	 * length.
	 */
	StringBuffer downloadFileName = new StringBuffer( 32 );

	int pbtFileStatus = 0;

	/**
	 * Java bytes are signed and hold -128 to 127, so an unsigned value above 127 stored here reads
	 * back negative unless masked with 0xFF.
	 */
	byte pbtUploadBootloaderVersion = 0;
	byte pbtUploadSendReset = 1;
	byte pbtUploadPicType = 0;
	byte pbtUploadGlobalAddress = 1;
	byte pbtUploadBreakAttempt = 0;
	byte pbtUploadC1Attempt = 0;

	int MinimumAlarmTime = 0;
	int TestTrigger;
	int TestTrigger2;
	long SiteControllerTime;
	byte LoggingPicVersion;
	int TimeSlot;

	/**
	 * Primary radio arrays hold 4 entries, repeater arrays 5, and remote arrays are [4][3].
	 * Parallel arrays within each group share one length.
	 */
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
	 * The 33 is a starting capacity, not a maximum length.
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
	 * Every HVAC unit and free-cooling array is [3][9], so indexes run 0..2 and 0..8 across all of
	 * them. StringBuffer elements start null.
	 */
	int  uiPbtHvacUnitInitialized        [][] = new int   [3][9];
	StringBuffer cPbtHvacUnitDescription         [][] = new StringBuffer [3][9];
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
	StringBuffer cPbtHvacFreeCoolingDescription           [][] = new StringBuffer [3][9];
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
	/**
	 * Starts at 1, unlike the other fields in this section, which start at 0.
	 */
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
	StringBuffer cPbtCellMetrixGroupFloatBaselineTime     []   =new StringBuffer[7];

	short usPbtCellMetrixGroupSummarySensorStatus       []   =new short[7];
	short usPbtCellMetrixGroupCurrentSensorStatus       []   =new short[7];
	short usPbtCellMetrixGroupStatus                    []   =new short[7];
	byte  ucPbtCellMetrixGroupBreakerRomNumber          []   =new byte [7];
	byte  ucPbtCellMetrixGroupBreakerRomOutput          []   =new byte [7];
	short usPbtCellMetrixGroupRomComStatus              []   =new short[7];
	short sPbtCellMetrixMaximumBatterySensorDelta       []   =new short[7];
	byte  ucPbtCellMetrixGroupEnableBatterySensorDelta  []   =new byte [7];

	int   ulPbtCellMetrixGroupBatteryAgingStartTime     []   =new int  [7];

	short usPbtCellMetrixGroupRomComAlarmStatus         []   =new short[7];
	byte  ucPbtCellMetrixGroupPeriodicLoggingControl    []   =new byte [7];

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
	 * Capacity 20 is only a starting size; longer text still fits.
	 */
	StringBuffer cIpv4Ip=new StringBuffer(20);
	StringBuffer cIpv4Gw=new StringBuffer(20);
	StringBuffer cIpv4Nm=new StringBuffer(20);
	/**
	 * int is signed 32-bit, so a value with the top bit set reads as negative. Splitting one into
	 * bytes needs >>> and & 0xFF to avoid sign extension.
	 */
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
	/**
	 * A single code, 56, names the slope multiply and slope divide pair together rather than each
	 * array on its own.
	 */
	final  short ObjPbtRaInputAnalogSlopeMultiplyAndObjPbtRaInputAnalogSlopeDivide = 56;
	/**
	 * A single code, 57, names the offset numerator and denominator pair together.
	 */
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

	/**
	 * Codes 86 to 89 are not assigned between the output codes and these.
	 */
	final  short ObjPbtRaFcsRippleMeasurementControl        =  90;
	final  short ObjPbtRaFcsFloatSensorStatus				=  91;

	/**
	 * Codes 92 to 94 are not assigned.
	 */
	final  short ObjPbtRaUgmCommonModeVoltage				=  95;
	final  short ObjPbtRaUgmDifferentialVoltage				=  96;
	final  short ObjPbtRaUgmReferenceError					=  97;
	final  short ObjPbtRaUgmTrouble							=  98;

	final  short ObjNop                                     =  99;

	final  short ObjPbtEntityComStatus                      = 100;
	/**
	 * Code 101 is not assigned between these two.
	 */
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
}
