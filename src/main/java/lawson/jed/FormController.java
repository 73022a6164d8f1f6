package lawson.jed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;
import lawson.IdaJava.DrillFrame;
import lawson.IdaJava.DrillSelectEvent;
import lawson.IdaJava.DrillSelectListener;
import lawson.IdaJava.IdaRequest;

/**
 * Builds a form definition into a form panel and runs the form's transactions: the consumer of
 * the definition reader and of the data source, the key-number table of the fields, and the
 * source of the form events that the frame hears.
 * <p>
 * A transaction sends one parameter per field, <code>&lt;fieldId&gt;=&lt;value&gt;</code>, and
 * <code>&lt;fieldId&gt;:&lt;line&gt;=&lt;value&gt;</code> per line of a detail field (lines
 * counted from 0); the function code goes in the form's function-code field.
 */
public class FormController implements FormDefnConsumer, FormDataConsumer, FormKeyNumberInterface,
                                       ActionListener, ItemListener, DrillSelectListener, UserFieldListener
{
  FormPanel formPanel;
  /** The form's menu buttons (FormMenu records). */
  Panel menuPanel = new Panel(new FlowLayout(FlowLayout.LEFT, 4, 2));
  TranMapReader tranMapReader;
  FormDataSource dataSource;
  FormListener formListener;
  /** The applet whose page holds the menu buttons' image, else null. */
  LapmApplet applet;
  Preferences prefs = new Preferences();

  ScreenInfo scrInfo;
  String productLine;
  String userName;
  /** Field id to FieldInfo; a detail field is one DetailField over its lines. */
  Hashtable fieldIds = new Hashtable();
  /** Key number to the Vector of fields that carry it. */
  Hashtable keyNumbers = new Hashtable();
  Hashtable formFields = new Hashtable();
  Hashtable containers = new Hashtable();
  /** Region id to the form row (y) and column (x) where its own rows and columns start. */
  Hashtable origins = new Hashtable();
  /** Field id to its items, each {value, label}. */
  Hashtable items = new Hashtable();
  Vector fields = new Vector();
  Vector localForms = new Vector();
  String fcFieldId;
  String lineFcFieldId;
  FormDetail currentDetail;
  boolean defaultValue;
  String pendingDoubleFC;
  FieldInfo errorField;
  Color errorFieldColor;
  FormEvent transfer;
  /** The values sent by the last transaction, by field id, for Duplicate. */
  Hashtable sentValues = new Hashtable();
  /** The field that the open select list fills, and whether the pick then inquires (drill). */
  FieldInfo selectField;
  boolean drill;
  int drillPageSize = -1;
  /** Shown during transactions when the Options item asks for it. */
  ProgressBarEffect progress;
  /** The last form row of the form panel; user fields go below it, with their labels. */
  int lastRow;
  Hashtable userLabels = new Hashtable();
  /** The kind of the last transfer the server asked for (FormDataConsumer.EXITWINDOW ...). */
  int transferType;

  public FormController(FormPanel panel, TranMapReader defnReader, FormDataSource source)
  {
    formPanel = panel;
    tranMapReader = defnReader;
    dataSource = source;
    defnReader.setConsumer(this);
    ((LadbReader) source).setConsumer(this);
  }

  public void setFormListener(FormListener l)   { formListener = l; }
  /** Takes the preference set; the form on screen is built again in it, with its values and user fields. */
  public void setPreferences(Preferences p)
  {
    prefs = p;
    if (scrInfo == null)
      return;
    Vector shown = (Vector) fields.clone();
    Hashtable defs = (Hashtable) formFields.clone();
    tranMapReader.readForm(productLine, scrInfo.formId, false);
    for (int i = 0; i < shown.size(); i++) {
      FieldInfo fi = (FieldInfo) shown.elementAt(i);
      FormField f = (FormField) defs.get(fi.getFieldId());
      if (f != null && f.isUserDefined && fieldIds.get(f.id) == null)
        createUserField(f);
      if (fi instanceof DetailField)
        for (int line = 0; line < ((DetailField) fi).nextIndex; line++)
          setFieldValue(fi.getFieldId(), ((DetailField) fi).getValue(line), line);
      else if (!(fi instanceof ButtonField || fi instanceof LWToolbarField))
        setFieldValue(fi.getFieldId(), fi.getValue());
    }
  }

  public void setProductLine(String pl)         { productLine = pl; }
  public LocalForm[] getLocalForms()
  {
    LocalForm[] forms = new LocalForm[localForms.size()];
    localForms.copyInto(forms);
    return forms;
  }

  // ------------------------------------------------------------ FormDefnConsumer

  public void createNewForm(ScreenInfo info)
  {
    if (scrInfo == null || !info.formId.equals(scrInfo.formId))
      sentValues.clear();
    scrInfo = info;
    formPanel.removeAll();
    menuPanel.removeAll();
    fieldIds.clear();
    keyNumbers.clear();
    formFields.clear();
    containers.clear();
    origins.clear();
    items.clear();
    fields.removeAllElements();
    localForms.removeAllElements();
    fcFieldId = lineFcFieldId = null;
    currentDetail = null;
    errorField = null;
    pendingDoubleFC = null;
    lastRow = 0;
    userLabels.clear();
    containers.put(info.formId, formPanel);
  }

  public void addLocalForm(LocalForm form)     { localForms.addElement(form); }
  public void setUserName(String user)          { userName = user; }

  public void createFormRegion(FormRegion rgn)
  {
    if (rgn.type == FormRegion.FOLDER) {
      LWTabFolder folder = new LWTabFolder();
      folder.setTabFont(prefs.tabFont);
      folder.setTextColor(prefs.tabFgColor);
      folder.setTabColor(prefs.tabBgColor);
      folder.setSelectedColor(prefs.tabSlColor);
      folder.setHighlightColor(prefs.tabHlColor);
      place(folder, rgn.parent, rgn.row, rgn.column, 0);
      containers.put(rgn.id, folder);
      origins.put(rgn.id, new Point(rgn.column, rgn.row + 1));
    } else if (rgn.type == FormRegion.FOLDER_TAB) {
      FolderPanel page = new FolderPanel(prefs.defaultFont);
      page.setBackground(prefs.defaultBgColor);
      page.tranFldId = rgn.fldId;
      Container folder = container(rgn.parent);
      if (folder instanceof LWTabFolder)
        ((LWTabFolder) folder).add(rgn.name != null ? rgn.name : rgn.id, page);
      containers.put(rgn.id, page);
      if (origins.get(rgn.parent) != null)
        origins.put(rgn.id, origins.get(rgn.parent));
    }
  }

  public void startDetailRegion(FormRegion rgn)
  {
    currentDetail = new FormDetail(rgn.detailLines, rgn.rowSpan, prefs.defaultFont);
    currentDetail.setBackground(prefs.defaultBgColor);
    currentDetail.setFieldColor(prefs.inputBgColor);
    currentDetail.setHighlightColor(prefs.inputHlColor);
    place(currentDetail, rgn.parent, rgn.row, rgn.column, 0);
    containers.put(rgn.id, currentDetail);
    origins.put(rgn.id, new Point(rgn.column, rgn.row));
  }

  public void endDetailRegion()                 { currentDetail = null; }

  public void createFormLabel(FormLabel label)
  {
    int align = label.align == FormLabel.RIGHT ? LWLabel.RIGHT : label.align == FormLabel.CENTER ? LWLabel.CENTER : LWLabel.LEFT;
    LWLabel lab = new LWLabel(label.text, align);
    lab.setLongText(label.longText);
    lab.setFont(prefs.labelFont);
    lab.setForeground(prefs.labelFgColor);
    place(lab, label.parent, label.row, label.column, label.text.length());
  }

  public void createRectangle(FormRectangle rect)
  {
    Container c = container(rect.parent);
    if (c instanceof FormPanel) {
      ((FormPanel) c).setRectLabelColor(prefs.rectLabelColor);
      ((FormPanel) c).setRectangleColor(prefs.rectHiliteColor, prefs.rectShadowColor);
      ((FormPanel) c).addRectangle(rect);
    }
  }

  public void createFormMenu(FormMenu menu)
  {
    MenuButton b = applet != null
                   ? new MenuButton(menu.label, LapmApplet.parseURL(applet.getDocumentBase(), "menu.gif"), menu.productLine, menu.token)
                   : new MenuButton(menu.label, JedFrame.menuImage, menu.productLine, menu.token);
    b.addActionListener(this);
    menuPanel.add(b);
  }

  public void createFormField(FormField f)
  {
    formFields.put(f.id, f);
    if (f.isFunctionCode || f.fieldType == FormField.FUNCTION_CODE) {
      if (f.detailRegion != null)
        lineFcFieldId = f.id;
      else if (fcFieldId == null)
        fcFieldId = f.id;
    }
    FieldInfo fi;
    if (f.detailRegion != null && currentDetail != null) {
      DetailField df = new DetailField(currentDetail, currentDetail.getNumberOfLines());
      df.setFieldId(f.id);
      df.setFieldName(f.name);
      df.setKeyNumber(f.keyNumber);
      df.setSuperKeyNumber(f.superKeyNumber);
      df.setOccurs(f.occurs);
      fi = df;
    } else {
      fi = makeField(f, -1);
      if (fi instanceof Component)
        place((Component) fi, f.parent, f.row, f.column, f.size);
    }
    fieldIds.put(f.id, fi);
    fields.addElement(fi);
    if (f.keyNumber != null) {
      Vector v = (Vector) keyNumbers.get(f.keyNumber);
      if (v == null)
        keyNumbers.put(f.keyNumber, v = new Vector());
      v.addElement(fi);
    }
  }

  /** User fields have no place of their own: each goes on a new row below the form, with its label. */
  public void createUserField(FormField f)
  {
    f.row = lastRow + 2;
    f.column = 16;
    LWLabel lab = new LWLabel(f.label != null ? f.label : f.name, LWLabel.LEFT);
    lab.setLongText(f.description);
    lab.setFont(prefs.labelFont);
    lab.setForeground(prefs.labelFgColor);
    place(lab, null, f.row, 2, 12);
    userLabels.put(f.id, lab);
    createFormField(f);
  }

  // ------------------------------------------------------------ UserFieldListener

  public void addUserField(UserFieldEvent e)
  {
    FormField f = new FormField();
    f.isUserDefined = true;
    f.id = f.name = e.getName();
    f.label = e.getLabel();
    f.description = e.getDescription();
    f.size = (short) e.getSize();
    f.decimal = (short) e.getDecimalSize();
    String t = f.fieldTypeName = e.getType();
    f.editType = t.startsWith("Alpha") ? (t.endsWith("Lower") ? FormField.LOWER : FormField.UPPER)
                 : t.equals("Numeric") || t.equals("Percent") ? FormField.NUMERIC
                 : t.equals("Signed") || t.equals("Currency") ? FormField.SIGNED
                 : t.startsWith("YY") || t.equals("MMDD") ? FormField.DATE : FormField.ANY;
    f.align = t.equals("Alpha-Right") || f.editType == FormField.NUMERIC || f.editType == FormField.SIGNED
              ? FormField.RIGHT : FormField.LEFT;
    f.parent = scrInfo == null ? null : scrInfo.formId;
    createUserField(f);
    formPanel.validate();
  }

  /** Builds the field again with the window's values, on its own row and with its value. */
  public void updateUserField(UserFieldEvent e)
  {
    FormField f = (FormField) formFields.get(e.getName());
    if (f == null)
      return;
    int last = lastRow;
    String value = ((FieldInfo) fieldIds.get(f.id)).getValue();
    lastRow = f.row - 2;
    deleteUserField(e);
    addUserField(e);
    lastRow = Math.max(last, lastRow);
    setFieldValue(f.id, value);
  }

  public void deleteUserField(UserFieldEvent e)
  {
    Object fi = fieldIds.remove(e.getName());
    if (fi == null)
      return;
    fields.removeElement(fi);
    formFields.remove(e.getName());
    formPanel.remove((Component) fi);
    formPanel.remove((Component) userLabels.remove(e.getName()));
    formPanel.validate();
    formPanel.repaint();
  }

  /** The user field of that id, for the user-field window; null when the field is the form's own. */
  FormField getUserField(String id)
  {
    FormField f = id == null ? null : (FormField) formFields.get(id);
    return f != null && f.isUserDefined ? f : null;
  }

  /** A field that shows the label of another field's value (a toolbar shows its items). */
  public void createTranslationField(FormField f)
  {
    createFormField(f);
    FieldInfo fi = (FieldInfo) fieldIds.get(f.id);
    Object source = fieldIds.get(f.translateField);
    if (fi instanceof LWToolbarField) {
      Vector v = (Vector) items.get(f.translateField);
      for (int i = 0; v != null && i < v.size(); i++) {
        String[] item = (String[]) v.elementAt(i);
        ((LWToolbarField) fi).addButton(item[1], item[0]);
      }
    } else if (source instanceof ChoiceField)
      ((ChoiceField) source).addTranslateField(fi);
    else if (source instanceof HiddenField)
      ((HiddenField) source).addTranslateField(fi);
  }

  /** Places one line of a detail field. */
  public void setFieldLocation(String id, int row, int col, int occurrence, String value)
  {
    FormField f = (FormField) formFields.get(id);
    Object df = fieldIds.get(id);
    if (f == null || !(df instanceof DetailField))
      return;
    DetailField detail = (DetailField) df;
    FieldInfo fi = makeField(f, occurrence);
    if (value != null && value.length() > 0) {
      fi.setInitialValue(value);
      fi.setValue(value, false);
    }
    Vector v = (Vector) items.get(id);
    for (int i = 0; v != null && i < v.size(); i++)
      addItemTo(fi, (String[]) v.elementAt(i));
    detail.addField(fi);
    if (fi instanceof Component)
      place((Component) fi, f.detailRegion, row, col, f.size);
  }

  public void addItem(String fieldId, String value, String label)
  {
    Vector v = (Vector) items.get(fieldId);
    if (v == null)
      items.put(fieldId, v = new Vector());
    String[] item = {value, label};
    v.addElement(item);
    Object fi = fieldIds.get(fieldId);
    if (fi instanceof DetailField) {
      DetailField df = (DetailField) fi;
      for (int i = 0; i < df.nextIndex; i++)
        addItemTo(df.fields[i], item);
    } else if (fi != null)
      addItemTo((FieldInfo) fi, item);
  }

  void addItemTo(FieldInfo fi, String[] item)
  {
    if (fi instanceof ChoiceField) {
      ((ChoiceField) fi).addItem(item[1], item[0]);
      ((ChoiceField) fi).setDrawArrow(true);
    }
    else if (fi instanceof LWToolbarField)
      ((LWToolbarField) fi).addButton(item[1], item[0]);
    else if (fi instanceof HiddenField)
      ((HiddenField) fi).addTranslation(item[1], item[0]);
  }

  public void addValueTranslation(String fieldId, String value, String translatedValue)
  {
    Object fi = fieldIds.get(fieldId);
    if (fi instanceof TranslateMenu)
      ((TranslateMenu) fi).addValueTranslation(value, translatedValue);
  }

  public void addRangeItem(String fieldId, Point minMax)
  {
    Object fi = fieldIds.get(fieldId);
    if (fi instanceof TranslateMenu)
      ((TranslateMenu) fi).addRangeItem(minMax);
  }

  /** Ends the build: fills the key fields from the key values passed by the last form. */
  public void formLoaded()
  {
    setFieldValuesFromSubForm(passedKeyValues(), -1, null);
    formPanel.invalidate();
  }

  /** The key values passed by the last form, for this form's header fields that import them. */
  FieldValue[] passedKeyValues()
  {
    Vector v = new Vector();
    for (int i = 0; i < fields.size(); i++) {
      FieldInfo fi = (FieldInfo) fields.elementAt(i);
      if (fi instanceof DetailField || !fi.getKNImport() || fi == fcField())
        continue;
      String value = UserInfo.getKeyValue(fi.getKeyNumber(), fi.getSuperKeyNumber());
      if (value != null && value.length() > 0)
        v.addElement(new FieldValue(fi.getFieldId(), value));
    }
    FieldValue[] values = new FieldValue[v.size()];
    v.copyInto(values);
    return values;
  }

  /** The function-code field, or null when the form has none. */
  FieldInfo fcField()
  {
    return fcFieldId == null ? null : (FieldInfo) fieldIds.get(fcFieldId);
  }

  Container container(String id)
  {
    Container c = id == null ? null : (Container) containers.get(id);
    return c != null ? c : formPanel;
  }

  /**
   * Adds a component to the container of a region. Rows and columns given in form terms (at or
   * beyond the region's start) are made relative to the region.
   */
  void place(Component comp, String parent, int row, int col, int span)
  {
    Point o = parent == null ? null : (Point) origins.get(parent);
    if (o != null && row >= o.y && col >= o.x) {
      row -= o.y;
      col -= o.x;
    }
    if (container(parent) == formPanel)
      lastRow = Math.max(lastRow, row);
    RowColConstraint c = new RowColConstraint(row, col);
    c.columnSpan = span;
    container(parent).add(comp, c);
  }

  /** Creates the component (or hidden field) for a field, on detail line <code>line</code> or -1. */
  FieldInfo makeField(FormField f, int line)
  {
    FieldInfo fi;
    boolean hasItems = false;
    switch (f.fieldType) {
    case FormField.OUTPUT:
    case FormField.OUTPUT_DATE:
    case FormField.OUTPUT_CHOICE_LIST:
      LabelField lf = new LabelField(f.value == null ? "" : f.value,
                                     f.align == FormField.RIGHT ? LWLabel.RIGHT : LWLabel.LEFT, f.size);
      lf.setFont(prefs.outputFont);
      lf.setForeground(prefs.outputFgColor);
      fi = lf;
      break;
    case FormField.TOOLBAR:
      LWToolbarField tb = new LWToolbarField();
      tb.sendValuesInEvent(true);
      tb.setFont(prefs.toolbarFont);
      tb.setBackground(prefs.toolbarBgColor);
      tb.setForeground(prefs.toolbarFgColor);
      tb.setHighlightColor(prefs.toolbarHlColor);
      tb.setSelectedColor(prefs.toolbarSlColor);
      tb.addActionListener(this);
      fi = tb;
      break;
    case FormField.FORM_BUTTON:
      ButtonField bf = new ButtonField(f.label != null ? f.label : f.value != null ? f.value : f.name);
      bf.setFormToken(f.token);
      bf.setFC(f.fc);
      bf.setFont(prefs.buttonFont);
      bf.setBackground(prefs.buttonBgColor);
      bf.setForeground(prefs.buttonFgColor);
      bf.addActionListener(this);
      fi = bf;
      break;
    case FormField.HIDDEN:
    case FormField.SYSTEM:
    case FormField.HIDDEN_KEY:
      HiddenField hf = new HiddenField();
      hf.setFormToken(f.token);
      fi = hf;
      break;
    case FormField.TAB_LABEL_FLAG:
      fi = new TabLabelField();
      break;
    default:
      TextBox tx;
      hasItems = items.get(f.id) != null || f.fieldType == FormField.CHOICE_LIST;
      if (f.fieldType == FormField.CHOICE_LIST || f.fieldType == FormField.FUNCTION_CODE) {
        ChoiceField cf = new ChoiceField(f.size);
        cf.setFunctionCode(f.isFunctionCode || f.fieldType == FormField.FUNCTION_CODE);
        cf.addItemListener(this);
        tx = cf;
      } else if (f.editType == FormField.DATE)
        tx = new DateField(f.size >= 6, f.size >= 8);
      else
        tx = new InputField(f.size);
      tx.setEditable(true);
      tx.setDrawArrow(hasItems || f.fldFlags[FieldInfo.FLDFLAG_SELECT]);
      tx.setMaxChars(f.getMaxLen() > 0 ? f.getMaxLen() : f.size);
      if (!(tx instanceof DateField)) {
        tx.setType(f.editType == FormField.NUMERIC || f.editType == FormField.SIGNED ? TextBox.NUMERIC : TextBox.ANY);
        tx.setSigned(f.editType == FormField.SIGNED);
        tx.setDecimal(f.decimal);
      }
      tx.setUppercase(f.editType == FormField.UPPER || f.isFunctionCode);
      tx.setAlignment(f.align == FormField.RIGHT ? TextBox.RIGHT : TextBox.LEFT);
      tx.setPassword(f.fldFlags[FieldInfo.FLDFLAG_PASSWORD]);
      tx.setFont(prefs.inputFont);
      tx.setForeground(f.isKey ? prefs.keyFgColor : prefs.inputFgColor);
      tx.setBackground(f.isKey ? prefs.keyBgColor : prefs.inputBgColor);
      tx.setArrowColor(prefs.inputArrowColor);
      tx.addActionListener(this);
      if (tx instanceof InputField)
        ((InputField) tx).setDefaultKN(f.defaultKN);
      else if (tx instanceof DateField)
        ((DateField) tx).setDefaultKN(f.defaultKN);
      fi = (FieldInfo) tx;
    }
    fi.setFieldId(f.id);
    fi.setFieldName(f.name);
    fi.setFieldSize(f.size);
    fi.setFldFlags(f.fldFlags);
    fi.setKeyNumber(f.keyNumber);
    fi.setSuperKeyNumber(f.superKeyNumber);
    fi.setValFldNbrs(f.valFldNbrs);
    fi.setDefineForm(f.defineForm);
    fi.setKNImport(f.getKNImport());
    fi.setRequired(f.required);
    fi.setFieldBtn(f.fieldBtn);
    fi.setDetailRegion(f.detailRegion);
    fi.setOccurs(f.occurs);
    fi.setKeyField(f.isKey);
    fi.setDetailLineNbr1(line);
    fi.setInitialValue(f.value);
    if (f.value != null && !(fi instanceof ButtonField))
      fi.setValue(f.value, false);
    if (fi instanceof TextBox)   // the setters above may switch it on; calculator and calendar keep it
      ((TextBox) fi).setDrawArrow(hasItems || fi.hasSelect() || fi instanceof InputField && ((InputField) fi).isCalculatorEnabled()
                                  || fi instanceof DateField && ((DateField) fi).isCalendarEnabled());
    setKeyNumberInterface(fi);
    return fi;
  }

  void setKeyNumberInterface(FieldInfo fi)
  {
    if (fi instanceof InputField) ((InputField) fi).setFormKeyNumberInterface(this);
    else if (fi instanceof DateField) ((DateField) fi).setFormKeyNumberInterface(this);
    else if (fi instanceof ChoiceField) ((ChoiceField) fi).setFormKeyNumberInterface(this);
    else if (fi instanceof LabelField) ((LabelField) fi).setFormKeyNumberInterface(this);
    else if (fi instanceof ButtonField) ((ButtonField) fi).setFormKeyNumberInterface(this);
    else if (fi instanceof HiddenField) ((HiddenField) fi).setFormKeyNumberInterface(this);
  }

  // ------------------------------------------------------------ FormKeyNumberInterface

  public Hashtable getKeyNumberTable()          { return keyNumbers; }
  public Hashtable getFieldIdTable()            { return fieldIds; }
  public boolean getDefaultValue()              { return defaultValue; }
  public ScreenInfo getScrInfo()                { return scrInfo; }

  public String getLineFC(int lineNumber)
  {
    Object df = lineFcFieldId == null ? null : fieldIds.get(lineFcFieldId);
    return df instanceof DetailField ? ((DetailField) df).getValue(lineNumber) : null;
  }

  /** The fields that a button resets: its validation field numbers. */
  public Vector getBtnValFlds(String fldNbr)
  {
    FormField f = (FormField) formFields.get(fldNbr);
    return f == null ? null : f.valFldNbrs;
  }

  public void resetUnviewedStatusForKeyChange()
  {
    for (int i = 0; i < fields.size(); i++)
      ((FieldInfo) fields.elementAt(i)).setUnviewed(false);
  }

  // ------------------------------------------------------------ transactions

  FieldInfo field(String idOrName)
  {
    if (idOrName == null || idOrName.length() == 0)
      return null;
    FieldValue fv = new FieldValue(idOrName, null);
    if (fv.getId() != null)
      return (FieldInfo) fieldIds.get(fv.getId());
    for (int i = 0; i < fields.size(); i++)
      if (fv.getName().equals(((FieldInfo) fields.elementAt(i)).getFieldName()))
        return (FieldInfo) fields.elementAt(i);
    return null;
  }

  /** Sets the fields named by the values (an id "_f1" or a name, with an optional ":line"). */
  public void setFieldValuesFromSubForm(FieldValue[] values, int detailLine, String passFC)
  {
    for (int i = 0; values != null && i < values.length; i++) {
      FieldValue fv = values[i];
      FieldInfo fi = field(fv.getId() != null ? fv.getId() : fv.getName());
      if (fi instanceof DetailField)
        ((DetailField) fi).setValue(detailLine >= 0 ? detailLine : fv.getDetailLine(), fv.getValue());
      else if (fi != null)
        fi.setValue(fv.getValue(), true);
    }
    if (passFC != null && passFC.trim().length() > 0)
      doFunctionCode(passFC.trim());
  }

  /**
   * Runs a function code: sends every field to the data source, fills the fields from the
   * answer, shows the message and the error field, then follows a transfer asked by the server.
   * Returns the data source's result, or -1 when a function code that needs a second press
   * waits for it.
   */
  public int doFunctionCode(String fc)
  {
    if (scrInfo == null)
      return 1;
    if (scrInfo.dblxmitFCs != null && scrInfo.dblxmitFCs.indexOf(fc) >= 0 && !fc.equals(pendingDoubleFC)) {
      pendingDoubleFC = fc;
      fireFormEvent(FormEvent.DATA_UPDATED, fc, "Press " + fc + " again to confirm");
      return -1;
    }
    pendingDoubleFC = null;
    clearErrorField();
    FieldInfo fcField = fcField();
    if (fcField != null)
      fcField.setValue(fc, false);
    defaultValue = scrInfo.addFCs.indexOf(fc) >= 0;
    if (fields.isEmpty())
      return 1;
    LadbReader reader = (LadbReader) dataSource;
    for (int i = 0; i < fields.size(); i++) {
      FieldInfo fi = (FieldInfo) fields.elementAt(i);
      if (fi instanceof ButtonField || (fi instanceof LWToolbarField && fi != fcField))
        continue;
      if (fi instanceof DetailField) {
        DetailField df = (DetailField) fi;
        for (int line = 0; line < df.nextIndex; line++)
          reader.setParameter(fi.getFieldId() + ":" + line, value(df.getValue(line)));
      } else {
        reader.setParameter(fi.getFieldId(), value(fi == fcField ? fc : fi.getValue()));
        sentValues.put(fi.getFieldId(), value(fi.getValue()));
      }
    }
    transfer = null;
    boolean bar = progress != null && UserInfo.getShowProgressBar();
    if (bar) {
      progress.setBarColor(null);
      progress.startIt(0, 100, 3);
    }
    int rc = dataSource.doTransaction(productLine, scrInfo.formId);
    if (bar)
      progress.stopIt();
    defaultValue = false;
    String fieldId = reader.getErrorField();
    if (fieldId != null && field(fieldId.trim()) != null)
      showErrorField(fieldId.trim(), dataSource.getStatusMessage());
    if (transfer != null) {
      FormEvent t = transfer;
      transfer = null;
      passKeyValues();
      if (formListener != null)
        formListener.newFormRequest(t);
      return rc;
    }
    boolean inquiry = (scrInfo.inquireFCs + scrInfo.nextFCs).indexOf(fc) >= 0;
    fireFormEvent(inquiry ? FormEvent.DATA_INQUIRED : FormEvent.DATA_UPDATED, fc, dataSource.getStatusMessage());
    return rc;
  }

  static String value(String v)                 { return v == null ? "" : v.trim(); }

  /** Keeps the values of the fields with key numbers for the next form. */
  void passKeyValues()
  {
    UserInfo.resetKeyValues();
    for (int i = 0; i < fields.size(); i++) {
      FieldInfo fi = (FieldInfo) fields.elementAt(i);
      if ((fi.getKeyNumber() != null || fi.getSuperKeyNumber() != null) && !(fi instanceof DetailField)) {
        FieldValue fv = new FieldValue(fi.getFieldId(), fi.getValue());
        fv.setKeyNumber(fi.getKeyNumber());
        fv.setSuperKeyNumber(fi.getSuperKeyNumber());
        UserInfo.setKeyValues(new FieldValue[] {fv});
      }
    }
  }

  /** Colours and focuses the field named by the answer, "_f11:2" naming a detail line. */
  void showErrorField(String fieldId, String msg)
  {
    FieldInfo fi = field(fieldId);
    if (fi instanceof DetailField) {
      DetailField df = (DetailField) fi;
      int colon = fieldId.indexOf(':');
      int line = colon < 0 ? 0 : Integer.parseInt(fieldId.substring(colon + 1));
      fi = line < df.nextIndex ? df.fields[line] : null;
    }
    if (fi == null)
      return;
    errorField = fi;
    if (fi instanceof Component) {
      if (((Component) fi).getParent() instanceof FormDetail)     // its line first, so the highlight stays under the error colour
        ((FormDetail) ((Component) fi).getParent()).highlightLine(fi.getDetailLineNbr());
      errorFieldColor = ((Component) fi).getBackground();
      ((Component) fi).setBackground(prefs.errorBgColor);
      ((Component) fi).repaint();
      ((Component) fi).requestFocus();
    }
    if (formListener != null)
      formListener.showErrorFldRequest(new FormEvent(this, FormEvent.SHOW_ERRORFIELD, productLine,
                                                     scrInfo.formId, -1, null, fi.getFieldId(), msg));
  }

  void clearErrorField()
  {
    if (errorField instanceof Component) {
      ((Component) errorField).setBackground(errorFieldColor);
      ((Component) errorField).repaint();
    }
    errorField = null;
  }

  void fireFormEvent(int id, String fc, String msg)
  {
    if (formListener == null)
      return;
    FormEvent e = new FormEvent(this, id, productLine, scrInfo.formId, fc, fc, msg);
    if (id == FormEvent.DATA_INQUIRED)
      formListener.formDataInquired(e);
    else
      formListener.formDataUpdated(e);
  }

  // ------------------------------------------------------------ FormDataConsumer

  public void setFieldValue(String name, String value)
  {
    FieldInfo fi = field(name);
    if (fi != null && !(fi instanceof DetailField))
      fi.setValue(value == null ? "" : value, false);
  }

  public void setFieldValue(String name, String value, int line)
  {
    FieldInfo fi = field(name);
    if (fi instanceof DetailField)
      ((DetailField) fi).setValue(line, value == null ? "" : value);
    else if (fi != null)
      setFieldValue(name, value);
  }

  /** Kept until the transaction ends; the second argument is the token of the form to open. */
  public void transferRequest(int transferType, String token, String passFC, String dspFC,
                              String fieldName, String message)
  {
    this.transferType = transferType;
    transfer = new FormEvent(this, FormEvent.NEW_FORM_REQUEST, productLine, token.trim(),
                             passFC.trim(), dspFC.trim(), message);
  }

  // ------------------------------------------------------------ user actions

  /**
   * Function-code toolbars run their code, Enter in a field runs the code of the function-code
   * field; form buttons run their code or open their form, menu buttons open their form.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object src = e.getSource();
    if (src instanceof FieldInfo && e.getID() == TextBox.ARROW_SELECTED && ((FieldInfo) src).hasSelect()) {
      fieldCommand("select", (FieldInfo) src);
    } else if (src instanceof FieldInfo && e.getID() == TextBox.DRILL_SELECTED) {
      fieldCommand("drill", (FieldInfo) src);
    } else if (src instanceof LWToolbarField) {
      doFunctionCode(e.getActionCommand());
    } else if (src instanceof MenuButton) {
      MenuButton m = (MenuButton) src;
      requestForm(m.getProductLine(), m.getFormToken(), null);
    } else if (src instanceof ButtonField) {
      ButtonField b = (ButtonField) src;
      if (b.getFormToken() != null)
        requestForm(productLine, b.getFormToken(), b.getFC());
      else if (b.getFC() != null)
        doFunctionCode(b.getFC());
    } else if (src instanceof TextBox && e.getID() == ActionEvent.ACTION_PERFORMED && src != fcField()) {
      FieldInfo fc = fcField();   // Enter in a field transmits the form
      if (fc != null && value(fc.getValue()).length() > 0)
        doFunctionCode(value(fc.getValue()));
    }
  }

  /** Picking a code in the function-code field runs it. */
  public void itemStateChanged(ItemEvent e)
  {
    if (e.getSource() == fcField() && e.getItem() != null)
      doFunctionCode(e.getItem().toString());
  }

  void requestForm(String pl, String token, String fc)
  {
    transferType = 0;
    passKeyValues();
    if (formListener != null)
      formListener.newFormRequest(new FormEvent(this, FormEvent.NEW_FORM_REQUEST,
                                                pl != null ? pl : productLine, token, fc, fc, null));
  }

  // ------------------------------------------------------------ field commands

  /**
   * Select, drill, define, duplicate and duplicate change sign on a field, as its flags allow.
   * Select and drill open the drill list of the field's key number, narrowed by the values of the
   * key fields before it; a pick sets the field, and after a drill runs the form's inquiry.
   * Define opens the field's define form. Duplicate takes the value of the line above, or on a
   * header field the value it had in the last transaction; change sign turns its sign.
   */
  public void fieldCommand(String cmd, FieldInfo fi)
  {
    String msg = null;
    if (scrInfo == null || fi == null)
      msg = "Place the cursor in a field first";
    else if (cmd.equals("select") || cmd.equals("drill")) {
      if (cmd.equals("select") ? !fi.hasSelect() : fi.getKeyNumber() == null)
        msg = "No " + cmd + " for " + name(fi);
      else {
        StringBuffer keys = new StringBuffer();
        for (int i = 0; i < fields.size() && fields.elementAt(i) != fi; i++) {
          FieldInfo k = (FieldInfo) fields.elementAt(i);
          if (k.isKeyField() && value(k.getValue()).length() > 0)
            keys.append(keys.length() > 0 ? "=" : "").append(value(k.getValue()));
        }
        DrillFrame df = new DrillFrame(PrintPanel.drillServer, PrintPanel.drillServerPort,
                                       UserInfo.getUserId(), UserInfo.getPassword());
        df.setDrillStart(new IdaRequest(IdaRequest.SELECT, productLine, scrInfo.formId, fi.getKeyNumber(),
                                        keys.length() > 0 ? keys.toString() : null, fi.getFieldId()));
        df.setPageSize(drillPageSize);
        df.setPreferences(prefs);
        df.setTitle((cmd.equals("drill") ? "Drill: " : "Select: ") + name(fi));
        df.addDrillSelectListener(this);
        selectField = fi;
        drill = cmd.equals("drill");
        df.setVisible(true);
        df.selectRoot();
      }
    } else if (cmd.equals("define")) {
      if (!fi.hasDefine() || fi.getDefineForm() == null)
        msg = "No define form for " + name(fi);
      else
        requestForm(productLine, fi.getDefineForm(), null);
    } else if (!fi.hasDup())
      msg = "No duplicate for " + name(fi);
    else {
      Object df = fieldIds.get(fi.getFieldId());
      int line = fi.getDetailLineNbr();
      String v = value(df instanceof DetailField && line > 0 ? ((DetailField) df).getValue(line - 1)
                       : (String) sentValues.get(fi.getFieldId()));
      if (cmd.equals("dup chg sign") && v.length() > 0)
        v = v.endsWith("-") ? v.substring(0, v.length() - 1) : v.startsWith("-") ? v.substring(1) : v + "-";
      fi.setValue(v, true);
    }
    if (msg != null && formListener != null)
      formListener.formDataUpdated(new FormEvent(this, FormEvent.DATA_UPDATED, productLine,
                                                 scrInfo == null ? null : scrInfo.formId, cmd, cmd, msg));
  }

  static String name(FieldInfo fi)              { return fi.getFieldName() != null ? fi.getFieldName() : fi.getFieldId(); }

  public void drillSelected(DrillSelectEvent e)
  {
    DrillFrame df = (DrillFrame) e.getSource();
    df.dispose();
    df.removeDrillSelectListener(this);
    if (selectField == null)
      return;
    selectField.setValue(value(e.getFieldNameValues()[0].getValue()), true);
    if (drill && scrInfo.inquireFCs != null && scrInfo.inquireFCs.length() > 0)
      doFunctionCode(scrInfo.inquireFCs.substring(0, 1));
    selectField = null;
  }

  public void ruleSelected(DrillSelectEvent e)  { }
}
