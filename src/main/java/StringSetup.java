/*
 * Builds and runs the setup screen for one battery string and a reduced screen for a virtual
 * string, which share the name, discharge threshold and timeout rows. The Setup methods check the
 * password, rebuild the content pane and set Main.DisplayMode. UpdateStringSetup then refills the
 * rows from xport's arrays, choosing the string or virtual-string arrays by that mode. A button
 * click stores the target string, object and value in xport's update fields, and each branch
 * assigns updateOperation last. The alarm buttons open the analog or discrete screens and hand
 * them ReturnToStringSetupButton, whose click rebuilds this screen from the saved StringNumber and
 * ReturnButton.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Setup screens of a string and of a virtual string.
 */
public class StringSetup implements ActionListener, FocusListener
{
Main main = Main.MainClass;
/**
 * SetupScreen takes this from main.xport on first use, so UpdateStringSetup and actionPerformed
 * need one of the Setup methods to have run first.
 */
XPortComm xport;
/**
 * The string shown by the last SetupStringSetup that passed the password check. Virtual-string
 * screens leave it unchanged, and actionPerformed still writes it to xport.updateString.
 */
int StringNumber = 0;
/**
 * The button the string screen was opened with, kept so ReturnToStringSetupButton can rebuild the
 * screen with the same way back.
 */
JButton ReturnButton;

JLabel NameLabel = new JLabel("String Name:");
JLabel ThresholdLabel = new JLabel("Discharge Threshold:");
JLabel TimeoutLabel = new JLabel("Discharge Timeout:");
JTextField NameField = new JTextField();
JTextField ThresholdField = new JTextField();
JTextField TimeoutField = new JTextField();
JButton NameSetButton = new JButton();
JButton ThresholdSetButton = new JButton();
JButton TimeoutSetButton = new JButton();

/**
 * Captions for the five read-only rows, in the same order as the values array in the constructor:
 * status, jars, voltage, current, discharge.
 */
JLabel[] ShowLabel = { new JLabel("Status:"), new JLabel("Jars:"), new JLabel("Voltage:"), new JLabel("Current:"), new JLabel("Discharge Status:") };
JLabel StatusValue = new JLabel();
JLabel JarsValue = new JLabel();
JLabel VoltageValue = new JLabel();
JLabel CurrentValue = new JLabel();
JLabel DischargeStatusValue = new JLabel();

JButton VoltageAlarmButton = new JButton();
JButton CurrentAlarmButton = new JButton();
JButton ComAlarmButton = new JButton();
JButton DiscoverButton = new JButton();
JButton MeasureButton = new JButton();
JButton DeleteButton = new JButton();
JButton ReturnToStringSetupButton = new JButton();

StringSetup()
  {
  JLabel[] labels = { NameLabel, ThresholdLabel, TimeoutLabel };
  JTextField[] fields = { NameField, ThresholdField, TimeoutField };
  JButton[] sets = { NameSetButton, ThresholdSetButton, TimeoutSetButton };
  // Places the editable rows on rows 4, 5 and 6, with each label, field and Set button on one row
  // and the button 10 pixels right of its field.
  for (int i = 0; i < 3; i++)
    {
    labels[i].setBounds(Main.label1, (4 + i) * Main.row, main.ParLabelLen, Main.row);
    main.SetColorAndFont(labels[i]);
    fields[i].setBounds(main.ParValue1, (4 + i) * Main.row, main.ValueLen, Main.row);
    main.InitField(fields[i]);
    // Registered so that leaving any of the three fields triggers focusLost.
    fields[i].addFocusListener(this);
    sets[i].setBounds(main.ParValue1 + main.ValueLen + 10, (4 + i) * Main.row, 50, Main.row);
    sets[i].setText("Set");
    }
  // Only the name is left-aligned; the numeric fields keep whatever alignment main.InitField gives
  // them.
  NameField.setHorizontalAlignment(JTextField.LEFT);

  JLabel[] values = { StatusValue, JarsValue, VoltageValue, CurrentValue, DischargeStatusValue };
  // The read-only rows fill rows 8 to 12, which leaves row 7 empty below the editable rows.
  for (int i = 0; i < 5; i++)
    {
    ShowLabel[i].setBounds(Main.label1, (8 + i) * Main.row, main.ParLabelLen, Main.row);
    main.SetColorAndFont(ShowLabel[i]);
    values[i].setBounds(main.ParValue1, (8 + i) * Main.row, main.ValueLen, Main.row);
    values[i].setFont(Main.fnt);
    }

  JButton[] buttons = { VoltageAlarmButton, CurrentAlarmButton, ComAlarmButton, DiscoverButton, MeasureButton, DeleteButton };
  String[] texts = { "Voltage Alarms", "Current Alarms", "Sensor Com Alarms", "Discover Now", "Measure Now", "Delete String" };
  for (int i = 0; i < 6; i++)
    {
    // Two rows of three: i % 3 picks the column, 170 pixels apart, and i / 3 picks the row, with 5
    // extra pixels for the second row. Measure Now (i = 4) lands at label1 + 170, on row 15 plus 5
    // pixels.
    buttons[i].setBounds(Main.label1 + (i % 3) * 170, (14 + i / 3) * Main.row + (i / 3) * 5, 150, Main.row);
    buttons[i].setText(texts[i]);
    }
  // SetupStringSetup never adds this button itself; it is handed to the alarm screens as their
  // return button.
  ReturnToStringSetupButton.setBounds(600, 10, 190, Main.row);
  ReturnToStringSetupButton.setText("Return to String Setup");

  // All ten buttons share this object as listener, so actionPerformed tells them apart by the
  // event source.
  for (JButton b : new JButton[] { NameSetButton, ThresholdSetButton, TimeoutSetButton, VoltageAlarmButton, CurrentAlarmButton,
      ComAlarmButton, DiscoverButton, MeasureButton, DeleteButton, ReturnToStringSetupButton })
    {
    main.InitButton(b);
    b.addActionListener(this);
    }
  }

void SetupStringSetup(int s, JButton ret)
  {
  System.out.println("DEBUG - " + "StringSetup.SetupStringSetup() string " + s);
  // Set before the password check, so main.String names the requested string even when the check
  // ends the call early.
  main.String = (short) s;
  // A positive result ends the call before StringNumber, ReturnButton or the screen change.
  if (main.SetupPassword((short) 0, main.StringSetupDisplay, ret, 1) > 0)
    return;
  StringNumber = s;
  ReturnButton = ret;
  // SetupScreen clears the pane first, so the string-only rows below must be added after it.
  SetupScreen("String " + s + " Setup", "String Name:", ret);
  for (JLabel l : ShowLabel)
    main.contentPane.add(l);
  for (JLabel l : new JLabel[] { StatusValue, JarsValue, VoltageValue, CurrentValue, DischargeStatusValue })
    {
    // Cleared so that values of the previously shown string do not appear before the next update
    // fills them.
    l.setText("");
    main.contentPane.add(l);
    }
  for (JButton b : new JButton[] { VoltageAlarmButton, CurrentAlarmButton, ComAlarmButton, DiscoverButton, MeasureButton, DeleteButton })
    main.contentPane.add(b);
  // Set last. UpdateStringSetup and actionPerformed read this mode to choose between the string
  // and virtual-string arrays and objects.
  Main.DisplayMode = main.StringSetupDisplay;
  }

void SetupCombinedVirtualStringSetup(int vs, JButton ret)
  {
  System.out.println("DEBUG - " + "StringSetup.SetupCombinedVirtualStringSetup() virtual string " + vs);
  // Stored before the password check, which may return early. actionPerformed later derives the
  // virtual-string letter from this value.
  Main.VirtualString = (short) vs;
  if (main.SetupPassword((short) 0, main.CombinedVirtualStringSetupDisplay, ret, 1) > 0)
    return;
  SetupScreen("Virtual String Setup", "Virtual String Name:", ret);
  // The combined screen requests the virtual string by its number, for example 3 for virtual
  // string 3, while the split screen requests it by letter.
  xport.VirtualStringRequest = (byte) vs;
  Main.DisplayMode = main.CombinedVirtualStringSetupDisplay;
  }

// opened from the split string display, which sets main.String to the parent string
void SetupSplitVirtualStringSetup(int vs, JButton ret, int unused)
  {
  System.out.println("DEBUG - " + "StringSetup.SetupSplitVirtualStringSetup() virtual string " + vs);
  Main.VirtualString = (short) vs;
  if (main.SetupPassword((short) 0, main.SplitVirtualStringSetupDisplay, ret, 1) > 0)
    return;
  SetupScreen("Virtual String Setup", "Virtual String Name:", ret);
  // Split virtual strings are requested by letter: vs 1 gives 'A' (65) and vs 2 gives 'B' (66).
  xport.VirtualStringRequest = (byte) ('A' + vs - 1);
  Main.DisplayMode = main.SplitVirtualStringSetupDisplay;
  }

// the parts every setup screen has: title, return button, name, discharge threshold and timeout
void SetupScreen(String title, String nameLabel, JButton ret)
  {
  // Fetched here rather than in the constructor, and kept for every later call once set.
  if (xport == null)
    xport = main.xport;
  // Everything added below goes onto the pane that main.SetupEmptyScreen prepares, so this call
  // must come before the adds.
  main.SetupEmptyScreen();
  main.ScreenTitle.setText(title);
  main.contentPane.add(main.ScreenTitle);
  main.contentPane.add(ret);
  NameLabel.setText(nameLabel);
  for (JTextField f : new JTextField[] { NameField, ThresholdField, TimeoutField })
    f.setText("");
  for (java.awt.Component c : new java.awt.Component[] { NameLabel, NameField, NameSetButton, ThresholdLabel, ThresholdField,
      ThresholdSetButton, TimeoutLabel, TimeoutField, TimeoutSetButton })
    main.contentPane.add(c);
  xport.CmdState = 0;
  // Moving focus to the return button leaves no text field as focus owner, so ShowInField fills
  // all three fields on the first update.
  ret.requestFocusInWindow();
  main.contentPane.repaint();
  }

void UpdateStringSetup(int s)
  {
  // s indexes the string arrays on the string screen and the virtual-string arrays in any other
  // mode, so callers must pass the index that matches the screen.
  if (Main.DisplayMode == main.StringSetupDisplay)
    {
    ShowInField(NameField, xport.pbtBatStringName[s].toString());
    ShowInField(ThresholdField, "" + xport.pbtBatStringDischargeThreshold[s]);
    ShowInField(TimeoutField, "" + xport.pbtBatStringDischargeTimeout[s]);
    StatusValue.setText(main.util.StringStatus(xport.pbtBatStringStatus[s]));
    StatusValue.setForeground(main.util.StringStatusColor(xport.pbtBatStringStatus[s]));
    JarsValue.setText("" + xport.pbtBatStringBatteries[s]);
    // Voltage arrives in tenths of a volt, so 1352 shows as 135.2 VDC.
    VoltageValue.setText(String.format("%.1f VDC", xport.pbtBatStringVoltage[s] / 10.0));
    VoltageValue.setForeground(main.util.ChooseAnalogValueColor(xport.pbtBatStringVoltageAlarm[s]));
    // Current is read as a signed 16-bit value, so 65526 shows as -10 A.
    CurrentValue.setText(main.util.ConvertSignedIntToText(xport.pbtBatStringCurrent[s]) + " A");
    CurrentValue.setForeground(main.util.ChooseAnalogValueColor(xport.pbtBatStringCurrentAlarm[s]));
    // Only status 2 reads as Discharging; every other value, 0 included, shows Not Discharging.
    DischargeStatusValue.setText((xport.pbtBatStringDischargeStatus[s] == 2) ? "Discharging" : "Not Discharging");
    DischargeStatusValue.setForeground(main.util.ChooseDiscreteValueColor(xport.pbtBatStringDischargeStatusAlarm[s]));
    }
  else
    {
    // Virtual-string screens fill only the three editable rows.
    ShowInField(NameField, xport.pbtBatVirtualStringName[s].toString());
    ShowInField(ThresholdField, "" + xport.pbtBatVirtualStringDischargeThreshold[s]);
    ShowInField(TimeoutField, "" + xport.pbtBatVirtualStringDischargeTimeout[s]);
    }
  }

// a field the user is typing in is left alone
void ShowInField(JTextField field, String text)
  {
  if (!field.isFocusOwner())
    field.setText(text);
  }

@Override
public void actionPerformed(ActionEvent event)
  {
  Object object = event.getSource();
  // Any mode other than the string screen counts as a virtual string and selects the
  // virtual-string objects below.
  boolean physical = (Main.DisplayMode == main.StringSetupDisplay);
  // The cast holds because every component this class registers as an action source is a JButton.
  System.out.println("DEBUG - " + "StringSetup.actionPerformed() " + ((JButton) object).getText() + ", string " + StringNumber + ", virtual string " + Main.VirtualString);
  // The navigation buttons return before the update fields are touched, so they send nothing to
  // the controller.
  if (object == ReturnToStringSetupButton)
    {
    SetupStringSetup(StringNumber, ReturnButton);
    return;
    }
  if (object == VoltageAlarmButton)
    {
    main.analog.SetupAnalogProperties((short) StringNumber, (short) 0, (short) 0, (short) 0, xport.ObjPbtBatStringVoltage, ReturnToStringSetupButton, 4, 10);
    return;
    }
  if (object == CurrentAlarmButton)
    {
    main.analog.SetupAnalogProperties((short) StringNumber, (short) 0, (short) 0, (short) 0, xport.ObjPbtBatStringCurrent, ReturnToStringSetupButton, 4, 1);
    return;
    }
  if (object == ComAlarmButton)
    {
    main.discrete.SetupDiscreteProperties((short) StringNumber, (short) 0, (short) 0, (short) 0, xport.ObjPbtBatStringSensorComStatus, (byte) 0, ReturnToStringSetupButton);
    return;
    }
  if (object == DeleteButton)
    {
    // showConfirmDialog returns 0 (YES_OPTION) only for Yes; No or closing the dialog returns
    // without queuing the delete.
    if (0 != JOptionPane.showConfirmDialog(null, "Delete String " + StringNumber + " and all its jars", "Are you sure?", JOptionPane.YES_NO_OPTION))
      return;
    }
  xport.updateString = (short) StringNumber;
  // 0 marks the physical string. A virtual string is sent as its letter, so VirtualString 2 gives
  // 'B' (66).
  xport.updateVirtualString = physical ? 0 : 'A' + Main.VirtualString - 1;
  xport.updateBattery = 0;
  xport.updateParam = 0;
  // Raised to 6 on every change; this is the same counter that focusLost adds 4 to.
  Main.SkipUpdate = 6;
  if (object == NameSetButton)
    {
    // updateText is a shared static buffer, so it is emptied before the name is copied in.
    XPortComm.updateText.setLength(0);
    XPortComm.updateText.append(NameField.getText());
    xport.updateObject = physical ? xport.ObjPbtBatStringName : xport.ObjPbtBatVirtualStringName;
    xport.updateOperation = xport.OpSetStringObject;
    }
  else if (object == ThresholdSetButton)
    {
    // parseInt throws NumberFormatException on an empty or non-numeric entry, and this click then
    // assigns no updateOperation.
    xport.updateValue = Integer.parseInt(ThresholdField.getText().trim());
    xport.updateObject = physical ? xport.ObjPbtBatStringDischargeThreshold : xport.ObjPbtBatVirtualStringDischargeThreshold;
    xport.updateOperation = xport.OpSetShortObject;
    }
  else if (object == TimeoutSetButton)
    {
    xport.updateValue = Integer.parseInt(TimeoutField.getText().trim());
    xport.updateObject = physical ? xport.ObjPbtBatStringDischargeTimeout : xport.ObjPbtBatVirtualStringDischargeTimeout;
    xport.updateOperation = xport.OpSetShortObject;
    }
  else if (object == DiscoverButton)
    {
    xport.updateObject = xport.ObjDiscoverPortNow;
    xport.updateOperation = xport.OpDiscoverNow;
    }
  else if (object == MeasureButton)
    {
    xport.updateObject = 0;
    xport.updateOperation = xport.OpMeasureAllAdimttances;
    }
  else if (object == DeleteButton)
    {
    // Reached only after Yes in the confirmation above.
    xport.updateObject = xport.ObjDeleteThisString;
    xport.updateOperation = xport.OpDeleteString;
    }
  }

@Override
public void focusGained(FocusEvent e)
  {
  }

// as Main does for its spinners: skip a few updates so a click on "Set" still finds the typed value
@Override
public void focusLost(FocusEvent e)
  {
  Main.SkipUpdate += 4;
  }
}
