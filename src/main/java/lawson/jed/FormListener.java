package lawson.jed;

/**
 * Listener for form events such as loading a form, requesting a new form,
 * and inquiring or updating form data.
 */

public interface FormListener {
  /** A new form has been loaded. */
  public void newFormLoaded(FormEvent e);
  /** A new form is being requested. */
  public JedFrame newFormRequest(FormEvent e);
  /** Form data has been inquired. */
  public void formDataInquired(FormEvent e);
  /** Form data has been updated. */
  public void formDataUpdated(FormEvent e);
  /** Handler for show error field request  */
  public void showErrorFldRequest(FormEvent e);
}
