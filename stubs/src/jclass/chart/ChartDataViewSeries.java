/*
 * Stand-in for a JClass chart series: its name, its y values and its style.
 */
package jclass.chart;

import java.awt.Color;

public class ChartDataViewSeries
{
    String name;
    double[] y;
    ChartStyle style = new ChartStyle();

    ChartDataViewSeries(String name, double[] y, Color fill)
    {
        this.name = name;
        this.y = y;
        style.fill = fill;
    }

    public ChartStyle getStyle()
    {
        return style;
    }
}
