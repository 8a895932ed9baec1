/*
 * Shows the present value, alarm status and six alarm settings of one analog object, and lets the
 * user change each setting. The object is picked out by string, jar or port, and device.
 * SetupAnalogProperties first stores that target in the Pending fields and runs
 * main.SetupPassword. If the check returns a positive result, it stops before building the screen.
 * Otherwise it lays out the screen and names the object in the xport update fields.
 * UpdateAnalogProperties fills the labels only when ReplyIsForObject matches the last reply to the
 * pending target. Each Set button queues a change of one parameter. The static helpers ObjectName,
 * AlarmStatusText and ReplyIsForObject are also used by Discrete.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Alarm settings screen of one analog object.
 */
public class Analog implements ActionListener
{
/**
 * Both copy buttons are static and get the same bounds. SetupAnalogProperties adds at most one of
 * them, chosen by the object code.
 */
static JButton CopyBatteryAlarmSetupButton = new JButton();
static JButton CopyStringAlarmSetupButton = new JButton();
JLabel objectLabel = new JLabel("", JLabel.CENTER);
/**
 * The target is saved here before the password check, so these fields hold it even when setup
 * stops at the password.
 */
short PendingString, PendingVstring, PendingJarOrPort, PendingDevice;
short PendingObject;
JButton PendingButton;
int PendingMaxI, PendingScaleFactor;
Main main = Main.MainClass;
XPortComm xport;

// index 1..6 is the updateParam of the setting: hihi, hi, lo, lolo, deadband, alarm enable
static final String[] SettingName = { "", "HiHi:", "Hi:", "Lo:", "LoLo:", "Deadband:", "Alarm Enable:" };
/**
 * The arrays have seven slots so that an index equals its updateParam from 1 to 6. Slot 0 is never
 * created.
 */
JLabel[] SettingLabel = new JLabel[7];
JLabel[] SettingValue = new JLabel[7];
JTextField[] SettingField = new JTextField[7];
JButton[] SetButton = new JButton[7];
JLabel ValueLabel = new JLabel("Present Value:");
JLabel Value = new JLabel();
JLabel StatusLabel = new JLabel("Alarm Status:");
JLabel Status = new JLabel();

Analog()
  {
  objectLabel.setFont(Main.title);
  objectLabel.setBounds(200, 2 * Main.row, 400, Main.row);
  main.SetColorAndFont(ValueLabel);
  ValueLabel.setBounds(150, 4 * Main.row, 170, Main.row);
  Value.setFont(Main.fnt);
  Value.setBounds(330, 4 * Main.row, 250, Main.row);
  main.SetColorAndFont(StatusLabel);
  StatusLabel.setBounds(150, 5 * Main.row, 170, Main.row);
  Status.setFont(Main.fnt);
  Status.setBounds(330, 5 * Main.row, 250, Main.row);
  for (int i = 1; i <= 6; i++)
    {
    SettingLabel[i] = new JLabel(SettingName[i]);
    main.SetColorAndFont(SettingLabel[i]);
    // Setting i sits on row i + 6, so HiHi is on row 7 and Alarm Enable on row 12, under the value
    // and status rows 4 and 5.
    SettingLabel[i].setBounds(150, (i + 6) * Main.row, 170, Main.row);
    SettingValue[i] = new JLabel();
    SettingValue[i].setFont(Main.fnt);
    SettingValue[i].setBounds(330, (i + 6) * Main.row, 100, Main.row);
    SettingField[i] = new JTextField();
    main.InitField(SettingField[i]);
    SettingField[i].setBounds(440, (i + 6) * Main.row, 80, Main.row);
    SetButton[i] = new JButton("Set");
    main.InitButton(SetButton[i]);
    SetButton[i].addActionListener(this);
    SetButton[i].setBounds(530, (i + 6) * Main.row, 50, Main.row);
    }
  CopyBatteryAlarmSetupButton.setText("Copy Alarm Settings to all Jars on this String");
  main.InitButton(CopyBatteryAlarmSetupButton);
  CopyBatteryAlarmSetupButton.setBounds(150, 14 * Main.row, 330, Main.row);
  CopyStringAlarmSetupButton.setText("Copy Alarm Settings to all Strings");
  main.InitButton(CopyStringAlarmSetupButton);
  CopyStringAlarmSetupButton.setBounds(150, 14 * Main.row, 330, Main.row);
  }

// names of the objects the alarm screens are opened for
static String ObjectName(int object)
  {
  if      (object == 1)  return "Jar Voltage";
  else if (object == 2)  return "Jar Temperature";
  else if (object == 3)  return "Conductance Change";
  else if (object == 7)  return "String Voltage";
  else if (object == 8)  return "String Current";
  else if (object == 17) return "Free Drive Space";
  else if (object == 30) return "Sensor Com Status";
  else if (object == 58) return "Input State";
  else if (object == 59) return "Input Value";
  // Any code not listed falls back to a generic name, so 5 gives "Object 5".
  return "Object " + object;
  }

// analog codes 0..5, discrete codes 6 and 7
static String AlarmStatusText(int status)
  {
  if      (status == 0) return "Not Enabled";
  else if (status == 1) return "Normal";
  else if (status == 2) return "HiHi Alarm";
  else if (status == 3) return "Hi Alarm";
  else if (status == 4) return "Lo Alarm";
  else if (status == 5) return "LoLo Alarm";
  else if (status == 6) return "Major Alarm";
  else if (status == 7) return "Minor Alarm";
  // Any value outside 0 to 7 gives this text.
  return "Undefined Value";
  }

void SetupAnalogProperties(short s, short vs, short jarOrPort, short device, short object, JButton ret, int maxI, int scale)
  {
  System.out.println("DEBUG - " + "Analog.SetupAnalogProperties() object " + object + ", string " + s + ", jar/port " + jarOrPort + ", device " + device);
  if (xport == null)
    xport = main.xport;
  PendingString = s;
  PendingVstring = vs;
  PendingJarOrPort = jarOrPort;
  PendingDevice = device;
  PendingObject = object;
  PendingButton = ret;
  PendingMaxI = maxI;
  PendingScaleFactor = scale;
  // A positive result from SetupPassword ends setup here. The display mode, the return button and
  // 1 are passed along with the object.
  if (main.SetupPassword(object, main.AnalogDisplay, ret, 1) > 0)
    return;

  main.SetupEmptyScreen();
  objectLabel.setText(ObjectName(object));
  main.contentPane.add(objectLabel);
  main.contentPane.add(ret);
  main.contentPane.add(ValueLabel);
  main.contentPane.add(Value);
  main.contentPane.add(StatusLabel);
  main.contentPane.add(Status);
  Value.setText("");
  Status.setText("");
  for (int i = 1; i <= 6; i++)
    {
    SettingValue[i].setText("");
    SettingField[i].setText("");
    main.contentPane.add(SettingLabel[i]);
    main.contentPane.add(SettingValue[i]);
    main.contentPane.add(SettingField[i]);
    main.contentPane.add(SetButton[i]);
    }
  // Jar objects 1 to 3 get the copy-to-jars button, string objects 7 and 8 get the copy-to-strings
  // button, and other objects get neither.
  if ((object == 1) || (object == 2) || (object == 3))
    main.contentPane.add(CopyBatteryAlarmSetupButton);
  else if ((object == 7) || (object == 8))
    main.contentPane.add(CopyStringAlarmSetupButton);

  main.String = s;
  Main.Battery = jarOrPort;
  Rim.Device = device;
  xport.DeviceRequest = device;
  // the request names the object, so every reply carries its value and alarm settings
  xport.updateObject = object;
  xport.updateString = s;
  // The same jar-or-port number goes into both updateBattery and updatePort, narrowed to a byte.
  xport.updateBattery = (byte) jarOrPort;
  xport.updateDevice = device;
  xport.updatePort = (byte) jarOrPort;
  xport.updateVirtualString = 0;
  xport.updateGroup = 0;
  xport.CmdState = 0;
  Main.DisplayMode = main.AnalogDisplay;
  main.contentPane.repaint();
  }

// true when the last reply is about the object on screen
static boolean ReplyIsForObject(XPortComm xport, short object, short s, short jarOrPort, short device)
  {
  // The object must match first. A nonzero device switches the match to device and port; otherwise
  // string and battery must match. For example, with device 0, string 2 and jar 5, a reply is
  // accepted only with replyString 2 and replyBattery 5, whatever its device.
  if (xport.replyObject != object)
    return false;
  if (device != 0)
    return (xport.replyDevice == device) && (xport.replyPort == jarOrPort);
  return (xport.replyString == s) && (xport.replyBattery == jarOrPort);
  }

void UpdateAnalogProperties(int s, int b)
  {
  // The s and b arguments are not read. The pending target alone decides whether the reply is
  // shown.
  if (!ReplyIsForObject(xport, PendingObject, PendingString, PendingJarOrPort, PendingDevice))
    return;
  Value.setText(main.util.ConvertSignedIntToText(xport.objectValue));
  Status.setText(AlarmStatusText(XPortComm.alarmStatus));
  Status.setForeground(main.util.ChooseAnalogValueColor(XPortComm.alarmStatus));
  // Slot 0 pads the array so that settings[i] lines up with SettingValue[i]. alarmStatus and
  // alarmEnable are static on XPortComm, while the other values are instance fields.
  int[] settings = { 0, xport.hihi, xport.hi, xport.lo, xport.lolo, xport.deadband, XPortComm.alarmEnable };
  for (int i = 1; i <= 6; i++)
    SettingValue[i].setText(main.util.ConvertSignedIntToText(settings[i]));
  }

@Override
public void actionPerformed(ActionEvent event)
  {
  // The matching button's index becomes updateParam, so the Deadband row (i = 5) sends param 5.
  // String, battery and device stay as SetupAnalogProperties left them.
  for (int i = 1; i <= 6; i++)
    {
    if (event.getSource() == SetButton[i])
      {
      System.out.println("DEBUG - " + "Analog.actionPerformed() set " + SettingName[i] + " " + SettingField[i].getText());
      xport.updateObject = PendingObject;
      xport.updateParam = (byte) i;
      // Integer.parseInt throws on empty or non-numeric text, and then no operation is queued.
      // updateOperation is written after the object, param and value.
      xport.updateValue = Integer.parseInt(SettingField[i].getText().trim());
      xport.updateOperation = xport.OpSetShortObject;
      }
    }
  }
}
