/*
 * Shows the present state and alarm status of one discrete object, with five checkboxes that
 * enable an alarm on each state. It follows the same flow as Analog and uses its static helpers.
 * Setup stores the pending target, runs the password check, builds the screen and names the object
 * in the xport update fields. The update method changes the screen only when the last reply
 * matches that target. Toggling a checkbox queues a set of that state's enable.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Alarm settings screen of one discrete object.
 */
public class Discrete implements ActionListener
{
/**
 * The target is saved before the password check, so these fields hold it even when setup stops
 * there.
 */
short PendingString, PendingVstring, PendingJarOrPort, PendingDevice;
short PendingObject;
JButton PendingButton;
Main main = Main.MainClass;
XPortComm xport;

JLabel StateLabel = new JLabel("Present State:");
JLabel State = new JLabel();
JLabel StatusLabel = new JLabel("Alarm Status:");
JLabel Status = new JLabel();
// index 1..5 is the updateParam of the alarm enable of that state
JCheckBox[] EnableCheckBox = new JCheckBox[6];

Discrete()
  {
  main.SetColorAndFont(StateLabel);
  StateLabel.setBounds(150, 4 * Main.row, 170, Main.row);
  State.setFont(Main.fnt);
  State.setBounds(330, 4 * Main.row, 250, Main.row);
  main.SetColorAndFont(StatusLabel);
  StatusLabel.setBounds(150, 5 * Main.row, 170, Main.row);
  Status.setFont(Main.fnt);
  Status.setBounds(330, 5 * Main.row, 250, Main.row);
  for (int i = 1; i <= 5; i++)
    {
    EnableCheckBox[i] = new JCheckBox("Alarm on State " + i);
    EnableCheckBox[i].setFont(Main.fnt);
    EnableCheckBox[i].setForeground(Main.ForegColor);
    EnableCheckBox[i].setBackground(Main.BackgColor);
    // The checkbox for state i sits on row i + 6, so state 1 is on row 7 and state 5 on row 11.
    EnableCheckBox[i].setBounds(150, (i + 6) * Main.row, 200, Main.row);
    // setSelected in UpdateDiscreteProperties doesn't fire an ActionEvent, so refreshing from a
    // reply never queues a set. Only a user click does.
    EnableCheckBox[i].addActionListener(this);
    }
  }

void SetupDiscreteProperties(short s, short vs, short jarOrPort, short device, short object, byte unused, JButton ret)
  {
  System.out.println("DEBUG - " + "Discrete.SetupDiscreteProperties() object " + object + ", string " + s + ", jar/port " + jarOrPort + ", device " + device);
  if (xport == null)
    xport = main.xport;
  PendingString = s;
  PendingVstring = vs;
  PendingJarOrPort = jarOrPort;
  PendingDevice = device;
  PendingObject = object;
  PendingButton = ret;
  // A positive result from SetupPassword ends setup before the screen is built.
  if (main.SetupPassword(object, main.DiscreteDisplay, ret, 1) > 0)
    return;

  main.SetupEmptyScreen();
  main.ScreenTitle.setText(Analog.ObjectName(object));
  main.contentPane.add(main.ScreenTitle);
  main.contentPane.add(ret);
  main.contentPane.add(StateLabel);
  main.contentPane.add(State);
  main.contentPane.add(StatusLabel);
  main.contentPane.add(Status);
  State.setText("");
  Status.setText("");
  for (int i = 1; i <= 5; i++)
    main.contentPane.add(EnableCheckBox[i]);

  main.String = s;
  Main.Battery = jarOrPort;
  Rim.Device = device;
  xport.DeviceRequest = device;
  // the request names the object, so every reply carries its state and alarm enables
  xport.updateObject = object;
  xport.updateString = s;
  xport.updateBattery = (byte) jarOrPort;
  xport.updateDevice = device;
  xport.updatePort = (byte) jarOrPort;
  xport.updateVirtualString = 0;
  xport.updateGroup = 0;
  xport.CmdState = 0;
  Main.DisplayMode = main.DiscreteDisplay;
  main.contentPane.repaint();
  }

void UpdateDiscreteProperties()
  {
  // The target is matched through Analog.ReplyIsForObject, so device, port, string and battery
  // follow the same rules as on the analog screen.
  if (!Analog.ReplyIsForObject(xport, PendingObject, PendingString, PendingJarOrPort, PendingDevice))
    return;
  State.setText(main.util.ConvertSignedIntToText(xport.objectValue));
  Status.setText(Analog.AlarmStatusText(XPortComm.alarmStatus));
  Status.setForeground(main.util.ChooseDiscreteValueColor(XPortComm.alarmStatus));
  int[] enables = { 0, xport.discreteEnable1, xport.discreteEnable2, xport.discreteEnable3, xport.discreteEnable4, xport.discreteEnable5 };
  // Any nonzero enable ticks its box, and 0 clears it.
  for (int i = 1; i <= 5; i++)
    EnableCheckBox[i].setSelected(enables[i] != 0);
  }

@Override
public void actionPerformed(ActionEvent event)
  {
  // The password timer is restarted on every checkbox action, before the change is queued.
  main.RestartPasswordTimer();
  for (int i = 1; i <= 5; i++)
    {
    if (event.getSource() == EnableCheckBox[i])
      {
      System.out.println("DEBUG - " + "Discrete.actionPerformed() alarm enable " + i + " " + EnableCheckBox[i].isSelected());
      xport.updateObject = PendingObject;
      xport.updateParam = (byte) i;
      // A ticked box sends 1 and a cleared box sends 0, with the state number as param, so the
      // State 3 box sends param 3.
      xport.updateValue = EnableCheckBox[i].isSelected() ? 1 : 0;
      xport.updateOperation = xport.OpSetShortObject;
      }
    }
  }
}
