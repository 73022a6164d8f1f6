/*
 * Runs one form window. A FormController builds the form from the transaction-map reader into a
 * scrolled panel, while menu items, toolbar buttons and job items all become command strings
 * handled here. Every form is read through readForm, which then updates the title, the
 * local-transfer item and the status line. The preference set in use and the server address are
 * static, so all frames share them, while each frame keeps its own list of sets, mirrored index
 * for index in its Preferences menu. A form request may open a window form in a hidden second
 * frame with cloned readers; that frame records this one as its caller and hands its result back
 * through the SubFormListener calls.
 */
package lawson.jed;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Vector;

/**
 * The NED main window: a form built by its form controller, the form's menu buttons and the
 * logo, the status line with the server toolbar, and the menus that start the transfers, the
 * field commands, form help, user fields and the preference sets. Shows itself when built and
 * disposes itself when closed. A window form opens in a frame of its own, which hands its key
 * values back to the frame that opened it.
 */
public class JedFrame extends Frame implements ActionListener, FormListener, JedFrameMenuInterface, ItemListener,
                                               SubFormListener, prasad.toolbar11.ToolbarEventListener
{
  /** Host and port of the NED server, and the extension of its CGI programs. */
  public static String serverHost;
  /**
   * These are read when a frame is built, by the status panel, the preference URL and the DME
   * client, so they must be set before the first frame is made. A port of -1 makes java.net.URL
   * use the protocol's default port.
   */
  public static int serverPort = -1;
  public static String serverProtocol = "http";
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
  /**
   * This is copied into the form controller by setDrillPageSize; both keep the same value.
   */
  int drillPageSize = -1;
  String iconPath;
  String productLine;
  FormController formBuilder;
  /** The frame whose form opened this window form, else null. */
  JedFrame caller;
  /**
   * This panel sits inside a ScrollPane, so getParent() is the scroll pane, which is validated
   * after layout changes.
   */
  FormPanel formPanel = new FormPanel();
  StatusPanel statusPanel;
  /**
   * The first readForm sets this and copies the saved toolbar setting into the check item and the
   * status panel. Frames made by newFormRequest set it beforehand, so they skip that step.
   */
  boolean toolbarRead;
  /**
   * Holds Preferences objects in the same order as the items of prefsMenu; addPreferences removes
   * from both at the same index, so the two must stay in step.
   */
  Vector preferences = new Vector();
  Menu prefsMenu = new Menu("Preferences");
  /**
   * Disabled until a loaded form has local forms (see newFormLoaded).
   */
  MenuItem localXferItem = item("Local Transfer...", "local xfer");
  MenuItem selectItem = item("Select", "select"), drillItem = item("Drill", "drill"),
           defineItem = item("Define", "define"), duplicateItem = item("Duplicate", "duplicate"),
           dupChgSignItem = item("Duplicate Change Sign", "dup chg sign");
  CheckboxMenuItem toolbarItem = new CheckboxMenuItem("Show Toolbar");
  EditUserFieldFrame userFieldFrame;
  PreferenceFrame prefFrame;
  /** The logo of the preference set in use, right of the form's menu buttons. */
  Canvas logo = new Canvas() {
    public void paint(Graphics g)
    {
      if (currentPrefs != null && currentPrefs.logoImage != null)
        g.drawImage(currentPrefs.logoImage, 0, 0, this);
    }
    public Dimension getPreferredSize()
    {
      Image i = currentPrefs == null ? null : currentPrefs.logoImage;
      // With no image the logo takes no space, so the menu buttons fill the top row.
      return i == null ? new Dimension(0, 0) : new Dimension(i.getWidth(this), i.getHeight(this));
    }
  };

  public JedFrame(TranMapReader tmr, LadbReader ladb, String drillServer, int drillServerPort)
  {
    this(null, tmr, ladb, drillServer, drillServerPort);
  }

  public JedFrame(LapmApplet applet, TranMapReader tmr, LadbReader ladb, String drillServer, int drillServerPort)
  {
    this(applet, tmr, ladb, drillServer, drillServerPort, true);
  }

  /**
   * show is false only when newFormRequest builds a frame that first has to read its form and
   * decide whether to appear.
   */
  JedFrame(LapmApplet applet, TranMapReader tmr, LadbReader ladb, String drillServer, int drillServerPort, boolean show)
  {
    super("NED");
    this.applet = applet;
    tranMapReader = tmr;
    ladbReader = ladb;
    this.drillServer = drillServer;
    this.drillServerPort = drillServerPort;
    // The drill server is stored statically on PrintPanel, so the last frame built sets it for
    // all.
    PrintPanel.drillServer = drillServer;
    PrintPanel.drillServerPort = drillServerPort;
    formBuilder = new FormController(formPanel, tmr, ladb);
    formBuilder.setFormListener(this);
    formBuilder.applet = applet;
    // Uses the static server fields as they are at this moment.
    statusPanel = new StatusPanel(serverHost, serverPort, "/cgi-lawson/toolbar", null);
    statusPanel.addToolBarListener(this);
    // The form controller's progress display is drawn in this frame's status panel.
    formBuilder.progress = new ProgressBarEffect(statusPanel);
    ScrollPane scroll = new ScrollPane();
    scroll.add(formPanel);
    Panel top = new Panel(new BorderLayout());
    top.add(formBuilder.menuPanel, BorderLayout.CENTER);
    top.add(logo, BorderLayout.EAST);
    add(top, BorderLayout.NORTH);
    add(scroll, BorderLayout.CENTER);
    add(statusPanel, BorderLayout.SOUTH);

    MenuBar bar = new MenuBar();
    Menu form = new Menu("Form");
    form.add(item("Form Transfer...", "form xfer"));
    form.add(localXferItem);
    form.add(item("Product Line...", "product line"));
    form.add(item("Form Cache...", "form cache"));
    form.add(item("User Field...", "user field"));
    form.addSeparator();
    form.add(item("Close", "close"));
    Menu edit = new Menu("Edit");
    edit.add(selectItem);
    edit.add(drillItem);
    edit.add(defineItem);
    edit.add(duplicateItem);
    edit.add(dupChgSignItem);
    Menu options = new Menu("Options");
    options.add(UserInfo.getShowProgressBarMenuItem());
    options.add(UserInfo.getActivateFieldRuleMenuItem());
    options.add(toolbarItem);
    toolbarItem.addItemListener(this);
    options.add(prefsMenu);
    options.add(item("Edit Preferences...", "edit prefs"));
    options.add(item("Load Preferences...", "load prefs"));
    Menu help = new Menu("Help");
    help.add(item("Form Help...", "form help"));
    help.add(item("Field Help...", "field help"));
    bar.add(form);
    bar.add(edit);
    bar.add(options);
    bar.setHelpMenu(help);
    setMenuBar(bar);
    localXferItem.setEnabled(false);
    // Added after setMenuBar, so Jobs comes after Options in the bar; Help is placed separately
    // through setHelpMenu.
    bar.add(jobsMenu());
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e)
      {
        // A window form tells its caller it closed, and the caller then comes to the front.
        dispose();
        if (caller != null)
          caller.subFormClosed(new SubFormEvent(JedFrame.this, SubFormEvent.SUB_FORM_CLOSED));
      }
    });
    setSize(800, 600);
    setVisible(show);
  }

  /**
   * Menu actions are dispatched on the command string, not the label, so the command given here
   * must match a branch of actionPerformed.
   */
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
    // The path is static, so the most recent call sets the menu image for every frame.
    menuImage = path + File.separator + "menu.gif";
  }

  public void setProductLine(String pl)
  {
    productLine = pl;
    formBuilder.setProductLine(pl);
  }

  /**
   * The chained assignment gives the frame and the controller the same page size.
   */
  public void setDrillPageSize(int size)       { drillPageSize = formBuilder.drillPageSize = size; }

  /** An image of the icon directory, or of the applet's page. */
  Image loadImage(String name)
  {
    if (name == null || name.length() == 0)
      return null;
    // In the applet, images come relative to the applet; otherwise they come from the icon
    // directory.
    return applet != null ? LapmApplet.loadImage(applet, name) : Lapm.loadImage(iconPath, name, this);
  }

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

  /** Adds a set to the menu; a set of the same name is replaced. */
  public void addPreferences(Preferences p)
  {
    // Walks backwards so that removing at index i does not shift entries still to be checked. Any
    // set with the same name is removed from the vector and the menu at the same index.
    for (int i = preferences.size() - 1; i >= 0; i--)
      if (((Preferences) preferences.elementAt(i)).prefName.equals(p.prefName)) {
        preferences.removeElementAt(i);
        prefsMenu.remove(i);
      }
    preferences.addElement(p);
    CheckboxMenuItem m = new CheckboxMenuItem(p.prefName);
    m.addItemListener(this);
    prefsMenu.add(m);
  }

  /** Applies the named set; an unknown name gives the default set. */
  public void setPreferences(String name)
  {
    // The first set with a matching name wins.
    Preferences p = null;
    for (int i = 0; i < preferences.size() && p == null; i++)
      if (((Preferences) preferences.elementAt(i)).prefName.equals(name))
        p = (Preferences) preferences.elementAt(i);
    // An unknown or null name gives a freshly built default Preferences, not one from the list.
    currentPrefs = p != null ? p : new Preferences();
    // Images are loaded on first use and kept on the Preferences object, so a set shared between
    // frames loads each image only once.
    if (currentPrefs.logoImage == null)
      currentPrefs.logoImage = loadImage(currentPrefs.logoImageName);
    if (currentPrefs.bgImage == null)
      currentPrefs.bgImage = loadImage(currentPrefs.bgImageName);
    formPanel.setBackgroundImage(currentPrefs.bgImage);
    logo.invalidate();
    logo.repaint();
    setBackground(currentPrefs.defaultBgColor);
    setFont(currentPrefs.menuFont);
    formPanel.setBackground(currentPrefs.defaultBgColor);
    formPanel.setLayoutFont(currentPrefs.defaultFont);
    statusPanel.setStatusForeground(currentPrefs.statusFgColor);
    statusPanel.setStatusBackground(currentPrefs.statusBgColor);
    statusPanel.setFont(currentPrefs.statusFont);
    formBuilder.menuPanel.setBackground(currentPrefs.defaultBgColor);
    formBuilder.setPreferences(currentPrefs);
    // The frame and the scroll pane are validated separately so that font and background changes
    // reach the form's layout.
    validate();
    formPanel.getParent().validate();
    formPanel.repaint();
  }

  public void setPrefsMenuCheckedItem(String name)
  {
    // Checks only the item whose label equals name; item labels are the sets' prefName values.
    for (int i = 0; i < prefsMenu.getItemCount(); i++)
      ((CheckboxMenuItem) prefsMenu.getItem(i)).setState(prefsMenu.getItem(i).getLabel().equals(name));
  }

  public void itemStateChanged(ItemEvent e)
  {
    // The toolbar choice is saved through UserInfo as well as applied, so the first readForm of
    // later frames picks it up.
    if (e.getSource() == toolbarItem) {
      UserInfo.setShowToolbar(toolbarItem.getState());
      statusPanel.setShowToolbar(toolbarItem.getState());
      validate();
      return;
    }
    // Any other item that reaches here is a preference-set item, whose label names the set.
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
      toolbarItem.setState(UserInfo.getShowToolbar());
      statusPanel.setShowToolbar(UserInfo.getShowToolbar());
    }
    // The controller gets the product line before the read, but the frame's own productLine
    // changes only when the read succeeds.
    formBuilder.setProductLine(pl);
    int rc = tranMapReader.readForm(pl, frm, tokenXfer);
    if (rc == 1) {
      productLine = pl;
      formBuilder.formLoaded();
      // Called directly, so title and menu updates happen inside readForm, before it returns.
      newFormLoaded(new FormEvent(formBuilder, FormEvent.NEW_FORM_LOADED, pl,
                                  formBuilder.scrInfo.formId, formBuilder.scrInfo.formTitle));
    }
    // Set whatever the result, so a failed read shows the reader's message.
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
      // The dialog is modal, so this blocks until it is hidden; getCommand is read afterwards.
      dlg.setVisible(true);
      if (dlg.getCommand() == FormTransferDialog2.OK) {
        setProductLine(dlg.getProductLine().toUpperCase());
        // When a form is open, its key values are passed on before the new form replaces it.
        if (formBuilder.scrInfo != null)
          formBuilder.passKeyValues();
        readForm(productLine, dlg.getToken(), true);
      }
    } else if (cmd.equals("local xfer")) {
      FormLocalXferDialog dlg = new FormLocalXferDialog(this, "NED: Local Transfer");
      dlg.setLocalForms(formBuilder.getLocalForms());
      dlg.setVisible(true);
      LocalForm sel = dlg.getSelection();
      if (dlg.getCommand() == FormLocalXferDialog.OK && sel != null) {
        formBuilder.passKeyValues();
        // The local form's initial function code runs only when the read returned 1 and the code
        // is not empty. A null product line in the entry falls back to the frame's own.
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
    } else if (cmd.equals("form help") || cmd.equals("field help")) {
      FieldInfo fi = focusedField();
      // Form help needs a loaded form; field help also needs a focused field. For example, field
      // help with no form gives "No form to show help for", and with a form but no focused field
      // it gives "No field to show help for".
      if (formBuilder.scrInfo == null || cmd.equals("field help") && fi == null) {
        setStatusMessage("No " + (fi == null && formBuilder.scrInfo != null ? "field" : "form") + " to show help for");
        return;
      }
      String field = cmd.equals("field help") ? fi.getFieldId() : null;
      // A non-zero return is a failure and shows the reader's message. Zero shows the help text,
      // with a null field meaning form help.
      if (ladbReader.doGetHelpTransaction(productLine, formBuilder.scrInfo.formId, field) != 0)
        setStatusMessage(ladbReader.getStatusMessage());
      else
        new MessageBox(this, "NED: " + (field == null ? "Form" : "Field") + " Help", ladbReader.getHelpText(),
                       MessageBox.BTNS_OK).setVisible(true);
    } else if (cmd.equals("user field")) {
      // Built once and reused; the form controller listens to it for added or changed user fields.
      if (userFieldFrame == null) {
        userFieldFrame = new EditUserFieldFrame();
        userFieldFrame.addUserFieldListener(formBuilder);
      }
      FieldInfo fi = focusedField();
      FormField f = formBuilder.getUserField(fi == null ? null : fi.getFieldId());
      userFieldFrame.resetFields();
      // Opens in update mode, with its values filled in, when the focused field is an existing
      // user field; otherwise it opens blank in add mode.
      userFieldFrame.setActionCommand(f != null ? EditUserFieldFrame.UPDATE : EditUserFieldFrame.ADD);
      if (f != null) {
        userFieldFrame.setFieldName(f.name);
        userFieldFrame.setFieldSize(f.size);
        userFieldFrame.setFieldDecimalSize(f.decimal);
        userFieldFrame.setFieldType(f.fieldTypeName);
        userFieldFrame.setFieldLabel(f.label);
        userFieldFrame.setFieldDescription(f.description);
      }
      userFieldFrame.setVisible(true);
    } else if (cmd.equals("edit prefs") || cmd.equals("load prefs")) {
      if (prefFrame == null) {
        try {
          // In the applet the code base is used; otherwise the URL is built on the server under
          // /lawson/jed.
          prefFrame = new PreferenceFrame(applet, applet != null ? applet.getCodeBase()
                                          : new URL(serverProtocol, serverHost, serverPort, "/lawson/jed"));
        } catch (java.net.MalformedURLException ex) {
          setStatusMessage("Bad preference server " + serverHost);
          return;
        }
        prefFrame.setTitle("NED: Preferences");
        prefFrame.addWindowListener(new WindowAdapter() {
          // Closing only hides the frame, so the same one is reused on the next command.
          public void windowClosing(WindowEvent we) { prefFrame.setVisible(false); }
        });
        prefFrame.pack();
      }
      if (cmd.equals("edit prefs"))
        prefFrame.setVisible(true);
      else {
        // Load does not show the frame: the user's set is added or replaces one of the same name,
        // then it is applied and checked in the menu.
        Preferences p = prefFrame.getUserPreference();
        if (p != null) {
          addPreferences(p);
          setPreferences(p.prefName);
          setPrefsMenuCheckedItem(p.prefName);
        }
      }
    } else if (cmd.equals("select") || cmd.equals("drill") || cmd.equals("define") || cmd.equals("duplicate")
               || cmd.equals("dup chg sign")) {
      // The focused field may be null; the controller receives it as it is.
      formBuilder.fieldCommand(cmd, focusedField());
    } else if (cmd.equals("close")) {
      dispose();
    }
  }

  /** The field that has the keyboard focus, or null. */
  FieldInfo focusedField()
  {
    // getFocusOwner gives null when this window does not have the focus, so the menu commands then
    // see no field.
    Component c = getFocusOwner();
    return c instanceof FieldInfo ? (FieldInfo) c : null;
  }

  public void toolbarButtonPressed(String command)
  {
    // Toolbar commands share the menu's dispatch, so a toolbar command only takes effect if it
    // equals one of the action commands above.
    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
  }

  // ------------------------------------------------------------ FormListener

  public void newFormLoaded(FormEvent e)
  {
    setTitle("NED - " + e.getProductLine() + " " + e.getToken() + " " + (e.getTitle() != null ? e.getTitle() : ""));
    // The item's state follows the new form: enabled only if the form has local forms.
    localXferItem.setEnabled(formBuilder.localForms.size() > 0);
    validate();
    formPanel.getParent().validate();
    formPanel.repaint();
  }

  /**
   * Opens the requested form, then runs its initial function code. A window form returns to its
   * caller when the server transfers back; a form whose definition says "window" opens in a new
   * frame; any other form replaces this one.
   */
  public JedFrame newFormRequest(FormEvent e)
  {
    // Applies only in a window form (caller set). Transfer types 1, 2, 3, 4 and 7 map to a digit
    // in the string and return to the caller; for example type 3 gives '3', which is found. Type
    // 5, or any value outside 0 to 9, gives a character that is not found, so the form opens
    // normally.
    if (caller != null && "12347".indexOf((char) ('0' + formBuilder.transferType)) >= 0) {
      // The detail line -1 is passed together with the request's initial function code, which the
      // caller runs as it fills its fields.
      SubFormEvent back = new SubFormEvent(this, SubFormEvent.SUB_FORM_UPDATED, -1, e.getInitialFC());
      back.setMessage(e.getMessage());
      dispose();
      caller.subFormUpdated(back);
      return caller;
    }
    String pl = e.getProductLine() != null ? e.getProductLine() : productLine;
    // The new frame gets its own clones of the readers and stays hidden until its form shows
    // whether it is a window form.
    JedFrame target = new JedFrame(applet, (TranMapReader) tranMapReader.clone(), (LadbReader) ladbReader.clone(),
                                   drillServer, drillServerPort, false);
    target.toolbarRead = true;
    // Copies every preference set and then applies the static current set by name, so the new
    // frame looks like this one.
    for (int i = 0; i < preferences.size(); i++)
      target.addPreferences((Preferences) preferences.elementAt(i));
    if (currentPrefs != null)
      target.setPreferences(currentPrefs.prefName);
    target.setProductLine(pl);
    // A window form stays in the new frame with this frame as its caller. Otherwise the new frame
    // is dropped and the form is read again into this frame, so a non-window form is read twice.
    if (target.readForm(pl, e.getToken(), false) == 1 && target.formBuilder.scrInfo.window) {
      target.caller = this;
      target.setVisible(true);
    } else {
      target.dispose();
      target = this;
      // On failure the initial function code and message are skipped.
      if (readForm(pl, e.getToken(), false) != 1)
        return this;
    }
    String fc = e.getInitialFC();
    if (fc != null && fc.trim().length() > 0)
      target.doFunctionCode(fc.trim());
    if (e.getMessage() != null && e.getMessage().length() > 0)
      target.setStatusMessage(e.getMessage());
    return target;
  }

  /** The window form hands back its key values: they fill this form, which runs the passed code. */
  public void subFormUpdated(SubFormEvent e)
  {
    // The values come from the controller's passed key values, filled in with the detail line and
    // function code the window form sent.
    formBuilder.setFieldValuesFromSubForm(formBuilder.passedKeyValues(), e.getDetailLine(), e.getPassFC());
    if (e.getMessage() != null && e.getMessage().length() > 0)
      setStatusMessage(e.getMessage());
    toFront();
  }

  public void subFormClosed(SubFormEvent e)            { toFront(); }

  /** The window form asks for this form's key values. */
  public void subFormUpdateRequested(SubFormEvent e)   { formBuilder.passKeyValues(); }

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

  /** The Jobs menu: the form run on the server, the job scheduler, the print manager; Mail Form in the applet. */
  Menu jobsMenu()
  {
    Menu jobs = new Menu("Jobs");
    String[] labels = {"Run on Server", "Job Scheduler...", "Print Manager...", "Mail Form"};
    // Mail Form is added only in the applet, because it is sent through applet.sendMail. An item
    // without a set action command reports its label, so jobCommand compares labels.
    for (int i = 0; i < (applet != null ? 4 : 3); i++) {
      MenuItem m = new MenuItem(labels[i]);
      m.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) { jobCommand(e.getActionCommand()); }
      });
      jobs.add(m);
    }
    return jobs;
  }

  void jobCommand(String cmd)
  {
    if (cmd.equals("Run on Server") && formBuilder.scrInfo != null) {
      // Looks up the form's function-code field by id; without one, an empty code is sent along
      // with the record joined by ";".
      FieldInfo fc = (FieldInfo) formBuilder.fieldIds.get(formBuilder.fcFieldId);
      ladbReader.doJedRunTransaction(productLine, formBuilder.scrInfo.formId,
                                     fc == null ? "" : FormController.value(fc.getValue()), formRecord(";"));
      setStatusMessage(ladbReader.getStatusMessage());
    } else if (cmd.equals("Job Scheduler...")) {
      showJobScheduler();
    } else if (cmd.equals("Print Manager...")) {
      showPrintManager();
    } else if (cmd.equals("Mail Form")) {
      // A return value of 0 from sendMail means success.
      setStatusMessage(applet.sendMail(getTitle() + "\n" + formRecord("\n")) == 0 ? "Form sent to the mailer"
                       : "The form could not be mailed");
    }
  }

  /** The current form's job: its report files with their print options, for the job queue. */
  public void showJobScheduler()
  {
    // Does nothing without a loaded form.
    if (formBuilder.scrInfo == null)
      return;
    if (!UserInfo.getHasQueueAbility())
      setStatusMessage("User " + UserInfo.getLoginUserId() + " may not submit jobs");
    else
      showReportFrame("Job Scheduler - " + productLine + " " + formBuilder.scrInfo.formId, formBuilder.scrInfo.formId,
                      "FILE=rptfile&INDEX=rptset1&KEY=" + productLine + "=" + formBuilder.scrInfo.formId);
  }

  /** The print files of the user's finished jobs, to print again. */
  public void showPrintManager()
  {
    showReportFrame("Print Manager - " + UserInfo.getLoginUserId(), "PRINT",
                    "FILE=prtfile&INDEX=prfset1&KEY=" + UserInfo.getLoginUserId());
  }

  /** Lists the report files (File and Path) of the DME query in a ReportFrame that submits the job. */
  void showReportFrame(String title, String jobName, String query)
  {
    // Queries DME with the login credentials for the File and Path columns; each returned row
    // supplies the file (column 0) and the path (column 1) of one report entry.
    DmeClient dme = new DmeClient(serverHost, serverPort, UserInfo.getUserId(), UserInfo.getPassword());
    dme.setCGINAME("/cgi-lawson/dme" + (cgiExtension == null ? "" : cgiExtension));
    dme.setDmeQuery("OUT=TEXT&PROD=logan&" + query + "&FIELD=File;Path&NOHEADER");
    DmeReturn files = dme.run();
    String[][] rows = files == null ? null : files.getRowStrs();
    if (rows == null || rows.length == 0) {
      // A null result, or one with no error text, gives "No report files"; otherwise the trimmed
      // server error is shown.
      setStatusMessage(files == null || files.getErrMsg().length() == 0 ? "No report files" : files.getErrMsg().trim());
      return;
    }
    ReportFrame frame = new ReportFrame(jobName, ladbReader);
    frame.setTitle(title);
    for (int i = 0; i < rows.length; i++)
      frame.addReportFile(rows[i][0], rows[i][1]);
    frame.pack();
    frame.setVisible(true);
  }

  /** The form's field values as name=value (detail lines as name:line=value), sep between them. */
  String formRecord(String sep)
  {
    // The separator goes only between entries. Each field is named by its name, else its id. A
    // detail field gives one entry per line from 0 to nextIndex-1, and button and toolbar fields
    // are left out. For example, field A with value 1 and detail D with two lines give
    // "A=1;D:0=x;D:1=y" when sep is ";".
    StringBuffer rec = new StringBuffer();
    for (int i = 0; i < formBuilder.fields.size(); i++) {
      FieldInfo fi = (FieldInfo) formBuilder.fields.elementAt(i);
      String name = fi.getFieldName() != null && fi.getFieldName().length() > 0 ? fi.getFieldName() : fi.getFieldId();
      if (fi instanceof DetailField)
        for (int line = 0; line < ((DetailField) fi).nextIndex; line++)
          rec.append(rec.length() > 0 ? sep : "").append(name).append(':').append(line).append('=')
             .append(FormController.value(((DetailField) fi).getValue(line)));
      else if (!(fi instanceof ButtonField) && !(fi instanceof LWToolbarField))
        rec.append(rec.length() > 0 ? sep : "").append(name).append('=').append(FormController.value(fi.getValue()));
    }
    return rec.toString();
  }
}
