import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The CellMetrix status on the overview, the group screen and its settings panels.
 */
public class CellMetrixTest extends SiteTest
{
void startWithCellMetrix() throws Exception
  {
  startController();
  controller.set("cellmetrix.activated", "1");
  openApplet();
  }

@Test
public void groupScreenShowsTheGroupAndItsSensors() throws Exception
  {
  startWithCellMetrix();
  waitForText("Group 4");
  waitFor("the system status", () -> main.CellMetrixSystemStatusValue.getText().equals("Normal"));
  click(button("Group 4"));
  waitForText("CellMetrix Group 4");
  waitForText("22 C");
  waitFor("the battery aging status", () -> main.cellMetrix.Value[4].getText().equals("Battery Aging"));
  waitForText("Jar 1 Post");
  waitForText("Cabinet Top");
  waitForText("33 C");
  waitForText("8 C");
  // After Group 4 was opened, main.String is expected to be 4.
  assertEquals(4, main.String);
  assertEquals("Normal", call(() -> main.cellMetrix.Value[0].getText()));
  assertEquals("Normal", call(() -> main.cellMetrix.Value[2].getText()));
  assertEquals("25 C", call(() -> main.cellMetrix.SensorTemperature[5].getText()));
  }

@Test
public void eachPanelAsksForThePasswordAndSetsTheGroup() throws Exception
  {
  startWithCellMetrix();
  click(button("Group 4"));
  click(button("Critical Event"));
  waitForText("Enter Password:");
  enterPassword("operator");
  // Only this first panel asks for the password; here fields 0 and 1 get 11 and 12.
  save(11, "criticalEventTemperature", "criticalEventCurrent");
  click(button("Thermal Runaway"));
  save(21, "thermalRunawayTime", "thermalRunawayTemperature", "thermalRunawayCurrent");
  click(button("Battery Aging"));
  save(31, "batteryAgingTime", "batteryAgingTemperature", "batteryAgingCurrent");
  click(button("RIM Input"));
  // a typo sends nothing, not even the field before it, and the polls go on
  waitFor("the panel", () -> main.cellMetrix.Panel.isShowing());
  onEdt(() -> {
    main.cellMetrix.PanelField[0].setText("5");
    main.cellMetrix.PanelField[1].setText("x4");
  });
  // press, not click: the handler may stop on "x4", and the controller's ambientRim keeps its
  // earlier value.
  press(main.cellMetrix.SaveButton);
  assertEquals("1", controller.get("group.4.ambientRim"));
  save(3, "ambientRim", "ambientInput");
  waitFor("the group target cleared", () -> main.xport.updateGroup == 0);
  }

// fills the open panel's fields with value, value + 1, ..., saves, and checks the group at the
// controller and the values shown back
void save(int value, String... keys) throws Exception
  {
  waitFor("the panel", () -> main.cellMetrix.Panel.isShowing());
  onEdt(() -> {
    for (int i = 0; i < keys.length; i++)
      main.cellMetrix.PanelField[i].setText("" + (value + i));
  });
  click(button("Save"));
  for (int i = 0; i < keys.length; i++)
    {
    // Example: save(21, three keys) types 21, 22 and 23, then waits for group.4.thermalRunawayTime
    // at 21, thermalRunawayTemperature at 22 and thermalRunawayCurrent at 23.
    String key = "group.4." + keys[i], expected = "" + (value + i);
    // n copies i for the lambdas, which need an effectively final index.
    int n = i;
    waitFor(key, () -> controller.get(key).equals(expected));
    waitFor("the value shown back", () -> main.cellMetrix.PanelValue[n].getText().equals(expected));
    }
  }
}
