package lawson.IdaJava;

import static org.junit.Assert.*;

import org.junit.Test;

public class DrillSelectEventTest
{
    @Test
    public void listenerGetsACopyOfTheSelectedPairs()
    {
        final DrillSelectEvent[] got = new DrillSelectEvent[1];
        DrillSelectListener listener = new DrillSelectListener() {
            public void drillSelected(DrillSelectEvent event) { got[0] = event; }
            public void ruleSelected(DrillSelectEvent event) { }
        };
        NameValuePair[] pairs = { new NameValuePair("VENDOR", "1001"), new NameValuePair("VENDOR-NAME", "Acme Supply") };
        Object source = new Object();
        listener.drillSelected(new DrillSelectEvent(source, pairs));
        pairs[0] = new NameValuePair("VENDOR", "changed");

        assertSame(source, got[0].getSource());
        NameValuePair[] values = got[0].getFieldNameValues();
        assertEquals("1001", values[0].getValue());
        assertEquals("VENDOR-NAME", values[1].getName());
        assertEquals("Acme Supply", values[1].getValue());
        assertNull(new DrillSelectEvent(source, null).getFieldNameValues());
    }
}
