/*
 * Checks the battery information screen of a physical, a combined and a split string, and the
 * screen's change panels. openInfo opens a string's screen from the overview, and value reads one
 * item's text on the event thread. Each change needs the engineer password. After a change, the
 * typed text is expected at the controller as it was typed, and the screen shows it formatted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Battery information of a string or a virtual string, and its change panels.
 */
public class StringInfoTest extends SiteTest
{
void openInfo(int s) throws Exception
  {
  click(button("String " + s));
  click(button("Battery Info"));
  }

String value(int item) throws Exception
  {
  return call(() -> main.stringInfo.ItemValue[item].getText());
  }

@Test
public void batteryInfoShowsTheStringsBatteries() throws Exception
  {
  start();
  openInfo(2);
  waitForText("Rectifier B Battery");
  for (String text : new String[] { "Test Cells Co.", "TC-12V100", "2023-04-15", "2022-12-01", "200 Days", "40000 W", "150 Ah", "240 Minutes", "180 Minutes" })
    assertTrue(text, shows(text));
  assertEquals("87", value(6));
  assertEquals("1", value(7));
  assertEquals(main.StringInfoDisplay, Main.DisplayMode);
  }

@Test
public void batteryInfoOfACombinedAndASplitString() throws Exception
  {
  startController();
  controller.set("site.virtualMode", "2");
  controller.set("string.1.virtualString", "1");
  openApplet();
  // The combination line must read " 1, " before the combined button is clicked.
  waitFor("the combination", () -> main.CombinationValue[1].getText().equals(" 1, "));
  click(button("String A"));
  click(button("Battery Info"));
  waitForText("Virtual Cells Co.");
  for (String text : new String[] { "Combined A", "VC-2V500", "2024-01-02", "2023-10-05", "150 Days" })
    assertTrue(text, shows(text));
  assertEquals("3", value(7));
  // The combined view has no Amp Hours row.
  assertFalse(shows("Amp Hours:"));
  assertEquals(main.CombinedStringInfoDisplay, Main.DisplayMode);
  click(main.stringInfo.ChangeButton[7]);
  enterPassword("engineer");
  onEdt(() -> main.stringInfo.ChangeField.setText("4"));
  click(main.stringInfo.SaveButton);
  // The bank change goes to the virtual string only; string 1 keeps bank 1.
  waitFor("the virtual string's bank", () -> controller.get("vstring.1.bank").equals("4"));
  assertEquals("1", controller.get("string.1.bank"));
  waitFor("the bank shown", () -> main.stringInfo.ItemValue[7].getText().equals("4"));

  // Switched to split mode while the applet runs; the overview follows once a poll reports mode 3.
  controller.set("site.virtualMode", "3");
  controller.set("string.1.jarsPerSubstring", "2");
  controller.set("string.1.substrings", "2");
  click(Main.ReturnToOverviewButton);
  waitFor("split mode", () -> main.xport.pbtBatEnableVirtualStrings == 3);
  click(button("String 1.2"));
  click(button("Battery Info"));
  waitForText("VC-2V600");
  assertEquals(main.SplitStringInfoDisplay, Main.DisplayMode);
  }

@Test
public void eachChangeAsksForTheEngineerPasswordAndSaves() throws Exception
  {
  start();
  openInfo(1);
  waitForText("Rectifier A Battery");
  // item, key, typed, shown
  String[][] changes = { { "1", "manufacturer", "Acme Cells", "Acme Cells" }, { "2", "model", "AC-6", "AC-6" },
    { "3", "installDate", "20250910", "2025-09-10" }, { "4", "manufactureDate", "20250101", "2025-01-01" },
    { "5", "warranty", "250", "250 Days" }, { "7", "bank", "2", "2" }, { "8", "estimatedLoad", "3500", "3500 W" } };
  for (String[] c : changes)
    {
    int i = Integer.parseInt(c[0]);
    // Main.Ok is reset each round, so the operator password raises it to 1 again and the panel
    // stays closed until the engineer password.
    onEdt(() -> Main.Ok = 0);
    click(main.stringInfo.ChangeButton[i]);
    waitForText("Enter Password:");
    enterPassword("operator");
    assertEquals(1, Main.Ok);
    assertFalse(call(() -> main.stringInfo.ChangePanel.isShowing()));
    enterPassword("engineer");
    waitFor("the panel", () -> main.stringInfo.ChangePanel.isShowing());
    // The string's name stays on screen while the change panel is open.
    waitForText("Rectifier A Battery");
    onEdt(() -> main.stringInfo.ChangeField.setText(c[2]));
    click(main.stringInfo.SaveButton);
    // Example: installDate typed as 20250910 is stored as that text and shown as 2025-09-10;
    // warranty 250 shows as 250 Days.
    waitFor(c[1], () -> controller.get("string.1." + c[1]).equals(c[2]));
    waitFor(c[1] + " shown", () -> main.stringInfo.ItemValue[i].getText().equals(c[3]));
    }
  }
}
