package horst;

import javax.swing.JPanel;

/**
 * The panel that holds the frames of a frameset and their splitter bars.
 */
class FrameSetPanel extends JPanel {

    FrameSetPanel() {
        super( null );
    }
}
