/*
 * Stand-in for the toolbar library's listener (prasad.toolbar11): told the command of a pressed button.
 */
package prasad.toolbar11;

import java.util.EventListener;

public interface ToolbarEventListener extends EventListener
{
    void toolbarButtonPressed(String command);
}
