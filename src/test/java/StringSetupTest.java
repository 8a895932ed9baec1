/*
 * Checks the setup screens of a physical, a combined and a split string, each opened with the
 * operator password. Every Set button must write its field to the matching controller key, which
 * the tests poll with controller.get. Virtual strings write vstring keys, physical ones string
 * keys.
 */
import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The setup screens of a string, of a combined and of a split virtual string.
 */
public class StringSetupTest extends SiteTest
{
/**
 * s indexes StringSetupButton directly, so string 1 is element 1; the wait keeps the click from
 * landing before the button is on screen.
 */
void openStringSetup(int s) throws Exception
  {
  waitFor("the S button", () -> main.StringSetupButton[s].isShowing());
  click(main.StringSetupButton[s]);
  enterPassword("operator");
  waitForText("String " + s + " Setup");
  }

// types into the field and presses its Set button in one go, then waits for the controller
void set(JTextField field, JButton set, String text, String key) throws Exception
  {
  // Both steps run in one event-thread task, so no other event-thread work, such as a screen
  // refresh, can run between typing and pressing.
  onEdt(() -> {
    field.setText(text);
    set.doClick();
  });
  // Compares exact strings, so numbers must be typed in the form the controller stores them, such
  // as "-45".
  waitFor(key, () -> controller.get(key).equals(text));
  }

// types into the field, tabs to its Set button and presses it a few polls later
void typeTabAndSet(JTextField field, JButton set, String text, String key) throws Exception
  {
  typeWithFocus(field, text);
  onEdt(set::requestFocusInWindow);
  waitFor("the button's focus", set::isFocusOwner);
  // Keeps focus on the button through a few polls; the typed value must survive them and still
  // reach the controller.
  Thread.sleep(400);
  click(set);
  waitFor(key, () -> controller.get(key).equals(text));
  }

@Test
public void stringSetupRenamesAndSetsTheDischargeLimits() throws Exception
  {
  start();
  StringSetup ss = main.stringSetup;
  openStringSetup(1);
  waitFor("the name", () -> ss.NameField.getText().equals("Rectifier A Battery"));
  waitForText("Normal");
  waitForText("54.2 VDC");
  assertEquals("12 A", call(() -> ss.CurrentValue.getText()));
  assertEquals("4", call(() -> ss.JarsValue.getText()));
  // The threshold is set twice, first through the typing path as -47 and then as -45, which is the
  // value left stored.
  typeTabAndSet(ss.ThresholdField, ss.ThresholdSetButton, "-47", "string.1.dischargeThreshold");
  set(ss.NameField, ss.NameSetButton, "Charger Battery", "string.1.name");
  set(ss.ThresholdField, ss.ThresholdSetButton, "-45", "string.1.dischargeThreshold");
  set(ss.TimeoutField, ss.TimeoutSetButton, "90", "string.1.dischargeTimeout");
  click(button("Return to Overview Display"));
  waitForText("Charger Battery");
  // Reopening the setup must refill the timeout field from the stored value, 90.
  click(main.StringSetupButton[1]);
  waitFor("the timeout", () -> ss.TimeoutField.getText().equals("90"));
  }

@Test
public void discoverMeasureAndDeleteOnlyAfterYes() throws Exception
  {
  start();
  openStringSetup(2);
  click(button("Discover Now"));
  waitFor("discovery", () -> controller.get("string.2.discovery").equals("1"));
  click(button("Measure Now"));
  waitFor("measurement", () -> controller.get("string.2.measurement").equals("2"));
  // The No answer must send nothing, so exactly one delete is logged.
  clickAndAnswer(button("Delete String"), "No");
  clickAndAnswer(button("Delete String"), "Yes");
  waitForText("No String");
  // Log lines begin with op, object and string, so "16 16 2 " is the delete, op 0x10, of string 2.
  assertEquals(1, controller.received().stream().filter(l -> l.startsWith("16 16 2 ")).count());
  }

@Test
public void alarmButtonsOpenTheAlarmScreens() throws Exception
  {
  start();
  openStringSetup(3);
  click(button("Voltage Alarms"));
  waitForText("String Voltage");
  // Object 7 is the string voltage and 3 the string the alarm screen was opened for.
  assertEquals(7, main.xport.updateObject);
  click(button("Return to String Setup"));
  click(button("Current Alarms"));
  waitForText("String Current");
  assertEquals(3, main.xport.updateString);
  click(button("Return to String Setup"));
  click(button("Sensor Com Alarms"));
  waitForText("Sensor Com Status");
  assertEquals(main.DiscreteDisplay, Main.DisplayMode);
  }

@Test
public void combinedVirtualStringSetup() throws Exception
  {
  startController();
  // Mode 2 makes combined strings; button 2 is virtual string B, whose default name is Combined B.
  controller.set("site.virtualMode", "2");
  openApplet();
  StringSetup ss = main.stringSetup;
  waitFor("the S button", () -> main.VirtualStringSetupButton[2].isShowing());
  click(main.VirtualStringSetupButton[2]);
  enterPassword("operator");
  waitFor("the name", () -> ss.NameField.getText().equals("Combined B"));
  set(ss.NameField, ss.NameSetButton, "Rectifiers", "vstring.2.name");
  set(ss.ThresholdField, ss.ThresholdSetButton, "-30", "vstring.2.dischargeThreshold");
  set(ss.TimeoutField, ss.TimeoutSetButton, "45", "vstring.2.dischargeTimeout");
  click(button("Return to Overview Display"));
  waitForText("Rectifiers");
  }

@Test
public void splitVirtualStringSetup() throws Exception
  {
  startController();
  controller.set("site.virtualMode", "3");
  controller.set("string.1.substrings", "2");
  controller.set("string.1.jarsPerSubstring", "2");
  // An empty name makes the controller name the split string "String 1.2" after its parent and
  // substring.
  controller.set("vstring.2.name", "");
  openApplet();
  StringSetup ss = main.stringSetup;
  click(button("String 1.2"));
  click(button("Setup"));
  enterPassword("operator");
  waitFor("the name", () -> ss.NameField.getText().equals("String 1.2"));
  set(ss.NameField, ss.NameSetButton, "Upper Half", "vstring.2.name");
  set(ss.ThresholdField, ss.ThresholdSetButton, "-20", "vstring.2.dischargeThreshold");
  set(ss.TimeoutField, ss.TimeoutSetButton, "30", "vstring.2.dischargeTimeout");
  }
}
