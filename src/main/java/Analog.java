import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Alarm settings screen of one analog object.
 */
public class Analog
{
static JButton CopyBatteryAlarmSetupButton = new JButton();
static JButton CopyStringAlarmSetupButton = new JButton();
JLabel objectLabel = new JLabel();
short PendingString, PendingVstring, PendingJarOrPort, PendingDevice;
short PendingObject;
JButton PendingButton;
int PendingMaxI, PendingScaleFactor;

void SetupAnalogProperties(short s, short vs, short jarOrPort, short device, short object, JButton ret, int maxI, int scale)
  {
  }

void UpdateAnalogProperties(int s, int b)
  {
  }
}
