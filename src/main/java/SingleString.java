import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Jars of one string, of a combined virtual string or of a split string.
 */
public class SingleString
{
int StringDisplayMode = 0;
int LastVirtualBatteryButton = 0;
int VirtualStringJarNumber = 0;
int VirtualStringDisplayStartingJar = 1;

void SetupString(int s, int unused)
  {
  }

void SetupCombinedVirtualString(int vs, int startingJar, int unused)
  {
  }

void SetupSplitVirtualString(int i, int s, int ss, int unused)
  {
  }

void UpdateStringDisplay(int s, int vs)
  {
  }
}
