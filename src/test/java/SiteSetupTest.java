import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Site setup, the site outputs, the controller reset and the IP setup.
 */
public class SiteSetupTest extends SiteTest
{
SiteSetup site;

void openSiteSetup() throws Exception
  {
  start();
  site = main.siteSetup;
  // A nonzero up time shows that a poll has filled xport before the screen opens.
  waitFor("the up time", () -> main.xport.sysUpTime > 0);
  click(button("Site Setup"));
  waitForText("Enter Password:");
  enterPassword("operator");
  waitFor("site setup", () -> Main.DisplayMode == main.SiteSetupDisplay);
  }

// types the value into the field and presses its button, as one user action
static void type(javax.swing.JTextField field, String value, javax.swing.JButton set) throws Exception
  {
  // Unlike typeWithFocus, the field never takes the focus; the text and the click run in one task.
  onEdt(() -> {
    field.setText(value);
    set.doClick();
  });
  }

@Test
public void siteSetupAsksForThePasswordThenShowsTheSite() throws Exception
  {
  openSiteSetup();
  waitFor("the site name", () -> site.SettingField[0].getText().equals("Test Site North"));
  assertEquals("24", call(() -> site.SettingField[3].getText()));
  assertEquals("None", call(() -> site.VirtualStringsBox.getSelectedItem()));
  assertEquals("Enabled", call(() -> site.PhysicalDisplayBox.getSelectedItem()));
  waitForText("Linux 5.10.120");
  assertTrue(shows("SC4 4.2.17"));
  assertTrue(call(() -> site.FactValue[2].getText()).startsWith("4 Days, 2 Hours"));
  assertTrue(shows("0-20-4a-8c-12-5e"));
  assertTrue(shows("1850 Mb"));
  assertTrue(shows("148 good, 2 bad"));
  assertTrue(shows("104522"));
  assertTrue(shows("17"));
  }

@Test
public void eachSettingReachesTheControllerAndTheOverviewFollows() throws Exception
  {
  openSiteSetup();
  String[] keys = { "site.name", "site.location", "site.notes", "site.interval" };
  String[] values = { "Depot East", "Yard 3", "Fan replaced", "0" };
  // keys and values pair by index; the interval of 0 later brings back the overview's measurement
  // warning.
  for (int i = 0; i < 4; i++)
    {
    type(site.SettingField[i], values[i], site.SetButton[i]);
    String key = keys[i], value = values[i];
    waitFor(key, () -> controller.get(key).equals(value));
    }
  onEdt(() -> {
    // Index 1 is stored as site.virtualMode 2, and below, index 0 of the display box as
    // site.physicalDisplay 1.
    site.VirtualStringsBox.setSelectedIndex(1);
    site.SetButton[4].doClick();
  });
  waitFor("combined strings", () -> controller.get("site.virtualMode").equals("2"));
  onEdt(() -> {
    site.PhysicalDisplayBox.setSelectedIndex(0);
    site.SetButton[5].doClick();
  });
  waitFor("no physical strings", () -> controller.get("site.physicalDisplay").equals("1"));

  click(button("Return to Overview Display"));
  waitForText("Depot East");
  waitForText("Yard 3");
  waitForText("WARNING: All Admittance Measurements Disabled");
  waitForText("Combined A");
  // With physical strings off, the string buttons hide; StringButton[1] is the one checked.
  waitFor("the physical strings hidden", () -> !main.StringButton[1].isVisible());
  }

@Test
public void outputsShowAndSetTheSiteOutputs() throws Exception
  {
  startController();
  // Site output 0 holds 3 before connecting and shows in OutputField[0]; field 2 sets
  // site.output.2.
  controller.set("site.output.0", "3");
  openApplet();
  site = main.siteSetup;
  click(button("Site Setup"));
  enterPassword("operator");
  click(button("Outputs"));
  assertEquals(main.SiteSetupOutputDisplay, Main.DisplayMode);
  waitFor("output 1", () -> site.OutputField[0].getText().equals("3"));
  type(site.OutputField[2], "7", site.OutputSetButton[2]);
  waitFor("output 3 set", () -> controller.get("site.output.2").equals("7"));
  assertTrue(controller.received().contains("8 36 0 2 7 "));
  click(button("Return to Site Setup"));
  assertEquals(main.SiteSetupDisplay, Main.DisplayMode);
  }

@Test
public void resetControllerOnlyAfterYes() throws Exception
  {
  openSiteSetup();
  // Answering No leaves updateOperation at 0.
  clickAndAnswer(button("Reset Controller"), "No");
  assertEquals(0, (int) call(() -> (int) main.xport.updateOperation));
  clickAndAnswer(button("Reset Controller"), "Yes");
  waitFor("the reset", () -> controller.received().stream().anyMatch(r -> r.startsWith("254 254 ")));
  waitFor("the reset notice", () -> statusTexts.contains("Controller will reset in about 30 seconds"));
  }

@Test
public void ipSetupShowsAndSetsTheAddressesAndDhcp() throws Exception
  {
  openSiteSetup();
  click(button("IP Setup"));
  assertEquals(main.IpSetupDisplay, Main.DisplayMode);
  IpSetup ip = main.ipSetup;
  waitFor("the address", () -> ip.IpField[0].getText().equals("10.0.5.20"));
  assertEquals("10.0.5.1", call(() -> ip.IpField[1].getText()));
  assertEquals("255.255.255.0", call(() -> ip.IpField[2].getText()));
  assertEquals("Off", call(() -> ip.DhcpBox.getSelectedItem()));

  // each field typed in turn, then a few polls before Set Addresses
  String[] typed = { "192.168.40.7", "192.168.40.1", "255.255.0.0" };
  for (int i = 0; i < 3; i++)
    typeWithFocus(ip.IpField[i], typed[i]);
  Thread.sleep(3000);
  click(ip.SetAddressesButton);
  waitFor("the addresses", () -> controller.get("ip.netmask").equals("255.255.0.0"));
  assertEquals("192.168.40.7", controller.get("ip.address"));
  assertEquals("192.168.40.1", controller.get("ip.gateway"));
  // A gateway changed at the controller after the set must still reach the field, so the field
  // follows the polls again.
  controller.set("ip.gateway", "192.168.40.254");
  waitFor("the controller's gateway", () -> ip.IpField[1].getText().equals("192.168.40.254"));

  onEdt(() -> {
    // Index 1 is stored as ip.dhcp 1 and shown back as On.
    ip.DhcpBox.setSelectedIndex(1);
    ip.SetDhcpButton.doClick();
  });
  waitFor("DHCP on", () -> controller.get("ip.dhcp").equals("1"));
  waitFor("DHCP shown", () -> main.xport.bIpv4DHCP == 1);
  assertEquals("On", call(() -> ip.DhcpBox.getSelectedItem()));
  }
}
