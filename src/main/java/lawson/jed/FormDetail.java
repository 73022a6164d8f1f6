package lawson.jed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

/**
 * The detail panel of a form. Other than that,
 * FormDetail and FormPanel are similar.
 *
 * <p>
 * This class listens for focus events of its {@link FieldInfo} components.
 *
 * <p>
 * When the focus moves to a field on another detail line, that line is
 * highlighted and the change is passed to the detail listeners.
 *
 * @see FieldInfo
 * @see DetailListener
 */
public class FormDetail extends FormPanel implements FocusListener {

    protected int nbrLines;
    /**
     * The row span is always at least 1, because the constructor keeps this default for zero or
     * negative input.
     */
    protected int rowSpan = 1;
    protected Vector detailListeners;
    /**
     * -1 means no line is highlighted yet. The first focus on any line, including line 0, counts
     * as a change and fires an event.
     */
    protected int currentDetailLine = -1;
    protected Color highlightColor = Color.white;
    protected Color fieldColor = Color.gray;

    static final Font defaultFont = new Font("SansSerif", Font.PLAIN, 12);

    /**
     * Constructs a new FormDetail with the default font.
     *
     * @param nbrLines is the number of lines.
     * @param rowSpan if not positive, defaults to 1.
     */
    public FormDetail(int nbrLines, int rowSpan) {
        this(nbrLines, rowSpan, defaultFont);
    }

    /**
     * Constructs a new FormDetail.
     *
     * @param nbrLines is the number of lines.
     * @param rowSpan if not positive, defaults to 1.
     * @param font is the font for the FormDetail.
     */
    public FormDetail(int nbrLines, int rowSpan, Font font) {
        super(font);
        this.nbrLines = nbrLines;
        // A zero or negative rowSpan keeps the default of 1.
        if (rowSpan > 0)
            this.rowSpan = rowSpan;
        detailListeners = new Vector(10, 10);
    }

    /**
     * Gets the field color of the FormDetail.
     */
    public Color getFieldColor() {
        return this.fieldColor;
    }

    /**
     * Sets the field color of the FormDetail.
     *
     * @param color is the new field color for the FormDetail.
     */
    public void setFieldColor(Color color) {
        // A null color is ignored, and the current color stays.
        if (color != null)
            this.fieldColor = color;
    }

    /**
     * Gets the highlight color of the FormDetail.
     */
    public Color getHighlightColor() {
        return this.highlightColor;
    }

    /**
     * Sets the highlight color of the FormDetail.
     *
     * @param color is the new highlight color for the FormDetail.
     */
    public void setHighlightColor(Color color) {
        if (color != null)
            this.highlightColor = color;
    }

    /**
     * Ignores any layout manager; the layout set up by the
     * constructor stays in place.
     *
     * @param layout is the layout manager to be used.
     */
    public void setLayout(LayoutManager layout) {
    }

    /**
     * Gets the number of lines of this FormDetail.
     */
    public int getNumberOfLines() {
        return this.nbrLines;
    }

    /**
     * Gets the row span of this form.
     */
    public int getRowSpan() {
        return this.rowSpan;
    }

    /**
     * Adds the component to this Form.
     *
     * @param comp is the component to be added.
     */
    public Component add(Component comp) {
        // Every component added through this method, or through add(Component, Object), reports
        // focus here. This is how moving into a field can change the current line.
        comp.addFocusListener(this);
        return super.add(comp);
    }

    /**
     * Adds the component to this Form.
     *
     * @param comp is the component to be added.
     * @param constraints is the layout mangers' constraints for this component.
     */
    public void add(Component comp, Object constraints) {
        comp.addFocusListener(this);
        super.add(comp, constraints);
    }

    /**
     * Adds a detail listener to track new events concerning this FormDetail.
     *
     * @param listener is the new listener which is added.
     */
    public void addDetailListener(DetailListener listener) {
        this.detailListeners.addElement(listener);
    }

    /**
     * Removes a detail listener from the updated FormDetail's list of detail listeners.
     *
     * @param listener is the FormDetail's listener to be removed.
     */
    public void removeDetailListener(DetailListener listener) {
        this.detailListeners.removeElement(listener);
    }

    /**
     * Checks for a detail line change. If the detail line is different from the
     * current then the line is highlighted and the detail listeners are notified.
     */
    public void focusGained(FocusEvent fhe) {

        Component comp = fhe.getComponent();

        if (comp instanceof FieldInfo) {

            int detailLine = ((FieldInfo) comp).getDetailLineNbr();

            // Focusing another field on the same line fires nothing.
            if (detailLine != this.currentDetailLine) {
                // The highlight runs first so that currentDetailLine already holds the new line
                // when the event is built.
                highlightLine(detailLine);
                if (this.detailListeners != null)
                    fireEvent(new DetailEvent(this, this.currentDetailLine));
            }
        }
    } // end focusGained()

    /**
     * Does not perform any functions, and needs to be overridden with
     * an actual function if the behavior is needed.
     */
    public void focusLost(FocusEvent event) {
    }

    /**
     * Fires the DetailEvent to the FormDetail's listeners.
     *
     * @param e is the detail event.
     */
    public void fireEvent(DetailEvent e) {
        // Listeners iterate over a copy, so a listener may add or remove listeners during dispatch
        // without upsetting this loop.
        Vector listeners = (Vector) this.detailListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((DetailListener) listeners.elementAt(i)).detailLineSelected(e);
        }
    }

    /**
     * Changes the color background for the detail line (current and previous).
     *
     * @param detailLine is the detail line to be selected
     */
    public void highlightLine(int detailLine) {
        // take the color off of the current line (if one) and highlight the new one.
        if (this.currentDetailLine != detailLine) {
            // On the first call currentDetailLine is -1, so only FieldInfo components whose line
            // number is -1 get reset.
            unhighlightLine(this.currentDetailLine);
            this.currentDetailLine = detailLine;
            Component[] comp = getComponents();
            for (int i = 0; i < comp.length; i++) {
                if (comp[i] instanceof FieldInfo && ((FieldInfo) comp[i]).getDetailLineNbr() == this.currentDetailLine) {
                    comp[i].setBackground(this.highlightColor);
                    comp[i].invalidate();
                }
            }
        }
    } // highlightLine

    /**
     * Resets the background color for the specified detail line.
     *
     * @param detailLine is the detail line for which the field color will be reset.
     */

    public void unhighlightLine(int detailLine) {
        Component[] comp = getComponents();
        for (int i = 0; i < comp.length; i++) {
            // Only FieldInfo components on the given line are reset. All other components keep
            // their background.
            if (comp[i] instanceof FieldInfo && ((FieldInfo) comp[i]).getDetailLineNbr() == detailLine) {
                comp[i].setBackground(this.fieldColor);
                comp[i].invalidate();
            }
        }
    }
}
