/*
 * Forwards each action event from the about box's icon button to that dialog's
 * button1_actionPerformed, which disposes it.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Designer_AboutBox_button1_actionAdapter implements ActionListener {
    Designer_AboutBox adaptee;

    Designer_AboutBox_button1_actionAdapter(Designer_AboutBox adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.button1_actionPerformed(e);
    }
}
