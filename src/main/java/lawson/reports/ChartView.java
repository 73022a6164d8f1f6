/*
 * Wraps a SimpleChart given at construction, with a chart-type field that starts at -1, outside
 * the pie 0, graph 1 and bar 2 codes.
 */
package lawson.reports;

import jclass.chart.SimpleChart;

public class ChartView {

    static int CHART_TYPE_PIE   = 0;
    static int CHART_TYPE_GRAPH = 1;
    static int CHART_TYPE_BAR   = 2;


    int       chartType         = -1;
    SimpleChart chart           = null;

    public ChartView( SimpleChart chart ) {
        this.chart  = chart;

    }


    public void setProductLine(String productLine) {

    }


}
