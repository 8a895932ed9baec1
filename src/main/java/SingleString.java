/*
 * Builds and refreshes the jar screen for one physical string, for the jars of all strings joined
 * into a combined virtual string, or for one run of jars of a split string. The constructor
 * creates the per-jar widgets in Main's arrays once. Each Setup method clears the screen, places
 * those widgets through ShowJar, and records the mode and selection in its own fields and in Main
 * and xport. It then fills in the values through UpdateStringDisplay. UpdateStringDisplay reads
 * the mode, jar range and button-to-jar map that the last Setup call left, so it must follow one.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Jars of one string, of a combined virtual string or of a split string.
 */
public class SingleString implements ActionListener
{
Main main = Main.MainClass;
/**
 * Taken from main.xport on the first Setup call rather than at construction; every other method
 * here reads it, so a Setup method must run first.
 */
XPortComm xport;
/**
 * Which of the three layouts was built last; UpdateStringDisplay picks its record and jar range by
 * it, and the Return to String button rebuilds by it.
 */
int StringDisplayMode = 0;
int LastVirtualBatteryButton = 0;
int VirtualStringJarNumber = 0;
/**
 * The jar, counted across the combined string, that gets button 1; it is kept so that returning
 * redraws the same page.
 */
int VirtualStringDisplayStartingJar = 1;
int VirtualStringShown = 0;	// the combined or split virtual string on the screen
int JarButtons = 0;	// jar buttons of a string or combined virtual string

JLabel NameLabel = new JLabel("Name:");
JLabel NameValue = new JLabel();
JLabel VoltageLabel = new JLabel("Voltage:");
JLabel VoltageValue = new JLabel();
JLabel StatusLabel = new JLabel("Status:");
JLabel StatusValue = new JLabel();
JButton StringSetupButton = new JButton("String Setup");
JButton BatteryInfoButton = new JButton("Battery Info");
JButton SetupButton = new JButton("Setup");
JButton ReturnToStringButton = new JButton("Return to String");

SingleString()
  {
  // Buttons 1..JARS are made once here and reused by every layout; this loop leaves index 0 unset.
  for (int b = 1; b <= main.JARS; b++)
    {
    main.HvBatteryButton[b] = new JButton();
    main.InitBatteryButton(main.HvBatteryButton[b], b, 0, 0, Main.row);
    main.BatteryPointer[b] = new JLabel();
    main.BatteryPointer[b].setForeground(main.MagentaColor);
    main.BatteryName[b] = new JLabel();
    main.HvBatteryVoltage[b] = new JLabel();
    main.HvAdmittance[b] = new JLabel();
    }
  // One Volts and Admit header pair per column, columns 1 to 4, matching the four columns ShowJar
  // can place.
  for (int c = 1; c <= 4; c++)
    {
    main.HvBatteryVoltageLabel[c] = new JLabel("Volts");
    main.SetColorAndFont(main.HvBatteryVoltageLabel[c]);
    main.HvAdmittanceLabel[c] = new JLabel("Admit");
    main.SetColorAndFont(main.HvAdmittanceLabel[c]);
    }
  NameLabel.setBounds(6, 3 * Main.row, 50, Main.row);
  main.SetColorAndFont(NameLabel);
  NameValue.setBounds(60, 3 * Main.row, 220, Main.row);
  VoltageLabel.setBounds(290, 3 * Main.row, 60, Main.row);
  main.SetColorAndFont(VoltageLabel);
  VoltageValue.setBounds(355, 3 * Main.row, 100, Main.row);
  StatusLabel.setBounds(470, 3 * Main.row, 55, Main.row);
  main.SetColorAndFont(StatusLabel);
  StatusValue.setBounds(525, 3 * Main.row, 200, Main.row);
  // String Setup and Setup share one place; a layout adds only one of them, and Setup is used only
  // for split strings.
  StringSetupButton.setBounds(6, 17 * Main.row, 120, Main.row);
  BatteryInfoButton.setBounds(150, 17 * Main.row, 120, Main.row);
  SetupButton.setBounds(6, 17 * Main.row, 120, Main.row);
  ReturnToStringButton.setBounds(600, 2 * Main.row, 190, Main.row);
  for (JButton button : new JButton[] { StringSetupButton, BatteryInfoButton, SetupButton, ReturnToStringButton })
    {
    main.InitButton(button);
    button.addActionListener(this);
    }
  }

// a CellMetrix group opens its own screen
void SetupString(int s, int unused)
  {
  if (xport == null)
    xport = main.xport;
  System.out.println("DEBUG - " + "SingleString.SetupString() " + s);
  // While CellMetrix is active, a string with no jars of its own whose CellMetrix group is enabled
  // goes to the CellMetrix screen instead, and nothing here changes.
  if ((xport.usPbtCellMetrixActivated != 0) && (xport.pbtBatStringBatteries[s] == 0) && (xport.ucPbtCellMetrixGroupEnable[s] == 1))
    {
    main.cellMetrix.SetupCellMetrix(s, 0);
    return;
    }
  SetupScreen("String " + s);
  // Buttons match jar numbers one to one, so jar b is drawn at place b - 1.
  JarButtons = xport.pbtBatStringBatteries[s];
  for (int b = 1; b <= JarButtons; b++)
    ShowJar(b, b - 1);
  main.contentPane.add(StringSetupButton);
  main.contentPane.add(BatteryInfoButton);
  main.String = (short) s;
  // Clears the virtual string selection and request that a virtual layout may have left.
  Main.VirtualString = 0;
  xport.VirtualStringRequest = 0;
  xport.CmdState = 0;
  StringDisplayMode = main.SingleStringDisplay;
  Main.DisplayMode = main.SingleStringDisplay;
  UpdateStringDisplay(s, 0);
  }

// the jars of every string assigned to virtual string vs, from its jar startingJar on
void SetupCombinedVirtualString(int vs, int startingJar, int unused)
  {
  if (xport == null)
    xport = main.xport;
  System.out.println("DEBUG - " + "SingleString.SetupCombinedVirtualString() " + vs);
  // Virtual strings are titled by letter: vs 1 is String A and vs 3 is String C.
  SetupScreen("String " + (char) ('A' + vs - 1));
  VirtualStringShown = vs;
  VirtualStringDisplayStartingJar = startingJar;
  int b = 0;
  int n = 0;
  // Counts jars n across every string assigned to vs, in string order; it skips jars before
  // startingJar and fills at most JARS buttons. Example: strings 2 and 5 with three jars each and
  // startingJar 2 give buttons 1 to 5 for jars 2.2, 2.3, 5.1, 5.2 and 5.3.
  for (int s = 1; s <= main.STRINGS; s++)
    {
    if (xport.pbtBatStringVirtualString[s] != vs)
      continue;
    for (int j = 1; j <= xport.pbtBatStringBatteries[s]; j++)
      {
      n++;
      if ((n >= startingJar) && (b < main.JARS))
        {
        b++;
        // ButtonString and ButtonBattery map a button back to its physical string and jar for
        // UpdateStringDisplay.
        main.ButtonString[b] = (byte) s;
        main.ButtonBattery[b] = (byte) j;
        ShowJar(b, b - 1);
        }
      }
    }
  JarButtons = b;
  main.contentPane.add(BatteryInfoButton);
  main.String = 0;
  Main.VirtualString = (short) vs;
  // A combined string's request is its number vs itself, while split strings send 'A' + i - 1;
  // StringInfo tells the two apart by that value.
  xport.VirtualStringRequest = (byte) vs;
  xport.CmdState = 0;
  StringDisplayMode = main.CombinedVirtualStringDisplay;
  Main.DisplayMode = main.CombinedVirtualStringDisplay;
  UpdateStringDisplay(0, vs);
  }

// split virtual string i: the ss-th run of jars of string s
void SetupSplitVirtualString(int i, int s, int ss, int unused)
  {
  if (xport == null)
    xport = main.xport;
  System.out.println("DEBUG - " + "SingleString.SetupSplitVirtualString() " + i + ", string " + s + "." + ss);
  Main.ParentString = s;
  Main.Substring = ss;
  Main.JarsPerSubString = xport.ucPbtBatStringJarsPerSubString[s];
  // With J jars per substring, substring ss covers jars (ss - 1) * J + 1 to ss * J; with 12 jars
  // per substring, ss 2 covers jars 13 to 24.
  Main.StartingJar = (ss - 1) * Main.JarsPerSubString + 1;
  Main.LastJar = ss * Main.JarsPerSubString;
  SetupScreen("String " + s + "." + ss);
  VirtualStringShown = i;
  // Buttons keep their jar numbers here, but places start at 0, so jar 13 in that example is drawn
  // at the top of column 1.
  for (int b = Main.StartingJar; b <= Main.LastJar; b++)
    ShowJar(b, b - Main.StartingJar);
  main.contentPane.add(SetupButton);
  main.contentPane.add(BatteryInfoButton);
  main.String = (short) s;
  Main.VirtualString = (short) i;
  // Split requests start at 'A' (65), above the 32 that StringInfo uses to tell them from combined
  // numbers.
  xport.VirtualStringRequest = (byte) ('A' + i - 1);
  xport.CmdState = 0;
  StringDisplayMode = main.SingleSplitStringDisplay;
  Main.DisplayMode = main.SingleSplitStringDisplay;
  UpdateStringDisplay(s, i);
  }

void SetupScreen(String title)
  {
  main.SetupEmptyScreen();
  main.ScreenTitle.setText(title);
  main.contentPane.add(main.ScreenTitle);
  main.contentPane.add(Main.ReturnToOverviewButton);
  main.contentPane.add(NameLabel);
  main.contentPane.add(NameValue);
  main.contentPane.add(VoltageLabel);
  main.contentPane.add(VoltageValue);
  main.contentPane.add(StatusLabel);
  main.contentPane.add(StatusValue);
  Main.Battery = 0;
  main.contentPane.repaint();
  }

// button b and its jar's values at place n, in up to four columns of ten
void ShowJar(int b, int n)
  {
  // Places 0-9 fill column 1, 10-19 column 2, and so on: n 13 gives column 2, x 204 and y at row
  // 9. Columns are 198 pixels apart, and jars start on row 6, below the headers on row 5.
  int c = n / 10 + 1;
  int x = 6 + (c - 1) * 198;
  int y = (6 + n % 10) * Main.row;
  main.BatteryPointer[b].setBounds(x, y, 10, Main.row);
  main.HvBatteryButton[b].setBounds(x + 10, y, 50, Main.row);
  main.BatteryName[b].setBounds(x + 63, y, 37, Main.row);
  main.HvBatteryVoltage[b].setBounds(x + 100, y, 52, Main.row);
  main.HvAdmittance[b].setBounds(x + 156, y, 40, Main.row);
  // The column headers are placed and added again for each jar in that column; Swing keeps a
  // single copy of a component added twice to the same container.
  main.HvBatteryVoltageLabel[c].setBounds(x + 100, 5 * Main.row, 52, Main.row);
  main.HvAdmittanceLabel[c].setBounds(x + 156, 5 * Main.row, 40, Main.row);
  main.contentPane.add(main.BatteryPointer[b]);
  main.contentPane.add(main.HvBatteryButton[b]);
  main.contentPane.add(main.BatteryName[b]);
  main.contentPane.add(main.HvBatteryVoltage[b]);
  main.contentPane.add(main.HvAdmittance[b]);
  main.contentPane.add(main.HvBatteryVoltageLabel[c]);
  main.contentPane.add(main.HvAdmittanceLabel[c]);
  }

void UpdateStringDisplay(int s, int vs)
  {
  // The default range is buttons 1..JarButtons, used by the physical and combined layouts.
  int first = 1;
  int last = JarButtons;
  if (StringDisplayMode == main.SingleStringDisplay)
    {
    NameValue.setText(xport.pbtBatStringName[s].toString());
    // String voltage is read as signed 16-bit tenths of a volt, so 5432 shows as 543.2 VDC.
    VoltageValue.setText(String.format("%.1f VDC", (short) xport.pbtBatStringVoltage[s] / 10.0));
    StatusValue.setText(main.util.StringStatus(xport.pbtBatStringStatus[s]));
    StatusValue.setForeground(main.util.StringStatusColor(xport.pbtBatStringStatus[s]));
    }
  else
    {
    NameValue.setText(xport.pbtBatVirtualStringName[vs].toString());
    VoltageValue.setText(String.format("%.1f VDC", (short) xport.pbtBatVirtualStringVoltage[vs] / 10.0));
    StatusValue.setText(main.util.StringStatus(xport.pbtBatVirtualStringStatus[vs]));
    StatusValue.setForeground(main.util.StringStatusColor(xport.pbtBatVirtualStringStatus[vs]));
    }
  if (StringDisplayMode == main.SingleSplitStringDisplay)
    {
    // Split layouts walk jar numbers StartingJar..LastJar, which are also their button indices.
    first = Main.StartingJar;
    last = Main.LastJar;
    }
  for (int b = first; b <= last; b++)
    {
    // js and j name the physical string and jar for button b; only the combined layout looks them
    // up through the map, and the others use s and b directly.
    int js = s;
    int j = b;
    if (StringDisplayMode == main.CombinedVirtualStringDisplay)
      {
      js = main.ButtonString[b];
      j = main.ButtonBattery[b];
      }
    main.HvBatteryButton[b].setBackground(xport.ChooseBatteryButtonColor(js, j));
    main.BatteryName[b].setText(xport.pbtBatBatteryName[js][j].toString());
    // Jar voltage is in thousandths, so 13215 shows as 13.215.
    main.HvBatteryVoltage[b].setText(String.format("%.3f", xport.pbtBatBatteryVoltage[js][j] / 1000.0));
    main.HvAdmittance[b].setText(main.util.ConvertUnsignedIntToText(xport.pbtBatJarCellAdmittance[js][j]));
    // The arrow marks the jar whose string and jar equal xport.presentPort and presentBattery.
    if ((xport.presentPort == js) && (xport.presentBattery == j))
      main.BatteryPointer[b].setText(">");
    else
      main.BatteryPointer[b].setText(" ");
    }
  }

@Override
public void actionPerformed(ActionEvent event)
  {
  Object object = event.getSource();
  if (object == StringSetupButton)
    main.stringSetup.SetupStringSetup(main.String, ReturnToStringButton);
  else if (object == BatteryInfoButton)
    main.stringInfo.SetupStringInfo(main.String);
  else if (object == SetupButton)
    main.stringSetup.SetupSplitVirtualStringSetup(VirtualStringShown, ReturnToStringButton, 1);
  else if (object == ReturnToStringButton)
    {
    // Rebuilds the last layout from the parameters saved when it was built; this is what the setup
    // screens that received ReturnToStringButton come back to.
    if (StringDisplayMode == main.CombinedVirtualStringDisplay)
      SetupCombinedVirtualString(VirtualStringShown, VirtualStringDisplayStartingJar, 0);
    else if (StringDisplayMode == main.SingleSplitStringDisplay)
      SetupSplitVirtualString(VirtualStringShown, Main.ParentString, Main.Substring, 0);
    else
      SetupString(main.String, 0);
    }
  }
}
