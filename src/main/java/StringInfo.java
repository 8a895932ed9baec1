import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Battery information of a string and its change panels.
 */
public class StringInfo
{
void SetupStringInfo(int s)
  {
  }

void ShowInstallDatePanel()
  {
  }

void ShowManufactureDatePanel()
  {
  }

void ShowWarrantyPeriodPanel()
  {
  }

void ShowBatteryModelPanel()
  {
  }

void ShowBatteryManufPanel()
  {
  }

void ShowEstimatedDischargePanel()
  {
  }

void ShowBankSelectPanel()
  {
  }

void UpdateStringInfo(int s)
  {
  }
}
