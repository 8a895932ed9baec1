/*
 * Shows and edits the controller's IPv4 address, gateway and net mask in three text fields, and
 * its DHCP setting in an Off/On combo box. SetupIpSetup builds the screen and fills it from xport.
 * UpdateIpSetup refreshes it, but it skips the text fields once the user has focused one (the
 * Edited flag) and skips the combo box while it holds focus. Set Addresses parses the three fields
 * into ints and posts them as one three-integer update through xport's update fields; Set DHCP
 * goes through main.siteSetup.SendChange.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * IP settings of the site controller.
 */
public class IpSetup implements ActionListener, FocusListener
{
Main main = Main.MainClass;
XPortComm xport;

/**
 * Four labels but only three text fields; the fourth label's row, row 7, holds DhcpBox.
 */
String[] IpNames = { "IP Address:", "Gateway:", "Net Mask:", "DHCP:" };
JLabel[] IpLabel = new JLabel[4];
JTextField[] IpField = new JTextField[3];
JComboBox<String> DhcpBox = new JComboBox<String>(new String[] { "Off", "On" });
JButton SetAddressesButton = new JButton();
JButton SetDhcpButton = new JButton();
JButton ReturnToSiteSetupButton = new JButton();
// once a field is entered, the fields keep what was typed until Set Addresses sends it or the screen is left
boolean Edited = false;

IpSetup()
  {
  for (int i = 0; i < 4; i++)
    {
    IpLabel[i] = new JLabel(IpNames[i]);
    IpLabel[i].setBounds(6, (i + 4) * Main.row, 100, Main.row);
    main.SetColorAndFont(IpLabel[i]);
    }
  for (int i = 0; i < 3; i++)
    {
    IpField[i] = new JTextField();
    IpField[i].setBounds(110, (i + 4) * Main.row, 150, Main.row - 2);
    main.InitField(IpField[i]);
    // This listener sets Edited and adds to Main.SkipUpdate.
    IpField[i].addFocusListener(this);
    }
  DhcpBox.setBounds(110, 7 * Main.row, 150, Main.row - 2);
  DhcpBox.setFont(Main.fnt);
  DhcpBox.addFocusListener(this);
  SetAddressesButton.setBounds(270, 6 * Main.row, 120, Main.row - 2);
  SetAddressesButton.setText("Set Addresses");
  SetDhcpButton.setBounds(270, 7 * Main.row, 120, Main.row - 2);
  SetDhcpButton.setText("Set DHCP");
  ReturnToSiteSetupButton.setBounds(600, 10, 190, Main.row);
  ReturnToSiteSetupButton.setText("Return to Site Setup");
  for (JButton b : new JButton[] { SetAddressesButton, SetDhcpButton, ReturnToSiteSetupButton })
    {
    main.InitButton(b);
    b.addActionListener(this);
    }
  }

void SetupIpSetup()
  {
  if (xport == null)
    xport = main.xport;
  System.out.println("DEBUG - " + "IpSetup.SetupIpSetup()");
  main.SetupEmptyScreen();
  main.ScreenTitle.setText("IP Setup");
  main.contentPane.add(main.ScreenTitle);
  main.contentPane.add(ReturnToSiteSetupButton);
  for (int i = 0; i < 4; i++)
    main.contentPane.add(IpLabel[i]);
  for (int i = 0; i < 3; i++)
    main.contentPane.add(IpField[i]);
  main.contentPane.add(DhcpBox);
  main.contentPane.add(SetAddressesButton);
  main.contentPane.add(SetDhcpButton);
  xport.CmdState = 0;
  Main.DisplayMode = main.IpSetupDisplay;
  // Edited is cleared before UpdateIpSetup, so coming back to the screen reloads the fields from
  // xport and drops unsent typing.
  Edited = false;
  UpdateIpSetup();
  main.contentPane.repaint();
  }

void UpdateIpSetup()
  {
  if (xport == null)
    xport = main.xport;
  // leave the fields alone while the user is editing them
  String[] values = { xport.cIpv4Ip.toString(), xport.cIpv4Gw.toString(), xport.cIpv4Nm.toString() };
  // Edited is one flag for all three fields, so focusing any one of them freezes all three.
  for (int i = 0; i < 3; i++)
    if (!Edited)
      IpField[i].setText(values[i]);
  // The box has two items, so setSelectedIndex accepts only -1, 0 or 1 here; any other bIpv4DHCP
  // value makes it throw IllegalArgumentException.
  if (!DhcpBox.isFocusOwner())
    DhcpBox.setSelectedIndex(xport.bIpv4DHCP);
  }

// "a.b.c.d" as the int a<<24 | b<<16 | c<<8 | d
int AddressToInt(String text)
  {
  // Each dot-separated part is shifted in 8 bits at a time: parts 1, 2, 3, 4 give 0x01020304.
  // Parts are not range-checked, so a part above 255 spills into the previous part's bits, more
  // than four parts push the first ones out, and a first part of 128 or more gives a negative int.
  // An empty or non-numeric part makes parseInt throw NumberFormatException.
  int address = 0;
  for (String part : text.trim().split("\\."))
    address = (address << 8) | Integer.parseInt(part);
  return address;
  }

@Override
public void actionPerformed(ActionEvent event)
  {
  // Set DHCP sends DhcpBox's index, 0 for Off and 1 for On, as a short object value.
  Object source = event.getSource();
  if (source == SetAddressesButton)
    {
    System.out.println("DEBUG - " + "IpSetup.actionPerformed() addresses " + IpField[0].getText() + ", " + IpField[1].getText() + ", " + IpField[2].getText());
    xport.updateObject = xport.ObjIpv4;
    xport.updateString = 0;
    xport.updateVirtualString = 0;
    xport.updateGroup = 0;
    xport.updateBattery = 0;
    xport.updateParam = 0;
    // All three addresses are parsed before updateOperation is set, so a bad field throws out of
    // the listener with no operation set and Edited still true.
    xport.updateValue = AddressToInt(IpField[0].getText());
    xport.update2ndValue = AddressToInt(IpField[1].getText());
    xport.update3rdValue = AddressToInt(IpField[2].getText());
    xport.updateOperation = xport.OpSetThreeIntegerObjects;
    Edited = false;
    }
  else if (source == SetDhcpButton)
    main.siteSetup.SendChange(xport.ObjIpv4DHCP, xport.OpSetShortObject, (byte) 0, DhcpBox.getSelectedIndex(), "");
  else if (source == ReturnToSiteSetupButton)
    main.siteSetup.SetupSiteSetup();
  }

@Override
public void focusGained(FocusEvent e)
  {
  // Focus on DhcpBox leaves Edited alone, because UpdateIpSetup checks the combo box's own focus
  // instead.
  if (e.getSource() != DhcpBox)
    Edited = true;
  }

// as Main does for its spinners: skip a few updates so a click on "Set" still finds the typed value
@Override
public void focusLost(FocusEvent e)
  {
  Main.SkipUpdate += 4;
  }
}
