/*
 * Starts one HTTP server and RMI registry on free ports before any test, serving files from
 * stubs/data, and drives lawson.beans against it: the LawsonTree browser and its selections tree,
 * DmeClient lookups, LawsonGateway's cached RMI server, the AuthenticateDialog login flows and
 * HtmlPanel. Each test builds its GlobalInfo with globalInfo, which points both the HTTP base URL
 * and the RMI port at that server. The static server is shared, so some tests reset
 * LawsonGateway's private static "server" field by reflection to force a new lookup, and the HTML
 * test adds contexts to it. Swing work runs through invokeAndWait, while background loads are
 * awaited by polling with sleeps.
 */
package lawson.beans;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.ServerSocket;
import java.net.URL;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInServer;

/** lawson.beans against the stand-in server: tree, DME calls, gateway, login. */
public class BeansServerTest
{
    static HttpServer server;
    static int httpPort, rmiPort;

    /**
     * Binding port 0 lets the operating system pick a free port; the socket is closed on return so
     * the server can bind that number itself.
     */
    static int freePort() throws Exception
    {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception
    {
        httpPort = freePort();
        rmiPort = freePort();
        server = StandInServer.start(httpPort, rmiPort, new File("stubs/data"));
    }

    static GlobalInfo globalInfo(String user, String password) throws Exception
    {
        GlobalInfo g = new GlobalInfo();
        // The host string carries the HTTP port, while setPort takes the RMI port; the base URL
        // ends in a slash so script paths resolve against the root.
        g.setServerHostName("127.0.0.1:" + httpPort);
        g.setBaseURL(new URL("http://127.0.0.1:" + httpPort + "/"));
        g.setPort(rmiPort);
        // This binding name is the one startScriptBindsTheServerWhenNotBound unbinds from the
        // registry, and the start script below is what gets it bound again.
        g.setLawsonServerName("Lawson-DBLanguage");
        g.setLawsonStartScript("/cgi-lawson/startlanguage");
        g.setLoginScriptName("/cgi-lawson/login");
        g.setUserId(user);
        g.setPasswd(password);
        return g;
    }

    /**
     * Scans the direct children in order and returns the first whose user object equals the name;
     * throwing AssertionError makes a missing node fail the test with the parent shown.
     */
    static DefaultMutableTreeNode child(DefaultMutableTreeNode node, String name)
    {
        for (int i = 0; i < node.getChildCount(); i++)
            if (((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject().equals(name))
                return (DefaultMutableTreeNode) node.getChildAt(i);
        throw new AssertionError(name + " not under " + node);
    }

    @Test
    public void treeFillsLevelByLevelAndAddCopiesIntoSelections() throws Exception
    {
        GlobalInfo g = globalInfo("256", "password");
        LawsonTree lawsonTree = new LawsonTree(null, g, null, true);
        lawsonTree.setGlobalInfo(g);
        lawsonTree.setStatusBar(new JLabel());
        DefaultMutableTreeNode root = lawsonTree.getLawsonTreeRoot();
        // Expanding the root on the event thread starts the product line load; the loop then waits
        // up to 100 × 100 ms = 10 s for both lines to appear.
        SwingUtilities.invokeAndWait(() -> lawsonTree.getLawsonTree().expandRow(0));
        for (int i = 0; i < 100 && root.getChildCount() < 2; i++)
            Thread.sleep(100);
        assertEquals("[LAWAPP, PROD]", Arrays.toString(new Object[] {
            ((DefaultMutableTreeNode) root.getChildAt(0)).getUserObject(),
            ((DefaultMutableTreeNode) root.getChildAt(1)).getUserObject() }));

        DefaultMutableTreeNode lawapp = child(root, "LAWAPP");
        // nodeWillExpand is called straight from the test thread, and the child counts are
        // asserted right after, so the test expects this level to be filled by the time the call
        // returns.
        lawsonTree.nodeWillExpand(lawapp);
        assertEquals(2, lawapp.getChildCount());
        DefaultMutableTreeNode gl = child(lawapp, "GL General Ledger");
        lawsonTree.nodeWillExpand(gl);
        assertEquals(3, gl.getChildCount());
        assertTrue(gl.getChildAt(0).isLeaf());
        child(gl, "GL20.1 Chart of Accounts");

        // Add on PROD loads and copies all its system codes and tokens, and shows the last one
        SwingUtilities.invokeAndWait(() -> {
            // Selection and click run in one event-thread task so the add action sees PROD as the
            // selected node.
            lawsonTree.getLawsonTree().setSelectionPath(new TreePath(child(root, "PROD").getPath()));
            lawsonTree.add.doClick();
        });
        DefaultMutableTreeNode selected = child(lawsonTree.getSelectionsTreeRoot(), "PROD");
        assertEquals(2, child(selected, "AP Accounts Payable").getChildCount());
        DefaultMutableTreeNode last = child(child(selected, "GL General Ledger"), "GL40.1 Journal Entry");
        assertTrue(lawsonTree.getSelectionsTree().isVisible(new TreePath(last.getPath())));
    }

    /** A tree with no status bar loads its product lines once when expanded again during the load. */
    @Test
    public void aTreeWithoutStatusBarLoadsOnceWhenExpandedAgainWhileLoading() throws Exception
    {
        LawsonTree lawsonTree = new LawsonTree(null, null, null, false);
        lawsonTree.setGlobalInfo(globalInfo("256", "password"));
        DefaultMutableTreeNode root = lawsonTree.getLawsonTreeRoot();
        // Expand, collapse and expand again in one task, so the second expand happens while the
        // first load is still running.
        SwingUtilities.invokeAndWait(() -> {
            lawsonTree.getLawsonTree().expandRow(0);
            lawsonTree.getLawsonTree().collapseRow(0);
            lawsonTree.getLawsonTree().expandRow(0);
        });
        for (int i = 0; i < 100 && root.getChildCount() < 2; i++)
            Thread.sleep(100);
        // The extra second gives a duplicate load time to finish, so a doubled child count would
        // show in the assertion.
        Thread.sleep(1000);
        assertEquals(2, root.getChildCount());
    }

    @Test
    public void dmeClientAnswers() throws Exception
    {
        DmeClient dme = new DmeClient(null, globalInfo("256", "password"));
        assertEquals("[AP10.1 Vendor, AP20.1 Invoice Entry]", Arrays.toString(dme.getTokens("PROD", "AP")));
        assertEquals("GL General Ledger", dme.getSystemCode("LAWAPP", "GL"));
        assertEquals("default", dme.getDatabaseLocales()[0]);
        assertTrue(Arrays.asList(dme.getLoginList()).contains("jsmith"));
        assertNotNull(dme.getUserLoginInfo());
    }

    /** Answers the login dialog once per password, waiting for it to show each time. */
    static Thread answerLogin(String... passwords)
    {
        // Polls every 100 ms for a showing AuthenticateDialog, sets the next password and fires
        // its OK action on the event thread, then waits for the dialog to hide so the same window
        // is not answered twice.
        Thread t = new Thread(() -> {
            try {
                for (String password : passwords) {
                    AuthenticateDialog dlg = null;
                    while (dlg == null) {
                        Thread.sleep(100);
                        for (Window w : Window.getWindows())
                            if (w instanceof AuthenticateDialog && w.isShowing())
                                dlg = (AuthenticateDialog) w;
                    }
                    // An effectively final copy is needed for use inside the lambda.
                    AuthenticateDialog shown = dlg;
                    SwingUtilities.invokeAndWait(() -> {
                        shown.setPassword(password);
                        shown.actionPerformed(new ActionEvent(shown.okButton, ActionEvent.ACTION_PERFORMED, "OK"));
                    });
                    while (shown.isShowing())
                        Thread.sleep(50);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        return t;
    }

    @Test(timeout = 30000)
    public void unauthorizedAsksForLoginUntilItIsRight() throws Exception
    {
        // The wrong first password makes the gateway show the dialog; "still wrong" is refused as
        // well and "secret" is accepted, so the GlobalInfo ends up holding the accepted password.
        GlobalInfo g = globalInfo("jsmith", "wrong");
        Thread login = answerLogin("still wrong", "secret");
        DmeService dme = LawsonGateway.getDmeService(null, g);
        login.join(10000);
        assertNotNull(dme);
        assertEquals("secret", g.getPasswd());
        assertEquals(2, dme.getSystemCodes("jsmith", "PROD").length);
        // Disposing every window keeps a leftover dialog from being found by later polling.
        for (Window w : Window.getWindows())
            w.dispose();
    }

    @Test
    public void startScriptBindsTheServerWhenNotBound() throws Exception
    {
        // With the name unbound and the cached server cleared, getDmeService must find nothing in
        // the registry and run the start script, after which exactly one name is bound again.
        LocateRegistry.getRegistry("127.0.0.1", rmiPort).unbind("Lawson-DBLanguage");
        java.lang.reflect.Field cached = LawsonGateway.class.getDeclaredField("server");
        cached.setAccessible(true);
        cached.set(null, null);
        assertNotNull(LawsonGateway.getDmeService(null, globalInfo("256", "password")));
        assertEquals(1, LocateRegistry.getRegistry("127.0.0.1", rmiPort).list().length);
    }

    @Test
    public void loginCheckAndStoredLogin() throws Exception
    {
        assertFalse(AuthenticateDialog.authenticateUser(globalInfo("256", "secret"), "/cgi-lawson/login"));
        assertTrue(AuthenticateDialog.authenticateUser(globalInfo("256", "password"), "/cgi-lawson/login"));

        // the stored login needs the user's credentials, as a browser would give them
        Authenticator.setDefault(new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication()
            {
                return new PasswordAuthentication("jsmith", "secret".toCharArray());
            }
        });
        try {
            assertTrue(AuthenticateDialog.setStoredLogin(globalInfo("jsmith", "secret"), "/cgi-lawson/storedlogin"));
            // A GlobalInfo with no user or password shows that getStoredLogin fills both from the
            // stored login.
            GlobalInfo g = globalInfo(null, null);
            assertTrue(AuthenticateDialog.getStoredLogin(g, "/cgi-lawson/storedlogin"));
            assertEquals("jsmith", g.getUserId());
            assertEquals("secret", g.getPasswd());
        } finally {
            Authenticator.setDefault(null);
        }
    }

    /**
     * Polls up to 10 s for the text in the panel's document, then asserts with the whole text as
     * the failure message.
     */
    static void waitForText(HtmlPanel panel, String text) throws Exception
    {
        for (int i = 0; i < 100 && panel.html.getText().indexOf(text) < 0; i++)
            Thread.sleep(100);
        assertTrue(panel.html.getText(), panel.html.getText().indexOf(text) >= 0);
    }

    @Test
    public void htmlPanelShowsThePageAndFollowsLinks() throws Exception
    {
        // The page echoes its own request path, so the shown text tells which URL was loaded, and
        // its relative link resolves to /help/next.html.
        server.createContext("/help/", ex -> StandInServer.send(ex, 200, "text/html",
            "<html><body>Page " + ex.getRequestURI().getPath() + " <a href=\"next.html\">next</a></body></html>"));
        HtmlPanel panel = new HtmlPanel();
        panel.setHomePage(new URL("http://127.0.0.1:" + httpPort + "/help/first.html"));
        waitForText(panel, "/help/first.html");
        URL next = new URL(panel.html.getPage(), "next.html");
        // The ACTIVATED event is delivered directly, standing for a click on the link.
        panel.hyperlinkUpdate(new HyperlinkEvent(panel.html, HyperlinkEvent.EventType.ACTIVATED, next));
        waitForText(panel, "/help/next.html");

        // reload fetches the shown page again
        int[] loads = {0};
        server.createContext("/count/", ex -> StandInServer.send(ex, 200, "text/html", "<html><body>Load " + ++loads[0] + "</body></html>"));
        panel.setHomePage(new URL("http://127.0.0.1:" + httpPort + "/count/page.html"));
        waitForText(panel, "Load 1");
        // Reload on the event thread must fetch the page again, which the server's count shows as
        // "Load 2".
        SwingUtilities.invokeAndWait(panel::reload);
        waitForText(panel, "Load 2");
    }

    @Test
    public void aStaleServerIsLookedUpAgain() throws Exception
    {
        // A proxy that implements LawsonServer is exported and then forcibly unexported, leaving a
        // stub whose remote calls cannot reach any object.
        Remote gone = (Remote) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {LawsonServer.class}, (p, m, a) -> null);
        LawsonServer stale = (LawsonServer) UnicastRemoteObject.exportObject(gone, 0);
        UnicastRemoteObject.unexportObject(gone, true);
        java.lang.reflect.Field cached = LawsonGateway.class.getDeclaredField("server");
        cached.setAccessible(true);
        cached.set(null, stale);
        // The first call uses the stale cached stub and gives null; the second gives a service, so
        // the failed call has dropped the cached stub and a fresh lookup follows.
        assertNull(LawsonGateway.getDmeService(null, globalInfo("256", "password")));
        assertNotNull(LawsonGateway.getDmeService(null, globalInfo("256", "password")));
    }
}
