/*
 * Provides a Swing window for viewing and editing a product line's XSL stylesheet registry as a
 * table. Opening asks a lookup dialog for a product line and token. It then fetches the registry
 * with a GETXSLREGISTRY request through the shared XMLRptReader, parses it with XSLRegistry and
 * copies its entries into the StyleSheets vector. The inner RegistryModel serves that vector to
 * the JTable and changes it in place for insert, add, delete, cut, copy and paste, keeping its
 * clipboard in its own fields. Saving turns the vector back into XML and posts it in pieces with
 * IMPORTXSLREGISTRY requests: a header, one request per entry, then the closing tag.
 */
package lawson.reports;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.URLEncoder;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RegEditor extends JFrame {
  /**
   * Stays null in this class and is passed as the parent of message dialogs and the token lookup;
   * JOptionPane centres a dialog with a null parent on the screen.
   */
  JFrame TFrame = null;
  JTable jTable1 = null;
  JScrollPane scrollPane = null;
  XMLRptReader  xmlRptReader = null;
  ProductLine lookupProductLine = new ProductLine();
  /**
   * Row store for the table: each element is an XSLStylesheet, and the RegistryModel reads and
   * changes this vector directly, so row index and vector index are the same.
   */
  Vector StyleSheets = new Vector();
  XSLRegistry xslRegistry = null;
  RegistryModel registryModel = null;

  JMenuBar menuBar1 = new JMenuBar();
  JMenu menuFile = new JMenu();
  JMenuItem menuFileExit = new JMenuItem();
  JMenu menuHelp = new JMenu();
  JMenuItem menuHelpAbout = new JMenuItem();
  JToolBar toolBar = new JToolBar();
  JButton  jButton1 = new JButton();
  JButton  jButton2 = new JButton();
  JButton  jButton3 = new JButton();
  ImageIcon image1;
  ImageIcon image2;
  ImageIcon image3;
  JLabel statusBar = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JMenuItem jMenuItem1 = new JMenuItem();
  JMenuItem jMenuItem2 = new JMenuItem();
  BorderLayout borderLayout2 = new BorderLayout();
  JMenu jMenu1 = new JMenu();
  JMenuItem jMenuItem4 = new JMenuItem();
  JMenuItem jMenuItem5 = new JMenuItem();
  JMenuItem jMenuItem6 = new JMenuItem();
  JMenuItem jMenuItem3 = new JMenuItem();
  JMenuItem jMenuItem7 = new JMenuItem();
  JMenu jMenu2 = new JMenu();
  JMenuItem jMenuItem8 = new JMenuItem();
  JMenuItem jMenuItem9 = new JMenuItem();
  JMenuItem jMenuItem10 = new JMenuItem();
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Must match the length of colNames and the five cases in getValueAt and setValueAt, because the
   * model reports this count to the JTable and getColumnName indexes colNames with it.
   */
  int colCount = 5;
  String[] colNames = { "Stylesheet Name", "Description", "Source", "Options", "Enabled" } ;
  JMenuItem jMenuItem11 = new JMenuItem();


  //Construct the frame
  public RegEditor(XSLRegEditor re) {
    // Takes the reader from a static field of XSLRegEditor, so every request this frame sends goes
    // through that one shared reader.
    xmlRptReader = XSLRegEditor.xmlRptReader;
    // Needed so processWindowEvent receives window events even when no WindowListener is
    // registered, which lets closing the window end the program.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    try {
      // The menus and panels are built first, then the table is created and placed in jPanel1, so
      // the table's scroll pane takes the panel's centre slot last.
      jbInit();
      createRegistryTable();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Builds the model and table on an empty StyleSheets vector; rows appear only after a registry
   * is opened or entries are added.
   */
  public void createRegistryTable() {
    //instancialize table
    xslRegistry = new XSLRegistry();
    registryModel = new RegistryModel();
    jTable1 = new JTable(registryModel);
    // The pane returned here wraps jTable1 and is put in the centre of jPanel1. In a BorderLayout
    // it replaces the scroll pane placed there during jbInit.
    scrollPane = registryModel.createGeneralPhraseScrollPane(jTable1);

    jPanel1.add(scrollPane, BorderLayout.CENTER);
    scrollPane.getViewport().add(jTable1, null);

    //set grid color
    jTable1.setGridColor(new Color(102,153,204));
    //align all table columns for best view
    jTable1.sizeColumnsToFit(0);
    // Widths are set per column index 0 to 4, so the model must report at least five columns.
    // Column 4, the Enabled check box, has equal min and max, which keeps it at 80 pixels.
    TableColumnModel cm = jTable1.getColumnModel();
    TableColumn   tc = cm.getColumn(0);
    tc.setPreferredWidth(150);
    tc.setMinWidth(150);
    tc.setMaxWidth(300);
    tc = cm.getColumn(1);
    tc.setPreferredWidth(200);
    tc.setMinWidth(100);
    tc.setMaxWidth(600);
    tc = cm.getColumn(2);
    tc.setPreferredWidth(100);
    tc.setMinWidth(100);
    tc.setMaxWidth(400);
    tc = cm.getColumn(3);
    tc.setPreferredWidth(80);
    tc.setMinWidth(80);
    tc.setMaxWidth(200);
    tc = cm.getColumn(4);
    tc.setPreferredWidth(80);
    tc.setMinWidth(80);
    tc.setMaxWidth(80);
  }

  /**
   * Appends the fetched entries to StyleSheets without clearing it, so callers that want a fresh
   * view must empty the vector first, as OpenStylesheetRegistry_actionPerformed does.
   */
  public void LoadRegistryTable(String productLine, String token) {
    // The request result is not returned; the reply is read afterwards from the static
    // XMLRptReader.htmlBuffer, so this call must finish before that buffer is read.
    xmlRptReader.doXMLRpt("", "", "&_PDL=" + productLine + "&_TKN=" + token + "&_CMD=GETXSLREGISTRY" + "&", "");
    String xmlString = XMLRptReader.htmlBuffer.toString();
    xslRegistry = new XSLRegistry();
    // A fresh XSLRegistry is built for each load, so entries from an earlier load are not carried
    // over through this object.
    xslRegistry.parseXMLString(xmlString, new Vector(), false);
    xslRegistry.getStylesheets();
    //add xslStylesheet elements to xslStylesheet vector
    for (int iStyle = 0; iStyle < xslRegistry.xslStylesheets.size(); iStyle++) {
      XSLStylesheet xslStylesheet = (XSLStylesheet)xslRegistry.xslStylesheets.elementAt(iStyle);
      StyleSheets.addElement(xslStylesheet);
    }
    // The title takes the product line and token from XSLRegistry's static fields, not from this
    // method's arguments.
    setTitle("Lawson Insight II - XSL Stylesheet Registry Editor [" + XSLRegistry.productLine + " - " + XSLRegistry.token + "]");
    registryModel.fireTableDataChanged();
  }
  //Component initialization
  private void jbInit() throws Exception  {
    // Icons are loaded from resources beside this class; a missing file makes getResource return
    // null.
    image1 = new ImageIcon(lawson.reports.RegEditor.class.getResource("openFile.gif"));
    image2 = new ImageIcon(lawson.reports.RegEditor.class.getResource("closeFile.gif"));
    image3 = new ImageIcon(lawson.reports.RegEditor.class.getResource("help.gif"));
    getContentPane().setLayout(borderLayout1);
    setSize(new Dimension(681, 511));
    setTitle("Lawson Insight II - XSL Stylesheet Registry Editor");
    setIconImage(new ImageIcon(lawson.reports.RegEditor.class.getResource("xhome.gif")).getImage());
    statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
    statusBar.setText(" ");
    menuFile.setText("Registry");
    // Enables Save only when the vector holds rows; opening a registry enables it anyway, even if
    // the registry is empty.
    menuFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if(StyleSheets.size() > 0) {
          jMenuItem2.setEnabled(true);
        } else {
          jMenuItem2.setEnabled(false);
        }
      }
    });
    menuFileExit.setText("Exit");
    menuFileExit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fileExit_actionPerformed(e);
      }
    });
    menuHelp.setText("Help");
    menuHelpAbout.setText("About StyleSheet Registry Editor");
    menuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        helpAbout_actionPerformed(e);
      }
    });
    jButton1.setIcon(image1);
    jButton1.setToolTipText("Open Registry");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        OpenStylesheetRegistry_actionPerformed(e);
      }
    });
    jButton2.setIcon(image2);
    // Save stays disabled until a registry has been opened, because saving uses the product line
    // and token held by XSLRegistry.
    jButton2.setEnabled(false);
    jButton2.setToolTipText("Save Registry");
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SaveStylesheetRegistry_actionPerformed(e);
      }
    });
    jButton3.setIcon(image3);
    jButton3.setToolTipText("Help");
    jButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        helpAbout_actionPerformed(e);
      }
    });
    jMenuItem1.setText("Open Stylesheet Registry...");
    jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        OpenStylesheetRegistry_actionPerformed(e);
      }
    });
    jMenuItem2.setEnabled(false);
    jMenuItem2.setText("Save Stylesheet Registry...");
    jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SaveStylesheetRegistry_actionPerformed(e);
      }
    });
    jPanel1.setLayout(borderLayout2);
    jMenu1.setText("Edit");
    jMenuItem4.setText("Copy");
    jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        copyEntry_actionPerformed(e);
      }
    });
    jMenuItem5.setText("Paste");
    jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pasteEntry_actionPerformed(e);
      }
    });
    jMenuItem6.setText("Select All");
    jMenuItem6.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        selectAll_actionPerformed(e);
      }
    });
    jMenuItem3.setText("Cut");
    jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cutEntry_actionPerformed(e);
      }
    });
    jMenuItem7.setText("Insert Entry");
    jMenuItem7.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertEntry_actionPerformed(e);
      }
    });
    jMenu2.setText("Tools");
    // The wizard builds its dialog from XSLRegistry's product line and token, so it is enabled
    // only once a registry has been opened.
    jMenuItem8.setEnabled(false);
    jMenuItem8.setText("Stylesheet Wizard...");
    jMenuItem8.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        StylesheetWizard_actionPerformed(e);
      }
    });
    jMenuItem9.setEnabled(false);
    jMenuItem9.setText("Check Registry");
    jMenuItem10.setText("Delete");
    jMenuItem10.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        deleteEntry_actionPerformed(e);
      }
    });

    jMenuItem11.setText("Add Entry");
    jMenuItem11.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addEntry_actionPerformed(e);
      }
    });
    // The toolbar buttons and menu items share handlers, so Open, Save and Help behave the same
    // whichever control is used.
    toolBar.add(jButton1);
    toolBar.add(jButton2);
    toolBar.add(jButton3);
    menuFile.add(jMenuItem1);
    menuFile.addSeparator();
    menuFile.add(jMenuItem2);
    menuFile.addSeparator();
    menuFile.add(menuFileExit);
    menuHelp.add(menuHelpAbout);
    menuBar1.add(menuFile);
    menuBar1.add(jMenu1);
    menuBar1.add(jMenu2);
    menuBar1.add(menuHelp);
    this.setJMenuBar(menuBar1);
    getContentPane().add(toolBar, BorderLayout.NORTH);
    getContentPane().add(statusBar, BorderLayout.SOUTH);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTable1, null);
    jMenu1.add(jMenuItem11);
    jMenu1.add(jMenuItem7);
    jMenu1.addSeparator();
    jMenu1.add(jMenuItem10);
    jMenu1.addSeparator();
    jMenu1.add(jMenuItem3);
    jMenu1.add(jMenuItem4);
    jMenu1.add(jMenuItem5);
    jMenu1.addSeparator();
    jMenu1.add(jMenuItem6);
    jMenu2.add(jMenuItem9);
    jMenu2.addSeparator();
    jMenu2.add(jMenuItem8);
    jPanel1.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder("Standard Reports - Registered XSL Stylesheets List"),
            BorderFactory.createEmptyBorder(4,4,4,4)));

  }

  //File | Exit action performed
  public void fileExit_actionPerformed(ActionEvent e) {
    // Ends the whole JVM, not just this window; closing the window reaches here through
    // processWindowEvent.
    System.exit(0);
  }

  //Help | About action performed
  public void helpAbout_actionPerformed(ActionEvent e) {
    RegEditor_AboutBox dlg = new RegEditor_AboutBox(this, "About XSL Stylesheet Registry Editor");
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centres the dialog over the frame with integer division. A 681 by 511 frame at (100, 50) and
    // a 300 by 200 dialog give x = 381 / 2 + 100 = 290 and y = 311 / 2 + 50 = 205.
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Modal, so show blocks until the About box is closed.
    dlg.setModal(true);
    dlg.show();
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // The superclass runs first so any registered window listeners still get the event before the
    // program exits.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      fileExit_actionPerformed(null);
    }
  }

  void selectAll_actionPerformed(ActionEvent e) {
    jTable1.selectAll();
  }

  void insertEntry_actionPerformed(ActionEvent e) {
    registryModel.insertNewRow();
    statusBar.setText("New Stylesheet entry inserted");
  }

  void addEntry_actionPerformed(ActionEvent e) {
    // Unlike insert, add always appends at the end, whatever rows are selected.
    registryModel.addNewRow();
    statusBar.setText("New Stylesheet entry added");
  }

  void deleteEntry_actionPerformed(ActionEvent e) {
    // Deleting resets nSelectedRows, which also empties any clipboard left by an earlier cut or
    // copy, so a paste after a delete reports nothing to paste.
    registryModel.deleteRows();
    statusBar.setText("Stylesheet entry deleted");
  }

  void cutEntry_actionPerformed(ActionEvent e) {
    // Cut, copy and paste act on the current table selection and keep their clipboard inside the
    // model between calls.
    registryModel.cutRows();
  }

  void copyEntry_actionPerformed(ActionEvent e) {
    registryModel.copyRows();
  }
  void pasteEntry_actionPerformed(ActionEvent e) {
    registryModel.pasteRows();
  }

  /**
   * Inner class that reads the outer frame's StyleSheets, jTable1 and column settings, so it only
   * works together with this RegEditor.
   */
  public class RegistryModel extends AbstractTableModel {
    /**
     * Clipboard state shared by cut, copy and paste: the selected indices, how many there were,
     * and copies of the selected entries. nSelectedRows set to 0 means the clipboard is empty.
     */
    protected int[] selectedRows = null;
    protected int nSelectedRows = 0;
    protected Vector SelectedStylesheets = null;
    protected int    RtnCount;
    JButton upBtn = new JButton();
    JButton downBtn = new JButton();

    /**
     * Wraps the given table in a new scroll pane and returns it; the up and down buttons only
     * receive icons and listeners here.
     */
    public JScrollPane createGeneralPhraseScrollPane(JTable jt) {
      JScrollPane jsp = new JScrollPane(jt);
      RegistryModel model = (RegistryModel)jt.getModel();
      upBtn.setIcon(new ImageIcon(lawson.reports.RegEditor.class.getResource("u_tri.gif")));
      downBtn.setIcon(new ImageIcon(lawson.reports.RegEditor.class.getResource("d_tri.gif")));
      upBtn.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
        }
      });

      downBtn.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
        }
      });
      return jsp;
    }

    public void setPageUpArrow(boolean bool) {
      upBtn.setEnabled(bool);
    }

    public void setPageDownArrow(boolean bool) {
      downBtn.setEnabled(bool);
    }

    public void insertNewRow()
    {
      XSLStylesheet xslStylesheet = new XSLStylesheet();
      //if no rows are selected then insert new row at bottom of table
      if(jTable1.getSelectedRowCount() == 0) {
        // With no selection the row goes to the end. Otherwise getSelectedRow gives the lowest
        // selected index, and the new row is placed there, pushing the rows below down.
        StyleSheets.insertElementAt(xslStylesheet, StyleSheets.size());
      } else {
        //insert new row at selected row
        StyleSheets.insertElementAt(xslStylesheet, jTable1.getSelectedRow());
      }
      fireTableDataChanged();
    }

    public void addNewRow()
    {
      XSLStylesheet xslStylesheet = new XSLStylesheet();
      // Always the last row; fireTableDataChanged makes the table re-read every row.
      StyleSheets.addElement(xslStylesheet);
      fireTableDataChanged();
    }

    public void cutRows()
    {
      // Copying first fills the clipboard and selectedRows, which the removal loop then uses;
      // nSelectedRows stays set afterwards so the cut rows can be pasted.
      copyRows();
      //remove from the bottom up so earlier removals don't shift later indices
      for(int x = nSelectedRows - 1; x >= 0; x--) {
        StyleSheets.removeElementAt(selectedRows[x]);
      }
      fireTableDataChanged();
    }

    public void copyRows()
    {
      // JTable returns selected rows in ascending order, which the bottom-up removal in cutRows
      // and deleteRows relies on.
      selectedRows = jTable1.getSelectedRows();
      nSelectedRows = jTable1.getSelectedRowCount();
      SelectedStylesheets = new Vector();
      for(int x = 0; x < nSelectedRows; x++) {
        // Each clipboard entry is a new object with its fields copied, so later edits to the
        // source row do not change what will be pasted.
        XSLStylesheet xslStylesheet = new XSLStylesheet();
        XSLStylesheet copyStylesheet = (XSLStylesheet)StyleSheets.elementAt(selectedRows[x]);

        xslStylesheet.name = copyStylesheet.name;
        xslStylesheet.description = copyStylesheet.description;
        xslStylesheet.source = copyStylesheet.source;
        xslStylesheet.options = copyStylesheet.options;
        xslStylesheet.link = copyStylesheet.link;
        xslStylesheet.fEnabled = copyStylesheet.fEnabled;
        SelectedStylesheets.addElement(xslStylesheet);
      }
    }

    public void pasteRows()
    {
      // Also reached after a paste or a delete, both of which reset nSelectedRows.
      if(nSelectedRows == 0) {
        JOptionPane.showMessageDialog(TFrame, "Nothing to paste, use cut or copy first");
        return;
      }
      for(int x = 0; x < nSelectedRows; x++) {
        XSLStylesheet xslStylesheet = (XSLStylesheet)SelectedStylesheets.elementAt(x);
        // Every clipboard element is inserted at the same index, so the pasted rows come out in
        // reverse order. For example, copying A,B and pasting with row 2 selected puts B at row 2
        // and A at row 3. With no row selected they go to the end, in their order.
        StyleSheets.insertElementAt(xslStylesheet, jTable1.getSelectedRowCount() == 0 ? StyleSheets.size() : jTable1.getSelectedRow());
      }
      fireTableDataChanged();
      // A clipboard can be pasted only once, because the pasted objects are now rows of the table.
      nSelectedRows = 0;
    }

    public void deleteRows()
    {
      // Reads the selection afresh and overwrites the clipboard indices. With no selection the
      // count is 0 and nothing is removed.
      selectedRows = jTable1.getSelectedRows();
      nSelectedRows = jTable1.getSelectedRowCount();
      //remove from the bottom up so earlier removals don't shift later indices
      for(int x = nSelectedRows - 1; x >= 0; x--) {
        StyleSheets.removeElementAt(selectedRows[x]);
      }
      fireTableDataChanged();
      nSelectedRows = 0;
    }

    // regular TableModel inplementation
    public int getColumnCount()
    {
      return colCount;
    }

    public int getRowCount()
    {
      // Lets the table ask for rows safely even if StyleSheets is null.
      if(StyleSheets == null) {
        return 0;
      } else {
        return StyleSheets.size();
      }
    }

    public String getColumnName(int col)
    {
      // Index 0 to 4 maps to the five header titles in colNames.
      return colNames[col];
    }

    public Object getValueAt(int row, int col) {
      XSLStylesheet xslStylesheet = (XSLStylesheet)StyleSheets.elementAt(row);
      switch (col) {
        case 0:
          return xslStylesheet.name;
        case 1:
          return xslStylesheet.description;
        case 2:
          return xslStylesheet.source;
        case 3:
          return xslStylesheet.options;
        case 4:
          // Returned as a Boolean so getColumnClass reports Boolean for this column and the JTable
          // shows and edits it as a check box.
          Boolean fEnabled = new Boolean(xslStylesheet.fEnabled);
          return fEnabled;
        default:
          return "<not found>";
      }
    }


    /**
     * Called by the JTable after an edit. Columns 0 to 3 expect a String and column 4 a Boolean,
     * matching the classes getColumnClass reports.
     */
    public void setValueAt(Object value, int row, int col)
    {
      boolean fEnabled = false;
      // Changes the stored XSLStylesheet in place, so the edit is in StyleSheets at once and goes
      // out on the next save.
      XSLStylesheet xslStylesheet = (XSLStylesheet)StyleSheets.elementAt(row);

      switch (col) {
        case 0:
          xslStylesheet.name = (String)value;
          break;
        case 1:
          xslStylesheet.description = (String)value;
          break;
        case 2:
          xslStylesheet.source = (String)value;
          break;
        case 3:
          xslStylesheet.options = (String)value;
          break;
        case 4:
          Boolean myBool = (Boolean)value;
          fEnabled = myBool.booleanValue();
          xslStylesheet.fEnabled = fEnabled;
          break;
        default:
          JOptionPane.showMessageDialog(TFrame, "Can not set Value");
          return;
      }
      StyleSheets.setElementAt(xslStylesheet, row);
    }


    public Class getColumnClass(int c) {
      // Takes each column's class from row 0, so the result depends on the first entry's field
      // values: Boolean for Enabled and, for text fields, the class of the stored value.
      return getValueAt(0, c).getClass();
    }


    public boolean isCellEditable(int row, int col) {
      // Every cell of every row can be edited, including the Enabled check box.
      return true;
    }
  }


  void SaveStylesheetRegistry_actionPerformed(ActionEvent e) {
    // The status text is set once the pieces have been sent; the values returned by the requests
    // are not checked.
    createStylesheetRegistry();
    statusBar.setText("Registry: " + XSLRegistry.productLine + " - " + XSLRegistry.token + " saved");
  }

  String createStylesheetRegistry() {
    int x = 0;
    String xsl = "";
    String tmpStr = "";

    //create xml file for output
    xsl = xsl + "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
    xsl = xsl + "\n";
    // Product line and token go into the Report element attributes as they are, without xmlEscape.
    xsl = xsl + "<Report productline=\"" + XSLRegistry.productLine + "\" token=\"" + XSLRegistry.token + "\">" + "\n";
    // The single-argument URLEncoder.encode uses the platform's default charset, turning a space
    // into + and a less-than sign into %3C.
    String encoded = URLEncoder.encode(xsl);    
    // The header request has no _OPT, while the requests for each entry and the closing tag carry
    // _OPT=APPEND. Product line is lowercased and token uppercased, as on open.
    x = xmlRptReader.doXMLRpt("", "", "&_PDL=" + XSLRegistry.productLine.toLowerCase() + "&_TKN=" + XSLRegistry.token.toUpperCase() + "&_CMD=IMPORTXSLREGISTRY" + "&_XML=" + encoded, encoded);

    for (int iStyle = 0; iStyle < StyleSheets.size(); iStyle++) {
      xsl = "";
      XSLStylesheet xslStylesheet = (XSLStylesheet)StyleSheets.elementAt(iStyle);
      tmpStr = (xslStylesheet.fEnabled) ? "true" : "false";
      // Builds one StyleSheet element per row. Options are split wherever "]]>" occurs inside
      // CDATA, so "a]]>b" is written as "a]]]]><![CDATA[>b", which an XML parser reads back as
      // "a]]>b".
      xsl = xsl + "  <StyleSheet name=\"" + XSLRegistry.xmlEscape(xslStylesheet.name) + "\" source=\"" + XSLRegistry.xmlEscape(xslStylesheet.source) + "\" enabled=\"" + tmpStr + "\">" + "\n";
      xsl = xsl + "    <Description>" + XSLRegistry.xmlEscape(xslStylesheet.description) + "</Description>" + "\n";
      // Options are wrapped in CDATA, so markup characters in them are not read as XML. Name,
      // source and description have their markup characters escaped.
      xsl = xsl + "    <Options><![CDATA[" + xslStylesheet.options.replace("]]>", "]]]]><![CDATA[>") + "]]></Options>\n";
      xsl = xsl + "  </StyleSheet>\n";
      encoded = URLEncoder.encode(xsl);
      // Each entry is sent as its own request, so a registry of n stylesheets takes n + 2 requests
      // in all.
      x = xmlRptReader.doXMLRpt("", "",  "&_PDL=" + XSLRegistry.productLine.toLowerCase() + "&_TKN=" + XSLRegistry.token.toUpperCase() + "&_CMD=IMPORTXSLREGISTRY" + "&_OPT=APPEND&_XML=" + encoded, encoded);
    }
    xsl = "</Report>\n";
    encoded = URLEncoder.encode(xsl);
    x = xmlRptReader.doXMLRpt("", "", "&_PDL=" + XSLRegistry.productLine.toLowerCase() + "&_TKN=" + XSLRegistry.token.toUpperCase() + "&_CMD=IMPORTXSLREGISTRY" + "&_OPT=APPEND&_XML=" + encoded, encoded);

    // Returns the last fragment sent, the closing Report tag, not the whole document.
    return xsl;
  }

  void OpenStylesheetRegistry_actionPerformed(ActionEvent e) {
    //First lookup product line you want to open registry for
    DoTokenLookup();
    // Loads only when the lookup has left a product line name set; the same ProductLine object is
    // handed to every lookup.
    if(lookupProductLine.name != null) {
      // Cleared first because LoadRegistryTable appends to this vector.
      StyleSheets.removeAllElements();
      LoadRegistryTable(lookupProductLine.name.toLowerCase(), lookupProductLine.token.toUpperCase());
      jMenuItem8.setEnabled(true);
      // Enables Save and the wizard only after a registry is loaded, since both use its product
      // line and token.
      jMenuItem2.setEnabled(true);
      jButton2.setEnabled(true);
      registryModel.fireTableDataChanged();
      statusBar.setText("Registry: " + lookupProductLine.name.toLowerCase() + " - " + lookupProductLine.token.toUpperCase() + " opened");
    }
  }

  public void DoTokenLookup() {
    TokenLookup dlg = new TokenLookup(TFrame, "Open Stylesheet Registry", false, lookupProductLine, xmlRptReader);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Modal, so show blocks until the lookup closes and the caller can then read
    // lookupProductLine.
    dlg.setModal(true);
    dlg.setResizable(false);
    dlg.show();
  }

  void StylesheetWizard_actionPerformed(ActionEvent e) {
    StylesheetWizard();
  }

  public void StylesheetWizard() {
    // Uses XSLRegistry's static product line and token, so a registry must already have been
    // loaded; this dialog is not made modal here.
    Designer dlg = new Designer(XSLRegistry.productLine.toLowerCase(), XSLRegistry.token.toUpperCase(), xmlRptReader);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.show();
  }
}
