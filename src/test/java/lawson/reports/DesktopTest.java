/*
 * Drives the report Desktop and its Viewer windows in one JVM against StandInServer. Action
 * handlers run on the Swing event thread through edt, and results are read straight from trees,
 * tabs and labels. @BeforeClass builds one Desktop from a GlobalInfo and starts a daemon thread
 * that answers every modal dialog, so handlers that block on a dialog can return. Each dialog's
 * title and text are logged in shown for the asserts. Tests share the static desktop and set
 * chooseFile or productLine before the action that shows a chooser or lookup. Tree nodes are found
 * by label prefix with path, and mouse handlers get synthetic presses from click.
 */
package lawson.reports;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jclass.chart.SimpleChart;
import lawson.beans.AuthenticateDialog;
import lawson.beans.GlobalInfo;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.StandInServer;

/** The report desktop and its viewers against the stand-in server. */
public class DesktopTest
{
    /**
     * Built once and shared by every test, so viewers opened by one test stay open for the
     * following ones.
     */
    static Desktop desktop;
    /** Title and text of each modal dialog shown; the file the next file chooser picks. */
    static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());
    static File chooseFile;

    @BeforeClass
    public static void start() throws Exception
    {
        int httpPort, rmiPort;
        // Both sockets are open at once, which keeps the two ports distinct. Closing them frees
        // the ports before StandInServer binds them.
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
            httpPort = a.getLocalPort();
            rmiPort = b.getLocalPort();
        }
        StandInServer.start(httpPort, rmiPort, new File("stubs/data"));
        // as Desktop.main builds it, on this machine's ports
        GlobalInfo info = new GlobalInfo();
        // The host name carries the HTTP port after a colon, while setPort takes the RMI port.
        info.setLawsonServerName("Lawson-DBLanguage");
        info.setLawsonStartScript("/cgi-lawson/startlanguage");
        info.setLoginScriptName("/cgi-lawson/login");
        info.setUserId("256");
        info.setPort(rmiPort);
        info.setPasswd("password");
        info.setServerHostName("127.0.0.1:" + httpPort);
        // The Desktop is built and shown on the event thread, as Swing requires, and the call
        // waits until it is visible.
        SwingUtilities.invokeAndWait(() -> {
            desktop = new Desktop(null, info);
            desktop.setVisible(true);
        });
        answerDialogs();
    }

    /**
     * The only answering thread, null until answerDialogs first runs.
     */
    static Thread answerer;
    /** The product line that the next token lookup picks. */
    static String productLine = "law722";

    /** Answers, as a user would, every modal dialog that the programs show. */
    static synchronized void answerDialogs()
    {
        // The synchronized method and this null check together start at most one answerer, however
        // often it is called.
        if (answerer != null)
            return;
        answerer = new Thread(() -> {
            while (true) {
                // Every 100 ms, scans all windows for showing modal dialogs and queues an answer
                // for each on the event thread. A dialog still open at the next scan is queued
                // again, and answer then returns at once if it has already closed.
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing() && ((Dialog)w).isModal())
                        SwingUtilities.invokeLater(() -> answer((Dialog)w));
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, the endless loop does not keep the JVM alive after the tests.
        answerer.setDaemon(true);
        answerer.start();
    }

    /**
     * Answers a modal dialog: OK or Yes, the chosen file, the login 256, the product line to look
     * up, red as a colour, all elements of a group; any other dialog is closed.
     */
    static void answer(Dialog d)
    {
        // A dialog can close between the scan and this call. It is then neither logged nor
        // answered.
        if (!d.isShowing())
            return;
        // Logged before it is answered, so the text is what a user would have read.
        shown.add(d.getTitle() + ": " + text(d));
        JOptionPane pane = find(d, JOptionPane.class);
        JFileChooser chooser = find(d, JFileChooser.class);
        XSLElementList elements = find(d, XSLElementList.class);
        // The first match wins, in the order written. YES_OPTION has the same value, 0, as
        // OK_OPTION, so it answers both yes/no and OK panes.
        if (pane != null)
            pane.setValue(JOptionPane.YES_OPTION);
        else if (chooser != null) {
            // approveSelection closes the chooser with this file. A test therefore sets chooseFile
            // before the action that opens the chooser.
            chooser.setSelectedFile(chooseFile);
            chooser.approveSelection();
        } else if (d instanceof AuthenticateDialog) {
            ((AuthenticateDialog)d).setUser("256");
            ((AuthenticateDialog)d).setPassword("password");
            ((AuthenticateDialog)d).actionPerformed(new ActionEvent(d, ActionEvent.ACTION_PERFORMED, "OK"));
        } else if (d instanceof TokenLookup) {
            ((TokenLookup)d).productLineCmb.setSelectedItem(productLine);
            ((TokenLookup)d).button1.doClick();
        } else if (d instanceof ColorChooser) {
            ((ColorChooser)d).jColorChooser1.setColor(java.awt.Color.red);
            ((ColorChooser)d).button1.doClick();
        } else if (elements != null) {
            // Moves every element to the chosen side before confirming.
            elements.addAll.doClick();
            elements.ok.doClick();
        } else
            d.dispose();
    }

    /**
     * Collects the text of text components, labels and option-pane messages, depth first, each
     * followed by a space. Other components only add their children's text.
     */
    static String text(Container c)
    {
        StringBuilder s = new StringBuilder();
        for (Component k : c.getComponents()) {
            if (k instanceof JTextComponent)
                s.append(((JTextComponent)k).getText()).append(' ');
            else if (k instanceof JLabel)
                s.append(((JLabel)k).getText()).append(' ');
            else if (k instanceof JOptionPane)
                s.append(((JOptionPane)k).getMessage()).append(' ');
            if (k instanceof Container)
                s.append(text((Container)k));
        }
        return s.toString();
    }

    /**
     * Depth-first search that returns the first descendant of the type, or null. The container
     * itself is not tested.
     */
    static <T> T find(Container c, Class<T> type)
    {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                return type.cast(k);
            T t = k instanceof Container ? find((Container)k, type) : null;
            if (t != null)
                return t;
        }
        return null;
    }

    /**
     * Runs r on the event thread and waits. A failed assert inside r comes back wrapped in
     * InvocationTargetException, which fails the test.
     */
    static void edt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /** The path of the tree node whose labels are given, below the root. */
    static TreePath path(JTree tree, String... labels)
    {
        // Starts at the root and, for each label, takes a child whose text starts with it. If
        // several children match, the last one wins because the loop keeps overwriting next.
        TreeNode node = (TreeNode)tree.getModel().getRoot();
        TreePath path = new TreePath(node);
        for (String label : labels) {
            TreeNode next = null;
            for (int i = 0; i < node.getChildCount(); i++)
                if (node.getChildAt(i).toString().startsWith(label))
                    next = node.getChildAt(i);
            // A missing label fails with an AssertionError naming it.
            // reportsTreeDoubleClickOpensTheTokensReport catches this to retry while the tree
            // loads.
            assertNotNull(label, next);
            path = path.pathByAddingChild(node = next);
        }
        return path;
    }

    /** A press or double click of the right or left button on a tree row, as a user gives it. */
    static MouseEvent click(JTree tree, TreePath path, int modifiers, int count)
    {
        // The parent is expanded so the row is laid out and getPathBounds returns its bounds.
        tree.expandPath(path.getParentPath());
        Rectangle r = tree.getPathBounds(path);
        // The press lands 5 px inside the row's top-left corner. The modifiers pick the button,
        // and count 2 stands for a double click.
        return new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, modifiers, r.x + 5, r.y + 5, count, false);
    }

    static Viewer selectedViewer()
    {
        // Casts the selected internal frame, so it is only called right after a viewer has opened
        // and taken the selection.
        return (Viewer)desktop.desktopPane.getSelectedFrame();
    }

    /** Opens J1's document with the Jobs tree's popup item Open Document. */
    static Viewer openReport() throws Exception
    {
        edt(() -> {
            // Selects J1's HR211.prt in the Jobs tree, then runs the popup handler as if its menu
            // item had been chosen.
            desktop.jTree1.setSelectionPath(path(desktop.jTree1, "J1", "HR211.prt"));
            desktop.openMenuPopupItem_actionPerformed(null);
        });
        return selectedViewer();
    }

    @Test
    public void jobAndReportTreesFill() throws Exception
    {
        assertNotNull(path(desktop.jTree1, "J1", "HR211.prt"));
        assertNotNull(path(desktop.jTree1, "J2"));
        JTree reports = desktop.tp.getLawsonTree();
        // The reports tree fills once row 0 expands, so the root's child count is polled for up to
        // 10 s (100 × 100 ms).
        edt(() -> reports.expandRow(0));
        for (int i = 0; i < 100 && reports.getModel().getChildCount(reports.getModel().getRoot()) == 0; i++)
            Thread.sleep(100);
        assertNotNull(path(reports, "LAWAPP"));
    }

    @Test
    public void openDocumentOpensViewer() throws Exception
    {
        Viewer v = openReport();
        assertEquals("HR211 - SEA Report Viewer[law722: HR211]", v.getTitle());
        // The opening message is a modal dialog that the answerer closes, so only the log shows
        // it.
        assertTrue(shown.toString().contains("Opening Document:J1(HR211.prt)"));
        // Group nodes are labelled with their tag and key, such as R1tn1Employee(1001).
        assertNotNull(path(v.jTree1, "R1tn1Company(100)", "R1tn1Department(10)", "R1tn1Employee(1001)"));
    }

    @Test
    public void everyViewOpensAsTabAndAsFrame() throws Exception
    {
        Viewer v = openReport();
        // Counted first, since earlier tests may have left frames open.
        int frames = desktop.desktopPane.getAllFrames().length;
        String[][] views = { { "Document Text Views", "Basic Report Document" }, { "Document Text Views", "HTML Report Document" },
                             { "Document Text Views", "XML Source" }, { "XSL Stylesheet Views", "HR211 Default" },
                             { "XSL Stylesheet Views", "HR211 Archive" }, { "Graph and Chart Views", "Bar Chart" },
                             { "Graph and Chart Views", "Graph" } };
        // Each view opens twice, first as a tab and then as an internal frame. The asserts expect
        // one tab and one list entry per view, and one new frame per view.
        for (String[] view : views)
            for (boolean frame : new boolean[] { false, true })
                edt(() -> {
                    v.jTree4.setSelectionPath(path(v.jTree4, view));
                    v.openViewPopupItem_actionPerformed(null, frame);
                });
        assertEquals(views.length, v.jTabbedPane2.getTabCount());
        assertEquals(views.length, v.reportViewList.views.size());
        assertEquals(frames + views.length, desktop.desktopPane.getAllFrames().length);
        // Tab indices follow the order the views were opened: 0 is the basic text, 1 the HTML, 2
        // the XML source, 5 the bar chart and 6 the graph.
        assertTrue(text((Container)v.jTabbedPane2.getComponentAt(0)).contains("1001  Ann Smith"));
        assertTrue(text((Container)v.jTabbedPane2.getComponentAt(1)).contains("Employee Pay List"));
        assertTrue(text((Container)v.jTabbedPane2.getComponentAt(2)).contains("<R1tn1Company level=\"0\""));
        assertTrue(((XSLView)v.reportViewList.views.elementAt(3)).source.contains("Lawson Demo Company"));
        // The bar chart has one data series and the graph two.
        assertEquals(1, ((SimpleChart)v.jTabbedPane2.getComponentAt(5)).getDataView(0).getNumSeries());
        assertEquals(2, ((SimpleChart)v.jTabbedPane2.getComponentAt(6)).getDataView(0).getNumSeries());
        JInternalFrame top = desktop.desktopPane.getSelectedFrame();
        // The frame opened last, Graph, is the selected one on top.
        assertEquals("Graph", top.getTitle());
    }

    @Test
    public void closeViewKeepsViewsInStepWithTabs() throws Exception
    {
        Viewer v = openReport();
        edt(() -> {
            // Opens XML Source as a tab, Basic Report Document as a frame and XML Source again as
            // a tab, then closes the tab at index 0.
            for (String name : new String[] { "XML Source", "Basic Report Document", "XML Source" }) {
                v.jTree4.setSelectionPath(path(v.jTree4, "Document Text Views", name));
                v.openViewPopupItem_actionPerformed(null, name.startsWith("Basic"));
            }
            v.jTabbedPane2.setSelectedIndex(0);
            v.closeReportView();
        });
        assertEquals(1, v.jTabbedPane2.getTabCount());
        assertEquals(1, v.reportViewList.views.size());
        // The remaining list entry must be the same component as the one in the remaining tab, so
        // the close removed matching entries from both.
        assertSame(v.reportViewList.views.elementAt(0), find((Container)v.jTabbedPane2.getComponentAt(0), JTextComponent.class));
        edt(() -> v.closeAllReportViews());
        assertEquals(0, v.jTabbedPane2.getTabCount());
    }

    /** A report of one group with a short name and no totals: its text and chart views, print and Close. */
    @Test
    public void aReportWithAShortGroupShowsItsViewsAndItsCloseClosesOnlyItsViewer() throws Exception
    {
        chooseFile = File.createTempFile("short", ".xml");
        // A report whose only group is a Sum at level 0, holding a Count element and one content
        // line.
        Files.write(chooseFile.toPath(), ("<Report productline=\"LAWAPP\" token=\"AP10.1\" file=\"/rpts/256/J2/SHORT.prt\">"
            + "<Title>Short</Title><Sum level=\"0\" gid=\"0\"><Sum_Elements><Count>2</Count></Sum_Elements>"
            + "<Content><Line>  Vendors: 2</Line></Content></Sum></Report>").getBytes());
        // The Open Document menu handler shows a chooser, and the answerer picks chooseFile.
        edt(() -> desktop.jMenuItem13_actionPerformed(null));
        // The file is deleted once read. The viewer's text view below still shows its line.
        chooseFile.delete();
        Viewer v = selectedViewer();
        for (String[] view : new String[][] { { "Document Text Views", "Basic Report Document" }, { "Graph and Chart Views", "Bar Chart" } })
            edt(() -> {
                v.jTree4.setSelectionPath(path(v.jTree4, view));
                v.openViewPopupItem_actionPerformed(null, false);
            });
        assertEquals(2, v.jTabbedPane2.getTabCount());
        assertTrue(text((Container)v.jTabbedPane2.getComponentAt(0)).contains("Vendors: 2"));
        // Printing with no stylesheet view selected shows a message, which is answered and logged.
        edt(() -> v.printView());
        assertTrue(shown.toString().contains("Please select an XSL Stylesheet View"));
        // The viewer's Exit disposes only that viewer and leaves the desktop displayable.
        edt(() -> v.fileExit_actionPerformed(null));
        assertFalse(v.isDisplayable());
        assertTrue(desktop.isDisplayable());
    }

    @Test
    public void printerSetupAndPrintOfAStylesheetView() throws Exception
    {
        Viewer v = openReport();
        edt(() -> {
            v.jTree4.setSelectionPath(path(v.jTree4, "XSL Stylesheet Views", "HR211 Default"));
            v.openViewPopupItem_actionPerformed(null, false);
            v.printerSetup();
            v.printView();
        });
        // After printerSetup and printView, the stylesheet view's renderer is expected to hold a
        // page format.
        assertNotNull(((XSLView)v.reportViewList.views.elementAt(0)).renderer.getPageFormat());
    }

    @Test
    public void dtdShowsTheReportSchema() throws Exception
    {
        Viewer v = openReport();
        // ViewDTDSchema shows an XSLSourceViewer window, which is found below among the showing
        // windows, read and disposed.
        edt(() -> v.ViewDTDSchema());
        String dtd = null;
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof XSLSourceViewer) {
                assertEquals("Schema(DTD) Source View - HR211", ((XSLSourceViewer)w).getTitle());
                dtd = text((XSLSourceViewer)w);
                w.dispose();
            }
        // This DTD has no space after the comma in the content model, unlike the CreateSchema
        // output.
        assertTrue(dtd, dtd.contains("<!ELEMENT R1tn1Employee_Elements (EmpNbr,EmpName)>"));
    }

    /** Right-clicks a node of the viewer's document tree and picks an item of its popup. */
    static void popupItem(Viewer v, TreePath node, String label) throws Exception
    {
        edt(() -> {
            // Calls each mouse listener directly with a right-button press, as the tree would on a
            // real click.
            MouseEvent press = click(v.jTree1, node, InputEvent.BUTTON3_MASK, 1);
            for (java.awt.event.MouseListener l : v.jTree1.getMouseListeners())
                l.mousePressed(press);
        });
        JPopupMenu popup = null;
        // The popup may sit in its own window, so every showing window is searched, and the last
        // one found is used.
        for (Window w : Window.getWindows())
            if (w.isShowing() && find(w, JPopupMenu.class) != null && find(w, JPopupMenu.class).isShowing())
                popup = find(w, JPopupMenu.class);
        assertNotNull(popup);
        // Items are matched by their exact label and clicked on the event thread.
        for (MenuElement item : popup.getSubElements())
            if (((JMenuItem)item).getText().equals(label))
                edt(() -> ((JMenuItem)item).doClick());
    }

    @Test
    public void documentTreePopupSelectsAndHidesAGroupWithItsContent() throws Exception
    {
        Viewer v = openReport();
        edt(() -> {
            v.jTree4.setSelectionPath(path(v.jTree4, "Document Text Views", "Basic Report Document"));
            v.openViewPopupItem_actionPerformed(null, false);
        });
        TreePath department = path(v.jTree1, "R1tn1Company(100)", "R1tn1Department(10)");
        popupItem(v, department, "Select Content Tree");
        assertTrue(v.basicView.getSelectedText().startsWith("  Department  10  Accounting\n    1001  Ann Smith\n"));
        assertTrue(v.basicView.getSelectedText().endsWith("OVT       150.00\n"));
        popupItem(v, department, "Hide Content Tree");
        boolean[] enabled = new boolean[8];
        // In document order, the first eight groups are the company, department 10, its employees
        // and pay lines (entries 2 to 6), then department 20. Hiding department 10 disables
        // entries 1 to 6 only.
        for (int i = 0; i < enabled.length; i++)
            enabled[i] = ((RptGroup)v.report.rptGroups.elementAt(i)).fEnable;
        assertArrayEquals(new boolean[] { true, false, false, false, false, false, false, true }, enabled);
        assertFalse(v.basicView.getText().contains("Ann Smith"));
        assertTrue(v.basicView.getText().contains("Department  20  Sales"));
        TreePath sales = path(v.jTree1, "R1tn1Company(100)", "R1tn1Department(20)");
        popupItem(v, sales, "Position To");
        // Position To moves the caret to the start of department 20's line.
        assertEquals(v.basicView.getText().indexOf("  Department  20"), v.basicView.getCaretPosition());
        popupItem(v, sales, "Select Content");
        // Select Content selects only the group's own line, while Select Content Tree also took
        // its descendants.
        assertEquals("  Department  20  Sales\n", v.basicView.getSelectedText());
    }

    @Test
    public void localDocumentViewOpenAndDelete() throws Exception
    {
        // The Jobs tree's J2 node is expected to list this absolute local folder, so the .prt and
        // its .xml are placed there.
        File dir = new File("/documents/J2");
        dir.mkdirs();
        File prt = new File(dir, "AP10.prt");
        Files.write(prt.toPath(), "   501  Acme Supply  1200\n".getBytes());
        Files.copy(new File("stubs/data/reports/AP10.xml").toPath(), new File(dir, "AP10.xml").toPath(),
                   java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        TreePath doc = path(desktop.jTree1, "J2", "AP10.prt");
        edt(() -> {
            desktop.jTree1.setSelectionPath(doc);
            // View shows the text file in a modal dialog, so the file's line is found in the log.
            desktop.viewMenuPopupItem_actionPerformed(null);
        });
        assertTrue(shown.toString().contains("501  Acme Supply  1200"));
        // A left-button double click on the document opens a viewer titled with the token of the
        // copied AP10.xml.
        edt(() -> desktop.openMyDocumentWorkbook(click(desktop.jTree1, doc, InputEvent.BUTTON1_MASK, 2)));
        assertEquals("AP10.1 - SEA Report Viewer[LAWAPP: AP10.1]", selectedViewer().getTitle());
        edt(() -> {
            desktop.jTree1.setSelectionPath(doc);
            desktop.deleteMenuPopupItem_actionPerformed(null);
        });
        // Delete removes the .prt from disk and its node from J2.
        assertFalse(prt.exists());
        assertEquals(0, ((TreeNode)path(desktop.jTree1, "J2").getLastPathComponent()).getChildCount());
        // Removes the copied xml and the folder so later runs start with J2 empty.
        new File(dir, "AP10.xml").delete();
        dir.delete();
    }

    @Test
    public void openDocumentFileNewWorkbookAndCloseWorkbook() throws Exception
    {
        chooseFile = File.createTempFile("notes", ".xml");
        // Not a report, so opening it adds no frame and only sets the status label.
        Files.write(chooseFile.toPath(), "Notes, not a report\n".getBytes());
        int frames = desktop.desktopPane.getAllFrames().length;
        edt(() -> desktop.jMenuItem13_actionPerformed(null));
        assertEquals(frames, desktop.desktopPane.getAllFrames().length);
        assertEquals("Document [" + chooseFile.getName() + "] could not be read", desktop.jLabel2.getText());
        chooseFile.delete();
        // An absolute path, so the chooser is handed a full file.
        chooseFile = new File("stubs/data/reports/AP10.xml").getAbsoluteFile();
        edt(() -> desktop.jMenuItem13_actionPerformed(null));
        assertEquals("AP10.1 - SEA Report Viewer[LAWAPP: AP10.1]", selectedViewer().getTitle());
        assertNotNull(path(selectedViewer().jTree1, "R1tn1Vendor(501)"));
        edt(() -> desktop.fileNewFrame_actionPerformed(null));
        Viewer workbook = selectedViewer();
        // A new workbook has an empty product line and token, which leaves those parts of the
        // title blank.
        assertEquals(" - SEA Report Viewer[: ]", workbook.getTitle());
        edt(() -> workbook.StylesheetWizard());   // a workbook has no groups to design
        // A Designer shown for the workbook is checked for its menu bar and closed.
        for (Window w : Window.getWindows())
            if (w instanceof Designer && w.isShowing()) {
                assertNotNull(((Designer)w).getJMenuBar());
                w.dispose();
            }
        // Close Workbook disposes the selected viewer, which is the workbook.
        edt(() -> desktop.jMenuItem37_actionPerformed(null));
        assertFalse(workbook.isDisplayable());
    }

    @Test
    public void reportsTreeDoubleClickOpensTheTokensReport() throws Exception
    {
        JTree reports = desktop.tp.getLawsonTree();
        String[] labels = { "LAWAPP", "AP", "AP10.1" };
        // Loads the tree one level at a time. Each depth is tried up to 100 times, expanding row 0
        // and waiting 100 ms whenever path throws for a node not yet loaded.
        for (int depth = 1; depth <= labels.length; depth++) {
            for (int i = 0; i < 100; i++) {
                try {
                    TreePath p = path(reports, java.util.Arrays.copyOf(labels, depth));
                    if (depth < labels.length)
                        edt(() -> reports.expandPath(p));
                    break;
                } catch (AssertionError notYet) {
                    edt(() -> reports.expandRow(0));
                    Thread.sleep(100);
                }
            }
        }
        TreePath token = path(reports, labels);
        // A left-button double click on the token's node opens its report in a viewer.
        edt(() -> desktop.openTranWorksheet(click(reports, token, InputEvent.BUTTON1_MASK, 2)));
        assertEquals("AP10.1 - SEA Report Viewer[LAWAPP: AP10.1]", selectedViewer().getTitle());
    }

    @Test
    public void lookAndFeelsSwitch() throws Exception
    {
        // Item 7 sets Motif, and item 5 then leaves Motif in place. Item 8 sets the system look
        // and feel, and item 6 sets Metal.
        edt(() -> desktop.jRadioButtonMenuItem7_actionPerformed(null));
        assertEquals("Motif", UIManager.getLookAndFeel().getID());
        edt(() -> desktop.jRadioButtonMenuItem5_actionPerformed(null));
        assertEquals("Motif", UIManager.getLookAndFeel().getID());
        edt(() -> desktop.jRadioButtonMenuItem8_actionPerformed(null));
        // Compared by class name, since the system look and feel differs by platform.
        assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
        edt(() -> desktop.jRadioButtonMenuItem6_actionPerformed(null));
        assertEquals("Metal", UIManager.getLookAndFeel().getID());
    }

    @Test
    public void aboutBoxesAndToolTips() throws Exception
    {
        Viewer v = openReport();
        // shown grows by one entry for each modal dialog. The two About boxes add two entries, and
        // the tool-tip item adds none.
        int before = shown.size();
        edt(() -> {
            desktop.jMenuItem47_actionPerformed(null);
            v.helpAbout_actionPerformed(null);
            // Toggles the shared ToolTipManager off, and the second call below turns it back on,
            // leaving it enabled for later tests.
            desktop.jCheckBoxMenuItem8_actionPerformed(null);
        });
        assertEquals(before + 2, shown.size());
        assertTrue(shown.get(before).startsWith("lawson.insight - About Standard Reports Desktop"));
        assertFalse(ToolTipManager.sharedInstance().isEnabled());
        edt(() -> desktop.jCheckBoxMenuItem8_actionPerformed(null));
        assertTrue(ToolTipManager.sharedInstance().isEnabled());
    }
}
