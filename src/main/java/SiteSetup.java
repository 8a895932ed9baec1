import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Site setup screen and the site outputs.
 */
public class SiteSetup
{
void SetupSiteSetup()
  {
  }

void UpdateSiteSetup()
  {
  }
}
