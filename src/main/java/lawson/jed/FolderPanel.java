package lawson.jed;

import java.awt.Component;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A special FormPanel for a detail folder.
 *
 * <p>
 * It organizes like fields into groups or 'folders' based upon Jed Trancodes.
 * Each folder is a DetailEvent listener that shows the values of the
 * selected detail line.
 *
 * @see FormDetail
 * @see DetailEvent
 */
public class FolderPanel extends FormPanel implements DetailListener {


    private int detailLineNbr;
    /**
     * Fields are kept in the order they were added. Only non-null fields passed to
     * add(DetailFolderField, Object) are kept here.
     */
    private Vector<DetailFolderField> DetailFolderFields;

    static final Font defaultFont = new Font("SansSerif", Font.PLAIN, 12);
    /**
     * The Jed trancode
     */
    String tranFldId;


    /**
     * Constructs a FolderPanel with a default font.
     */
    public FolderPanel() {
        this(defaultFont);
    }

    /**
     * Constructs a FolderPanel with the given
     * font.
     *
     * @param font is the font for this FolderPanel
     */
    public FolderPanel(Font font) {
        super(font);
        DetailFolderFields = new Vector<DetailFolderField>(10, 10);
    }

    /**
     * Append the specified DetailFolderField component
     * to the folder's end.
     * <p>
     * A null DetailFolderField is ignored.
     *
     * @param fld is the DetailFolderField to be added
     * @param constraints is the layout constraint for the field's component
     */
    public void add(DetailFolderField fld, Object constraints) {
        if (fld != null) {
            DetailFolderFields.addElement(fld);
            // getComponent must return an AWT Component, or this cast throws ClassCastException.
            add((Component) fld.getComponent(), constraints);
        }
    }

    /**
     * Sets the unviewed flag.
     *
     * @param flag indicates whether the FolderPanel is viewed or unviewed
     */
    public void setUnviewedFlag(boolean flag) {
        for (Enumeration<DetailFolderField> e = DetailFolderFields.elements(); e.hasMoreElements();) {
            e.nextElement().setUnviewed(flag);
        }
        // Each folder field is flagged first, then the panel's own flag is set.
        super.setUnviewedFlag(flag);
    }

    /**
     * Returns the detail line number.
     */
    public int getDetailLineNbr() {
        return detailLineNbr;
    }

    /**
     * Sets the detail line number.
     *
     * @param lineNbr is the new line number for the DetailFolderField
     */
    public void setDetailLineNbr(int lineNbr) {
        // The line number is stored before the refresh, so getDetailLineNbr already returns the
        // new line while the fields repaint.
        detailLineNbr = lineNbr;
        for (int i = 0; i < DetailFolderFields.size(); i++)
            DetailFolderFields.elementAt(i).showValue(lineNbr);
    }

    /**
     * Processes the detail-line-selected event.  Used to implement the DetailListener
     * java interface.
     *
     * @param event is the event that causes this method to be invoked.
     */
    public void detailLineSelected(DetailEvent event) {
        // Each line selected in a FormDetail this panel listens to drives every folder field to
        // that line's values.
        setDetailLineNbr(event.getLineNumber());
    }

    /**
     * Returns the transaction field ID.
     */
    public String getTranFldId() {
        return tranFldId;
    }

    /**
     * Sets the transaction field ID.
     *
     * @param newTranFldId is the new transaction field ID String
     */
    public void setTranFldId(String newTranFldId) {
        tranFldId = newTranFldId;
    }
}
