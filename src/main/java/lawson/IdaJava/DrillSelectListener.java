/*
 * Receives DrillSelectEvent notifications through two callbacks, drillSelected and ruleSelected.
 */
package lawson.IdaJava;

import java.util.EventListener;

public interface DrillSelectListener extends EventListener
{
    public void drillSelected(DrillSelectEvent event);
    public void ruleSelected(DrillSelectEvent event);
}
