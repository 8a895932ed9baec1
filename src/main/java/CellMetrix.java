/*
 * Shows the status of one CellMetrix group and its five temperature sensors, and lets the user
 * change group settings through a side panel. SetupCellMetrix places the components and records
 * the group number in main.String. UpdateCellMetrixDisplay refreshes every label from the xport
 * arrays and then calls SendNext. A panel button first passes the password check, then ShowPanel
 * loads that kind's labels and object codes. Save copies all fields into SaveValue. SendNext then
 * queues one change per call, only while xport.updateOperation is 0, so a save with several values
 * is spread over several refreshes.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * CellMetrix group screen and its settings panels.
 */
public class CellMetrix implements ActionListener
{
Main main = Main.MainClass;
XPortComm xport;

// the group's status rows
String[] LabelText = { "Group Status:", "Ambient Temperature:", "Critical Event:", "Thermal Runaway:", "Battery Aging:" };
/**
 * The five status rows sit on rows 4 to 8.
 */
JLabel[] Label = new JLabel[5];
JLabel[] Value = new JLabel[5];

// temperature sensors 1 to 5
String[] HeadingText = { "Sensor", "Name", "Temperature", "Delta" };
/**
 * These x positions are shared by the headings and the sensor columns below them.
 */
int[] HeadingX = { 10, 90, 350, 450 };
JLabel[] Heading = new JLabel[4];
/**
 * The sensor arrays have six slots so that an index equals its sensor number from 1 to 5. Slot 0
 * is never created.
 */
JLabel[] SensorLabel = new JLabel[6];
JLabel[] SensorName = new JLabel[6];
JLabel[] SensorTemperature = new JLabel[6];
JLabel[] SensorDelta = new JLabel[6];

// buttons that open the settings panels, after the password
String[] ButtonText = { "Critical Event", "Thermal Runaway", "Battery Aging", "RIM Input" };
/**
 * The panel buttons sit on row 17, 140 px apart, in the same order as the panel kinds 0 to 3.
 */
JButton[] PanelButton = new JButton[4];

// the settings panel: up to three values, each with a field, and "Save"
JPanel Panel = new JPanel();
JLabel[] PanelLabel = new JLabel[3];
JLabel[] PanelValue = new JLabel[3];
JTextField[] PanelField = new JTextField[3];
JButton SaveButton = new JButton();
/**
 * PanelKind picks the row of the values table in UpdateCellMetrixDisplay, in the order of
 * ButtonText.
 */
int PanelKind = 0;
/**
 * It stays empty until a panel opens, so until then the refresh loop fills nothing and SendNext
 * sends nothing.
 */
short[] PanelObject = new short[0];
int SaveNext = 0;   // the next field that Save sends to the controller
int[] SaveValue = new int[3];   // the fields' numbers, read when Save is pressed

CellMetrix()
  {
  for (int i = 0; i < 5; i++)
    {
    Label[i] = new JLabel(LabelText[i]);
    Label[i].setBounds(10, (i + 4) * Main.row, main.ParLabelLen, Main.row);
    main.SetColorAndFont(Label[i]);
    Value[i] = new JLabel();
    Value[i].setBounds(main.ParValue1, (i + 4) * Main.row, main.ValueLen, Main.row);
    }
  for (int i = 0; i < 4; i++)
    {
    Heading[i] = new JLabel(HeadingText[i]);
    Heading[i].setBounds(HeadingX[i], 10 * Main.row, 100, Main.row);
    main.SetColorAndFont(Heading[i]);
    }
  for (int t = 1; t <= 5; t++)
    {
    SensorLabel[t] = new JLabel("Sensor " + t);
    SensorLabel[t].setBounds(HeadingX[0], (t + 10) * Main.row, 80, Main.row);
    main.SetColorAndFont(SensorLabel[t]);
    SensorName[t] = new JLabel();
    SensorName[t].setBounds(HeadingX[1], (t + 10) * Main.row, 250, Main.row);
    SensorTemperature[t] = new JLabel();
    SensorTemperature[t].setBounds(HeadingX[2], (t + 10) * Main.row, 100, Main.row);
    SensorDelta[t] = new JLabel();
    SensorDelta[t].setBounds(HeadingX[3], (t + 10) * Main.row, 100, Main.row);
    }
  for (int i = 0; i < 4; i++)
    {
    PanelButton[i] = new JButton();
    PanelButton[i].setBounds(10 + 140 * i, 17 * Main.row, 130, Main.row);
    PanelButton[i].setText(ButtonText[i]);
    main.InitButton(PanelButton[i]);
    PanelButton[i].addActionListener(this);
    }

  // A null layout keeps the setBounds positions given to the panel's children.
  Panel.setLayout(null);
  Panel.setBounds(520, 4 * Main.row, 270, 130);
  Panel.setBackground(Main.BackgColor);
  for (int i = 0; i < 3; i++)
    {
    PanelLabel[i] = new JLabel();
    PanelLabel[i].setBounds(10, 20 + 25 * i, 120, Main.row);
    main.SetColorAndFont(PanelLabel[i]);
    Panel.add(PanelLabel[i]);
    PanelValue[i] = new JLabel();
    PanelValue[i].setBounds(140, 20 + 25 * i, 50, Main.row);
    Panel.add(PanelValue[i]);
    PanelField[i] = new JTextField();
    main.InitField(PanelField[i]);
    PanelField[i].setBounds(195, 20 + 25 * i, 60, Main.row);
    Panel.add(PanelField[i]);
    }
  SaveButton.setBounds(10, 100, 245, Main.row);
  SaveButton.setText("Save");
  main.InitButton(SaveButton);
  SaveButton.addActionListener(this);
  Panel.add(SaveButton);
  }

void SetupCellMetrix(int group, int unused)
  {
  System.out.println("DEBUG - CellMetrix.SetupCellMetrix() group " + group);
  if (xport == null)
    xport = main.xport;
  main.SetupEmptyScreen();
  main.ScreenTitle.setText("CellMetrix Group " + group);
  main.getContentPane().add(main.ScreenTitle);
  main.getContentPane().add(Main.ReturnToOverviewButton);
  for (int i = 0; i < 5; i++)
    {
    main.getContentPane().add(Label[i]);
    main.getContentPane().add(Value[i]);
    }
  for (int i = 0; i < 4; i++)
    {
    main.getContentPane().add(Heading[i]);
    main.getContentPane().add(PanelButton[i]);
    }
  for (int t = 1; t <= 5; t++)
    {
    main.getContentPane().add(SensorLabel[t]);
    main.getContentPane().add(SensorName[t]);
    main.getContentPane().add(SensorTemperature[t]);
    main.getContentPane().add(SensorDelta[t]);
    }
  // The group number stored here is later sent as updateGroup by SendNext.
  main.String = (short) group;
  Main.Battery = 0;
  xport.CmdState = 0;
  Main.DisplayMode = main.CellMetrixDisplay;
  }

// opens the settings panel of one kind: its title, the names of its values and their objects
void ShowPanel(int kind, String title, String[] names, short[] objects)
  {
  System.out.println("DEBUG - CellMetrix.ShowPanel() " + title);
  PanelKind = kind;
  PanelObject = objects;
  // Setting SaveNext to the length stops the SendNext call on every refresh from sending fields
  // while the user types. Only Save resets it to 0.
  SaveNext = objects.length;
  Panel.setBorder(BorderFactory.createTitledBorder(main.blackLine, " " + title + " "));
  for (int i = 0; i < 3; i++)
    {
    PanelLabel[i].setText(i < names.length ? names[i] : "");
    PanelValue[i].setText("");
    PanelField[i].setText("");
    // Fields without a name are hidden, so the two-value Critical Event panel hides the third
    // field.
    PanelField[i].setVisible(i < names.length);
    }
  main.getContentPane().add(Panel);
  main.getContentPane().repaint();
  }

void ShowCriticalEventPanel()
  {
  ShowPanel(0, "Critical Event", new String[] { "Temperature (C):", "Current:" },
      new short[] { xport.ObjiPbtCellMetrixGroupCriticalEventTemperature, xport.ObjiPbtCellMetrixGroupCriticalEventCurrent });
  }

void ShowThermalRunawayPanel()
  {
  ShowPanel(1, "Thermal Runaway", new String[] { "Time:", "Temperature (C):", "Current:" },
      new short[] { xport.ObjPbtCellMetrixGroupThermalRunawayTime, xport.ObjPbtCellMetrixGroupThermalRunawayTemperature, xport.ObjPbtCellMetrixGroupThermalRunawayCurrent });
  }

void ShowBatteryAgingPanel()
  {
  ShowPanel(2, "Battery Aging", new String[] { "Time:", "Temperature (C):", "Current:" },
      new short[] { xport.ObjPbtCellMetrixGroupBatteryAgingTime, xport.ObjPbtCellMetrixGroupBatteryAgingTemperature, xport.ObjPbtCellMetrixGroupBatteryAgingCurrent });
  }

void ShowRimInputPanel()
  {
  ShowPanel(3, "RIM Input", new String[] { "RIM Number:", "RIM Input:" },
      new short[] { xport.ObjPbtCellMetrixGroupAmbientRimNumber, xport.ObjucPbtCellMetrixGroupAmbientRimInput });
  }

// sends the next filled field of the panel, one change at a time, to the group
void SendNext()
  {
  // A nonzero updateOperation means a request is still waiting. The call returns and is retried on
  // the next refresh.
  if (xport.updateOperation != 0)
    return;
  // Empty fields are skipped. With fields "", "45", "" and SaveNext 0, index 0 is skipped and 45
  // is sent from index 1, leaving SaveNext at 2. The next call skips index 2, reaches 3, and ends
  // the save by clearing updateGroup.
  while ((SaveNext < PanelObject.length) && PanelField[SaveNext].getText().trim().isEmpty())
    SaveNext++;
  if (SaveNext >= PanelObject.length)
    {
    xport.updateGroup = 0;
    return;
    }
  System.out.println("DEBUG - CellMetrix.SendNext() object " + PanelObject[SaveNext] + " to " + PanelField[SaveNext].getText());
  xport.updateObject = PanelObject[SaveNext];
  // The group number is narrowed to a byte for updateGroup.
  xport.updateGroup = (byte) main.String;
  xport.updateParam = 0;
  // The value comes from SaveValue, captured when Save was pressed, not from the field's current
  // text. The field is emptied once its change is queued.
  xport.updateValue = SaveValue[SaveNext];
  PanelField[SaveNext].setText("");
  SaveNext++;
  // The operation is named only after the object, group, param and value are set.
  xport.updateOperation = xport.OpSetShortObject;
  }

void UpdateCellMetrixDisplay(int group, int unused)
  {
  if (xport == null)
    xport = main.xport;
  Value[0].setText(main.util.CellMetrixSystemStatus(xport.usPbtCellMetrixGroupStatus[group]));
  Value[1].setText(main.util.ConvertSignedIntToText(xport.sPbtCellMetrixGroupAmbientTemperature[group]) + " C");
  Value[2].setText(main.util.CellMetrixSystemStatus(xport.usPbtCellMetrixGroupCriticalEventStatus[group]));
  Value[3].setText(main.util.CellMetrixSystemStatus(xport.usPbtCellMetrixGroupThermalRunawayStatus[group]));
  Value[4].setText(main.util.CellMetrixSystemStatus(xport.usPbtCellMetrixGroupBatteryAgingStatus[group]));
  for (int t = 1; t <= 5; t++)
    {
    // a sensor's record is read only when the controller has it
    boolean present = (xport.usPbtCellMetrixTemperatureInitialized[group][t] == 19108);
    SensorName[t].setText(present ? xport.cPbtCellMetrixTemperatureName[group][t].toString() : " ");
    SensorTemperature[t].setText(present ? main.util.ConvertSignedIntToText(xport.sPbtCellMetrixTemperature[group][t]) + " C" : " ");
    SensorDelta[t].setText(present ? main.util.ConvertSignedIntToText(xport.sPbtCellMetrixTemperatureDelta[group][t]) + " C" : " ");
    }

  // Each row follows one panel kind, and its values are in the order ShowPanel gives the objects.
  // The lengths 2, 3, 3 and 2 match the object arrays, so values[PanelKind][i] stays in range.
  int[][] values = {
    { xport.sPbtCellMetrixGroupCriticalEventTemperature[group], xport.sPbtCellMetrixGroupCriticalEventCurrent[group] },
    { xport.uiPbtCellMetrixGroupThermalRunawayTime[group], xport.sPbtCellMetrixGroupThermalRunawayTemperature[group], xport.sPbtCellMetrixGroupThermalRunawayCurrent[group] },
    { xport.uiPbtCellMetrixGroupBatteryAgingTime[group], xport.sPbtCellMetrixGroupBatteryAgingTemperature[group], xport.sPbtCellMetrixGroupBatteryAgingCurrent[group] },
    { xport.ucPbtCellMetrixGroupAmbientRimNumber[group], xport.ucPbtCellMetrixGroupAmbientRimInput[group] } };
  for (int i = 0; i < PanelObject.length; i++)
    PanelValue[i].setText("" + values[PanelKind][i]);
  // Calling SendNext on every refresh carries on a save that is still being sent, one value per
  // refresh.
  SendNext();
  }

@Override
public void actionPerformed(ActionEvent event)
  {
  Object object = event.getSource();
  if (object == SaveButton)
    {
    for (int i = 0; i < PanelObject.length; i++)
      SaveValue[i] = PanelField[i].getText().trim().isEmpty() ? 0 : Integer.parseInt(PanelField[i].getText().trim());
    SaveNext = 0;
    SendNext();
    return;
    }
  // The display modes follow the order of PanelButton and are passed to SetupPassword for the
  // button that was pressed.
  int[] modes = { main.CellMetrixCriticalEventPanel, main.CellMetrixThermalRunawayPanel, main.CellMetrixBatteryAgingPanel, main.CellMetrixRimInputPanel };
  for (int i = 0; i < 4; i++)
    {
    if (object == PanelButton[i])
      {
      // Object 0 is passed to the password check, and a positive result leaves the panel closed.
      if (main.SetupPassword((short) 0, modes[i], Main.ReturnToOverviewButton, 1) > 0)
        return;
      if (i == 0)
        ShowCriticalEventPanel();
      else if (i == 1)
        ShowThermalRunawayPanel();
      else if (i == 2)
        ShowBatteryAgingPanel();
      else
        ShowRimInputPanel();
      }
    }
  }
}
