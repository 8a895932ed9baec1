/*
 * Drives the applet's string, combined string, split string and jar screens against the test
 * controller. Each test either seeds controller keys between startController and openApplet or
 * uses start() with the default data. It then clicks through the screens and checks the shown
 * text, the button-to-jar tables and Main's display state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The string, combined virtual string, split string and jar screens, and the jar's setup.
 */
public class StringScreensTest extends SiteTest
{
@Test
public void stringButtonShowsItsJars() throws Exception
  {
  startController();
  // Gives jar 4 of string 1 sensor status 6, which the check on HvBatteryButton[4] below expects
  // to show in magenta.
  controller.set("jar.1.4.sensorStatus", "6");
  openApplet();
  waitForText("Rectifier A Battery");
  click(button("String 1"));
  assertTrue(shows("54.2 VDC"));
  waitForText("A4");
  assertTrue(shows("13.580"));
  waitFor("the present jar", () -> main.BatteryPointer[2].getText().equals(">"));
  waitFor("the missing sensor's colour", () -> main.HvBatteryButton[4].getBackground().equals(java.awt.Color.magenta));
  click(button("Jar 3"));
  waitForText("String 1 Jar 3");
  waitForText("A3");
  }

@Test
public void cellMetrixGroupOpensTheGroupScreen() throws Exception
  {
  startController();
  controller.set("cellmetrix.activated", "1");
  controller.set("group.4.enable", "1");
  openApplet();
  click(button("Group 4"));
  assertEquals(main.CellMetrixDisplay, Main.DisplayMode);
  assertEquals(4, main.String);
  }

@Test
public void combinedStringListsTheJarsOfItsStrings() throws Exception
  {
  startController();
  controller.set("site.virtualMode", "2");
  // Strings 1 and 2 both join virtual string 1 (A), so its combination line reads " 1, 2, " and
  // its jar list runs through both strings.
  controller.set("string.1.virtualString", "1");
  controller.set("string.2.virtualString", "1");
  openApplet();
  waitFor("the combination", () -> main.CombinationValue[1].getText().equals(" 1, 2, "));
  click(button("String A"));
  waitForText("Combined A");
  waitForText("B6");
  // String 1 has four jars here (A1 to A4), so the fifth button is the first jar of string 2,
  // which Jar 5 then opens as String 2 Jar 1.
  assertEquals(2, main.ButtonString[5]);
  assertEquals(1, main.ButtonBattery[5]);
  click(button("Jar 5"));
  waitForText("String 2 Jar 1");
  waitForText("B1");
  click(button("Return to String"));
  waitForText("String A");
  waitForText("A4");
  }

@Test
public void splitStringShowsItsRunOfJars() throws Exception
  {
  startController();
  // Mode 3 splits string 1 into 2 substrings of 2 jars, so String 1.2 is jars 3 and 4, StartingJar
  // 3 and LastJar 4, and it is the second virtual string, 'B'.
  controller.set("site.virtualMode", "3");
  controller.set("string.1.jarsPerSubstring", "2");
  controller.set("string.1.substrings", "2");
  openApplet();
  click(button("String 1.2"));
  waitForText("A4");
  waitForText("27.1 VDC");
  // Lets several polls pass, so the check on jar 5's temperature below would catch any read of a
  // jar outside the split string.
  Thread.sleep(1500);
  assertEquals("jar 5 is past the split string", 0, main.xport.pbtBatBatteryTemperature[1][5]);
  assertEquals(3, Main.StartingJar);
  assertEquals(4, Main.LastJar);
  assertEquals('B', main.xport.VirtualStringRequest);
  // Jar buttons are labelled from the starting jar, so no Jar 1 appears and Jar 3 opens the third
  // jar of string 1.
  assertFalse(shows("Jar 1"));
  click(button("Jar 3"));
  waitForText("String 1 Jar 3");
  click(button("Return to String"));
  waitForText("String 1.2");

  click(button("Setup"));
  enterPassword("operator");
  waitFor("the split string's setup", () -> Main.DisplayMode == main.SplitVirtualStringSetupDisplay);
  assertEquals(2, Main.VirtualString);
  }

@Test
public void jarScreenShowsTheJar() throws Exception
  {
  start();
  waitForText("Rectifier A Battery");
  click(button("String 1"));
  click(button("Jar 1"));
  waitForText("13.560 VDC");
  // Each label doubles as the assertion message, so a failure names the missing text.
  for (String text : new String[] { "String 1 Jar 1", "A1", "24 C,   (75 F)", "1650", "1700", "-3 %", "Enabled",
      "Normal", "100001", "Hardware 3, Firmware 41", "2:0:0  12-1-2026" })
    assertTrue(text, shows(text));
  click(button("Return to String"));
  waitForText("Rectifier A Battery");
  }

@Test
public void batterySetupChangesTheJar() throws Exception
  {
  start();
  waitForText("Rectifier A Battery");
  click(button("String 1"));
  click(button("Jar 2"));
  click(button("Battery Setup"));
  waitForText("Enter Password:");
  enterPassword("operator");
  waitFor("the setup screen", () -> Main.DisplayMode == main.BatterySetupDisplay);
  SingleBattery jar = main.singleBattery;
  onEdt(() -> jar.NameField.setText("A2 new"));
  click(jar.NameSetButton);
  waitFor("the new name", () -> controller.get("jar.1.2.name").equals("A2 new"));
  // Index 2 is stored as 3: the controller value is the index plus one, shown after return as
  // Disabled, and likewise LED 3 as On Red.
  onEdt(() -> jar.SensorControlBox.setSelectedIndex(2));
  click(jar.SensorControlSetButton);
  waitFor("the sensor control", () -> controller.get("jar.1.2.sensorControl").equals("3"));
  onEdt(() -> jar.LedBox.setSelectedIndex(2));
  click(jar.LedSetButton);
  waitFor("the LED control", () -> controller.get("jar.1.2.led").equals("3"));
  click(button("Return to Battery"));
  waitForText("A2 new");
  waitForText("Disabled");
  waitForText("On Red");
  }
}
