package lawson.jed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Interface for access to a form's key numbers and field ids.
 */

public interface FormKeyNumberInterface
{
    /**
     * Gives access to a form's key numbers, field ids and screen information through one
     * interface.
     */
    public Hashtable getKeyNumberTable();
    public Hashtable getFieldIdTable();
    public boolean getDefaultValue();
    public String getLineFC(int lineNumber);
    public ScreenInfo getScrInfo();
    public Vector getBtnValFlds(String fldNbr);
    public void resetUnviewedStatusForKeyChange();
}
