/*
 * Covers connecting, the overview's contents, the password levels and the virtual-string panels.
 * Most tests start the controller, set keys, then open the applet. The connect test instead opens
 * the applet first and starts the controller only after the no-response text appears, and the
 * destroy test never starts one. The password tests read Main.Ok, which is 0 after a wrong
 * password, 1 after the operator password and 2 after the engineer one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ItemEvent;

import org.junit.Test;

/**
 * Start, connect, the overview, the password and the virtual-string panels.
 */
public class OverviewTest extends SiteTest
{
@Test
public void connectsOnceTheControllerAnswers() throws Exception
  {
  frame = call(AppletViewer::open);
  main = Main.MainClass;
  // Here the listener is added after the applet opens; the status texts are matched exactly,
  // leading spaces included.
  onEdt(() -> Main.StatusBar.addPropertyChangeListener("text", e -> statusTexts.add(String.valueOf(e.getNewValue()))));
  waitFor("no response", () -> statusTexts.contains("  No Response from Server! - Retry Connection."));
  startController();
  waitFor("connected", () -> statusTexts.contains("  Connected."));
  waitForText("Test Site North");
  }

@Test
public void closesBeforeConnecting() throws Exception
  {
  frame = call(AppletViewer::open);
  main = Main.MainClass;
  onEdt(main::destroy);
  // Destroyed on the event thread before any controller answers, the connect timer must have
  // stopped.
  assertFalse(main.ConnectTimer.isRunning());
  }

@Test
public void overviewShowsTheControllersData() throws Exception
  {
  start();
  waitForText("Hill Road Cabinet 4");
  waitForText("Rectifier B Battery");
  assertTrue(shows("String 2"));
  assertTrue(shows("81.2 VDC"));
  waitForText("Sensor Fault");
  // The status of string 3 is drawn in magenta.
  assertEquals(java.awt.Color.magenta, call(() -> main.StringStatus[3].getForeground()));
  assertTrue(shows("24 Hours"));
  assertTrue(shows("23 C,   (73 F)"));
  assertTrue(shows("1850 Mb"));
  assertTrue(call(() -> main.SysUpTimeValue.getText()).startsWith("4 Days, 2 Hours"));
  assertTrue(shows("SC4 4.2.17"));
  assertTrue(shows("Linux 5.10.120"));
  assertTrue(shows("0-20-4a-8c-12-5e"));
  // The controller time changes between polls, so only its format, yyyy-MM-dd HH:mm:ss, is
  // checked.
  assertTrue(call(() -> main.SiteControllerTimeValue.getText()).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

  // An interval of 0 replaces the earlier "24 Hours" with the warning and "Disabled, (0 Hours)".
  controller.set("site.interval", "0");
  waitForText("WARNING: All Admittance Measurements Disabled");
  assertTrue(shows("Disabled, (0 Hours)"));
  }

@Test
public void virtualStringPanelNeedsThePassword() throws Exception
  {
  startController();
  controller.set("site.virtualMode", "2");
  openApplet();
  click(button("Manage Virtual Strings"));
  waitForText("Enter Password:");
  enterPassword("wrong");
  // A wrong password leaves Main.Ok at 0 and the prompt showing.
  assertEquals(0, Main.Ok);
  assertTrue(shows("Enter Password:"));
  assertFalse(call(() -> main.CombineStringsPanel.isShowing()));
  click(button("Return to Overview Display"));
  waitForText("Overview Display");

  click(button("Manage Virtual Strings"));
  enterPassword("operator");
  assertEquals(1, Main.Ok);
  // The operator level is not enough for this panel: the prompt stays, and a wrong word after it
  // does not open the panel; only the engineer password does, raising Main.Ok to 2.
  assertTrue(shows("Enter Password:"));
  enterPassword("anything");
  assertFalse(call(() -> main.CombineStringsPanel.isShowing()));
  enterPassword("engineer");
  waitFor("the combine panel", () -> main.CombineStringsPanel.isShowing());
  assertEquals(2, Main.Ok);
  }

// after a virtual string setup change, the tick still reaches the port's string
@Test
public void tickingAStringCombinesIt() throws Exception
  {
  startController();
  controller.set("site.virtualMode", "2");
  openApplet();
  waitFor("the S button", () -> main.VirtualStringSetupButton[1].isShowing());
  click(main.VirtualStringSetupButton[1]);
  enterPassword("operator");
  onEdt(() -> {
    main.stringSetup.NameField.setText("Rectifiers");
    main.stringSetup.NameSetButton.doClick();
  });
  waitFor("the new name", () -> controller.get("vstring.1.name").equals("Rectifiers"));
  click(button("Return to Overview Display"));
  click(button("Manage Virtual Strings"));
  enterPassword("engineer");
  waitFor("the combine panel", () -> main.CombineStringsPanel.isShowing());
  // The tick is sent as an item event built with SELECTED; the test then expects string 2 assigned
  // to virtual string 1 and listed as " 2, ".
  onEdt(() -> main.IncludeStringCheckBox[2].dispatchEvent(new ItemEvent(main.IncludeStringCheckBox[2],
      ItemEvent.ITEM_STATE_CHANGED, main.IncludeStringCheckBox[2], ItemEvent.SELECTED)));
  waitFor("the controller's assignment", () -> controller.get("string.2.virtualString").equals("1"));
  waitFor("the included strings", () -> main.CombinationValue[1].getText().equals(" 2, "));
  }

@Test
public void savingSplitStringsShowsTheSubstrings() throws Exception
  {
  startController();
  controller.set("site.virtualMode", "3");
  openApplet();
  click(button("Manage Virtual Strings"));
  enterPassword("engineer");
  waitFor("the split panel", () -> main.SplitStringsPanel.isShowing());
  onEdt(() -> {
    // The focus flag and both spinner models change in one event-thread task, before the Yes
    // answer saves them.
    main.JarsPerSubStringSpinnerHasFocus = 1;
    main.JarsPerSubStringSpinnerModel.setValue(2);
    main.SubStringsPerStringSpinnerModel.setValue(2);
  });
  clickAndAnswer(main.SaveSplitStringChangesButton, "Yes");
  waitFor("the controller's split", () -> controller.get("string.1.substrings").equals("2"));
  assertEquals("2", controller.get("string.1.jarsPerSubstring"));
  waitForText("String 1.1");
  waitForText("String 1.2");

  // Reopened without a password prompt this time; Cancel closes the panel.
  click(button("Manage Virtual Strings"));
  waitFor("the split panel", () -> main.SplitStringsPanel.isShowing());
  click(main.CancelSplitStringChangesButton);
  waitFor("the panel to close", () -> !main.SplitStringsPanel.isShowing());
  }
}
