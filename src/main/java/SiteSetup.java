/*
 * Builds the password-guarded site setup screen and its site outputs screen, keeps their fields in
 * step with the values in xport, and turns Set and Reset clicks into change requests.
 * SetupSiteSetup and SetupSiteOutputs add prebuilt widgets to the cleared pane and set
 * Main.DisplayMode. UpdateSiteSetup checks that mode to refresh one screen or the other.
 * SendChange writes each request into xport's update fields. Losing focus adds to Main.SkipUpdate
 * so that typed values survive until Set is clicked.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Site setup screen and the site outputs.
 */
public class SiteSetup implements ActionListener, FocusListener
{
Main main = Main.MainClass;
XPortComm xport;

// site name, location, notes, measurement interval, virtual strings, physical string display
String[] SettingNames = { "Site Name:", "Site Location:", "Site Notes:", "Measurement Interval (Hours):", "Virtual Strings:", "Physical String Display:" };
JLabel[] SettingLabel = new JLabel[6];
/**
 * Only the first four settings are text fields; setting rows 4 and 5 use the two combo boxes.
 */
JTextField[] SettingField = new JTextField[4];
/**
 * The box index plus 1 is the stored value, so None, Combined and Split are 1, 2 and 3; StringInfo
 * treats 3 as split.
 */
JComboBox<String> VirtualStringsBox = new JComboBox<String>(new String[] { "None", "Combined", "Split" });
JComboBox<String> PhysicalDisplayBox = new JComboBox<String>(new String[] { "Disabled", "Enabled" });
JButton[] SetButton = new JButton[6];

JButton OutputsButton = new JButton();
JButton IpSetupButton = new JButton();
JButton ResetControllerButton = new JButton();
JButton ReturnToSiteSetupButton = new JButton();

String[] FactNames = { "Firmware Version:", "OS Version:", "System Up Time:", "MAC Address:", "Main Drive Free Space:", "Log Files:", "Total Polls:", "Total Errors:" };
JLabel[] FactLabel = new JLabel[8];
JLabel[] FactValue = new JLabel[8];

JLabel[] OutputLabel = new JLabel[4];
JTextField[] OutputField = new JTextField[4];
JButton[] OutputSetButton = new JButton[4];

SiteSetup()
  {
  for (int i = 0; i < 6; i++)
    {
    SettingLabel[i] = new JLabel(SettingNames[i]);
    // Setting i sits on screen row i + 3, so the settings fill rows 3 to 8, with the boxes on rows
    // 7 and 8.
    SettingLabel[i].setBounds(6, (i + 3) * Main.row, 240, Main.row);
    main.SetColorAndFont(SettingLabel[i]);
    SetButton[i] = new JButton("Set");
    SetButton[i].setBounds(540, (i + 3) * Main.row, 50, Main.row - 2);
    main.InitButton(SetButton[i]);
    SetButton[i].addActionListener(this);
    }
  for (int i = 0; i < 4; i++)
    {
    SettingField[i] = new JTextField();
    SettingField[i].setBounds(250, (i + 3) * Main.row, 280, Main.row - 2);
    main.InitField(SettingField[i]);
    SettingField[i].addFocusListener(this);
    }
  VirtualStringsBox.setBounds(250, 7 * Main.row, 150, Main.row - 2);
  VirtualStringsBox.setFont(Main.fnt);
  VirtualStringsBox.addFocusListener(this);
  PhysicalDisplayBox.setBounds(250, 8 * Main.row, 150, Main.row - 2);
  PhysicalDisplayBox.setFont(Main.fnt);
  PhysicalDisplayBox.addFocusListener(this);

  OutputsButton.setBounds(6, 10 * Main.row, 130, 16);
  OutputsButton.setText("Outputs");
  IpSetupButton.setBounds(150, 10 * Main.row, 130, 16);
  IpSetupButton.setText("IP Setup");
  ResetControllerButton.setBounds(294, 10 * Main.row, 130, 16);
  ResetControllerButton.setText("Reset Controller");
  ReturnToSiteSetupButton.setBounds(600, 10, 190, Main.row);
  ReturnToSiteSetupButton.setText("Return to Site Setup");
  for (JButton b : new JButton[] { OutputsButton, IpSetupButton, ResetControllerButton, ReturnToSiteSetupButton })
    {
    main.InitButton(b);
    b.addActionListener(this);
    }

  for (int i = 0; i < 8; i++)
    {
    FactLabel[i] = new JLabel(FactNames[i]);
    // Facts 0-3 form a left column and facts 4-7 a right column, both on rows 12 to 15.
    FactLabel[i].setBounds(i < 4 ? 6 : 470, (i % 4 + 12) * Main.row, i < 4 ? 150 : 180, Main.row);
    main.SetColorAndFont(FactLabel[i]);
    FactValue[i] = new JLabel();
    FactValue[i].setBounds(i < 4 ? 160 : 650, (i % 4 + 12) * Main.row, i < 4 ? 300 : 145, Main.row);
    }

  for (int i = 0; i < 4; i++)
    {
    OutputLabel[i] = new JLabel("Output " + (i + 1) + ":");
    OutputLabel[i].setBounds(6, (i + 4) * Main.row, 100, Main.row);
    main.SetColorAndFont(OutputLabel[i]);
    OutputField[i] = new JTextField();
    OutputField[i].setBounds(110, (i + 4) * Main.row, 100, Main.row - 2);
    main.InitField(OutputField[i]);
    OutputField[i].addFocusListener(this);
    OutputSetButton[i] = new JButton("Set");
    OutputSetButton[i].setBounds(220, (i + 4) * Main.row, 50, Main.row - 2);
    main.InitButton(OutputSetButton[i]);
    OutputSetButton[i].addActionListener(this);
    }
  }

void SetupSiteSetup()
  {
  if (xport == null)
    xport = main.xport;
  // A positive result from SetupPassword ends the call here without building the screen.
  if (main.SetupPassword((short) 0, main.SiteSetupDisplay, Main.ReturnToOverviewButton, 1) > 0)
    return;
  System.out.println("DEBUG - " + "SiteSetup.SetupSiteSetup()");
  main.SetupEmptyScreen();
  main.ScreenTitle.setText("Site Setup");
  main.contentPane.add(main.ScreenTitle);
  main.contentPane.add(Main.ReturnToOverviewButton);
  for (int i = 0; i < 6; i++)
    {
    main.contentPane.add(SettingLabel[i]);
    main.contentPane.add(SetButton[i]);
    }
  for (int i = 0; i < 4; i++)
    main.contentPane.add(SettingField[i]);
  main.contentPane.add(VirtualStringsBox);
  main.contentPane.add(PhysicalDisplayBox);
  main.contentPane.add(OutputsButton);
  main.contentPane.add(IpSetupButton);
  main.contentPane.add(ResetControllerButton);
  for (int i = 0; i < 8; i++)
    {
    main.contentPane.add(FactLabel[i]);
    main.contentPane.add(FactValue[i]);
    }
  xport.CmdState = 0;
  Main.DisplayMode = main.SiteSetupDisplay;
  UpdateSiteSetup();
  main.contentPane.repaint();
  }

// the four site outputs
void SetupSiteOutputs()
  {
  System.out.println("DEBUG - " + "SiteSetup.SetupSiteOutputs()");
  main.SetupEmptyScreen();
  main.ScreenTitle.setText("Site Outputs");
  main.contentPane.add(main.ScreenTitle);
  main.contentPane.add(ReturnToSiteSetupButton);
  for (int i = 0; i < 4; i++)
    {
    main.contentPane.add(OutputLabel[i]);
    main.contentPane.add(OutputField[i]);
    main.contentPane.add(OutputSetButton[i]);
    }
  xport.CmdState = 0;
  Main.DisplayMode = main.SiteSetupOutputDisplay;
  UpdateSiteSetup();
  main.contentPane.repaint();
  }

void UpdateSiteSetup()
  {
  if (xport == null)
    xport = main.xport;
  // On the outputs screen, only the four output fields are refreshed, each one unless it has
  // focus.
  if (Main.DisplayMode == main.SiteSetupOutputDisplay)
    {
    for (int i = 0; i < 4; i++)
      if (!OutputField[i].isFocusOwner())
        OutputField[i].setText("" + xport.SiteOutputControl[i]);
    return;
    }
  // leave a field alone while the user is editing it
  String[] values = { xport.SiteName.toString(), xport.SiteLocation.toString(), xport.SiteNotes.toString(), "" + xport.pbtBatMeasurementInterval };
  for (int i = 0; i < 4; i++)
    if (!SettingField[i].isFocusOwner())
      SettingField[i].setText(values[i]);
  if (!VirtualStringsBox.isFocusOwner())
    VirtualStringsBox.setSelectedIndex(xport.pbtBatEnableVirtualStrings - 1);
  if (!PhysicalDisplayBox.isFocusOwner())
    PhysicalDisplayBox.setSelectedIndex(xport.pbtBatEnablePhysicalStringDisplay - 1);

  FactValue[0].setText(xport.SC4Version.toString());
  FactValue[1].setText(xport.linuxVersion.toString());
  FactValue[2].setText(main.util.ConvertTimeIntervalToString(xport.sysUpTime, 1));
  // Each of the six MAC elements is written in hex without padding and joined by dashes, so 0x0A
  // appears as a.
  FactValue[3].setText(Integer.toHexString(xport.MACaddress[0]) + "-" + Integer.toHexString(xport.MACaddress[1]) + "-" + Integer.toHexString(xport.MACaddress[2]) + "-" + Integer.toHexString(xport.MACaddress[3]) + "-" + Integer.toHexString(xport.MACaddress[4]) + "-" + Integer.toHexString(xport.MACaddress[5]));
  FactValue[4].setText("" + main.util.ConvertUnsignedIntToText(xport.usFreeDriveSpace) + " Mb");
  FactValue[5].setText(xport.usGoodLogFiles + " good, " + xport.usBadLogFiles + " bad");
  FactValue[6].setText("" + xport.uiBSTotalPollCount);
  FactValue[7].setText("" + xport.uiBSTotalErrorCount);
  }

// a change of a site object (string 0); battery selects the site output
void SendChange(short object, byte operation, byte battery, long value, String text)
  {
  System.out.println("DEBUG - " + "SiteSetup.SendChange() object " + object + ", value " + value + ", text '" + text + "'");
  // Every update field is written, with the string, virtual string, group and parameter targets
  // set to zero, and updateOperation is written last, after the value and text.
  xport.updateObject = object;
  xport.updateString = 0;
  xport.updateVirtualString = 0;
  xport.updateGroup = 0;
  xport.updateBattery = battery;
  xport.updateParam = 0;
  xport.updateValue = value;
  // updateText is static and shared, so it is emptied before the new text is appended.
  XPortComm.updateText.setLength(0);
  XPortComm.updateText.append(text);
  xport.updateOperation = operation;
  }

@Override
public void actionPerformed(ActionEvent event)
  {
  Object source = event.getSource();
  // The first three Set buttons send their field text as string objects, in order: site name,
  // location, notes.
  short[] objects = { xport.ObjPbtEntPhysicalAlias, xport.ObjPbtBatLocation, xport.ObjSiteNotes };
  for (int i = 0; i < 3; i++)
    if (source == SetButton[i])
      SendChange(objects[i], xport.OpSetStringObject, (byte) 0, 0, SettingField[i].getText());
  if (source == SetButton[3])
    SendChange(xport.ObjpbtBatMeasurementInterval, xport.OpSetShortObject, (byte) 0, Integer.parseInt(SettingField[3].getText().trim()), "");
  else if (source == SetButton[4])
    SendChange(xport.ObjPbtBatEnableVirtualStrings, xport.OpSetShortObject, (byte) 0, VirtualStringsBox.getSelectedIndex() + 1, "");
  else if (source == SetButton[5])
    SendChange(xport.ObjPbtBatEnablePhysicalStringDisplay, xport.OpSetShortObject, (byte) 0, PhysicalDisplayBox.getSelectedIndex() + 1, "");
  else if (source == OutputsButton)
    SetupSiteOutputs();
  else if (source == IpSetupButton)
    main.ipSetup.SetupIpSetup();
  else if (source == ReturnToSiteSetupButton)
    SetupSiteSetup();
  else if (source == ResetControllerButton)
    {
    // 0 is JOptionPane.YES_OPTION; choosing No or closing the dialog sends nothing.
    if (0 == JOptionPane.showConfirmDialog(null, "Reset the Site Controller", "Are you sure?", JOptionPane.YES_NO_OPTION))
      SendChange(xport.ObjResetController, xport.OpResetController, (byte) 0, 0, "");
    }
  // Output Set button i sends its output index i in the battery field, with the field text parsed
  // as for the interval.
  for (int i = 0; i < 4; i++)
    if (source == OutputSetButton[i])
      SendChange(xport.ObjPbtBatOutputControl, xport.OpSetShortObject, (byte) i, Integer.parseInt(OutputField[i].getText().trim()), "");
  }

@Override
public void focusGained(FocusEvent e)
  {
  }

// as Main does for its spinners: skip a few updates so a click on "Set" still finds the typed value
@Override
public void focusLost(FocusEvent e)
  {
  // Each focus loss adds four, so several losses in a row add up.
  Main.SkipUpdate += 4;
  }
}
