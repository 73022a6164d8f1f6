/*
 * Shows one report in an internal frame. The constructor loads the report XML from the server for
 * a job, or from a local file. It then builds the Report Views tree (jTree4) and the group
 * Document tree (jTree1), reads report properties, and only then lays out menus and panes in
 * jbInit. Right-clicks on either tree open popups. View actions add a view as a tab in
 * jTabbedPane2, with reportViewList.views kept at the same index, or as a desktop frame; group
 * actions work on character offsets kept in each RptGroup. Each server reply is read from the
 * static XMLRptReader.htmlBuffer right after its request.
 */
package lawson.reports;

import de.ralvaria.ipsi.domutil.XMLWriter;

import horst.HTMLPane;
import horst.HTMLWindow;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import jclass.chart.ChartDataView;
import jclass.chart.ChartDataViewSeries;
import jclass.chart.EventTrigger;
import jclass.chart.SimpleChart;

import lawson.beans.HtmlPanel;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * State shared between methods lives in report, reportViewList, basicView, myNode, docRoot and
 * treeModel; the Swing fields are created here and wired together in jbInit.
 */
public class Viewer extends JInternalFrame
 {
  //Globals
  Desktop dt           = null;
  /**
   * Taken from the desktop only when an HTML view opens; its reply is read from the static
   * WebRptReader.htmlBuffer.
   */
  WebRptReader webRptReader = null;
  /**
   * The desktop's shared reader; every server request in this class goes through it except the
   * HTML report request.
   */
  XMLRptReader xmlRptReader = null;
  /**
   * Filled in the constructor from the reply to the GETPROPERTIES request.
   */
  RptProperties rptProperties = null;
  XSLRegistry  xslRegistry = null;
  /**
   * Parser of the report XML. Its document text is static on XMLReport, so the XML Source view
   * shows whichever text was parsed last.
   */
  XMLReport xmlReport       = null;
  /**
   * The loaded report; MyNode.gid values in the Document tree are indices into report.rptGroups.
   */
  Report       report      = null;
  /**
   * Holds the server's stylesheet and table lists, and views, a Vector whose element i is the view
   * shown in tab i of jTabbedPane2; views opened as frames are not added to it.
   */
  ReportViewList reportViewList = null;
  /**
   * The basic report text view opened last, where the document tree's group actions show.
   */
  JTextArea basicView = null;

  /**
   * The Report Views tree (jTree4): every press goes to mousePressedReportView.
   */
  MouseListener mlReportView = new MouseAdapter()
                               { public void mouseClicked(MouseEvent e)
                                     {  if(e.getClickCount()!=2) return;
                                      }
                                 public void mousePressed(MouseEvent e)
                                     {  mousePressedReportView(e);
                                      }
                               };

  /**
   * Node under the last right-click in the Document tree. The popup listeners read this field when
   * an item is chosen, not when the popup opens, so any later right-click changes their target.
   */
  MyNode       myNode;

  //Tree Objects and models
  DefaultMutableTreeNode root                = new DefaultMutableTreeNode("Product Lines");
  MyCellRenderer         mRenderer;

  // my Views
  DefaultMutableTreeNode bMyViews            = new DefaultMutableTreeNode("myReportViews");
  /**
   * The "Document Text Views" branch, set by addToReportViewTree and moved back to index 0 of the
   * jTree4 root in the constructor.
   */
  DefaultMutableTreeNode myViewsRoot         = null;


  // Document Report Tree
  DefaultMutableTreeNode bObject             = new DefaultMutableTreeNode("Document");
  /**
   * The first group branch that addToReportTree creates; it is assigned only while null, so it
   * must be reset before each build.
   */
  DefaultMutableTreeNode docRoot             = null;
  /**
   * Model of whichever tree buildTree built last; after the constructor it is jTree1's model.
   */
  DefaultTreeModel       treeModel;



  JMenuBar               menuBar1            = new JMenuBar();
  JMenu                  menuFile            = new JMenu();
  JMenuItem              menuFileExit        = new JMenuItem();
  JMenu                  menuHelp            = new JMenu();
  JMenuItem              menuHelpAbout       = new JMenuItem();
  JToolBar               toolBar             = new JToolBar();
  JButton                jButton1            = new JButton();
  JButton                jButton2            = new JButton();
  JButton                jButton3            = new JButton();
  ImageIcon              image1;
  ImageIcon              image2;
  ImageIcon              image3;
  JLabel                 statusBar           = new JLabel();
  BorderLayout           borderLayout1       = new BorderLayout();
  JSplitPane             jSplitPane1         = new JSplitPane();
  /**
   * Left-hand tabs: Document (jTree1), Report Views (jTree4) and Bookmarks (jTree3).
   */
  JTabbedPane            jTabbedPane1        = new JTabbedPane();
  /**
   * Replaced in the constructor by the group Document tree before jbInit puts it into its scroll
   * pane.
   */
  JTree                  jTree1              = new JTree();
  JScrollPane            jScrollPane2        = new JScrollPane();
  /**
   * Right-hand tabs holding the opened views; its tab order must match reportViewList.views.
   */
  JTabbedPane            jTabbedPane2        = new JTabbedPane();
  JMenu                  jMenu1              = new JMenu();
  JMenuItem              jMenuItem2          = new JMenuItem();
  JMenuItem              jMenuItem3          = new JMenuItem();
  JMenuItem              jMenuItem4          = new JMenuItem();
  JMenuItem              jMenuItem5          = new JMenuItem();
  JMenuItem              jMenuItem6          = new JMenuItem();
  JMenu                  jMenu2              = new JMenu();
  JMenu                  jMenu3              = new JMenu();
  JMenuItem              jMenuItem9          = new JMenuItem();
  JMenu                  jMenu5              = new JMenu();
  JMenuItem              jMenuItem10         = new JMenuItem();
  JMenuItem              jMenuItem13         = new JMenuItem();
  JMenuItem              jMenuItem14         = new JMenuItem();
  JMenuItem              jMenuItem15         = new JMenuItem();
  JMenuItem              jMenuItem16         = new JMenuItem();
  JMenuItem              jMenuItem17         = new JMenuItem();
  JMenu                  jMenu7              = new JMenu();
  JCheckBoxMenuItem      jCheckBoxMenuItem3  = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem4  = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem5  = new JCheckBoxMenuItem();
  JMenu                  jMenu8              = new JMenu();
  JCheckBoxMenuItem      jCheckBoxMenuItem1  = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem2  = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem6  = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem7  = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem8  = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem9  = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem10 = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem11 = new JCheckBoxMenuItem();
  JMenu                  jMenu9              = new JMenu();
  JCheckBoxMenuItem      jCheckBoxMenuItem12 = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem13 = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem14 = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem15 = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem16 = new JCheckBoxMenuItem();
  JCheckBoxMenuItem      jCheckBoxMenuItem17 = new JCheckBoxMenuItem();
  JMenu                  jMenu10             = new JMenu();
  JMenuItem              jMenuItem11         = new JMenuItem();
  JMenuItem              jMenuItem12         = new JMenuItem();
  JMenuItem              jMenuItem20         = new JMenuItem();
  JMenuItem              jMenuItem21         = new JMenuItem();
  JMenu                  jMenu11             = new JMenu();
  JMenuItem              jMenuItem22         = new JMenuItem();
  JMenuItem              jMenuItem23         = new JMenuItem();
  JMenu                  jMenu12             = new JMenu();
  JMenuItem              jMenuItem24         = new JMenuItem();
  JMenuItem              jMenuItem25         = new JMenuItem();
  JMenuItem              jMenuItem26         = new JMenuItem();
  JButton                jButton4            = new JButton();
  JButton                jButton5            = new JButton();
  JButton                jButton6            = new JButton();
  JButton                jButton7            = new JButton();
  JButton                jButton8            = new JButton();
  JButton                jButton9            = new JButton();
  JButton                jButton10           = new JButton();
  JButton                jButton11           = new JButton();
  JButton                jButton12           = new JButton();
  JButton                jButton14           = new JButton();
  JMenuItem              jMenuItem27         = new JMenuItem();
  JMenuItem              jMenuItem28         = new JMenuItem();
  JMenuItem              jMenuItem29         = new JMenuItem();
  JMenuItem              jMenuItem30         = new JMenuItem();
  JMenuItem              jMenuItem31         = new JMenuItem();
  JMenuItem              jMenuItem32         = new JMenuItem();
  JMenuItem              jMenuItem33         = new JMenuItem();
  JMenuItem              jMenuItem34         = new JMenuItem();
  JMenuItem              jMenuItem35         = new JMenuItem();
  JMenu                  jMenu13             = new JMenu();
  JMenuItem              jMenuItem36         = new JMenuItem();
  JMenuItem              jMenuItem37         = new JMenuItem();
  JMenuItem              jMenuItem38         = new JMenuItem();
  JMenu                  jMenu14             = new JMenu();
  JMenuItem              jMenuItem1          = new JMenuItem();
  JMenuItem              jMenuItem39         = new JMenuItem();
  JMenuItem              jMenuItem40         = new JMenuItem();
  JMenuItem              jMenuItem41         = new JMenuItem();
  JMenuItem              jMenuItem8          = new JMenuItem();
  JMenuItem              jMenuItem7          = new JMenuItem();
  JMenuItem              jMenuItem18         = new JMenuItem();
  JScrollPane            jScrollPane3        = new JScrollPane();
  JTree                  jTree2              = new JTree();
  JMenuItem              jMenuItem19         = new JMenuItem();
  /**
   * Built with JTree's no-argument constructor, so the Bookmarks tab shows Swing's sample model.
   */
  JTree                  jTree3              = new JTree();
  JScrollPane            jScrollPane4        = new JScrollPane();
  /**
   * Replaced in the constructor by the Report Views tree before jbInit puts it into its scroll
   * pane.
   */
  JTree                  jTree4              = new JTree();
  JMenuItem              jMenuItem42         = new JMenuItem();
  JMenuItem              jMenuItem43         = new JMenuItem();
  JMenuItem              jMenuItem44         = new JMenuItem();
  JMenuItem              jMenuItem45         = new JMenuItem();

  //Construct the frame
  /**
   * Opens a job's report document from the server, or, with no job, the report file named by
   * document on this machine (a new, empty workbook when none is named).
   */
  public Viewer(Desktop dt, Job job, String document)
   {
    // The desktop supplies the shared readers and the desktopPane that createViewFrame adds frames
    // to.
    this.dt = dt;
    xmlRptReader = dt.xmlRptReader;

    //Retrieve XML Document
    String xmlDocName;
    // No job: the report comes from a local file, and a Job is built from the product line and
    // token that the file names.
    if(job==null)
     {
      // The local report names its product line, token and file on the server.
      xmlReport = new XMLReport();
      // The text also becomes the static XMLReport.document shown by the XML Source view.
      xmlReport.document = readDocument(document);
      xmlReport.parseXMLString(xmlReport.document,new Vector(),false);
      // A file that is not report XML leaves the Viewer unbuilt, with report null.
      if(xmlReport.fErrors) return;
      // doReport fills report with the groups, product line, token and XML file name used by every
      // later server request.
      report = new Report();
      xmlReport.doReport(report);
      // The built Job carries the report's product line and token, so the requests below are the
      // same as on the server path.
      job = new Job();
      job.setProductLine(report.productLine);
      job.setToken(report.token);
      xmlDocName = report.xmlFileName;
     }
    else
     {
    // The server file name must contain a dot; without one, indexOf returns -1 and substring
    // throws.
    xmlDocName = job.getFileNameByDocName(document);
    // Everything from the first dot on is replaced: "AP100.prt" becomes "AP100.xml", and "a.b.prt"
    // becomes "a.xml".
    xmlDocName = xmlDocName.substring(0,xmlDocName.indexOf("."))+".xml";
     }

    int x = -1;
    // Asks the server for the stylesheet list of this report file.
    x = xmlRptReader.doXMLRpt("","","_CMD=GETXSLLIST&_PDL="+job.productLine+"&_TKN="+job.token+"&_FN="+xmlDocName,"");

    //Retrieve Style Sheet List
    reportViewList = new ReportViewList(xmlRptReader,job.productLine,job.token,ReportViewList.REPORT_VIEW_ALL);

    // my Report Views Tree
    bMyViews  = new DefaultMutableTreeNode("myReportViews");
    // buildTree also stores this model in treeModel, so the insertNodeInto call below acts on
    // jTree4's model; it must run before jTree1's buildTree replaces treeModel.
    jTree4    = new JTree(buildTree(bMyViews));
    // addToReportViewTree does not read docRoot; the reset keeps it null until the Document tree
    // build.
    docRoot   = null;
    addToReportViewTree(bMyViews);
    // myViewsRoot is already the first child of bMyViews. insertNodeInto removes it and inserts it
    // again at index 0, so the shape stays the same and the model fires an insert event.
    treeModel.insertNodeInto(myViewsRoot,bMyViews,0);
    // Row 0 is the root, so its four category branches become visible.
    jTree4.expandRow(0);
    // Right-clicks on this tree go to mousePressedReportView through the shared listener.
    jTree4.addMouseListener(mlReportView);

    //Docment Report Tree
    if(report==null)
     {
    // Only the job path gets here, because the local path has already built report. This request
    // carries no _CMD, and its reply is parsed as the report.
    x = xmlRptReader.doXMLRpt("","","&_PDL="+job.productLine+"&_TKN="+job.token+"&_FN="+xmlDocName,"");

    xmlReport = new XMLReport();
    // Read straight after the request, because htmlBuffer is static and the next request
    // overwrites it.
    xmlReport.document = lawson.reports.XMLRptReader.htmlBuffer.toString();

    xmlReport.parseXMLString(xmlReport.document,new Vector(),false);
    report = new Report();
    xmlReport.doReport(report);
     }

    // The Document tree's root is labelled with the report token; its user object is a String, not
    // a MyNode.
    bObject  = new DefaultMutableTreeNode(report.token);
    jTree1   = new JTree(buildTree(bObject));
    // addToReportTree assigns docRoot only while it is null, so this reset makes docRoot the first
    // group of this tree.
    docRoot  = null;
    // The call starts at group 0 with level -1, below any group level, and passes no orphan
    // element list.
    addToReportTree(0,-1,bObject,null);
    // Added after the groups, so it is the last child of the root.
    bObject.add(new DefaultMutableTreeNode(new MyNode("View More Tree",-1)));
    // With no groups docRoot stays null, and the move back to index 0 is skipped.
    if(docRoot!=null) treeModel.insertNodeInto(docRoot,bObject,0);
    jTree1.expandRow(0);
    jTree1.addMouseListener(new MouseAdapter()
                               { public void mousePressed(MouseEvent e)
                                     {  mousePressedDocument(e);
                                      }
                               });

    //Get Report property File
    rptProperties  = new RptProperties();
    // Uses the values from the parsed report, not the Job, so both load paths ask for the same
    // report's properties.
    x = xmlRptReader.doXMLRpt("","","_CMD=GETPROPERTIES&_PDL="+report.productLine+"&_TKN="+report.token+"&_FN="+report.xmlFileName,"");
    // The properties reply is parsed from the shared buffer before any other request can replace
    // it.
    rptProperties.parseXMLString(lawson.reports.XMLRptReader.htmlBuffer.toString(),new Vector(),false);
    rptProperties.getProperties();

    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // Internal frames start hidden.
    setVisible(true);
    try
     {
      // jbInit must run after both trees are built, because it places the current jTree1 and
      // jTree4 into the scroll panes and uses XMLReport.report for the title.
      jbInit();
     }
    catch(Exception e)
     {
      // A failure here is only printed, so the frame stays visible with whatever layout jbInit had
      // finished.
      e.printStackTrace();
     }

    String doc = "";
   }

   /**
    * The text of a local report: the XML file of that name (the XML beside a printed report), or
    * an empty workbook when no file is named. A file that cannot be read gives no text.
    */
   static String readDocument(String fileName)
   {
    // With no file name, a workbook with empty product line and token and a Title element is
    // returned.
    if(fileName==null) return "<Report productline=\"\" token=\"\" file=\"Workbook.xml\"><Title>New Workbook</Title></Report>";
    File file = new File(fileName);
    String name = file.getName();
    // Only the last extension is cut: "C:/rpts/AP100.prt" reads "C:/rpts/AP100.xml", and a name
    // without a dot gets ".xml" added.
    if(name.indexOf('.')>=0) name = name.substring(0,name.lastIndexOf('.'));
    try
     {
      // ISO-8859-1 maps each byte to one char, so any byte sequence decodes without error.
      return new String(Files.readAllBytes(new File(file.getParentFile(),name+".xml").toPath()),"ISO-8859-1");
     }
    catch(IOException e)
     {
      // An unreadable file gives empty text, which the constructor then passes to parseXMLString.
      return "";
     }
   }

   /**
    * Builds the same text and start and end offsets as sbloadDocFromGroups, using String
    * concatenation and without setting row.
    */
   private String loadDocFromGroups()
   {
    RptGroup rptGroup;
    String    rptStr;
    String    doc = "";
    int       i;
    int       iGrp;

    for(iGrp=0; iGrp<report.rptGroups.size(); iGrp++)
     {
      rptGroup = (RptGroup)report.rptGroups.elementAt(iGrp);
      rptStr   = rptGroup.name.substring(0,Math.min(6,rptGroup.name.length()));
      // start and end are character offsets into the returned text; end is exclusive.
      rptGroup.start = doc.length();
      for(i=0; i<rptGroup.rptContentList.size(); i++)
       {
        doc += ((String)rptGroup.rptContentList.elementAt(i))+"\n";
       }
      rptGroup.end = doc.length();
     }
    return doc;
   }

   /**
    * Joins every group's content lines, each followed by "\n", in list order, whatever fEnable
    * says. For each group it records start and end character offsets and row, the group's first
    * line. Example: group A with lines "ab" and "c" gets start 0, end 5 and row 0; group B then
    * starts at 5, row 2.
    */
   private String sbloadDocFromGroups()
    {
     RptGroup rptGroup;
     String    rptStr;
     StringBuffer  sb  = new StringBuffer();
     int       i;
     int       iGrp;
     int       row = 0;

     for(iGrp=0; iGrp<report.rptGroups.size(); iGrp++)
      {
       rptGroup = (RptGroup)report.rptGroups.elementAt(iGrp);

       rptGroup.row = -1;
       rptStr   = rptGroup.name.substring(0,Math.min(6,rptGroup.name.length()));
       // After this every group has a non-negative row, which the Document popup needs before it
       // offers the group actions.
       rptGroup.row = row;
       rptGroup.start = sb.length();
       for(i=0; i<rptGroup.rptContentList.size(); i++)
        {
         sb = sb.append( ((String)rptGroup.rptContentList.elementAt(i))+"\n");
        }
       // end is exclusive and equals the next group's start.
       rptGroup.end = sb.length();
       // Lines are counted by list entries, so each entry is assumed to hold no embedded "\n".
       row += rptGroup.rptContentList.size();
      }
     return sb.toString();
    }


  //Component initialization
  private void jbInit()  throws Exception
   {
    // Icons are resources next to the Viewer class; the checked ClassNotFoundException from
    // Class.forName is passed up to the constructor's catch.
    image1 = new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("openFile.gif"));
    image2 = new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("closeFile.gif"));
    image3 = new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("help.gif"));
    getContentPane().setLayout(borderLayout1);


    // Fixed size in pixels; this also sets the bounds used to centre the dialogs below.
    setSize(new Dimension(732, 763));
    // The title comes from the static XMLReport.report rather than this Viewer's report field.
    setTitle(XMLReport.report.token+" - SEA Report Viewer["+XMLReport.report.productLine+": "+XMLReport.report.token+"]");
    statusBar.setText(" ");
    menuFile.setHorizontalTextPosition(SwingConstants.CENTER);
    menuFile.setMnemonic('R');
    menuFile.setText("Report");
    menuFile.setHorizontalAlignment(SwingConstants.CENTER);
    menuFileExit.setMnemonic('L');
    menuFileExit.setText("Close ");
    // Close disposes only this internal frame.
    menuFileExit.addActionListener(new ActionListener()
     {
      public void actionPerformed(ActionEvent e)
       {
        fileExit_actionPerformed(e);
       }
     });
    menuHelp.setMnemonic('H');
    menuHelp.setText("Help");
    menuHelpAbout.setMnemonic('A');
    menuHelpAbout.setText("About Report Browser...");
    menuHelpAbout.addActionListener(new ActionListener()
     {
      public void actionPerformed(ActionEvent e)
       {
        helpAbout_actionPerformed(e);
       }
     });
    jButton1.setIcon(image1);
    jButton1.setMaximumSize(new Dimension(28, 28));
    jButton1.setMinimumSize(new Dimension(28, 28));
    jButton1.setPreferredSize(new Dimension(28, 28));
    jButton1.setToolTipText("Open Report");
    jButton2.setIcon(image2);
    jButton2.setMaximumSize(new Dimension(28, 28));
    jButton2.setMinimumSize(new Dimension(28, 28));
    jButton2.setPreferredSize(new Dimension(28, 28));
    jButton2.setToolTipText("Save Report");
    jButton3.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("update.gif")));
    jButton3.setMaximumSize(new Dimension(28, 28));
    jButton3.setMinimumSize(new Dimension(28, 28));
    jButton3.setPreferredSize(new Dimension(28, 28));
    jButton3.setToolTipText("Hot Sync PDA");
    jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
    jSplitPane1.setDividerSize(5);
    jSplitPane1.setLastDividerLocation(50);
    jSplitPane1.setOneTouchExpandable(true);
    // The right pane is set again by the add calls further down; the later add replaces it.
    jSplitPane1.setRightComponent(jTabbedPane2);
    jTree1.setMinimumSize(new Dimension(20, 20));
    jTabbedPane2.setTabPlacement(JTabbedPane.BOTTOM);
    jMenu1.setHorizontalTextPosition(SwingConstants.LEFT);
    jMenu1.setPreferredSize(new Dimension(35, 21));
    jMenu1.setAlignmentY(Component.TOP_ALIGNMENT);
    jMenu1.setAlignmentX(Component.LEFT_ALIGNMENT);
    jMenu1.setMnemonic('E');
    jMenu1.setText("Edit");
    jMenuItem2.setMnemonic('B');
    jMenuItem2.setText("Bookmarks...");
    jMenuItem3.setMnemonic('F');
    jMenuItem3.setText("Find...");
    jMenuItem4.setMnemonic('N');
    jMenuItem4.setText("Find Next");
    jMenuItem5.setMnemonic('A');
    jMenuItem5.setText("Add Bookmark");
    jMenuItem6.setMnemonic('O');
    jMenuItem6.setText("Open Document");
    jMenu2.setMnemonic('V');
    jMenu2.setText("View");
    jMenu3.setMnemonic('W');
    jMenu3.setText("Window");
    jMenuItem9.setMnemonic('S');
    jMenuItem9.setText("Save Document...");
    jMenu5.setMnemonic('T');
    jMenu5.setText("Tools");
    jMenuItem10.setMnemonic('A');
    jMenuItem10.setText("Save As...");
    jMenuItem13.setMnemonic('H');
    jMenuItem13.setText("HTML Document");
    jMenuItem14.setText("Generate  As XML...");
    jMenuItem15.setText("Report Properties Editor...");
    jMenuItem16.setText("Generate Browser Report ");
    jMenuItem17.setMnemonic('S');
    jMenuItem17.setText("SEA Report Viewer Documentation...");
    jMenu7.setMnemonic('C');
    jMenu7.setText("Document Display");
    jCheckBoxMenuItem3.setText("Group1");
    jCheckBoxMenuItem4.setText("Group2");
    jCheckBoxMenuItem5.setText("Group3");
    jMenu8.setText("Selected Groups");
    jCheckBoxMenuItem1.setText("Expanded Tree Groups Only");
    jCheckBoxMenuItem2.setText("Group4");
    jCheckBoxMenuItem6.setText("Group5");
    jCheckBoxMenuItem7.setText("Group6");
    jCheckBoxMenuItem8.setText("Group7");
    jCheckBoxMenuItem9.setText("Group8");
    jCheckBoxMenuItem10.setText("Group9");
    jCheckBoxMenuItem11.setText("Group10");
    jMenu9.setMnemonic('T');
    jMenu9.setText("Tree Display");
    jCheckBoxMenuItem12.setSelected(true);
    jCheckBoxMenuItem12.setText("All Report Groups");
    jCheckBoxMenuItem13.setSelected(true);
    jCheckBoxMenuItem13.setText("All Tree Levels");
    jCheckBoxMenuItem14.setText("Level1");
    jCheckBoxMenuItem15.setText("Level2");
    jCheckBoxMenuItem16.setText("Level3");
    jCheckBoxMenuItem17.setText("Level4");
    jMenu10.setMnemonic('R');
    jMenu10.setText("Report Page View");
    jMenuItem11.setText("Page 1");
    jMenuItem12.setText("Page 2");
    jMenuItem20.setText("Page 3");
    jMenuItem21.setText("Page 4");
    jMenu11.setText("Personal Digital Assisant");
    jMenuItem22.setText("myPalm Reports");
    jMenuItem23.setText("Hot Sync...");
    jMenu12.setMnemonic('S');
    jMenu12.setText("Schema Source");
    jMenuItem24.setMnemonic('X');
    jMenuItem24.setText("XDR");
    jMenuItem25.setMnemonic('M');
    jMenuItem25.setText("XML-Schema");
    jMenuItem26.setText("Report Properties...");
    jButton4.setToolTipText("Next Page View");
    jButton4.setMinimumSize(new Dimension(28, 28));
    jButton4.setPreferredSize(new Dimension(28, 28));
    jButton4.setMaximumSize(new Dimension(28, 28));
    jButton4.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("Up.gif")));
    jButton5.setToolTipText("Find and Seach Report");
    jButton5.setMinimumSize(new Dimension(28, 28));
    jButton5.setPreferredSize(new Dimension(28, 28));
    jButton5.setMaximumSize(new Dimension(28, 28));
    jButton5.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("palette_zoom.gif")));
    jButton6.setToolTipText("Validate Report");
    jButton6.setMinimumSize(new Dimension(28, 28));
    jButton6.setPreferredSize(new Dimension(28, 28));
    jButton6.setMaximumSize(new Dimension(28, 28));
    jButton6.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("validate.gif")));
    jButton7.setToolTipText("Help");
    jButton7.setMinimumSize(new Dimension(28, 28));
    jButton7.setPreferredSize(new Dimension(28, 28));
    jButton7.setMaximumSize(new Dimension(28, 28));
    jButton7.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("validate2.gif")));
    jButton8.setToolTipText("Chart Wizard");
    jButton8.setMinimumSize(new Dimension(28, 28));
    jButton8.setPreferredSize(new Dimension(28, 28));
    jButton8.setMaximumSize(new Dimension(28, 28));
    jButton8.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("Compile.gif")));
    jButton9.setToolTipText("Report Browser Help");
    jButton9.setMinimumSize(new Dimension(28, 28));
    jButton9.setPreferredSize(new Dimension(28, 28));
    jButton9.setMaximumSize(new Dimension(28, 28));
    jButton9.setIcon(image3);
    jButton10.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("palette_draw.gif")));
    jButton10.setMaximumSize(new Dimension(28, 28));
    jButton10.setMinimumSize(new Dimension(28, 28));
    jButton10.setToolTipText("Stylesheet Wizard");
    jButton11.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("preview.gif")));
    jButton11.setMaximumSize(new Dimension(28, 28));
    jButton11.setMinimumSize(new Dimension(28, 28));
    jButton11.setToolTipText("Launch Default Internet Browser");
    jButton12.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("Down.gif")));
    jButton12.setMaximumSize(new Dimension(28, 28));
    jButton12.setMinimumSize(new Dimension(28, 28));
    jButton12.setPreferredSize(new Dimension(28, 28));
    jButton12.setToolTipText("Previous Page View");
    jButton14.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("modelbutton.gif")));
    jButton14.setMaximumSize(new Dimension(28, 28));
    jButton14.setMinimumSize(new Dimension(28, 28));
    jButton14.setPreferredSize(new Dimension(28, 28));
    jButton14.setToolTipText("Help");
    jMenuItem27.setMnemonic('C');
    jMenuItem27.setText("Cut");
    jMenuItem28.setMnemonic('O');
    jMenuItem28.setText("Copy");
    jMenuItem29.setMnemonic('S');
    jMenuItem29.setText("Paste");
    jMenuItem30.setText("Delete");
    jMenuItem31.setText("Insert");
    jMenuItem32.setMnemonic('D');
    jMenuItem32.setText("Detach Report View Into New Frame");
    jMenuItem33.setMnemonic('R');
    jMenuItem33.setText("Replicate Report Browser Window");
    jMenuItem34.setText("Employee Status");
    jMenuItem35.setText("Pay Class Pie Chart");
    jMenu13.setText("Report View Design Wizards");
    jMenuItem36.setText("Graphs and Charts");
    jMenuItem37.setText("XSL Styleheet");
    // Only the XSL Stylesheet wizard item is wired in the wizards menu; it opens the Designer
    // dialog.
    jMenuItem37.addActionListener(new ActionListener()
     {
      public void actionPerformed(ActionEvent e)
       {
        StylesheetWizard();
       }
     });
    jMenuItem38.setText("Tabular Spreadsheet");
    jMenu14.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("export.gif")));
    jMenu14.setMnemonic('X');
    jMenu14.setText("Export Document");
    jMenuItem1.setMnemonic('H');
    jMenuItem1.setText("Hypertext Markup Language(HTML)");
    jMenuItem39.setText("Excel(CSV) ");
    jMenuItem40.setText("CSS Casscading Stylesheet");
    jMenuItem41.setText("Extensible Markup Language(XML)");
    jMenuItem8.setMnemonic('R');
    jMenuItem8.setText("Report View Properties...");
    menuBar1.setAlignmentX(Component.LEFT_ALIGNMENT);
    jMenuItem7.setText("Portable Document Format(PDF)");
    jMenuItem18.setMnemonic('P');
    jMenuItem18.setText("Find Previous");
    jMenuItem19.setMnemonic('D');
    jMenuItem19.setText("DTD");
    // Schema Source > DTD fetches the schema from the server and shows it in a dialog.
    jMenuItem19.addActionListener(new ActionListener()
     {
      public void actionPerformed(ActionEvent e)
       {
        ViewDTDSchema();
       }
     });
    jTree4.setMinimumSize(new Dimension(20, 20));
    jMenuItem42.setMnemonic('R');
    jMenuItem42.setText("Printer Setup...");
    // Printer Setup and Print act only when the selected tab's view is an XSL view; see
    // printerSetup.
    jMenuItem42.addActionListener(new java.awt.event.ActionListener()
     {
      public void actionPerformed(ActionEvent e)
       {
        printerSetup();
       }
     });
    jMenuItem43.setMnemonic('P');
    jMenuItem43.setText("Print");
    jMenuItem43.addActionListener(new java.awt.event.ActionListener()
     {
      public void actionPerformed(ActionEvent e)
       {
        printView();
       }
     });
    jMenuItem44.setMnemonic('C');
    jMenuItem44.setText("Close View");
    // Close View removes the selected tab together with its entry in reportViewList.views.
    jMenuItem44.addActionListener(new java.awt.event.ActionListener()
     {
      public void actionPerformed(ActionEvent e)
       {
        closeReportView();
       }
     });
    jMenuItem45.setMnemonic('A');
    jMenuItem45.setText("Close All Views");
    // Close All Views empties both the tabs and reportViewList.views, so their indices stay
    // paired.
    jMenuItem45.addActionListener(new java.awt.event.ActionListener()
     {
      public void actionPerformed(ActionEvent e)
       {
        closeAllReportViews();
       }
     });
    // Buttons appear in the order they are added, not in the order of their field names.
    toolBar.add(jButton1);
    toolBar.add(jButton2);
    toolBar.add(jButton3);
    toolBar.add(jButton4, null);
    toolBar.add(jButton12, null);
    toolBar.add(jButton5, null);
    toolBar.add(jButton6, null);
    toolBar.add(jButton7, null);
    toolBar.add(jButton8, null);
    toolBar.add(jButton10, null);
    toolBar.add(jButton14, null);
    toolBar.add(jButton11, null);
    toolBar.add(jButton9, null);
    menuFile.add(jMenuItem6);
    menuFile.addSeparator();
    menuFile.add(jMenuItem9);
    menuFile.add(jMenuItem10);
    menuFile.addSeparator();
    menuFile.add(jMenu14);
    menuFile.addSeparator();
    menuFile.add(jMenuItem42);
    menuFile.add(jMenuItem43);
    menuFile.addSeparator();
    menuFile.add(jMenuItem44);
    menuFile.add(jMenuItem45);
    menuFile.addSeparator();
    menuFile.add(menuFileExit);
    menuHelp.add(jMenuItem17);
    menuHelp.addSeparator();
    menuHelp.add(menuHelpAbout);
    // Menu bar order: Report, Edit, Tools, View, Window, Help.
    menuBar1.add(menuFile);
    menuBar1.add(jMenu1);
    menuBar1.add(jMenu5);
    menuBar1.add(jMenu2);
    menuBar1.add(jMenu3);
    menuBar1.add(menuHelp);
    setJMenuBar(menuBar1);
    // These strings are BorderLayout's NORTH, SOUTH and CENTER constraints.
    getContentPane().add(toolBar, "North");
    getContentPane().add(statusBar, "South");
    getContentPane().add(jSplitPane1, "Center");
    jSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    // JSplitPane accepts "left" and "right" as constraints; the "right" add replaces the right
    // component set earlier.
    jSplitPane1.add(jTabbedPane1, "left");
    jSplitPane1.add(jTabbedPane2, "right");
    // With a String constraint, JTabbedPane.add uses it as the tab title.
    jTabbedPane1.add(jScrollPane2, "Document");
    jTabbedPane1.add(jScrollPane3, "Report Views");
    jScrollPane3.getViewport().add(jTree4, null);
    jTabbedPane1.add(jScrollPane4, "Bookmarks");
    jScrollPane4.getViewport().add(jTree3, null);
    // This must be the tree built in the constructor; building jTree1 again later would leave the
    // scroll pane holding the old tree.
    jScrollPane2.getViewport().add(jTree1, null);
    jMenu1.add(jMenuItem27);
    jMenu1.add(jMenuItem28);
    jMenu1.add(jMenuItem29);
    jMenu1.addSeparator();
    jMenu1.add(jMenuItem30);
    jMenu1.add(jMenuItem31);
    jMenu1.addSeparator();
    jMenu1.add(jMenuItem3);
    jMenu1.add(jMenuItem4);
    jMenu1.add(jMenuItem18);
    jMenu1.addSeparator();
    jMenu1.add(jMenuItem5);
    jMenu1.add(jMenuItem2);
    jMenu1.addSeparator();
    jMenu1.add(jMenuItem8);
    jMenu1.add(jMenuItem26);
    jMenu2.add(jMenu10);
    jMenu2.add(jMenu9);
    jMenu2.addSeparator();
    jMenu2.add(jMenu7);
    jMenu2.addSeparator();
    jMenu2.add(jMenuItem13);
    jMenu2.addSeparator();
    jMenu2.add(jMenu12);
    jMenu5.add(jMenu13);
    jMenu5.addSeparator();
    jMenu5.add(jMenuItem16);
    jMenu5.add(jMenuItem14);
    jMenu5.addSeparator();
    jMenu5.add(jMenuItem15);
    jMenu5.addSeparator();
    jMenu5.add(jMenu11);
    jMenu7.add(jCheckBoxMenuItem1);
    jMenu7.add(jMenu8);
    jMenu8.add(jCheckBoxMenuItem12);
    jMenu8.addSeparator();
    jMenu8.add(jCheckBoxMenuItem3);
    jMenu8.add(jCheckBoxMenuItem4);
    jMenu8.add(jCheckBoxMenuItem5);
    jMenu8.add(jCheckBoxMenuItem2);
    jMenu8.add(jCheckBoxMenuItem6);
    jMenu8.add(jCheckBoxMenuItem7);
    jMenu8.add(jCheckBoxMenuItem8);
    jMenu8.add(jCheckBoxMenuItem9);
    jMenu8.add(jCheckBoxMenuItem10);
    jMenu8.add(jCheckBoxMenuItem11);
    jMenu9.add(jCheckBoxMenuItem13);
    jMenu9.addSeparator();
    jMenu9.add(jCheckBoxMenuItem14);
    jMenu9.add(jCheckBoxMenuItem15);
    jMenu9.add(jCheckBoxMenuItem16);
    jMenu9.add(jCheckBoxMenuItem17);
    jMenu10.add(jMenuItem11);
    jMenu10.add(jMenuItem12);
    jMenu10.add(jMenuItem20);
    jMenu10.add(jMenuItem21);
    jMenu11.add(jMenuItem22);
    jMenu11.add(jMenuItem23);
    jMenu12.add(jMenuItem19);
    jMenu12.add(jMenuItem24);
    jMenu12.add(jMenuItem25);
    jMenu3.add(jMenuItem32);
    jMenu3.addSeparator();
    jMenu3.add(jMenuItem33);
    jMenu3.addSeparator();
    jMenu3.add(jMenuItem34);
    jMenu3.add(jMenuItem35);
    jMenu13.add(jMenuItem36);
    jMenu13.add(jMenuItem37);
    jMenu13.add(jMenuItem40);
    jMenu13.add(jMenuItem38);
    jMenu14.add(jMenuItem1);
    jMenu14.add(jMenuItem39);
    jMenu14.add(jMenuItem41);
    jMenu14.add(jMenuItem7);
    // Set last, after both sides have their components, putting the divider 200 pixels from the
    // left.
    jSplitPane1.setDividerLocation(200);
   }



/**
 * Stores the new model in treeModel as a side effect, so callers that use treeModel must do so
 * before the next buildTree call.
 */
public TreeModel buildTree(DefaultMutableTreeNode bObject)
  {
   //Create the tree model from the hierarchy object.
   treeModel = new DefaultTreeModel(bObject);
   return treeModel;
  }


  /**
   * Builds a three-level tree under stem: stem, category, view. openViewPopupItem_actionPerformed
   * matches these labels by text, so changing a label here needs the same change there.
   */
  public void addToReportViewTree(DefaultMutableTreeNode stem)
    {
     DefaultMutableTreeNode branch = null;
     DefaultMutableTreeNode doc    = null;


     // Tab of Document Text Views List
     branch = new DefaultMutableTreeNode("Document Text Views");
     stem.add(branch);
     // Kept so the constructor can move this branch back to index 0.
     myViewsRoot = branch;

     // Basic Report View
     doc = new DefaultMutableTreeNode("Basic Report Document");
     branch.add(doc);

     // HTML View
     doc = new DefaultMutableTreeNode("HTML Report Document");
     branch.add(doc);

     // XML Source View
     doc = new DefaultMutableTreeNode("XML Source");
     branch.add(doc);

     // Tab of XSL Stylesheet Views List
     branch = new DefaultMutableTreeNode("XSL Stylesheet Views");
     stem.add(branch);

     //One node per stylesheet
     XSLStylesheet xsl;

     // One node per stylesheet, labelled with its name, which openXSLView later uses to find it.
     for(int iXSL=0; iXSL<reportViewList.XSLViews.size();iXSL++)
      {
       xsl = (XSLStylesheet)reportViewList.XSLViews.elementAt(iXSL);
       doc = new DefaultMutableTreeNode(xsl.name);
       branch.add(doc);
      }

     // Tab of Charts and Graphs
     branch = new DefaultMutableTreeNode("Graph and Chart Views");
     stem.add(branch);

     int iChart;

     // The loop runs once, so this branch always holds one "Bar Chart" and one "Graph" node.
     for(iChart=0; iChart<1; iChart++)
      {
       doc = new DefaultMutableTreeNode("Bar Chart");
       branch.add(doc);

       doc = new DefaultMutableTreeNode("Graph");
       branch.add(doc);
      }

     // Tab of Spreadsheets and Table Views
     branch = new DefaultMutableTreeNode("Spreadsheet and Table Views");
     stem.add(branch);

     int iTable;

     // One node per table view, each labelled "Table 1"; three table views give three nodes with
     // the same label.
     for(iTable=0; iTable<reportViewList.TableViews.size(); iTable++)
      {
       doc = new DefaultMutableTreeNode("Table 1");
       branch.add(doc);
      }
   }

 /**
  * Runs for every press on jTree4 and acts only on a plain right-click.
  */
 public void mousePressedReportView(MouseEvent e)
  {
   // Exact equality: a right-click with Shift or Ctrl held adds modifier bits and does not match.
   if(e.getModifiers()==InputEvent.BUTTON3_MASK)
    {
     TreePath     path = jTree4.getPathForLocation(e.getX(),e.getY());
     if(path!=null)
      {
       // Selecting the clicked row matters because the popup actions read the selection, not the
       // click point.
       jTree4.getSelectionModel().setSelectionPath(path);
       int pathCount = path.getPathCount();
       final JPopupMenu popup = new JPopupMenu();

       // Path count 3 is root, category and view, so the open items appear only on view rows;
       // other rows get a popup without them.
       if(pathCount==3)
        {
         JMenuItem   openItem = new JMenuItem("Open View as Folder ");
         popup.add(openItem);
         openItem.addActionListener(new ActionListener()
          {public void actionPerformed(ActionEvent e)
            {
             openViewPopupItem_actionPerformed(e,false);
            }
          });


        JMenuItem   viewItem = new JMenuItem("Open View as Frame");
        popup.add(viewItem);
        viewItem.addActionListener(new ActionListener()
         {public void actionPerformed(ActionEvent e)
           {
            openViewPopupItem_actionPerformed(e,true);
           }
         });


        popup.addSeparator();
        JMenuItem   showItem = new JMenuItem("Show View Details");
        popup.add(showItem);
        showItem.addActionListener(new ActionListener()
         {public void actionPerformed(ActionEvent e){}
         });
       }

      if(pathCount==4)
       {
        popup.addSeparator();
        JMenuItem   renameItem = new JMenuItem("Rename");
        popup.add(renameItem);
        renameItem.addActionListener(new ActionListener()
         {public void actionPerformed(ActionEvent e){}
         });

        popup.addSeparator();
        JMenuItem   deleteItem = new JMenuItem("Delete");
        popup.add(deleteItem);
        deleteItem.addActionListener(new ActionListener()
         {public void actionPerformed(ActionEvent e){}
         });
       }

     // Shown at the click point in the coordinates of the tree that was clicked.
     popup.show(e.getComponent(),e.getX(),e.getY());
     }
   }
  }


 /**
  * Opens the selected view, as a frame when fFrame is true and as a tab otherwise. It picks the
  * opener from the category label (path component 1) and, for text views and charts, from the view
  * label (component 2).
  */
 void openViewPopupItem_actionPerformed(ActionEvent e, boolean fFrame)
  {
   String selection = "";
   // The selection was set by mousePressedReportView just before the popup opened.
   TreePath selectedPath = jTree4.getSelectionPath();

   if(selectedPath==null)
     {
      JOptionPane.showMessageDialog(this,"Select a report view to be opened");
      return;
     }

   DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
   int pathCount = selectedPath.getPathCount();

   // A count of 1 is the root alone, which names no category.
   if(pathCount==1)
    {
     JOptionPane.showMessageDialog(this,"Cannot select here");
     return;
    }

   selection = selectedNode.toString();
   TreePath selectedParentPath = selectedPath.getParentPath();
   // Component 1 is the category branch below the root.
   DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedPath.getPathComponent(1);
   String typeName = node.toString();

   // Labels are compared as exact strings, so they must match those built in addToReportViewTree.
   if(typeName.compareTo("Document Text Views")==0)
    {
     node     = (DefaultMutableTreeNode)selectedPath.getPathComponent(2);
     typeName = node.toString();
     if(typeName.compareTo("Basic Report Document")==0)
      {
       openBasicTextView(selection,fFrame);
      }
      else if(typeName.compareTo("HTML Report Document")==0)
       {
        openHTMLTextView(selection,fFrame);
       }
       else if(typeName.compareTo("XML Source")==0)
        {
         openXMLSourceView(selection,fFrame);
        }
    }
   else if(typeName.compareTo("XSL Stylesheet Views")==0)
    {
     // For stylesheets the clicked node's label is the stylesheet name passed to openXSLView.
     openXSLView(selection,fFrame);
    }
   else if(typeName.compareTo("Graph and Chart Views")==0)
    {
     node     = (DefaultMutableTreeNode)selectedPath.getPathComponent(2);
     typeName = node.toString();
     // "Bar Chart" opens the query-driven chart in openGLChartView; "Spreadsheet and Table Views"
     // matches no branch, so nothing opens for it.
     if(typeName.compareTo("Bar Chart")==0)
      {
       openGLChartView(selection,fFrame);
      }
      else if(typeName.compareTo("Graph")==0)
       {
        openGraphView(selection,fFrame);
       }
    }
 }


 /**
  * Shows the report text with the row offsets recorded by sbloadDocFromGroups. A view opened as a
  * tab is added to reportViewList.views, which stays in step with the tabs.
  */
 void openBasicTextView(String name, boolean fFrame)
  {
   JScrollPane jsp = new JScrollPane();
   JTextArea jTextArea = new JTextArea();
   // Rebuilds the text from all groups, which also resets every group's start, end and row to
   // offsets in this text.
   jTextArea.setText(sbloadDocFromGroups());
   jTextArea.setEditable(false);
   // Set even for a frame, so the Document tree's group actions always apply to the basic view
   // opened last.
   basicView = jTextArea;
   jsp.getViewport().add(jTextArea,null);
   if(fFrame)
    {
     createViewFrame(jsp,name);
    }
   else
    {
     // The views entry is added before the tab, and at the end, keeping index i of views paired
     // with tab i.
     reportViewList.views.add(jTextArea);
     jTabbedPane2.add(jsp, name);
     jTabbedPane2.setSelectedIndex(jTabbedPane2.getTabCount() - 1);
    }
  }

  void openHTMLTextView(String name, boolean fFrame)
   {
    try
     {
      //Retrieve HTML version of report
      webRptReader = dt.webRptReader;
      // The web request names the report's print file, not its XML file; its reply arrives in the
      // static WebRptReader.htmlBuffer.
      webRptReader.doWebRpt("","","_DTGT=&_PROD="+report.productLine+"&_FN="+report.fileName);
      // The panel is added as the tab itself, with no extra scroll pane.
      HtmlPanel html = new HtmlPanel(WebRptReader.htmlBuffer,new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("Up.gif")),new ImageIcon(Class.forName("lawson.reports.Viewer").getResource("Down.gif")));
      if(fFrame)
       {
        createViewFrame(html,name);
       }
      else
       {
        reportViewList.views.add(html);
        jTabbedPane2.add(html, name);
        jTabbedPane2.setSelectedIndex(jTabbedPane2.getTabCount() - 1);
       }
     }
    catch(Throwable t)
     {
      // Any failure, including the checked ClassNotFoundException from Class.forName, is rethrown
      // unchanged to the caller.
      throw sneakyThrow(t);
     }
   }


    void openXMLSourceView(String name, boolean fFrame)
    {
     JScrollPane jsp = new JScrollPane();
     JTextArea jTextArea = new JTextArea();
     // The static XMLReport.document holds the text parsed last: the local file's text, or the
     // server reply on the job path.
     jTextArea.setText(XMLReport.document);
     jTextArea.setEditable(false);
     jsp.getViewport().add(jTextArea,null);

     if(fFrame)
      {
       createViewFrame(jsp,name);
      }
     else
      {
       reportViewList.views.add(jTextArea);
       jTabbedPane2.add(jsp, name);
       jTabbedPane2.setSelectedIndex(jTabbedPane2.getTabCount() - 1);
      }
    }


    void openXSLView(String xslName, boolean fFrame)
    {
     XSLStylesheet xsl = null;
     XSLView  xslView;

     // Linear search by name. Duplicates resolve to the first match, and when no name matches, the
     // loop ends on the last stylesheet, which is then used.
     for(int iXSL=0; iXSL<reportViewList.XSLViews.size();iXSL++)
      {
       xsl = (XSLStylesheet)reportViewList.XSLViews.elementAt(iXSL);
       if(xsl.name.compareTo(xslName)==0) break;
      }

      // The XSLView keeps its HTMLWindow, which printerSetup and printView reach through
      // reportViewList.views.
      xslView         = new XSLView(xsl);
      xslView.htmlWindow     = new HTMLWindow();
      xslView.renderer       = xslView.htmlWindow.getHTMLPane();
      // The server applies the stylesheet's source to the report XML with _OUT=XSLT, and the reply
      // is read back from the shared buffer.
      xmlRptReader.doXMLRpt("","","_OUT=XSLT&_XSL="+xsl.source+"&_PDL="+report.productLine+"&_TKN="+report.token+"&_FN="+report.xmlFileName,"");
      xslView.source         = lawson.reports.XMLRptReader.htmlBuffer.toString();
      Reader reader = new StringReader(xslView.source);
      URL u = null;
      try
       {
        // If the host name does not form a valid URL, u stays null and is passed as null to
        // openPage.
        u = new URL("http://"+dt.globalInfo.getServerHostName());
       }
      catch (MalformedURLException e){}

      xslView.renderer.openPage(reader, u);
      if(fFrame)
       {
        createViewFrame(xslView.htmlWindow,xslName);
       }
      else
       {
        // The XSLView itself, not its window, goes into views, because the print methods test the
        // entry with instanceof XSLView.
        reportViewList.views.add(xslView);
        jTabbedPane2.add(xslView.htmlWindow, xslName);
        jTabbedPane2.setSelectedIndex(jTabbedPane2.getTabCount() - 1);
       }
    }


/**
 * Builds a chart from fixed data in the string below, then shows it as a frame or as a tab paired
 * with a ChartView in reportViewList.views.
 */
void openChartView(String chartName, boolean fFrame)
 {
  SimpleChart chart = new SimpleChart();
  ChartView chartView = new ChartView(chart);

   chart.setData("ARRAY 4 2 " +
                " 10.0 20.0 30.0 50.0 " +
                " 150.0 175.0 160.0 170.0  125.0 100.0 225.0 300.0");

 /* Change the graphic appearance */
 chart.setChartType(11);
 chart.getChartArea().setBorderWidth(4);
 chart.getChartArea().setBorderType(1);
 chart.setHeaderText("Employee Age");
 chart.setFont(new Font("sanserif", Font.ITALIC, 14));
 chart.setFooterText("Average Age: 34");
 chart.getLegend().setBorderType(1); // Give the legend a border

 /* Set user interactivity */
 chart.setAllowUserChanges(true); // Enable user interaction

 chart.setTrigger(0, new EventTrigger(4, 6));

 /* Change the series colors: colors[i] is used for all items in series #i+1 */

 Color[] colors = { Color.red, Color.blue, Color.white, Color.magenta,
                              Color.green, Color.cyan, Color.orange, Color.yellow};

 ChartDataView arr = chart.getDataView(0);                     // Get the current data view
 ChartDataViewSeries[] seriesList = arr.getSeries(); // Get the data view series

 // Series i gets colors[i], so the array must have at least as many entries as the view has
 // series.
 for (int i = 0; i < arr.getNumSeries(); i++)
  {
    seriesList[i].getStyle().setFillColor(colors[i]);
  }



  if(fFrame)
   {
    createViewFrame(chart,chartName);
   }
 else
  {
   reportViewList.views.add(chartView);
   jTabbedPane2.add(chart, chartName);
   jTabbedPane2.setSelectedIndex(jTabbedPane2.getTabCount() - 1);
  }
}


/**
 * XmlQueryWizard runs first because it issues the query that fills xqlResult. This method then
 * prints the text of the last result, if the query returned any.
 */
void openGLChartView(String chartName, boolean fFrame)
 {
  Node        node;

  XmlQueryWizard();
  //Node
  int j=xmlReport.xqlResult.getLength();
  // Takes the last query result, at index j-1.
  node = (Node)xmlReport.xqlResult.getItem(j-1);
    // Now we have a node, show the text children, if any
    // of it
  Node child;
  NodeList kids;

  child = null;
  // With no node, kids stays null and the loop below does not run.
  kids = node==null ? null : node.getChildNodes();
  String str = new String();
  for (int k=0; node!=null && k<kids.getLength(); k++)
    {
     if (kids.item(k).getNodeType() == Node.TEXT_NODE)
       {
        child = kids.item(k);
        System.out.println("xNode: "+child.getNodeValue());
       }
    }

     SimpleChart chart = new SimpleChart();
     ChartView chartView = new ChartView(chart);

      // The chart itself is built from the fixed data in this string, not from the query result.
      chart.setData("ARRAY 1 7 " +
                   " 0 10 20 30 40 50 60 " +
                   " 10.5 0.0 0.0 0.0 5.7 49.9 33.7");

    /* Change the graphic appearance */
    chart.setChartType(9);
    chart.getChartArea().setBorderWidth(4);
    chart.getChartArea().setBorderType(1);
    chart.setHeaderText("Accounts Receivable");
    chart.setFont(new Font("sanserif", Font.ITALIC, 14));
    chart.setFooterText("Customer Aging");
    chart.getLegend().setBorderType(1); // Give the legend a border

    /* Set user interactivity */
    chart.setAllowUserChanges(true); // Enable user interaction

    chart.setTrigger(0, new EventTrigger(4, 6));

    /* Change the series colors: colors[i] is used for all items in series #i+1 */

    Color[] colors = { Color.red, Color.blue, Color.white, Color.magenta,
                                 Color.green, Color.cyan, Color.orange, Color.yellow};

    ChartDataView arr = chart.getDataView(0);                     // Get the current data view
    ChartDataViewSeries[] seriesList = arr.getSeries(); // Get the data view series

    for (int i = 0; i < arr.getNumSeries(); i++)
     {
       seriesList[i].getStyle().setFillColor(colors[i]);
     }



     if(fFrame)
      {
       createViewFrame(chart,chartName);
      }
    else
     {
      reportViewList.views.add(chartView);
      jTabbedPane2.add(chart, chartName);
      jTabbedPane2.setSelectedIndex(jTabbedPane2.getTabCount() - 1);
     }
   }

void openGraphView(String graphName, boolean fFrame)
 {
  SimpleChart chart = new SimpleChart();
  ChartView chartView = new ChartView(chart);

   // No chart type is set here, so SimpleChart's default type is used; the first series is filled
   // yellow.
   chart.setData("ARRAY 2 4 " +
                " 10.0 20.0 30.0 50.0 " +
                " 150.0 175.0 160.0 170.0 125.0 100.0 225.0 300.0");

 /* Change the graphic appearance */
 chart.getChartArea().setBorderWidth(4);
 chart.getChartArea().setBorderType(1);
 chart.setHeaderText("Employee Salary");
 chart.setFont(new Font("sanserif", Font.ITALIC, 14));
 chart.setFooterText("Average Age: 34");
 chart.getLegend().setBorderType(1); // Give the legend a border

 /* Set user interactivity */
 chart.setAllowUserChanges(true); // Enable user interaction

 chart.setTrigger(0, new EventTrigger(4, 6));

 /* Change the series colors: colors[i] is used for all items in series #i+1 */

 Color[] colors = { Color.yellow, Color.blue, Color.white, Color.magenta,
                              Color.green, Color.cyan, Color.orange, Color.yellow};

 ChartDataView arr = chart.getDataView(0);                     // Get the current data view
 ChartDataViewSeries[] seriesList = arr.getSeries(); // Get the data view series

 for (int i = 0; i < arr.getNumSeries(); i++)
  {
    seriesList[i].getStyle().setFillColor(colors[i]);
  }



  if(fFrame)
   {
    createViewFrame(chart,graphName);
   }
 else
  {
   reportViewList.views.add(chartView);
   jTabbedPane2.add(chart, graphName);
   jTabbedPane2.setSelectedIndex(jTabbedPane2.getTabCount() - 1);
  }
}

  /**
   * Wraps a view in a closable, resizable internal frame on the desktop. Layer 1 is one above
   * JLayeredPane.DEFAULT_LAYER (0), so the frame stays in front of frames added at the default
   * layer. The frame icon is looked up next to Desktop.
   */
  void createViewFrame(Component comp, String name)
   {
    try
    {
    ViewFrame vf = new ViewFrame(comp,name);
    vf.setIconifiable(true);
    vf.setResizable(true);
    vf.setMaximizable(true);
    vf.setClosable(true);
    vf.setFrameIcon(new ImageIcon(Class.forName("lawson.reports.Desktop").getResource("xhome.gif")));

     // Every frame opens at the same fixed position and size, so frames opened one after another
     // stack exactly on top of each other.
     vf.setBounds(90, 10, 580, 640);
     dt.desktopPane.add(vf, new Integer(1));
     // Activating through the desktop manager brings the new frame to the front and gives it
     // focus.
     dt.desktopPane.getDesktopManager().activateFrame(vf);
    }
  catch(Throwable t)
  {
   throw sneakyThrow(t);
  }
}


 /**
  * Clears both lists together so an index in views still matches its tab afterwards.
  */
 void closeAllReportViews()
  {
   reportViewList.views.removeAllElements();
   jTabbedPane2.removeAll();
  }



  void closeReportView()
   {
    // The views entry is removed first, using the selected index, then the selected tab. With no
    // tabs, the index is -1 and removeElementAt throws before any tab is touched.
    reportViewList.views.removeElementAt(jTabbedPane2.getSelectedIndex());
    Component comp = jTabbedPane2.getSelectedComponent();
    jTabbedPane2.remove(comp);
   }


  /**
   * Assumes that the same index in views is the selected tab's view. Only an XSL view prints; for
   * any other view the user is asked to select one. No selection gives index -1.
   */
  void printerSetup()
   {
    if(!(reportViewList.views.elementAt(jTabbedPane2.getSelectedIndex()) instanceof XSLView))
     {
      JOptionPane.showMessageDialog(this,"Please select an XSL Stylesheet View");
      return;
     }
    XSLView    xslView  = (XSLView)reportViewList.views.elementAt(jTabbedPane2.getSelectedIndex());
    HTMLWindow htmlWindow = xslView.htmlWindow;
    HTMLPane   renderer   = htmlWindow.getHTMLPane();

    //Set Printer Page format
    PrinterJob job = PrinterJob.getPrinterJob();
    // pageDialog returns the format it was given when the user cancels, so cancelling leaves the
    // page format unchanged.
    PageFormat pf  = job.pageDialog(renderer.getPageFormat());
    renderer.setPageFormat(pf);
   }


  /**
   * Same index rule as printerSetup: the selected tab's index picks the entry in views, and only
   * an XSLView is printed.
   */
  void printView()
   {
    if(!(reportViewList.views.elementAt(jTabbedPane2.getSelectedIndex()) instanceof XSLView))
     {
      JOptionPane.showMessageDialog(this,"Please select an XSL Stylesheet View");
      return;
     }
    XSLView    xslView  = (XSLView)reportViewList.views.elementAt(jTabbedPane2.getSelectedIndex());
    HTMLWindow htmlWindow = xslView.htmlWindow;
    HTMLPane   renderer   = htmlWindow.getHTMLPane();

    //Print with the current page format
    renderer.printPage();
   }


  /**
   * Turns the flat group list into tree branches, from iGrp on, and returns the index of the last
   * group it consumed. Each call compares the next group's level with the level passed in, not
   * with the current group's level. Example with levels 1,2,2,1 and level -1: group 0 recurses at
   * level 2, taking groups 1 and 2 as children; the recursion stops when group 3 (level 1) is
   * below 2 and returns 2. Group 3 then recurses at level 1 with no groups left. The result is
   * root → {g0 → {Elements, g1, g2}, g3 → {Elements}}.
   */
  public int addToReportTree(int iGrp, int level, DefaultMutableTreeNode stem, Vector rptElementList)
   {
    String                   tmpStr   = "";
    RptGroup                 rptGroup = null;
    RptElement               rptElement;
    DefaultMutableTreeNode   branch     = null;

    //Add Orphan elements
    if(rptElementList!=null)
      stem.add(createElementBranch(rptElementList,iGrp));

    //Cycle through groups
    for(;iGrp<XMLReport.report.rptGroups.size();iGrp++)
     {
      //Get group
      rptGroup = (RptGroup)XMLReport.report.rptGroups.elementAt(iGrp);
      // This list is passed into the recursion as the orphan elements, so a group with children
      // gets its own Elements branch first.
      rptElementList = rptGroup.rptElementList;

      //Set group name
      if(rptElementList.size()!=0)
       {
        rptElement = (RptElement)rptElementList.elementAt(0);
        tmpStr     = rptElement.value;
       }
      else
       {
        tmpStr = "";
       }

      //create group node branch
      branch    = new DefaultMutableTreeNode(new MyNode(rptGroup.name+"("+tmpStr.trim()+")",iGrp));
      // Only the first branch made since the last reset becomes docRoot.
      if(docRoot==null) docRoot=branch;

      // Look-ahead: if the next group's level is above this call's level, the recursion starts at
      // iGrp+1 and iGrp jumps to its return value. Otherwise the branch gets its own Elements
      // branch. With no next group, rptGroup stays the current one.
      if(iGrp+1<XMLReport.report.rptGroups.size())
         rptGroup = (RptGroup)XMLReport.report.rptGroups.elementAt(iGrp+1);

      //Recurse if needed
      if(rptGroup.level>level) iGrp = addToReportTree(iGrp+1,rptGroup.level,branch,rptElementList);

      //Add this level elements
      else if(rptGroup.level<=level) branch.add(createElementBranch(rptElementList,iGrp));

      //add branch to stem
      stem.add(branch);

      // Look-ahead again, after a possible recursion has moved iGrp forward.
      if(iGrp+1<XMLReport.report.rptGroups.size())
       rptGroup = (RptGroup)XMLReport.report.rptGroups.elementAt(iGrp+1);

      // A next group shallower than this call's level ends the call, handing control back to the
      // parent level.
      if(rptGroup.level<level) break;
     }

     // The return value is the last group consumed, or the list size when the groups ran out; the
     // caller's loop then moves past it.
     return iGrp;
   }



  /**
   * Wraps element names under an "Elements" node; an empty list gives a single "None" child. gid
   * -1 marks these nodes as non-groups, so the Document popup offers no group actions on them.
   */
  public DefaultMutableTreeNode createElementBranch( Vector rptElementList, int iGrp)
   {
    RptElement rptElement;
    DefaultMutableTreeNode branch = new DefaultMutableTreeNode(new MyNode("Elements",-1));

    if(rptElementList.size()>0)
     {
      for(int i=0; i<rptElementList.size(); i++)
       {
        rptElement = (RptElement)rptElementList.elementAt(i);
        branch.add(new DefaultMutableTreeNode(new MyNode(rptElement.name,-1)));
       }
     }
    else branch.add(new DefaultMutableTreeNode(new MyNode("None",-1)));
    return branch;
   }


  /**
   * On a plain right-click over a Document tree node whose user object is a MyNode, it stores that
   * node in myNode and shows a popup. Group nodes (gid above -1) get the group actions; rows at
   * path count 3 get Rename and Delete.
   */
  public void mousePressedDocument(MouseEvent e)
   {
    if(e.getModifiers()==InputEvent.BUTTON3_MASK)
     {
      TreePath     path = jTree1.getPathForLocation(e.getX(),e.getY());
      // Reset first, so a click over empty space leaves myNode null and shows no popup.
      myNode = null;

      //Retrieve tree Item
      Object obj = (path!=null) ? path.getLastPathComponent() : null;
      if(obj instanceof DefaultMutableTreeNode)
       {
        DefaultMutableTreeNode nd = (DefaultMutableTreeNode)path.getLastPathComponent();
        // This cast assumes every node but the root holds a MyNode, which addToReportTree and
        // createElementBranch guarantee.
        myNode = (MyNode)nd.getUserObject();
       }

      if(path!=null && myNode!=null)
       {
        jTree1.getSelectionModel().setSelectionPath(path);
        int pathCount = path.getPathCount();
        final JPopupMenu popup = new JPopupMenu();

        // Group actions are offered down to path count 5: root, then up to four levels of
        // branches.
        if(pathCount>=1 && pathCount<=5)
         {
          RptGroup rptGroup;
          if(myNode.gid>-1)
           {
            rptGroup = (RptGroup)report.rptGroups.elementAt(myNode.gid);
            // row is -1 until sbloadDocFromGroups has run, so the position, select, hide and show
            // items appear only after a basic report view has been opened.
            if(rptGroup.row!=-1)
             {
              JMenuItem   positionItem = new JMenuItem("Position To");
              popup.add(positionItem);
              // Each listener calls through the field myNode, read at click time.
              positionItem.addActionListener(new ActionListener()
               {public void actionPerformed(ActionEvent e)
                 {
                  positionGroup(myNode,false);
                 }
               });
               popup.addSeparator();

               JMenuItem   openItem = new JMenuItem("Select Content");
               popup.add(openItem);
               openItem.addActionListener(new ActionListener()
                {public void actionPerformed(ActionEvent e)
                  {
                   selectGroup(myNode,false);
                  }
                });

               JMenuItem   viewItem = new JMenuItem("Select Content Tree");
               popup.add(viewItem);
               viewItem.addActionListener(new ActionListener()
                {public void actionPerformed(ActionEvent e)
                  {
                   selectGroup(myNode,true);
                  }
                });

               popup.addSeparator();

               JMenuItem   hideItem = new JMenuItem("Hide Content");
               popup.add(hideItem);
               hideItem.addActionListener(new ActionListener()
                {public void actionPerformed(ActionEvent e)
                  {
                   enableGroup(myNode,false,false);
                  }
                });

               JMenuItem   showItem = new JMenuItem("Show Content");
               popup.add(showItem);
               showItem.addActionListener(new ActionListener()
                {public void actionPerformed(ActionEvent e)
                  {
                   enableGroup(myNode,false,true);
                  }
                });

               popup.addSeparator();
               JMenuItem   hideTreeItem = new JMenuItem("Hide Content Tree");
               popup.add(hideTreeItem);
               hideTreeItem.addActionListener(new ActionListener()
                {public void actionPerformed(ActionEvent e)
                  {
                   enableGroup(myNode,true,false);
                  }
                });

               JMenuItem   showTreeItem = new JMenuItem("Show Content Tree");
               popup.add(showTreeItem);
               showTreeItem.addActionListener(new ActionListener()
                {public void actionPerformed(ActionEvent e)
                  {
                   enableGroup(myNode,true,true);
                  }
                });
              popup.addSeparator();
             }

           JMenuItem   viewTreeItem = new JMenuItem("View Contents");
           popup.add(viewTreeItem);
           viewTreeItem.addActionListener(new ActionListener()
            {public void actionPerformed(ActionEvent e){}
            });
          }
         }

      // Count 3 covers both groups at the second level and Elements branches of top-level groups.
      if(pathCount==3)
       {
        popup.addSeparator();
        JMenuItem   renameItem = new JMenuItem("Rename");
        popup.add(renameItem);
        renameItem.addActionListener(new ActionListener()
         {public void actionPerformed(ActionEvent e){}
         });

        popup.addSeparator();
        JMenuItem   deleteItem = new JMenuItem("Delete");
        popup.add(deleteItem);
        deleteItem.addActionListener(new ActionListener()
         {public void actionPerformed(ActionEvent e){}
         });
       }
     // The popup is shown even when no item was added to it.
     popup.show(e.getComponent(),e.getX(),e.getY());
    }
   }
  }


 /**
  * Same walk as enableGroup: when fKids is true, end widens to the end of the last descendant.
  * The range is selected in the basic report text view.
  */
 public void selectGroup(MyNode myNode, boolean fKids)
  {
   // start and end are offsets into the text last built by sbloadDocFromGroups or enableGroup, so
   // they fit basicView only while it shows that text.
   int iGrp = myNode.gid;

   RptGroup rptGroup = (RptGroup)report.rptGroups.elementAt(iGrp);
   boolean fFirst = true;
   int level = rptGroup.level;
   int start = rptGroup.start;
   int end   = rptGroup.end;
   int row   = rptGroup.row;

    for(;iGrp<report.rptGroups.size();iGrp++)
     {
      rptGroup = (RptGroup)report.rptGroups.elementAt(iGrp);

      // Without fKids the loop stops at once, leaving end as the group's own end.
      if(fKids==false) break;
      // The first pass is the group itself; after it, any group at the same or a shallower level
      // ends its subtree.
      if(fFirst==false && rptGroup.level<=level) break;
      fFirst=false;

      // Example: ends 10, 25, 40, 50 for levels 1,2,3,2 and group 1 selected with fKids: group 2
      // (level 3) widens end to 40, and group 3 (level 2) stops the loop, so the range is start 10
      // to end 40.
      end = rptGroup.end;
     }
    if(basicView!=null)
     {
      // JTextArea shows a selection only while it has focus, so focus is requested before select.
      basicView.requestFocusInWindow();
      basicView.select(start,end);
     }
   }


 /**
  * Same walk as selectGroup; the basic report text view moves to the group's start.
  */
 public void positionGroup(MyNode myNode, boolean fKids)
  {
   int iGrp = myNode.gid;

   RptGroup rptGroup = (RptGroup)report.rptGroups.elementAt(iGrp);
   boolean fFirst = true;
   int level = rptGroup.level;
   int start = rptGroup.start;
   int end   = rptGroup.end;
   int row   = rptGroup.row;

    for(;iGrp<report.rptGroups.size();iGrp++)
     {
      rptGroup = (RptGroup)report.rptGroups.elementAt(iGrp);

      if(fKids==false) break;
      if(fFirst==false && rptGroup.level<=level) break;
      fFirst=false;

      end = rptGroup.end;
     }
    // Only start is used, so the caret moves to the group's first character whatever fKids is; a
    // start beyond the text length makes setCaretPosition throw.
    if(basicView!=null) basicView.setCaretPosition(start);
   }



  /**
   * Sets fEnable on the group and, when fKids is true, on the following groups that are deeper,
   * which are its descendants in the flat list. With levels 1,2,3,2,1 and group 1 selected, groups
   * 1 and 2 change; group 3, at level 2, stops the loop. The basic report text view then shows the
   * enabled groups only, and each group's start and end are those in that text (equal for a hidden
   * group).
   */
  public void enableGroup(MyNode myNode, boolean fKids, boolean fEnable)
   {
    int iGrp = myNode.gid;

    RptGroup rptGroup = (RptGroup)report.rptGroups.elementAt(iGrp);
    boolean fFirst = true;

    int level = rptGroup.level;

    // Set before the loop, so the group changes even when fKids is false and the loop breaks at
    // once.
    rptGroup.fEnable = fEnable;

    for(;iGrp<report.rptGroups.size();iGrp++)
     {
      rptGroup = (RptGroup)report.rptGroups.elementAt(iGrp);

      if(fKids==false) break;
      if(fFirst==false && rptGroup.level<=level) break;
      fFirst=false;

      rptGroup.fEnable = fEnable;
     }

   String doc = "";
   // Rebuilds the text from enabled groups only. sbloadDocFromGroups ignores fEnable, so a newly
   // opened basic view shows every group again while the flags keep their values.
   for(iGrp=0; iGrp<report.rptGroups.size(); iGrp++)
    {
     rptGroup = (RptGroup)report.rptGroups.elementAt(iGrp);
     // A hidden group gets start equal to end, so selecting it selects nothing; row is not
     // recomputed and keeps its line in the full text.
     rptGroup.start = doc.length();

     // Load only enabled Groups
     if(rptGroup.fEnable==true)
      {
       for(int i=0; i<rptGroup.rptContentList.size(); i++)
        {
         doc += ((String)rptGroup.rptContentList.elementAt(i))+"\n";
        }
       }
     rptGroup.end = doc.length();
    }
   // Replaces the text of the last basic view opened only; other open basic views keep their old
   // text.
   if(basicView!=null) basicView.setText(doc);
 }


  //File | Exit action performed
  public void fileExit_actionPerformed(ActionEvent e)
   {
    // Disposes this internal frame only; the desktop and other frames stay open.
    dispose();
   }

  //Help | About action performed
  public void helpAbout_actionPerformed(ActionEvent e)
   {
    // The about dialog is owned by this frame.
    Viewer_AboutBox dlg = new Viewer_AboutBox(this, "lawson.insight - Report Browser");

    //Center the dialog
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();

    // Centres the dialog over this frame: a 400×300 dialog over a 732×763 frame at (100,50) goes
    // to x=(732-400)/2+100=266, y=(763-300)/2+50=281.
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Modal, so show blocks until the dialog closes.
    dlg.setModal(true);
    dlg.show();
   }

  protected void processWindowEvent(WindowEvent e)
   {
   }


  /**
   * Returns this one label for every row, so every row that uses it shows the same text.
   */
  private class MyCellRenderer extends JLabel implements TreeCellRenderer
  {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
     {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
      setText("test");
      return this;
     }
  }

  /**
   * The designer gets the product line and token of the loaded report.
   */
  public void StylesheetWizard()
   {
    Designer dlg;
    String productLine = report.productLine;
    String token       = report.token;
    // The designer works with the same xmlRptReader, so its requests share the static reply buffer
    // with this frame.
    dlg = new Designer(productLine,token,xmlRptReader);

    //Center the dialog
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();

    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);

    // No modality is set here, so show follows the dialog's own setting.
    dlg.show();
   }


  /**
   * Fetches the report's DTD with GETDTD and shows the reply text in a non-modal dialog centred
   * over this frame.
   */
  public void ViewDTDSchema()
   {
    XSLSourceViewer dlg;

    // Retrieve DTD Schema
    xmlRptReader.doXMLRpt("","","_CMD=GETDTD&_PDL="+report.productLine+"&_TKN="+report.token+"&_FN="+report.xmlFileName,"");

    // The reply is read straight after the request; htmlBuffer is static, so this reads the same
    // buffer as XMLRptReader.htmlBuffer.
    dlg = new XSLSourceViewer(null,"Schema(DTD) Source View - "+report.token,xmlRptReader.htmlBuffer.toString());

    //Center the dialog
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();

    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Non-modal, so the user can keep working in the viewer while the schema is shown.
    dlg.setModal(false);

    dlg.show();
   }


/**
 * Runs a fixed query on the report XML, prints the result count, and prints each result node's
 * text children and formatted XML to standard output. The results stay in xmlReport.xqlResult,
 * where openGLChartView reads the last one.
 */
public void XmlQueryWizard()
 {
  Node        node;

    // The path is fixed, so other report layouts get no results from it.
    xmlReport.query("Report/R1tn1TotalForP/R1tn1TotalForP_Elements");
    System.out.println("Length:"+xmlReport.xqlResult.getLength());

    try
      {
       // Output is encoded as ISO-8859-1, matching the encoding readDocument uses for local files.
       XMLWriter out = new XMLWriter(System.out, "ISO-8859-1");
       out.formatOutput(true); // set line wraps and indentation
       // Results are written one by one, with a flush after each node so output appears in order
       // with the println lines.
       for(int i=0; i<xmlReport.xqlResult.getLength(); ++i)
       {
        node = (Node)xmlReport.xqlResult.getItem(i);
        // Now we have a node, show the text children, if any
        // of it
        Node child;
        NodeList kids;

        child = null;
        kids = node.getChildNodes();
        String str = new String();
        for (int k=0; k<kids.getLength(); k++)
        {

         if (kids.item(k).getNodeType() == Node.TEXT_NODE)
        {
         child = kids.item(k);
         System.out.println("Node: "+child.getNodeValue());
        }
       }

       out.write(node);
       out.writeln();
       out.flush();
       }  // end for-loop
      }
       catch (IOException e)
         {
          e.printStackTrace();
         }
   }

  //Rethrows any throwable, checked or not, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
    // At each call site T is inferred as RuntimeException, so no throws clause is needed. The cast
    // is unchecked and erased, so the original throwable propagates unchanged. Declaring a
    // RuntimeException return type lets callers write "throw sneakyThrow(t)", telling the compiler
    // the path ends there.
    throw (T)thrown;
   }

}
