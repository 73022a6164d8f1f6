/*
 * Stand-in for the border settings of a JClass chart's area and legend: type 0 draws no border.
 */
package jclass.chart;

public class ChartRegion
{
    int borderWidth = 1, borderType;

    public void setBorderWidth(int width)
    {
        borderWidth = width;
    }

    public void setBorderType(int type)
    {
        borderType = type;
    }
}
