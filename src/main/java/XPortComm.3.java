import java.net.InetAddress;

public class XPortComm {

	/*** port object for communications **/
	public udpip gtp1;

    /*** utility class reference for misc operations **/
    Util util;
    /** main class reference **/
    Main main;

	/*** rim class reference **/
    Rim rim;

    int port =0;
    byte cmd[]=new byte[100];

    /*** buffers for data from the rim ***/
 	StringBuffer pbtBatStringName[]=new StringBuffer[7]; //battery string name
	StringBuffer pbtBatStringRippleCurrentTime[]=new StringBuffer[7]; //ripple current measurement time
	StringBuffer cPbtBatStringBatteryManufName[]=new StringBuffer[7]; //battery string vendor name
	StringBuffer cPbtBatStringBatteryModelName[]=new StringBuffer[7]; //battery string model name
	StringBuffer pbtBatBatteryName[][]=new StringBuffer[7][41]; // battery name
	StringBuffer pbtBatBatteryVersion[][]=new StringBuffer[7][41]; //battery version HWFW
	int pbtBatJarCellAdmittance[][]=new int[7][41]; // battery admittance measurement
	StringBuffer pbtBatJarAdmittanceTime[][]=new StringBuffer[7][41]; //Time of admittance measurement
	StringBuffer pbtBatBatteryInitialAdmittanceTime[][]=new StringBuffer[7][41]; //Time of initial admittance measurement
	StringBuffer pbtBatBatteryTemperatureTime[][]=new StringBuffer[7][41]; //Time of temperature measurement
	StringBuffer cPbtBatJarSensorBirthModel[][]=new StringBuffer[7][41]; //battery birth vendor model
	StringBuffer cPbtBatJarBirthLocation[][]=new StringBuffer[7][41]; // battery birth location
	StringBuffer cPbtBatJarOperatorName[][]=new StringBuffer[7][41]; // battery operator name
	StringBuffer cPbtBatJarDeviceVersion[][]=new StringBuffer[7][41]; //device version
	StringBuffer cPbtBatJarSerialNumber[][]=new StringBuffer[7][41]; // Battery serial number
	StringBuffer cPbtBatJarModelNumber[][]=new StringBuffer[7][41]; //Battery model number
	StringBuffer cPbtBatJarBirthInfo[][]=new StringBuffer[7][41]; // battery birth info
	StringBuffer cPbtBatJarBirthNotes[][]=new StringBuffer[7][41]; // battery birth notes
	StringBuffer cPbtBatJarRepairInfo[][]=new StringBuffer[7][41]; // battery repair info

	/**
	 * 33 virtual strings, indices 0 to 32.
	 */
	StringBuffer pbtBatVirtualStringName[]=new StringBuffer[33]; //virtual battery string name
	StringBuffer pbtBatVirtualStringRippleCurrentTime[]=new StringBuffer[33];
	StringBuffer cPbtBatVirtualStringBatteryManufName[]=new StringBuffer[33];
	StringBuffer cPbtBatVirtualStringBatteryModelName[]=new StringBuffer[33];

	/*** controller (rim) entity naming buffers ****/
	StringBuffer RemEntPhysicalAlias[]=new StringBuffer[29];
	StringBuffer RimHardwareVersion[]=new StringBuffer[29];
	StringBuffer RimFirmwareVersion[]=new StringBuffer[29];
	StringBuffer pbtRaInputText[][]=new StringBuffer[29][7];
	StringBuffer pbtRaInputLowText[][]=new StringBuffer[29][7];
	StringBuffer pbtRaInputHighText[][]=new StringBuffer[29][7];
	StringBuffer pbtRaInputAnalogUnits[][]=new StringBuffer[29][7];
	StringBuffer pbtRaOutputText[][]=new StringBuffer[29][5];
	StringBuffer pbtRaOutputState1Text[][]=new StringBuffer[29][5];
	StringBuffer pbtRaOutputState2Text[][]=new StringBuffer[29][5];
	StringBuffer pbtRaOutputPresentStateText[][]=new StringBuffer[29][5];

	/*** ripple control **/
    byte ucPbtRaFcsRippleMeasurementControl[]=new byte[7]; //ripple polling control

	/**
	 * 3 by 9 slots, filled by the same loops that fill cPbtHvacFreeCoolingDescription.
	 */
	StringBuffer cPbtHvacUnitDescription[][] = new StringBuffer[3][9]; //HVAC unit descriptions

	StringBuffer cPbtHvacFreeCoolingDescription[][] = new StringBuffer[3][9]; //HVAC free cooling descriptions

	/* cell metrix buffers */
	StringBuffer cPbtCellMetrixGroupFloatBaselineTime[] = new StringBuffer[7];//time of last baseline measurement
	/**
	 * 7 groups of 37 temperature slots; the name, rim number, rim input, temperature and delta
	 * arrays share these indices.
	 */
	StringBuffer cPbtCellMetrixTemperatureName[][]=new StringBuffer[7][37];
	byte ucPbtCellMetrixTemperatureRimNumber[][]=new byte[7][37];
	byte ucPbtCellMetrixTemperatureRimInput[][]=new byte[7][37];
	short sPbtCellMetrixTemperature[][]=new short[7][37];
	short sPbtCellMetrixTemperatureDelta[][]=new short[7][37];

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

	/**
	 * As a signed byte this holds -7, so comparing it with an int 0xf9 (249) is false unless the
	 * other side is also a byte or is masked with 0xff.
	 */
	final byte CellMetrixDevice=(byte)0xf9;

	/* controller reset and other functions */
	final short ObjResetController=0xfe;
	/**
	 * 0x104 (260) is above the byte range, which is why object codes are held as shorts.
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

	short updateObject;
	short updateDevice=0;
    byte updatePort;
    byte updateGroup=0;
	byte updateTemp=0;
    int updateVirtualString;
    short updateString;
	byte updateBattery;
	byte updateParam, updateParam2;
	/**
	 * Kept as long so a value that needs all 32 bits unsigned still stays positive.
	 */
	long updateValue, update2ndValue;
	int  update3rdValue;
	byte updateOperation;

	final byte OpSetStringObject=0x7;
	final byte OpSetShortObject=0x8;
	/**
	 * Has the same value as OpSetShortObject, so a switch on updateOperation cannot list both as
	 * separate case labels.
	 */
	final byte OpSetIntegerObject=8;
	final byte OpSetEntireString=0xb;
	final byte OpCopyAnalogAlarmsToEntireString=0xc;
	/**
	 * Declared as a boxed Byte, not byte, so this is not a compile-time constant and cannot be
	 * used as a case label in a switch.
	 */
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

	/**
	 * As a byte this is -2, while ObjResetController has the same hex digits as a short and holds
	 * 254.
	 */
	final byte OpResetController=(byte)0xfe;

   /**
    * Static, so every XPortComm instance shares and overwrites the same update text buffer.
    */
   static StringBuffer updateText =new StringBuffer(32);

	int discreteEnable1;
	int discreteEnable2;
	int discreteEnable3;
	int discreteEnable4;
	int discreteEnable5;

	int hihi;
	int hi;
	int lo;
	int lolo;
	int deadband;

	/**
	 * Static, so alarm enable and status are shared by all instances.
	 */
	static int alarmEnable;
	static int alarmStatus;

	int objectValue;
	short replyObject;
	short replyString;
	byte replyBattery;
	short replyDevice;
	byte replyPort;
	int nextCommand;

	/**
	 * Held as ints, so an octet above 0x7f stays positive, unlike in a byte.
	 */
	int MACaddress[]=new int[6];

	byte batteryStrings;
	byte batteriesPerString;

	byte HvApplication;

	StringBuffer Web1 = new StringBuffer(32);
	StringBuffer Web2 = new StringBuffer(32);

   int CmdState=0;

   public String strBatName = "Battery Name:";

	public XPortComm (InetAddress reader_ip) { /* initializes the data buffers and opens the port */

	   // This replaces the 0 given at the field declaration, so every instance uses 30704.
	   this.port=30704;

	   // Main.MainClass must already be set, with its util and rim created, before this
	   // constructor runs; otherwise these references are null.
	   this.main=Main.MainClass;
	   this.util=this.main.util;
	   this.rim=this.main.rim;

	   // Command numbering starts at 1, not 0.
	   nextCommand=1;

	   cmd[0]=0;
	   for(int i=0;i<7;i++) {
		   pbtBatStringName[i]=new StringBuffer(32);
		   // The number passed to StringBuffer is only an initial capacity; the buffer starts
		   // empty and can grow past it.
		   pbtBatStringRippleCurrentTime[i]=new StringBuffer(9);
		   cPbtBatStringBatteryModelName[i]=new StringBuffer(32);
		   cPbtBatStringBatteryManufName[i]=new StringBuffer(32);
		   for(int j=0;j<41;j++) {
			   pbtBatBatteryName[i][j]=new StringBuffer(32);
			   pbtBatBatteryVersion[i][j]=new StringBuffer(11);
			   pbtBatJarAdmittanceTime[i][j]=new StringBuffer(9);
			   pbtBatBatteryInitialAdmittanceTime[i][j]=new StringBuffer(9);
			   pbtBatBatteryTemperatureTime[i][j]=new StringBuffer(9);
			   // Every jar starts at 0x7D64 (32100), the same starting value used for the cell
			   // metrix temperatures.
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
		   // Unlike the battery string ripple times, which start empty, this buffer starts at
		   // length 8, padded with '\0' characters until text is written over it.
		   pbtBatVirtualStringRippleCurrentTime[i].setLength(8);
		   cPbtBatVirtualStringBatteryModelName[i]=new StringBuffer(32);
		   cPbtBatVirtualStringBatteryManufName[i]=new StringBuffer(32);
	   }

		for(int i=0;i<7;i++) {
			ucPbtRaFcsRippleMeasurementControl[i]=0;//CLEAR RIPPLE MEASUREMENT CONTROL
		}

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
				// Temperature sensors start on rim input 1 of rim number 0.
				ucPbtCellMetrixTemperatureRimInput[i][j]=1;
				ucPbtCellMetrixTemperatureRimNumber[i][j]=0;
				// 0x7D64 is 32100, which fits below the short maximum of 32767.
				sPbtCellMetrixTemperature[i][j]=0x7D64;
				sPbtCellMetrixTemperatureDelta[i][j]=0x7D64;
			}
		}


	   // With a null address the buffers are still allocated but gtp1 stays null and no port is
	   // opened.
	   if(reader_ip!=null) {
	     if(this.gtp1==null) {
             gtp1 = new udpip(reader_ip,port);

		     // A null udpip.s is reported as a failed connection, yet gtp1 keeps the new udpip
		     // object either way.
		     if(udpip.s!=null) {

 			       int local_port=udpip.s.getLocalPort();

 			       System.out.println("Local Port "+local_port+" assigned.");
		         }
		     else System.out.println("Connecting to "+reader_ip.getHostAddress()+":"+port+" failed!");
	     }
	   }
	}

	public void destroy ()		 {
		System.out.println("destroying");

		// The body sets gtp1 to null, so the loop runs at most once and a second call to destroy
		// does nothing.
		while(gtp1!=null) {
	   	   // disconnect is called on the class, not on gtp1, so it does not depend on which
	   	   // instance calls destroy.
	   	   udpip.disconnect();
	       gtp1=null;
		}
	}

	/**
	 * Static like Device, so these values are shared across instances while vs, stringCmd, jarCmd
	 * and cStr are per instance.
	 */
	static int d=110;
	static int Device=0;
	short vs=0;
	short stringCmd=0;
	byte jarCmd=0;
	short cStr=1;

}
