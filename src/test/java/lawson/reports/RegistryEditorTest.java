package lawson.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import lawson.beans.AuthenticateDialog;
import lawson.beans.GlobalInfo;
import lawson.jed.UserInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.AppletHost;
import standin.StandInServer;

/**
 * The registry editor (standalone and as an applet) and its stylesheet wizard against the stand-in
 * server, driven through their menus, buttons and dialogs.
 */
public class RegistryEditorTest {

    /**
     * Temporary copy of stubs/data handed to the server; saved registries are read back from here.
     */
    static File data;
    static HttpServer server;
    /**
     * port is the HTTP port. rmiPort is the second port given to the server, and it replaces 1099
     * in the browser settings.
     */
    static int port, rmiPort;

    /**
     * Like Runnable but allowed to throw checked exceptions, so the lambdas can call methods that
     * declare Exception.
     */
    interface Action { void run() throws Exception; }

    @BeforeClass
    public static void startServer() throws Exception {
        // Each regular file is copied to the same relative path under the copy, with its parent
        // directories created first; for example, stubs/data/reports/HR211.registry.xml becomes
        // copy/reports/HR211.registry.xml.
        Path from = new File("stubs/data").toPath(), copy = Files.createTempDirectory("reports-data");
        try (Stream<Path> files = Files.walk(from)) {
            // The cast turns the stream's iterator into an Iterable for the for-each loop, and
            // try-with-resources closes the directory handles the walk holds open.
            for (Path p : (Iterable<Path>)files::iterator)
                if (!Files.isDirectory(p))
                    Files.copy(p, Files.createDirectories(copy.resolve(from.relativize(p)).getParent()).resolve(p.getFileName()));
        }
        data = copy.toFile();
        port = freePort();
        // rmiPort is assigned inside the argument list, so it is set before the server starts with
        // it.
        server = StandInServer.start(port, rmiPort = freePort(), data);
        // The file is read and written as ISO-8859-1 so every byte passes through unchanged. Only
        // the literal text port=8123 is replaced; a file without that text is written back as it
        // was.
        String settings = new String(Files.readAllBytes(new File("stubs/reports-home/D:/xml/atg/XMLTransaction.properties").toPath()), "ISO-8859-1");
        File file = new File(data, "XMLTransaction.properties");
        Files.write(file.toPath(), settings.replace("port=8123", "port=" + port).getBytes("ISO-8859-1"));
        // This static field is set before any test builds an editor, so every editor reads the
        // rewritten copy.
        XSLRegEditor.properties = file.getPath();
        settings = new String(Files.readAllBytes(new File("stubs/browser-home/D:/xml/atg/XMLTransaction.properties").toPath()), "ISO-8859-1");
        file = new File(data, "browser.properties");
        // Both the host port after ":8123" and the value "=1099" are rewritten, so the viewer uses
        // the class's two ports.
        Files.write(file.toPath(), settings.replace(":8123", ":" + port).replace("=1099", "=" + rmiPort).getBytes("ISO-8859-1"));
        ReportViewer.properties = file.getPath();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    @After
    public void closeWindows() throws Exception {
        // Disposing every window, hidden ones included, stops a window left by one test from being
        // found by the next test's window lookups.
        onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    static int freePort() throws Exception {
        // Binding port 0 lets the OS pick a free port; the number is returned after the socket
        // closes.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * invokeAndWait blocks until the action is done. It throws an Error if called from the event
     * dispatch thread, so onEdt is only called from the test thread.
     */
    static void onEdt(Action action) throws Exception {
        // A lambda can't assign a local, so a one-element array carries an Exception back to be
        // rethrown here. Errors such as failed assertions are not caught here; invokeAndWait
        // reports them wrapped.
        Exception[] thrown = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try { action.run(); } catch (Exception e) { thrown[0] = e; }
        });
        if (thrown[0] != null) throw thrown[0];
    }

    /** Runs an action that opens a modal dialog, without waiting for the dialog to close. */
    static void later(Action action) {
        // invokeLater returns at once, so the test thread is not held while the dialog's modal
        // loop runs. A checked exception is rethrown unchecked on the EDT, where the test never
        // sees it.
        SwingUtilities.invokeLater(() -> {
            try { action.run(); } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    /**
     * Checks the condition on the EDT up to 200 times, 50 ms apart, so about ten seconds, then
     * fails with "timed out". A condition that returns null fails with a NullPointerException when
     * it is unboxed.
     */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            Boolean[] done = new Boolean[1];
            onEdt(() -> done[0] = condition.call());
            if (done[0]) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The showing window of that type, once it is up. */
    static <T extends Window> T window(Class<T> type) throws Exception {
        // The lambda returns true right after the first match, so found holds one window, and
        // get(0) cannot fail once until has returned.
        List<T> found = new ArrayList<>();
        until(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) { found.add(type.cast(w)); return true; }
            return false;
        });
        return found.get(0);
    }

    /**
     * Depth first, with each parent before its children, so get(0) on the result is the first
     * match in that order. Matches go into the given list, which is also returned.
     */
    static <T extends Component> List<T> components(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) components((Container)child, type, found);
        }
        return found;
    }

    /** Opens a registry through the token lookup dialog, as Registry > Open does. */
    static void open(RegEditor editor, String productLine, int expectedRows) throws Exception {
        // The menu item opens the modal TokenLookup, so it goes through later.
        later(() -> editor.jMenuItem1.doClick());
        TokenLookup lookup = window(TokenLookup.class);
        onEdt(() -> {
            // A null product line keeps whatever the lookup has selected by default.
            if (productLine != null) lookup.productLineCmb.setSelectedItem(productLine);
            lookup.button1.doClick();
        });
        // Uses >= rather than ==, so a registry that has grown since an earlier save still passes.
        until(() -> !lookup.isShowing() && editor.StyleSheets.size() >= expectedRows);
    }

    static String name(RegEditor editor, int row) {
        // Column 0 of the model holds the stylesheet name.
        return (String)editor.registryModel.getValueAt(row, 0);
    }

    @Test
    public void editorOpensEditsSavesAndReopensARegistry() throws Exception {
        onEdt(() -> new XSLRegEditor(null, null));
        RegEditor editor = window(RegEditor.class);
        assertEquals("256", UserInfo.getUserId());
        open(editor, "law722", 2);
        assertEquals("HR211 Default", name(editor, 0));
        assertTrue(editor.getTitle().endsWith("[law722 - HR211]"));

        onEdt(() -> {
            editor.jTable1.setRowSelectionInterval(1, 1);
            editor.jMenuItem4.doClick();                       // Copy
            editor.jTable1.setRowSelectionInterval(0, 0);
            editor.jMenuItem5.doClick();                       // Paste
        });
        assertEquals(3, editor.StyleSheets.size());
        assertEquals("HR211 Archive", name(editor, 0));
        // After the paste, the selection must still fall within the table's rows.
        assertTrue(editor.jTable1.getSelectionModel().getMaxSelectionIndex() < editor.jTable1.getRowCount());
        onEdt(() -> {
            editor.jTable1.setRowSelectionInterval(0, 0);
            editor.jMenuItem10.doClick();                      // Delete
            editor.jMenuItem11.doClick();                      // Add Entry
            // The name goes through the cell editor, as if typed; the other cells are set
            // directly: column 1 description, 2 source, 4 enabled.
            editor.jTable1.editCellAt(2, 0);
            ((JTextField)editor.jTable1.getEditorComponent()).setText("HR211 Wide");
            editor.jTable1.getCellEditor().stopCellEditing();
            editor.jTable1.setValueAt("HR211.xsl", 2, 2);
            // The ampersand must survive the save and the reopen, as checked after the reload.
            editor.jTable1.setValueAt("Wide & tall", 2, 1);
            editor.jTable1.setValueAt(Boolean.FALSE, 2, 4);
            editor.jTable1.setRowSelectionInterval(0, 0);
            editor.jMenuItem7.doClick();                       // Insert Entry
        });
        assertEquals(4, editor.StyleSheets.size());
        assertEquals("", name(editor, 0));
        onEdt(() -> {
            editor.jTable1.setRowSelectionInterval(0, 0);
            editor.jMenuItem3.doClick();                       // Cut
            editor.jMenuItem5.doClick();                       // Paste, with no row selected: at the end
        });
        assertEquals(4, editor.StyleSheets.size());
        assertEquals("", name(editor, 3));
        onEdt(() -> {
            editor.jTable1.setRowSelectionInterval(3, 3);
            editor.jMenuItem3.doClick();                       // Cut
            editor.jMenuItem6.doClick();                       // Select All
        });
        assertEquals(3, editor.jTable1.getSelectedRowCount());
        assertEquals("HR211 Default", name(editor, 0));

        onEdt(() -> editor.jButton2.doClick());                // Save
        String saved = new String(Files.readAllBytes(new File(data, "reports/HR211.registry.xml").toPath()), "ISO-8859-1");
        // Expects the attributes in the order name, source, enabled, with the unticked box saved
        // as "false".
        assertTrue(saved, saved.contains("<StyleSheet name=\"HR211 Wide\" source=\"HR211.xsl\" enabled=\"false\">"));
        assertTrue(saved.trim().endsWith("</Report>"));

        open(editor, "law722", 3);
        assertEquals("HR211 Wide", name(editor, 2));
        assertEquals(Boolean.FALSE, editor.registryModel.getValueAt(2, 4));
        assertEquals("Wide & tall", editor.registryModel.getValueAt(2, 1));

        // The wizard is opened with onEdt, so it is not modal; its title has no spaces around the
        // colon, unlike the editor's.
        onEdt(() -> editor.jMenuItem8.doClick());              // Stylesheet Wizard
        assertTrue(window(Designer.class).getTitle().endsWith("[law722:HR211]"));
        // The About box is modal, so it is opened with later.
        later(() -> editor.menuHelpAbout.doClick());
        window(RegEditor_AboutBox.class).dispose();
    }

    @Test
    public void appletLogsInAndOpensARegistryAsThatUser() throws Exception {
        XSLRegistryLauncher applet = new XSLRegistryLauncher();
        onEdt(() -> new AppletHost(applet, new URL("http://127.0.0.1:" + port + "/lawson/ReportBrowser/"),
            new String[] { "serverPort=" + port, "lawsonServer=xtra.exe", "lawsonStartScript=/cgi-lawson/startlanguage",
                "loginScriptName=/cgi-lawson/login" }).show("XSLRegistryLauncher"));
        // The first button in the applet opens the modal login dialog.
        later(() -> components(applet.getContentPane(), JButton.class, new ArrayList<>()).get(0).doClick());
        AuthenticateDialog login = window(AuthenticateDialog.class);
        onEdt(() -> {
            // The login dialog uses AWT fields: the first one found takes the user, the second the
            // password.
            List<TextField> fields = components(login, TextField.class, new ArrayList<>());
            fields.get(0).setText("jsmith");
            fields.get(1).setText("secret");
            for (Button b : components(login, Button.class, new ArrayList<>()))
                if (b.getLabel().equals("OK")) b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "OK"));
        });
        RegEditor editor = window(RegEditor.class);
        // The user who logged in, not the "256" of the standalone editor, is expected.
        assertEquals("jsmith", UserInfo.getUserId());
        open(editor, "law722", 2);
        assertEquals("HR211 Default", name(editor, 0));
        assertTrue(editor.getTitle(), editor.getTitle().endsWith("[law722 - HR211]"));
        open(editor, "LAWAPP", 1);                             // a token of six characters
        assertEquals("AP10.1 Default", name(editor, 0));
    }

    static Designer designer() throws Exception {
        UserInfo.setUserId("256");
        UserInfo.setPassword("password");
        XMLRptReader reader = new XMLRptReader(new URL("http://127.0.0.1:" + port + "/cgi-lawson/xtra.exe"));
        Designer[] d = new Designer[1];
        onEdt(() -> { d[0] = new Designer("law722", "HR211", reader); d[0].setVisible(true); });
        return d[0];
    }

    @Test
    public void wizardKeepsEachGroupsOwnSettings() throws Exception {
        Designer d = designer();
        int last = d.grpNameCmb.getItemCount() - 1;
        // Needs at least two groups, or the switch would stay on group 0.
        assertTrue(last > 0);
        onEdt(() -> {
            d.grpColorBackgroundFld.setText("#FF0000");
            d.grpNameCmb.setSelectedIndex(last);
        });
        assertEquals("#CCCCCC", d.grpColorBackgroundFld.getText());
        onEdt(() -> d.grpNameCmb.setSelectedIndex(0));
        assertEquals("#FF0000", d.grpColorBackgroundFld.getText());
        XSLGrpElmProperties first = (XSLGrpElmProperties)d.XSLGrpElmList.elementAt(0);
        assertEquals("Company", first.sourceModel.elementAt(0));
        assertTrue(first != d.XSLGrpElmList.elementAt(last));
    }

    @Test
    public void wizardPicksColoursAndElementsAndShowsAndSavesWellFormedStylesheets() throws Exception {
        Designer d = designer();
        later(() -> d.rptColorBackgroundBtn.doClick());
        ColorChooser colours = window(ColorChooser.class);
        onEdt(() -> {
            // Colour (10, 255, 0) in hex is 0A, FF, 00, hence the "#0AFF00" polled for below.
            colours.jColorChooser1.setColor(new Color(10, 255, 0));
            colours.button1.doClick();                         // Apply Preview
        });
        // The field is polled rather than read at once, in case the colour is applied after the
        // click returns.
        until(() -> d.rptColorBackgroundFld.getText().equals("#0AFF00"));

        later(() -> d.grpRowsBtn.doClick());                   // Elements...
        XSLElementSelection selection = window(XSLElementSelection.class);
        onEdt(() -> {
            // Moves the source element at index 1 to the selected list; it must then be the first
            // selected element of group 0 and leave one source element.
            selection.elementList.source.setSelectedIndex(1);
            selection.elementList.addOne.doClick();
            selection.elementList.ok.doClick();
        });
        XSLGrpElmProperties first = (XSLGrpElmProperties)d.XSLGrpElmList.elementAt(0);
        assertEquals("Company Name", first.selectedModel.elementAt(0));
        assertEquals(1, first.sourceModel.size());

        // Runs for XSL types 0 and 1; both must give the same checks.
        for (int type = 0; type < 2; type++) {
            int t = type;
            onEdt(() -> d.rptXSLTypeCmb.setSelectedIndex(t));
            later(() -> d.jMenuItem1.doClick());               // View > XSL Stylesheet Source
            XSLSourceViewer viewer = window(XSLSourceViewer.class);
            // The text is read before button2 is pressed on the viewer.
            String xsl = viewer.jTextArea1.getText();
            onEdt(() -> viewer.button2.doClick());
            // Parsing throws SAXException unless the stylesheet is well-formed XML.
            DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xsl.getBytes("ISO-8859-1")));
            assertTrue(xsl.contains("<xsl:template match=\"R1tn1PayLine\">"));
            assertTrue(xsl.contains("style=\"font-size:14pt; font-weight:400"));
            // Font sizes must be in the style attribute, never a font-size attribute.
            assertFalse(xsl.contains("font-size="));
            assertTrue(xsl.contains("BGCOLOR=\"#0AFF00\""));
        }

        // Save as Stylesheet prints the stylesheet to System.out, so output is captured here and
        // the original stream is restored in finally, even if the click throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            onEdt(() -> d.jMenuItem3.doClick());               // Save as Stylesheet...
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("<xsl:template match=\"R1tn1Company\">"));

        later(() -> d.menuHelpAbout.doClick());
        window(Designer_AboutBox.class).dispose();
        onEdt(() -> d.menuFileExit.doClick());
        // Exit must only dispose the designer, since the test goes on running after it.
        assertFalse(d.isDisplayable());
    }

    @Test
    public void reportDesktopWithNoJobsStillHasItsMenus() throws Exception {
        // A separate server on a port the OS picks answers the job list with an empty JobList; the
        // desktop must still build and get its title.
        HttpServer noJobs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        noJobs.createContext("/cgi-lawson/xjlist", ex -> {
            byte[] b = "<?xml version=\"1.0\"?>\n<JobList>\n</JobList>\n".getBytes("ISO-8859-1");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        noJobs.start();
        GlobalInfo info = new GlobalInfo();
        // The host name carries the port, while the GlobalInfo port takes rmiPort.
        info.setServerHostName("127.0.0.1:" + noJobs.getAddress().getPort());
        info.setPort(rmiPort);
        try {
            onEdt(() -> new Desktop(null, info).setVisible(true));
            assertEquals("lawson.insight - SEA Reports Desktop", window(Desktop.class).getTitle());
        } finally {
            noJobs.stop(0);
        }
    }

    static Viewer viewer(Desktop desktop, String title) {
        // Returns the first visible Viewer frame whose title starts with the text, or null, so
        // until can poll for it.
        for (JInternalFrame f : desktop.desktopPane.getAllFrames())
            if (f instanceof Viewer && f.isVisible() && f.getTitle().startsWith(title)) return (Viewer)f;
        return null;
    }

    @Test
    public void reportBrowserShowsItsViewerInTheReportDesktopAndOpensReports() throws Exception {
        onEdt(() -> new ReportViewer(null, null));             // as ReportViewer.main starts it
        Desktop desktop = window(Desktop.class);
        assertTrue(viewer(desktop, " - SEA Report Viewer") != null);
        // Disposed so that the next window(Desktop.class) finds the browser's desktop rather than
        // this one.
        onEdt(() -> desktop.dispose());

        ReportBrowserLauncher applet = new ReportBrowserLauncher();
        onEdt(() -> new AppletHost(applet, new URL("http://127.0.0.1:" + port + "/lawson/ReportBrowser/"),
            new String[] { "serverPort=" + rmiPort, "lawsonServer=Lawson-DBLanguage" }).show("ReportBrowserLauncher"));
        XMLRptReader.htmlBuffer = null;                        // a failed request would leave the last reply there
        onEdt(() -> components(applet.getContentPane(), JButton.class, new ArrayList<>()).get(0).doClick());
        Desktop browser = window(Desktop.class);
        assertTrue(viewer(browser, " - SEA Report Viewer") != null);
        // Expanding row 1 makes row 2 its first child, the document of job J1. Opening it shows a
        // modal message, so this runs through later.
        later(() -> {                                          // Jobs tree: J1's document, Open Document
            browser.jTree1.expandRow(1);
            browser.jTree1.setSelectionRow(2);
            browser.openMenuPopupItem_actionPerformed(null);
        });
        JOptionPane message = components(window(javax.swing.JDialog.class).getContentPane(), JOptionPane.class, new ArrayList<>()).get(0);
        // Setting the option pane's value closes the dialog that shows it, standing in for a click
        // on OK.
        onEdt(() -> message.setValue(JOptionPane.OK_OPTION));
        until(() -> viewer(browser, "HR211 - SEA Report Viewer[law722: HR211]") != null);
    }
}
