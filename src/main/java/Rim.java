/*
 * Drives the remote unit screens. These are a list of every unit the controller reports; each
 * unit's own screen (RIM and FCS with readings and six inputs, ROM with four outputs, UGM with
 * voltages); per-input and per-output edit screens; and a device setup screen. The static Device
 * and Port hold the unit and port on show. Each Setup method sets them first, builds the pane from
 * shared component arrays, then calls Show, which points xport's polling at them and fills values
 * through UpdateRim. getDeviceIndex turns a unit id into the 1-based index used by xport's
 * per-unit arrays, and edits and commands are queued through Change into xport's update fields.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Remote units: RIMs, ROMs, FCS and UGM units, their inputs and outputs.
 */
public class Rim implements ActionListener
{
/**
 * Static, so the chosen unit and port are shared by every Rim instance and kept while moving
 * between screens; SetupRemMain resets both to 0.
 */
static int Device = 0;
static int Port = 0;
static JButton PendingButton;
Main main = Main.MainClass;
XPortComm xport;

// the list of units, one per id of xport.deviceList (28 ids)
JButton UnitButton[] = new JButton[28];
/**
 * UnitButton[u] and UnitAlias[u] follow deviceList position u, not the 1-based device index.
 */
JLabel UnitAlias[] = new JLabel[28];
// a unit's inputs (1..6) or outputs (1..4)
JButton PortButton[] = new JButton[7];
/**
 * Ports are numbered from 1, so index 0 of PortButton, PortText and PortState is never created and
 * stays null.
 */
JLabel PortText[] = new JLabel[7];
JLabel PortState[] = new JLabel[7];
// label and value rows, row 4 + i
JLabel InfoLabel[] = new JLabel[9];
JLabel InfoValue[] = new JLabel[9];
// rows that change a text object: present value, field and "Set", row 4 + k
JLabel FieldLabel[] = new JLabel[4];
JLabel FieldValue[] = new JLabel[4];
JTextField Field[] = new JTextField[4];
JButton SetButton[] = new JButton[4];
/**
 * The xport object id that Set button k sends; AddField fills it when a screen is built.
 */
short FieldObject[] = new short[4];
/**
 * RemReturnButton goes back to the unit list; UnitReturnButton goes back to the unit named by
 * Device.
 */
JButton RemReturnButton = new JButton();
JButton UnitReturnButton = new JButton();
JButton SetupButton = new JButton();
JButton AlarmButton = new JButton();
JButton SwitchButton = new JButton();
JButton ResetButton = new JButton();

/**
 * Every component is made once, and screens share them by adding only what they need to the
 * emptied pane. Info row i and field row k both sit at row 4 plus the index, so a screen must not
 * use the same number for both.
 */
Rim()
  {
  for (int i = 0; i < 28; i++)
    {
    UnitButton[i] = new JButton();
    MakeButton(UnitButton[i], 0, 0, 65, "");
    UnitAlias[i] = new JLabel();
    }
  for (int p = 1; p <= 6; p++)
    {
    PortButton[p] = new JButton();
    MakeButton(PortButton[p], 400, (3 + p) * Main.row, 75, "");
    PortText[p] = new JLabel();
    PortText[p].setBounds(480, (3 + p) * Main.row, 170, Main.row);
    PortState[p] = new JLabel();
    PortState[p].setBounds(655, (3 + p) * Main.row, 140, Main.row);
    }
  for (int i = 0; i < 9; i++)
    {
    InfoLabel[i] = new JLabel();
    InfoLabel[i].setBounds(16, (4 + i) * Main.row, 180, Main.row);
    main.SetColorAndFont(InfoLabel[i]);
    InfoValue[i] = new JLabel();
    InfoValue[i].setBounds(200, (4 + i) * Main.row, 195, Main.row);
    }
  for (int k = 0; k < 4; k++)
    {
    FieldLabel[k] = new JLabel();
    FieldLabel[k].setBounds(16, (4 + k) * Main.row, 180, Main.row);
    main.SetColorAndFont(FieldLabel[k]);
    FieldValue[k] = new JLabel();
    FieldValue[k].setBounds(200, (4 + k) * Main.row, 195, Main.row);
    Field[k] = new JTextField();
    Field[k].setBounds(400, (4 + k) * Main.row, 200, Main.row);
    main.InitField(Field[k]);
    SetButton[k] = new JButton();
    MakeButton(SetButton[k], 610, (4 + k) * Main.row + 2, 60, "Set");
    }
  MakeButton(RemReturnButton, 600, 10, 190, "Return to RIMs and ROMs");
  MakeButton(UnitReturnButton, 600, 10, 190, "");
  // MakeButton sets height 16, so the two return buttons are resized to a full row afterward.
  RemReturnButton.setSize(190, Main.row);
  UnitReturnButton.setSize(190, Main.row);
  MakeButton(SetupButton, 16, 362, 100, "Setup");
  MakeButton(AlarmButton, 400, 9 * Main.row + 2, 100, "Alarms");
  MakeButton(SwitchButton, 400, 8 * Main.row + 2, 120, "Switch Output");
  MakeButton(ResetButton, 400, 6 * Main.row + 2, 180, "Reset Polls and Errors");
  }

// a button of the screen, 16 high, with Main's and the screen's listeners
void MakeButton(JButton button, int x, int y, int width, String text)
  {
  button.setBounds(x, y, width, 16);
  button.setText(text);
  main.InitButton(button);
  button.addActionListener(this);
  }

// position of the device id in xport.deviceList plus 1, 0 when absent
int getDeviceIndex(int id)
  {
  if (xport == null)
    xport = main.xport;
  // The scan stops at the first 0 entry, so deviceList is a 0-terminated list, and an id not found
  // gives 0. Example: with deviceList {111, 121, 0, ...}, 121 gives 2 and 131 gives 0.
  for (int i = 0; xport.deviceList[i] != 0; i++)
    {
    if (xport.deviceList[i] == id)
      return i + 1;
    }
  return 0;
  }

// "RIM 1" for 111, "ROM 1" for 121, "FCS 1" for 131, "UGM 1" for 141
String UnitName(int id)
  {
  // Thresholds are checked from the top down: 145 gives "UGM 5", 135 gives "FCS 5", 128 gives "ROM
  // 8" and 112 gives "RIM 2".
  if (id >= 141)
    return "UGM " + (id - 140);
  else if (id >= 131)
    return "FCS " + (id - 130);
  else if (id >= 121)
    return "ROM " + (id - 120);
  return "RIM " + (id - 110);
  }

// tenths as text with one decimal
String Tenths(int value)
  {
  // The sign is added separately so values from -9 to -1 keep it: -5 gives "-0.5", -15 gives
  // "-1.5" and 7 gives "0.7".
  return (value < 0 ? "-" : "") + Math.abs(value) / 10 + "." + Math.abs(value) % 10;
  }

// an empty screen with its title and return button
void SetupScreen(String title, JButton ret)
  {
  if (xport == null)
    xport = main.xport;
  main.SetupEmptyScreen();
  main.ScreenTitle.setText(title);
  Main.contentPane.add(main.ScreenTitle);
  Main.contentPane.add(ret);
  // Reads the static Device, so callers set Device before calling this.
  UnitReturnButton.setText("Return to " + UnitName(Device));
  }

void AddInfo(int i, String text)
  {
  InfoLabel[i].setText(text);
  Main.contentPane.add(InfoLabel[i]);
  Main.contentPane.add(InfoValue[i]);
  }

void AddField(int k, String text, short obj)
  {
  FieldLabel[k].setText(text);
  FieldObject[k] = obj;
  // The field is emptied on every screen build, so typed text does not carry over between ports or
  // units.
  Field[k].setText("");
  Main.contentPane.add(FieldLabel[k]);
  Main.contentPane.add(FieldValue[k]);
  Main.contentPane.add(Field[k]);
  Main.contentPane.add(SetButton[k]);
  }

void AddPorts(int ports, String text)
  {
  // Adds only ports 1 to ports; for a ROM (4) ports 5 and 6 stay off the emptied pane.
  for (int p = 1; p <= ports; p++)
    {
    PortButton[p].setText(text + " " + p);
    Main.contentPane.add(PortButton[p]);
    Main.contentPane.add(PortText[p]);
    Main.contentPane.add(PortState[p]);
    }
  }

// polls the device and port shown, then shows the screen
void Show(int mode)
  {
  // Port is narrowed to a byte for PortRequest. UpdateRim runs at once, so the screen shows what
  // xport already holds.
  xport.DeviceRequest = Device;
  xport.PortRequest = (byte) Port;
  xport.CmdState = 0;
  Main.DisplayMode = mode;
  UpdateRim(mode);
  Main.contentPane.repaint();
  }

void SetupRemMain()
  {
  System.out.println("DEBUG - " + "Rim.SetupRemMain()");
  Device = 0;
  Port = 0;
  SetupScreen("RIMs and ROMs", Main.ReturnToOverviewButton);
  // All 28 unit buttons are added hidden; UpdateRim then shows and places only the reported ones.
  for (int i = 0; i < 28; i++)
    {
    UnitButton[i].setVisible(false);
    UnitAlias[i].setVisible(false);
    Main.contentPane.add(UnitButton[i]);
    Main.contentPane.add(UnitAlias[i]);
    }
  Show(Main.RemMainDisplay);
  }

// a unit's own screen: RIM or FCS, ROM or UGM
void SetupUnit(int device)
  {
  // Ids 121 to 128 are ROMs and take the password-checked ROM screen; every other id, including
  // 131 and up, continues here.
  if (device >= 121 && device <= 128)
    {
    SetupRom(device);
    return;
    }
  System.out.println("DEBUG - " + "Rim.SetupUnit() " + device);
  Device = device;
  Port = 0;
  SetupScreen(UnitName(device), RemReturnButton);
  AddInfo(0, "Name:");
  Main.contentPane.add(SetupButton);
  // Ids from 141 up get the UGM readings. Lower ids, RIM and FCS, get temperature, humidity,
  // voltages, versions, counters and six inputs.
  if (device >= 141)
    {
    String[] labels = { "V1 Voltage:", "V2 Voltage:", "V3 Voltage:", "Differential Voltage:", "Common Mode Voltage:", "Reference Error:", "Trouble:" };
    for (int i = 1; i <= 7; i++)
      AddInfo(i, labels[i - 1]);
    Show(Main.UGMDisplay);
    return;
    }
  String[] labels = { "Temperature:", "Humidity:", "AC Voltage:", "Bus Voltage:", "Firmware Version:", "Hardware Version:", "Polls:", "Errors:" };
  for (int i = 1; i <= 8; i++)
    AddInfo(i, labels[i - 1]);
  AddPorts(6, "Input");
  Show(Main.RimDisplay);
  }

void SetupRom(int device)
  {
  Device = device;
  Port = 0;
  // Device and Port are set before the password check, so they hold the requested unit even when
  // SetupPassword returns a positive value and no screen is built here.
  if (main.SetupPassword((short) 0, Main.RomDisplay, RemReturnButton, 1) > 0)
    return;
  System.out.println("DEBUG - " + "Rim.SetupRom() " + device);
  SetupScreen(UnitName(device), RemReturnButton);
  AddInfo(0, "Name:");
  AddPorts(4, "Output");
  Main.contentPane.add(SetupButton);
  Show(Main.RomDisplay);
  }

void SetupOutput(int device, int port)
  {
  Device = device;
  Port = port;
  // Set here as well as in SetupScreen, so the button names the unit even when SetupPassword
  // returns a positive value and SetupScreen is skipped.
  UnitReturnButton.setText("Return to " + UnitName(device));
  if (main.SetupPassword((short) 0, Main.RomOutputDisplay, UnitReturnButton, 2) > 0)
    return;
  System.out.println("DEBUG - " + "Rim.SetupOutput() " + device + ", " + port);
  SetupScreen(UnitName(device) + " Output " + port, UnitReturnButton);
  // Fields 0 to 2 take rows 4 to 6, and info rows 4 and 5 take rows 8 and 9, with Switch Output on
  // row 8 to their right.
  AddField(0, "Output Name:", xport.ObjPbtRaOutputText);
  AddField(1, "State 1 Text:", xport.ObjPbtRaOutputState1Text);
  AddField(2, "State 2 Text:", xport.ObjPbtRaOutputState2Text);
  AddInfo(4, "Requested State:");
  AddInfo(5, "Present State:");
  Main.contentPane.add(SwitchButton);
  Show(Main.RomOutputDisplay);
  }

void SetupInput(int device, int port)
  {
  Device = device;
  Port = port;
  UnitReturnButton.setText("Return to " + UnitName(device));
  if (main.SetupPassword((short) 0, Main.RimInputDisplay, UnitReturnButton, 1) > 0)
    return;
  System.out.println("DEBUG - " + "Rim.SetupInput() " + device + ", " + port);
  SetupScreen(UnitName(device) + " Input " + port, UnitReturnButton);
  AddField(0, "Input Name:", xport.ObjPbtRaInputText);
  AddField(1, "Low Text:", xport.ObjPbtRaInputLowText);
  AddField(2, "High Text:", xport.ObjPbtRaInputHighText);
  AddField(3, "Units:", xport.ObjPbtRaInputAnalogUnits);
  AddInfo(5, "State or Value:");
  Main.contentPane.add(AlarmButton);
  Show(Main.RimInputDisplay);
  }

void SetupDeviceSetup(int unused, int device, JButton ret)
  {
  Device = device;
  Port = 0;
  PendingButton = ret;
  if (main.SetupPassword((short) 0, Main.RemDeviceSetupDisplay, ret, 1) > 0)
    return;
  System.out.println("DEBUG - " + "Rim.SetupDeviceSetup() " + device);
  SetupScreen(UnitName(device) + " Setup", ret);
  AddField(0, "Name:", xport.ObjPbtEntPhysicalAlias);
  AddInfo(2, "Polls:");
  AddInfo(3, "Errors:");
  Main.contentPane.add(ResetButton);
  Show(Main.RemDeviceSetupDisplay);
  }

// an input's low or high text by its state, or an analog input's (mode 2) value and units
String InputText(int i, int p)
  {
  // Mode 2 is shown as analog value and units. Otherwise digital state 2 picks the high text and
  // any other state picks the low text.
  if (xport.pbtRaInputMode[i][p] == 2)
    return xport.pbtRaInputAnalogValue[i][p] + " " + xport.pbtRaInputAnalogUnits[i][p];
  return (xport.pbtRaInputDigitalState[i][p] == 2 ? xport.pbtRaInputHighText[i][p] : xport.pbtRaInputLowText[i][p]).toString();
  }

// the text of an output state, 1 or 2
String OutputText(int i, int p, int state)
  {
  // State 2 picks the state-2 text; any other value, 0 included, picks the state-1 text.
  return (state == 2 ? xport.pbtRaOutputState2Text[i][p] : xport.pbtRaOutputState1Text[i][p]).toString();
  }

void UpdateRim(int mode)
  {
  if (xport == null)
    xport = main.xport;
  // i is the 1-based index into xport's unit arrays. It is 0 when Device is not in deviceList, as
  // on the unit list where Device is 0.
  int i = getDeviceIndex(Device);
  if (mode == Main.RemMainDisplay)
    {
    // a button for each unit the controller reports
    int n = 0;
    for (int u = 0; xport.deviceList[u] != 0; u++)
      {
      int id = xport.deviceList[u];
      // d equals u + 1 unless an earlier entry has the same id, because getDeviceIndex returns the
      // first match.
      int d = getDeviceIndex(id);
      // A unit whose status is 0 is hidden and takes no slot, because n counts only shown units.
      boolean reported = xport.RIMpbtEntityComStatus[d] != 0;
      UnitButton[u].setVisible(reported);
      UnitAlias[u].setVisible(reported);
      if (!reported)
        continue;
      UnitButton[u].setText(UnitName(id));
      // Twelve units per column, with columns 264 pixels apart: the 14th shown unit (n = 13) goes
      // to column 1 at x 280, row 5, with its alias at x 350.
      UnitButton[u].setBounds(16 + (n / 12) * 264, (4 + n % 12) * Main.row, 65, Main.row);
      UnitButton[u].setForeground(Main.NormalColor);
      // ROM ids 121 to 128 take their colour from the ROM alarms; all other ids take it from the
      // RIM alarms.
      UnitButton[u].setBackground((id >= 121 && id <= 128) ? xport.ChooseRomButtonColor(d) : xport.ChooseRimButtonColor(d));
      UnitAlias[u].setBounds(86 + (n / 12) * 264, (4 + n % 12) * Main.row, 190, Main.row);
      UnitAlias[u].setText(xport.RemEntPhysicalAlias[d].toString());
      n++;
      }
    }
  else if (mode == Main.RemDeviceSetupDisplay)
    {
    FieldValue[0].setText(xport.RemEntPhysicalAlias[i].toString());
    InfoValue[2].setText("" + xport.pbtRaUnitPolls[i]);
    InfoValue[3].setText("" + xport.pbtRaUnitErrors[i]);
    }
  else if (mode == Main.RimDisplay)
    {
    InfoValue[0].setText(xport.RemEntPhysicalAlias[i].toString());
    InfoValue[1].setText(xport.pbtRaUnitTemperature[i] + " C");
    // Humidity is held in tenths, so 456 shows as "45.6 %", while temperature is shown as a whole
    // number.
    InfoValue[2].setText(Tenths(xport.pbtRaUnitHumidity[i]) + " %");
    InfoValue[3].setText(xport.pbtRaUnitAcVoltage[i] + " VAC");
    InfoValue[4].setText(xport.pbtRaUnitBusVoltage[i] + " VDC");
    InfoValue[5].setText(xport.RimFirmwareVersion[i].toString());
    InfoValue[6].setText(xport.RimHardwareVersion[i].toString());
    InfoValue[7].setText("" + xport.pbtRaUnitPolls[i]);
    InfoValue[8].setText("" + xport.pbtRaUnitErrors[i]);
    for (int p = 1; p <= 6; p++)
      {
      PortText[p].setText(xport.pbtRaInputText[i][p].toString());
      PortState[p].setText(InputText(i, p));
      }
    }
  else if (mode == Main.RimInputDisplay)
    {
    FieldValue[0].setText(xport.pbtRaInputText[i][Port].toString());
    FieldValue[1].setText(xport.pbtRaInputLowText[i][Port].toString());
    FieldValue[2].setText(xport.pbtRaInputHighText[i][Port].toString());
    FieldValue[3].setText(xport.pbtRaInputAnalogUnits[i][Port].toString());
    InfoValue[5].setText(InputText(i, Port));
    }
  else if (mode == Main.RomDisplay)
    {
    InfoValue[0].setText(xport.RemEntPhysicalAlias[i].toString());
    for (int p = 1; p <= 4; p++)
      {
      PortText[p].setText(xport.pbtRaOutputText[i][p].toString());
      PortState[p].setText(OutputText(i, p, xport.pbtRaOutputPresentState[i][p]));
      }
    }
  else if (mode == Main.RomOutputDisplay)
    {
    FieldValue[0].setText(xport.pbtRaOutputText[i][Port].toString());
    FieldValue[1].setText(xport.pbtRaOutputState1Text[i][Port].toString());
    FieldValue[2].setText(xport.pbtRaOutputState2Text[i][Port].toString());
    InfoValue[4].setText(OutputText(i, Port, xport.pbtRaOutputRequestedState[i][Port]));
    InfoValue[5].setText(OutputText(i, Port, xport.pbtRaOutputPresentState[i][Port]));
    }
  else if (mode == Main.UGMDisplay)
    {
    // UGM arrays are indexed by the UGM number, Device - 140 (so 142 gives 2), not by the
    // deviceList index i.
    int u = Device - 140;
    InfoValue[0].setText(xport.RemEntPhysicalAlias[i].toString());
    InfoValue[1].setText(Tenths(xport.iPbtRaUgmV1Voltage[u]) + " VDC");
    InfoValue[2].setText(Tenths(xport.iPbtRaUgmV2Voltage[u]) + " VDC");
    InfoValue[3].setText(Tenths(xport.iPbtRaUgmV3Voltage[u]) + " VDC");
    InfoValue[4].setText(Tenths(xport.iPbtRaUgmDifferentialVoltage[u]) + " VDC");
    InfoValue[5].setText(Tenths(xport.iPbtRaUgmCommonModeVoltage[u]) + " VDC");
    InfoValue[6].setText("" + xport.iPbtRaUgmReferenceError[u]);
    InfoValue[7].setText("" + xport.uiPbtRaUgmTrouble[u]);
    }
  }

// a change of object obj on the device and port shown
void Change(short obj, byte op, long value, String text)
  {
  System.out.println("DEBUG - " + "Rim.Change() object " + obj + ", device " + Device + ", port " + Port + ", value " + value + ", text '" + text + "'");
  xport.updateObject = obj;
  xport.updateDevice = (short) Device;
  xport.updatePort = (byte) Port;
  xport.updateParam = 0;
  xport.updateValue = value;
  // updateText is a shared static buffer. It is cleared before appending so earlier text cannot
  // prefix this one, and updateOperation is written last, after its parameters.
  XPortComm.updateText.setLength(0);
  XPortComm.updateText.append(text);
  xport.updateOperation = op;
  }

@Override
public void actionPerformed(ActionEvent event)
  {
  // The if chain handles the fixed buttons. The three loops after it run for every event but match
  // only their own arrays, so at most one action is taken.
  Object object = event.getSource();
  // The Alarms button opens analog properties for an input in mode 2 and discrete properties
  // otherwise. Switch Output toggles the requested state: 2 becomes 1, and any other value becomes
  // 2.
  if (object == RemReturnButton)
    SetupRemMain();
  else if (object == UnitReturnButton)
    SetupUnit(Device);
  else if (object == SetupButton)
    SetupDeviceSetup(0, Device, UnitReturnButton);
  else if ((object == AlarmButton) && (xport.pbtRaInputMode[getDeviceIndex(Device)][Port] == 2))
    main.analog.SetupAnalogProperties((short) 0, (short) 0, (short) Port, (short) Device, xport.ObjPbtRaInputAnalogValue, UnitReturnButton, 1, 1);
  else if (object == AlarmButton)
    main.discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) Port, (short) Device, xport.ObjPbtRaInputDigitalState, (byte) 0, UnitReturnButton);
  else if (object == SwitchButton)
    Change(xport.ObjPbtRaOutputRequestedState, xport.OpSetShortObject, xport.pbtRaOutputRequestedState[getDeviceIndex(Device)][Port] == 2 ? 1 : 2, "");
  else if (object == ResetButton)
    Change(xport.ObjPbtRaUnitResetPollsAndErrors, xport.OpCounterReset, 0, "");
  // Set k sends its field's text as a string object for FieldObject[k], with value 0.
  for (int k = 0; k < 4; k++)
    {
    if (object == SetButton[k])
      Change(FieldObject[k], xport.OpSetStringObject, 0, Field[k].getText());
    }
  for (int u = 0; u < 28; u++)
    {
    // Position u in deviceList gives back the id the button was labelled with.
    if (object == UnitButton[u])
      SetupUnit(xport.deviceList[u]);
    }
  for (int p = 1; p <= 6; p++)
    {
    // On a ROM (ids 121 to 128) a port button opens the output screen; on any other unit it opens
    // the input screen.
    if ((object == PortButton[p]) && (Device >= 121 && Device <= 128))
      SetupOutput(Device, p);
    else if (object == PortButton[p])
      SetupInput(Device, p);
    }
  }
}
