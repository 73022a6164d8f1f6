/*
 * Exercises JedFrame's menu commands, its field helpers (drill lists, calculator, calendar and
 * choice popup), user-defined fields, the form cache and the preference sets against forms of the
 * DEMO product line served by a local HTTP server. Before each test, open starts the server, sets
 * the static UserInfo and the static JedFrame host and port, builds the frame on the formdef, ags,
 * jedrun and objpropxls addresses and reads PR01. Menu commands go through command, which runs
 * actionPerformed on a new thread because a command may wait in a modal dialog; the test thread
 * then finds the window that opened with waitFor and works its buttons with press. Effects that
 * arrive later on the AWT event thread are awaited with waitUntil.
 */
package lawson.jed;

import static org.junit.Assert.*;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Calendar;
import lawson.IdaJava.DrillFrame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The frame's menus, the field helpers and the preference sets against the stand-in's DEMO forms. */
public class JedFrameTest extends NedTestSupport
{
  JedFrame frame;
  FormController form;

  @Before public void open() throws Exception
  {
    startServer();
    UserInfo.setUserId("jsmith");
    UserInfo.setPassword("secret");
    UserInfo.resetKeyValues();
    // These are static, so they are set before the frame is built and hold for every JedFrame in
    // the JVM, including later tests.
    JedFrame.serverHost = "127.0.0.1";
    JedFrame.serverPort = port;
    String base = "http://127.0.0.1:" + port + "/cgi-lawson/";
    LadbReader ladb = new LadbReader(new URL(base + "ags"), new URL(base + "jedrun"), new URL(base + "objpropxls"));
    frame = new JedFrame(new TranMapReader(new URL(base + "formdef")), ladb, "127.0.0.1", port);
    frame.setPreferences("Default");
    assertEquals(1, frame.readForm("DEMO", "PR01", true));
    form = frame.formBuilder;
  }

  @After public void close()        { closeAll(); }

  /** Runs a menu command on its own thread, since it may wait in a modal dialog. */
  void command(String cmd)
  {
    // The caller does not join this thread; it learns what the command did by waiting for the
    // window or state it produces.
    new Thread(() -> frame.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, cmd))).start();
  }

  /**
   * Depth-first search that returns the first component of the given type in c's tree, checking
   * each child before that child's own children, in child order; null when nothing matches.
   */
  static <T extends Component> T find(Container c, Class<T> type)
  {
    for (Component comp : c.getComponents()) {
      if (type.isInstance(comp))
        return type.cast(comp);
      T t = comp instanceof Container ? find((Container) comp, type) : null;
      if (t != null)
        return t;
    }
    return null;
  }

  /** Clicks a field's arrow (one click) or its text (a double click). */
  static void click(TextBox field, boolean arrow)
  {
    // The x position is two pixels in from the field's right edge, where the arrow is, or two in
    // from its left edge, and the click count is 1 or 2 to match.
    field.processMouseEvent(new MouseEvent(field, MouseEvent.MOUSE_CLICKED, 0, 0,
                                           arrow ? field.getPreferredSize().width - 2 : 2, 5, arrow ? 1 : 2, false));
  }

  /**
   * Polls up to 200 times at 50 ms, about ten seconds, then checks once more so that a timeout
   * fails the test instead of returning quietly.
   */
  static void waitUntil(java.util.function.BooleanSupplier done) throws Exception
  {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
      Thread.sleep(50);
    assertTrue(done.getAsBoolean());
  }

  @Test public void formHelpShowsTheHelpProgramsText() throws Exception
  {
    command("form help");
    MessageBox box = waitFor(MessageBox.class);
    assertTrue(box.textAreaMessage.getText().contains("Customer Master"));
    assertTrue(press(box, "OK"));
  }

  @Test public void aClickOnALabelShowsItsTranslation()
  {
    LWLabel label = null;
    // Keeps the last top-level LWLabel reading "Customer"; labels inside nested containers are not
    // searched.
    for (Component c : form.formPanel.getComponents())
      if (c instanceof LWLabel && "Customer".equals(((LWLabel) c).getText()))
        label = (LWLabel) c;
    // A single click on the label posts its translation in the status panel.
    label.mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false));
    assertEquals("The customer number", frame.statusPanel.getStatusMessage());
  }

  @Test public void userFieldsAreCheckedAddedSentAndDeleted() throws Exception
  {
    command("user field");
    EditUserFieldFrame uf = waitFor(EditUserFieldFrame.class);
    // The editor's fields start empty, so Add is refused with a message and no field is made.
    assertTrue(press(uf, "Add"));                       // the fields were reset: nothing given
    assertEquals("Field name must be specified", uf.message.getText());
    assertNull(form.field("REGION"));
    uf.setFieldName("REGION");
    uf.setFieldSize(10);
    uf.setFieldLabel("Region");
    assertTrue(press(uf, "Add"));
    // With a name, size and label, Add makes an InputField that is shown on the form.
    assertTrue(form.field("REGION") instanceof InputField);
    assertTrue(((Component) form.field("REGION")).isShowing());
    form.field("_f1").setValue("1001", false);
    form.field("REGION").setValue("NORTH", false);
    assertEquals(0, form.doFunctionCode("I"));
    // sentValues records what went out with the inquiry, so the user field's value reached the
    // server.
    assertEquals("NORTH", form.sentValues.get("REGION"));

    // Switches the editor to update mode before Delete removes the field.
    uf.setActionCommand(EditUserFieldFrame.UPDATE);
    assertTrue(press(uf, "Delete"));
    assertNull(form.field("REGION"));
  }

  @Test public void anUpdatedUserFieldKeepsItsTypeRowAndValue() throws Exception
  {
    command("user field");
    EditUserFieldFrame uf = waitFor(EditUserFieldFrame.class);
    uf.setFieldName("QTY");
    uf.setFieldSize(5);
    uf.setFieldType("Numeric");
    uf.setFieldLabel("Quantity");
    assertTrue(press(uf, "Add"));
    // Keeps the field's row to compare after the update.
    int row = ((FormField) form.formFields.get("QTY")).row;
    InputField qty = (InputField) form.field("QTY");
    qty.setValue("12", false);
    qty.requestFocus();
    waitUntil(qty::isFocusOwner);
    // With QTY focused, the command opens the same editor on that field, now offering Update.
    command("user field");
    waitUntil(() -> uf.isShowing() && uf.ok.getLabel().equals("Update"));
    assertEquals("Numeric", uf.getFieldType());
    uf.setFieldLabel("Count");
    assertTrue(press(uf, "Update"));
    // Changing only the label keeps the numeric type, the row and the typed value of the rebuilt
    // field.
    assertEquals(TextBox.NUMERIC, ((InputField) form.field("QTY")).getType());
    assertEquals(row, ((FormField) form.formFields.get("QTY")).row);
    assertEquals("12", form.field("QTY").getValue());
  }

  @Test public void aPreferenceSetStylesTheFormOnScreenAndKeepsItsValues()
  {
    Preferences green = new Preferences();
    green.prefName = "Green";
    green.inputBgColor = java.awt.Color.green;
    // The new set becomes item 0 of the preference menu.
    frame.addPreferences(green);
    form.field("_f2").setValue("Typed", false);
    ((DetailField) form.field("_f11")).setValue(1, "Second");
    CheckboxMenuItem item = (CheckboxMenuItem) frame.prefsMenu.getItem(0);
    frame.itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    assertEquals(java.awt.Color.green, ((Component) form.field("_f2")).getBackground());
    assertTrue(((Component) form.field("_f2")).isShowing());
    assertEquals("Typed", form.field("_f2").getValue());
    assertEquals("Second", ((DetailField) form.field("_f11")).getValue(1));
  }

  @Test public void aLocalTransferOpensTheLocalFormWithItsFunctionCode() throws Exception
  {
    form.field("_f1").setValue("1002", false);
    command("local xfer");
    FormLocalXferDialog dlg = waitFor(FormLocalXferDialog.class);
    // The dialog lists the local forms by their titles.
    assertEquals("Order Entry", dlg.listForms.getItem(0));
    dlg.listForms.select(0);
    assertTrue(press(dlg, "OK"));
    // the local form's Inquire runs with the customer passed on
    waitUntil(() -> "PR02".equals(form.scrInfo.formId) && "Order is required".equals(frame.statusPanel.getStatusMessage()));
    // The customer typed on PR01 was passed on to PR02's _f1.
    assertEquals("1002", form.field("_f1").getValue());
  }

  @Test public void theProductLineDialogSetsTheProductLineOfTheFrame() throws Exception
  {
    command("product line");
    ProductLineDialog dlg = waitFor(ProductLineDialog.class);
    assertEquals("DEMO", dlg.getProductLine());
    // Typed in lower case, the product line is stored in upper case on both the form and the
    // frame.
    dlg.setProductLine("other");
    assertTrue(press(dlg, "OK"));
    waitUntil(() -> "OTHER".equals(form.productLine));
    assertEquals("OTHER", frame.productLine);
  }

  @Test public void theFormCacheEditorRemovesTheSelectedForms() throws Exception
  {
    // Reading PR02 puts it in the cache beside PR01; the cache list names each form as product
    // line and form joined by a colon.
    frame.readForm("DEMO", "PR02", true);
    command("form cache");
    FrameFormCache cache = waitFor(FrameFormCache.class);
    java.util.List<String> forms = java.util.Arrays.asList(cache.list.getItems());
    assertTrue(forms.contains("DEMO:PR01"));
    cache.list.select(forms.indexOf("DEMO:PR02"));
    assertTrue(press(cache, "Remove"));
    assertFalse(java.util.Arrays.asList(cache.list.getItems()).contains("DEMO:PR02"));
    assertTrue(java.util.Arrays.asList(cache.list.getItems()).contains("DEMO:PR01"));
  }

  @Test public void theCalculatorFillsANumericField() throws Exception
  {
    // _f7 is a numeric field with two decimals that offers the calculator.
    InputField limit = (InputField) form.field("_f7");
    assertTrue(limit.isCalculatorEnabled());
    click(limit, true);
    waitUntil(() -> limit.calculator != null && limit.calculator.isShowing());
    for (String key : new String[] {"C", "7", ".", "5", "*", "2", "+/-", "Ok"})
      assertTrue(press(limit.calculator, key));
    assertEquals("15.00-", limit.getValue());
    assertEquals(1, frame.readForm("DEMO", "PR02", true));
    // The first line of detail field _f12 on PR02, which takes whole numbers.
    InputField qty = (InputField) ((DetailField) form.field("_f12")).fields[0];
    EventQueue.invokeAndWait(() -> click(qty, true));                 // a whole-number field
    waitUntil(() -> qty.calculator != null && qty.calculator.isShowing());
    EventQueue.invokeAndWait(() -> {
      for (String key : new String[] {"C", "1", "5", "Ok"})
        assertTrue(press(qty.calculator, key));
    });
    // The value is trimmed because only the digits are compared.
    assertEquals("15", qty.getValue().trim());
  }

  @Test public void theCalendarFillsADateFieldAndKeepsItsMonths() throws Exception
  {
    DateField since = (DateField) form.field("_f9");
    click(since, true);
    waitUntil(() -> since.calendarFrame != null && since.calendarFrame.isShowing());
    CalendarSelect cal = since.calendarFrame.getCalendarSelect();
    // An offscreen image supplies a Graphics, so the calendar can be painted after each press as
    // on screen.
    java.awt.Graphics g = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics();
    int[] arrow = new int[2], months = new int[2], firstDay = new int[1];
    EventQueue.invokeAndWait(() -> {                // the presses and paints run on the event thread, as the calendar's own
      // January 31 makes the month step land on a month with fewer days.
      cal.setDate(2024, Calendar.JANUARY, 31);
      // Scans points row by row over a 400 by 60 area and stops at the first one getSelectArrow
      // reports as the next-month arrow.
      for (int i = 0; i < 400 * 60 && cal.getSelectArrow(arrow[0], arrow[1]) != CalendarSelect.INCREASE_MONTH_ARROW; i++) {
        arrow[0] = i % 400;
        arrow[1] = i / 400;
      }
      // Two presses from January 31 give February and then March, each read after the paint that
      // follows the press.
      for (int n = 0; n < 2; n++) {
        cal.processMouseEvent(new MouseEvent(cal, MouseEvent.MOUSE_PRESSED, 0, 0, arrow[0], arrow[1], 1, false));
        cal.paint(g);
        months[n] = cal.calendar.get(Calendar.MONTH);
      }
      cal.calendar.setFirstDayOfWeek(Calendar.SATURDAY);  // Monday, January 1, 2024 is then in the third column
      cal.calendar.set(2024, Calendar.JANUARY, 1);
      // x is the left margin that centres the seven columns plus two cell widths and one pixel,
      // inside the third column; y clears the header spacing, header, day names and padding into
      // the first row of cells, where January 1 then falls.
      firstDay[0] = cal.getCalendarCell((cal.getWidth() - 7 * cal.cellWidth) / 2 + 2 * cal.cellWidth + 1,
                                        2 * cal.headerSpacing + cal.headerHeight + cal.dayNameHeight + 2 * cal.cellVPadding + 3);
      // OK puts the selected date, January 31, 2024, into the field in the field's own date
      // format.
      since.calendarFrame.actionPerformed(new ActionEvent(since.calendarFrame.okButton, ActionEvent.ACTION_PERFORMED, "OK"));
    });
    assertArrayEquals(new int[] {Calendar.FEBRUARY, Calendar.MARCH}, months);
    assertEquals(1, firstDay[0]);
    assertEquals(since.formatDate(2024, Calendar.JANUARY, 31), since.getValue());
  }

  @Test public void aLongChoiceListOpensBesideTheFieldAndPicks() throws Exception
  {
    Frame f = new Frame();
    f.setLayout(null);
    ChoiceField choice = new ChoiceField(2);
    for (int i = 0; i < 25; i++)
      choice.addItem("State " + i, "S" + i);
    choice.setBounds(120, 80, 40, 20);
    f.add(choice);
    f.setBounds(200, 150, 300, 200);
    f.setVisible(true);
    waitUntil(choice::isShowing);
    // A release near the right edge opens the list, which for 25 items is a separate
    // PopupMenuFrame window.
    choice.processMouseEvent(new MouseEvent(choice, MouseEvent.MOUSE_RELEASED, 0, 0,
                                            choice.getPreferredSize().width - 2, 5, 1, false));
    PopupMenuFrame list = waitFor(PopupMenuFrame.class);
    java.awt.Point p = choice.getLocationOnScreen();
    // The expected place is the field's lower right corner on screen.
    java.awt.Point beside = new java.awt.Point(p.x + choice.getWidth(), p.y + choice.getHeight());
    // Waits up to about two seconds for the window to reach that place.
    for (int i = 0; i < 40 && !beside.equals(list.getLocation()); i++)
      Thread.sleep(50);
    // without a window manager, a configure event of the new window now and then puts it back at 0,0
    org.junit.Assume.assumeFalse(list.getLocation().equals(new java.awt.Point(0, 0)));
    assertEquals(beside, list.getLocation());
    // Picking an item by its label sets the choice to the matching value, "State 7" to "S7".
    list.actionPerformed(new ActionEvent(list.list, ActionEvent.ACTION_PERFORMED, "State 7"));
    assertEquals("S7", choice.getValue());
  }

  @Test public void aDoubleClickDrillsToThePickedRecord() throws Exception
  {
    // With pages of two records, More brings the next page, which starts at customer 1010.
    frame.setDrillPageSize(2);
    InputField cust = (InputField) form.field("_f1");
    // A double click on the text, not the arrow, opens the drill list.
    click(cust, false);
    DrillFrame drill = waitFor(DrillFrame.class);
    List list = find(drill, List.class);
    waitUntil(() -> list.getItemCount() == 2);
    assertTrue(press(drill, "More"));                 // the next page holds the last customer
    assertTrue(list.getItem(0).startsWith("1010"));
    // On this page the second component of the first panel found, a button, is disabled.
    assertFalse(find(drill, java.awt.Panel.class).getComponent(1).isEnabled());
    list.select(0);
    assertTrue(press(drill, "Select"));
    assertEquals("1010", cust.getValue());
    assertEquals("Coil Works", form.field("_f2").getValue());
    assertFalse(drill.isVisible());

    // _f2 is named NAME and has no select, which is reported in the status panel.
    form.fieldCommand("select", form.field("_f2"));
    assertEquals("No select for NAME", frame.statusPanel.getStatusMessage());
  }

  @Test public void selectDuplicateAndDefineFollowTheFieldFlags() throws Exception
  {
    assertEquals(1, frame.readForm("DEMO", "PR02", true));
    form.field("_f1").setValue("1001", false);
    // A click on _f2's arrow opens a select list limited by the customer already in _f1.
    click((TextBox) form.field("_f2"), true);
    DrillFrame select = waitFor(DrillFrame.class);
    List orders = find(select, List.class);
    waitUntil(() -> orders.getItemCount() == 2);      // the orders of customer 1001 only
    orders.select(1);
    assertTrue(press(select, "Select"));
    assertEquals("2", form.field("_f2").getValue());
    assertEquals(0, form.doFunctionCode("I"));

    DetailField item = (DetailField) form.field("_f11"), price = (DetailField) form.field("_f13");
    form.fieldCommand("duplicate", item.fields[1]);
    form.fieldCommand("dup chg sign", price.fields[1]);
    assertEquals("BOLT", item.getValue(1).trim());
    assertEquals("0.05-", price.getValue(1).trim());
    // The order date field allows no duplicate, as the status message says.
    form.fieldCommand("duplicate", form.field("_f3"));
    assertEquals("No duplicate for ORDER-DATE", frame.statusPanel.getStatusMessage());

    // define on the customer field goes to PR01 and carries 1001 with it.
    form.fieldCommand("define", form.field("_f1"));
    assertEquals("PR01", form.scrInfo.formId);
    assertEquals("1001", form.field("_f1").getValue());
  }

  @Test public void theToolbarItemShowsAndHidesTheServerToolbar()
  {
    frame.toolbarItem.setState(true);
    // The item's state is set to match the event before itemStateChanged runs.
    frame.itemStateChanged(new ItemEvent(frame.toolbarItem, ItemEvent.ITEM_STATE_CHANGED, "", ItemEvent.SELECTED));
    assertTrue(UserInfo.getShowToolbar());
    assertTrue(frame.statusPanel.toolbarPanel.isVisible());
    // UserInfo keeps the choice, and the status panel's toolbar is shown with one row of buttons.
    assertEquals(1, frame.statusPanel.toolbarPanel.getButtonRows());
    frame.toolbarItem.setState(false);
    frame.itemStateChanged(new ItemEvent(frame.toolbarItem, ItemEvent.ITEM_STATE_CHANGED, "", ItemEvent.DESELECTED));
    assertFalse(frame.statusPanel.toolbarPanel.isVisible());
  }

  /** Waits for the preference editor's file dialog, picks or types a name and presses OK. */
  static void pick(String name) throws Exception
  {
    PreferenceFrame.FileDialog d = waitFor(PreferenceFrame.FileDialog.class);
    d.nameField.setText(name);
    assertTrue(press(d, "OK"));
    waitUntil(() -> !d.isShowing());
  }

  @Test public void preferencesLoadDefaultSaveAndLoadUserIntoTheMenu() throws Exception
  {
    command("edit prefs");
    PreferenceFrame prefs = waitFor(PreferenceFrame.class);
    java.awt.Choice images = prefs.prefEditor.bgImageChoice;       // the server's .gif and .jpg files
    assertTrue(java.util.stream.IntStream.range(0, images.getItemCount()).anyMatch(i -> images.getItem(i).equals("jed.jpg")));
    // The press runs on its own thread because it waits in the modal file dialog, which this
    // thread then finds and answers.
    new Thread(() -> press(prefs, "Load Default Preferences")).start();
    PreferenceFrame.FileDialog d = waitFor(PreferenceFrame.FileDialog.class);
    // Default preference files are listed by name alone, with no slash in the name.
    assertTrue(d.fileList.getItemCount() == 0 || d.fileList.getItem(0).indexOf('/') < 0);
    pick("Blue.prefs");
    waitUntil(() -> "Blue".equals(prefs.getPreferences().prefName));

    new Thread(() -> press(prefs, "Save Preferences")).start();
    pick("Saved.prefs");
    waitUntil(() -> prefs.statusMessage.getText().startsWith("Preferences saved"));
    // Hides the dialog that reported the save.
    prefs.messageDialog.setVisible(false);

    command("load prefs");
    PreferenceFrame.FileDialog user = waitFor(PreferenceFrame.FileDialog.class);
    waitUntil(() -> java.util.Arrays.asList(user.fileList.getItems()).contains("Saved.prefs"));
    pick("Saved.prefs");
    // Loading adds the set to the menu as a checked item and makes it current, so the form panel
    // takes its background colour.
    waitUntil(() -> frame.prefsMenu.getItemCount() == 1 && ((CheckboxMenuItem) frame.prefsMenu.getItem(0)).getState());
    assertEquals("Blue", frame.prefsMenu.getItem(0).getLabel());
    assertEquals("Blue", JedFrame.currentPrefs.prefName);
    assertEquals(JedFrame.currentPrefs.defaultBgColor, form.formPanel.getBackground());

    // A new Preferences takes the name "Default" and becomes item 1; selecting it checks it and
    // unchecks item 0.
    frame.addPreferences(new Preferences());                        // switch sets from the menu
    CheckboxMenuItem other = (CheckboxMenuItem) frame.prefsMenu.getItem(1);
    frame.itemStateChanged(new ItemEvent(other, ItemEvent.ITEM_STATE_CHANGED, other, ItemEvent.SELECTED));
    assertEquals("Default", JedFrame.currentPrefs.prefName);
    assertTrue(other.getState());
    assertFalse(((CheckboxMenuItem) frame.prefsMenu.getItem(0)).getState());
  }

  @Test public void theLogoOfJedrcIsTheLogoOfThePreferenceSets() throws Exception
  {
    // Keeps a copy of the system properties so that user.home can point at a home directory
    // holding the given settings while main runs.
    java.util.Properties saved = (java.util.Properties) System.getProperties().clone();
    System.setProperty("user.home", home("jed.userName=jsmith\njed.userPasswd=secret\njed.productLine=DEMO\n"
                                         + "jed.formName=PR01\njed.logoImage=menu.gif\n"));
    try {
      Lapm.main(new String[0]);
    } finally {
      System.setProperties(saved);
      // main changes the static logo name, so it is put back for later tests.
      Preferences.LogoImageName = "jed_logo.gif";
    }
    assertEquals("menu.gif", JedFrame.currentPrefs.logoImageName);
    // The logo image from the settings was loaded, 16 pixels wide.
    assertEquals(16, JedFrame.currentPrefs.logoImage.getWidth(null));
  }
}
