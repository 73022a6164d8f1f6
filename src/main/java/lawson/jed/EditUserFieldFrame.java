package lawson.jed;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 *  A dialog for adding, editing, and deleting user-defined fields
 *
 */
class EditUserFieldFrame extends Frame implements ActionListener, 
  KeyListener {
  
  /**
   * ADD, UPDATE and DELETE double as UserFieldEvent IDs and drive the switch in fireEvent. CANCEL
   * is only recorded in command and never sent to listeners.
   */
  public static final int ADD = 1;
  public static final int UPDATE = 2;
  public static final int DELETE = 3;
  public static final int CANCEL = 4;
  
  /**
   * The constructor puts Delete in the button panel. It is removed only when setActionCommand(ADD)
   * is called, so a new frame shows Delete until a mode is set.
   */
  int command = ADD; 
  Panel buttonPanel;
  TextBox fieldName, fieldLabel, fieldSize, fieldDecimal, fieldDesc;
  Choice fieldType;
  Button ok, cancel, delete;
  Label nameLabel, sizeLabel, decimalLabel, typeLabel, labelLabel, descLabel, message;
  Vector listeners = new Vector();
  static final Font defaultFont = new Font ("SansSerif", Font.PLAIN, 12);
  static final Font defaultButtonFont = new Font ("SansSerif", Font.BOLD, 12);
  
  /**
   *  Construct the default frame
   */
  public EditUserFieldFrame() {
    this("Define new user field");
  }

  /**
   *  Construct the user field frame
   *   @param title The text of the title bar
   */
  public EditUserFieldFrame(String title) {
    super(title);
    setLayout(new RowColLayout());
    setFont(defaultFont);
    Font myFont = defaultButtonFont;
    // One constraint object is reused for every component, so it is reset before each one. Labels
    // sit at column 1 and stretch. Inputs sit at column 14, or 36 for the second pair on row 2,
    // and keep their own width.
    RowColConstraint c = new RowColConstraint();

    c.row = 1;
    c.column = 1;
    c.stretch = true;
    nameLabel = new Label ("Field name:", Label.RIGHT);
    add (nameLabel, c);
    fieldName = new TextBox(25);
    // Names are entered in upper case. In UPDATE mode the name cannot be edited at all.
    fieldName.setUppercase(true);
    c.reset();
    c.row = 1;
    c.column = 14;
    c.stretch = false;
    add (fieldName, c);

    c.reset();
    c.row = 2;
    c.column = 1;
    c.stretch = true;
    sizeLabel = new Label ("Field size:", Label.RIGHT);
    add (sizeLabel, c);
    fieldSize = new TextBox(4);
    fieldSize.setType(TextBox.NUMERIC);
    c.reset();
    c.row = 2;
    c.column = 14;
    c.stretch = false;
    add (fieldSize, c);

    c.reset();
    c.row = 2;
    c.column = 20;
    c.stretch = true;
    decimalLabel = new Label ("Decimal size:", Label.RIGHT);
    add (decimalLabel, c);
    fieldDecimal = new TextBox(2);
    fieldDecimal.setType(TextBox.NUMERIC);
    c.reset();
    c.row = 2;
    c.column = 36;
    c.stretch = false;
    add (fieldDecimal, c);

    c.reset();
    c.row = 3;
    c.column = 1;
    c.stretch = true;
    typeLabel = new Label ("Field type:", Label.RIGHT);
    add (typeLabel, c);
    fieldType = new Choice();
    fieldType.add("Alpha");
    fieldType.add("Alpha-Right");
    fieldType.add("Alpha-Lower");
    fieldType.add("Numeric");
    fieldType.add("Signed");
    fieldType.add("Percent");
    fieldType.add("Currency");
    fieldType.add("YYYYMMDD");
    fieldType.add("YYMMDD");
    fieldType.add("MMDD");
    fieldType.add("YYYYMM");
    fieldType.add("Time");
    fieldType.add("Telephone");
    c.reset();
    c.row = 3;
    c.column = 14;
    c.stretch = false;
    add (fieldType, c);

    c.reset();
    c.row = 4;
    c.column = 1;
    c.stretch = true;
    labelLabel = new Label ("Field Label:", Label.RIGHT);
    add (labelLabel, c);
    fieldLabel = new TextBox(25);
    c.reset();
    c.row = 4;
    c.column = 14;
    c.stretch = false;
    add (fieldLabel, c);

    c.reset();
    c.row = 5;
    c.column = 1;
    c.stretch = true;
    descLabel = new Label ("Description:", Label.RIGHT);
    add (descLabel, c);
    fieldDesc = new TextBox(25);
    c.reset();
    c.row = 5;
    c.column = 14;
    c.stretch = false;
    add (fieldDesc, c);

    buttonPanel = new Panel();
    buttonPanel.setLayout(new GridLayout(1, 0, 10, 2));
    ok = new Button("Add");
    ok.setFont(myFont);
    ok.setActionCommand("add");
    ok.addActionListener(this);
    buttonPanel.add(ok);
    delete = new Button("Delete");
    delete.setFont(myFont);
    delete.setActionCommand("delete");
    delete.addActionListener(this);
    buttonPanel.add(delete);
    cancel = new Button("Cancel");
    cancel.setFont(myFont);
    cancel.setActionCommand("cancel");
    cancel.addActionListener(this);
    buttonPanel.add(cancel);

    c.reset();
    c.row = 7;
    c.column = 1;
    c.stretch = true;
    add (buttonPanel, c);

    // This label will display error messages.
    message = new Label();
    c.reset();
    c.row = 8;
    c.column = 1;
    add (message, c);

    // Called after every component is added, so the frame is sized to fit them all.
    pack();

    // When the window is opened, the field name gets focus.  When
    // we deactivate and activate again, the same field gets the focus.
    addWindowListener (new WindowAdapter() {
        public void windowOpened(WindowEvent e) {
          fieldName.requestFocus();
        }
        // Focus returns to the name field on every activation, not only the first.
        public void windowActivated(WindowEvent e) {
          fieldName.requestFocus();
        }
        public void windowClosing(WindowEvent e) {
          // Treat closing as a cancel
          command = CANCEL;
          setStatusMessage("");
          setVisible (false);
        } 
      });  
    
    // Pressing Return while a button has the focus will act as if the user had
    // clicked it.  If we didn't add this listener, pressing Return while a
    // button has the focus would have no effect.
    ok.addKeyListener (this);
    delete.addKeyListener (this);
    cancel.addKeyListener (this);
  }
  
  /**
   *  Register for UserFieldEvent
   *   @param listener The listener to register
   */
  public void addUserFieldListener (UserFieldListener listener) {
    listeners.addElement (listener);
  }

  /**
   *  Remove as a UserFieldEvent listener
   *   @param listener The listener to remove
   */
  public void removeUserFieldListener (UserFieldListener listener) {
    listeners.removeElement (listener);
  }

  /**
   *  Set an action command for later retrieval
   *   @param cmd An action command
   */
  public void setActionCommand (int cmd) {
    // Only ADD and UPDATE change the mode; any other value is ignored. UPDATE puts Delete back at
    // index 1, between the main button and Cancel.
    if (cmd == ADD) {
      command = cmd;
      fieldName.setEditable (true);
      ok.setLabel("Add");
      ok.setActionCommand("add");
      buttonPanel.remove (delete);
      buttonPanel.doLayout();
      
    } else if (cmd == UPDATE) {
      command = cmd;
      fieldName.setEditable (false);
      ok.setLabel("Update");
      ok.setActionCommand("update");
      buttonPanel.add (delete, 1);
      buttonPanel.doLayout();
    }
  }
  
  /**
   *  Returns an action command previously set
   */
  public int getActionCommand() {
    return command;
  }
  
  /**
   *  Set the foreground color of this frame
   *   @param color The color for the foreground
   */
  public void setForeground (Color color) {
    // Only the frame and its labels are recoloured. Input fields use setFieldForeground, and
    // buttons keep their own colours.
    super.setForeground (color);
    
    nameLabel.setForeground (color);
    sizeLabel.setForeground (color);
    decimalLabel.setForeground (color);
    typeLabel.setForeground (color);
    labelLabel.setForeground (color);
    descLabel.setForeground (color);
    message.setForeground (color);
  }
  
  /**
   *  Set the background color of this frame
   *   @param color The color for the background
   */
  public void setBackground (Color color) {
    super.setBackground (color);
    
    buttonPanel.setBackground (color);
    nameLabel.setBackground (color);
    sizeLabel.setBackground (color);
    decimalLabel.setBackground (color);
    typeLabel.setBackground (color);
    labelLabel.setBackground (color);
    descLabel.setBackground (color);
    message.setBackground (color);
  }
  
  /**
   *  Return the field background color of this frame
   */
  public Color getFieldBackground() {
    // The name field stands in for all input fields, since setFieldBackground colours them all
    // alike.
    return fieldName.getBackground();
  }
    
  /**
   *  Return the field foreground color of this frame
   */
  public Color getFieldForeground() {
    return fieldName.getForeground();
  }
    
  /**
   *  Set the field background color of this frame
   *   @param color The color for the background
   */
  public void setFieldBackground (Color color) {
    fieldName.setBackground (color);
    fieldType.setBackground (color);
    fieldSize.setBackground (color);
    fieldDecimal.setBackground (color);
    fieldLabel.setBackground (color);
    fieldDesc.setBackground (color);
  }
    
  /**
   *  Set the field foreground color of this frame
   *   @param color The color for the foreground
   */
  public void setFieldForeground (Color color) {
    fieldName.setForeground (color);
    fieldType.setForeground (color);
    fieldSize.setForeground (color);
    fieldDecimal.setForeground (color);
    fieldLabel.setForeground (color);
    fieldDesc.setForeground (color);
  }
    
  /**
   *  Return the user field's name
   */
  public String getFieldName() {
    return fieldName.getText();
  }
  
  /**
   *  Set the user field's name
   *   @param name A field name
   */
  public void setFieldName (String name) {
    fieldName.setText (name);
  }
  
  /**
   *  Return the user field's size
   */
  public int getFieldSize() {
    int size = 0;
    // Blank or non-numeric text reads as 0; getFieldDecimalSize does the same.
    try { size = Integer.parseInt(fieldSize.getText()); }
    catch (NumberFormatException e) { size = 0; }    
    return size;
  }
  
  /**
   *  Set the user field's size
   *   @param size The field size
   */
  public void setFieldSize (int size) {
    fieldSize.setText (Integer.toString(size));
  }
  
  /**
   *  Return the user field's decimal size
   */
  public int getFieldDecimalSize() {
    int size = 0;
    try { size = Integer.parseInt(fieldDecimal.getText()); }
    catch (NumberFormatException e) { size = 0; }    
    return size;
  }
  
  /**
   *  Set the user field's decimal size
   *   @param size The decimal size
   */
  public void setFieldDecimalSize (int size) {
    fieldDecimal.setText (Integer.toString(size));
  }

  /**
   *  Return the field type
   */
  public String getFieldType() {
    return fieldType.getSelectedItem();
  }
  
  /**
   *  Set the field type
   *   @param type The field type
   */
  public void setFieldType (String type) {
    fieldType.select(type);
  }
  
  /**
   *  Return the user field label
   */
  public String getFieldLabel() {
    return fieldLabel.getText();
  }
  
  /**
   *  Set the user field label
   *   @param label The new label
   */
  public void setFieldLabel (String label) {
    fieldLabel.setText(label);
  }
 
  /**
   *  Return the user field description
   */
  public String getFieldDescription() {
    return fieldDesc.getText();
  }
  
  /**
   *  Set the user field description
   *   @param description The description
   */
  public void setFieldDescription (String description) {
    fieldDesc.setText (description);
  }
  
  /**
   *  Reset the fields
   */
  public void resetFields() {
    fieldName.setText (null);
    fieldSize.setText (null);
    fieldDecimal.setText (null);
    // Selects the first type in the list, "Alpha".
    fieldType.select(0);
    fieldLabel.setText (null);
    fieldDesc.setText (null);
  }
  
  /**
   *  Set the status message
   *   @param s A status message
   */
  public void setStatusMessage (String s) {
    // A null argument leaves the current message shown. The relayout lets the label resize to the
    // new text.
    if (s == null) return;
    message.setText (s);
    message.invalidate();
    doLayout();
  }
  
  /**
   *  Set visible or not visible
   *   @param visible Visibility flag
   */
  public void setVisible (boolean visible) {
    super.setVisible (visible);
    
    // Hiding always clears the message, so an old error is not shown on the next display.
    if (!visible) {
      message.setText ("");
    }
  }

  //---------------------------------------------------------------------
  // KeyListener and ActionListener interfaces
  //---------------------------------------------------------------------
  
  /**
   *  Listener method for key presses
   *   @param e The key event
   */
  public void keyPressed (KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      // The main button's own command is used, so Enter means "add" or "update" according to the
      // current mode.
      if (e.getSource() == ok)
        doCommand(ok.getActionCommand());
      else if (e.getSource() == delete)
        doCommand("delete");
      else if (e.getSource() == cancel)
        doCommand("cancel");
    }
  }
  
  public void keyReleased (KeyEvent e) {}
  public void keyTyped (KeyEvent e) {}
  
  /**
   *  Listener method for action events
   *   @param e The action event
   */
  public void actionPerformed (ActionEvent e) {
    doCommand (e.getActionCommand());
  }


  //---------------------------------------------------------------------
  // Internal methods
  //---------------------------------------------------------------------
  
  /**
   *  Process the ok, cancel, delete events
   *   @param command The command to process
   */
  void doCommand (String command) {
    if (command == null) return;
    // Clears any earlier error before checking again.
    message.setText("");
    
    if (command.equals("add") || command.equals("update")) {
      String name = fieldName.getText();
      String size = fieldSize.getText();
      String type = fieldType.getSelectedItem();
      String label = fieldLabel.getText();
      // Checks stop at the first null or empty value, so only one message is shown at a time, and the frame
      // stays open.
      if (name == null || name.length() == 0) {
        message.setText ("Field name must be specified");
        message.invalidate();
        doLayout();
        return;
      } else if (size == null || size.length() == 0) {
        message.setText ("Field size must be specified");
        message.invalidate();
        doLayout();
        return;
      } else if (type == null) {
        message.setText ("Field type must be selected");
        message.invalidate();
        doLayout();
        return;
      } else if (label == null || label.length() == 0) {
        message.setText ("Field label must be specified");
        message.invalidate();
        doLayout();
        return;
      }

      int id = ADD;
      if (command.equals("update"))
        id = UPDATE;
      // The frame is hidden before listeners run, which also clears the message. Sizes in the
      // event are parsed by the getters, so bad numbers arrive as 0.
      setVisible(false);
      
      this.fireEvent (new UserFieldEvent (this, id,
          getFieldName(), getFieldType(), getFieldSize(), getFieldDecimalSize(),
          getFieldLabel(), getFieldDescription() ) );

    } else if (command.equals("delete")) {
      setVisible(false);
      
      this.fireEvent (new UserFieldEvent (this, DELETE,
          getFieldName(), getFieldType(), getFieldSize(), getFieldDecimalSize(),
          getFieldLabel(), getFieldDescription() ) );

    } else if (command.equals("cancel")) {
      setVisible(false);
    }
  }
  
  /**
   *  Fire a UserFieldEvent
   *   @param event The event to fire
   */
  void fireEvent (UserFieldEvent event) {
    Vector l;
    UserFieldListener listener;

    // Clone the vector so we can traverse it and remove at same time.
    l = (Vector)listeners.clone();
    
    // Listeners added or removed by a handler during this loop do not change who is notified in
    // this round.
    for (int i = 0; i < l.size(); i++) {
      listener = (UserFieldListener)l.elementAt(i);

      // An ID other than ADD, UPDATE or DELETE reaches no listener method.
      switch (event.getID()) {
        case ADD:
          listener.addUserField (event);
          break;
        case UPDATE:
          listener.updateUserField (event);
          break;
        case DELETE:
          listener.deleteUserField (event);
          break;
      }
    }
  }
}
