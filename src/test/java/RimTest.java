import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * RIMs and ROMs: the list of units, a RIM and its inputs, a ROM and its outputs, a UGM, a unit's setup.
 */
public class RimTest extends SiteTest
{
void openList() throws Exception
  {
  start();
  click(button("RIMs and ROMs"));
  waitForText("Battery Room RIM");
  }

// a UGM is polled with its string (string 1 for UGM 1), so it is listed once that string was shown
void openListAfterString1() throws Exception
  {
  start();
  click(button("String 1"));
  // getDeviceIndex maps device 141 to its slot in the status array; a nonzero status there marks
  // the UGM as polled.
  waitFor("the UGM's poll", () -> main.xport.RIMpbtEntityComStatus[main.rim.getDeviceIndex(141)] != 0);
  click(button("Return to Overview Display"));
  click(button("RIMs and ROMs"));
  waitForText("Battery Room RIM");
  }

void type(int k, String text) throws Exception
  {
  onEdt(() -> main.rim.Field[k].setText(text));
  click(main.rim.SetButton[k]);
  }

@Test
public void listsTheUnitsTheControllerReports() throws Exception
  {
  openListAfterString1();
  waitForText("Cabinet ROM");
  assertTrue(shows("Gateway North"));
  assertTrue(shows("RIM 1"));
  assertTrue(shows("ROM 1"));
  assertTrue(shows("UGM 1"));
  // Units the controller does not report, such as RIM 2 or FCS 1, are not listed.
  assertFalse(shows("RIM 2"));
  assertFalse(shows("FCS 1"));
  }

@Test
public void rimShowsItsUnitAndInputs() throws Exception
  {
  openList();
  click(button("RIM 1"));
  waitForText("Door Contact");
  waitForText("Closed");
  waitForText("3 % LEL");
  assertTrue(shows("24 C"));
  assertTrue(shows("45.5 %"));
  assertTrue(shows("121 VAC"));
  assertTrue(shows("2.14"));
  assertTrue(shows("5120"));
  // Changed while the screen is open; the next poll turns Closed into Open.
  controller.set("device.111.input.1.state", "2");
  waitForText("Open");
  }

@Test
public void inputIsRenamedAndGivenTexts() throws Exception
  {
  openList();
  click(button("RIM 1"));
  click(button("Input 1"));
  waitForText("Enter Password:");
  enterPassword("operator");
  waitForText("RIM 1 Input 1");
  // Fields 0, 2 and 3 are the name, the high text and the units of input 1.
  type(0, "Front Door");
  waitFor("the new name", () -> controller.get("device.111.input.1.text").equals("Front Door"));
  type(2, "Ajar");
  waitFor("the high text", () -> controller.get("device.111.input.1.highText").equals("Ajar"));
  type(3, "mA");
  waitFor("the units", () -> controller.get("device.111.input.1.units").equals("mA"));
  assertTrue(controller.received().contains("7 53 111 1 0 Ajar"));
  waitForText("Front Door");
  assertTrue(shows("Alarms"));
  }

@Test
public void inputAlarmsOpenTheAnalogOrDiscreteScreen() throws Exception
  {
  startController();
  // Set before connecting, so input 2's alarm page shows hi 10 at once.
  controller.set("alarm.59.111.2.hi", "10");
  controller.set("alarm.59.111.2.enable", "1");
  openApplet();
  click(button("RIMs and ROMs"));
  click(button("RIM 1"));
  click(button("Input 2"));
  enterPassword("operator");
  waitForText("3 % LEL");
  click(button("Alarms"));
  waitForText("Input Value");
  // Input 2, a % LEL reading, opens the analog screen; there SettingValue[2] shows hi and
  // SettingField[1] sets hihi.
  assertEquals(main.AnalogDisplay, Main.DisplayMode);
  waitFor("the input's hi", () -> main.analog.SettingValue[2].getText().equals("10"));
  assertEquals("3", call(() -> main.analog.Value.getText()));
  onEdt(() -> main.analog.SettingField[1].setText("20"));
  click(main.analog.SetButton[1]);
  waitFor("the controller's hihi", () -> controller.get("alarm.59.111.2.hihi").equals("20"));

  // Back on RIM 1, input 1's alarms open without a second password.
  click(button("Return to RIM 1"));
  click(button("Input 1"));
  click(button("Alarms"));
  waitForText("Input State");
  assertEquals(main.DiscreteDisplay, Main.DisplayMode);
  }

@Test
public void romOutputIsSwitchedAndRenamed() throws Exception
  {
  openList();
  click(button("ROM 1"));
  // Opening a ROM asks for the operator password; an output asks again, for the engineer one.
  enterPassword("operator");
  waitForText("Exhaust Fan");
  assertTrue(shows("Off"));
  click(button("Output 1"));
  waitForText("Enter Password:");
  enterPassword("engineer");
  waitForText("ROM 1 Output 1");
  click(button("Switch Output"));
  waitFor("the requested state", () -> controller.get("device.121.output.1.requested").equals("2"));
  // InfoValue[5] is the output's present state, which follows once the controller takes the
  // request.
  waitFor("the present state", () -> main.rim.InfoValue[5].getText().equals("On"));
  type(1, "Stopped");
  waitFor("the state text", () -> controller.get("device.121.output.1.state1Text").equals("Stopped"));
  click(button("Return to ROM 1"));
  waitForText("On");
  }

@Test
public void ugmShowsItsVoltages() throws Exception
  {
  openListAfterString1();
  click(button("UGM 1"));
  waitForText("135.2 VDC");
  assertTrue(shows("Gateway North"));
  assertTrue(shows("0.3 VDC"));
  assertTrue(shows("651.2 VDC"));
  }

@Test
public void setupRenamesTheUnitAndResetsItsCounts() throws Exception
  {
  openList();
  click(button("RIM 1"));
  click(button("Setup"));
  enterPassword("operator");
  waitForText("RIM 1 Setup");
  type(0, "East RIM");
  waitFor("the new name", () -> controller.get("device.111.alias").equals("East RIM"));
  waitForText("East RIM");
  // Resets both the polls and the errors at the controller to 0.
  click(button("Reset Polls and Errors"));
  waitFor("the counts reset", () -> controller.get("device.111.polls").equals("0"));
  assertEquals("0", controller.get("device.111.errors"));
  }
}
