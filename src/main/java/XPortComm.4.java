public class XPortComm
{
public udpip gtp1;  //UDP driver for communication to IPS3600 Interface Processor
int messageTimeout = 3000;
  Main main;  //parent object
Rim rim;

  int port = 0;
  byte [] cmd = new byte[20+80];
  int responseLength = 500;
  byte [] resp = new byte[responseLength+10];
  byte StringRequest = 0;
  byte VirtualStringRequest = 0;  //set when a virtual string specifically needs to be retrieved
  byte BatteryRequest = 0;
  int DeviceRequest = 0;
  byte PortRequest = 0;
  StringBuffer SiteName    = new StringBuffer(32+1); //site name for IPS3600 display button
  StringBuffer SC4Version    = new StringBuffer(32+1); //software version
  StringBuffer SiteLocation    = new StringBuffer(32+1); //sites location, also for display button
  StringBuffer SiteNotes = new StringBuffer(128+1); //user enterable notes about site

  int pbtBatMeasurementInterval = 1; //smallest acceptable value for IPS3600
  int pbtBatTemperature = 99;  //cab temperature
  int pbtBatStrings;  //flag from SC4 showing if there are strings to monitor, used to modify screen display
  int targetInitialized = 55;
  byte presentPort = 0;
  byte presentBattery = 0;
  byte discovering = 0;
  long sysUpTime = 0;

  byte RemAlarms = 0; //flag from SC4 showing if there are remote agent alarms, also used to modify screen display

  byte   pbtBatEventLoggingControl = 1;
  int FlashDriveStatus = 0;
  byte FlashDriveStatusAlarm = 0;
  int[] SiteOutputControl = new int[4];
  int TotalBatterySensors = 0;
  byte pbtBatEnableVirtualStrings = 1;
  byte pbtBatEnablePhysicalStringDisplay = 2;
  byte   ucPbtHvacDisabled = 1;
  byte   ucPbtBatVirtualStringArrow = 0;

  StringBuffer SC4time = new StringBuffer(32);  //time received from SC4
  StringBuffer   linuxVersion = new StringBuffer(80); //version of linux Operating system in SC4
  int usFreeDriveSpace = 0;
  int usFreeThumbDriveSpace = 0;
  byte ucFreeDriveSpaceAlarm = 0; //flag for low memory alarm
  short usGoodLogFiles = 0;
  short usBadLogFiles = 0;
  byte ucDisableEthReset = 0;
  int uiBSTotalPollCount = 0;
  int uiBSTotalErrorCount = 0;
  int uiWatchdogResetCount = 0;
  int uiProcessCrashes = 0;
  byte[]  ucPbtBatBankQuality = new byte[7];  //treat bank 0 as invalid bank

  //String objects -- up to 6 strings // note string number 0 is unused
  short[]   sPbtBatStringInitialized = new short[7];
  StringBuffer[] pbtBatStringName = new StringBuffer[7];
  int[]  pbtBatStringVoltage = new int[7];
  byte[]  pbtBatStringVoltageAlarm = new byte[7];
  int[]  pbtBatStringCurrent = new int[7];
  byte[]  pbtBatStringCurrentAlarm = new byte[7];
  int[]  pbtBatStringStatus = new int[7];
  int[]  pbtBatStringBatteries = new int[7];  //important for tracking communications failure on batteries
  int[]  pbtBatStringType = new int[7];
  int[]  pbtBatStringMeasurement = new int[7];
  int[]  stringPolarity = new int[7];
  byte[]   pbtBatStringEqualizationControl = new byte[7];

  byte[]   pbtBatStringPolarityControl = new byte[7];

  byte[]   FCSpbtEntityComStatus = new byte[7];
  byte[]   FCSpbtEntityComStatusAlarm = new byte[7];

  int[]  pbtBatStringJarVoltageDelta = new int[7];
  byte[]  pbtBatStringJarVoltageDeltaAlarmStatus = new byte[7];
  int[]  pbtBatStringNominalVoltage = new int[7];
  int[]  pbtBatStringDischargeCurrent = new int[7];
  byte[]  pbtBatStringDischargeCurrentAlarm = new byte[7];
  int[]  pbtBatStringDischargeStatus = new int[7];
  byte[]  pbtBatStringDischargeStatusAlarm = new byte[7];
  int[]  pbtBatStringRippleCurrent = new int[7];
  StringBuffer[]  pbtBatStringRippleCurrentTime = new StringBuffer[7]; //records time of last ripple current measurement (stale data identification)
  byte[]   pbtBatStringRippleCurrentAlarm = new byte[7];
  int[]  pbtBatStringSensorComStatus   = new int[7];
  byte[]   pbtBatStringSensorComStatusAlarm = new byte[7];

  int[]  pbtBatStringDischargeEvents = new int[7];

  int[]  pbtBatStringDischargeSeconds = new int[7]; //NOTE: SC4 measures discharge time in SECONDS
  int[]  pbtBatStringDischargeSecondsTotal = new int[7]; //NOTE: SC4 measures discharge time in SECONDS
  int[]  pbtBatStringDischargeThreshold = new int[7];

  int[]  pbtBatStringDischargeTimeout = new int[7];

  byte [] pbtBatStringPeriodicLoggingControl = new byte[7];
  byte [] pbtBatStringDischargeLoggingControl = new byte[7];
  int [] pbtBatStringDischargeTimer = new int[7];
  byte [] pbtBatStringDischargeControl = new byte[7];
  byte [] pbtBatStringCurrentSensorDischarge    = new byte[7]; //discharge current sensor used during a discharge

  byte[]  pbtBatStringSummaryStatus = new byte[7];
  byte [] pbtBatStringVirtualString = new byte[7]; //associate the physical string to a virtual string. 0 = Not Associated

  byte[] ucPbtBatStringJarsPerSubString = new byte [7];

  byte[] ucPbtBatStringSubStringsPerString = new byte[7];

  short[] sPbtBatStringHighestTemperature = new short[7];         //highest temperature as measured by stealth sensor in bubble
  short[] sPbtBatStringLowestTemperature  = new short[7];          //lowest temperature in bubble as measured by a stealth sensor

  int TotalErrorCount = 0;

  //<<<<<<<<<<<<<<<<<<<<<<<<<<<<getPsData>>>>>>>>>>>>>>>>>>><<
  // Builds the next poll command for the present display, sends it
  // and decodes the response into the matching fields.
  //
  public int getPsData()
    {
    int i = 0;
    byte vString = 0;
    int key = 43690;

    short stringRsp = 0;
    byte jarRsp = 0;
    short respGroup = 0;
    short respTemp = 0;

    if ( gtp1 == null )
      return 0;

     resp = gtp1.receive(responseLength,10); //flush buffer

    if ( StringRequest > 6 )
      {
        System.out.println("DEBUG - xport.getPsData() Reset String Request ("+StringRequest+") to 0 <<<<<<<<<<<<<<<<<<<<<<< ERROR");
        StringRequest = 0; //error, but reset to complete
      }

    if ( main.DisplayMode == 0 )
      {
        stringCmd = 0;  //Request All
        jarCmd = 0;
        CmdState = 0;
      }
    else if ( main.DisplayMode == 11 )
      {
        stringCmd = 0;  //Request All
        jarCmd = 0;
      }
    else if ( main.DisplayMode >= 34 && main.DisplayMode <= 39 )
      {
        CmdState = CellMetrixStateMachine(CmdState);
      }
    else if ( main.DisplayMode == 52 )
      CmdState = StringInfoStateMachine(CmdState);
    else if (main.DisplayMode == 53 )
      CmdState = CombinedStringInfoStateMachine(CmdState);
    else if (main.DisplayMode == 54 )
      CmdState = SplitStringInfoStateMachine(CmdState);
    else if ( main.DisplayMode == 3 || main.DisplayMode == 5 )
        CmdState = SingleCellStateMachine(CmdState);
    else if ( main.DisplayMode == 1 )
      {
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
            if ( stringCmd == 0 )
              stringCmd = 1; //set single string mode
            else
              stringCmd++;
            jarCmd = 0;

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

            if ( stringCmd >=67 )
              {
              CmdState = 5;
              }
            }
          else if ( CmdState == 4 )
            {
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
            stringCmd = (short)0x9001;
            jarCmd = 1;
            CmdState++;
            }
          else if ( CmdState == 6 )
            {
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
          stringCmd = 0; //do a string poll
          jarCmd = 0;
          vs = 0;
          CmdState = 1;
          }
      }
    else if (main.DisplayMode == 18 )
      CmdState = SingleSplitStringStateMachine(CmdState);
    else if ( main.DisplayMode == 19 )
      {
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
          if ( VirtualStringRequest > 32 )
              stringCmd = (short)(0xC06E+ucPbtBatVirtualStringDischargeCurrentRim[VirtualStringRequest-65+1]);  //read single shunt
          else
              stringCmd = (short)(0xC06E+ucPbtBatVirtualStringDischargeCurrentRim[VirtualStringRequest]);  //read single string shunt
            if ( VirtualStringRequest > 32 )
                jarCmd = (byte)ucPbtBatVirtualStringDischargeCurrentInput[VirtualStringRequest-65+1]; //FCS shunt
              else
                jarCmd = (byte)ucPbtBatVirtualStringDischargeCurrentInput[VirtualStringRequest]; //rim shunt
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
    else if (main.DisplayMode == 16)
      {
      if ( CmdState <= 4 && CmdState > 0 )
        {
          if ( CmdState == 1 )
            {
            stringCmd = (byte)(VirtualStringRequest - 1 + 'A'); //do a virtual string poll
            jarCmd = 0;
            CmdState++;
            }
          else if ( CmdState == 2 )
            {
            stringCmd = (short)(0xC082+pbtBatVirtualStringCurrentSensor[VirtualStringRequest]); //do a stealth poll
            jarCmd = 0;
            CmdState++;
            }
          else if ( CmdState == 3 )
            {
            stringCmd = (short)(0xC06E+ucPbtBatVirtualStringDischargeCurrentRim[VirtualStringRequest]); //read the shunt
            jarCmd = (byte)ucPbtBatVirtualStringDischargeCurrentInput[VirtualStringRequest]; //after polling, move to input number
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
    else if ( main.DisplayMode == 7 )
      {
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
          stringCmd = (short)(0x9000+StringRequest); //read all types
          jarCmd = 1;
          CmdState++;
          }
        else if ( CmdState == 5 )
          {
          stringCmd = (short)(0xC06E+ucPbtBatStringDischargeCurrentRim[StringRequest]);  //read the shunt, 16 bit
          jarCmd = (byte)ucPbtBatStringDischargeCurrentInput[StringRequest];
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
    else if ( main.DisplayMode == 6 )
      {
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
          stringCmd = (short)0;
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
    else if ( main.DisplayMode == 15 )
      {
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
            jarCmd = (byte)ucPbtBatVirtualStringDischargeCurrentInput[VirtualStringRequest];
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
    else if ( main.DisplayMode == 8 || main.DisplayMode == 9 )
      CmdState = SiteSetupStateMachine(CmdState);
    else if ( main.DisplayMode == 65 || main.DisplayMode == 66 || main.DisplayMode == 67 )
      CmdState = BirthCertStateMachine(CmdState);
    else if (main.DisplayMode == 12 )
      CmdState = IpSetupStateMachine(CmdState);
    else if ( main.DisplayMode == 14 )
      CmdState = AddStringStateMachine(CmdState);
    else if (main.DisplayMode == main.UploadDisplay )
      CmdState = UploadStateMachine(CmdState);
    else if (main.DisplayMode == main.RemMainDisplay )
      CmdState = RemoteAgentMainStateMachine(CmdState);
    else if ( main.DisplayMode >= main.RemDeviceSetupDisplay && main.DisplayMode <= main.UGMDisplay )
      CmdState = RemoteAgentStateMachine(CmdState, DeviceRequest, PortRequest);
    else if ( DeviceRequest != 0 ) //poll a single remote device
      {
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
      else if ( DeviceRequest >= 121 && DeviceRequest <= 128 )
        {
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
        d++;
        if ( d == 119 )
          d = 121;
        else if ( d == 129 )
          d = 131;
        else if ( d == 137 )
          d = 111;
        stringCmd = (short)(0xC000+d);
        jarCmd = 0;
        }
      }
    else if ( StringRequest == 0 && BatteryRequest == 0 && VirtualStringRequest == 0)  //poll all strings and jars, all stealths, etc
      {
        if ( stringCmd < 0 ) stringCmd = 0; //get out of negative modbus section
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
        stringCmd = (short)StringRequest;
        jarCmd = 1;
        }
      else
        {
        stringCmd = (short)StringRequest; //loops back to string after battery list
        jarCmd++;
        }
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
      stringCmd = 0;
      jarCmd = 0;
      }
    else if ( stringCmd == 0 && jarCmd == 0 ) //list strings first
      {
      stringCmd = (short)StringRequest;
      jarCmd = 0;
      }
    else
      {
      stringCmd = (short)StringRequest;
      jarCmd = BatteryRequest;
      }

    intToCharsLH(stringCmd,0);
    cmd[2] = (byte)jarCmd;
    intToCharsLH(updateObject,3);
    cmd[5] = (byte)updateOperation;
    if ( updateDevice != 0 )
        {
        intToCharsLH((short)(updateDevice|0xC000),6);
        if ( updateOperation != 0 )
          System.out.println(">DEBUG - XPortComm.GetPsData() Device "+updateDevice+", cmd[6] "+cmd[6]+", cmd[7] "+cmd[7]);
        }
      else if ( updateGroup != 0 )
        {
        cmd[6] = (byte)updateGroup;
        cmd[7] = (byte)(0x90);  //indicates group poll
        cmd[8] = (byte)updateTemp;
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

      if ( updateDevice != 0 )
        cmd[8] = (byte)updatePort;
      else if ( updateGroup != 0 )
        cmd[8] = (byte)updateTemp;
      else
        cmd[8] = (byte)updateBattery;
      cmd[9] = (byte)updateParam;
      cmd[10] = (byte)updateParam2;
      longToChars(updateValue,11);
      longToChars(update2ndValue,15);
      longToChars(update3rdValue,19);

      for ( int k=0; k<33; k++)
        cmd[k+23] = 0;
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

        gtp1.send(cmd, 60);
        resp = gtp1.receive(responseLength, messageTimeout);
        if ( resp == null)
          return -1;

        stringRsp = (short)charsToInteger(0);
        jarRsp = (byte)resp[2];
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
          vString = (byte)(stringRsp - 'A' + 1);
          respString = (byte)stringRsp;
          }
        else if ( stringRsp >= 101 && stringRsp <= 632 && jarRsp == 0) //vString poll 2
          {
          vString = (byte)resp[48]; //virtual string number is in byte 48
          respString = (byte)stringRsp;
          respBattery = 0;
          }
        else if ( stringRsp > 0 && stringRsp <= 6 && jarRsp > 0 && jarRsp <= 40 ) //Battery poll
          {
          respString = (byte)stringRsp;
          respBattery = (byte)jarRsp;
          }
        else if ( (stringRsp > (short)0x8000 && stringRsp <= (short)0x8FFF) )  //8xxx device response
          {
          respDevice = stringRsp & 0xFF;
          respPort = (byte)jarRsp;
          }
        else if ( stringRsp > (short)0x9000 && stringRsp <= (short)0x9FFF )  //group 9xxx
          {
          respGroup = (short)(stringRsp & 0xFF);
          respTemp = (short)jarRsp; //temperature value
          }
        else if ( (stringRsp > (short)0xC000 && stringRsp <= (short)0xCFFF) ) //Cxxx device response
          {
          respDevice = stringRsp & 0xFF;
          respPort = (byte)jarRsp;
          }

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

        short ACK = 49;
        if ( replyObject == 20 )
        System.out.println("DEBUG - xport.GetPsData() object "+replyObject+", str "+replyString+", bat "+replyBattery+", discreteEnable 4="+ discreteEnable4+", 5="+discreteEnable5);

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

          if ( stringRsp > (short)0x7000 && stringRsp <= (short)0x7FFF ) //birth certificate response, bits 8-11 select the screen
            {
            if ( (stringRsp & (short)0x0F00) == (short)0x0100 )
              GetBirthCertData( (short)(stringRsp & (short)0x00FF),(short)jarRsp,1);
            if ( (stringRsp & (short)0x0F00) == (short)0x0200 )
              GetBirthCertData( (short)(stringRsp & (short)0x00FF),(short)jarRsp,2);
            }
          else if ( respDevice == 250 ) //HVAC
            {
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
              targetInitialized = (int)charsToInteger(290);
              }
            else if ( respPort == 1 || respPort == 2 ) //Cooling Unit
              {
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
            int device = rim.getDeviceIndex(respDevice);
            if ( respPort == 0 ) // it's a rim
              {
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
                ucPbtRaFcsDischargeCurrentPolarity[respDevice-130] = resp[307];
                ucPbtRaFcsRippleMeasurementControl[respDevice-130] = resp[371];
                uiPbtRaFcsFloatSensorStatus[respDevice-130] = charsToInteger(372);
                ucPbtRaFcsFloatSensorStatusAlarm[respDevice-130] = resp[400];
                }
              else if ( respDevice >= 141 && respDevice <= 146 )
                {
                // UGM
                iPbtRaUgmV1Voltage[respDevice-140] = charsToInteger(348);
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
              int input = respPort;
              if ( input <= 0 || input > 7 )
                return 1;
              if ( device <= 0 || device > 29 )
                return 1;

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
              int output = respPort;
              if ( output <= 0 || output > 5 )
                return 1;
              if ( device <= 0 || device > 29 )
                return 1;

              pbtRaOutputType[device][output] = charsToIntegerLH(52);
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
              Decode(Web1,450,charsToUnsignedInteger(115));
              Decode(Web2,470,charsToUnsignedInteger(115));
              }
            }
          else if ( respString == 0 && respBattery == 1 ) // it's a "system" poll, because only jar was requested
            {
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
            GetUploadData(420); //upload response
            }
          else if ( respBattery == 0 && respString >= 1 && respString <= 6 )
            {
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
            pbtBatStringStatus[respString] = (int)charsToInteger(ref+222);
            pbtBatStringVoltage[respString] = (int)charsToInteger(ref+224);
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

          sPbtBatBankMeasuredDischargeCurrent[respString] = CharsToShort(421);
          usPbtBatBankTotalAdjustedAmpHours[respString] = CharsToShort(423);
          usPbtBatBankDischargeTime[respString] = CharsToShort(425);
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
          if ( pbtBatStringType[respString] != 0 )
                FlashDriveStatus = charsToInteger(451);

           discovering = resp[455];
          targetInitialized = (int)charsToInteger(456);
           TotalBatterySensors = charsToInteger(458);
           sysUpTime = FourCharsToJavaLong(460);
           FCSpbtEntityComStatus[respString] = resp[464];
           FCSpbtEntityComStatusAlarm[respString] = resp[465];
           // need to read this directly and store it with the RIM
          int device = rim.getDeviceIndex(respString+130);
          if ( device >= 0 && device < pbtRaUnitBusVoltage.length )
           pbtRaUnitBusVoltage[device] = charsToInteger(470);
           ucPbtRaFcsRippleMeasurementControl[respDevice] = resp[480];

         device = rim.getDeviceIndex(respString+140);
          if ( device >= 0 && device < RIMpbtEntityCompositeStatusAlarm.length )
          RIMpbtEntityCompositeStatusAlarm[device] = charsToInteger(490);
            }
          else if ( respBattery == 0 && vString > 0 )
            {
            int ref = 50;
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
                  copyString(cPbtBatVirtualStringBatteryManufName[vString],ref+117);
                  pbtBatVirtualStringCurrent[vString] = charsToInteger(ref+220);
                  pbtBatVirtualStringStatus[vString] = (int)charsToInteger(ref+222);
                  pbtBatVirtualStringVoltage[vString] = (int)charsToInteger(ref+224);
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
                  int device = rim.getDeviceIndex((int)(pbtBatVirtualStringCurrentSensor[vString])+130);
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
            GetJarData((short)respString,(short)respBattery);
            GetUploadData(400);
            presentBattery = resp[490]; if ( resp[491] != 0 ) presentPort = resp[491]; //Do not update when zero
            discovering = resp[492];
            }

        if ( resp[ACK] == 100 )
          updateOperation = 0; //zero after response

    return 1;

    }

}
