/*
 * Checks how a FormController, built by a JedFrame from form definitions read over HTTP from a
 * local server, turns those definitions into AWT components and carries out function codes against
 * forms of the DEMO product line. Before each test, open starts the server, sets the user,
 * password and key values in the static UserInfo, builds a frame on the server's formdef and ags
 * addresses and reads PR01; closeAll ends every test. The helpers value, set and count reach
 * fields by id and count components by class. The tests then assert on the built form, on field
 * values after each function code and on the status panel's messages.
 */
package lawson.jed;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A form built into the frame and its function codes against the stand-in's DEMO forms. */
public class FormControllerTest extends NedTestSupport
{
  JedFrame frame;
  FormController form;

  /**
   * Runs before every test, so each test starts from a freshly read PR01 in a new frame.
   */
  @Before public void open() throws Exception
  {
    // The server must be running before the URLs below are built on its port.
    startServer();
    UserInfo.setUserId("jsmith");
    UserInfo.setPassword("secret");
    // UserInfo is static and shared by every test in the JVM, so key values left by an earlier
    // test are cleared here.
    UserInfo.resetKeyValues();
    String base = "http://127.0.0.1:" + port + "/cgi-lawson/";
    frame = new JedFrame(new TranMapReader(new URL(base + "formdef")), new LadbReader(new URL(base + "ags")),
                         "127.0.0.1", port);
    frame.setPreferences("Default");
    // The tests expect readForm to return 1 for PR01; otherwise the fields the tests look up by id
    // would not exist.
    assertEquals(1, frame.readForm("DEMO", "PR01", true));
    form = frame.formBuilder;
  }

  @After public void close()        { closeAll(); }

  /**
   * form.field returns null for an id the form lacks, as JedFrameTest shows for REGION, so an
   * unknown id here ends in a NullPointerException.
   */
  String value(String id)            { return form.field(id).getValue(); }

  void set(String id, String v)      { form.field(id).setValue(v, false); }

  /**
   * Counts the components of the given class in c's whole tree, depth first; a matching Container
   * counts once for itself and again for each match inside it. For example, one LWTabFolder
   * holding two FolderPanels gives 1 for LWTabFolder and 2 for FolderPanel.
   */
  static int count(Container c, Class<?> type)
  {
    int n = 0;
    for (Component comp : c.getComponents())
      n += (type.isInstance(comp) ? 1 : 0) + (comp instanceof Container ? count((Container) comp, type) : 0);
    return n;
  }

  @Test public void theDefinitionIsBuiltIntoTheFrame()
  {
    assertTrue(frame.getTitle().contains("PR01 Customer Master"));
    assertTrue(form.field("_f0") instanceof ChoiceField);
    assertTrue(form.field("_f1") instanceof InputField);
    assertTrue(form.field("_f3") instanceof ChoiceField);
    assertTrue(form.field("_f8") instanceof LabelField);
    assertTrue(form.field("_f9") instanceof DateField);
    assertEquals("DM", value("_f4"));
    // One tab folder with two folder panels, one detail area, and a detail field _f11 repeated
    // over 3 lines.
    assertEquals(1, count(form.formPanel, LWTabFolder.class));
    assertEquals(2, count(form.formPanel, FolderPanel.class));
    assertEquals(1, count(form.formPanel, FormDetail.class));
    assertEquals(3, ((DetailField) form.field("_f11")).getNumberOfLines());
    assertEquals(1, count(form.formPanel, ButtonField.class));
    assertEquals(1, count(form.menuPanel, MenuButton.class));
    // The form has one local form, and having one enables the frame's local transfer item.
    assertEquals(1, form.getLocalForms().length);
    assertTrue(frame.getLocalXfer().isEnabled());
  }

  @Test public void aFormFromTheCacheIsBuiltLikeTheFirstRead()
  {
    // With the cache empty, the first read of PR02 comes from the server, so only the second read
    // is served from the cache and posts "from cache".
    frame.tranMapReader.removeAllFromCache();
    frame.readForm("DEMO", "PR02", true);
    // The labels are taken before the second read rebuilds the form, then compared with the
    // rebuilt form's labels: "1" from _f4 and "Add" from _f0.
    String first = ((ChoiceField) form.field("_f4")).getLabel(0) + ((ChoiceField) form.field("_f0")).getLabel(1);
    frame.readForm("DEMO", "PR02", true);
    assertTrue(frame.statusPanel.getStatusMessage().contains("from cache"));
    assertEquals("1Add", first);
    assertEquals(first, ((ChoiceField) form.field("_f4")).getLabel(0) + ((ChoiceField) form.field("_f0")).getLabel(1));
  }

  @Test public void functionCodesInquireAddChangeDeleteAndPage()
  {
    set("_f1", "1001");
    // doFunctionCode returns 0 when the code succeeds, 1 when the server answers with an error or
    // no record, and -1 when the code must be given again, as the asserts in this test show.
    assertEquals(0, form.doFunctionCode("I"));
    assertEquals("Acme Corp", value("_f2"));
    assertEquals("Jane Doe", ((DetailField) form.field("_f11")).getValue(0));
    // N steps from customer 1001 to the next, 1002, and P steps back.
    form.doFunctionCode("N");
    assertEquals("1002", value("_f1"));
    form.doFunctionCode("P");
    assertEquals("1001", value("_f1"));
    assertEquals(1, form.doFunctionCode("P"));      // the first record has none before it
    assertEquals("No more records", frame.statusPanel.getStatusMessage());
    assertEquals("1001", value("_f1"));
    set("_f0", "I");
    set("_f1", "1010");
    Component key = (Component) form.field("_f1");   // Enter in a field runs the function code
    key.dispatchEvent(new java.awt.event.KeyEvent(key, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0,
                                                  java.awt.event.KeyEvent.VK_ENTER, '\n'));
    assertEquals("Coil Works", value("_f2"));

    set("_f1", "1050");
    set("_f2", "New Co");
    // A adds customer 1050; the name is cleared before each later inquiry so that a filled name
    // proves the server kept the record.
    assertEquals(0, form.doFunctionCode("A"));
    set("_f2", "");
    form.doFunctionCode("I");
    assertEquals("New Co", value("_f2"));
    set("_f2", "Newer Co");
    assertEquals(0, form.doFunctionCode("C"));
    set("_f2", "");
    form.doFunctionCode("I");
    assertEquals("Newer Co", value("_f2"));

    assertEquals(-1, form.doFunctionCode("D"));   // asks for a second press
    assertEquals(0, form.doFunctionCode("D"));
    // After the delete, inquiring on 1050 finds no record and returns 1.
    assertEquals(1, form.doFunctionCode("I"));
  }

  @Test public void anUnknownKeyMarksTheErrorFieldUntilTheNextFunctionCode() throws Exception
  {
    Component key = (Component) form.field("_f1");
    java.awt.Color normal = key.getBackground();
    java.awt.Robot screen = new java.awt.Robot();   // the field's left border is drawn in its colour, darker
    java.util.function.Supplier<java.awt.Color> border = () -> screen.getPixelColor(key.getLocationOnScreen().x,
                                                                                   key.getLocationOnScreen().y + 3);
    key.requestFocus();
    // Robot reads the screen and painting is asynchronous, so the test waits for both the focus
    // and a border drawn in the normal colour before changing anything.
    JedFrameTest.waitUntil(() -> border.get().equals(normal.darker()) && key.isFocusOwner());
    set("_f1", "9999");
    // Key 9999 has no record, so _f1 becomes the error field and takes the preference set's error
    // background.
    assertEquals(1, form.doFunctionCode("I"));
    assertEquals(JedFrame.currentPrefs.errorBgColor, key.getBackground());
    JedFrameTest.waitUntil(() -> border.get().equals(JedFrame.currentPrefs.errorBgColor.darker()));
    assertEquals("_f1", form.errorField.getFieldId());
    assertTrue(frame.statusPanel.getStatusMessage().length() > 0);
    set("_f1", "1001");
    // A successful function code clears errorField and puts the normal background and border back.
    assertEquals(0, form.doFunctionCode("I"));
    assertEquals(normal, key.getBackground());
    JedFrameTest.waitUntil(() -> border.get().equals(normal.darker()));
    assertNull(form.errorField);
  }

  @Test public void theProgressBarHasItsColourAtEveryFunctionCode()
  {
    java.util.List<java.awt.Color> colours = new java.util.ArrayList<>();
    // The subclass records barColor each time startIt runs, before the bar itself starts.
    form.progress = new ProgressBarEffect(frame.statusPanel) {
      public void startIt(int i, int j, int k) { colours.add(barColor); super.startIt(i, j, k); }
    };
    // The flag lives in the static UserInfo and so stays on for later tests in the same JVM.
    UserInfo.setShowProgressBar(true);
    set("_f1", "1001");
    form.doFunctionCode("I");
    form.doFunctionCode("N");
    // Each of the two codes started the bar once, and both times in red.
    assertEquals(java.util.Arrays.asList(java.awt.Color.red, java.awt.Color.red), colours);
  }

  @Test public void detailLinesAreAddedAndDeletedByTheirLineFunctionCodes() throws Exception
  {
    set("_f1", "1010");
    form.doFunctionCode("I");
    // _f10 holds each detail line's line function code, _f11 the contact on the same line.
    DetailField fc = (DetailField) form.field("_f10"), contact = (DetailField) form.field("_f11");
    fc.setValue(0, "A");
    contact.setValue(0, "Max Power");
    assertEquals(0, form.doFunctionCode("C"));
    contact.setValue(0, "");
    form.doFunctionCode("I");
    assertEquals("Max Power", contact.getValue(0));
    fc.setValue(0, "D");
    form.doFunctionCode("C");
    form.doFunctionCode("I");
    assertEquals("", contact.getValue(0));
    Component line0 = (Component) contact.fields[0], error = (Component) fc.fields[1];
    line0.requestFocus();                           // the cursor on line 0
    JedFrameTest.waitUntil(line0::isFocusOwner);
    fc.setValue(1, "X");                            // an unknown line function code marks its line
    assertEquals(1, form.doFunctionCode("C"));
    assertSame(fc.fields[1], form.errorField);
    JedFrameTest.waitUntil(error::isFocusOwner);
    java.awt.EventQueue.invokeAndWait(() -> {});    // the focus reaches the line, which keeps the error colour
    assertEquals(form.prefs.errorBgColor, error.getBackground());
  }

  @Test public void valuesOfAnotherFormReachTheLineTheyNameAndAHiddenFieldPassesItsValueOn()
  {
    ((HiddenField) form.field("_f4")).setValFldNbrs(new java.util.Vector<>(java.util.Arrays.asList("_f2")));
    form.setFieldValuesFromSubForm(new FieldValue[] { new FieldValue("_f11:1", "Max Power"), new FieldValue("_f4", "HD") },
                                   -1, null);
    assertEquals("", ((DetailField) form.field("_f11")).getValue(0));
    assertEquals("Max Power", ((DetailField) form.field("_f11")).getValue(1));
    assertEquals("HD", value("_f2"));
  }

  @Test public void aTransferAskedByTheServerOpensItsFormWithTheKeyNumbers()
  {
    set("_f1", "1001");
    form.doFunctionCode("I");
    // O leads the server to ask for a transfer; the frame then shows PR02 with the key 1001
    // carried into its _f1.
    form.doFunctionCode("O");
    assertEquals("PR02", form.scrInfo.formId);
    assertTrue(frame.getTitle().contains("PR02"));
    assertEquals("1001", value("_f1"));
  }

  @Test public void aWindowFormHandsItsKeyValuesBackToTheFormThatOpenedIt() throws Exception
  {
    frame.readForm("DEMO", "PR02", true);
    form = frame.formBuilder;
    set("_f1", "");
    // The request for PR03 opens a second JedFrame rather than replacing the form in this one.
    JedFrame window = frame.newFormRequest(new FormEvent(this, FormEvent.NEW_FORM_REQUEST, "DEMO", "PR03", "", "", null));
    assertNotSame(frame, window);
    assertTrue(window.isShowing());
    window.formBuilder.field("_f1").setValue("1002", false);
    window.doFunctionCode("I");
    // S in the window disposes it and hands its key 1002 back to _f1 of PR02 in the calling frame.
    window.doFunctionCode("S");
    assertFalse(window.isDisplayable());
    assertEquals("PR02", form.scrInfo.formId);
    assertEquals("1002", value("_f1"));
  }

  @Test public void aMenuButtonReleasedAfterASmallMoveOpensItsForm() throws Exception
  {
    MenuButton orders = (MenuButton) form.menuPanel.getComponent(0);
    // Press at 5,5 and release at 7,6 is a move of two pixels across and one down, which still
    // counts as a click.
    java.awt.EventQueue.invokeAndWait(() -> {
      orders.dispatchEvent(new java.awt.event.MouseEvent(orders, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
      orders.dispatchEvent(new java.awt.event.MouseEvent(orders, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 7, 6, 1, false));
    });
    assertEquals("PR02", form.scrInfo.formId);
    // The release also clears the button's pressed state.
    assertFalse(orders.buttonDown);
  }

  @Test public void aWindowFormLoadsAPreferenceSetOfANameItsCallerHas() throws Exception
  {
    frame.addPreferences(new Preferences());
    JedFrame window = frame.newFormRequest(new FormEvent(this, FormEvent.NEW_FORM_REQUEST, "DEMO", "PR03", "", "", null));
    // The window already has a set of this name from its caller, so adding another leaves a single
    // menu item.
    java.awt.EventQueue.invokeAndWait(() -> window.addPreferences(new Preferences()));
    assertEquals(1, window.prefsMenu.getItemCount());
  }
}
