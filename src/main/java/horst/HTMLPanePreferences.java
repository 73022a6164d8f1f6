/*
 * Flags that switch pane features on or off; tooltips, frames, iframes and images start enabled.
 */
package horst;

/**
 * The user's choices for an HTMLPane.
 */
class HTMLPanePreferences {

    boolean m_bShowToolTip = true;
    boolean m_bFramesEnabled = true;
    boolean m_bIFramesEnabled = true;
    boolean m_bLoadApplets;
    boolean m_bLoadImages = true;
    boolean m_bProgressiveDisplay;
    boolean m_bAlwaysSizableFrames;
}
