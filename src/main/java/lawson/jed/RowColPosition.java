/*
 * Holds the measured size of one row/column layout unit together with a list of RowColConstraint
 * children kept sorted by column. addChild inserts each constraint before the first child whose
 * column is equal or greater, so getChildAt, getNextChild, getPreviousChild and getLastChild walk
 * the children from left to right. The child list is created on the first non-null add, and until
 * then the count is 0 and the lookups return null. The public width, height, maxWidth, maxSpan and
 * startingXOffset fields are plain state that callers set and read.
 */
package lawson.jed;

import java.io.Serializable;
import java.util.Vector;

/**
 * RowColPosition has layout information about the row/column representation.
 */
class RowColPosition implements java.io.Serializable
{
    public RowColPosition()
    {
    }

    public int width = 0;

    public int height = 0;

    public int maxWidth = 0;

    public int maxSpan = 0;

    public int startingXOffset = 0;

    private Vector components;

    /**
     * Adds the specified constraint, keeping the children ordered by column.
     * 
     * @param constraint
     *            the constraint to be added.
     */
    public void addChild(RowColConstraint constraint)
    {
        if (constraint == null)
            return;
        if (components == null)
        {
            components = new Vector(10, 10);
        }
        // the constraint is inserted before the first child with an equal or greater column.
        RowColConstraint rc = null;
        // Example: with children at columns 1, 3 and 5, a new constraint at column 3 stops the
        // loop at i=1 and lands before the existing column-3 child; a new one at column 7 runs the
        // loop out and is appended.
        int i;
        for (i = 0; i < components.size(); i++)
        {
            rc = (RowColConstraint) components.elementAt(i);
            if (rc.column >= constraint.column)
                break;
        }
        if (i < components.size())
        {
            components.insertElementAt(constraint, i);
        }
        else
            components.addElement(constraint);
        return;
    }

    public void removeChild(RowColConstraint constraint)
    {
        if (constraint == null || components == null)
            return;
        components.removeElement(constraint);
    }

    public int numberOfChildren()
    {
        if (components == null)
            return 0;
        return components.size();
    }

    /**
     * Returns null rather than throwing when no child has been added yet or the index is out of
     * range, because every exception is caught.
     */
    public RowColConstraint getChildAt(int index)
    {
        try
        {
            return (RowColConstraint) components.elementAt(index);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public RowColConstraint getNextChild(RowColConstraint constraint)
    {
        try
        {
            // An absent constraint gives -1 and so null; the last child has no successor, so
            // elementAt(i + 1) throws and the catch returns null.
            int i = components.indexOf(constraint);
            if (i < 0)
                return null;
            return (RowColConstraint) components.elementAt(i + 1);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public RowColConstraint getPreviousChild(RowColConstraint constraint)
    {
        try
        {
            // For the first child i - 1 is -1, and for an absent constraint it is -2; either
            // access throws and the catch returns null.
            int i = components.indexOf(constraint);
            return (RowColConstraint) components.elementAt(i - 1);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public RowColConstraint getLastChild()
    {
        try
        {
            return (RowColConstraint) components.lastElement();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer("RowColPosition [");
        sb.append("width=").append(width);
        sb.append(" height=").append(height);
        sb.append("]");
        return sb.toString();
    }

}
