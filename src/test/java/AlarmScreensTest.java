/*
 * Drives the analog and discrete alarm screens through the UI and checks both what they show and
 * the settings the controller receives. Each test starts the site and opens a screen, either by
 * its buttons or by calling the setup method directly. It then enters the operator password and
 * waits for controller values before asserting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The analog and discrete alarm settings screens.
 */
public class AlarmScreensTest extends SiteTest
{
// the voltage alarms of a jar from the jar screen, or of a string (jar 0) from its setup
void openAnalog(int s, int jar) throws Exception
  {
  click(Main.ReturnToOverviewButton);
  // Waits for the string to report jars before navigating, so the string and jar buttons can be
  // clicked.
  waitFor("the string's jars", () -> main.xport.pbtBatStringBatteries[s] > 0);
  // Jar 0 takes the string's setup screen instead, whose Voltage Alarms button opens the
  // string-level settings.
  if (jar != 0)
    {
    click(button("String " + s));
    click(button("Jar " + jar));
    }
  else
    click(main.StringSetupButton[s]);
  click(button("Voltage Alarms"));
  }

String setting(int i) throws Exception
  {
  return call(() -> main.analog.SettingValue[i].getText());
  }

void openFreeSpace() throws Exception
  {
  start();
  click(main.FreeSpaceButton);
  waitForText("Enter Password:");
  enterPassword("operator");
  waitForText("Free Drive Space");
  // SettingValue[6] reading 1 is taken as the sign that the settings have arrived.
  waitFor("the settings", () -> main.analog.SettingValue[6].getText().equals("1"));
  }

@Test
public void freeSpaceButtonShowsItsAlarmSettings() throws Exception
  {
  openFreeSpace();
  // Settings 1 to 5, in index order.
  assertEquals("30000 20000 1000 500 10", setting(1) + " " + setting(2) + " " + setting(3) + " " + setting(4) + " " + setting(5));
  assertTrue(shows("1850"));
  assertTrue(shows("Normal"));
  assertEquals(Main.NormalColor, call(() -> main.analog.Status.getForeground()));
  }

@Test
public void setChangesASetting() throws Exception
  {
  openFreeSpace();
  onEdt(() -> main.analog.SettingField[3].setText("1900"));
  click(main.analog.SetButton[3]);
  waitFor("the controller's lo", () -> controller.get("alarm.17.0.0.lo").equals("1900"));
  waitForText("Lo Alarm");
  assertEquals("1900", setting(3));
  // With the lo setting raised to 1900, above the reading of 1850, the status turns to Lo Alarm in
  // the minor colour.
  assertEquals(Main.MinorColor, call(() -> main.analog.Status.getForeground()));
  }

@Test
public void copyButtonsCopyToTheOtherJarsAndStrings() throws Exception
  {
  start();
  // Preset values for the copy buttons to spread: one on jar 1 and one on string 1.
  controller.set("alarm.1.1.1.hihi", "14500");
  controller.set("alarm.7.1.0.lo", "480");
  openAnalog(1, 1);
  enterPassword("operator");
  waitFor("jar 1's hihi", () -> main.analog.SettingValue[1].getText().equals("14500"));
  // Answering Yes confirms the copy; jar 4's key is then checked as one of the other jars.
  clickAndAnswer(Analog.CopyBatteryAlarmSetupButton, "Yes");
  waitFor("the copy", () -> controller.get("alarm.1.1.4.hihi").equals("14500"));
  openAnalog(1, 4);
  waitFor("jar 4's hihi", () -> main.analog.SettingValue[1].getText().equals("14500"));
  // Jar 4 shows its own reading, 13520, alongside the copied setting.
  assertTrue(shows("13520"));

  openAnalog(1, 0);
  waitFor("string 1's lo", () -> main.analog.SettingValue[3].getText().equals("480"));
  clickAndAnswer(Analog.CopyStringAlarmSetupButton, "Yes");
  waitFor("the copy", () -> controller.get("alarm.7.3.0.lo").equals("480"));
  openAnalog(2, 0);
  waitFor("string 2's lo", () -> main.analog.SettingValue[3].getText().equals("480"));
  // String 2 shows its own reading, 812, alongside the copied lo setting.
  assertTrue(shows("812"));
  }

@Test
public void discreteEnablesAreTickedAndCleared() throws Exception
  {
  start();
  controller.set("string.1.sensorComStatus", "2");
  // Enable 3 starts ticked and the status value is 2, which shows Normal until enable 2 is ticked.
  controller.set("alarm.30.1.0.d3", "1");
  onEdt(() -> main.discrete.SetupDiscreteProperties((short) 1, (short) 0, (short) 0, (short) 0, (short) 30, (byte) 0, Main.ReturnToOverviewButton));
  enterPassword("operator");
  waitForText("Sensor Com Status");
  waitFor("enable 3", () -> main.discrete.EnableCheckBox[3].isSelected());
  waitForText("Normal");
  click(main.discrete.EnableCheckBox[2]);
  waitFor("the controller's enable 2", () -> controller.get("alarm.30.1.0.d2").equals("1"));
  waitForText("Major Alarm");
  assertEquals(Main.MajorColor, call(() -> main.discrete.Status.getForeground()));
  click(main.discrete.EnableCheckBox[3]);
  // Clicking a ticked box clears it and writes 0.
  waitFor("the controller's enable 3", () -> controller.get("alarm.30.1.0.d3").equals("0"));
  }

// an input of a RIM is named by device and port; replies about another port or object are not shown
@Test
public void onlyRepliesForTheObjectOnScreenAreShown() throws Exception
  {
  start();
  controller.set("device.111.input.2.state", "1");
  controller.set("alarm.58.111.2.d1", "1");
  onEdt(() -> main.discrete.SetupDiscreteProperties((short) 0, (short) 0, (short) 2, (short) 111, (short) 58, (byte) 0, Main.ReturnToOverviewButton));
  enterPassword("operator");
  waitFor("enable 1", () -> main.discrete.EnableCheckBox[1].isSelected());
  waitForText("Major Alarm");
  // Both updates run inside one call, and the box stays ticked only if each non-matching reply is
  // ignored.
  assertTrue(call(() -> {
    main.xport.discreteEnable1 = 0;
    main.xport.replyPort = 3;
    main.discrete.UpdateDiscreteProperties();
    // The port is restored before the object changes, so each update differs from the screen in
    // one respect only.
    main.xport.replyPort = 2;
    main.xport.replyObject = 59;
    main.discrete.UpdateDiscreteProperties();
    return main.discrete.EnableCheckBox[1].isSelected();
  }));
  }
}
