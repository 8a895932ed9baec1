/*
 * Checks that the add-sensors screen sends a new jar count and a discovery start for the chosen
 * string. It also checks that the screen shows the count the controller then reports.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Adding jars to a string and starting its discovery.
 */
public class AddStringTest extends SiteTest
{
void openAddString(int s) throws Exception
  {
  start();
  onEdt(() -> main.addString.SetupAddString());
  waitForText("Add Sensors");
  // The choice list starts at string 1, so string s is at index s - 1.
  onEdt(() -> main.addString.StringChoice.setSelectedIndex(s - 1));
  }

@Test
public void addJarAddsItAndShowsTheNewCount() throws Exception
  {
  openAddString(2);
  waitFor("string 2's jars", () -> main.addString.JarsValue.getText().equals("6"));
  onEdt(() -> main.addString.JarField.setText("9"));
  click(button("Add Jar"));
  waitFor("the controller's jars", () -> controller.get("string.2.jars").equals("9"));
  waitFor("the new jar count", () -> main.addString.JarsValue.getText().equals("9"));
  // The count typed in the field is also kept in main.JarToBeAdded.
  assertEquals(9, main.JarToBeAdded);
  }

@Test
public void discoverStartsTheStringsDiscovery() throws Exception
  {
  openAddString(3);
  click(button("Discover"));
  waitFor("the controller's discovery", () -> controller.get("string.3.discovery").equals("1"));
  }
}
