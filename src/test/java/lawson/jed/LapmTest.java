/*
 * Starts NED through Lapm.main and Lapm.userLogin using home folders with a jedrc written by
 * NedTestSupport.home, and drives the windows that appear. Lapm reads user.home, and the login
 * state is static in UserInfo. Each test therefore first restores a copy of the system properties
 * taken when the class loads, and clears the user id and password. Lapm.main runs on its own
 * thread so the test can find its dialogs with waitFor, answer them with press and join the thread
 * afterwards.
 */
package lawson.jed;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Label;
import java.nio.file.Files;
import java.util.Properties;
import lawson.beans.AuthenticateDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** NED's start from Lapm.main with a jedrc: error window, login, the named form, the transfer dialog. */
public class LapmTest extends NedTestSupport
{
  /**
   * Cloned once at class load, before any test changes user.home. It is cloned again on every
   * restore, so the kept copy is never the live properties object.
   */
  static final Properties saved = (Properties) System.getProperties().clone();

  /**
   * Puts back every property, including user.home, and clears the static login so each test starts
   * logged out.
   */
  @Before public void reset()
  {
    System.setProperties((Properties) saved.clone());
    UserInfo.setUserId(null);
    UserInfo.setPassword(null);
  }

  /**
   * Disposes every window, including any error windows, after each test.
   */
  @After public void tearDown()      { closeAll(); }

  /**
   * Sets user.home before main reads it, then returns the started thread so the caller can drive
   * dialogs while main waits, and join it later.
   */
  Thread start(String home)
  {
    System.setProperty("user.home", home);
    Thread t = new Thread(() -> Lapm.main(new String[0]));
    t.start();
    return t;
  }

  /** The lines that the error window shows. */
  static String errorText(Frame f)
  {
    StringBuilder s = new StringBuilder();
    for (java.awt.Component c : f.getComponents())
      if (c instanceof Label && c.getWidth() > 0) s.append(((Label) c).getText()).append('\n');
    return s.toString();
  }

  @Test public void aMissingJedrcOrRequiredKeyShowsTheErrorWindow() throws Exception
  {
    // A new empty temp folder has no jedrc, which gives the first error message.
    System.setProperty("user.home", Files.createTempDirectory("nojedrc").toString());
    Lapm.main(new String[0]);
    Frame f = waitFor(Frame.class);
    assertEquals("NED Error", f.getTitle());
    assertTrue(errorText(f).contains("Could not open NED properties file"));
    f.dispose();

    String home = home("");
    java.io.File rc = new java.io.File(home, "jedrc");
    // Renames the jed.imageDirectory key, so the file exists but lacks that required key.
    String text = new String(Files.readAllBytes(rc.toPath())).replace("jed.imageDirectory", "jed.other");
    Files.write(rc.toPath(), text.getBytes());
    // Restores the saved properties before pointing user.home at the edited folder, as each test
    // does at its start.
    System.setProperties((Properties) saved.clone());
    System.setProperty("user.home", home);
    Lapm.main(new String[0]);
    assertTrue(errorText(waitFor(Frame.class)).contains("jed.imageDirectory parameter was not found"));
  }

  @Test public void loginAsksAgainAfterAWrongPasswordAndCancelGivesUp() throws Exception
  {
    startServer();
    UserInfo.setUserId("jsmith");
    UserInfo.setPassword("wrong");
    boolean[] result = new boolean[1];
    // Starts from a stored wrong password, so userLogin is expected to ask through an
    // AuthenticateDialog. It runs on its own thread because it waits for that dialog, and
    // result[0] receives its answer.
    Thread t = new Thread(() -> result[0] = Lapm.userLogin(new Frame(), "127.0.0.1", port));
    t.start();
    AuthenticateDialog d = waitFor(AuthenticateDialog.class);
    d.setUser("jsmith");
    d.setPassword("guess");
    press(d, "OK");
    // Polls for up to 10 s (200 × 50 ms) until the same dialog is showing again with a message
    // starting Login failed after the wrong guess.
    for (int i = 0; i < 200 && !(d.isShowing() && d.getMessage().startsWith("Login failed")); i++)
      Thread.sleep(50);
    assertTrue(d.isShowing());
    d.setPassword("secret");
    press(d, "OK");
    t.join(10000);
    assertTrue(result[0]);
    // A successful login leaves the accepted user and password in UserInfo.
    assertEquals("jsmith", UserInfo.getUserId());
    assertEquals("secret", UserInfo.getPassword());

    UserInfo.setPassword("wrong");
    t = new Thread(() -> result[0] = Lapm.userLogin(new Frame(), "127.0.0.1", port));
    t.start();
    // Cancel on the second prompt makes userLogin return false.
    press(waitFor(AuthenticateDialog.class), "Cancel");
    t.join(10000);
    assertFalse(result[0]);
  }

  @Test public void startOpensTheFormOfJedrcWithItsKeysAndFunctionCode() throws Exception
  {
    start(home("jed.userName=jsmith\njed.userPasswd=secret\njed.productLine=DEMO\njed.formName=PR01\n"
               + "jed.functionCode=I\njed.formKeys=_f1=1002\n")).join(15000);
    JedFrame f = waitFor(JedFrame.class);
    assertTrue(f.getTitle().contains("PR01"));
    assertEquals("1002", f.formBuilder.field("_f1").getValue());
    assertEquals("Bolt and Nut Ltd", f.formBuilder.field("NAME").getValue());
  }

  /** Sockets that stay open, so the login that waits on them never ends NED. */
  static final java.util.List<java.io.Closeable> heldOpen = new java.util.ArrayList<>();

  @Test public void anHttpsDatabaseUrlSendsTheLoginOverHttps() throws Exception
  {
    // Port 0 gives a free port. The 15 s accept timeout makes accept throw, failing the test
    // instead of hanging if NED never connects.
    java.net.ServerSocket server = new java.net.ServerSocket(0);
    heldOpen.add(server);
    server.setSoTimeout(15000);
    try {
      start(home("jed.userName=jsmith\njed.userPasswd=secret\n"
                 + "jed.databaseURL=https://127.0.0.1:" + server.getLocalPort() + "/cgi-lawson/ags\n"));
      java.net.Socket login = server.accept();
      heldOpen.add(login);
      assertEquals(0x16, login.getInputStream().read());   // a TLS handshake record, not "POST"
    } finally {
      // serverProtocol is static on JedFrame, and the https URL is expected to change it, so it is
      // set back for later tests.
      JedFrame.serverProtocol = "http";
    }
  }

  @Test public void withoutAFormTheTransferDialogOpensTheChosenForm() throws Exception
  {
    // The jedrc has no jed.formName, so main is expected to show FormTransferDialog2 with the DEMO
    // product line.
    Thread t = start(home("jed.userName=jsmith\njed.userPasswd=secret\njed.productLine=DEMO\n"));
    FormTransferDialog2 d = waitFor(FormTransferDialog2.class);
    assertEquals("DEMO", d.getProductLine());
    // The form name is typed in lower case, yet the opened form's id is PR02, so case is expected
    // to be folded.
    d.token.setText("pr02");
    press(d, "OK");
    t.join(15000);
    JedFrame f = waitFor(JedFrame.class);
    // the chosen form is read on the dialog's event thread
    for (int i = 0; i < 200 && f.formBuilder.scrInfo == null; i++) Thread.sleep(50);
    assertEquals("PR02", f.formBuilder.scrInfo.formId);
    assertTrue(f.getTitle().contains("Order Entry"));
  }
}
