/*
 * Shows one battery jar of the string main.String as twelve label and value rows filled from
 * xport's per-string, per-jar arrays. Buttons lead to analog alarm screens, a birth certificate
 * and a password-checked setup screen. SetupScreen builds the common part and stores the jar in
 * Main.Battery. SetupBattery and SetupBatterySetup add their own controls, set DisplayMode and
 * fill the rows through UpdateSingleBattery. actionPerformed reads the jar back from Main.Battery,
 * and each Set click queues a change through xport's update fields with object 4, 22 or 23.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * One jar and its setup.
 */
public class SingleBattery implements ActionListener
{
Main main = Main.MainClass;
XPortComm xport;
String[] Names = { "Jar Name:", "Voltage:", "Temperature:", "Admittance:", "Initial Admittance:",
  "Conductance Change:", "Status:", "Sensor Control:", "LED Control:", "Sensor Address:",
  "Sensor Versions:", "Last Admittance Time:" };
/**
 * Sized from Names, so adding a name adds a row at y = (3 + i) * Main.row.
 */
JLabel[] Label = new JLabel[Names.length];
JLabel[] Value = new JLabel[Names.length];
JButton BatterySetupButton = new JButton("Battery Setup");
JButton VoltageAlarmsButton = new JButton("Voltage Alarms");
JButton TemperatureAlarmsButton = new JButton("Temperature Alarms");
JButton AdmittanceAlarmsButton = new JButton("Admittance Alarms");
JButton BirthCertButton = new JButton("Birth Certificate");
JButton ReturnToBatteryButton = new JButton("Return to Battery");
JTextField NameField = new JTextField();
JComboBox<String> SensorControlBox = new JComboBox<String>();
JComboBox<String> LedBox = new JComboBox<String>();
JButton NameSetButton = new JButton("Set");
JButton SensorControlSetButton = new JButton("Set");
JButton LedSetButton = new JButton("Set");

SingleBattery()
  {
  for (int i = 0; i < Names.length; i++)
    {
    Label[i] = new JLabel(Names[i]);
    Label[i].setBounds(6, (3 + i) * Main.row, main.ParLabelLen, Main.row);
    main.SetColorAndFont(Label[i]);
    Value[i] = new JLabel();
    Value[i].setBounds(main.ParValue1, (3 + i) * Main.row, 220, Main.row);
    }
  JButton[] buttons = { BatterySetupButton, VoltageAlarmsButton, TemperatureAlarmsButton, AdmittanceAlarmsButton,
    BirthCertButton, ReturnToBatteryButton, NameSetButton, SensorControlSetButton, LedSetButton };
  // The loop gives every button a row from 4 down at x 600. The return button and the three Set
  // buttons are then moved, so only the five screen buttons keep rows 4 to 8.
  for (int i = 0; i < buttons.length; i++)
    {
    buttons[i].setBounds(600, (4 + i) * Main.row, 190, Main.row);
    main.InitButton(buttons[i]);
    buttons[i].addActionListener(this);
    }
  ReturnToBatteryButton.setBounds(600, 2 * Main.row, 190, Main.row);
  // The name field and its Set button sit on row 3, beside Jar Name. The sensor control and LED
  // boxes sit on rows 10 and 11, beside Sensor Control (3 + 7) and LED Control (3 + 8).
  NameField.setBounds(420, 3 * Main.row, 130, Main.row);
  NameField.setFont(Main.fnt);
  NameSetButton.setBounds(555, 3 * Main.row, 40, Main.row);
  SensorControlBox.setBounds(420, 10 * Main.row, 130, Main.row);
  SensorControlSetButton.setBounds(555, 10 * Main.row, 40, Main.row);
  LedBox.setBounds(420, 11 * Main.row, 130, Main.row);
  LedSetButton.setBounds(555, 11 * Main.row, 40, Main.row);
  }

// jar b of main.String
void SetupBattery(int b)
  {
  System.out.println("DEBUG - " + "SingleBattery.SetupBattery() string " + main.String + ", jar " + b);
  SetupScreen(b, "String " + main.String + " Jar " + b);
  main.contentPane.add(BatterySetupButton);
  main.contentPane.add(VoltageAlarmsButton);
  main.contentPane.add(TemperatureAlarmsButton);
  main.contentPane.add(AdmittanceAlarmsButton);
  main.contentPane.add(BirthCertButton);
  // The return-to-string button belongs to main.singleString and is moved to row 2 here before it
  // is added.
  main.singleString.ReturnToStringButton.setBounds(600, 2 * Main.row, 190, Main.row);
  main.contentPane.add(main.singleString.ReturnToStringButton);
  Main.DisplayMode = main.SingleBatteryDisplay;
  UpdateSingleBattery(main.String, b);
  }

// jar name (object 4), sensor control (22) and LED control (23)
void SetupBatterySetup(int b, int obj)
  {
  if (xport == null)
    xport = main.xport;
  if (main.SetupPassword((short) obj, main.BatterySetupDisplay, ReturnToBatteryButton, 1) > 0)
    return;
  System.out.println("DEBUG - " + "SingleBattery.SetupBatterySetup() string " + main.String + ", jar " + b);
  SetupScreen(b, "Battery Setup");
  // Both boxes are filled together on the first setup screen, so LedBox's item count stands for
  // both. SensorControlBox gets codes 1 to 4 and LedBox codes 1 to 6, in order, so item index + 1
  // is the code.
  if (LedBox.getItemCount() == 0)
    {
    for (int i = 1; i <= 4; i++)
      SensorControlBox.addItem(xport.BatteryControlValue(i));
    for (int i = 1; i <= 6; i++)
      LedBox.addItem(xport.LedControl(i));
    }
  NameField.setText(xport.pbtBatBatteryName[main.String][b].toString());
  // setSelectedItem looks up the text for the current code; on these uneditable boxes, a text not
  // among the items leaves the selection unchanged.
  SensorControlBox.setSelectedItem(xport.BatteryControlValue(xport.pbtBatBatterySensorControl[main.String][b]));
  LedBox.setSelectedItem(xport.LedControl(xport.pbtBatBatterySensorLedControl[main.String][b]));
  main.contentPane.add(NameField);
  main.contentPane.add(NameSetButton);
  main.contentPane.add(SensorControlBox);
  main.contentPane.add(SensorControlSetButton);
  main.contentPane.add(LedBox);
  main.contentPane.add(LedSetButton);
  main.contentPane.add(ReturnToBatteryButton);
  Main.DisplayMode = main.BatterySetupDisplay;
  UpdateSingleBattery(main.String, b);
  }

void SetupScreen(int b, String title)
  {
  if (xport == null)
    xport = main.xport;
  main.SetupEmptyScreen();
  main.ScreenTitle.setText(title);
  main.contentPane.add(main.ScreenTitle);
  main.contentPane.add(Main.ReturnToOverviewButton);
  for (int i = 0; i < Names.length; i++)
    {
    main.contentPane.add(Label[i]);
    main.contentPane.add(Value[i]);
    }
  // actionPerformed reads Main.Battery as the jar, so each screen build fixes the jar for later
  // clicks.
  Main.Battery = (short) b;
  xport.CmdState = 0;
  main.contentPane.repaint();
  }

void UpdateSingleBattery(int s, int b)
  {
  int t = xport.pbtBatBatteryTemperature[s][b];
  int status = xport.pbtBatBatterySensorStatus[s][b];
  Value[0].setText(xport.pbtBatBatteryName[s][b].toString());
  // The raw voltage is divided by 1000 and shown to three decimals: 2135 gives "2.135 VDC".
  Value[1].setText(String.format("%.3f VDC", xport.pbtBatBatteryVoltage[s][b] / 1000.0));
  Value[2].setText(main.util.ConvertSignedIntToText(t) + " C,   (" + main.util.ConvertCtoFtoText(t) + " F)");
  Value[3].setText(main.util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[s][b]));
  Value[4].setText(main.util.ConvertUnsignedIntToText(xport.pbtBatBatteryCellInitialAdmittance[s][b]));
  Value[5].setText(main.util.ConvertSignedIntToText(xport.pbtBatBatteryCellConductanceChange[s][b]) + " %");
  Value[6].setText(xport.BatteryStatus(status));
  Value[6].setForeground(xport.BatteryStatusColor(status));
  Value[7].setText(xport.SensorControlValue(s, b));
  Value[8].setText(xport.LedControl(xport.pbtBatBatterySensorLedControl[s][b]));
  // The address is shown as lower-case hex without leading zeros: 255 gives "ff".
  Value[9].setText(Long.toHexString(xport.pbtBatBatterySensorAddress[s][b]));
  Value[10].setText("Hardware " + xport.pbtBatBatterySensorHardwareVersion[s][b] + ", Firmware " + xport.pbtBatBatterySensorVersion[s][b]);
  // the time is 7 characters once the jar has been read
  if (xport.pbtBatJarAdmittanceTime[s][b].length() >= 7)
    Value[11].setText(xport.ConvertDateAndTimeToText(xport.pbtBatJarAdmittanceTime[s][b]));
  else
    Value[11].setText(" ");
  }

// a change to this jar's object obj
void Change(int obj, long value, byte operation)
  {
  // Text is not set here, so a string change must fill updateText before calling; updateOperation
  // is written last, after its parameters.
  xport.updateObject = (short) obj;
  xport.updateString = main.String;
  xport.updateBattery = (byte) Main.Battery;
  xport.updateVirtualString = 0;
  xport.updateParam = 0;
  xport.updateValue = value;
  xport.updateOperation = operation;
  }

@Override
public void actionPerformed(ActionEvent event)
  {
  Object object = event.getSource();
  short s = main.String;
  short b = Main.Battery;
  // Voltage alarms pass 1000, the same factor the voltage row divides by, while temperature and
  // admittance alarms pass 1. The sensor control and LED Set buttons send the box index + 1, so
  // the first item sends code 1.
  if (object == BatterySetupButton)
    SetupBatterySetup(b, 0);
  else if (object == VoltageAlarmsButton)
    main.analog.SetupAnalogProperties(s, (short) 0, b, (short) 0, xport.ObjPbtBatBatteryVoltage, ReturnToBatteryButton, 3, 1000);
  else if (object == TemperatureAlarmsButton)
    main.analog.SetupAnalogProperties(s, (short) 0, b, (short) 0, xport.ObjPbtBatBatteryTemperature, ReturnToBatteryButton, 3, 1);
  else if (object == AdmittanceAlarmsButton)
    main.analog.SetupAnalogProperties(s, (short) 0, b, (short) 0, xport.ObjPbtBatBatteryCellConductanceChange, ReturnToBatteryButton, 3, 1);
  else if (object == BirthCertButton)
    main.birthCert.SetupBirthCert(s, b);
  else if (object == ReturnToBatteryButton)
    SetupBattery(b);
  else if (object == NameSetButton)
    {
    // updateText is cleared and filled before Change, because Change leaves it untouched.
    XPortComm.updateText.setLength(0);
    XPortComm.updateText.append(NameField.getText());
    Change(4, 0, xport.OpSetStringObject);
    }
  else if (object == SensorControlSetButton)
    Change(22, SensorControlBox.getSelectedIndex() + 1, xport.OpSetShortObject);
  else if (object == LedSetButton)
    Change(23, LedBox.getSelectedIndex() + 1, xport.OpSetShortObject);
  }
}
