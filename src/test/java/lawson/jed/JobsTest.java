/*
 * Drives the frame's Jobs menu through jobCommand against a local HTTP server: running the current
 * form on the server through jedrun, the job scheduler and print manager windows, and refusing the
 * scheduler to a user without the right. Before each test, open logs in through the static
 * UserInfo, points the static JedFrame host and port at the server, builds the frame and reads
 * PR01. Results are read from the frame's status panel or from the status label of the ReportFrame
 * that a command opens.
 */
package lawson.jed;

import static org.junit.Assert.*;

import java.awt.List;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URL;
import lawson.IdaJava.DrillFrame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Jobs menu of the frame: the form run on the server, the job scheduler and the print manager. */
public class JobsTest extends NedTestSupport
{
  JedFrame frame;

  @Before public void open() throws Exception
  {
    startServer();
    login("jsmith", "secret");
    JedFrame.serverHost = "127.0.0.1";
    JedFrame.serverPort = port;
    String base = "http://127.0.0.1:" + port + "/cgi-lawson/";
    frame = new JedFrame(new TranMapReader(new URL(base + "formdef")),
                         new LadbReader(new URL(base + "ags"), new URL(base + "jedrun"), null), "127.0.0.1", port);
    frame.setPreferences("Default");
    assertEquals(1, frame.readForm("DEMO", "PR01", true));
  }

  @After public void close()          { closeAll(); }

  static void login(String user, String password)
  {
    UserInfo.setUserId(user);
    UserInfo.setPassword(password);
    UserInfo.setLoginUserId(null);
  }

  String status()                      { return frame.statusPanel.getStatusMessage(); }

  static ReportFrame reportFrame() throws Exception
  {
    return waitFor(ReportFrame.class);
  }

  @Test public void runOnServerSendsTheFormsRecordToJedrun()
  {
    // Without a function code in _f0, the server refuses the run.
    frame.jobCommand("Run on Server");
    assertEquals("Error: Function code is required", status());
    frame.formBuilder.field("_f0").setValue("I", false);
    frame.formBuilder.field("_f1").setValue("1001", false);
    frame.jobCommand("Run on Server");
    assertEquals("Inquiry complete", status());
    frame.formBuilder.field("_f1").setValue("9999", false);
    // An unknown customer comes back as the server's error text.
    frame.jobCommand("Run on Server");
    assertEquals("Error: Customer does not exist", status());
  }

  @Test public void theJobSchedulerSubmitsTheFormsReportFilesWithAPrinterFromTheDrillList() throws Exception
  {
    frame.jobCommand("Job Scheduler...");
    ReportFrame rf = reportFrame();
    // PR01 has two report files, one PrintPanel each.
    assertEquals(2, rf.panels.size());
    PrintPanel first = (PrintPanel) rf.panels.elementAt(0), second = (PrintPanel) rf.panels.elementAt(1);
    assertEquals("custlist", first.fileName);
    second.destination.select("Printer");
    second.arrowSelected();
    DrillFrame printers = waitFor(DrillFrame.class);
    // The list is cancelled once; the next arrow press shows the same DrillFrame again.
    press(printers, "Cancel");
    first.destination.select("Printer");
    first.arrowSelected();
    assertSame(printers, waitFor(DrillFrame.class));
    List list = (List) printers.getComponent(1);
    assertEquals("LASER1  Laser printer, accounting", list.getItem(2));
    list.select(2);
    // Picking LASER1 fills only the panel whose arrow opened the list, and the list closes.
    printers.actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, list.getItem(2)));
    assertEquals("LASER1", first.group_printer.getText());
    assertEquals("", second.group_printer.getText());
    assertFalse(printers.isVisible());
    press(rf, "Submit");
    assertTrue(rf.status.getText(), rf.status.getText().matches("Job \\d+ PR01 submitted, 2 report file\\(s\\)"));
    // The chosen printer went out under the name @G0, and the window stays open after the submit.
    assertEquals("LASER1", rf.kfnValuePair.get("@G0"));
    assertTrue(rf.isShowing());
  }

  @Test public void thePrintManagerShowsTheServersRefusal() throws Exception
  {
    frame.jobCommand("Print Manager...");
    ReportFrame rf = reportFrame();
    // The print manager shows three panels for PR01.
    assertEquals(3, rf.panels.size());
    PrintPanel first = (PrintPanel) rf.panels.elementAt(0);
    first.destination.select("Dist Group");
    first.group_printer.setText("NOGROUP");
    press(rf, "Submit");
    assertEquals("Error: Distribution group NOGROUP does not exist", rf.status.getText());
    // An empty copies field is refused with "Field is required".
    first.copies.setText("");
    press(rf, "Submit");
    assertEquals("Field is required", rf.status.getText());
    first.copies.setText("1");
    press(rf, "Submit");
    // After a valid submit the copies field has the input colour again.
    assertEquals(JedFrame.currentPrefs.inputBgColor, first.copies.getBackground());
  }

  @Test public void aUserWithoutTheJobQueueRightGetsNoJobScheduler()
  {
    login("256", "password");
    frame.jobCommand("Job Scheduler...");
    // User 256 is refused and no ReportFrame is shown.
    assertEquals("User 256 may not submit jobs", status());
    for (Window w : Window.getWindows())
      assertFalse(w instanceof ReportFrame && w.isShowing());
  }
}
