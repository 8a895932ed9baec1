/*
 * Maps controller codes to display text and colours for the screens, and formats numbers,
 * temperatures and time spans. Most methods read only their argument.
 * ChooseVirtualStringButtonColor and InitializingOrDiscovering also read main.xport and fall back
 * to a default when it is null.
 */
import java.awt.Color;

/**
 * Text and colour helpers shared by the display screens.
 */
public class Util
{
Main main = Main.MainClass;

public Color ChooseAnalogValueColor(int alarm)
  {
  // Codes 2 and 5 give the major colour and 3 and 4 the minor; every other code, 0 included, gives
  // the normal colour.
  if ((alarm == 2) || (alarm == 5))
    return Main.MajorColor;
  else if ((alarm == 3) || (alarm == 4))
    return Main.MinorColor;
  return Main.NormalColor;
  }

public Color ChooseDiscreteValueColor(int alarm)
  {
  // Only 6 and 7 are coloured, so the analog codes above give the normal colour here.
  if (alarm == 6)
    return Main.MajorColor;
  else if (alarm == 7)
    return Main.MinorColor;
  return Main.NormalColor;
  }

public String StringStatus(int status)
  {
  if      (status == 0x0000) return "No String";
  else if (status == 0x0001) return "Normal";
  else if (status == 0x0002) return "Measuring";
  else if (status == 0x0003) return "Sensor Fault";
  else if (status == 0x0004) return "Sensors Missing";
  else if (status == 0x0005) return "Discharging";
  else if (status == 0x0006) return "String Disabled";
  else if (status == 0x0007) return "Discovering";
  else if (status == 0x0008) return "Equalizing";
  else if (status == 0x0009) return "Uploading";
  else if (status == 0x000a) return "Communication Fault";
  else if (status == 0x000b) return "Not Configured";
  else if (status == 32100)  return "Unknown";
  // Any code not listed, negatives included, falls through to this text.
  return "Undefined Value";
  }

public Color StringStatusColor(int status)
  {
  // Magenta goes to the codes that StringStatus names Sensor Fault, Sensors Missing, String
  // Disabled, Discovering, Communication Fault and Not Configured. Discharging (5) stays the
  // normal colour.
  if (status == 0x0000)
    return Main.DisableColor;
  else if ((status == 0x0003) || (status == 0x0004) || (status == 0x0006) || (status == 0x0007) || (status == 0x000a) || (status == 0x000b))
    return Color.magenta;
  else if (status == 0x0002)
    return Main.GreenColor;
  return Main.NormalColor;
  }

// ChooseStringButtonColor's rules on the virtual string arrays
public Color ChooseVirtualStringButtonColor(int vs)
  {
  XPortComm xport = main.xport;
  // The arrays are read only at indices 1 to 32. Any other index, or no xport yet, gives the plain
  // sampled colour.
  if ((xport == null) || (vs < 1) || (vs > 32))
    return Main.SampledButtonColor;
  byte summary = xport.pbtBatVirtualStringSummaryStatus[vs];
  int status = xport.pbtBatVirtualStringStatus[vs];
  // The tests run in this order and the first match wins, so a summary of 0x03 gives the major
  // colour because bit 0x02 is checked before 0x01.
  if (status == 0x0000)
    return Main.SampledButtonColor;
  else if (xport.pbtBatVirtualStringMeasurement[vs] == 0x02)
    return Main.GreenColor;
  else if (((summary & 0x04) != 0) && (xport.targetInitialized == 55))
    return Main.GreenColor;
  else if ((summary & 0x02) != 0)
    return Main.MajorColor;
  else if (xport.FCSpbtVirtualEntityComStatusAlarm[vs] == 0x06)
    return Main.MajorColor;
  else if ((summary & 0x01) != 0)
    return Main.MinorColor;
  else if (xport.FCSpbtVirtualEntityComStatusAlarm[vs] == 0x07)
    return Main.MinorColor;
  else if ((summary & 0x10) != 0)
    return Color.magenta;
  else if ((status == 0x0003) || (status == 0x0004) || (status == 0x0006) || (status == 0x0007) || (status == 0x000a) || (status == 0x000b))
    return Color.magenta;
  else if (((summary & 0x08) != 0) && (xport.targetInitialized == 55))
    return Main.EqColor;
  return Main.SampledButtonColor;
  }

public String CellMetrixSystemStatus(int status)
  {
  if      (status == 0x0000) return "Not Active";
  else if (status == 0x0001) return "Normal";
  else if (status == 0x0002) return "Critical Event";
  else if (status == 0x0003) return "Thermal Runaway";
  else if (status == 0x0004) return "Battery Aging";
  else if (status == 0x0005) return "Sensor Fault";
  else if (status == 0x0006) return "Communication Fault";
  return "Undefined Value";
  }

// a 16 bit value as signed text
public String ConvertSignedIntToText(int value)
  {
  // The cast keeps the low 16 bits, so 65535 prints as -1.
  return Integer.toString((short) value);
  }

// a 16 bit value as unsigned text, a negative short reads as value + 65536
public String ConvertUnsignedIntToText(int value)
  {
  // Only a negative value is shifted, so -1 gives 65535.
  if (value < 0)
    value += 65536;
  return Integer.toString(value);
  }

public String ConvertCtoFtoText(int c)
  {
  // Integer division truncates toward zero: 21 gives 189 / 5 = 37, plus 32 is 69.
  return Integer.toString(((short) c * 9) / 5 + 32);
  }

public String ConvertTimeIntervalToString(long seconds, int format)
  {
  // For example, 93784 seconds splits into 1 day, 2 hours, 3 minutes and 4 seconds.
  long days = seconds / 86400;
  long hours = (seconds % 86400) / 3600;
  long minutes = (seconds % 3600) / 60;
  long secs = seconds % 60;
  return days + " Days, " + hours + " Hours, " + minutes + " Minutes, " + secs + " Seconds";
  }

public String InitializingOrDiscovering()
  {
  XPortComm xport = main.xport;
  if (xport == null)
    return "";
  // Initializing takes priority over discovering; empty text means neither applies.
  if (xport.targetInitialized != 55)
    return "Initializing...";
  else if (xport.discovering != 0)
    return "Discovering Sensors...";
  return "";
  }
}
