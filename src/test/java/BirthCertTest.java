/*
 * Opens a jar's birth certificate and its log data and configuration screens. It checks the text
 * shown against the controller's record and checks the display mode that each screen sets. Each
 * test starts from the overview and reaches the jar through the string and jar buttons.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * A jar sensor's birth certificate, log data and configuration.
 */
public class BirthCertTest extends SiteTest
{
// the controller's dates are epoch seconds
static String date(long seconds)
  {
  // Multiplied by 1000 because Date takes milliseconds; the text uses the default time zone.
  return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
  }

void openCert(int s, int b) throws Exception
  {
  // Waits until the string reports jars before clicking its buttons.
  waitFor("the string's jars", () -> main.xport.pbtBatStringBatteries[s] > 0);
  click(button("String " + s));
  click(button("Jar " + b));
  click(button("Birth Certificate"));
  }

void assertShows(String... texts) throws Exception
  {
  // Each text is passed as the failure message, so a failing check names the missing text.
  for (String text : texts)
    assertTrue(text, shows(text));
  }

@Test
public void birthCertificateShowsTheJarsRecord() throws Exception
  {
  start();
  openCert(1, 2);
  waitForText("TS1-0412");
  // Temperatures appear in Celsius followed by Fahrenheit, so 21 C shows as 69 F.
  assertShows("TS-1", "HW 3, FW 41", "TS-1-12", date(1700000000), "Test Bench 3", "K. Tester", "13.65 VDC", "1710",
      "21 C,   (69 F)", "Passed", "Bench notes", "Lid replaced", date(1710000000));
  // the last controller contact, not the firmware upload date that follows it in the record
  assertEquals(date(1790000000), call(() -> main.birthCert.ItemValue[14].getText()));
  // jar 2's own upload date, sensor address and associated device
  assertEquals(date(1725000000), call(() -> main.birthCert.ItemValue[15].getText()));
  assertEquals("100002", call(() -> main.birthCert.ItemValue[16].getText()));
  assertEquals("MAC 0-20-4a-8c-13-1, Version CSP 2.3", call(() -> main.birthCert.ItemValue[17].getText()));
  assertShows("Last Firmware Upload:", "Sensor Address:", "Associated Device:");
  assertEquals(main.BirthCertificateDisplay, Main.DisplayMode);
  }

@Test
public void logDataShowsTheMaximaAndMinima() throws Exception
  {
  start();
  openCert(1, 2);
  click(button("Log Data"));
  waitForText("14.21 VDC");
  assertShows(date(1750000000), "0 Days, 1 Hours, 0 Minutes, 0 Seconds", "12.54 VDC", date(1760000000),
      "0 Days, 2 Hours, 0 Minutes, 0 Seconds", "33 C,   (91 F)", "9 C,   (48 F)", "1580", date(1765000000),
      "1 Days, 2 Hours, 3 Minutes, 4 Seconds", "4", "Data Logging Reset:");
  assertEquals(date(1745000000), call(() -> main.birthCert.ItemValue[9].getText()));
  assertEquals(main.BirthCertLogDataDisplay, Main.DisplayMode);
  }

@Test
public void configurationShowsIntervalsAndThresholds() throws Exception
  {
  start();
  openCert(1, 2);
  click(button("Configuration"));
  waitForText("11.8 VDC");
  assertShows("1 Days, 0 Hours, 0 Minutes, 0 Seconds", "0 Days, 0 Hours, 5 Minutes, 0 Seconds", "40 mV", "3 C", "25");
  assertEquals(main.BirthCertConfigDisplay, Main.DisplayMode);
  }

@Test
public void eachScreenReturnsToTheJar() throws Exception
  {
  start();
  // null stands for the certificate screen itself; the other two entries are opened from it first.
  for (String screen : new String[] { null, "Log Data", "Configuration" })
    {
    openCert(1, 2);
    if (screen != null)
      click(button(screen));
    click(button("Return to Jar"));
    waitForText("String 1 Jar 2");
    assertEquals(main.SingleBatteryDisplay, Main.DisplayMode);
    // Goes back to the overview so that the next openCert starts from the same place.
    click(Main.ReturnToOverviewButton);
    }
  }
}
