import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Alarm settings screen of one discrete object.
 */
public class Discrete
{
short PendingString, PendingVstring, PendingJarOrPort, PendingDevice;
short PendingObject;
JButton PendingButton;

void SetupDiscreteProperties(short s, short vs, short jarOrPort, short device, short object, byte unused, JButton ret)
  {
  }

void UpdateDiscreteProperties()
  {
  }
}
