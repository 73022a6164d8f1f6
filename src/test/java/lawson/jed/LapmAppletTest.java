/*
 * Drives LapmApplet in standin.AppletHost against the server that NedTestSupport starts, and
 * checks the JedFrame the applet opens. Each test logs in, hosts a new applet with name=value
 * parameters, then reads the frame's title, its form fields and static JedFrame state such as the
 * current preferences and server port. The mail test runs this class's main in a child JVM and
 * reads its merged output, where the status line and the host's showDocument lines are expected.
 * closeAll after each test disposes every window, so a later waitFor only finds new ones.
 */
package lawson.jed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import org.junit.After;
import org.junit.Test;

/** The applet in the stand-in applet host: its parameters, its page API and its mail form. */
public class LapmAppletTest extends NedTestSupport
{
  /**
   * Runs after every test, so windows left by one test cannot be picked up by the next.
   */
  @After public void close()          { closeAll(); }

  /**
   * startServer returns at once after its first call, so every test shares one server. The host's
   * document base is ned.html on that server's port, and each param string is a name=value pair
   * given to the host.
   */
  static LapmApplet start(String... params) throws Exception
  {
    startServer();
    JobsTest.login("jsmith", "secret");
    LapmApplet applet = new LapmApplet();
    new standin.AppletHost(applet, new URL("http://127.0.0.1:" + port + "/lawson/jed/ned.html"), params).show("NED");
    return applet;
  }

  /**
   * Returns a field's current text by its id, such as _f1 or _f2, from the frame's FormBuilder.
   */
  static String value(LapmApplet applet, String id)
  {
    return applet.frame.formBuilder.field(id).getValue();
  }

  @Test public void theParametersOpenTheFormWithItsKeysAndThePreferencesOfThePage() throws Exception
  {
    LapmApplet applet = start("productLine=DEMO", "formName=PR01", "functionCode=I", "formKeys=_f1=1002",
                              "preferences=Blue.prefs,Green.prefs", "defaultPref=Green");
    assertTrue(applet.frame.getTitle().contains("DEMO PR01"));
    assertEquals("Bolt and Nut Ltd", value(applet, "_f2"));
    // preferences is a comma list, so two files give two entries, and defaultPref picks the one
    // named Green as JedFrame.currentPrefs.
    assertEquals(2, applet.frame.preferences.size());
    assertEquals("Green", JedFrame.currentPrefs.prefName);
    // serverPort is static on JedFrame and is expected to follow the port of the page's URL.
    assertEquals(port, JedFrame.serverPort);
  }

  @Test public void thePageOpensFormsAndRunsFunctionCodes() throws Exception
  {
    LapmApplet applet = start("productLine=DEMO", "formName=PR01");
    // readForm opens PR02 with no key. doFunctionCode then goes back to PR01 with the key _f1=1010
    // and fills _f2 from that record.
    applet.readForm("DEMO", "PR02");
    assertTrue(applet.frame.getTitle().contains("DEMO PR02"));
    applet.doFunctionCode("DEMO", "PR01", "_f1=1010", "I");
    assertTrue(applet.frame.getTitle().contains("DEMO PR01"));
    assertEquals("Coil Works", value(applet, "_f2"));
    // With a null product line and an empty form name, the call is expected to stay on the open
    // form. The key is given by the name CUST-ID rather than a field id, and record 1001 then
    // fills _f2.
    applet.doFunctionCode(null, "", "CUST-ID=1001", "I");
    assertEquals("Acme Corp", value(applet, "_f2"));
  }

  @Test public void theMenuButtonsShowThePagesImageAndOpenTheirForms() throws Exception
  {
    LapmApplet applet = start("productLine=DEMO", "formName=PR01");
    // Component 0 of the menu panel is taken as the Orders button. An image width of 16 means its
    // image was loaded.
    MenuButton orders = (MenuButton) applet.frame.formBuilder.menuPanel.getComponent(0);
    assertEquals(16, orders.imageWidth);
    // Sends the Orders command straight to the FormBuilder's listener, as a click on the button
    // would.
    applet.frame.formBuilder.actionPerformed(new java.awt.event.ActionEvent(orders, 0, "Orders"));
    assertTrue(applet.frame.getTitle().contains("DEMO PR02"));
  }

  /** The loading bar that init shows closes its window itself when its time runs out. */
  @Test public void theProgressBarDisposesItsWindowWhenItsTimeRunsOut() throws Exception
  {
    ProgressBarFrame bar = new ProgressBarFrame();
    java.awt.EventQueue.invokeAndWait(() -> bar.setVisible(true));
    // Once startIt has run, isDisplayable turning false shows that the frame disposed itself
    // without any call from the test.
    bar.startIt(0, 10, 1);
    JedFrameTest.waitUntil(() -> !bar.isDisplayable());
  }

  /**
   * The mail form, and a print file shown by its URL, in a JVM without the JDK's JavaScript module, as the
   * README starts the applet.
   */
  @Test public void mailFormAndShowURLGoThroughThePage() throws Exception
  {
    startServer();
    // Starts a child JVM with this JVM's java binary and class path, running main with the server
    // port as its only argument. The --limit-modules java.se option leaves out every module
    // outside the java.se set.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                   "--limit-modules", "java.se", "-cp", System.getProperty("java.class.path"),
                                   LapmAppletTest.class.getName(), String.valueOf(port)).redirectErrorStream(true).start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The read only ends at end of stream, which comes when the child exits through
    // System.exit(0). The loop therefore also waits for the child.
    try (InputStream in = p.getInputStream()) {
      for (int b; (b = in.read()) >= 0; )
        out.write(b);
    }
    String log = out.toString();
    // The mailto body is percent-encoded: %20 is a space, %0A a newline and %3D an equals sign.
    // The body therefore starts with the title line, NED - DEMO PR01 Customer Master, followed by
    // a newline.
    assertTrue(log, log.contains("showDocument mailto:?subject=&body=NED%20-%20DEMO%20PR01%20Customer%20Master%0A"));
    assertTrue(log, log.contains("%0ANAME%3DAcme%20Corp%0A"));
    assertTrue(log, log.contains("status: Form sent to the mailer"));
    // The print file is shown under the user's print folder, in the target _blank.
    assertTrue(log, log.contains("showDocument http://127.0.0.1:" + port + "/lawson/jed/print/jsmith/custlist.prt _blank"));
  }

  /**
   * Runs only in the child JVM. Setting port from the argument makes startServer see a nonzero
   * port and skip its start, so the child uses the parent's server.
   */
  public static void main(String[] args) throws Exception
  {
    port = Integer.parseInt(args[0]);
    LapmApplet applet = start("productLine=DEMO", "formName=PR01", "functionCode=I", "formKeys=_f1=1001");
    // jobCommand runs a menu command by its label. The status message is printed so the parent can
    // match it in the log.
    applet.frame.jobCommand("Mail Form");
    System.out.println("status: " + applet.frame.statusPanel.getStatusMessage());
    applet.frame.jobCommand("Print Manager...");
    // Waits for the Print Manager's ReportFrame and presses its Show button, which is expected to
    // show the print file's URL through the page.
    press(waitFor(ReportFrame.class), "Show");
    // Exits explicitly so the parent's read loop reaches end of stream even while AWT threads are
    // still alive.
    System.exit(0);
  }
}
