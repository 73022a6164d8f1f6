package lawson.jed;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

/**
 * The NED main window: a form built by its form controller, the form's menu buttons, the status
 * line, and the menus that start the transfers. Shows itself when built and disposes itself
 * when closed.
 */
public class JedFrame extends Frame implements ActionListener, FormListener, JedFrameMenuInterface, ItemListener,
                                               prasad.toolbar11.ToolbarEventListener
{
  /** Host and port of the NED server, and the extension of its CGI programs. */
  public static String serverHost;
  public static int serverPort = -1;
  public static String cgiExtension;
  /** The preference set in use. */
  public static Preferences currentPrefs;
  /** The image of the form menu buttons, from the icon directory. */
  static String menuImage;

  LapmApplet applet;
  TranMapReader tranMapReader;
  LadbReader ladbReader;
  String drillServer;
  int drillServerPort;
  int drillPageSize = -1;
  String iconPath;
  String productLine;
  FormController formBuilder;
  FormPanel formPanel = new FormPanel();
  StatusPanel statusPanel;
  boolean toolbarRead;
  Vector preferences = new Vector();
  Menu prefsMenu = new Menu("Preferences");
  MenuItem localXferItem = item("Local Transfer...", "local xfer");
  MenuItem selectItem = item("Select", "select"), drillItem = item("Drill", "drill"),
           defineItem = item("Define", "define"), duplicateItem = item("Duplicate", "duplicate"),
           dupChgSignItem = item("Duplicate Change Sign", "dup chg sign");

  public JedFrame(TranMapReader tmr, LadbReader ladb, String drillServer, int drillServerPort)
  {
    this(null, tmr, ladb, drillServer, drillServerPort);
  }

  public JedFrame(LapmApplet applet, TranMapReader tmr, LadbReader ladb, String drillServer, int drillServerPort)
  {
    super("NED");
    this.applet = applet;
    tranMapReader = tmr;
    ladbReader = ladb;
    this.drillServer = drillServer;
    this.drillServerPort = drillServerPort;
    PrintPanel.drillServer = drillServer;
    PrintPanel.drillServerPort = drillServerPort;
    formBuilder = new FormController(formPanel, tmr, ladb);
    formBuilder.setFormListener(this);
    statusPanel = new StatusPanel(serverHost, serverPort, "/cgi-lawson/toolbar", null);
    statusPanel.addToolBarListener(this);
    ScrollPane scroll = new ScrollPane();
    scroll.add(formPanel);
    add(formBuilder.menuPanel, BorderLayout.NORTH);
    add(scroll, BorderLayout.CENTER);
    add(statusPanel, BorderLayout.SOUTH);

    MenuBar bar = new MenuBar();
    Menu form = new Menu("Form");
    form.add(item("Form Transfer...", "form xfer"));
    form.add(localXferItem);
    form.add(item("Product Line...", "product line"));
    form.add(item("Form Cache...", "form cache"));
    form.addSeparator();
    form.add(item("Close", "close"));
    Menu options = new Menu("Options");
    options.add(UserInfo.getShowProgressBarMenuItem());
    options.add(UserInfo.getActivateFieldRuleMenuItem());
    options.add(prefsMenu);
    bar.add(form);
    bar.add(options);
    setMenuBar(bar);
    localXferItem.setEnabled(false);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { dispose(); }
    });
    setSize(800, 600);
    setVisible(true);
  }

  MenuItem item(String label, String command)
  {
    MenuItem m = new MenuItem(label);
    m.setActionCommand(command);
    m.addActionListener(this);
    return m;
  }

  public void setIconPath(String path)
  {
    iconPath = path;
    menuImage = path + File.separator + "menu.gif";
  }

  public void setProductLine(String pl)
  {
    productLine = pl;
    formBuilder.setProductLine(pl);
  }

  public void setDrillPageSize(int size)       { drillPageSize = size; }

  public void setStatusMessage(String msg)
  {
    statusPanel.setStatusMessage(msg == null ? "" : msg);
  }

  // ------------------------------------------------------------ preference sets

  public void removeAllPreferences()
  {
    preferences.removeAllElements();
    prefsMenu.removeAll();
  }

  public void addPreferences(Preferences p)
  {
    preferences.addElement(p);
    CheckboxMenuItem m = new CheckboxMenuItem(p.prefName);
    m.addItemListener(this);
    prefsMenu.add(m);
  }

  /** Applies the named set; an unknown name gives the default set. */
  public void setPreferences(String name)
  {
    Preferences p = null;
    for (int i = 0; i < preferences.size() && p == null; i++)
      if (((Preferences) preferences.elementAt(i)).prefName.equals(name))
        p = (Preferences) preferences.elementAt(i);
    currentPrefs = p != null ? p : new Preferences();
    setBackground(currentPrefs.defaultBgColor);
    setFont(currentPrefs.menuFont);
    formPanel.setBackground(currentPrefs.defaultBgColor);
    formPanel.setLayoutFont(currentPrefs.defaultFont);
    statusPanel.setStatusForeground(currentPrefs.statusFgColor);
    statusPanel.setStatusBackground(currentPrefs.statusBgColor);
    statusPanel.setFont(currentPrefs.statusFont);
    formBuilder.menuPanel.setBackground(currentPrefs.defaultBgColor);
    formBuilder.setPreferences(currentPrefs);
  }

  public void setPrefsMenuCheckedItem(String name)
  {
    for (int i = 0; i < prefsMenu.getItemCount(); i++)
      ((CheckboxMenuItem) prefsMenu.getItem(i)).setState(prefsMenu.getItem(i).getLabel().equals(name));
  }

  public void itemStateChanged(ItemEvent e)
  {
    String name = ((CheckboxMenuItem) e.getSource()).getLabel();
    setPreferences(name);
    setPrefsMenuCheckedItem(name);
  }

  // ------------------------------------------------------------ forms

  /**
   * Reads a form into the frame. tokenXfer is true when the user typed the token, which forms
   * marked notokenxfer refuse. Returns the reader's status (1 when the form was built).
   */
  public int readForm(String pl, String frm, boolean tokenXfer)
  {
    if (!toolbarRead) {
      toolbarRead = true;
      statusPanel.setShowToolbar(UserInfo.getShowToolbar());
    }
    formBuilder.setProductLine(pl);
    int rc = tranMapReader.readForm(pl, frm, tokenXfer);
    if (rc == 1) {
      productLine = pl;
      formBuilder.formLoaded();
      newFormLoaded(new FormEvent(formBuilder, FormEvent.NEW_FORM_LOADED, pl,
                                  formBuilder.scrInfo.formId, formBuilder.scrInfo.formTitle));
    }
    setStatusMessage(tranMapReader.getStatusMessage());
    return rc;
  }

  public void doFunctionCode(String fc)
  {
    formBuilder.doFunctionCode(fc);
  }

  /** Shows the label's long text, else its text, in the status line. */
  void showTranslation(LWLabel label)
  {
    String form = formBuilder.scrInfo == null ? null : formBuilder.scrInfo.formId;
    String text = label.getLongText(form);
    setStatusMessage(text != null && text.length() > 0 ? text : label.getText());
  }

  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    if (cmd.equals("form xfer")) {
      FormTransferDialog2 dlg = new FormTransferDialog2(this, "NED: Form Transfer", tranMapReader);
      dlg.setProductLine(productLine);
      dlg.setVisible(true);
      if (dlg.getCommand() == FormTransferDialog2.OK) {
        setProductLine(dlg.getProductLine().toUpperCase());
        readForm(productLine, dlg.getToken(), true);
      }
    } else if (cmd.equals("local xfer")) {
      FormLocalXferDialog dlg = new FormLocalXferDialog(this, "NED: Local Transfer");
      dlg.setLocalForms(formBuilder.getLocalForms());
      dlg.setVisible(true);
      LocalForm sel = dlg.getSelection();
      if (dlg.getCommand() == FormLocalXferDialog.OK && sel != null) {
        formBuilder.passKeyValues();
        if (readForm(sel.prodLine != null ? sel.prodLine : productLine, sel.token, false) == 1
            && sel.initialFc.length() > 0)
          doFunctionCode(sel.initialFc);
      }
    } else if (cmd.equals("product line")) {
      ProductLineDialog dlg = new ProductLineDialog(this, "NED: Product Line");
      dlg.setProductLine(productLine);
      dlg.setVisible(true);
      if (dlg.getCommand() == ProductLineDialog.OK)
        setProductLine(dlg.getProductLine().toUpperCase());
    } else if (cmd.equals("form cache")) {
      tranMapReader.editFormCache(this);
    } else if (cmd.equals("close")) {
      dispose();
    }
  }

  public void toolbarButtonPressed(String command)
  {
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
  }

  // ------------------------------------------------------------ FormListener

  public void newFormLoaded(FormEvent e)
  {
    setTitle("NED - " + e.getProductLine() + " " + e.getToken() + " " + (e.getTitle() != null ? e.getTitle() : ""));
    localXferItem.setEnabled(formBuilder.localForms.size() > 0);
    validate();
    formPanel.getParent().validate();
  }

  /** Opens the requested form in this frame, then runs its initial function code. */
  public JedFrame newFormRequest(FormEvent e)
  {
    String pl = e.getProductLine() != null ? e.getProductLine() : productLine;
    if (readForm(pl, e.getToken(), false) == 1) {
      String fc = e.getInitialFC();
      if (fc != null && fc.trim().length() > 0)
        doFunctionCode(fc.trim());
      else if (e.getMessage() != null)
        setStatusMessage(e.getMessage());
    }
    return this;
  }

  public void formDataInquired(FormEvent e)    { setStatusMessage(e.getMessage()); }
  public void formDataUpdated(FormEvent e)     { setStatusMessage(e.getMessage()); }
  public void showErrorFldRequest(FormEvent e) { setStatusMessage(e.getErrorMsg()); }

  // ------------------------------------------------------------ JedFrameMenuInterface

  public MenuItem getSelectMenuItem()           { return selectItem; }
  public MenuItem getDrillMenuItem()            { return drillItem; }
  public MenuItem getDefineMenuItem()           { return defineItem; }
  public MenuItem getDuplicateMenuItem()        { return duplicateItem; }
  public MenuItem getDuplicateChangeSignMenuItem() { return dupChgSignItem; }
  public MenuItem getLocalXfer()                { return localXferItem; }
  public void showJobScheduler()                { }
  public void showPrintManager()                { }
}
