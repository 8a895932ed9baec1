import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Remote units: RIMs, ROMs, FCS and UGM units, their inputs and outputs.
 */
public class Rim
{
static int Device = 0;
static int Port = 0;
static JButton PendingButton;
Main main = Main.MainClass;
XPortComm xport;

// position of the device id in xport.deviceList plus 1, 0 when absent
int getDeviceIndex(int id)
  {
  if (xport == null)
    xport = main.xport;
  for (int i = 0; xport.deviceList[i] != 0; i++)
    {
    if (xport.deviceList[i] == id)
      return i + 1;
    }
  return 0;
  }

void SetupRemMain()
  {
  }

void SetupRom(int device)
  {
  }

void SetupOutput(int device, int port)
  {
  }

void SetupInput(int device, int port)
  {
  }

void SetupDeviceSetup(int unused, int device, JButton ret)
  {
  }

void UpdateRim(int mode)
  {
  }
}
