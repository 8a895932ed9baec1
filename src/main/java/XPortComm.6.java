import java.awt.Color;

public class XPortComm {
    Main main;

    /**
     * Reads a 68-byte record from resp starting at base. Nothing is copied when the 16-bit target
     * at base+4 is zero, so earlier values, including the field defaults, stay in place. resp must
     * hold base+68 bytes.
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
                // Offsets 18 to 49 are a 32-byte file name field, so the next field starts at 50.
                copyString(downloadFileName, base + 18);
            }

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
     * Returns the id after device_id in deviceList. With 0 it returns the first id. With the last
     * id or an id not in the list it returns 0. For example, 118 gives 121 and 146 gives 0.
     */
    int NextDevice(int device_id) {
        int index;
        int device;

        device =  0;
        if (device_id == 0)
        {
            return deviceList[0];
        }

        for (index = 0; index < 100; index++)
        {
            // The trailing 0 in deviceList ends the search. Without it, an unknown id would index
            // past the 29 entries long before the loop limit of 100.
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
     * Setting the length to 32 first keeps setCharAt in range. The copy stops at a NUL byte or
     * after 32 characters, and the buffer is then cut to the number copied.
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
     * Copies exactly n bytes, NULs included. n must not exceed 9, the length set before the loop,
     * or setCharAt throws.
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

    Color ForegColor = new Color(102, 102, 153);
    Color BackgColor = new Color(204, 204, 204);
    Color NormalColor = Color.black;
    Color MinorColor = Color.yellow;
    Color MajorColor = Color.red;
    Color GreenColor = Color.green;
    Color MagentaColor = Color.magenta;

    byte[] cmd = new byte[100];
    /**
     * Stores the low byte first. 0x1234 puts 0x34 at offset and 0x12 at offset+1.
     */
    public void intToCharsLH(int int_value,int offset) {
        cmd[1+offset] = (byte) (int_value >> 8); //MSB
        cmd[0+offset] = (byte) int_value;
    }

    public void encodeGroup(byte value, int offset) {
        // The high byte is always 0x90, whatever the value.
        cmd[1+offset] = (byte) (0x90); //MSB
        cmd[0+offset] = value;
    }

    public void shortToCharsLH(short int_value, int offset) {
        cmd[1+offset] = (byte) (int_value >> 8); //MSB
        cmd[0+offset] = (byte) int_value;
    }

    /**
     * Big-endian, unlike the other encoders here. Only the low 32 bits are stored.
     */
    public void longToChars(long long_value, int offset) {
        cmd[0 + offset] = (byte) (long_value >> 24);
        cmd[1 + offset] = (byte) (long_value >> 16);
        cmd[2 + offset] = (byte) (long_value >> 8);
        cmd[3 + offset] = (byte) long_value;
    }

    byte[] resp = new byte[responseLength+10];
    /**
     * Little-endian 32-bit signed. The masks strip the sign extension of each byte cast.
     * charsToLong and charsToInt compute the same value.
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
     * Turns an unsigned 16-bit value into its signed form: 65535 gives -1 and 32768 gives -32768.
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
        int temp =  (int) ((((int)resp[1+offset]) << 8  ) & 0x0000ff00) |
                (((int)resp[0+offset]) & 0x000000ff);

        // Bytes FF FF give 65535 here, which becomes -1.
        if (temp > 32767) {
            temp -= 65536;
        }

        return temp;
    }

    /**
     * Same bytes as charsToInteger without the sign step, giving 0 to 65535.
     */
    public int charsToUnsignedInteger(int offset) {
        int temp = (((int)resp[1+offset]) << 8  ) & 0x0000ff00 |
                (((int)resp[0+offset]) & 0x000000ff);

        return temp;
    }

    public int charsToIntegerLH(int base) {
        int iValue = (((((int) resp[1+base]) << 8) & 0xFF00) |
                (((int) resp[0+base]) & 0xFF));
        // Sign-extends from bit 15, giving the same result as charsToInteger.
        if ((iValue & 0x8000) != 0)
            iValue |= 0xFFFF0000;
        return iValue;
    }

    public short CharsToShort(int base) {
        int iValue = (((((int) resp[1+base]) << 8) & 0xFF00) |
                (((int) resp[0+base]) & 0xFF));
        // The short cast makes the result signed. Bytes 00 80 give -32768.
        return (short)iValue;
    }

    // big-endian, unsigned 16 bit
    public int charsToIntegerR(int offset) {
        int temp = (((((int) resp[0+offset]) << 8) & 0xFF00) |
                (((int) resp[1+offset]) & 0xFF));

        return temp;
    }

    public int charsToLong(int offset) {
        int freq = (((int)resp[3+offset]) << 24   & 0xFF000000) |
                (((int)resp[2+offset]) << 16 & 0x00FF0000) |
                (((int)resp[1+offset]) << 8  & 0x0000FF00) |
                (((int)resp[0+offset])       & 0x000000FF);
        return freq;
    }

    //int32
    public int charsToInt(int offset) {
        int freq = (((int)resp[3+offset]) << 24   & 0xFF000000) |
                (((int)resp[2+offset]) << 16 & 0x00FF0000) |
                (((int)resp[1+offset]) << 8  & 0x0000FF00) |
                (((int)resp[0+offset])       & 0x000000FF);

        return freq;
    }

    /**
     * Unsigned 32-bit read into a long, 0 to 4294967295. Bytes 00 00 00 80 give 2147483648 here,
     * but -2147483648 from charsToInt.
     */
    public long FourCharsToJavaLong(int base) {
        long temp1 = ((0x00000000FFL & resp[base + 3]) * 0x1000000 & 0xffffffffff000000L);
        long temp2 = ((0x00000000FFL & resp[base + 2]) * 0x10000 & 0x0000000000ff0000L);
        long temp3 = ((0x00000000FFL & resp[base + 1]) * 0x100     & 0x000000000000ff00L);
        long temp4 = ( 0x00000000FFL & resp[base + 0]              & 0x00000000000000ffL);
        long temp5 = temp4 + temp3 + temp2 + temp1;

        return temp5;
    }

    public long EightCharsToJavaLong(int base) {
        long temp = 0;
        for (int i = 0; i < 8; i++) {
            // Each masked byte fills its own 8 bits, so += acts as OR. A top byte of 0x80 or more
            // makes the result negative.
            temp += (0x00000000FFL & resp[base + i]) << (8*i);
        }

        return temp;
    }

    public static int unsignedByteToInt(byte b) {
        return (int) b & 0xFF;
    }
    public Color ChooseStringButtonColor(int nStringNo ) {
        int i=nStringNo;
        byte STRING_MINOR_ALARM = 0x01;
        byte STRING_MAJOR_ALARM = 0x02;
        byte STRING_ADMITTANCE  = 0x04;
        byte STRING_EQUALIZE    = 0x08;
        byte STRING_WARNING     = 0x10;

        // Strings are numbered 1 to 6. The per-string arrays are sized 7, so index 0 is never
        // used.
        if (i<1 || i>6) {
            System.out.println("ERROR-XPortComm,  ChooseStringButtonColor(), String "+nStringNo);
            return ForegColor;
        }

        Color color;
        // The order of tests sets priority. Only the first match counts, so a measurement in
        // progress shows green even when the summary has alarm bits set.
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
     * Each character is XORed with the low byte of flag shifted right once more per character.
     * With flag 0x05 the keys are 5, 2, 1, then 0, so from the fourth character on bytes pass
     * through unchanged. The NUL test is on the raw byte before XOR. At most 20 characters are
     * read.
     */
    void Decode(StringBuffer str, int offset, int flag) {
        int ii = 0;
        char c,d;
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
     * Neither index is range-checked. The string index must be 0 to 6 and the battery index 0 to
     * 40, or the arrays throw.
     */
    public Color ChooseBatteryButtonColor(int nStringNo, int nBatteryNo) {
        int i = nStringNo;
        int j = nBatteryNo;

        Color color;
        // A sensor status of zero comes first, so that battery shows the background colour
        // whatever its alarms are.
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
     * data needs at least 7 characters, or charAt throws. A null buffer gives " ". The year is two
     * characters, high first, so 0x01 0x02 gives 258. Fields are not zero-padded, for example
     * "9:5:3  4-7-258".
     */
    public String ConvertDateAndTimeToText(StringBuffer data) {
        String result = " ";

        if (data == null)
            return(result);

        int year = (int)data.charAt(0)*0x100 + (int)(data.charAt(1) & 0xFF );
        int month = (int)data.charAt(2);
        int day = (int)data.charAt(3);

        int hours = (int)data.charAt(4);
        int minutes = (int)data.charAt(5);
        int seconds = (int)data.charAt(6);
        result = ""+hours+":"+minutes+":"+seconds +"  "+month+"-"+day+"-"+year;
        return result;
    }

    public String BatteryControlValue(int mOutput) {
        String Output;
        if      (mOutput == 0x0001) Output = "Enabled";
        else if (mOutput == 0x0002) Output = "Measure Now";
        else if (mOutput == 0x0003) Output = "Disabled";
        else if (mOutput == 0x0004) Output = "Reseting Initial Conductance";
        else                        Output = "Undefined Value";
        return Output;
    }

    public String SensorControlValue(int nStringNo, int nSensorNo) {
        int i = nStringNo;
        int j = nSensorNo;

        String Output;
        // Option 1 uses the wired control codes. Any other option uses the wireless table, where 0
        // means Disabled and 3 means Reset Average.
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

    public Color BatteryControlColor(int mOutput) {
        Color Output;
        if      (mOutput == 0x0001) Output = NormalColor;
        else if (mOutput == 0x0002) Output = MagentaColor;
        else if (mOutput == 0x0003) Output = NormalColor;
        else if (mOutput == 0x0004) Output = NormalColor;
        else                        Output = NormalColor;
        return Output;
    }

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

    public Color LedControlColor(int mStatus) {
        Color statuscolor;
        if      (mStatus == 0x0001) statuscolor = NormalColor;
        else                        statuscolor = MagentaColor;
        return statuscolor;
    }

    public Color ChooseRimRomButtonColor( ) {
        Color color;
        byte RJAM_SUMMARY_WARNING = 0x01;
        byte RJAM_SUMMARY_MAJOR   = 0x02;


        // Major is tested first, so a value with both bits set shows red.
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

    public Color ChooseRimButtonColor(int nDeviceNo) {
        Color color;
        byte RA_SUMMARY_WARNING = 0x01;
        byte RA_SUMMARY_MAJOR   = 0x02;

        // nDeviceNo must be 0 to 28, the size of ucPbtRaSummaryAlarmStatus.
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

    int    targetInitialized     = 0x37; //0x37=55
    int  pbtUploadStatus;
    int  pbtUploadRecordNumber;
    int  pbtUploadTarget = 3;
    short  pbtUploadString = 1;
    short  pbtUploadSensor = 1;
    int  pbtUploadHardwareVersion = 0xf5;
    int  pbtUploadFirmwareVersion = 0xf5;
    byte pbtUploadBootloaderVersion = 0;
    byte pbtUploadSendReset = 1;
    byte  pbtUploadPicType = 0;
    byte pbtUploadGlobalAddress =1;
    int  pbtUploadDeviceType = 3;
    int  pbtUploadDevicePort = 1;
    int  pbtUploadDeviceAddress = 1;
    int  pbtUploadFileNumber;
    int  pbtTotalUploadRecords;
    StringBuffer downloadFileName = new StringBuffer(32);
    int  pbtFileStatus = 0;
    byte  pbtUploadBreakAttempt = 0;
    byte pbtUploadC1Attempt = 0;
    int  pbtUploadControl = 1;


    byte[] ucPbtCellMetrixGroupEnable = new byte[7];
    short[] usPbtCellMetrixGroupStatus = new short[7];

    byte RemAlarms=0;
    /**
     * Per-string arrays are indexed 1 to 6. The second dimension of 41 in the battery arrays
     * allows indexes 0 to 40.
     */
    int[] pbtBatStringStatus       = new int[7];
    int[] pbtBatStringMeasurement  = new int[7];
    byte[] FCSpbtEntityComStatusAlarm  = new byte[7];
    byte[] pbtBatStringSummaryStatus = new byte[7];
    byte[] ucPbtBatStringCommunicationsOption = new byte[7];

    byte[][] pbtBatBatteryVoltageAlarm            = new byte[7][41];
    byte[][] pbtBatBatteryTemperatureAlarm        = new byte[7][41];
    byte[][] pbtBatBatteryCellConductanceChangeAlarm = new byte[7][41];
    int [][] pbtBatBatterySensorStatus           = new int [7][41];
    int [][] pbtBatBatterySensorControl          = new int [7][41];
    byte[][] pbtBatBatteryElectrolyteLevelAlarm   = new byte[7][41];
    byte[][] pbtBatBatteryEqualizationStatus      = new byte[7][41];
    byte [][] ucPbtBatJarWirelessAdmitMeasurementControl = new byte[7][41];

    byte[] ucPbtRaSummaryAlarmStatus = new byte[29]; // RA summary alarm status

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
}
