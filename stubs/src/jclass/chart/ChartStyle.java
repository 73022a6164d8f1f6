/*
 * Stand-in for the JClass chart style of a series: its fill colour.
 */
package jclass.chart;

import java.awt.Color;

public class ChartStyle
{
    Color fill;

    public void setFillColor(Color color)
    {
        fill = color;
    }
}
