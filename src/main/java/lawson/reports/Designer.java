/*
 * Builds a Swing window for editing report and group styling and turns those settings into XSL
 * stylesheet text. The constructor asks XMLRptReader for the report's properties, parses them into
 * RptProperties, and creates one XSLGrpElmProperties per report group in XSLGrpElmList, index for
 * index. The report section of the form is read directly whenever a stylesheet is generated. The
 * group section is one shared set of controls that setGrpProperties copies into and out of the
 * active group's object whenever grpNameCmb changes. Both generators first save the form into the
 * active group, then write one XSL template per group from the stored objects, and colour buttons
 * round-trip a ColorProperty through a modal ColorChooser.
 */
package lawson.reports;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 *  Main Screen layout 
 */

public class Designer extends JFrame
{
    /**
     * Reader supplied by the caller. The constructor sends it the property request and then reads
     * the reply from XMLRptReader's static htmlBuffer rather than from this instance.
     */
    XMLRptReader xmlRptReader = null;

    /**
     * Parsed report description. Its rptGroups vector fixes the number of groups, the display
     * names shown in grpNameCmb and the tag names each generated group template matches.
     */
    RptProperties rptProperties = null;

    String xslStyleSheet = "";

    MyNode        myNode;
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Product Lines");
    MyCellRenderer mRenderer;

    /**
     * Root node that buildTree wraps in a model. Branches are built by addToReportTree and
     * createElementBranch onto whatever stem node the caller passes.
     */
    DefaultMutableTreeNode bObject = new DefaultMutableTreeNode("Document");
    DefaultMutableTreeNode docRoot = null;

    DefaultTreeModel treeModel;

    /**
     * Order matters here: rptXSLTypeCmb index 0 makes the View menu call createStandardXSL, and
     * any other index makes it call createTabularXSL.
     */
    String[] Styles = {"Standard Report","Tabular"};
    String[] Aligns = {"Center", "Left", "Right"};
    String[] Levels = {"0","1","2","3","4","5","6","7","8","9","10"};
    /**
     * These arrays are declared above the combo fields built from them; moving them below would
     * make those initializers an illegal forward reference. Pixels feeds both padding and
     * border-width combos, and the chosen string, such as "4px", is what setGrpProperties stores.
     */
    String[] Pixels = {"0px","1px","2px","3px","4px","5px","6px","8px","10px","12px","14px","16px"};
    /**
     * Sizes index 3 is "14pt", which the constructor preselects for the report font size; the
     * group size combo stays on its first item, "8pt", until a group's value is loaded into it.
     */
    String[] Sizes = {"8pt","10pt","12pt","14pt","16pt","18pt","20pt","24pt","28pt","32pt","36pt","44pt"};
    /**
     * Weights index 3 is "400", the report font weight the constructor preselects.
     */
    String[] Weights = {"100","200","300","400","500","600","700","800","900"};

    /**
     * Group object currently mirrored by the group form. setGrpProperties saves into it and swaps
     * it for another, and the element selection dialog receives it. It stays null when the report
     * has no groups.
     */
    XSLGrpElmProperties xslGrpElmProperties = null;
    /**
     * Slot in XSLGrpElmList that xslGrpElmProperties came from. It starts at 0 and changes only
     * when setGrpProperties loads another group.
     */
    int iActiveElmGrp = 0;
    /**
     * One XSLGrpElmProperties per entry of rptProperties.rptGroups, appended in the same order, so
     * group number i, combo index i and list index i all name the same group.
     */
    Vector XSLGrpElmList = new Vector();

    //Construct the application
    public Designer( String prodLineParam, String tokenParam, XMLRptReader xmlRptReaderParam ) {
        xmlRptReader = xmlRptReaderParam;
        // The same query string goes to setParameter and doXMLRpt. For a product line "ABC" and
        // token "T1" it reads "&_PDL=ABC&_TKN=T1&_CMD=GETPROPERTIES&", with both values appended
        // exactly as given.
        xmlRptReader.setParameter( null,"&_PDL=" + prodLineParam + "&_TKN=" + tokenParam + "&_CMD=GETPROPERTIES" + "&" );
        xmlRptReader.doXMLRpt( "","","&_PDL=" + prodLineParam + "&_TKN=" + tokenParam + "&_CMD=GETPROPERTIES" + "&","" );

        rptProperties = new RptProperties();
        // The reply is taken from the static XMLRptReader.htmlBuffer, so this parse depends on
        // doXMLRpt having filled that shared buffer just before.
        rptProperties.parseXMLString(XMLRptReader.htmlBuffer.toString(),new Vector(), false);
        rptProperties.getProperties();   
        
        // Lets window events reach processWindowEvent, which disposes the frame when the window is
        // closing.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Anything thrown during setup is printed and swallowed, so the constructor still returns
        // with the frame only partly built. With no report groups there is no first group to
        // save into, and the frame is built without one.
        try  {
            //set groups
            for ( int i=0; i<rptProperties.rptGroups.size(); i++ ) {
                RptGroupProperties rptGrpProperties = (RptGroupProperties)rptProperties.rptGroups.elementAt(i); 

                // grpNameCmb has no listener yet, because jbInit attaches it last. The first
                // addItem, which also selects that item, therefore triggers no group swap here.
                grpNameCmb.addItem(rptProperties.getGroupNameByNumber(i));

                // A fresh object per group; its sourceModel lists the group's element names in the
                // order of rptGrpProperties.elements.
                xslGrpElmProperties = new XSLGrpElmProperties();
                xslGrpElmProperties.rptGrpProperties        = rptGrpProperties; 

                //set elements for element selection tool
                for ( int iElm=0; iElm<rptGrpProperties.elements.size(); iElm++ ) {
                    RptElementProperties rptElmProperties = (RptElementProperties)rptGrpProperties.elements.elementAt(iElm); 
                    xslGrpElmProperties.sourceModel.addElement(rptElmProperties.name);
                }
                // Appended at position i, keeping the list index equal to the group number used by
                // the generators.
                XSLGrpElmList.addElement(xslGrpElmProperties);
            }
            //initiallize comnbo boxes
            rptFontSizeCmb.setSelectedIndex(3);
            rptFontWeightCmb.setSelectedIndex(3);
            
            //store the current field values into the first group
            if (XSLGrpElmList.size() > 0) {
                // Runs before jbInit fills in the default texts, so group 0 first stores empty
                // strings from the text fields and the first combo items. The next save from the
                // form, on a group switch or a stylesheet build, overwrites them.
                xslGrpElmProperties = (XSLGrpElmProperties)XSLGrpElmList.elementAt(0);
                setGrpProperties( 0, -1 );
            }
            
            // Comes last so every group already sits in grpNameCmb and XSLGrpElmList by the time
            // jbInit attaches the combo's listener.
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception  {
        // load the image icons
        image1 = new ImageIcon(Class.forName("lawson.reports.Designer").getResource("openFile.gif"));
        image2 = new ImageIcon(Class.forName("lawson.reports.Designer").getResource("closeFile.gif"));
        image3 = new ImageIcon(Class.forName("lawson.reports.Designer").getResource("help.gif"));

        //setup the layout for the frame
        this.getContentPane().setLayout(borderLayout1);
        // Starting size of 563 by 711 pixels, which the dialog-centring arithmetic uses as frmSize
        // until the user resizes the window.
        this.setSize(new Dimension(563, 711));
        // The title shows the static productLine and token values held by RptProperties, which the
        // constructor's getProperties call runs before.
        this.setTitle( 
            "Lawson Insight II - Report XSL Stylesheet Wizard [" +
                      RptProperties.productLine + ":" + 
            RptProperties.token + "]");
        this.setIconImage(new ImageIcon(Class.forName("lawson.reports.Designer").getResource("xhome.gif")).getImage());
        // A single space rather than empty text gives the label one line of height, so the status
        // area keeps its place at the bottom.
        statusBar.setText(" ");
        menuFile.setText("Stylesheet");
        menuFileExit.setText("Exit");
        menuFileExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fileExit_actionPerformed(e);
            }
        });
        menuHelp.setText("Help");
        menuHelpAbout.setText("About Stylesheet Wizard");
        menuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                helpAbout_actionPerformed(e);
            }
        });
        toolOpenBtn.setIcon(image1);
        toolOpenBtn.setToolTipText("Open File");
        toolSaveBtn.setIcon(image2);
        toolSaveBtn.setToolTipText("Close File");
        toolHelpBtn.setIcon(image3);
        toolHelpBtn.setToolTipText("Help");
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setLastDividerLocation(50);
        jSplitPane1.setOneTouchExpandable(true);
        jSplitPane1.setRightComponent(null);
        // rptPnl is only a temporary top component. Later in this method rptScroll is added as
        // "top", replacing it, and rptPnl moves into rptScroll's viewport.
        jSplitPane1.setTopComponent(rptPnl);
        rptPnl.setLayout(rptPnlxYLayout);
        // Default report background. The generators write this text into the body BGCOLOR and into
        // the title cell's background-color.
        rptColorBackgroundFld.setText("#CCCCCC");
        rptColorBackgroundFld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rptColorBackgroundFld_actionPerformed(e);
            }
        });
        rptXSLTypeLbl.setText("Stylesheet Type:");
        rptColorPnl.setBorder(BorderFactory.createEtchedBorder());
        rptColorPnl.setLayout(rptColorPnlxYLayout);
        rptColorTextFld.setText("black");
        rptColorTextFld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });
        // Each "..." colour button opens the chooser seeded with the text of the field beside it
        // and writes the result back into that field.
        rptColorBackgroundBtn.setText("...");
        rptColorBackgroundBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ReportBackgroundColor_actionPerformed(e);
            }
        });
        rptFontStyleFld.setText("Arial");
        rptFontStyleFld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                rptFontStyleFld_actionPerformed(e);
            }
        });
        rptFontPnl.setLayout(rptFontPnlxYLayout);
        rptFontPnl.setBorder(BorderFactory.createEtchedBorder());
        rptFontStyleLbl.setText("Style:");
        rptPreFormatChk.setSelected(true);
        rptPreFormatChk.setText("Pre Format Lines");
        rptHtmlPnl.setBorder(BorderFactory.createEtchedBorder());
        rptHtmlPnl.setLayout(rptHtmlPnlxYLayout);
        rptColorBackgroundLbl.setText("Background:");
        rptColorTextLbl.setText("Text:");
        rptColorTextBtn.setText("...");
        rptColorTextBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ReportTextColor_actionPerformed(e);
            }
        });
        // When checked, both generators add the OpenIda script block to the generated page head.
        rptIncludeDrillChk.setSelected(true);
        rptIncludeDrillChk.setText("Include Drill Links");
        rptFontSizeLbl.setText("Size:");
        rptTitleFld.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            rptTitleFld_actionPerformed(e);
          }
        });
        rptTitleLbl.setText("Title:");
        jMenu1.setText("View");
        jMenuItem1.setText("XSL Stylesheet Source");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String xsl = "";
                // Builds the variant picked in rptXSLTypeCmb. Only two styles exist, so any index
                // other than 0 means Tabular.
                if ( rptXSLTypeCmb.getSelectedIndex() == 0 ) {
                    xsl = createStandardXSL();
                } else {
                    xsl = createTabularXSL();
                }
                XSLStyleSheetView(xsl);
            }
        });
        jMenuItem2.setEnabled(false);
        jMenuItem2.setText("Choose Report...");
        jMenuItem3.setText("Save as Stylesheet...");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            String xsl = createStandardXSL();
              System.out.print(xsl);
          }
        });
        jMenuItem4.setEnabled(false);
        jMenuItem4.setText("Lawson Style Sheets");
        rptFontWeightLbl.setText("Weight:");
        grpNameLbl.setText("Group Name:");
        jPanel1.setLayout(borderLayout2);
        jPanel1.setPreferredSize(new Dimension(350, 350));
        jScrollPane1.setBorder(null);
        grpFontSizeCmb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grpFontSizeCmb_actionPerformed(e);
            }
        });
        // Both tab panes place their tab strips at the bottom.
        jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
        rptOptionsPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Report Font")
            ,BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        rptOptionsPnl.setLayout(rptFontPnlxYLayout1);
        jTabbedPane2.setTabPlacement(JTabbedPane.BOTTOM);
        grpOptionsPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Group Options")
        ,BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        grpOptionsPnl.setLayout(grpFontPnlxYLayout1);
        grpBordBottomColorBtn.setText("...");
        grpBordBottomColorBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GroupBorderBottomColor_actionPerformed(e);
            }
        });
        grpBorderPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Row Borders"),
        BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        grpBorderPnl.setLayout(grpColorPnlxYLayout1);
        grpBordTopColorBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });
        grpBordTopColorBtn.setText("...");
        grpBordTopColorBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GroupBorderTopColor_actionPerformed(e);
            }
        });
        grpPadTopCmb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grpPadTopCmb_actionPerformed(e);
            }
        });
        grpPadPnl.setLayout(grpColorPnlxYLayout2);
        grpPadPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Padding"),
        BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        grpPadBottomLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        grpPadBottomLbl.setText("Bottom:");
        grpPadRightLbl.setText("Right:");
        grpPadRightLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        grpPadTopLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        grpPadTopLbl.setText("Top:");
        grpPadLeftLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        grpPadLeftLbl.setText("Left:");
        grpPadBottomCmb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grpPadBottomCmb_actionPerformed(e);
            }
        });
        grpPadLeftCmb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grpPadLeftCmb_actionPerformed(e);
            }
        });
        grpPadRightCmb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grpPadRightCmb_actionPerformed(e);
            }
        });
        grpBordLeftCmb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grpBordLeftCmb_actionPerformed(e);
            }
        });
        grpBordBottomCmb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grpBordBottomCmb_actionPerformed(e);
            }
        });
        grpBordRightLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        grpBordRightLbl.setText("Right:");
        grpBordLeftLbl.setText("Left:");
        grpBordLeftLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        grpBordersPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
        "Borders"),BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        grpBordersPnl.setLayout(grpColorPnlxYLayout3);
        grpBordBottomLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        grpBordBottomLbl.setText("Bottom:");
        grpBordTopCmb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grpBordTopCmb_actionPerformed(e);
            }
        });
        grpBordRightCmb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grpBordRightCmb_actionPerformed(e);
            }
        });
        grpBordTopLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        grpBordTopLbl.setText("Top:");
        grpBordLeftColorBtn.setText("...");
        grpBordLeftColorBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GroupBorderLeftColor_actionPerformed(e);
            }
        });
        grpBordRightColorBtn.setText("...");
        grpBordRightColorBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GroupBorderRightColor_actionPerformed(e);
            }
        });
        grpAlignLbl.setText("Alignment:");
        toolBar.add(toolOpenBtn);
        toolBar.add(toolSaveBtn);
        toolBar.add(toolHelpBtn);
        // The order of these calls sets menu order: the Stylesheet menu shows Choose Report, Save
        // as Stylesheet and Exit, split by separators, and the Help menu ends with About.
        menuFile.add(jMenuItem2);
        menuFile.addSeparator();
        menuFile.add(jMenuItem3);
        menuFile.addSeparator();
        menuFile.add(menuFileExit);
        menuHelp.add(jMenuItem4);
        menuHelp.addSeparator();
        menuHelp.add(menuHelpAbout);
        // Menus appear left to right as Stylesheet, View, Help.
        menuBar1.add(menuFile);
        menuBar1.add(jMenu1);
        menuBar1.add(menuHelp);
        this.setJMenuBar(menuBar1);
        // Toolbar on top, status label at the bottom and the split pane filling the centre;
        // jTable1 is added on the east side further down.
        this.getContentPane().add(toolBar, BorderLayout.NORTH);
        this.getContentPane().add(statusBar, BorderLayout.SOUTH);
        this.getContentPane().add(jSplitPane1, BorderLayout.CENTER);
        RptGroupProperties rptGrpProperties = rptProperties.rptGroups.isEmpty() ? null : (RptGroupProperties)rptProperties.rptGroups.elementAt(0); 
        grpPnl.setLayout(grpPnlxYLayout);
        grpHtmlPnl.setLayout(grpHtmlPnlxYLayout);
        grpFontPnl.setLayout(grpFontPnlxYLayout);
        grpColorPnl.setLayout(grpColorPnlxYLayout);
        // The lower half of the split holds the group panel inside jScrollPane1, so the group form
        // can scroll when the divider shrinks it.
        jSplitPane1.add(jScrollPane1, "bottom");
        jScrollPane1.getViewport().add(grpPnl, null);
        // XYConstraints take x, y, width and height in pixels; a width or height of -1 leaves that
        // dimension at the component's preferred size.
        grpPnl.add(grpNameLbl, new XYConstraints(13, 0, 82, 22));
        grpPnl.add(grpNameCmb, new XYConstraints(96, 0, 185, -1));
        // Tabs appear in the order they are added: Options, Fonts, Colors, Html, Borders.
        grpPnl.add(jTabbedPane2, new XYConstraints(0, 39, 525, 282));
        jTabbedPane2.add(grpOptionsPnl,  "Options");
        grpOptionsPnl.add(grpLevelLbl, new XYConstraints(4, 0, 38, 22));
        grpOptionsPnl.add(grpLevelCmb, new XYConstraints(46, 0, 51, 23));
        grpOptionsPnl.add(grpPreFormatChk, new XYConstraints(5, 33, 123, -1));
        grpOptionsPnl.add(grpEnableChk, new XYConstraints(4, 62, 134, -1));
        grpOptionsPnl.add(grpAlignLbl, new XYConstraints(266, 0, 67, 22));
        grpOptionsPnl.add(grpAlignCmb, new XYConstraints(333, 0, 91, -1));
        grpOptionsPnl.add(grpRowsBtn, new XYConstraints(14, 177, 102, 25));
        jTabbedPane2.add(grpFontPnl,  "Fonts");
        grpFontPnl.add(grpFontStyleFld, new XYConstraints(33, 0, 157, -1));
        grpFontPnl.add(grpFontStyleLbl, new XYConstraints(0, 0, 34, 22));
        grpFontPnl.add(grpFontSizeLbl, new XYConstraints(2, 37, 29, 22));
        grpFontPnl.add(grpFontSizeCmb, new XYConstraints(33, 38, 58, 20));
        grpFontPnl.add(grpFontWeightCmb, new XYConstraints(155, 39, 60, 20));
        grpFontPnl.add(grpFontWeightLbl, new XYConstraints(110, 37, 45, 22));
        jTabbedPane2.add(grpColorPnl, "Colors");
        grpColorPnl.add(grpColorBackgroundLbl, new XYConstraints(-3, 0, 72, 22));
        grpColorPnl.add(grpColorBackgroundFld, new XYConstraints(69, 0, 80, -1));
        grpColorPnl.add(grpColorBackgroundBtn, new XYConstraints(157, 1, 24, 19));
        grpColorPnl.add(grpColorTextLbl, new XYConstraints(39, 34, 28, 22));
        grpColorPnl.add(grpColorTextFld, new XYConstraints(69, 34, 80, -1));
        grpColorPnl.add(grpColorTextBtn, new XYConstraints(156, 36, 24, 19));
        jTabbedPane2.add(grpHtmlPnl,  "Html");
        grpHtmlPnl.add(grpHtmlScroll, new XYConstraints(6, 0, 487, 209));
        jTabbedPane2.add(grpBorderPnl,  "Borders");
        // The padding panel sits at y 115, below the borders panel placed at y 1 with height 100,
        // leaving a small gap between the two titled boxes.
        grpBorderPnl.add(grpPadPnl, new XYConstraints(-2, 115, 500, 100));
        grpPadPnl.add(grpPadTopLbl, new XYConstraints(-5, 1, 47, 22));
        grpPadPnl.add(grpPadTopCmb, new XYConstraints(46, 4, 60, 20));
        grpPadPnl.add(grpPadBottomLbl, new XYConstraints(-4, 34, 47, 22));
        grpPadPnl.add(grpPadBottomCmb, new XYConstraints(46, 34, 60, 20));
        grpPadPnl.add(grpPadLeftCmb, new XYConstraints(296, 3, 60, 20));
        grpPadPnl.add(grpPadRightCmb, new XYConstraints(296, 33, 60, 20));
        grpPadPnl.add(grpPadLeftLbl, new XYConstraints(243, 4, 47, 22));
        grpPadPnl.add(grpPadRightLbl, new XYConstraints(243, 33, 47, 22));
        grpBorderPnl.add(grpBordersPnl, new XYConstraints(-1, 1, 501, 100));
        grpBordersPnl.add(grpBordTopLbl, new XYConstraints(-4, 3, 47, 22));
        grpBordersPnl.add(grpBordTopCmb, new XYConstraints(46, 3, 60, 20));
        grpBordersPnl.add(grpBordTopColorFld, new XYConstraints(110, 3, 72, -1));
        grpBordersPnl.add(grpBordBottomCmb, new XYConstraints(47, 36, 60, 20));
        grpBordersPnl.add(grpBordBottomLbl, new XYConstraints(-2, 35, 47, 22));
        grpBordersPnl.add(grpBordBottomColorFld, new XYConstraints(110, 35, 72, -1));
        grpBordersPnl.add(grpBordLeftColorBtn, new XYConstraints(443, 5, 24, 19));
        grpBordersPnl.add(grpBordLeftColorFld, new XYConstraints(363, 4, 72, -1));
        grpBordersPnl.add(grpBordLeftCmb, new XYConstraints(296, 4, 60, 20));
        grpBordersPnl.add(grpBordLeftLbl, new XYConstraints(252, 3, 38, 22));
        grpBordersPnl.add(grpBordRightColorBtn, new XYConstraints(444, 36, 24, 19));
        grpBordersPnl.add(grpBordRightColorFld, new XYConstraints(363, 35, 72, -1));
        grpBordersPnl.add(grpBordRightCmb, new XYConstraints(296, 35, 60, 20));
        grpBordersPnl.add(grpBordRightLbl, new XYConstraints(256, 36, 35, 22));
        grpBordersPnl.add(grpBordTopColorBtn, new XYConstraints(188, 5, 24, 19));
        grpBordersPnl.add(grpBordBottomColorBtn, new XYConstraints(188, 36, 24, 19));
        grpHtmlScroll.getViewport().add(grpHtmlTextArea, null);
        // Replaces rptPnl as the top component with its scroll pane, matching the scrolling used
        // for the bottom half.
        jSplitPane1.add(rptScroll,  "top");
        this.getContentPane().add(jTable1, BorderLayout.EAST);
        rptScroll.getViewport().add(rptPnl, null);
        rptPnl.add(jTabbedPane1, new XYConstraints(5, 32, 522, 156));
        jTabbedPane1.add(rptOptionsPnl,  "Options");
        rptOptionsPnl.add(rptTitleFld, new XYConstraints(48, 0, 347, -1));
        rptOptionsPnl.add(rptTitleLbl, new XYConstraints(12, 1, 30, 22));
        rptOptionsPnl.add(rptPreFormatChk, new XYConstraints(12, 27, 132, -1));
        rptOptionsPnl.add(rptIncludeDrillChk, new XYConstraints(13, 56, 131, 19));
        jTabbedPane1.add(rptFontPnl,  "Fonts");
        rptFontPnl.add(rptFontStyleFld, new XYConstraints(33, 0, 160, -1));
        rptFontPnl.add(rptFontStyleLbl, new XYConstraints(0, 0, 34, 22));
        rptFontPnl.add(rptFontSizeCmb, new XYConstraints(33, 43, 51, 20));
        rptFontPnl.add(rptFontSizeLbl, new XYConstraints(0, 43, 29, 22));
        rptFontPnl.add(rptFontWeightLbl, new XYConstraints(93, 41, 45, 22));
        rptFontPnl.add(rptFontWeightCmb, new XYConstraints(142, 42, 51, 20));
        jTabbedPane1.add(rptColorPnl,  "Colors");
        rptColorPnl.add(rptColorBackgroundLbl, new XYConstraints(-3, 0, 72, 22));
        rptColorPnl.add(rptColorBackgroundFld, new XYConstraints(69, 0, 80, -1));
        rptColorPnl.add(rptColorBackgroundBtn, new XYConstraints(157, 1, 27, 19));
        rptColorPnl.add(rptColorTextFld, new XYConstraints(68, 34, 80, -1));
        rptColorPnl.add(rptColorTextLbl, new XYConstraints(39, 35, 28, 22));
        rptColorPnl.add(rptColorTextBtn, new XYConstraints(157, 36, 27, 19));
        jTabbedPane1.add(rptHtmlPnl,  "Html");
        rptHtmlPnl.add(rptHtmlScroll, new XYConstraints(0, 0, 619, 84));
        rptPnl.add(rptXSLTypeLbl, new XYConstraints(9, 1, 94, 21));
        rptPnl.add(rptXSLTypeCmb, new XYConstraints(102, 0, 154, -1));
        rptHtmlScroll.getViewport().add(rptHtmlTextArea, null);
        jMenu1.add(jMenuItem1);
        // The divider starts 240 pixels from the top, giving the report section about a third of
        // the 711-pixel height.
        jSplitPane1.setDividerLocation(240);
        rptPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Report Properties")
        ,BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        rptOptionsPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Report Options")
        ,BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        rptFontPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Report Font")
        ,BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        rptColorPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Report Colors")
        ,BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        rptHtmlPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Report HTML Source")
        ,BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        grpLevelLbl.setText("Level:");
        grpPreFormatChk.setText("Pre Format Lines");
        grpPreFormatChk.setSelected(true);
        grpRowsBtn.setToolTipText("");
        grpRowsBtn.setText("Elements...");
        grpRowsBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grpRowsBtn_actionPerformed(e);
            }
        });
        grpPnl.setMinimumSize(new Dimension(347, 335));
        grpHtmlPnl.setBorder(BorderFactory.createEtchedBorder());
        grpFontStyleLbl.setText("Style:");
        grpFontWeightLbl.setText("Weight:");
        grpFontStyleFld.setText("Arial");
        grpFontSizeLbl.setText("Size:");
        // Later setBorder calls replace earlier ones. The titled borders set near the end of this
        // method are the ones finally shown on grpFontPnl and grpColorPnl.
        grpFontPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Report Font")
        ,BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        grpFontPnl.setBorder(BorderFactory.createEtchedBorder());
        grpColorBackgroundLbl.setText("Background:");
        grpColorBackgroundFld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grpColorBackgroundFld_actionPerformed(e);
            }
        });
        // The group default colours match the report defaults. They reach a group object only when
        // setGrpProperties saves the form.
        grpColorBackgroundFld.setText("#CCCCCC");
        grpColorTextFld.setText("black");
        grpColorTextLbl.setText("Text:");
        grpColorBackgroundBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });
        grpColorBackgroundBtn.setText("...");
        grpColorBackgroundBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GroupColorBackground_actionPerformed(e);
            }
        });
        grpColorTextBtn.setText("...");
        grpColorTextBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GroupColorText_actionPerformed(e);
            }
        });
        grpColorPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Report Colors")
        ,BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        grpColorPnl.setBorder(BorderFactory.createEtchedBorder());
        grpEnableChk.setSelected(true);
        grpEnableChk.setText("Enable Report Group");
        grpPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Group Properties")
            ,BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        grpFontPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Group Font")
              ,BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        grpColorPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Group Colors")
              ,BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        grpHtmlPnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Group HTML Source")
              ,BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        // Each selection saves the form into the active group and loads the chosen one. Moving
        // from group 0 to group 2 stores the form in slot 0, fills it from slot 2 and sets
        // iActiveElmGrp to 2. With nothing selected, getSelectedIndex is -1 and only the save
        // happens. Reselecting the current group saves and then reloads the same values.
        grpNameCmb.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {

            setGrpProperties( iActiveElmGrp, grpNameCmb.getSelectedIndex() );

          }
        });
      }

    /**
     * Saves the group form into the current group object and stores it at index iGrpFrom. Unless
     * iGrpTo is -1, it then loads group iGrpTo into the form and makes it active. Callers pass
     * iActiveElmGrp as iGrpFrom so the object stays paired with its own slot; another index would
     * store the same object in a second slot of XSLGrpElmList. Level, alignment, enable and
     * pre-format controls are not stored per group, so they keep one value across all groups.
     * A report without groups has no current group object, and nothing is saved.
     */
    private void setGrpProperties(int iGrpFrom, int iGrpTo) {
        if ( xslGrpElmProperties == null ) { return; }
        //save group properties
        xslGrpElmProperties.html = grpHtmlTextArea.getText();
        xslGrpElmProperties.colorText = grpColorTextFld.getText();
        xslGrpElmProperties.colorBackground = grpColorBackgroundFld.getText();
        xslGrpElmProperties.fontStyle = grpFontStyleFld.getText();
        xslGrpElmProperties.fontSize = (String)grpFontSizeCmb.getSelectedItem();
        xslGrpElmProperties.fontWeight = (String)grpFontWeightCmb.getSelectedItem();
        xslGrpElmProperties.borderTop = (String)grpBordTopCmb.getSelectedItem();
        xslGrpElmProperties.borderBottom = (String)grpBordBottomCmb.getSelectedItem();
        xslGrpElmProperties.borderLeft = (String)grpBordLeftCmb.getSelectedItem();
        xslGrpElmProperties.borderRight = (String)grpBordRightCmb.getSelectedItem();
        xslGrpElmProperties.paddingTop = (String)grpPadTopCmb.getSelectedItem();
        xslGrpElmProperties.paddingBottom = (String)grpPadBottomCmb.getSelectedItem();
        xslGrpElmProperties.paddingLeft = (String)grpPadLeftCmb.getSelectedItem();
        xslGrpElmProperties.paddingRight = (String)grpPadRightCmb.getSelectedItem();
        xslGrpElmProperties.borderColorTop = grpBordTopColorFld.getText();
        xslGrpElmProperties.borderColorBottom = grpBordBottomColorFld.getText();
        xslGrpElmProperties.borderColorLeft = grpBordLeftColorFld.getText();
        xslGrpElmProperties.borderColorRight = grpBordRightColorFld.getText();
        
        // setElementAt throws ArrayIndexOutOfBoundsException when iGrpFrom is not below the list
        // size, before any loading starts.
        XSLGrpElmList.setElementAt(xslGrpElmProperties,iGrpFrom);
        // -1 stops after the save. The generators rely on this to flush the form without switching
        // groups or changing iActiveElmGrp.
        if ( iGrpTo == -1 ) { return; }
        
        xslGrpElmProperties = (XSLGrpElmProperties)XSLGrpElmList.elementAt(iGrpTo);
        
        grpHtmlTextArea.setText(xslGrpElmProperties.html);
        grpColorTextFld.setText(xslGrpElmProperties.colorText); 
        grpColorBackgroundFld.setText(xslGrpElmProperties.colorBackground);
        grpFontStyleFld.setText(xslGrpElmProperties.fontStyle); 
        // A non-editable JComboBox ignores setSelectedItem for a value not among its items,
        // leaving the previous group's choice showing. A null value clears the selection instead,
        // and the next save then stores null.
        grpFontSizeCmb.setSelectedItem(xslGrpElmProperties.fontSize);
        grpFontWeightCmb.setSelectedItem(xslGrpElmProperties.fontWeight);
        grpBordTopCmb.setSelectedItem(xslGrpElmProperties.borderTop);
        grpBordBottomCmb.setSelectedItem(xslGrpElmProperties.borderBottom);
        grpBordLeftCmb.setSelectedItem(xslGrpElmProperties.borderLeft);
        grpBordRightCmb.setSelectedItem(xslGrpElmProperties.borderRight);
        grpPadTopCmb.setSelectedItem(xslGrpElmProperties.paddingTop);
        grpPadBottomCmb.setSelectedItem(xslGrpElmProperties.paddingBottom);
        grpPadLeftCmb.setSelectedItem(xslGrpElmProperties.paddingLeft);
        grpPadRightCmb.setSelectedItem(xslGrpElmProperties.paddingRight);
        grpBordTopColorFld.setText(xslGrpElmProperties.borderColorTop);
        grpBordBottomColorFld.setText(xslGrpElmProperties.borderColorBottom);
        grpBordLeftColorFld.setText(xslGrpElmProperties.borderColorLeft);
        grpBordRightColorFld.setText(xslGrpElmProperties.borderColorRight);
        
        // Set only after every control is filled, so once this returns the form and the index
        // describe the same group.
        iActiveElmGrp = iGrpTo;

    }

    //File | Exit action performed
    public void fileExit_actionPerformed(ActionEvent e) {
        // Disposes only this frame and does not call System.exit.
        dispose();
    }

    //Help | About action performed
    public void helpAbout_actionPerformed(ActionEvent e) {
        // Centres the modal About box on the frame. With the frame at (100, 50) sized 563 by 711
        // and a 400 by 300 dialog, x is (563 - 400) / 2 + 100 = 181 and y is (711 - 300) / 2 + 50
        // = 255, with integer division dropping the half pixel. A dialog larger than the frame
        // gets a negative offset and starts above or left of it.
        Designer_AboutBox dlg = new Designer_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.show();
    }

    //Overridden so the frame is disposed when the window is closed
    protected void processWindowEvent(WindowEvent e) {
        // The superclass call runs first so registered window listeners still receive the event.
        // The frame is then disposed, passing a null event that fileExit_actionPerformed never
        // reads.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            fileExit_actionPerformed(null);
        }
    }

    void rptColorBackgroundFld_actionPerformed(ActionEvent e) {

    }

    void grpColorBackgroundFld_actionPerformed(ActionEvent e) {

    }

    
    void jRadioButton4_actionPerformed(ActionEvent e) {

    }

    /**
     * Opens the element dialog on the active group's object.
     */
    void grpRowsBtn_actionPerformed(ActionEvent e) {
        XSLGrpElmSelection();
    }

    void jRadioButton1_actionPerformed(ActionEvent e) {

    }

  void rptTitleFld_actionPerformed(ActionEvent e) {

  }

    void rptAdvancedBtn_actionPerformed(ActionEvent e) {

    }


  /**
   * Each call wraps the same bObject root in a new DefaultTreeModel and replaces treeModel. Nodes
   * already attached under bObject therefore appear in every model built.
   */
  public TreeModel buildTree() 
  {
        treeModel = new DefaultTreeModel(bObject);
        
        return treeModel;
  }

  /**
   * Appends one leaf per element of group iGrp under stem, each holding the element's tagName and
   * the group number; elementAt throws if iGrp lies outside rptGroups. The returned value is iGrp
   * itself.
   */
  public int addToReportTree(int iGrp, int level, DefaultMutableTreeNode stem, Vector rptElementList)
  {
      String                  tmpStr        = "";
      RptGroup                rptGroup      = null;
      RptElement              rptElement    = null;
      DefaultMutableTreeNode  branch        = null;

      RptGroupProperties rptGrpProperties = (RptGroupProperties)rptProperties.rptGroups.elementAt(iGrp);

      for ( int i=0; i<rptGrpProperties.elements.size(); i++ ) {
        RptElementProperties rptElmProperties = (RptElementProperties)rptGrpProperties.elements.elementAt(i); 

        branch = new DefaultMutableTreeNode(new MyNode(rptElmProperties.tagName,iGrp));

        stem.add(branch);

      }
      return iGrp;
  }

  /**
   * Each colour handler follows one pattern. A ColorProperty carries a title, a part name and the
   * field's current text into the modal chooser. Because the chooser blocks until it closes, the
   * field then takes whatever cp.color holds at that moment.
   */
  public void ReportBackgroundColor_actionPerformed(ActionEvent e) {
    ColorProperty cp = new ColorProperty();
    
    cp.title = "Report";
    cp.name = "Background";
    cp.color = rptColorBackgroundFld.getText();
    ColorChooser(cp);
    rptColorBackgroundFld.setText(cp.color);
  }

  public void GroupColorBackground_actionPerformed(ActionEvent e) {
    ColorProperty cp = new ColorProperty();
    
    cp.title = "Group";
    cp.name = "Background";
    cp.color = grpColorBackgroundFld.getText();
    ColorChooser(cp);
    grpColorBackgroundFld.setText(cp.color);
  }

  public void ReportTextColor_actionPerformed(ActionEvent e) {
    ColorProperty cp = new ColorProperty();
    
    cp.title = "Report";
    cp.name = "Text";
    cp.color = rptColorTextFld.getText();
    ColorChooser(cp);
    rptColorTextFld.setText(cp.color);
  }

  public void GroupColorText_actionPerformed(ActionEvent e) {
    ColorProperty cp = new ColorProperty();
    
    cp.title = "Group";
    cp.name = "Text";
    cp.color = grpColorTextFld.getText();
    ColorChooser(cp);
    grpColorTextFld.setText(cp.color);
  }

  public void GroupBorderTopColor_actionPerformed(ActionEvent e) {
    ColorProperty cp = new ColorProperty();
    
    cp.title = "Group";
    cp.name = "Top Border";
    cp.color = grpBordTopColorFld.getText();
    ColorChooser(cp);
    grpBordTopColorFld.setText(cp.color);
  }

  public void GroupBorderBottomColor_actionPerformed(ActionEvent e) {
    ColorProperty cp = new ColorProperty();
    
    cp.title = "Group";
    cp.name = "Bottom Border";
    cp.color = grpBordBottomColorFld.getText();
    ColorChooser(cp);
    grpBordBottomColorFld.setText(cp.color);
  }

  public void GroupBorderLeftColor_actionPerformed(ActionEvent e) {
    ColorProperty cp = new ColorProperty();
    
    cp.title = "Group";
    cp.name = "Left Border";
    cp.color = grpBordLeftColorFld.getText();
    ColorChooser(cp);
    grpBordLeftColorFld.setText(cp.color);
  }

  public void GroupBorderRightColor_actionPerformed(ActionEvent e) {
    ColorProperty cp = new ColorProperty();
    
    cp.title = "Group";
    cp.name = "Right Border";
    cp.color = grpBordRightColorFld.getText();
    ColorChooser(cp);
    grpBordRightColorFld.setText(cp.color);
  }

  /**
   * new ColorChooser here names the dialog class, not this method. The dialog is modal, fixed in
   * size and centred with the same arithmetic as the About box, so this call returns only after it
   * closes, when the caller reads cp.color.
   */
  public void ColorChooser(ColorProperty cp) {
    ColorChooser dlg = new ColorChooser(this, "Stylesheet Color Chooser", cp);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.setResizable(false);
    dlg.show();
  }

  /**
   * A single JLabel serves every cell and returns itself, labelled "test" whatever the node. value
   * must be a DefaultMutableTreeNode, or the cast throws ClassCastException.
   */
  private class MyCellRenderer extends JLabel implements TreeCellRenderer 
  {
     public MyCellRenderer() 
     {
     }
    
     public Component getTreeCellRendererComponent (JTree tree, Object value,
                                                   boolean selected, boolean expanded,
                                                   boolean leaf, int row,
                                                   boolean hasFocus) 
     {
        DefaultMutableTreeNode    node = (DefaultMutableTreeNode) value;
        
        this.setText("test");
        
        return this;
     }
  }

  /**
   * Returns an "Elements" node with one child per RptElement name, in list order, or a single
   * "None" child for an empty list. Every MyNode built here gets -1 as its group number.
   */
  public DefaultMutableTreeNode createElementBranch( Vector rptElementList, int iGrp ) 
  {
      DefaultMutableTreeNode branch = new DefaultMutableTreeNode(new MyNode("Elements", -1));

      if ( rptElementList.size() > 0 ) {
          //loop though the elements
          for ( int i=0; i<rptElementList.size(); i++ ) {
              RptElement rptElement = (RptElement)rptElementList.elementAt(i);

              branch.add(new DefaultMutableTreeNode(new MyNode(rptElement.name, -1)));
          }
      } else {
          branch.add(new DefaultMutableTreeNode(new MyNode("None", -1)));
      }
      return branch;
  }

    void grpColorBackgroundBtn_actionPerformed(ActionEvent e) {

    }

    JMenuBar menuBar1 = new JMenuBar();
    JMenu menuFile = new JMenu();
    JMenuItem menuFileExit = new JMenuItem();
    JMenu menuHelp = new JMenu();
    JMenuItem menuHelpAbout = new JMenuItem();
    JMenu jMenu1 = new JMenu();
    JMenuItem jMenuItem1 = new JMenuItem();
    JMenuItem jMenuItem2 = new JMenuItem();
    JMenuItem jMenuItem3 = new JMenuItem();
    JMenuItem jMenuItem4 = new JMenuItem();
    JToolBar toolBar = new JToolBar();
    JButton toolOpenBtn = new JButton();
    JButton toolSaveBtn = new JButton();
    JButton toolHelpBtn = new JButton();
    ImageIcon image1;
    ImageIcon image2;
    ImageIcon image3;
    JLabel statusBar = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane();
    JPanel rptPnl = new JPanel();
    JScrollPane rptScroll = new JScrollPane();
    XYLayout rptPnlxYLayout = new XYLayout();
    JTextField rptColorBackgroundFld = new JTextField();
    JLabel rptXSLTypeLbl = new JLabel();
    JPanel rptColorPnl = new JPanel();
    XYLayout rptColorPnlxYLayout = new XYLayout();
    JTextField rptColorTextFld = new JTextField();
    JButton rptColorBackgroundBtn = new JButton();
    XYLayout rptFontPnlxYLayout = new XYLayout();
    JTextField rptFontStyleFld = new JTextField();
    JPanel rptFontPnl = new JPanel();
    JLabel rptFontStyleLbl = new JLabel();
    /**
     * Report font size; the constructor preselects index 3.
     */
    JComboBox rptFontSizeCmb = new JComboBox(Sizes);
    /**
     * Its selected index decides which generator the View menu calls.
     */
    JComboBox rptXSLTypeCmb = new JComboBox(Styles);
    JCheckBox rptPreFormatChk = new JCheckBox();
    JTextArea rptHtmlTextArea = new JTextArea();
    JScrollPane rptHtmlScroll = new JScrollPane();
    JPanel rptHtmlPnl = new JPanel();
    XYLayout rptHtmlPnlxYLayout = new XYLayout();
    JLabel rptColorBackgroundLbl = new JLabel();
    JLabel rptColorTextLbl = new JLabel();
    JButton rptColorTextBtn = new JButton();
    JCheckBox rptIncludeDrillChk = new JCheckBox();
    JLabel rptFontSizeLbl = new JLabel();
    JTextField rptTitleFld = new JTextField();
    JLabel rptTitleLbl = new JLabel();
    /**
     * Report font weight; the constructor preselects index 3.
     */
    JComboBox rptFontWeightCmb = new JComboBox(Weights);
    JLabel rptFontWeightLbl = new JLabel();
    XYLayout grpPnlxYLayout = new XYLayout();
    XYLayout grpHtmlPnlxYLayout = new XYLayout();
    XYLayout grpColorPnlxYLayout = new XYLayout();
    JPanel grpPnl = new JPanel();
    JComboBox grpLevelCmb = new JComboBox(Levels);
    JLabel grpLevelLbl = new JLabel();
    JCheckBox grpEnableChk = new JCheckBox();
    JTextArea grpHtmlTextArea = new JTextArea();
    JScrollPane grpHtmlScroll = new JScrollPane();
    JCheckBox grpPreFormatChk = new JCheckBox();
    JButton grpRowsBtn = new JButton();
    JPanel grpHtmlPnl = new JPanel();
    JComboBox grpFontSizeCmb = new JComboBox(Sizes);
    JComboBox grpFontWeightCmb = new JComboBox(Weights);
    JLabel grpFontStyleLbl = new JLabel();
    XYLayout grpFontPnlxYLayout = new XYLayout();
    JLabel grpFontWeightLbl = new JLabel();
    JTextField grpFontStyleFld = new JTextField();
    JLabel grpFontSizeLbl = new JLabel();
    JPanel grpFontPnl = new JPanel();
    JLabel grpColorBackgroundLbl = new JLabel();
    JTextField grpColorBackgroundFld = new JTextField();
    JTextField grpColorTextFld = new JTextField();
    JLabel grpColorTextLbl = new JLabel();
    JButton grpColorBackgroundBtn = new JButton();
    JButton grpColorTextBtn = new JButton();
    JPanel grpColorPnl = new JPanel();
    /**
     * Item i is the display name of group i, filled by the constructor, so the selected index is a
     * valid XSLGrpElmList index.
     */
    JComboBox grpNameCmb = new JComboBox();
    JLabel grpNameLbl = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
     JPanel jPanel1 = new JPanel();
     BorderLayout borderLayout2 = new BorderLayout();
     JTabbedPane jTabbedPane1 = new JTabbedPane();
     XYLayout rptFontPnlxYLayout1 = new XYLayout();
     JPanel rptOptionsPnl = new JPanel();
     JTabbedPane jTabbedPane2 = new JTabbedPane();
     JPanel grpOptionsPnl = new JPanel();
     XYLayout grpFontPnlxYLayout1 = new XYLayout();
     JButton grpBordBottomColorBtn = new JButton();
     JPanel grpBorderPnl = new JPanel();
     XYLayout grpColorPnlxYLayout1 = new XYLayout();
     JButton grpBordTopColorBtn = new JButton();
     JTextField grpBordTopColorFld = new JTextField();
     /**
      * Padding and border-width combos share the Pixels list, and their chosen strings are stored
      * per group by setGrpProperties.
      */
     JComboBox grpPadTopCmb = new JComboBox(Pixels);
     JPanel grpPadPnl = new JPanel();
     XYLayout grpColorPnlxYLayout2 = new XYLayout();
     JLabel grpPadBottomLbl = new JLabel();
     JLabel grpPadRightLbl = new JLabel();
     JLabel grpPadTopLbl = new JLabel();
     JLabel grpPadLeftLbl = new JLabel();
     JComboBox grpPadBottomCmb = new JComboBox(Pixels);
     JComboBox grpPadLeftCmb = new JComboBox(Pixels);
     JComboBox grpPadRightCmb = new JComboBox(Pixels);
     JComboBox grpBordLeftCmb = new JComboBox(Pixels);
     JComboBox grpBordBottomCmb = new JComboBox(Pixels);
     JLabel grpBordRightLbl = new JLabel();
     JLabel grpBordLeftLbl = new JLabel();
     JPanel grpBordersPnl = new JPanel();
     JLabel grpBordBottomLbl = new JLabel();
     JComboBox grpBordTopCmb = new JComboBox(Pixels);
     XYLayout grpColorPnlxYLayout3 = new XYLayout();
     JComboBox grpBordRightCmb = new JComboBox(Pixels);
     JLabel grpBordTopLbl = new JLabel();
     JTextField grpBordBottomColorFld = new JTextField();
     JTextField grpBordLeftColorFld = new JTextField();
     JButton grpBordLeftColorBtn = new JButton();
     JTextField grpBordRightColorFld = new JTextField();
     JButton grpBordRightColorBtn = new JButton();
     /**
      * Empty table docked on the east side of the content pane.
      */
     JTable jTable1 = new JTable();
     JLabel grpAlignLbl = new JLabel();
     /**
      * Alignment for the title row of the Standard style only; it is not saved per group.
      */
     JComboBox grpAlignCmb = new JComboBox(Aligns);

  /**
   * Assembles the Standard stylesheet by concatenation. A root template applies templates, a
   * Report template builds the HTML page and title row from the report controls, and one template
   * per report group uses that group's stored values. The group templates emit only font and
   * colour settings.
   */
  public String createStandardXSL() {
      String xsl = "";
      
      xsl = xsl.concat("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
      xsl = xsl.concat("<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/TR/WD-xsl\">\n\n");
      xsl = xsl.concat("<xsl:template match=\"/\">\n");
      xsl = xsl.concat("  <xsl:apply-templates />\n");
      xsl = xsl.concat("</xsl:template>\n");          
      xsl = xsl.concat("<xsl:template match=\"Report\">\n");          
      xsl = xsl.concat("<html>\n");          
      // Form text is inserted verbatim, without XML escaping, so markup characters typed into the
      // title land in the stylesheet as markup.
      xsl = xsl.concat("<title>"+rptTitleFld.getText()+"</title>\n");
      xsl = xsl.concat("<head>\n");
      // The script sits in an xsl:comment wrapped in CDATA, so its characters pass the XML parser
      // untouched and reach the page as an HTML comment. OpenIda opens its URL in a 500 by 400
      // window named 'styledspida', so repeated drill clicks reuse that window, and then focuses
      // it.
      if ( rptIncludeDrillChk.isSelected() ) {
        xsl = xsl.concat("<SCRIPT LANGUAGE=\"JScript\">\n");
        xsl = xsl.concat("  <xsl:comment><![CDATA[\n");
        xsl = xsl.concat("    function OpenIda(url)\n");
        xsl = xsl.concat("    {\n");
        xsl = xsl.concat("      tmpida = window.open(url, 'styledspida', 'toolbar=no,location=no,directories=no,status=no,menubar=no,scrollbars=yes,resizeable=yes,width=500,height=400');\n");
        xsl = xsl.concat("      tmpida.focus();\n");
        xsl = xsl.concat("    }\n");
        xsl = xsl.concat("    ]]>\n");
        xsl = xsl.concat("  </xsl:comment>\n");
        xsl = xsl.concat("</SCRIPT>\n");
      }          
      xsl = xsl.concat("</head>\n");
      // Background and text colours go on both the body and the title cell; with the defaults both
      // places get "#CCCCCC" and "black".
      xsl = xsl.concat("<body BGCOLOR=\""+rptColorBackgroundFld.getText()+"\" text=\""+rptColorTextFld.getText()+"\">\n");
      xsl = xsl.concat("<H2>File: <xsl:value-of select=\"@file\" /></H2>\n\n");
      xsl = xsl.concat("<table width=\"97%\" align=\"center\" BORDER=\"0\" CELLSPACING=\"0\" CELLPADDING=\"0\">\n\n");
      // The alignment comes from the group form's grpAlignCmb, although it is applied to the
      // report title row.
      xsl = xsl.concat("<TR align=\""+(String)grpAlignCmb.getSelectedItem()+"\"\n");
      // With the constructor's defaults this writes font-size:14pt; font-weight:400;
      // font-family:Arial.
      xsl = xsl.concat("    style=\"font-size:"+(String)rptFontSizeCmb.getSelectedItem()+"; font-weight:"+(String)rptFontWeightCmb.getSelectedItem()+"; font-family:"+rptFontStyleFld.getText()+"\">\n");
      xsl = xsl.concat("  <TD style=\"background-color:"+rptColorBackgroundFld.getText()+"; color:"+rptColorTextFld.getText()+";\">\n");
      xsl = xsl.concat("    <H1><CENTER><xsl:value-of select=\"Title\" /></CENTER></H1><HR/>\n");
      xsl = xsl.concat("  </TD>\n");
      xsl = xsl.concat("</TR>\n");
      // Applying templates inside the table places each group template's TR row in this table.
      xsl = xsl.concat("<xsl:apply-templates />\n\n");
      xsl = xsl.concat("</table>\n");
      xsl = xsl.concat("</body></html>\n");
      xsl = xsl.concat("</xsl:template>\n\n");

      // setGrpProperties with -1 never alters iActiveElmGrp, so the kept value and the current one
      // stay equal through the loop.
      int sviActiveElmGrp = iActiveElmGrp;
      //loop through group creating <xsl:template> statements
      for ( int iGrp=0; iGrp<rptProperties.rptGroups.size(); iGrp++ ) {
        
        //set all group properties
        setGrpProperties( iActiveElmGrp,-1 ); 

        // The form is flushed into the active slot on each pass before reading, so the active
        // group's values are current. This local hides the field of the same name, so inside the
        // loop it is group iGrp's object. XSLGrpElmList must hold at least as many entries as
        // rptGroups.
        XSLGrpElmProperties xslGrpElmProperties = (XSLGrpElmProperties)XSLGrpElmList.elementAt(iGrp);

        // Templates match on the group's tag name, not the display name shown in grpNameCmb.
        String name = rptProperties.getGroupTagNameByNumber(iGrp); 

        xsl = xsl.concat("\n");          
        xsl = xsl.concat("<xsl:template match=\""+name+"\">\n");          
        // A group stored with "10pt", "700" and "Arial" yields style="font-size:10pt;
        // font-weight:700; font-family:Arial". A null stored value prints as the text null.
        xsl = xsl.concat("  <TR style=\"font-size:"+xslGrpElmProperties.fontSize+"; font-weight:"+xslGrpElmProperties.fontWeight+"; font-family:"+xslGrpElmProperties.fontStyle+"\">\n");
        xsl = xsl.concat("  <TD style=\"background-color:"+xslGrpElmProperties.colorBackground+"; color:"+xslGrpElmProperties.colorText+";\"><pre>\n");
        // Every Line under every Content child is written inside pre, so the text keeps its
        // spacing and line breaks.
        xsl = xsl.concat("  <xsl:for-each select=\"./Content\">\n");              
        xsl = xsl.concat("    <xsl:for-each select=\"./Line\">\n");              
        xsl = xsl.concat("      <xsl:value-of select=\"text()\"/>\n");              
        xsl = xsl.concat("    </xsl:for-each>\n");              
        xsl = xsl.concat("  </xsl:for-each>\n");              
        xsl = xsl.concat("  </pre></TD></TR>\n");              
        xsl = xsl.concat("</xsl:template>\n");              

      }
      xsl = xsl.concat("\n");          
      xsl = xsl.concat("</xsl:stylesheet>\n");              

      // Final flush of the form into the active group. With -1 the form itself is left as it was.
      setGrpProperties( sviActiveElmGrp,-1 ); 

      return xsl;

  }

  /**
   * Builds the Tabular stylesheet. Its output matches createStandardXSL except that the title row
   * carries no align attribute, so grpAlignCmb has no effect here.
   */
  public String createTabularXSL() {
      String xsl = "";
      
      xsl = xsl.concat("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n");
      xsl = xsl.concat("<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/TR/WD-xsl\">\n\n");
      xsl = xsl.concat("<xsl:template match=\"/\">\n");
      xsl = xsl.concat("  <xsl:apply-templates />\n");
      xsl = xsl.concat("</xsl:template>\n");          
      xsl = xsl.concat("<xsl:template match=\"Report\">\n");          
      xsl = xsl.concat("<html>\n");          
      xsl = xsl.concat("<title>"+rptTitleFld.getText()+"</title>\n");
      xsl = xsl.concat("<head>\n");
      if ( rptIncludeDrillChk.isSelected() ) {
        xsl = xsl.concat("<SCRIPT LANGUAGE=\"JScript\">\n");
        xsl = xsl.concat("  <xsl:comment><![CDATA[\n");
        xsl = xsl.concat("    function OpenIda(url)\n");
        xsl = xsl.concat("    {\n");
        xsl = xsl.concat("      tmpida = window.open(url, 'styledspida', 'toolbar=no,location=no,directories=no,status=no,menubar=no,scrollbars=yes,resizeable=yes,width=500,height=400');\n");
        xsl = xsl.concat("      tmpida.focus();\n");
        xsl = xsl.concat("    }\n");
        xsl = xsl.concat("    ]]>\n");
        xsl = xsl.concat("  </xsl:comment>\n");
        xsl = xsl.concat("</SCRIPT>\n");
      }          
      xsl = xsl.concat("</head>\n");
      xsl = xsl.concat("<body BGCOLOR=\""+rptColorBackgroundFld.getText()+"\" text=\""+rptColorTextFld.getText()+"\">\n");
      xsl = xsl.concat("<H2>File: <xsl:value-of select=\"@file\" /></H2>\n\n");
      xsl = xsl.concat("<table width=\"97%\" align=\"center\" BORDER=\"0\" CELLSPACING=\"0\" CELLPADDING=\"0\">\n\n");
      // The title row style comes from the report font controls only.
      xsl = xsl.concat("<TR style=\"font-size:"+(String)rptFontSizeCmb.getSelectedItem()+"; font-weight:"+(String)rptFontWeightCmb.getSelectedItem()+"; font-family:"+rptFontStyleFld.getText()+"\">\n");
      xsl = xsl.concat("  <TD style=\"background-color:"+rptColorBackgroundFld.getText()+"; color:"+rptColorTextFld.getText()+";\">\n");
      xsl = xsl.concat("    <H1><CENTER><xsl:value-of select=\"Title\" /></CENTER></H1><HR/>\n");
      xsl = xsl.concat("  </TD>\n");
      xsl = xsl.concat("</TR>\n");
      xsl = xsl.concat("<xsl:apply-templates />\n\n");
      xsl = xsl.concat("</table>\n");
      xsl = xsl.concat("</body></html>\n");
      xsl = xsl.concat("</xsl:template>\n\n");

      int sviActiveElmGrp = iActiveElmGrp;
      //loop through group creating <xsl:template> statements
      for ( int iGrp=0; iGrp<rptProperties.rptGroups.size(); iGrp++ ) {
        
        //set all group properties
        setGrpProperties( iActiveElmGrp,-1 ); 

        // As in the Standard loop, the object is looked up by group number, and the active group's
        // entry is the form just saved.
        XSLGrpElmProperties xslGrpElmProperties = (XSLGrpElmProperties)XSLGrpElmList.elementAt(iGrp);

        String name = rptProperties.getGroupTagNameByNumber(iGrp); 

        xsl = xsl.concat("\n");          
        xsl = xsl.concat("<xsl:template match=\""+name+"\">\n");          
        xsl = xsl.concat("  <TR style=\"font-size:"+xslGrpElmProperties.fontSize+"; font-weight:"+xslGrpElmProperties.fontWeight+"; font-family:"+xslGrpElmProperties.fontStyle+"\">\n");
        xsl = xsl.concat("  <TD style=\"background-color:"+xslGrpElmProperties.colorBackground+"; color:"+xslGrpElmProperties.colorText+";\"><pre>\n");
        xsl = xsl.concat("  <xsl:for-each select=\"./Content\">\n");              
        xsl = xsl.concat("    <xsl:for-each select=\"./Line\">\n");              
        xsl = xsl.concat("      <xsl:value-of select=\"text()\"/>\n");              
        xsl = xsl.concat("    </xsl:for-each>\n");              
        xsl = xsl.concat("  </xsl:for-each>\n");              
        xsl = xsl.concat("  </pre></TD></TR>\n");              
        xsl = xsl.concat("</xsl:template>\n");              

      }
      xsl = xsl.concat("\n");          
      xsl = xsl.concat("</xsl:stylesheet>\n");              

      // Makes sure the active group's object holds the current form values, leaving the form
      // unchanged.
      setGrpProperties( sviActiveElmGrp,-1 ); 

      return xsl;
      }

  /**
   * Shows the generated text in a modal viewer centred on the frame; the menu action continues
   * only after the viewer closes.
   */
  public void XSLStyleSheetView(String xsl) {
    XSLSourceViewer dlg = new XSLSourceViewer(this, "XSL Stylesheet Source View", xsl);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.show();

  }

  /**
   * Passes the reference held in xslGrpElmProperties, the same object stored in XSLGrpElmList, or
   * null when the report has no groups. The form is not saved first, so the dialog sees the
   * group's values as of the last save.
   */
  public void XSLGrpElmSelection() {
    XSLElementSelection dlg = new XSLElementSelection(this, "XSL Stylesheet Group Element Selection", xslGrpElmProperties);

    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.show();

  }

    void grpFontSizeCmb_actionPerformed(ActionEvent e) {

    }

  void grpBordTopColorBtn_actionPerformed(ActionEvent e) {

  }

  void grpBordLeftColorBtn_actionPerformed(ActionEvent e) {

  }

  void grpFOntSizeCmb1_actionPerformed(ActionEvent e) {

  }

  void rptFontStyleFld_actionPerformed(ActionEvent e) {

  }

  void grpColorBackgroundFld1_actionPerformed(ActionEvent e) {

  }

  void grpPadTopCmb_actionPerformed(ActionEvent e) {

  }

  void grpPadBottomCmb_actionPerformed(ActionEvent e) {

  }

  void grpPadLeftCmb_actionPerformed(ActionEvent e) {

  }

  void grpPadRightCmb_actionPerformed(ActionEvent e) {

  }

  void grpBordLeftCmb_actionPerformed(ActionEvent e) {

  }

  void grpBordBottomCmb_actionPerformed(ActionEvent e) {

  }

  void grpBordTopCmb_actionPerformed(ActionEvent e) {

  }

  void grpBordRightCmb_actionPerformed(ActionEvent e) {

  }

  void grpBordRightColorBtn_actionPerformed(ActionEvent e) {

  }
}
