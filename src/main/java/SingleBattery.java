import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * One jar and its setup.
 */
public class SingleBattery
{
void SetupBattery(int b)
  {
  }

void SetupBatterySetup(int b, int obj)
  {
  }

void UpdateSingleBattery(int s, int b)
  {
  }
}
