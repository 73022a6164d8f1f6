/*
 * Runs jed's DmeClient against the server and port set up by NedTestSupport.startServer, checking
 * paging, error and refused-login results, and that UserInfo takes the login user's type and queue
 * right from the server after JobsTest.login.
 */
package lawson.jed;

import static org.junit.Assert.*;

import org.junit.Test;

/** DME queries with paging, and the login user's extra information, against the stand-in's dme. */
public class DmeClientTest extends NedTestSupport
{
  @Test public void aQueryIsReadAPageAtATime() throws Exception
  {
    startServer();
    DmeClient dme = new DmeClient("127.0.0.1", port, "jsmith", "secret");
    // MAX=2 makes each page two rows, so the five printers come back as LP01–LP02, LASER1–LASER2,
    // then PLOT1 alone.
    dme.setDmeQuery("OUT=TEXT&PROD=ida&FILE=pt&MAX=2");
    DmeReturn page = dme.run();
    assertEquals("Printer", page.getColHdr(0));
    assertArrayEquals(new String[] {"LP01", "LP02"}, page.getFirstColumns());
    assertTrue(page.hasMore());
    assertArrayEquals(new String[] {"LASER1", "LASER2"}, dme.nextPage().getFirstColumns());
    assertEquals("PLOT1", dme.nextPage().getCell(0, 0));
    assertFalse(dme.getDmeReturn().hasMore());
    // Going past the last page gives null, and prevPage afterwards still steps back from the last
    // page to the second.
    assertNull(dme.nextPage());
    assertArrayEquals(new String[] {"LASER1", "LASER2"}, dme.prevPage().getFirstColumns());
  }

  @Test public void anErrorAndARefusedLoginGiveNoRows() throws Exception
  {
    startServer();
    DmeClient dme = new DmeClient("127.0.0.1", port, "jsmith", "secret");
    dme.setDmeQuery("OUT=TEXT&PROD=ida&FILE=nofile");
    assertTrue(dme.run().getErrMsg().contains("File nofile not found"));
    // A refused login makes run return null rather than a DmeReturn carrying an error message.
    dme.setPassword("wrong");
    assertNull(dme.run());
  }

  @Test public void theLoginUserAndTheJobQueueRightComeFromTheWebUserFile() throws Exception
  {
    startServer();
    // Login reads the host and port from these static JedFrame fields.
    JedFrame.serverHost = "127.0.0.1";
    JedFrame.serverPort = port;
    JobsTest.login("jsmith", "secret");
    assertTrue(UserInfo.getHasQueueAbility());
    assertEquals("jsmith", UserInfo.getLoginUserId());
    // Logging in as another user replaces the earlier user's information, including the queue
    // right.
    JobsTest.login("256", "password");
    assertEquals("N", UserInfo.getLoginUserType());
    assertFalse(UserInfo.getHasQueueAbility());
  }
}
