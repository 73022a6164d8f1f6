package horst;

/**
 * Hears the state changes of an HTMLPane; returning false vetoes a content
 * type (id 6) or the popup menu (id 8).
 */
public interface HTMLPaneStatusListener {

    boolean statusChanged( HTMLPaneStatusEvent evt );
}
