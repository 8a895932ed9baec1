import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Setup screens of a string and of a virtual string.
 */
public class StringSetup
{
void SetupStringSetup(int s, JButton ret)
  {
  }

void SetupCombinedVirtualStringSetup(int vs, JButton ret)
  {
  }

void SetupSplitVirtualStringSetup(int vs, JButton ret, int unused)
  {
  }

void UpdateStringSetup(int s)
  {
  }
}
