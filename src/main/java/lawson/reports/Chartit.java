/*
 * Shows a SimpleChart filling an internal frame, loaded with a fixed data string when the frame is
 * constructed.
 */
package lawson.reports;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JInternalFrame;

import jclass.chart.SimpleChart;

public class Chartit extends JInternalFrame {

    BorderLayout borderLayout1 = new BorderLayout();
    SimpleChart simpleChart1 = new SimpleChart();

    public Chartit() {
        // Enabling window events lets them reach this component's processEvent.
        enableEvents( AWTEvent.WINDOW_EVENT_MASK );
        try {
          jbInit();

  // The data is set after jbInit has placed the chart. A failure in either step is printed, and
  // the frame is still returned.
  simpleChart1.setData( "ARRAY 2 4  10.0 20.0 30.0 50.0  150.0 175.0 160.0 170.0 125.0 100.0 225.0 300.0");
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.getContentPane().setLayout( borderLayout1 );
        this.setSize( new Dimension( 551, 512 ) );
        this.setTitle( "Frame Title" );

        this.getContentPane().add( simpleChart1, BorderLayout.CENTER );
    }
}
