import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * CellMetrix group screen and its settings panels.
 */
public class CellMetrix
{
void SetupCellMetrix(int group, int unused)
  {
  }

void ShowCriticalEventPanel()
  {
  }

void ShowThermalRunawayPanel()
  {
  }

void ShowBatteryAgingPanel()
  {
  }

void ShowRimInputPanel()
  {
  }

void UpdateCellMetrixDisplay(int group, int unused)
  {
  }
}
