package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event from the about box's icon button to that dialog's
 * button1_actionPerformed, which disposes it.
 */
class Desktop_AboutBox_button1_actionAdapter implements ActionListener {
    Desktop_AboutBox adaptee;

    Desktop_AboutBox_button1_actionAdapter(Desktop_AboutBox adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.button1_actionPerformed(e);
    }
}
