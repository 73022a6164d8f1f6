package lawson.jed;

/**
 * <p>Description: Inter Applet events for handling Sub Forms</p>
 */

public interface SubFormListener {

   /**
    * One method for each SubFormEvent id: updated, closed and update requested.
    */
   public void subFormUpdated (SubFormEvent evt);
   
   public void subFormClosed (SubFormEvent evt);
   
   public void subFormUpdateRequested (SubFormEvent evt);

   
}
