import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * IP settings of the site controller.
 */
public class IpSetup
{
void SetupIpSetup()
  {
  }

void UpdateIpSetup()
  {
  }
}
