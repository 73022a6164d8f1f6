/*
 * Main reports desktop window: a split frame whose left side has tabs for a report tree (tp) and a
 * job tree (jTree1), and whose right side is a JDesktopPane holding Viewer internal frames. The
 * constructor gets connection settings (from a properties file when no GlobalInfo is passed) and
 * points three static readers at endpoints on the configured host. It then fetches and parses the
 * user's job list into xmlJobList, builds the job tree from it and calls jbInit to lay out
 * components and menus. Double clicks on either tree, and right-click popups on the job tree, go
 * to handlers that read a job name and document name from the clicked TreePath and open a Viewer
 * in desktopPane. The handlers share treeModel, bObject, docRoot and xmlJobList. buildTree must
 * run before the tree is filled, because it sets treeModel on the current bObject.
 */
package lawson.reports;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import lawson.beans.DmeClient;
import lawson.beans.GlobalInfo;
import lawson.beans.LawsonTree;
import lawson.jed.UserInfo;

/**
 * Field initialisers, including the Swing components declared near the end of the class, run
 * before the constructor body. That is why the constructor can already hand jLabel2, jProgressBar1
 * and desktopPane to other objects.
 */
public  class  Desktop extends JFrame {
 private Applet ownerApplet       = null; 
 private  GlobalInfo	v_globalInfo    = null;
  /**
   * Report tree shown in the "Reports" tab; openTranWorksheet reads its JTree through
   * getLawsonTree().
   */
  LawsonTree   tp  = null;
  String[]   prods = null;
  DmeClient  dmeClient = null;
  JFrame     TFrame              = null;
  DefaultListModel dspList   = null;
  DefaultListModel  rtnList   = new DefaultListModel(); 
  DefaultListModel  allList   = new DefaultListModel();
  GlobalInfo        gInfo = new lawson.beans.GlobalInfo();
  /**
   * Root node handed to the LawsonTree constructor.
   */
  DefaultMutableTreeNode root = new DefaultMutableTreeNode ("Product Lines");
  /**
   * Root of the job tree model. Its children are job branches and their children are document
   * leaves, so a document row has path count 3. jMenuItem49 rebinds this field to a new
   * "Documents" root.
   */
  DefaultMutableTreeNode bObject   = new DefaultMutableTreeNode ("myJobs"); 
  /**
   * First branch added under a stem by addToJobListTree or addSubDirToTree. It stays null until
   * one is added, so callers reset it to null before every rebuild.
   */
  DefaultMutableTreeNode docRoot   = null;
  /**
   * Set by buildTree. The constructor and jMenuItem49 insert through it, and the delete handler
   * removes nodes through it so the JTree is notified.
   */
  DefaultTreeModel treeModel;   
    /**
     * Read only when the constructor receives a null GlobalInfo.
     */
    static String  properties = "D://xml/atg/XMLTransaction.properties";
    boolean packFrame = false;
    /**
     * The three readers are static and reassigned by every constructor call, so a second Desktop
     * replaces the readers of the first.
     */
    static WebRptReader webRptReader = null;
    static XMLRptReader xmlRptReader = null;
    static XMLRptReader jobListReader = null;
    /**
     * Parsed job list. It feeds the job tree, lookups by job name when a document is opened, and
     * lookups by product line and token from the report tree.
     */
    XMLJobList xmlJobList = null;
    static  java.util.Vector tranData = new java.util.Vector(); 
    /**
     * Static, so every null-info construction loads into the same Properties: later loads add or
     * overwrite keys, and a failed load leaves earlier keys in place.
     */
    private static Properties tranProps = new Properties();
    /**
     * Filled from tranProps when the constructor gets null info, otherwise replaced by the
     * caller's object.
     */
    GlobalInfo globalInfo = new GlobalInfo();


  //Construct the frame
  public Desktop(Applet owner,
                 lawson.beans.GlobalInfo info) {
    // Turns on window events so processWindowEvent sees WINDOW_CLOSING even though no
    // WindowListener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK); 
    FileInputStream in = null;
    
    // File mode: an IOException on load is only printed. getProperty then returns null for every
    // key this instance never loaded, so the setters below receive nulls.
    if (info == null) {        
        try { 
            in = new FileInputStream(properties);
            tranProps.load(in);
        } catch (java.io.IOException ioErr) {
            System.out.println(ioErr);
        } finally {
            if (in != null) {
                // Close failures are ignored, since by then the load has either finished or
                // already failed.
                try { in.close(); } catch (java.io.IOException closeErr) { }
            }
        }  

            globalInfo.setLawsonServerName(tranProps.getProperty("lawson.service.LawsonServer"));
            // new Integer(String) throws NumberFormatException for a missing or non-numeric port
            // value. That is outside the try, so construction fails there.
            Integer port = new Integer(tranProps.getProperty("lawson.java.rmiregsitry.port"));
            globalInfo.setPort(port);
            globalInfo.setLawsonStartScript(tranProps.getProperty("lawson.service.StartScript"));
            globalInfo.setServerHostName(tranProps.getProperty("java.rmi.server.hostname"));
            globalInfo.setLoginScriptName(tranProps.getProperty("cgi-lawson.login"));
            globalInfo.setUserId(tranProps.getProperty("lawson.XML.Transaction.RemoteUser"));
            globalInfo.setPasswd(tranProps.getProperty("lawson.XML.Transaction.RemotePassword"));
        
    } else {   
        globalInfo = info;
    }
    // A GlobalInfo without a user (the applet's) keeps the built-in account.
    UserInfo.setUserId(globalInfo.getUserId() != null ? globalInfo.getUserId() : "256");
    UserInfo.setPassword(globalInfo.getPasswd() != null ? globalInfo.getPasswd() : "password");

 
    // String concatenation turns a null host into the literal text "null" inside the URL.
    final String  urlWebRptName = "http://"+
                                    globalInfo.getServerHostName()+
                                    "/cgi-lawson/webrpt";                
        java.net.URL webRptURL = null; 
        // MalformedURLException extends IOException, so this catch handles a bad URL. The reader
        // is then built with a null URL.
        try 
        {
          webRptURL= new URL(urlWebRptName);
        } catch( java.io.IOException err) {
            System.out.println("Invalid AGS Url: " + urlWebRptName);
        }
        webRptReader = new WebRptReader(webRptURL); 
/** 
 * xmlRptReader talks to the xtra.exe pass-through program.
 */
    final String  urlXMLRptName = "http://"+
                                    globalInfo.getServerHostName()+
                                    "/cgi-lawson/xtra.exe";
 
        java.net.URL xmlRptURL = null; 
        try 
        {
            xmlRptURL= new URL(urlXMLRptName);
        } catch( java.io.IOException err) {
            System.out.println("Invalid AGS Url: " + urlXMLRptName);
        }
        xmlRptReader = new XMLRptReader(xmlRptURL); 

    // Job-list endpoint, built on the same host in the same way as the two URLs above.
    final String  urlJobListName = "http://"+
                    globalInfo.getServerHostName()+
                    "/cgi-lawson/xjlist";
 
    java.net.URL jobListURL = null; 
        try 
        {
            jobListURL= new URL(urlJobListName);
        } catch( java.io.IOException err) {
            System.out.println("Invalid AGS Url: " + urlJobListName);
        }
    jobListReader = new XMLRptReader(jobListURL);
    /** 
     * Read the job list from xjlist
     */ 
    jobListReader.doXMLRpt("","",UserInfo.getUserId()+"&OUT=XML","");
    // parseXMLString reads the static XMLRptReader.htmlBuffer right after the doXMLRpt call above.
    // The buffer belongs to the class, not to jobListReader, so the parse depends on that call
    // just before it.
    xmlJobList = new XMLJobList();
    xmlJobList.parseXMLString(XMLRptReader.htmlBuffer.toString(),
                              new java.util.Vector(),
                              false);
    xmlJobList.getJobList();

    // Any exception from building the trees, laying out or loading the icon is printed here. The
    // constructor then returns normally with whatever was built so far.
    try {
      // main passes a null owner, so the tree must cope with having no applet.
      tp = new LawsonTree(owner, globalInfo , root, false);
      tp.setGlobalInfo(globalInfo);
      tp.setStatusBar(jLabel2);
      tp.setProgressBar(jProgressBar1);
      // Double clicks on the report tree open a report viewer through openTranWorksheet.
      tp.getLawsonTree().addMouseListener(mlOpenWorksheet);
      // Replaces the placeholder JTree made at field initialisation. buildTree must come before
      // addToJobListTree and insertNodeInto, because it is what sets treeModel.
      jTree1 = new JTree(buildTree()); 
      // Reset so addToJobListTree records the first job branch of this build.
      docRoot   = null;
      addToJobListTree(bObject);
      // docRoot is the first job branch and is already child 0 of bObject. Inserting it again
      // detaches and reattaches it at index 0, so the tree shape is unchanged and the model fires
      // an insert event. With an empty job list docRoot stays null and the insert is skipped.
      if (docRoot != null) {
        treeModel.insertNodeInto(docRoot,bObject,0);
      }
      // Row 0 is the root, so expanding it shows the job names.
      jTree1.expandRow(0); 
      // One listener serves both double-click opening and right-button popups on the job tree.
      jTree1.addMouseListener(mlOpenDocument);
      // jbInit adds tp and jTree1 to the tabs, so both must exist before this call.
      jbInit();
      // law.gif and xhome.gif sit beside this class.
      ImageIcon icon=new ImageIcon(Class.forName("lawson.reports.Desktop").getResource("law.gif")); 
      JLabel l=new JLabel(icon);
      l.setBounds(0,0,icon.getIconWidth(),icon.getIconHeight());
      // The background label goes on layer Integer.MIN_VALUE, below the viewers, which are added
      // on layer 1, so internal frames are always drawn above it.
      desktopPane.add(l,new Integer(Integer.MIN_VALUE));
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  //Component initialization
  public void jbInit() throws Exception  {
    border1 = BorderFactory.createEmptyBorder();
    titledBorder1 = new TitledBorder("");
    // BorderLayout: the status panel goes SOUTH and the split pane CENTER.
    this.getContentPane().setLayout(borderLayout1);
    Container cp = getContentPane();
    this.setFont(new Font("Dialog", Font.PLAIN, 10));
    // Starting size; main later clamps it to the screen and centres it.
    this.setSize(new Dimension(800, 750));
    this.setTitle("lawson.insight - SEA Reports Desktop");
    desktopPane.setBackground(Color.gray);
    jScrollPane1.setPreferredSize(new Dimension(100, 100));
    jSplitPane1.setDividerSize(5);
    // The later add calls with JSplitPane.LEFT and RIGHT replace these settings. The tabbed pane
    // becomes the left side, and jScrollPane1 moves into the "Jobs" tab.
    jSplitPane1.setLeftComponent(jScrollPane1);
    jSplitPane1.setOneTouchExpandable(true);
    jSplitPane1.setRightComponent(desktopPane);
    jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
    jLabel2.setBorder(BorderFactory.createLoweredBevelBorder());
    jLabel2.setToolTipText("Main status message display area");
    jLabel5.setBorder(BorderFactory.createLoweredBevelBorder());
    // Absolute XY layout. The three status children are placed at fixed pixels, ending at x = 407,
    // 587 and 734.
    jPanel3.setLayout(xYLayout3);
    jPanel3.setBorder(BorderFactory.createRaisedBevelBorder());
    jPanel3.setPreferredSize(new Dimension(660, 40));
    jMenuItem13.setText("Open Document...");
    jMenuItem13.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem13_actionPerformed(e);
      }
    });
    jMenuItem14.setText("Upload Document...");
    jMenuItem14.setEnabled(false);
    jMenuItem15.setText("New Workbook...");
    jMenuItem15.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fileNewFrame_actionPerformed(e);
      }
    });
    jCheckBoxMenuItem5.setText("Status Bar");
    jCheckBoxMenuItem5.setSelected(true);
    jCheckBoxMenuItem8.setText("Show Tool Tips");
    jCheckBoxMenuItem8.setSelected(true);
   // Toggles the shared tooltip manager; see jCheckBoxMenuItem8_actionPerformed.
   jCheckBoxMenuItem8.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            jCheckBoxMenuItem8_actionPerformed(e);
            }
        });
    jCheckBoxMenuItem9.setText("Tree Views");
    jCheckBoxMenuItem9.setSelected(true);
   jMenuItem46.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            jMenuItem46_actionPerformed(e);
            }
        });
    jMenuItem46.setText("Reports Deployment Wizard...");
    jMenuItem47.setText("About Standard Reports Desktop");
    jMenuItem47.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem47_actionPerformed(e);
      }
    });
    jMenuItem48.setText("Download Document...");
    jMenuItem9.setEnabled(false);
    jMenuItem9.setText("Properties...");
    jMenu13.setText("Desktop");
    jMenu14.setText("View");
    jMenu15.setText("Help");
    jMenu6.setText("Tools");
    jMenu7.setText("Edit");
    jMenuItem29.setText("XML Notepad");
    jMenuItem29.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem29_actionPerformed(e);
      }
    });
    jMenuItem31.setText("Exit");
    jMenuItem31.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem31_actionPerformed(e);
      }
    });
    jMenuItem32.setText("Cut");
    jMenuItem32.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem32_actionPerformed(e);
      }
    });
    jMenuItem33.setText("Copy");
    jMenuItem33.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem33_actionPerformed(e);
      }
    });
    jMenuItem34.setText("Paste");
    jMenuItem34.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem34_actionPerformed(e);
      }
    });
    jMenuItem37.setText("Close Workbook");
    jMenuItem37.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem37_actionPerformed(e);
      }
    });
    jMenuItem39.setEnabled(false);
    jMenuItem39.setText("Help Topics");
    jMenuItem40.setText("Lawson Software Home Page");
    jMenuItem41.setEnabled(false);
    jMenuItem41.setText("Standard Reports Desktop Documentation");
    jMenuItem50.setText("New Window");
    jMenuItem51.setText("Arrange...");
    jMenuItem52.setText("Hide");
    jMenuItem53.setText("Unhide...");
    jMenu17.setText("Window");
    // The menu bar is attached before its menus are filled; items added afterwards still appear
    // because the bar holds the same JMenu objects.
    this.setJMenuBar(jMenuBar1);
    jMenu1.setText("Look and Feel");
    jRadioButtonMenuItem5.setText("Windows");
    jRadioButtonMenuItem5.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButtonMenuItem5_actionPerformed(e);
      }
    });
    jRadioButtonMenuItem6.setText("Java Metal");
    jRadioButtonMenuItem6.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButtonMenuItem6_actionPerformed(e);
      }
    });
    jRadioButtonMenuItem7.setText("Unix Motif");
    jRadioButtonMenuItem7.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButtonMenuItem7_actionPerformed(e);
      }
    });
    jRadioButtonMenuItem8.setText("Default Look and Feel");
    jRadioButtonMenuItem8.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButtonMenuItem8_actionPerformed(e);
      }
    });
    jMenuItem1.setText("HR211 Employee List");
    jMenuItem2.setText("GL290 Income Statement");
    jMenuItem3.setText("Reports Properties Editor...");
    jMenu2.setText("Personal Digital Assistant ");
    jMenuItem4.setText("myReports Profiler");
    jMenuItem5.setText("Hot Sync...");
    cp.add(jPanel3,  BorderLayout.SOUTH);
    cp.add(jSplitPane1, BorderLayout.CENTER);
    // A constrained add on a JSplitPane sets that side, so this replaces jScrollPane1 on the left
    // with the tab pane.
    jSplitPane1.add(jTabbedPane1, JSplitPane.LEFT);
    jSplitPane1.add(desktopPane, JSplitPane.RIGHT);
    jTabbedPane1.add(tp, "Reports");
    // jScrollPane1 can have only one parent, so adding it as the "Jobs" tab takes it out of the
    // split pane as well.
    jTabbedPane1.add(jScrollPane1, "Jobs");
    // Adding to the viewport makes jTree1 the scrolled view.
    jScrollPane1.getViewport().add(jTree1, null);
    // Divider 200 pixels from the left edge.
    jSplitPane1.setDividerLocation(200);
    // Positions are x, y, width, height in pixels inside jPanel3.
    jPanel3.add(jLabel2, new XYConstraints(5, 5, 402, 25));
    jPanel3.add(jProgressBar1, new XYConstraints(415, 5, 172, 25));
    jPanel3.add(jLabel5, new XYConstraints(592, 5, 142, 25));
    tp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Report List"),BorderFactory.createEmptyBorder(4,4,4,4)));
    jScrollPane1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Job List"),BorderFactory.createEmptyBorder(4,4,4,4)));
    // The add order below is the on-screen order. The bar reads Desktop, Edit, View, Tools,
    // Window, Help.
    jMenu13.add(jMenuItem13);
    jMenu13.addSeparator();
    jMenu13.add(jMenuItem15);
    jMenu13.add(jMenuItem37);
    jMenu13.addSeparator();
    jMenu13.add(jMenuItem48);
    jMenu13.add(jMenuItem14);
    jMenu13.addSeparator();
    jMenu13.add(jMenuItem31);
    jMenu14.add(jMenu1);
    jMenu14.addSeparator();
    jMenu14.add(jCheckBoxMenuItem5);
    jMenu14.add(jCheckBoxMenuItem9);
    jMenu15.add(jMenuItem39);
    jMenu15.add(jMenuItem41);
    jMenu15.addSeparator();
    jMenu15.add(jMenuItem40);
    jMenu15.add(jMenuItem47);
    jMenu15.addSeparator();
    jMenu15.add(jCheckBoxMenuItem8);
    jMenu6.add(jMenuItem3);
    jMenu6.add(jMenuItem46);
    jMenu6.addSeparator();
    jMenu6.add(jMenu2);
    jMenu6.addSeparator();
    jMenu6.add(jMenuItem29);
    jMenu7.add(jMenuItem32);
    jMenu7.add(jMenuItem33);
    jMenu7.add(jMenuItem34);
    jMenu7.addSeparator();
    jMenu7.add(jMenuItem9);
    jMenuBar1.add(jMenu13);
    jMenuBar1.add(jMenu7);
    jMenuBar1.add(jMenu14);
    jMenuBar1.add(jMenu6);
    jMenuBar1.add(jMenu17);
    jMenuBar1.add(jMenu15);
    jMenu17.add(jMenuItem50);
    jMenu17.add(jMenuItem51);
    jMenu17.addSeparator();
    jMenu17.add(jMenuItem52);
    jMenu17.add(jMenuItem53);
    jMenu17.addSeparator();
    // Window menu entries are report names; no listeners are added for them.
    jMenu17.add(jMenuItem1);
    jMenu17.add(jMenuItem2);
    jMenu1.add(jRadioButtonMenuItem8);
    jMenu1.addSeparator();
    jMenu1.add(jRadioButtonMenuItem5);
    jMenu1.add(jRadioButtonMenuItem6);
    jMenu1.add(jRadioButtonMenuItem7);
    jMenu2.add(jMenuItem4);
    jMenu2.add(jMenuItem5);
  }
    /**
     * Makes a new model rooted at whatever bObject currently refers to and keeps it in treeModel.
     * Children added later with DefaultMutableTreeNode.add fire no model events, so callers fill
     * the tree before it is shown, or insert through treeModel.
     */
    public  TreeModel buildTree()
    {
        treeModel = new DefaultTreeModel(bObject); 
        return(treeModel);
    }

    /**
     * Adds one branch per Job, labelled job.name and in jobList order, each with one leaf per
     * PrtDocument labelled with its name. For jobs A (documents x, y) and B (none), stem gets A[x,
     * y] and B[], and docRoot becomes A if it was null. The casts throw ClassCastException if the
     * vectors hold other types.
     */
    public  void  addToJobListTree(DefaultMutableTreeNode stem ) 
    {
        DefaultMutableTreeNode branch = null; 
        DefaultMutableTreeNode doc    = null; 
        Job                    job;
        PrtDocument            prtDocument;   

        for(int iJob = 0; iJob < xmlJobList.jobList.size(); iJob++)
        {
            job = (Job)xmlJobList.jobList.elementAt(iJob);
            branch = new DefaultMutableTreeNode(job.name); 
            // Set only while null, so docRoot keeps the first branch across calls until a caller
            // resets it.
            if (docRoot==null)
             { 
               docRoot = branch;
             }
            stem.add(branch);         
            for(int iDoc = 0; iDoc < job.documents.size(); iDoc++) {
                prtDocument = (PrtDocument)job.documents.elementAt(iDoc);
                doc = new DefaultMutableTreeNode(prtDocument.name);
                branch.add(doc); 
            }
        }
    }    
    /**
     * Reads the fixed /documents directory. If it is missing or not a directory nothing is added
     * and docRoot keeps its value.
     */
    public  void  addToDocumentTree(DefaultMutableTreeNode stem ) 
    {
        File f = new File("/documents"); 
        if ( f.isDirectory())           				          
         {
          addSubDirToTree(f, stem);
         } 
    }             
    /**
     * Depth-first copy of a directory into nodes: each entry becomes a child of stem, and
     * directories recurse with their own node as the new stem. File.list gives no guaranteed
     * order, so sibling order follows the file system.
     */
    public  void  addSubDirToTree(File  dir, DefaultMutableTreeNode stem ) 
        {
        DefaultMutableTreeNode branch = null; 
        String value = null;
        String[] files = dir.list();
        for (int iDoc = 0; iDoc < files.length; iDoc++) {
            value  = files[iDoc].toString();
            if (value.length()<1) continue;
            branch  = new DefaultMutableTreeNode(value); 
            File  f = new File(dir,files[iDoc]); 
            // Set before recursing, so docRoot is the first entry of the top directory, not of a
            // subdirectory.
            if (docRoot == null) {
                docRoot = branch;
            }
            stem.add(branch);
            if (f.isDirectory()) {
            addSubDirToTree(f, branch);
            }  
        }
        }                  
  /**
   * Reacts only when getClickCount() is exactly 2: a single or triple click (count 1 or 3) is
   * ignored.
   */
  MouseListener mlOpenWorksheet = new MouseAdapter()
   {  
    public void mouseClicked(MouseEvent e)
    { 
       if(e.getClickCount() != 2) return;
        openTranWorksheet(e);
    }
    };                                      
  /**
   * mousePressed runs on every press for the right-button popup, and mouseClicked handles
   * double-click opening.
   */
  MouseListener mlOpenDocument = new MouseAdapter() 
    {  
        public void mouseClicked(MouseEvent e)
        { 
            if(e.getClickCount() != 2) return;
            openMyDocumentWorkbook(e);
        }
        public void mousePressed(MouseEvent e)
        {
            mousePressedDocument(e);
        }
    };
    /**
     * Popup for the job tree. getModifiers() must equal BUTTON3_MASK exactly, so a right press
     * with Shift or Ctrl held shows nothing.
     */
    public void mousePressedDocument(MouseEvent e )
    {
        if (e.getModifiers()==e.BUTTON3_MASK)
           {
            JTree tree          = jTree1;	
            // This local tp hides the report-tree field tp within the method.
            TreePath tp         = tree.getPathForLocation(e.getX(),e.getY());   
            if (tp != null)
                {
                 // Selecting the row under the cursor first lets the popup handlers, which read
                 // getSelectionPath, act on the clicked node.
                 tree.getSelectionModel().setSelectionPath(tp);
                 int pathCount       = tp.getPathCount();
                 JPopupMenu popupMenu = new JPopupMenu();
             	 // The test is the same as pathCount == 3: root = 1, job = 2, document = 3. Items
             	 // are added only for document rows.
             	 if (pathCount >= 3 && pathCount <= 3 )
            	   { 
                    JMenuItem menuPopupItem = new JMenuItem("Open Document");
                    popupMenu.add(menuPopupItem);
		           	menuPopupItem.addActionListener(new java.awt.event.ActionListener()
		           	  {
			            public void actionPerformed(ActionEvent e)
		                  {
			              openMenuPopupItem_actionPerformed(e);
		                  }
		                });	
                    menuPopupItem = new JMenuItem("View Document");
                    popupMenu.add(menuPopupItem);
		           	menuPopupItem.addActionListener(new java.awt.event.ActionListener()
	           	      {
			            public void actionPerformed(ActionEvent e)
        		        {
			              viewMenuPopupItem_actionPerformed(e);
        		        }
		              });						
                    popupMenu.addSeparator();
                    menuPopupItem = new JMenuItem("Show Details");
                    popupMenu.add(menuPopupItem);
		           	menuPopupItem.addActionListener(new java.awt.event.ActionListener()
		           	  {
			            public void actionPerformed(ActionEvent e)
		                  {
			                
		                  }
		                });	              
                  }
                  if (pathCount == 3 )
                  {
                    popupMenu.addSeparator();	
                    JMenuItem menuPopupItem = new JMenuItem("Rename");
                    popupMenu.add(menuPopupItem);
		           	menuPopupItem.addActionListener(new java.awt.event.ActionListener()
		           	  {
			            public void actionPerformed(ActionEvent e)
		                  {
			              renameMenuPopupItem_actionPerformed(e);
		                  }
		                });	
                    popupMenu.addSeparator();	
                    menuPopupItem = new JMenuItem("Delete");
                    popupMenu.add(menuPopupItem);
		           	menuPopupItem.addActionListener(new java.awt.event.ActionListener()
		           	  {
			            public void actionPerformed(ActionEvent e)
		                  {
			              deleteMenuPopupItem_actionPerformed(e);
		                  }
		                });	                    
                  }
                  // Coordinates are relative to the component that was pressed.
                  popupMenu.show(e.getComponent(),e.getX(),e.getY());
                }
          } 
    }
   /**
    * Deletes the selected document file, which is found as /documents/<job label>/<node label>.
    * Path component 1 is the node under the root, so [myJobs, JobA, r.xml] gives
    * /documents/JobA/r.xml.
    */
   void deleteMenuPopupItem_actionPerformed(ActionEvent e)
   {
    String selection = "";
    TreePath selectedPath=jTree1.getSelectionPath();
    if ( selectedPath == null  )
     { 
      JOptionPane.showMessageDialog(this,  "Select a document to be opened"); 
      return;
     }
    DefaultMutableTreeNode selectedNode 
             = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
    int  pathCount = selectedPath.getPathCount();
    if (pathCount == 1 ) {
         JOptionPane.showMessageDialog(this,  "Cannot select at this location");
         return;
    }
    selection   = selectedNode.toString();	
    int rValue = JOptionPane.showConfirmDialog(this, 
    "Are you sure you want to delete " +
    selectedNode.getUserObject().toString() + "?" , 
    ":TRA - Delete Confirmation", 
    javax.swing.JOptionPane.YES_NO_OPTION);
    // Only YES continues; NO or closing the dialog returns.
    if (rValue == javax.swing.JOptionPane.YES_OPTION) {
    
     }
     else {
           return;
          }
    selectedPath.getParentPath(); 
    selectedPath.getParentPath(); 
    DefaultMutableTreeNode jobNode = (DefaultMutableTreeNode)selectedPath.getPathComponent(1); 
    String fileName = "/documents/"+
                       			jobNode.toString()+"/"+selection; 
    File file   = new java.io.File(fileName);
    // File.delete returns false, rather than throwing, when the file is missing or cannot be
    // removed. The tree is then left unchanged.
    if (!file.delete()) {
        jLabel2.setText("Document [" + 
                        fileName + 
                        "] could not be deleted"); 
        return;
    }
    // The node is removed only when File.delete succeeds.
    treeModel.removeNodeFromParent(selectedNode); 
    jLabel2.setText("Document [" + 
                    fileName + 
                    "] Deleted"); 
    // Draws the status text at once instead of waiting for the next queued repaint.
    jLabel2.paintImmediately(jLabel2.getBounds()); 
   }
   
    /**
     * Asks for confirmation and builds the same /documents/<job>/<label> path as the delete
     * handler, then reports the result in the status bar.
     */
    void renameMenuPopupItem_actionPerformed(ActionEvent e)
   {
    String selection = "";
    TreePath selectedPath=jTree1.getSelectionPath();
    if ( selectedPath == null  )
     { 
      JOptionPane.showMessageDialog(this,  "Select a document to be renamed"); 
      return;
     }
    DefaultMutableTreeNode selectedNode 
             = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
    int      pathCount = selectedPath.getPathCount();
    if (pathCount == 1 ) {
         JOptionPane.showMessageDialog(this,  "Cannot select at this location");
         return;
    }
    selection   = selectedNode.toString();	    
    int rValue = JOptionPane.showConfirmDialog(this, 
    "Are you sure you want to rename " +
    selectedNode.getUserObject().toString() + "?" , 
    ":TRA - Rename Confirmation", 
    javax.swing.JOptionPane.YES_NO_OPTION);
    // Only NO returns here. Closing the dialog gives CLOSED_OPTION, which goes on the same way as
    // YES.
    if (rValue == javax.swing.JOptionPane.NO_OPTION) {
           return;
     }
    selectedPath.getParentPath(); 
    selectedPath.getParentPath(); 
    DefaultMutableTreeNode jobNode = (DefaultMutableTreeNode)selectedPath.getPathComponent(1); 
    String fileName = "/documents/"+
                       			jobNode.toString()+"/"+selection; 
    File file = new File(fileName);
    jLabel2.setText("Document [" + 
                    fileName + 
                    "] Renamed"); 
    jLabel2.paintImmediately(jLabel2.getBounds()); 
   }
    /**
     * Opens the selected document's /documents path in a modal XMLViewer centred over this frame.
     */
    void viewMenuPopupItem_actionPerformed(ActionEvent e)
    {
    String selection ="";
    TreePath selectedPath= jTree1.getSelectionPath();
    if ( selectedPath == null  )
     {       
      JOptionPane.showMessageDialog(this,  "Select a document to be opened");
      return;
     }
    DefaultMutableTreeNode selectedNode = 
    (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
    int  pathCount = selectedPath.getPathCount();
    if (pathCount == 1 ) {
         JOptionPane.showMessageDialog(this,"Cannot select here"); 
         return;}
    selection= selectedNode.toString();	        
    selectedPath.getParentPath(); 
    selectedPath.getParentPath(); 
    DefaultMutableTreeNode jobNode = (DefaultMutableTreeNode) selectedPath.getPathComponent(1); 
    String fileName = "/documents/"+jobNode.toString()+"/"+selection; 
    XMLViewer dlg = new XMLViewer( this, "Viewer", true,fileName,false);
    Dimension dlgSize = dlg.getPreferredSize(); 
    Dimension frmSize = this.getSize(); 
    Point loc = this.getLocation(); 
    // Centring: x = (frame width − dialog width)/2 + frame x. A 400-wide dialog over an 800-wide
    // frame at x 100 gets x 300. show() on a modal dialog blocks until it is closed.
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,(frmSize.height - dlgSize.height) / 2 + loc.y); dlg.setModal(true); 
    dlg.show();    
    }
    /**
     * Opens the selected document in a Viewer. The Viewer gets the Job found by the job node's
     * label plus the document label, and the "job(doc)" string is used only for the message.
     */
    void openMenuPopupItem_actionPerformed(ActionEvent e)
    {
    try {
    String selection ="";
    TreePath selectedPath=jTree1.getSelectionPath();
    if ( selectedPath == null  )
     {       
      JOptionPane.showMessageDialog(this,  "Select a report document to be opened");      
      return; 
     }
    DefaultMutableTreeNode selectedNode = 
    (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
    int  pathCount = selectedPath.getPathCount();
    if (pathCount == 1 ) {
         JOptionPane.showMessageDialog(this,  "Cannot select here");
         return;
    }
    
    selection = selectedNode.toString();	            
    selectedPath.getParentPath(); 
    selectedPath.getParentPath(); 
    DefaultMutableTreeNode jobNode = (DefaultMutableTreeNode)selectedPath.getPathComponent(1); 
 
    String fileName = jobNode.toString()+"("+selection+")"; 
 

        // This modal message blocks until it is dismissed; the viewer is built afterwards.
        JOptionPane.showMessageDialog(this,
        "Opening Document:" +
        fileName );
      Viewer  rb = new Viewer(this,
                              xmlJobList.getJobByName(jobNode.toString()),
                              selection);
    rb.setIconifiable(true);
    rb.setResizable(true);
    rb.setMaximizable(true);
    rb.setClosable(true);
   rb.setFrameIcon(new ImageIcon(Class.forName("lawson.reports.Desktop").getResource("xhome.gif"))); 
    rb.setBounds(90,10,580,640); 
    // Layer 1 puts the viewer above the background label. activateFrame plus setSelected gives it
    // focus, and a vetoed selection is only printed.
    desktopPane.add(rb,new Integer(1)); 
    desktopPane.getDesktopManager().activateFrame(rb);
    try{rb.setSelected(true);}catch(Exception evt){evt.printStackTrace();}    
    } catch (Throwable thrown) {
      // sneakyThrow lets checked exceptions such as ClassNotFoundException from Class.forName
      // leave a method with no throws clause.
      throw sneakyThrow(thrown);
    }
    }    
    /**
     * Opens a report from the report tree. Only a level-3 node (root is level 0) is used: its
     * label's first six characters, trimmed, are the token, and the label of path component 1 must
     * equal the job's productLine.
     */
    public void openTranWorksheet( MouseEvent e)
    {
    try {
    JTree tree = tp.getLawsonTree();	
    String tmpStr = ""; 
    String selection ="";
    int selRow = tree.getRowForLocation(e.getX(), e.getY ());
    TreePath selPath=tree.getPathForLocation(e.getX(), e.getY());
    if(selRow != -1)
        {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();
         if(node.getLevel()==3  ) {
             selection= node.toString();
             // "HR211 Employee List" gives "HR211 ", which trims to "HR211". A label shorter than
             // six characters throws StringIndexOutOfBoundsException, which is passed on through
             // sneakyThrow.
             selection = selection.substring(0,6);
             selPath.getParentPath(); 
             selPath.getParentPath(); 
             DefaultMutableTreeNode jobNode = (DefaultMutableTreeNode)selPath.getPathComponent(1); 
             tmpStr = jobNode.toString();
         }
         else return; 
        // The token names a report: the first document of the job that ran it.
        Job job = null;
        // The loop stops at the first Job that matches both fields. A mismatch resets job to null,
        // so job is null after the loop only when nothing matched.
        for (int iJob = 0; iJob < xmlJobList.jobList.size() && job == null; iJob++) {
            job = (Job)xmlJobList.jobList.elementAt(iJob);
            if (!job.productLine.equals(tmpStr) || !job.token.equals(selection.trim())) job = null;
        }
        if (job == null) {
            JOptionPane.showMessageDialog(this, "No report of " + selection.trim() + " in the job list");
            return;
        }
  	    // Opens the matched job's first document. A job with no documents makes elementAt(0) throw
  	    // ArrayIndexOutOfBoundsException.
  	    Viewer tb      = new Viewer(this, job, ((PrtDocument)job.documents.elementAt(0)).name);
        tb.setIconifiable(true);
        tb.setFrameIcon(new ImageIcon(Class.forName("lawson.reports.Desktop").getResource("xhome.gif")));
        tb.setBounds(90,10,580,640); 
        desktopPane.add(tb,new Integer(1));
        desktopPane.getDesktopManager().activateFrame(tb);
		}
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
    }
    /**
     * Opens a document from the job tree. Only level-2 nodes (document leaves under a job) are
     * used; a null job and the path /documents/<job>/<doc> are passed to the Viewer.
     */
    public void openMyDocumentWorkbook( MouseEvent e)
    {
    try {
    String tmpStr = ""; 
    String selection = "";
    int selRow       = jTree1.getRowForLocation(e.getX(), e.getY ());
    TreePath selPath = jTree1.getPathForLocation(e.getX(), e.getY());
    if(selRow != -1)
        {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();
         if(node.getLevel()==2  ) 
         {
             selection = node.toString();
             selPath.getParentPath(); 
             selPath.getParentPath(); 
             DefaultMutableTreeNode jobNode = (DefaultMutableTreeNode)selPath.getPathComponent(1); 
             tmpStr      = jobNode.toString();
                  String fileName = "/documents/"+tmpStr+"/"+selection; 

        JOptionPane.showMessageDialog(this,
        "Opening Document: " +
        fileName );
    Viewer  tb = new Viewer(this, null, fileName);
    tb.setIconifiable(true);

   tb.setFrameIcon(new ImageIcon(Class.forName("lawson.reports.Desktop").getResource("xhome.gif")));
    tb.setBounds(90,10,580,640); 
    tb.setResizable(true);
    desktopPane.add(tb,new Integer(1));
    desktopPane.getDesktopManager().activateFrame(tb);
    try{tb.setSelected(true);}catch(Exception evt){evt.printStackTrace();}
         }
         else return; 		}
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
    }
   /**
    * Runs the desktop as an application. Connection settings come from system properties with
    * built-in defaults, and there is no applet owner.
    */
   public static void main(String[] args) {
    try {
      lawson.beans.GlobalInfo	info    = new lawson.beans.GlobalInfo();
      info.setLawsonServerName( "Lawson-DBLanguage");
      info.setLawsonStartScript("/cgi-lawson/startlanguage");
      info.setLoginScriptName("/cgi-lawson/login");
      info.setUserId(System.getProperty("lawson.reports.user", "256")); 
      info.setPort(1099); 
      info.setPasswd(System.getProperty("lawson.reports.password", "password"));
      info.setServerHostName(System.getProperty("lawson.reports.host", "reports-host.example"));


    // The system look and feel is set before the frame is built, so its components start with it.
    // A failure keeps the current look and feel.
    try {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
     } catch (Exception e) {
         }
    Desktop desktop = new Desktop(null,info);
    desktop.setVisible(true);
    desktop.setIconImage(new ImageIcon(Class.forName("lawson.reports.Desktop").getResource("xhome.gif")).getImage()); 
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
    Dimension frameSize = desktop.getSize(); 
    // Clamps the size to the screen, then centres: an 800x750 frame on a 1280x1024 screen goes to
    // (240, 137). Placement happens after setVisible, so the frame is shown before it moves.
    if (frameSize.height > screenSize.height) 
       { 
         frameSize.height = screenSize.height; 
       } 
    if (frameSize.width > screenSize.width) 
         { frameSize.width = screenSize.width; 
         }
    desktop.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2); 
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
    }
   /**
    * Opens an empty Viewer (null job, null path) at a smaller 480x540 size, with all window
    * controls enabled.
    */
   void fileNewFrame_actionPerformed(ActionEvent e)
     { 
    try {
      lawson.util.common.GlobalInfo	info    = new lawson.util.common.GlobalInfo();
      info.setLawsonServerName( "Lawson-DBLanguage");
      info.setLawsonStartScript("/cgi-lawson/startlanguage");
      info.setLoginScriptName("/cgi-lawson/login");
      info.setUserId("2884"); 
      info.setPort(1099); 
      info.setPasswd("password");
      info.setServerHostName("workbook-host.example");
      	Viewer tb      = new Viewer(this, null,null);
        tb.setIconifiable(true);
        tb.setResizable(true);
        tb.setMaximizable(true);
        tb.setClosable(true);
        tb.setFrameIcon(new ImageIcon(Class.forName("lawson.reports.Desktop").getResource("xhome.gif"))); 
        tb.setBounds(90,10,480,540); 
        desktopPane.add(tb,new Integer(1));
        desktopPane.getDesktopManager().activateFrame(tb);
        try{tb.setSelected(true);}catch(Exception evt){evt.printStackTrace();}
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
    }
    void jMenuItem8_actionPerformed(ActionEvent e)
   {
   }   
  /**
   * Lets the superclass deliver the event to listeners first. Closing the window then ends the
   * whole JVM.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }
  //Desktop | Exit action performed
  protected void jMenuItem31_actionPerformed(ActionEvent e) {
    System.exit(0);
  }
   /**
    * Lets the user pick an XML file, starting in /documents, and opens it in a Viewer.
    */
   public void jMenuItem13_actionPerformed(ActionEvent e)
    { 
    try {
      JFileChooser jFileChooser1 = new JFileChooser();  
      BrowserFileFilter xmlFilter = new
      BrowserFileFilter("xml","Extensible Markup Language"); 
      BrowserFileFilter dtdFilter = new
      BrowserFileFilter("dtd","Document Type Defintion"); 
      BrowserFileFilter xmlAndDtdFilter = new
      BrowserFileFilter(new String[] { "xml","dtd" },
      "XML and DTD Files"); 
      java.io.File dir = new java.io.File("/documents/"); 
      jFileChooser1.setCurrentDirectory(dir);
      jFileChooser1.setDialogTitle(":TRA - Open Transaction Document Worksheet"); 
      jFileChooser1.addChoosableFileFilter(xmlFilter); 
      jFileChooser1.setFileFilter(xmlFilter); 
      int result = jFileChooser1.showOpenDialog(this); 
      if (result == JFileChooser.APPROVE_OPTION) 
       { 
         java.io.File selFile = jFileChooser1.getSelectedFile(); 
         String selPath = selFile.getPath(); 
         Viewer tb = new Viewer(this,null,selPath); 
         // A Viewer whose report is still null after construction is never added to the desktop;
         // only the status bar reports it.
         if(tb.report==null)
          {
           jLabel2.setText("Document [" + selFile.getName() + "] could not be read");
           return;
          }
         tb.setIconifiable(true);
         tb.setFrameIcon(new ImageIcon(Class.forName("lawson.reports.Desktop").getResource("xhome.gif")));
         tb.setBounds(90,10,580,640);
         desktopPane.add(tb,new Integer(1)); 
         desktopPane.getDesktopManager().activateFrame(tb); 
         try {
           tb.setSelected(true); 
          } catch(Exception evt) {
            evt.printStackTrace();} 
       }   
        else
         {
          jLabel2.setText("Open document request cancelled");
          jLabel2.paintImmediately(jLabel2.getBounds());
         }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
    }
    /**
     * Each look-and-feel handler installs the new look and feel and then calls
     * updateComponentTreeUI on this frame, so existing components, including the internal viewers,
     * get new UI delegates. On failure the error is printed and the refresh still runs.
     */
    public void  jRadioButtonMenuItem8_actionPerformed(ActionEvent e) 
    {    
        try {
             UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); 
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        SwingUtilities.updateComponentTreeUI (this);
       repaint();
  }
    public void  jRadioButtonMenuItem5_actionPerformed(ActionEvent e) 
    {
     
        try {
            // On platforms without Windows support, setLookAndFeel throws
            // UnsupportedLookAndFeelException; it is printed and the current look and feel stays.
            UIManager.setLookAndFeel(new WindowsLookAndFeel());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        SwingUtilities.updateComponentTreeUI (this);
        repaint();
    }
    public void  jRadioButtonMenuItem6_actionPerformed(ActionEvent e) 
    {
        try {
            UIManager.setLookAndFeel(new MetalLookAndFeel());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        SwingUtilities.updateComponentTreeUI (this);
        repaint();
    }
    public void  jRadioButtonMenuItem7_actionPerformed(ActionEvent e) 
    {
    try
    {
         UIManager.setLookAndFeel(new MotifLookAndFeel());
    }
    catch (Exception e2)
    {
      e2.printStackTrace();
    }
    SwingUtilities.updateComponentTreeUI (this);
    repaint();
    }
    /**
     * ToolTipManager.sharedInstance() is shared by the whole application, so this turns tooltips
     * on or off for every window. The check box is set from the manager's state rather than
     * trusting its own toggle, which keeps the two in step.
     */
    void jCheckBoxMenuItem8_actionPerformed(ActionEvent e)
           {
            ToolTipManager Tip = ToolTipManager.sharedInstance();
              if ( Tip.isEnabled() ){
              jCheckBoxMenuItem8.setSelected(false);
              ToolTipManager.sharedInstance().setEnabled(false);
             } else {
                     jCheckBoxMenuItem8.setSelected(true);
                     ToolTipManager.sharedInstance().setEnabled(true);
                     }
            }
    /**
     * Centres the modal About box over the frame with the same arithmetic as the viewer dialog.
     */
    public void jMenuItem47_actionPerformed(ActionEvent e)
   { 
      Desktop_AboutBox dlg = new Desktop_AboutBox(this, "lawson.insight - About Standard Reports Desktop"); 
      Dimension dlgSize = dlg.getPreferredSize(); 
      Dimension frmSize = this.getSize(); 
      Point loc = this.getLocation(); 
      dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x,
       (frmSize.height - dlgSize.height) / 2 + loc.y);
      dlg.setModal(true);
      dlg.show(); 
 
   }    
    BorderLayout borderLayout1 = new BorderLayout();
  JDesktopPane desktopPane = new JDesktopPane();
  JButton jButton12 = new JButton();
  TitledBorder titledBorder1;
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Placeholder; the constructor replaces it with a tree built from the job list.
   */
  JTree jTree1 = new JTree();
  JSplitPane jSplitPane1 = new JSplitPane();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel5 = new JLabel();
  XYLayout xYLayout3 = new XYLayout();
  JProgressBar jProgressBar1 = new JProgressBar();
  JPanel jPanel3 = new JPanel();
  JMenuItem jMenuItem13 = new JMenuItem();
  JMenuItem jMenuItem14 = new JMenuItem();
  JMenuItem jMenuItem15 = new JMenuItem();
  JCheckBoxMenuItem jCheckBoxMenuItem5 = new JCheckBoxMenuItem();
  JCheckBoxMenuItem jCheckBoxMenuItem8 = new JCheckBoxMenuItem();
  JCheckBoxMenuItem jCheckBoxMenuItem9 = new JCheckBoxMenuItem();
    JMenuItem jMenuItem46 = new JMenuItem();
    JMenuItem jMenuItem47 = new JMenuItem();
    JMenuItem jMenuItem48 = new JMenuItem();
  JMenuItem jMenuItem9 = new JMenuItem();
  JMenu jMenu13 = new JMenu();
  JMenu jMenu14 = new JMenu();
  JMenu jMenu15 = new JMenu();
  JMenu jMenu6 = new JMenu();
  JMenu jMenu7 = new JMenu();
  JMenuItem jMenuItem29 = new JMenuItem();
  JMenuItem jMenuItem31 = new JMenuItem();
  JMenuItem jMenuItem32 = new JMenuItem();
  JMenuItem jMenuItem33 = new JMenuItem();
  JMenuItem jMenuItem34 = new JMenuItem();
  JMenuItem jMenuItem37 = new JMenuItem();

  JMenuItem jMenuItem39 = new JMenuItem();
  JMenuItem jMenuItem40 = new JMenuItem();
  JMenuItem jMenuItem41 = new JMenuItem();
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenuItem jMenuItem50 = new JMenuItem();
  JMenuItem jMenuItem51 = new JMenuItem();
  JMenuItem jMenuItem52 = new JMenuItem();
  JMenuItem jMenuItem53 = new JMenuItem();
  JMenu jMenu17 = new JMenu();
  Border border1;
  JMenu jMenu1 = new JMenu();
  JRadioButtonMenuItem jRadioButtonMenuItem5 = new JRadioButtonMenuItem();
  JRadioButtonMenuItem jRadioButtonMenuItem6 = new JRadioButtonMenuItem();
  JRadioButtonMenuItem jRadioButtonMenuItem7 = new JRadioButtonMenuItem();
  JRadioButtonMenuItem jRadioButtonMenuItem8 = new JRadioButtonMenuItem();
  JMenuItem jMenuItem1 = new JMenuItem();
  JMenuItem jMenuItem2 = new JMenuItem();
  JMenuItem jMenuItem3 = new JMenuItem();
  JMenu jMenu2 = new JMenu();
  JMenuItem jMenuItem4 = new JMenuItem();
  JMenuItem jMenuItem5 = new JMenuItem();
  void jButton2_actionPerformed(ActionEvent e)
   {
   }
  void jButton3_actionPerformed(ActionEvent e)
   {
   }  
 void jButton4_actionPerformed(ActionEvent e)
   {
   }   
  void jButton5_actionPerformed(ActionEvent e)
   {
   }   
 void jButton6_actionPerformed(ActionEvent e)
   {
   }
  void jMenuItem16_actionPerformed(ActionEvent e)
   {
   }
  void jMenuItem18_actionPerformed(ActionEvent e)
   {
   }
  void jCheckBoxMenuItem7_actionPerformed(ActionEvent e)
   {
   }
  /**
   * Returns quietly when the selected internal frame is a Viewer; otherwise asks the user to
   * select one.
   */
  void jMenuItem46_actionPerformed(ActionEvent e)
   { 
   Viewer tb ;
   JInternalFrame[] ifList  = desktopPane.getAllFrames(); 
    for (int i = 0; i < ifList.length; i++) { 
         if (ifList[i].isSelected()) {
            if (ifList[i] instanceof Viewer ) {
               tb = (Viewer)ifList[i];
              return;
           }
         }   
        }
      JOptionPane.showMessageDialog(this,"Please select a Workbook");
   }
  /**
   * When a Viewer is selected, rebuilds the left tree from the /documents directory. It removes
   * the old JTree, roots a new model at a new "Documents" node, fills it from disk, rewires the
   * mouse listener and puts the tree into the viewport.
   */
  void jMenuItem49_actionPerformed(ActionEvent e)
   {
    JInternalFrame[] ifList  = desktopPane.getAllFrames();
    Viewer tb = null ;
    for (int i = 0; i < ifList.length; i++) { 
         if (ifList[i].isSelected()) {
            if (ifList[i] instanceof Viewer ) {
            tb = (Viewer)ifList[i];
            TreePath selectedPath=jTree1.getSelectionPath();
            jScrollPane1.remove(jTree1);
            docRoot   = null;
            // Rebinding bObject means any later buildTree call roots at "Documents" instead of
            // "myJobs".
            bObject    = new DefaultMutableTreeNode ("Documents"); 
            jTree1 = new JTree(buildTree());
            addToDocumentTree(bObject);
            // Needs at least one entry under /documents. Otherwise docRoot is null and
            // DefaultMutableTreeNode.insert rejects the null child with IllegalArgumentException.
            treeModel.insertNodeInto(docRoot,bObject,0);
            if(selectedPath == null)
             {
              jTree1.expandRow(0); 
             } else jTree1.expandRow(0); 
            jTree1.addMouseListener(mlOpenDocument);            
            jScrollPane1.getViewport().add(jTree1, null); 
            jScrollPane1.repaint();
            jTree1.repaint();      
            return;
           }
         }		 
        }
    JOptionPane.showMessageDialog(this,"Please select a Workbook");	
    return;
   }
  /**
   * Same check as jMenuItem46: returns quietly when a Viewer is selected, otherwise shows the
   * request message.
   */
  public void jMenuItem29_actionPerformed(ActionEvent e)
   {
   JInternalFrame[] ifList  = desktopPane.getAllFrames(); 
    for (int i = 0; i < ifList.length; i++) {
         if (ifList[i].isSelected()) {
            if (ifList[i] instanceof Viewer ) {
            Viewer tb = (Viewer)ifList[i];
            return;
           }
         }		 
      }
    JOptionPane.showMessageDialog(this,"Please select a Workbook");	
   }
  void jMenuItem21_actionPerformed(ActionEvent e)
   {
   }
  void jMenuItem24_actionPerformed(ActionEvent e)
   {
   }
  void jMenuItem27_actionPerformed(ActionEvent e)
   {
   }
  void jMenuItem30_actionPerformed(ActionEvent e)
   {
   }
  void jMenuItem32_actionPerformed(ActionEvent e)
   {
   }
  void jMenuItem33_actionPerformed(ActionEvent e)
   {
   }
  void jMenuItem34_actionPerformed(ActionEvent e)
   {
   }
  void jMenuItem35_actionPerformed(ActionEvent e)
   {
   }
  void jMenuItem36_actionPerformed(ActionEvent e)
   {
   }
  /**
   * Closes the first selected internal frame that is a Viewer; dispose makes it invisible,
   * unselected and closed.
   */
  void jMenuItem37_actionPerformed(ActionEvent e)
    {
    JInternalFrame[] ifList  = desktopPane.getAllFrames(); 
    for (int i = 0; i < ifList.length; i++) {
         if (ifList[i].isSelected()) {
            if (ifList[i] instanceof Viewer ) {
            ifList[i].dispose();
            return;
           }
         }   
        }
      JOptionPane.showMessageDialog(this,"Please select a Workbook");
   }  
  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased, so nothing is checked at run time. At each call site T is inferred as
    // RuntimeException, so the original throwable passes on unchanged, and the declared return
    // lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
