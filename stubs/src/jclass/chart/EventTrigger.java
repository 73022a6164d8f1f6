/*
 * Stand-in for a JClass chart event trigger: the modifiers and the action of a user change.
 */
package jclass.chart;

public class EventTrigger
{
    int modifiers, action;

    public EventTrigger(int modifiers, int action)
    {
        this.modifiers = modifiers;
        this.action = action;
    }
}
