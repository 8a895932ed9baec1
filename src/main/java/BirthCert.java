import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Birth certificate of a jar sensor: record, log data and configuration.
 */
public class BirthCert
{
void SetupBirthCert(int s, int b)
  {
  }

void UpdateBirthCert(int s, int b)
  {
  }

void UpdateBirthCertLog(int s, int b)
  {
  }

void UpdateBirthCertConfig(int s, int b)
  {
  }
}
