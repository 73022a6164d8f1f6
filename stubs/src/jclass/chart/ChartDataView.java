/*
 * Stand-in for the JClass chart data view: the x values and the series of a chart's data.
 */
package jclass.chart;

import java.awt.Color;

public class ChartDataView
{
    static final Color[] COLORS = { Color.red, Color.blue, Color.green, Color.orange,
                                    Color.magenta, Color.cyan, Color.pink, Color.gray };
    double[] x;
    ChartDataViewSeries[] series;

    ChartDataView(double[] x, double[][] y)
    {
        this.x = x;
        series = new ChartDataViewSeries[y.length];
        for (int s = 0; s < y.length; s++)
            series[s] = new ChartDataViewSeries("Series " + (s + 1), y[s], COLORS[s % COLORS.length]);
    }

    public ChartDataViewSeries[] getSeries()
    {
        return series;
    }

    public int getNumSeries()
    {
        return series.length;
    }
}
