/*
 * Shows the battery information of one physical or virtual string and lets the user change
 * selected items through a small panel. SetupStringInfo stores the string and the virtual string
 * request that was current when it opened. SetupInfoScreen rebuilds the screen from them and sets
 * a display mode, and UpdateStringInfo fills in the values from xport's string or virtual string
 * record. A Change button passes a password check before ShowPanel adds the panel; Save writes the
 * entered value into xport's update fields with that item's object and operation.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Battery information of a string and its change panels.
 */
public class StringInfo implements ActionListener
{
Main main = Main.MainClass;
XPortComm xport;

int InfoString = 0;
byte InfoRequest = 0;  // the virtual string request the opener set, 0 for a physical string
int vs = 0;            // the virtual string 1..32, 0 for a physical string
/**
 * Item index of the open change panel, read by Save.
 */
int PanelItem = 0;

final String[] ItemNames = { "String:", "Battery Manufacturer:", "Battery Model:", "Install Date:",
  "Manufacture Date:", "Warranty Period:", "Quality Factor:", "Battery Bank:", "Estimated Load:",
  "Amp Hours:", "Estimated Run Time:", "Remaining Run Time:" };
JLabel[] ItemLabel = new JLabel[ItemNames.length];
JLabel[] ItemValue = new JLabel[ItemNames.length];
// the items with a Change button, the panel mode it asks the password for, its object and operation
final int[] ChangeMode = { 0, main.BatteryManufPanelDisplay, main.BatteryModelPanelDisplay,
  main.BatteryInstallDatePanelDisplay, main.BatteryManufactureDatePanelDisplay,
  main.BatteryWarrantyPeriodPanelDisplay, 0, main.BankSelectPanelDisplay, main.EstimatedDischargePanelDisplay, 0, 0, 0 };
/**
 * Only items with a non-zero ChangeMode get a button (items 1-5, 7 and 8); the other entries stay
 * null.
 */
JButton[] ChangeButton = new JButton[ItemNames.length];
/**
 * Built on the first SetupStringInfo at the same item indices as ChangeMode, with 0 where an item
 * has no button.
 */
short[] ChangeObject;
byte[] ChangeOperation;

JPanel ChangePanel = new JPanel();
JTextField ChangeField = new JTextField();
JLabel ChangeHint = new JLabel();
JButton SaveButton = new JButton();

StringInfo()
  {
  for (int i = 0; i < ItemNames.length; i++)
    {
    ItemLabel[i] = new JLabel(ItemNames[i]);
    ItemLabel[i].setBounds(Main.label1, (i + 4) * Main.row, 170, Main.row);
    main.SetColorAndFont(ItemLabel[i]);
    ItemValue[i] = new JLabel();
    ItemValue[i].setBounds(200, (i + 4) * Main.row, 250, Main.row);
    ItemValue[i].setFont(Main.fnt);
    if (ChangeMode[i] != 0)
      {
      ChangeButton[i] = new JButton("Change");
      ChangeButton[i].setBounds(460, (i + 4) * Main.row, 80, Main.row);
      main.InitButton(ChangeButton[i]);
      ChangeButton[i].addActionListener(this);
      }
    }
  // A null layout makes the field, hint and Save button keep the bounds set below.
  ChangePanel.setLayout(null);
  ChangePanel.setBounds(560, 2 * Main.row, 230, 90);
  ChangePanel.setBackground(Main.BackgColor);
  ChangeField.setBounds(10, 22, 210, Main.row);
  main.InitField(ChangeField);
  ChangePanel.add(ChangeField);
  ChangeHint.setBounds(10, 44, 210, Main.row);
  main.SetColorAndFont(ChangeHint);
  ChangePanel.add(ChangeHint);
  SaveButton.setBounds(10, 66, 210, 16);
  SaveButton.setText("Save");
  main.InitButton(SaveButton);
  SaveButton.addActionListener(this);
  ChangePanel.add(SaveButton);
  }

void SetupStringInfo(int s)
  {
  System.out.println("DEBUG - " + "StringInfo.SetupStringInfo() " + s);
  // The object and operation tables read constants from xport, so they are built once xport is
  // known.
  if (xport == null)
    {
    xport = main.xport;
    ChangeObject = new short[] { 0, xport.ObjPbtBatStringBatteryManufName, xport.ObjPbtBatStringBatteryModelName,
      xport.ObjPbtBatStringBatteryInstallDate, xport.ObjPbtBatStringBatteryManufactureDate,
      xport.ObjPbtBatStringBatteryWarrantyPeriod, 0, xport.ObjPbtBatStringBatteryBank, xport.ObjPbtBatBankTotalEstimatedLoad };
    ChangeOperation = new byte[] { 0, xport.OpSetStringObject, xport.OpSetStringObject, xport.OpSetIntegerObject,
      xport.OpSetIntegerObject, xport.OpSetByteObject, 0, xport.OpSetByteObject, xport.OpSetShortObject };
    }
  InfoString = s;
  // Stored so that SetupInfoScreen can write it back each time a change panel rebuilds the screen.
  InfoRequest = xport.VirtualStringRequest;
  SetupInfoScreen();
  }

// the screen of the stored string, also behind a change panel once the password is given
void SetupInfoScreen()
  {
  // a split string's request is 'A' + vs - 1, a combined string's is vs
  vs = (InfoRequest > 32) ? InfoRequest - 'A' + 1 : InfoRequest;
  main.SetupEmptyScreen();
  main.ScreenTitle.setText("Battery Information");
  Main.contentPane.add(main.ScreenTitle);
  Main.contentPane.add(Main.ReturnToOverviewButton);
  // the virtual string record carries no quality factor, load, amp hours or run times
  for (int i = 0; i < ItemNames.length; i++)
    if ((vs == 0) || (i <= 5) || (i == 7))
      {
      // Values are cleared here and filled later by UpdateStringInfo.
      ItemValue[i].setText("");
      Main.contentPane.add(ItemLabel[i]);
      Main.contentPane.add(ItemValue[i]);
      if (ChangeButton[i] != null)
        Main.contentPane.add(ChangeButton[i]);
      }
  // Restores main.String and the request from the values stored when the screen was first opened.
  main.String = (short) InfoString;
  xport.VirtualStringRequest = InfoRequest;
  xport.CmdState = 0;
  if (vs == 0)
    Main.DisplayMode = main.StringInfoDisplay;
  else if (xport.pbtBatEnableVirtualStrings == 3)
    Main.DisplayMode = main.SplitStringInfoDisplay;
  else
    Main.DisplayMode = main.CombinedStringInfoDisplay;
  Main.contentPane.repaint();
  }

/**
 * The Show panel methods open an item by its ItemNames index: 1 manufacturer, 2 model, 3 install
 * date, 4 manufacture date, 5 warranty, 7 bank, 8 load.
 */
void ShowInstallDatePanel()
  {
  ShowPanel(3);
  }

void ShowManufactureDatePanel()
  {
  ShowPanel(4);
  }

void ShowWarrantyPeriodPanel()
  {
  ShowPanel(5);
  }

void ShowBatteryModelPanel()
  {
  ShowPanel(2);
  }

void ShowBatteryManufPanel()
  {
  ShowPanel(1);
  }

void ShowEstimatedDischargePanel()
  {
  ShowPanel(8);
  }

void ShowBankSelectPanel()
  {
  ShowPanel(7);
  }

// the info screen with the change panel of item i over it
void ShowPanel(int i)
  {
  System.out.println("DEBUG - " + "StringInfo.ShowPanel() " + ItemNames[i]);
  // Rebuilding first empties the pane, so the panel is added on top of a fresh screen.
  SetupInfoScreen();
  PanelItem = i;
  ChangePanel.setBorder(BorderFactory.createTitledBorder(main.blackLine, " " + ItemNames[i].replace(":", "") + " "));
  // Only the two date items get the yyyymmdd hint.
  ChangeHint.setText(((i == 3) || (i == 4)) ? "Date as yyyymmdd" : "");
  ChangeField.setText("");
  Main.contentPane.add(ChangePanel);
  Main.contentPane.repaint();
  }

@Override
public void actionPerformed(ActionEvent e)
  {
  Object source = e.getSource();
  for (int i = 1; i < ChangeButton.length; i++)
    if (source == ChangeButton[i])
      {
      // A positive result from SetupPassword leaves the panel closed.
      if (main.SetupPassword(ChangeObject[i], ChangeMode[i], Main.ReturnToOverviewButton, 2) > 0)
        return;
      ShowPanel(i);
      return;
      }
  if (source == SaveButton)
    {
    int i = PanelItem;
    System.out.println("DEBUG - " + "StringInfo.actionPerformed() Save " + ItemNames[i] + " " + ChangeField.getText());
    xport.updateObject = ChangeObject[i];
    xport.updateString = (short) InfoString;
    // Any virtual string is addressed as 'A' + vs - 1, so vs 2 is sent as 'B' (66).
    xport.updateVirtualString = (vs == 0) ? 0 : 'A' + vs - 1;
    xport.updateBattery = 0;
    xport.updateParam = 0;
    // String items travel in the shared updateText; other items parse the field as a long, and
    // non-numeric text throws NumberFormatException before updateOperation is written.
    if (ChangeOperation[i] == xport.OpSetStringObject)
      {
      XPortComm.updateText.setLength(0);
      XPortComm.updateText.append(ChangeField.getText());
      }
    else
      xport.updateValue = Long.parseLong(ChangeField.getText().trim());
    xport.updateOperation = ChangeOperation[i];
    // The panel closes on Save, and the info screen beneath stays.
    Main.contentPane.remove(ChangePanel);
    Main.contentPane.repaint();
    }
  }

// a date held as yyyymmdd
String DateText(int date)
  {
  // Digits are split but not checked: 12345678 gives 1234-56-78.
  return String.format("%04d-%02d-%02d", date / 10000, (date / 100) % 100, date % 100);
  }

void UpdateStringInfo(int s)
  {
  // vs is the value the last SetupInfoScreen derived; s selects only the physical record.
  if (vs == 0)
    {
    ItemValue[0].setText(xport.pbtBatStringName[s].toString());
    ItemValue[1].setText(xport.cPbtBatStringBatteryManufName[s].toString());
    ItemValue[2].setText(xport.cPbtBatStringBatteryModelName[s].toString());
    ItemValue[3].setText(DateText(xport.uiPbtBatStringBatteryInstallDate[s]));
    ItemValue[4].setText(DateText(xport.uiPbtBatStringBatteryManufactureDate[s]));
    // & 0xFF reads the byte as unsigned, so -1 shows as 255 Days.
    ItemValue[5].setText((xport.ubPbtBatStringBatteryWarrantyPeriod[s] & 0xFF) + " Days");
    ItemValue[6].setText("" + xport.ucPbtBatStringQualityFactor[s]);
    ItemValue[7].setText("" + xport.ucPbtBatStringBatteryBank[s]);
    ItemValue[8].setText(main.util.ConvertUnsignedIntToText(xport.usPbtBatBankTotalEstimatedLoad[s]) + " W");
    ItemValue[9].setText(main.util.ConvertUnsignedIntToText(xport.usPbtBatBankTotalAmpHours[s]) + " Ah");
    ItemValue[10].setText(main.util.ConvertUnsignedIntToText(xport.usPbtBatBankEstimatedRuntime[s]) + " Minutes");
    ItemValue[11].setText(main.util.ConvertUnsignedIntToText(xport.usPbtBatBankRemainingRuntime[s]) + " Minutes");
    }
  else
    {
    ItemValue[0].setText(xport.pbtBatVirtualStringName[vs].toString());
    ItemValue[1].setText(xport.cPbtBatVirtualStringBatteryManufName[vs].toString());
    ItemValue[2].setText(xport.cPbtBatVirtualStringBatteryModelName[vs].toString());
    ItemValue[3].setText(DateText(xport.uiPbtBatVirtualStringBatteryInstallDate[vs]));
    ItemValue[4].setText(DateText(xport.uiPbtBatVirtualStringBatteryManufactureDate[vs]));
    ItemValue[5].setText((xport.ubPbtBatVirtualStringBatteryWarrantyPeriod[vs] & 0xFF) + " Days");
    // Item 6 and items 8-11 are not on the virtual screen and are left unfilled.
    ItemValue[7].setText("" + xport.ucPbtBatVirtualStringBatteryBank[vs]);
    }
  }
}
