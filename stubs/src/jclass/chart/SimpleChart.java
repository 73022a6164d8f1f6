/*
 * Stand-in for the JClass chart component: draws the series of its ARRAY data, as bars (chart
 * type 9) or as lines over the x values (any other type), with a header, a footer and a legend.
 * Data: "ARRAY <series> <points> <x values> <y values of series 1> <y values of series 2> ...".
 */
package jclass.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import javax.swing.JComponent;

/**
 * Parses the ARRAY text of setData into a new data view and paints it itself: a centred header and
 * footer, a legend of colour boxes at the right, and an area whose y axis spans the smallest value
 * (at most 0) to the largest (at least 0) in five labels, with each x point in an equal slot. When
 * all values are equal or there is too little room, only the header, footer, legend and borders
 * are drawn.
 */
public class SimpleChart extends JComponent
{
    public static final int BAR = 9;

    int chartType;
    String header = "", footer = "";
    boolean allowUserChanges;
    ChartRegion chartArea = new ChartRegion(), legend = new ChartRegion();
    ChartDataView view = new ChartDataView(new double[0], new double[0][]);

    public SimpleChart()
    {
        setBackground(Color.white);
        setOpaque(true);
    }

    public void setData(String data)
    {
        StringTokenizer t = new StringTokenizer(data);
        t.nextToken();
        int series = Integer.parseInt(t.nextToken()), points = Integer.parseInt(t.nextToken());
        double[] x = new double[points];
        double[][] y = new double[series][points];
        for (int i = 0; i < points && t.hasMoreTokens(); i++)
            x[i] = Double.parseDouble(t.nextToken());
        for (int s = 0; s < series; s++)
            for (int i = 0; i < points && t.hasMoreTokens(); i++)
                y[s][i] = Double.parseDouble(t.nextToken());
        view = new ChartDataView(x, y);
        repaint();
    }

    public void setChartType(int type)
    {
        chartType = type;
        repaint();
    }

    public void setHeaderText(String text)
    {
        header = text;
    }

    public void setFooterText(String text)
    {
        footer = text;
    }

    public void setAllowUserChanges(boolean allow)
    {
        allowUserChanges = allow;
    }

    /**
     * Unlike JClass, which binds the trigger's modifiers to a user action, this stub drops the
     * trigger and reacts to no mouse input.
     */
    public void setTrigger(int index, EventTrigger trigger)
    {
    }

    public ChartRegion getChartArea()
    {
        return chartArea;
    }

    public ChartRegion getLegend()
    {
        return legend;
    }

    public ChartDataView getDataView(int index)
    {
        return view;
    }

    protected void paintComponent(Graphics g)
    {
        int w = getWidth(), h = getHeight();
        g.setColor(getBackground());
        g.fillRect(0, 0, w, h);
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        int line = fm.getHeight();
        g.setColor(Color.black);
        g.drawString(header, (w - fm.stringWidth(header)) / 2, line + 4);
        g.drawString(footer, (w - fm.stringWidth(footer)) / 2, h - 6);
        ChartDataViewSeries[] series = view.getSeries();
        // the legend on the right: a colour box and the name of each series
        int legendWidth = 0;
        for (ChartDataViewSeries s : series)
            legendWidth = Math.max(legendWidth, fm.stringWidth(s.name) + line + 12);
        int lx = w - legendWidth - 8, ly = (h - series.length * line) / 2;
        for (int i = 0; i < series.length; i++) {
            g.setColor(series[i].style.fill);
            g.fillRect(lx + 4, ly + i * line + 3, line - 6, line - 6);
            g.setColor(Color.black);
            g.drawString(series[i].name, lx + line + 4, ly + (i + 1) * line - fm.getDescent());
        }
        if (legend.borderType != 0)
            g.drawRect(lx, ly - 2, legendWidth, series.length * line + 4);
        // the chart area: axes from the smallest to the largest value
        int left = 8 + fm.stringWidth("00000000"), top = 2 * line + 8, right = lx - 12, bottom = h - 2 * line - 12;
        for (int i = 0; i < chartArea.borderWidth && chartArea.borderType != 0; i++)
            g.drawRect(4 + i, line + 8 + i, lx - 12 - 2 * i, h - 3 * line - 14 - 2 * i);
        double min = 0, max = 0;
        for (ChartDataViewSeries s : series)
            for (double v : s.y) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        if (max == min || right <= left || bottom <= top)
            return;
        g.drawLine(left, top, left, bottom);
        g.drawLine(left, bottom, right, bottom);
        for (int k = 0; k <= 4; k++) {
            double v = min + (max - min) * k / 4;
            int y = bottom - (int)((bottom - top) * k / 4.0);
            String label = v == Math.rint(v) ? String.valueOf((long)v) : String.format("%.1f", v);
            g.drawString(label, left - fm.stringWidth(label) - 4, y + fm.getAscent() / 2);
            g.drawLine(left - 3, y, left, y);
        }
        double[] x = view.x;
        int n = x.length, slot = (right - left) / Math.max(1, n);
        int zero = bottom - (int)((bottom - top) * (0 - min) / (max - min));
        for (int i = 0; i < n; i++) {
            String label = x[i] == Math.rint(x[i]) ? String.valueOf((long)x[i]) : String.valueOf(x[i]);
            g.setColor(Color.black);
            g.drawString(label, left + slot * i + (slot - fm.stringWidth(label)) / 2, bottom + line);
            for (int s = 0; s < series.length; s++) {
                int y = bottom - (int)((bottom - top) * (series[s].y[i] - min) / (max - min));
                g.setColor(series[s].style.fill);
                if (chartType == BAR) {
                    int bw = Math.max(1, (slot - 8) / series.length), bx = left + slot * i + 4 + bw * s;
                    g.fillRect(bx, Math.min(y, zero), bw, Math.abs(zero - y));
                    g.setColor(Color.black);
                    g.drawRect(bx, Math.min(y, zero), bw, Math.abs(zero - y));
                } else {
                    int cx = left + slot * i + slot / 2;
                    g.fillOval(cx - 3, y - 3, 7, 7);
                    if (i > 0) {
                        int py = bottom - (int)((bottom - top) * (series[s].y[i - 1] - min) / (max - min));
                        g.drawLine(cx - slot, py, cx, y);
                    }
                }
            }
        }
    }
}
