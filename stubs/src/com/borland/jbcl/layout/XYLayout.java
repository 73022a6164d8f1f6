/*
 * Stand-in for JBuilder's com.borland.jbcl.layout.XYLayout: places each component at the
 * position and size of its XYConstraints, inside the container's insets. The preferred size is
 * the one set with setWidth/setHeight, else the extent of the components.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2
{
    Map<Component, XYConstraints> constraints = new HashMap<>();
    int width, height;

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void addLayoutComponent(Component c, Object constraint)
    {
        if (constraint instanceof XYConstraints)
            constraints.put(c, (XYConstraints)constraint);
    }

    public void addLayoutComponent(String name, Component c)
    {
    }

    public void removeLayoutComponent(Component c)
    {
        constraints.remove(c);
    }

    /** The bounds of a component: its constraints, with -1 sizes taken from its preferred size. */
    int[] bounds(Component c)
    {
        XYConstraints xy = constraints.getOrDefault(c, new XYConstraints(0, 0, -1, -1));
        Dimension d = c.getPreferredSize();
        return new int[] { xy.x, xy.y, xy.width < 0 ? d.width : xy.width, xy.height < 0 ? d.height : xy.height };
    }

    public void layoutContainer(Container parent)
    {
        Insets in = parent.getInsets();
        for (Component c : parent.getComponents()) {
            int[] b = bounds(c);
            c.setBounds(in.left + b[0], in.top + b[1], b[2], b[3]);
        }
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        Insets in = parent.getInsets();
        int w = 0, h = 0;
        for (Component c : parent.getComponents()) {
            int[] b = bounds(c);
            w = Math.max(w, b[0] + b[2]);
            h = Math.max(h, b[1] + b[3]);
        }
        return new Dimension((width > 0 ? width : w) + in.left + in.right, (height > 0 ? height : h) + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent)
    {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent)
    {
        return 0.5f;
    }

    public void invalidateLayout(Container parent)
    {
    }
}
