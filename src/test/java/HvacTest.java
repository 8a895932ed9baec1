import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The HVAC button, the HVAC screen and its setup.
 */
public class HvacTest extends SiteTest
{
@Test
public void hvacButtonTakesTheAlarmColourAndHidesWhenDisabled() throws Exception
  {
  startController();
  // Set before the applet connects, so the first poll already reports the alarm.
  controller.set("hvac.temperatureAlarm", "2");
  openApplet();
  click(button("HVAC"));
  waitForText("Shelter Climate Control");
  click(button("Return to Overview Display"));
  // The colour is checked only after a visit to the HVAC screen and back.
  waitFor("a red HVAC button", () -> main.HVACButton.getBackground() == Main.MajorColor);
  assertTrue(call(() -> main.HVACButton.isVisible()));

  // Set while the applet runs; the next poll hides the button.
  controller.set("hvac.disabled", "2");
  waitFor("the HVAC button hidden", () -> !main.HVACButton.isVisible());
  }

@Test
public void hvacScreenShowsTheControllersData() throws Exception
  {
  start();
  click(button("HVAC"));
  waitForText("HVAC System");
  // Read straight after the click, without waiting: opening the screen has already set the device
  // request to 250.
  assertEquals(250, main.xport.DeviceRequest);
  waitForText("Shelter Climate Control");
  waitForText("24 C");
  waitForText("41 %");
  waitForText("31 C");
  waitForText("63 %");
  waitForText("Wall Unit East");
  waitForText("Wall Unit West");
  waitForText("Alarm");
  waitForText("Economizer");
  waitForText("Not Active");
  assertEquals("Normal", call(() -> main.hvac.Status[0].getText()));
  assertEquals("Normal", call(() -> main.hvac.Value[5].getText()));
  }

@Test
public void hvacScreenShowsTheUnitsTheControllerReports() throws Exception
  {
  startController();
  // One cooling unit and two free-cooling units, of which only the second is set up; its status 2
  // is expected as Alarm in Status[9].
  controller.set("hvac.units", "1");
  controller.set("hvac.freeCoolingUnits", "2");
  controller.set("hvac.free.2.initialized", "1");
  controller.set("hvac.free.2.description", "Roof Damper");
  controller.set("hvac.free.2.status", "2");
  openApplet();
  click(button("HVAC"));
  waitForText("Roof Damper");
  assertTrue(shows("Wall Unit East"));
  assertTrue(shows("Economizer"));
  assertTrue(shows("Free Cooling 2:"));
  assertEquals("Alarm", call(() -> main.hvac.Status[9].getText()));
  assertFalse(shows("Cooling Unit 2:"));
  assertFalse(shows("Wall Unit West"));
  // the rows follow each other
  assertEquals(call(() -> main.hvac.Label[6].getY()) + Main.row, (int) call(() -> main.hvac.Label[8].getY()));
  }

@Test
public void setupSetsTheCoolingAndHeatingTemperatures() throws Exception
  {
  start();
  click(button("HVAC"));
  click(button("Setup"));
  waitForText("Enter Password:");
  enterPassword("operator");
  waitForText("HVAC Setup");
  waitForText("27 C");
  // A negative start-heating value is sent and shown back as "-3 C".
  onEdt(() -> main.hvac.SetupField[2].setText("-3"));
  click(main.hvac.SetButton[2]);
  waitFor("start heating at the controller", () -> controller.get("hvac.startHeating").equals("-3"));
  waitForText("-3 C");
  }
}
