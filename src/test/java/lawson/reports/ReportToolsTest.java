package lawson.reports;

import static lawson.reports.DesktopTest.edt;
import static lawson.reports.DesktopTest.shown;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JButton;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;
import standin.AppletHost;
import standin.StandInServer;

/** The registry editor, the stylesheet designer and the report browser against the stand-in server. */
public class ReportToolsTest
{
    static int httpPort, rmiPort;
    static File data, settings;

    @BeforeClass
    public static void start() throws Exception
    {
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
            httpPort = a.getLocalPort();
            rmiPort = b.getLocalPort();
        }
        // the registry editor writes registries: the server works on a copy of the data
        Path copy = Files.createTempDirectory("reports");
        for (Path p : (Iterable<Path>)Files.walk(new File("stubs/data").toPath())::iterator)
            if (!Files.isDirectory(p))
                Files.copy(p, Files.createDirectories(copy.resolve(new File("stubs/data").toPath().relativize(p)).getParent())
                               .resolve(p.getFileName()));
        data = copy.toFile();
        StandInServer.start(httpPort, rmiPort, data);
        settings = new File(data, "XMLTransaction.properties");
        Files.write(settings.toPath(), new String(Files.readAllBytes(new File("stubs/reports-home/D:/xml/atg/XMLTransaction.properties").toPath()))
                                           .replace("8123", "" + httpPort).getBytes());
        DesktopTest.answerDialogs();
    }

    static <T extends Window> T window(Class<T> type)
    {
        T last = null;
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                last = type.cast(w);
        return last;
    }

    static RegEditor openRegistry(RegEditor editor) throws Exception
    {
        DesktopTest.productLine = "law722";
        edt(() -> editor.OpenStylesheetRegistry_actionPerformed(null));
        return editor;
    }

    @Test
    public void registryEditorEditsAndSavesTheRegistry() throws Exception
    {
        XSLRegEditor.properties = settings.getPath();
        edt(() -> XSLRegEditor.main(new String[0]));
        RegEditor editor = openRegistry(window(RegEditor.class));
        assertEquals("Lawson Insight II - XSL Stylesheet Registry Editor [law722 - HR211]", editor.getTitle());
        assertEquals(2, editor.jTable1.getRowCount());
        edt(() -> {
            editor.jTable1.setRowSelectionInterval(1, 1);
            editor.deleteEntry_actionPerformed(null);
            editor.addEntry_actionPerformed(null);
            editor.registryModel.setValueAt("HR211 Totals", 1, 0);
            editor.registryModel.setValueAt("HR211.xsl", 1, 2);
            editor.jTable1.setRowSelectionInterval(1, 1);
            editor.copyEntry_actionPerformed(null);
            editor.jTable1.setRowSelectionInterval(0, 0);
            editor.pasteEntry_actionPerformed(null);
            editor.jTable1.setRowSelectionInterval(0, 0);
            editor.insertEntry_actionPerformed(null);
            editor.selectAll_actionPerformed(null);
            editor.jTable1.setRowSelectionInterval(0, 0);
            editor.cutEntry_actionPerformed(null);
            editor.SaveStylesheetRegistry_actionPerformed(null);
            editor.StyleSheets.removeAllElements();
        });
        openRegistry(editor);
        assertEquals(3, editor.jTable1.getRowCount());
        assertEquals("HR211 Totals", editor.jTable1.getValueAt(0, 0));
        assertEquals("HR211 Default", editor.jTable1.getValueAt(1, 0));
        assertEquals("HR211 Totals", editor.jTable1.getValueAt(2, 0));
        edt(() -> {
            editor.StylesheetWizard_actionPerformed(null);
            editor.helpAbout_actionPerformed(null);
        });
        assertEquals("Lawson Insight II - Report XSL Stylesheet Wizard [law722:HR211]", window(Designer.class).getTitle());
        assertTrue(shown.toString().contains("About XSL Stylesheet Registry Editor"));
        edt(() -> {
            window(Designer.class).dispose();
            editor.dispose();
        });
    }

    @Test
    public void registryLauncherLogsInAndOpensTheEditor() throws Exception
    {
        XSLRegistryLauncher launcher = new XSLRegistryLauncher();
        URL page = url("/lawson/ReportBrowser/");
        edt(() -> new AppletHost(launcher, page, new String[] { "serverPort=" + httpPort,
            "lawsonServer=xtra.exe", "lawsonStartScript=/cgi-lawson/startlanguage", "loginScriptName=/cgi-lawson/login" })
            .show("XSLRegistryLauncher"));
        edt(() -> DesktopTest.find(launcher, JButton.class).doClick());
        RegEditor editor = openRegistry(window(RegEditor.class));
        assertEquals(2, editor.jTable1.getRowCount());
        assertTrue(shown.toString().contains("Lawson Insight II - XSL StyleSheet Registry Login"));
        edt(() -> editor.dispose());
    }

    static URL url(String path) throws Exception
    {
        return new URL("http://127.0.0.1:" + httpPort + path);
    }

    @Test
    public void designerGroupsColoursElementsAndStylesheets() throws Exception
    {
        XMLRptReader reader = new XMLRptReader(url("/cgi-lawson/xtra.exe"));
        lawson.jed.UserInfo.setUserId("256");
        lawson.jed.UserInfo.setPassword("password");
        Designer[] d = new Designer[1];
        edt(() -> {
            d[0] = new Designer("law722", "HR211", reader);
            d[0].setVisible(true);
        });
        Designer designer = d[0];
        edt(() -> {
            designer.grpColorTextFld.setText("blue");
            designer.grpNameCmb.setSelectedIndex(4);
            designer.GroupColorText_actionPerformed(null);
            designer.XSLGrpElmSelection();
            designer.grpNameCmb.setSelectedIndex(0);
        });
        assertEquals("blue", designer.grpColorTextFld.getText());
        XSLGrpElmProperties totals = (XSLGrpElmProperties)designer.XSLGrpElmList.elementAt(4);
        assertEquals("#FF0000", totals.colorText);
        assertEquals(2, totals.selectedModel.size());
        assertEquals(2, ((XSLGrpElmProperties)designer.XSLGrpElmList.elementAt(0)).sourceModel.size());
        for (String xsl : new String[] { designer.createStandardXSL(), designer.createTabularXSL() }) {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xsl)));
            assertTrue(xsl.contains("<xsl:template match=\"R1tn1TotalForP\">"));
        }
        edt(() -> {
            designer.jMenuItem1.doClick();
            designer.helpAbout_actionPerformed(null);
            designer.dispose();
        });
        assertTrue(shown.toString().contains("XSL Stylesheet Source View"));
    }

    @Test
    public void reportBrowserShowsItsViewerInTheDesktop() throws Exception
    {
        File browser = new File(data, "browser.properties");
        Files.write(browser.toPath(), new String(Files.readAllBytes(new File("stubs/browser-home/D:/xml/atg/XMLTransaction.properties").toPath()))
                                          .replace("8123", "" + httpPort).replace("1099", "" + rmiPort).getBytes());
        ReportViewer.properties = browser.getPath();
        edt(() -> ReportViewer.main(new String[0]));
        Desktop desktop = window(Desktop.class);
        assertTrue(desktop.desktopPane.getAllFrames()[0] instanceof Viewer);
        assertTrue(desktop.desktopPane.getAllFrames()[0].isShowing());
        assertNotNull(DesktopTest.path(desktop.jTree1, "J1", "HR211.prt"));
        edt(() -> desktop.dispose());
    }
}
