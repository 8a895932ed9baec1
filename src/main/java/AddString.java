import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Adds jars to a string and starts discovery.
 */
public class AddString
{
void SetupAddString()
  {
  }

void UpdateAddString(int s)
  {
  }
}
