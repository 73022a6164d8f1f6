package lawson.jed;

import java.awt.MenuItem;

/**
 * This interface defines the set of Menu fields
 * on a JED frame
 *
 */
public interface JedFrameMenuInterface {

    /**
     * JED frames implement this so their menu items and dialogs are reachable through the
     * interface alone.
     */
    MenuItem getSelectMenuItem();
    MenuItem getDrillMenuItem();
    MenuItem getDefineMenuItem();
    MenuItem getDuplicateMenuItem();
    MenuItem getDuplicateChangeSignMenuItem();
    MenuItem getLocalXfer();
    
    void showJobScheduler();
    void showPrintManager();
}
