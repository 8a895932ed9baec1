/*
 * Shows three pages of stored data for one jar sensor: its birth certificate, its log data and its
 * configuration. SetupBirthCert records the string and jar and builds the certificate page. The
 * Log Data and Configuration buttons rebuild the screen through SetupScreen with another item
 * list, first row and display mode. Return to Jar hands back to singleBattery. All three pages
 * reuse the same ItemLabel and ItemValue arrays. Each Update method fills them from the xport
 * arrays indexed by string and jar, so its row order must follow its item list.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Birth certificate of a jar sensor: record, log data and configuration.
 */
public class BirthCert implements ActionListener
{
Main main = Main.MainClass;
XPortComm xport;

/**
 * These are kept so that switching pages still shows the same jar.
 */
int CertString = 0;
int CertJar = 0;

/**
 * With 18 entries this is the longest list (the log has 10 and the configuration 6), so ItemLabel
 * and ItemValue, which are sized from it, fit every page.
 */
final String[] CertItems = { "Sensor Model:", "Sensor Versions:", "Serial Number:", "Model Number:", "Birthday:",
  "Location:", "Operator:", "Birth Voltage:", "Birth Admittance:", "Birth Temperature:", "Info:", "Notes:",
  "Repair Info:", "First Controller Contact:", "Last Controller Contact:", "Last Firmware Upload:", "Sensor Address:",
  "Associated Device:" };
// the first five rows have a time and a duration
final String[] LogItems = { "Maximum Voltage:", "Minimum Voltage:", "Maximum Temperature:", "Minimum Temperature:",
  "Minimum Admittance:", "Last Low Voltage Event:", "Time Below Low Voltage:", "Repower Cycles:", "Last Repowered:",
  "Data Logging Reset:" };
final String[] ConfigItems = { "Admittance Interval:", "Voltage Interval:", "Low Voltage Threshold:",
  "Voltage Hysteresis:", "Temperature Hysteresis:", "Admittance Hysteresis:" };

JLabel[] ItemLabel = new JLabel[CertItems.length];
JLabel[] ItemValue = new JLabel[CertItems.length];
/**
 * Only the first five log rows have a time and duration. Their labels sit on rows 5 to 9, matching
 * the log page, which starts at row 5.
 */
JLabel[] ItemTime = new JLabel[5];
JLabel[] ItemDuration = new JLabel[5];
JLabel ValueHeading = new JLabel("Value");
JLabel TimeHeading = new JLabel("Time");
JLabel DurationHeading = new JLabel("Duration");
JButton ReturnToJarButton = new JButton();
JButton LogDataButton = new JButton();
JButton ConfigButton = new JButton();
SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

BirthCert()
  {
  for (int i = 0; i < CertItems.length; i++)
    {
    ItemLabel[i] = new JLabel();
    // Only the size is fixed here, because SetupScreen moves each label to the row of the page
    // being shown.
    ItemLabel[i].setSize(200, Main.row);
    main.SetColorAndFont(ItemLabel[i]);
    ItemValue[i] = new JLabel();
    ItemValue[i].setSize(360, Main.row);
    ItemValue[i].setFont(Main.fnt);
    }
  for (int i = 0; i < 5; i++)
    {
    ItemTime[i] = new JLabel();
    ItemTime[i].setBounds(340, (i + 5) * Main.row, 150, Main.row);
    ItemTime[i].setFont(Main.fnt);
    ItemDuration[i] = new JLabel();
    ItemDuration[i].setBounds(500, (i + 5) * Main.row, 290, Main.row);
    ItemDuration[i].setFont(Main.fnt);
    }
  ValueHeading.setBounds(230, 4 * Main.row, 100, Main.row);
  main.SetColorAndFont(ValueHeading);
  TimeHeading.setBounds(340, 4 * Main.row, 150, Main.row);
  main.SetColorAndFont(TimeHeading);
  DurationHeading.setBounds(500, 4 * Main.row, 150, Main.row);
  main.SetColorAndFont(DurationHeading);

  // The return button is placed at 10 px rather than on a row multiple, above the Log Data and
  // Configuration buttons on rows 2 and 3.
  ReturnToJarButton.setBounds(600, 10, 190, Main.row);
  ReturnToJarButton.setText("Return to Jar");
  LogDataButton.setBounds(600, 2 * Main.row, 190, Main.row);
  LogDataButton.setText("Log Data");
  ConfigButton.setBounds(600, 3 * Main.row, 190, Main.row);
  ConfigButton.setText("Configuration");
  for (JButton button : new JButton[] { ReturnToJarButton, LogDataButton, ConfigButton })
    {
    main.InitButton(button);
    button.addActionListener(this);
    }
  }

void SetupBirthCert(int s, int b)
  {
  System.out.println("DEBUG - " + "BirthCert.SetupBirthCert() " + s + ", " + b);
  CertString = s;
  CertJar = b;
  // The certificate starts at row 3. The log page starts at row 5, under headings on row 4, and
  // the configuration page starts at row 4.
  SetupScreen("Birth Certificate", CertItems, main.BirthCertificateDisplay, 3);
  // These two buttons are added only on the certificate page; the other two pages offer only
  // Return to Jar.
  Main.contentPane.add(LogDataButton);
  Main.contentPane.add(ConfigButton);
  }

// an empty screen with the title, the return button and the item labels from the first row on
void SetupScreen(String title, String[] items, int mode, int first)
  {
  if (xport == null)
    xport = main.xport;
  main.SetupEmptyScreen();
  main.ScreenTitle.setText(title);
  Main.contentPane.add(main.ScreenTitle);
  Main.contentPane.add(ReturnToJarButton);
  for (int i = 0; i < items.length; i++)
    {
    ItemLabel[i].setText(items[i]);
    ItemLabel[i].setLocation(Main.label1, (i + first) * Main.row);
    ItemValue[i].setText("");
    ItemValue[i].setLocation(230, (i + first) * Main.row);
    Main.contentPane.add(ItemLabel[i]);
    Main.contentPane.add(ItemValue[i]);
    }
  // The jar chosen for the certificate is written to the shared main.String and Main.Battery on
  // every page switch.
  main.String = (short) CertString;
  Main.Battery = (short) CertJar;
  xport.CmdState = 0;
  Main.DisplayMode = mode;
  Main.contentPane.repaint();
  }

@Override
public void actionPerformed(ActionEvent e)
  {
  Object source = e.getSource();
  if (source == ReturnToJarButton)
    main.singleBattery.SetupBattery(CertJar);
  else if (source == LogDataButton)
    {
    SetupScreen("Log Data", LogItems, main.BirthCertLogDataDisplay, 5);
    Main.contentPane.add(ValueHeading);
    Main.contentPane.add(TimeHeading);
    Main.contentPane.add(DurationHeading);
    for (int i = 0; i < 5; i++)
      {
      ItemTime[i].setText("");
      ItemDuration[i].setText("");
      Main.contentPane.add(ItemTime[i]);
      Main.contentPane.add(ItemDuration[i]);
      }
    }
  else if (source == ConfigButton)
    SetupScreen("Configuration", ConfigItems, main.BirthCertConfigDisplay, 4);
  }

String DateText(long ms)
  {
  // The value is read as milliseconds since the epoch and formatted in the default time zone; 0
  // shows as 1970-01-01 00:00:00 in UTC.
  return DateFormat.format(new Date(ms));
  }

String IntervalText(long ms)
  {
  // Milliseconds become whole seconds with the remainder dropped, so 90500 ms is passed on as 90.
  return main.util.ConvertTimeIntervalToString(ms / 1000, 1);
  }

// jar voltages are in millivolts
String VoltageText(int mv)
  {
  // Dividing by 1000.0 keeps the fraction, so 2135 mV shows as "2.135 VDC" and 2100 as "2.1 VDC".
  return (mv / 1000.0) + " VDC";
  }

// a MAC as the overview shows one, its six bytes in hex from the first
String MacText(long mac)
  {
  // Bits 40 to 47 give the first byte, then shifts of 32, 24, 16, 8 and 0 give the other five.
  // Each byte is lowercase hex without a leading zero, so 0x001A2B3C4D5E shows as
  // "0-1a-2b-3c-4d-5e". Bits above 47 are ignored.
  String text = Integer.toHexString((int) (mac >> 40) & 0xFF);
  for (int k = 32; k >= 0; k -= 8)
    text += "-" + Integer.toHexString((int) (mac >> k) & 0xFF);
  return text;
  }

String TemperatureText(int c)
  {
  // The same reading is shown in Celsius and then converted to Fahrenheit by ConvertCtoFtoText.
  return main.util.ConvertSignedIntToText(c) + " C,   (" + main.util.ConvertCtoFtoText(c) + " F)";
  }

void UpdateBirthCert(int s, int b)
  {
  // ItemValue[i] is row i of the certificate page, so these lines must stay in the order of
  // CertItems.
  ItemValue[0].setText(xport.cPbtBatJarSensorBirthModel[s][b].toString());
  ItemValue[1].setText("HW " + xport.sPbtBatJarSensorHWversion[s][b] + ", FW " + xport.sPbtBatJarSensorFWversion[s][b]);
  ItemValue[2].setText(xport.cPbtBatJarSerialNumber[s][b].toString());
  ItemValue[3].setText(xport.cPbtBatJarModelNumber[s][b].toString());
  ItemValue[4].setText(DateText(xport.lPbtBatJarBirthday[s][b]));
  ItemValue[5].setText(xport.cPbtBatJarBirthLocation[s][b].toString());
  ItemValue[6].setText(xport.cPbtBatJarOperatorName[s][b].toString());
  ItemValue[7].setText(VoltageText(xport.sPbtBatJarBirthVoltage[s][b]));
  ItemValue[8].setText(main.util.ConvertSignedIntToText(xport.sPbtBatJarBirthAdmittance[s][b]));
  ItemValue[9].setText(TemperatureText(xport.sPbtBatJarBirthTemperature[s][b]));
  ItemValue[10].setText(xport.cPbtBatJarBirthInfo[s][b].toString());
  ItemValue[11].setText(xport.cPbtBatJarBirthNotes[s][b].toString());
  ItemValue[12].setText(xport.cPbtBatJarRepairInfo[s][b].toString());
  ItemValue[13].setText(DateText(xport.lPbtBatJarFirstControllerComDate[s][b]));
  ItemValue[14].setText(DateText(xport.lPbtBatJarLastControllerComDate[s][b]));
  ItemValue[15].setText(DateText(xport.lPbtBatJarLastFwUploadDate[s][b]));
  // Long.toHexString prints the address without a prefix and treats a negative value as unsigned.
  ItemValue[16].setText(Long.toHexString(xport.lPbtBatJarSensorBirthAddress[s][b]));
  ItemValue[17].setText("MAC " + MacText(xport.lPbtBatJarDeviceMAC[s][b]) + ", Version " + xport.cPbtBatJarDeviceVersion[s][b]);
  }

void UpdateBirthCertLog(int s, int b)
  {
  // Rows 0 to 4 fill a value, a time and a duration. Rows 5 to 9 fill only the value column.
  ItemValue[0].setText(VoltageText(xport.sPbtBatJarMaxVoltage[s][b]));
  ItemTime[0].setText(DateText(xport.lPbtBatJarMaxVoltageTime[s][b]));
  ItemDuration[0].setText(IntervalText(xport.lPbtBatJarMaxVoltageDuration[s][b]));
  ItemValue[1].setText(VoltageText(xport.sPbtBatJarMinVoltage[s][b]));
  ItemTime[1].setText(DateText(xport.lPbtBatJarMinVoltageTime[s][b]));
  ItemDuration[1].setText(IntervalText(xport.lPbtBatJarMinVoltageDuration[s][b]));
  ItemValue[2].setText(TemperatureText(xport.sPbtBatJarMaxTemperature[s][b]));
  ItemTime[2].setText(DateText(xport.lPbtBatJarMaxTemperatureTime[s][b]));
  ItemDuration[2].setText(IntervalText(xport.lPbtBatJarMaxTemperatureDuration[s][b]));
  ItemValue[3].setText(TemperatureText(xport.sPbtBatJarMinTemperature[s][b]));
  ItemTime[3].setText(DateText(xport.lPbtBatJarMinTemperatureTime[s][b]));
  ItemDuration[3].setText(IntervalText(xport.lPbtBatJarMinTemperatureDuration[s][b]));
  ItemValue[4].setText(main.util.ConvertSignedIntToText(xport.sPbtBatJarMinAdmittance[s][b]));
  ItemTime[4].setText(DateText(xport.lPbtBatJarMinAdmittanceTime[s][b]));
  ItemDuration[4].setText(IntervalText(xport.lPbtBatJarMinAdmittanceDuration[s][b]));
  ItemValue[5].setText(DateText(xport.lPbtBatJarLastLowVoltageEventTime[s][b]));
  ItemValue[6].setText(IntervalText(xport.lPbtBatJarTimeBelowLowVoltageThreshold[s][b]));
  ItemValue[7].setText("" + xport.uiPbtBatJarRepowerCycles[s][b]);
  ItemValue[8].setText(DateText(xport.lPbtBatJarLastRepoweredTime[s][b]));
  ItemValue[9].setText(DateText(xport.lPbtBatJarLoggingDataResetTime[s][b]));
  }

void UpdateBirthCertConfig(int s, int b)
  {
  // Both intervals go through IntervalText, so they are read as milliseconds and shown in seconds.
  ItemValue[0].setText(IntervalText(xport.lPbtBatJarAdmittanceInterval[s][b]));
  ItemValue[1].setText(IntervalText(xport.lPbtBatJarVoltageInterval[s][b]));
  ItemValue[2].setText(VoltageText(xport.sPbtBatJarLowVoltageThreshold[s][b]));
  // Units are appended here: mV for voltage hysteresis, C for temperature, and none for
  // admittance.
  ItemValue[3].setText(main.util.ConvertSignedIntToText(xport.sPbtBatJarVoltageHystersis[s][b]) + " mV");
  ItemValue[4].setText(main.util.ConvertSignedIntToText(xport.sPbtBatJarTemperatureHystersis[s][b]) + " C");
  ItemValue[5].setText(main.util.ConvertSignedIntToText(xport.sPbtBatJarAdmittanceHystersis[s][b]));
  }
}
