package lawson.jed;

import java.awt.Component;

/**
 * A <code>RowColConstraint</code> object contains information about the
 * placement of a component, in the form of the row and column position.
 */

public class RowColConstraint implements Cloneable {

    /**
     * The row
     */
    public int row;

    /**
     * The column
     */
    public int column;

    /**
     * The column span for the component
     */
    public int columnSpan;

    /**
     * This component should stretch to the next component.
     * (Normally turned on when doing table layouts.)
     */
    public boolean stretch = false;

    /**
     * The Component being placed
     */
    Component component;

    /**
     * Construct a <code>RowColConstraint</code> given a row and column.
     *
     * @param row The row to place the component in
     * @param column The column to place the component in
     */
    public RowColConstraint(int row, int column) {
        // columnSpan starts at 0 and stretch at false. component stays null until the layout sets
        // it on its own copy.
        this.row = row;
        this.column = column;
    }

    /**
     * Create a new <code>RowColConstraint</code> object with row and column 0..
     */
    public RowColConstraint() {
        this(0, 0);
    }

    /**
     * Reset the values for the <code>RowColConstraint</code> object
     */
    public void reset() {
        // The component reference is left unchanged.
        row = 0;
        column = 0;
        columnSpan = 0;
        stretch = false;
    }

    /**
     * Return the <code>RowColConstraint</code> object as a string.
     */
    public String toString() {
        return new String("RowColConstraint [" +
                "row=" + row + " col=" + column +
                " stretch=" + stretch +
                " columnSpan=" + columnSpan +
                " component=" + component +
                "]");
    }

    /**
     * Do the Java shallow copy of this object.
     */
    public Object clone() {
        // Shallow copy: the copy shares the same component reference. super.clone cannot throw
        // here because the class implements Cloneable.
        Object o = null;
        try {
            // clone it as is
            o = super.clone();
        }
        // should NEVER happen
        catch (CloneNotSupportedException e) {}

        return o;
    }
}
