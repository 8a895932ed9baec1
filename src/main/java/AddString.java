/*
 * Builds a screen for picking one of six strings, showing how many jars that string holds, and
 * asking for a jar to be added or for the string to be discovered. The constructor lays out the
 * components once. SetupAddString places them on the shared content pane each time the screen
 * opens, records the chosen string in main.String and sets the display mode. The list and both
 * buttons don't talk to the controller directly. They only fill the xport update fields and set
 * updateOperation last, so the other fields are in place before an operation is named.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Adds jars to a string and starts discovery.
 */
public class AddString implements ActionListener
{
Main main = Main.MainClass;
XPortComm xport;
/**
 * The list index runs from 0 to 5 and becomes string number 1 to 6 by adding 1, wherever
 * main.String is set from it.
 */
JComboBox<String> StringChoice = new JComboBox<String>(new String[] { "String 1", "String 2", "String 3", "String 4", "String 5", "String 6" });
JLabel StringLabel = new JLabel("String:", JLabel.RIGHT);
JLabel JarsLabel = new JLabel("Jars on String:", JLabel.RIGHT);
JLabel JarsValue = new JLabel();
JLabel JarLabel = new JLabel("Jar Number:", JLabel.RIGHT);
JTextField JarField = new JTextField();
JButton AddJarButton = new JButton("Add Jar");
JButton DiscoverButton = new JButton("Discover");

AddString()
  {
  StringLabel.setBounds(50, 4 * Main.row, 200, Main.row);
  main.SetColorAndFont(StringLabel);
  StringChoice.setBounds(270, 4 * Main.row, 120, Main.row);
  StringChoice.setFont(Main.fnt);
  StringChoice.addActionListener(this);
  JarsLabel.setBounds(50, 6 * Main.row, 200, Main.row);
  main.SetColorAndFont(JarsLabel);
  JarsValue.setBounds(270, 6 * Main.row, 100, Main.row);
  main.SetColorAndFont(JarsValue);
  JarsValue.setForeground(Main.NormalColor);
  JarLabel.setBounds(50, 8 * Main.row, 200, Main.row);
  main.SetColorAndFont(JarLabel);
  JarField.setBounds(270, 8 * Main.row, 60, Main.row);
  JarField.setFont(Main.fnt);
  AddJarButton.setBounds(350, 8 * Main.row, 100, Main.row);
  main.InitButton(AddJarButton);
  AddJarButton.addActionListener(this);
  DiscoverButton.setBounds(270, 10 * Main.row, 100, Main.row);
  main.InitButton(DiscoverButton);
  DiscoverButton.addActionListener(this);
  }

void SetupAddString()
  {
  // The xport reference is taken from main on the first setup rather than when the object is
  // built, and then kept.
  if (xport == null)
    xport = main.xport;
  System.out.println("DEBUG - " + "AddString.SetupAddString()");
  main.SetupEmptyScreen();
  main.ScreenTitle.setText("Add Sensors");
  main.contentPane.add(main.ScreenTitle);
  main.contentPane.add(Main.ReturnToOverviewButton);
  main.contentPane.add(StringLabel);
  main.contentPane.add(StringChoice);
  main.contentPane.add(JarsLabel);
  main.contentPane.add(JarsValue);
  main.contentPane.add(JarLabel);
  main.contentPane.add(JarField);
  main.contentPane.add(AddJarButton);
  main.contentPane.add(DiscoverButton);
  // Index 2 ("String 3") gives string 3, so pbtBatStringBatteries is read with a 1-based string
  // number in UpdateAddString.
  main.String = (short) (StringChoice.getSelectedIndex() + 1);
  UpdateAddString(main.String);
  // Every screen setup in these files resets CmdState to 0 in the same way.
  xport.CmdState = 0;
  Main.DisplayMode = main.AddStringDisplay;
  main.contentPane.repaint();
  }

void UpdateAddString(int s)
  {
  JarsValue.setText("" + xport.pbtBatStringBatteries[s]);
  }

@Override
public void actionPerformed(ActionEvent event)
  {
  Object source = event.getSource();
  if (source == StringChoice)
    {
    main.String = (short) (StringChoice.getSelectedIndex() + 1);
    UpdateAddString(main.String);
    }
  else if (source == AddJarButton)
    {
    // Short.parseShort throws NumberFormatException on empty, non-numeric or out-of-range text;
    // then none of the update fields below are changed.
    main.JarToBeAdded = Short.parseShort(JarField.getText().trim());
    System.out.println("DEBUG - " + "AddString Add Jar " + main.JarToBeAdded + " to String " + main.String);
    xport.updateObject = 0;
    xport.updateString = main.String;
    xport.updateVirtualString = 0;
    // The jar number is narrowed to a byte, so it only passes through unchanged from -128 to 127;
    // 200, for example, becomes -56.
    xport.updateBattery = (byte) main.JarToBeAdded;
    xport.updateOperation = xport.OpAddJarToString;
    }
  else if (source == DiscoverButton)
    {
    System.out.println("DEBUG - " + "AddString Discover String " + main.String);
    // Discovery is sent as a short-object set: the discovery object on this string, with battery
    // and param 0 and value 1.
    xport.updateObject = xport.ObjPbtBatStringDiscovery;
    xport.updateString = main.String;
    xport.updateVirtualString = 0;
    xport.updateBattery = 0;
    xport.updateParam = 0;
    xport.updateValue = 1;
    xport.updateOperation = xport.OpSetShortObject;
    }
  }
}
