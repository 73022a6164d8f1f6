package lawson.jed;

import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 A ChoiceBox is a TextBox drawn with an arrow and an attached
 List of values to choose from.
 */
public class ChoiceBox extends TextBox {
    /**
     Dialog to which the ChoiceBox belongs.
     */
    FormTransferDialog2 parentDialog;
    /**
     Label of the field (data element).
     */
    String label;
    /**
     List of values attached to the ChoiceBox.
     */
    List list;

    /**
     Constructor for ChoiceBox.

     @param p parent dialog
     @param columns number of columns
     @param id ID (data element)
     */
    public ChoiceBox(FormTransferDialog2 p, int columns, String id) {
        super(columns);
        setDrawArrow(true);
        parentDialog = p;
        label = id;
    }

    /**
     * Each call adds another item listener to the given list. On selection, the box gets the item
     * text up to its first space, so "A1 Alpha" becomes "A1". Text starting with a space, or with
     * no space, is copied whole.
     */
    public void setList(List li) {
        list = li;
        list.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent ie) {
                        if (ie.getStateChange() == ItemEvent.SELECTED) {
                            List li = (List) ie.getSource();
                            String txt = li.getSelectedItem();
                            // look for a space in case there is more
                            // than one field in the List
                            int sp = txt.indexOf(" ");
                            if (sp > 0) {
                                ChoiceBox.this.setText(txt.substring(0, sp));
                            } else {
                                ChoiceBox.this.setText(txt);
                            }
                            // Hide the list and revalidate so the dialog lays out again without
                            // it.
                            li.setVisible(false);
                            parentDialog.validate();
                        }
                    }
                }
        );

    }

    public List getList() {
        return list;
    }

    protected void processActionEvent(ActionEvent e) {
        // Events with ID 1002 ask the dialog to add a list item under this field's label. They
        // never reach TextBox.
        if (e.getID() == ARROW_SELECTED) {
            parentDialog.addListItem(label, list);
        } else {
            super.processActionEvent(e);
        }
    }

    public void processFocusEvent(FocusEvent e) {
        // A non-editable box drops focus events entirely.
        if (!editable) {
            return;
        }
        super.processFocusEvent(e);
    }
}
