/*
 * Tests the sensor firmware upload screen, which opens only with the engineer password. Start
 * sends the typed choices only when all of them parse, and the password timeout keeps the screen
 * open until an upload is done.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The sensor firmware upload screen.
 */
public class UploadTest extends SiteTest
{
void openUpload() throws Exception
  {
  start();
  click(button("Update Sensor Firmware"));
  enterPassword("engineer");
  waitForText("Firmware Upload");
  }

void firePasswordTimer() throws Exception
  {
  // Calls the action listener with an event from PasswordTimer, as if the timer had fired, without
  // waiting for it.
  onEdt(() -> main.lSymAction.actionPerformed(new java.awt.event.ActionEvent(main.PasswordTimer, 0, "")));
  }

@Test
public void opensWithLevel2PasswordAndShowsTheUpload() throws Exception
  {
  start();
  click(button("Update Sensor Firmware"));
  waitForText("Enter Password:");
  enterPassword("operator");
  // The operator password gives level 1, too low, so the prompt stays up.
  assertEquals(1, Main.Ok);
  assertTrue(shows("Enter Password:"));
  enterPassword("engineer");
  waitForText("Firmware Upload");
  waitForText("0 of 5");
  assertTrue(shows("Idle"));
  assertTrue(shows("2"));
  assertTrue(shows("3"));
  assertTrue(shows("41"));
  assertTrue(shows("7"));
  }

@Test
public void startSendsTheChoicesAndShowsTheUploadToDone() throws Exception
  {
  openUpload();
  controller.set("upload.totalRecords", "20");
  // a typo in String sends nothing, not even the target before it, and the polls go on
  onEdt(() -> {
    main.download.Field[0].setText("4");
    main.download.Field[1].setText("x2");
  });
  press(main.download.StartButton);
  // Still the seeded target, 3, since the failed start sent nothing.
  assertEquals("3", controller.get("upload.target"));
  onEdt(() -> {
    main.download.Field[1].setText("2");
    main.download.Field[2].setText("4");
    main.download.Field[3].setText("bs41.hex");
  });
  click(button("Start"));
  waitForText("Uploading");
  waitForText("Done");
  assertTrue(shows("20 of 20"));
  assertEquals("4", controller.get("upload.target"));
  assertEquals("2", controller.get("upload.string"));
  assertEquals("4", controller.get("upload.sensor"));
  assertEquals("bs41.hex", controller.get("upload.fileName"));
  assertEquals("1", controller.get("upload.control"));
  }

@Test
public void passwordTimeoutWaitsWhileUploading() throws Exception
  {
  openUpload();
  // With 30000 records and one record per poll, the upload is still running when the timer fires,
  // so level 2 is kept.
  controller.set("upload.totalRecords", "30000");
  click(button("Start"));
  waitForText("Uploading");
  firePasswordTimer();
  assertEquals(2, Main.Ok);
  assertTrue(shows("Firmware Upload"));

  // With 1 record, the next poll reaches the total and sets the status to done, after which the
  // timer drops the level to 0.
  controller.set("upload.totalRecords", "1");
  waitForText("Done");
  firePasswordTimer();
  assertEquals(0, Main.Ok);
  waitForText("Overview Display");
  }
}
