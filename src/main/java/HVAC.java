import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * HVAC system screen and its setup.
 */
public class HVAC
{
Main main = Main.MainClass;
XPortComm xport;

// colour of the overview's HVAC button from the HVAC alarm bytes
Color ChooseHvacButtonColor()
  {
  if (xport == null)
    xport = main.xport;
  if (xport == null)
    return Main.SampledButtonColor;
  byte[] alarms = { xport.PbtHvacSystemStatusAlarm, xport.PbtHvacFireAlarmStatusAlarm, xport.PbtHvacIndoorHumidityAlarm, xport.PbtHvacIndoorTemperatureAlarm };
  Color color = Main.SampledButtonColor;
  for (byte alarm : alarms)
    {
    if ((alarm == 2) || (alarm == 5) || (alarm == 6))
      return Main.MajorColor;
    if ((alarm == 3) || (alarm == 4) || (alarm == 7))
      color = Main.MinorColor;
    }
  return color;
  }

void SetupHVACmain(int b, int unused, int unused2, JButton ret)
  {
  }

void SetupHVACsetup(int unused, JButton ret)
  {
  }

void UpdateHVACmain()
  {
  }

void UpdateHVACsetup()
  {
  }
}
