/*
 * Builds two Swing screens for a heating and cooling controller: a status screen of ten label,
 * value and status rows, and a password-checked setup screen of four temperature set points, each
 * with a text field and a Set button. The Setup methods clear Main's content pane, add this
 * class's components, point xport's polling at device 250 port 0 and switch Main.DisplayMode. The
 * Update methods then copy xport's latest readings into the labels. A Set click sends nothing
 * itself; it writes the target object and value into xport's update fields, and xport is copied
 * from main.xport on first use rather than in the constructor.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * HVAC system screen and its setup.
 */
public class HVAC implements ActionListener
{
/**
 * Read from the static Main.MainClass when the object is constructed, so Main must have set
 * MainClass before any HVAC is created, or the constructor's first use of main throws
 * NullPointerException.
 */
Main main = Main.MainClass;
XPortComm xport;

// the HVAC screen: a label, a value and a status per row
String[] LabelText = { "HVAC System:", "Indoor Temperature:", "Indoor Humidity:", "Outdoor Temperature:",
  "Outdoor Humidity:", "Fire Alarm:", "Cooling Unit 1:", "Cooling Unit 2:", "Free Cooling 1:", "Free Cooling 2:" };
/**
 * Row i of the status screen sits at y = (i + 4) * Main.row, so row 0 starts four rows down; rows
 * 6 to 9 are moved again by UpdateHVACmain.
 */
JLabel[] Label = new JLabel[10];
JLabel[] Value = new JLabel[10];
JLabel[] Status = new JLabel[10];
JButton SetupButton = new JButton();

// the setup screen: start/stop cooling and heating, each with its value, a field and "Set"
String[] SetupText = { "Start Cooling:", "Stop Cooling:", "Start Heating:", "Stop Heating:" };
JLabel[] SetupLabel = new JLabel[4];
JLabel[] SetupValue = new JLabel[4];
JTextField[] SetupField = new JTextField[4];
JButton[] SetButton = new JButton[4];

/**
 * Creates the components of both screens once. The setup rows reuse the y positions of status rows
 * 4 to 7, which works because each Setup method empties the pane before adding its own set.
 */
HVAC()
  {
  for (int i = 0; i < 10; i++)
    {
    Label[i] = new JLabel(LabelText[i]);
    Label[i].setBounds(10, (i + 4) * Main.row, main.ParLabelLen, Main.row);
    main.SetColorAndFont(Label[i]);
    Value[i] = new JLabel();
    Value[i].setBounds(main.ParValue1, (i + 4) * Main.row, main.ValueLen, Main.row);
    Status[i] = new JLabel();
    Status[i].setBounds(main.ParValue2, (i + 4) * Main.row, main.ValueLen, Main.row);
    }
  // The Setup button, like every Set button, reports to this object's actionPerformed.
  SetupButton.setBounds(600, 2 * Main.row, 190, Main.row);
  SetupButton.setText("Setup");
  main.InitButton(SetupButton);
  SetupButton.addActionListener(this);

  for (int i = 0; i < 4; i++)
    {
    SetupLabel[i] = new JLabel(SetupText[i]);
    SetupLabel[i].setBounds(10, (i + 4) * Main.row, main.ParLabelLen, Main.row);
    main.SetColorAndFont(SetupLabel[i]);
    SetupValue[i] = new JLabel();
    SetupValue[i].setBounds(main.ParValue1, (i + 4) * Main.row, main.ShortValueLen, Main.row);
    SetupField[i] = new JTextField();
    main.InitField(SetupField[i]);
    // Each setup row puts the current value at ParValue1, the field 70 pixels to its right and the
    // Set button 140 pixels to its right, so ShortValueLen must not exceed 70 if value and field
    // are not to overlap.
    SetupField[i].setBounds(main.ParValue1 + 70, (i + 4) * Main.row, main.ShortValueLen, Main.row);
    SetButton[i] = new JButton();
    SetButton[i].setBounds(main.ParValue1 + 140, (i + 4) * Main.row, 50, Main.row);
    SetButton[i].setText("Set");
    main.InitButton(SetButton[i]);
    SetButton[i].addActionListener(this);
    }
  }

// colour of the overview's HVAC button from the HVAC alarm bytes
Color ChooseHvacButtonColor()
  {
  // Returns SampledButtonColor while main.xport is still null.
  if (xport == null)
    xport = main.xport;
  if (xport == null)
    return Main.SampledButtonColor;
  byte[] alarms = { xport.PbtHvacSystemStatusAlarm, xport.PbtHvacFireAlarmStatusAlarm, xport.PbtHvacIndoorHumidityAlarm, xport.PbtHvacIndoorTemperatureAlarm };
  Color color = Main.SampledButtonColor;
  // The first alarm code of 2, 5 or 6 returns MajorColor at once, so a major alarm wins in any
  // order; 3, 4 or 7 only lower the result to MinorColor and the loop goes on. Example: codes {0,
  // 3, 0, 6} reach MinorColor at the second and return MajorColor at the fourth; {0, 0, 1, 0} stay
  // SampledButtonColor.
  for (byte alarm : alarms)
    {
    if ((alarm == 2) || (alarm == 5) || (alarm == 6))
      return Main.MajorColor;
    if ((alarm == 3) || (alarm == 4) || (alarm == 7))
      color = Main.MinorColor;
    }
  return color;
  }

// text of an HVAC system, fire alarm, cooling unit or free cooling status
String HvacStatus(int status)
  {
  // Maps 0 to "Not Active", 1 to "Normal" and 2 to "Alarm"; any other code, such as 3, gives
  // "Undefined Value".
  if      (status == 0x0000) return "Not Active";
  else if (status == 0x0001) return "Normal";
  else if (status == 0x0002) return "Alarm";
  return "Undefined Value";
  }

void SetupHVACmain(int b, int unused, int unused2, JButton ret)
  {
  System.out.println("DEBUG - HVAC.SetupHVACmain()");
  if (xport == null)
    xport = main.xport;
  main.SetupEmptyScreen();
  main.ScreenTitle.setText("HVAC System");
  main.getContentPane().add(main.ScreenTitle);
  main.getContentPane().add(ret);
  main.getContentPane().add(SetupButton);
  for (int i = 0; i < 10; i++)
    {
    main.getContentPane().add(Label[i]);
    main.getContentPane().add(Value[i]);
    main.getContentPane().add(Status[i]);
    }
  // Both screens poll device 250 port 0, the same device the Set buttons address, and CmdState is
  // reset to 0 before DisplayMode is switched.
  xport.DeviceRequest = 250;
  xport.PortRequest = 0;
  xport.CmdState = 0;
  Main.DisplayMode = main.HVACmainDisplay;
  }

void SetupHVACsetup(int unused, JButton ret)
  {
  System.out.println("DEBUG - HVAC.SetupHVACsetup()");
  if (xport == null)
    xport = main.xport;
  // When SetupPassword returns a positive value this method changes neither the pane nor
  // DisplayMode.
  if (main.SetupPassword((short) 0, main.HVACsetupDisplay, ret, 1) > 0)
    return;
  main.SetupEmptyScreen();
  main.ScreenTitle.setText("HVAC Setup");
  main.getContentPane().add(main.ScreenTitle);
  main.getContentPane().add(ret);
  for (int i = 0; i < 4; i++)
    {
    main.getContentPane().add(SetupLabel[i]);
    main.getContentPane().add(SetupValue[i]);
    main.getContentPane().add(SetupField[i]);
    main.getContentPane().add(SetButton[i]);
    }
  xport.DeviceRequest = 250;
  xport.PortRequest = 0;
  xport.CmdState = 0;
  Main.DisplayMode = main.HVACsetupDisplay;
  }

void UpdateHVACmain()
  {
  // Reads xport with no null check, so SetupHVACmain must have fetched it first.
  Value[0].setText(xport.cPbtHvacSystemDescription.toString());
  Status[0].setText(HvacStatus(xport.uiPbtHvacSystemStatus));
  Status[0].setForeground(main.util.ChooseDiscreteValueColor(xport.PbtHvacSystemStatusAlarm));
  Value[1].setText(main.util.ConvertSignedIntToText(xport.iPbtHvacIndoorTemperature) + " C");
  Value[1].setForeground(main.util.ChooseAnalogValueColor(xport.PbtHvacIndoorTemperatureAlarm));
  Value[2].setText(main.util.ConvertUnsignedIntToText(xport.uiPbtHvacIndoorHumidity) + " %");
  Value[2].setForeground(main.util.ChooseAnalogValueColor(xport.PbtHvacIndoorHumidityAlarm));
  Value[3].setText(main.util.ConvertSignedIntToText(xport.iPbtHvacOutdoorTemperature) + " C");
  Value[4].setText(main.util.ConvertUnsignedIntToText(xport.uiPbtHvacOutdoorHumidity) + " %");
  Value[5].setText(HvacStatus(xport.uiPbtHvacFireAlarmStatus));
  Value[5].setForeground(main.util.ChooseDiscreteValueColor(xport.PbtHvacFireAlarmStatusAlarm));
  // the cooling units, then the free-cooling units, that the controller reports, one row each
  int y = 10;
  // u = (i - 6) % 2 + 1 makes rows 6 and 7 cooling units 1 and 2, and rows 8 and 9 free cooling
  // units 1 and 2. A row is shown only when u does not exceed the reported count. Shown rows are
  // packed downward from row 10, just below the fire alarm row at 9, and y advances only for shown
  // rows. Example: 1 cooling unit and 2 free cooling units put row 6 at 10, hide row 7 at 11, then
  // place rows 8 and 9 at 11 and 12.
  for (int i = 6; i < 10; i++)
    {
    int u = (i - 6) % 2 + 1;
    boolean cooling = (i < 8);
    boolean shown = u <= (cooling ? xport.uiPbtHvacUnits : xport.uiPbtHvacFreeCoolingUnits);
    Value[i].setText((cooling ? xport.cPbtHvacUnitDescription[1][u] : xport.cPbtHvacFreeCoolingDescription[1][u]).toString());
    Status[i].setText(HvacStatus(cooling ? xport.uiPbtHvacUnitStatus[1][u] : xport.uiPbtHvacFreeCoolingStatus[1][u]));
    for (JLabel l : new JLabel[] { Label[i], Value[i], Status[i] })
      {
      l.setVisible(shown);
      l.setLocation(l.getX(), y * Main.row);
      }
    if (shown)
      y++;
    }
  }

void UpdateHVACsetup()
  {
  // The order matches the SetupValue rows and the object list in actionPerformed, so row i shows
  // and sets the same set point.
  int[] values = { xport.iPbtHvacStartCooling, xport.iPbtHvacStopCooling, xport.iPbtHvacStartHeating, xport.iPbtHvacStopHeating };
  for (int i = 0; i < 4; i++)
    SetupValue[i].setText(main.util.ConvertSignedIntToText(values[i]) + " C");
  }

@Override
public void actionPerformed(ActionEvent event)
  {
  Object object = event.getSource();
  if (object == SetupButton)
    {
    SetupHVACsetup(0, Main.ReturnToOverviewButton);
    return;
    }
  // Object ids are in the same order as SetupText and SetButton, so button i targets set point i.
  short[] objects = { xport.ObjPbtHvacStartCooling, xport.ObjPbtHvacStopCooling, xport.ObjPbtHvacStartHeating, xport.ObjPbtHvacStopHeating };
  for (int i = 0; i < 4; i++)
    {
    if (object == SetButton[i])
      {
      System.out.println("DEBUG - HVAC.actionPerformed() set object " + objects[i] + " to " + SetupField[i].getText());
      xport.updateObject = objects[i];
      xport.updateDevice = 250;
      xport.updatePort = 0;
      xport.updateParam = 0;
      // trim removes only outer whitespace. If the field is empty or not a decimal integer,
      // parseInt throws NumberFormatException after object, device, port and param are written but
      // before updateOperation, so that click sets no operation.
      xport.updateValue = Integer.parseInt(SetupField[i].getText().trim());
      // updateOperation is written last, after every parameter it goes with.
      xport.updateOperation = xport.OpSetShortObject;
      }
    }
  }
}
