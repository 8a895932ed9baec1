/*
 * Lets an operator pick a target, string, sensor and file, then sends them to the controller as
 * five separate writes and shows the upload's progress. SetupUpload builds the screen and prefills
 * the fields from xport. Start parses the numbers and sends the first write, and each later
 * UpdateUpload call sends the next through SendNext until Step returns to 0.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Sensor firmware upload screen.
 */
public class Upload implements ActionListener
{
JButton PendingButton;
Main main = Main.MainClass;
XPortComm xport;
/**
 * The first six names label read-only values and the last four label editable fields.
 */
String[] Names = { "Upload Status:", "Record:", "File Status:", "Hardware Version:", "Firmware Version:", "Bootloader Version:",
  "Target:", "String:", "Sensor:", "File Name:" };
JLabel[] Label = new JLabel[Names.length];
JLabel[] Value = new JLabel[6];
JTextField[] Field = new JTextField[4];
JButton StartButton = new JButton("Start");
// the next item Start sends (1 target .. 5 control), one per poll; 0 when none
int Step = 0;
int[] Number = new int[3];   // target, string and sensor, read when Start is pressed

Upload()
  {
  for (int i = 0; i < Names.length; i++)
    {
    Label[i] = new JLabel(Names[i], JLabel.RIGHT);
    // i / 6 adds one row before the editable group, so labels 0 to 5 sit on rows 4 to 9 and labels
    // 6 to 9 on rows 11 to 14.
    Label[i].setBounds(50, (i + 4 + i / 6) * Main.row, 200, Main.row);
    main.SetColorAndFont(Label[i]);
    if (i < 6)
      {
      Value[i] = new JLabel();
      Value[i].setBounds(270, (i + 4) * Main.row, 300, Main.row);
      main.SetColorAndFont(Value[i]);
      Value[i].setForeground(Main.NormalColor);
      }
    else
      {
      Field[i - 6] = new JTextField();
      // Field i - 6 shares label i's row, since i + 5 equals i + 4 + i / 6 for i from 6 to 9. Only
      // the file name field (i = 9) is 250 pixels wide.
      Field[i - 6].setBounds(270, (i + 5) * Main.row, i == 9 ? 250 : 80, Main.row);
      Field[i - 6].setFont(Main.fnt);
      }
    }
  StartButton.setBounds(270, 16 * Main.row, 100, Main.row);
  main.InitButton(StartButton);
  StartButton.addActionListener(this);
  }

void SetupUpload(short s, byte sensor, byte unused, JButton ret)
  {
  if (xport == null)
    xport = main.xport;
  // Stored before the password check, so it is set even when the check ends the call.
  PendingButton = ret;
  if (main.SetupPassword((short) 0, Main.UploadDisplay, ret, 2) > 0)
    return;
  System.out.println("DEBUG - " + "Upload.SetupUpload()");
  main.SetupEmptyScreen();
  main.ScreenTitle.setText("Firmware Upload");
  main.contentPane.add(main.ScreenTitle);
  main.contentPane.add(ret);
  for (JLabel l : Label)
    main.contentPane.add(l);
  for (JLabel l : Value)
    main.contentPane.add(l);
  for (JTextField f : Field)
    main.contentPane.add(f);
  main.contentPane.add(StartButton);
  Field[0].setText("" + xport.pbtUploadTarget);
  Field[1].setText("" + xport.pbtUploadString);
  Field[2].setText("" + xport.pbtUploadSensor);
  Field[3].setText(xport.downloadFileName.toString());
  // Resetting Step stops any write sequence left over from an earlier visit.
  Step = 0;
  UpdateUpload();
  xport.CmdState = 0;
  Main.DisplayMode = Main.UploadDisplay;
  main.contentPane.repaint();
  }

void UpdateUpload()
  {
  int status = xport.pbtUploadStatus;
  // 0 shows Idle, 1 and 2 Ready, 3 to 99 Uploading and 100 Done; any value above 100 is shown as
  // its number.
  if (status == 0)
    Value[0].setText("Idle");
  else if (status <= 2)
    Value[0].setText("Ready");
  else if (status <= 99)
    Value[0].setText("Uploading");
  else if (status == 100)
    Value[0].setText("Done");
  else
    Value[0].setText("" + status);
  Value[1].setText(xport.pbtUploadRecordNumber + " of " + xport.pbtTotalUploadRecords);
  Value[2].setText("" + xport.pbtFileStatus);
  Value[3].setText("" + xport.pbtUploadHardwareVersion);
  Value[4].setText("" + xport.pbtUploadFirmwareVersion);
  // & 0xFF keeps the low eight bits, so -2 shows as 254.
  Value[5].setText("" + (xport.pbtUploadBootloaderVersion & 0xFF));
  if (Step > 0)
    SendNext();
  }

// sends the next item of the upload; the controller takes one change per poll
void SendNext()
  {
  System.out.println("DEBUG - " + "Upload.SendNext() " + Step);
  xport.updateString = 0;
  xport.updateBattery = 0;
  xport.updateVirtualString = 0;
  xport.updateParam = 0;
  if (Step == 4)
    {
    xport.updateObject = xport.ObjPbtUploadFileName;
    XPortComm.updateText.setLength(0);
    XPortComm.updateText.append(Field[3].getText().trim());
    xport.updateOperation = xport.OpSetStringObject;
    }
  else
    {
    // Index 3 is never read, because Step 4 takes the file-name branch above.
    short[] objects = { xport.ObjPbtUploadTarget, xport.ObjPbtUploadString, xport.ObjPbtUploadSensor, 0, xport.ObjPbtUploadControl };
    xport.updateObject = objects[Step - 1];
    // Steps 1 to 3 send Number[0] to Number[2]; step 5 writes 1 to the control object.
    xport.updateValue = Step == 5 ? 1 : Number[Step - 1];
    xport.updateOperation = xport.OpSetShortObject;
    }
  // After step 5, Step drops to 0 and the sequence ends. The click sends step 1, and the next four
  // UpdateUpload calls send steps 2 to 5.
  Step = Step == 5 ? 0 : Step + 1;
  }

@Override
public void actionPerformed(ActionEvent event)
  {
  if (event.getSource() == StartButton)
    {
    for (int i = 0; i < 3; i++)
      Number[i] = Integer.parseInt(Field[i].getText().trim());
    Step = 1;
    SendNext();
    }
  }
}
