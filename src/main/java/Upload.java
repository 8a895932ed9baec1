import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Sensor firmware upload screen.
 */
public class Upload
{
JButton PendingButton;

void SetupUpload(short s, byte sensor, byte unused, JButton ret)
  {
  }

void UpdateUpload()
  {
  }
}
