package horst;

/**
 * Hears the mouse over links; returning false from mousePressedOverLink stops
 * the link from loading.
 */
public interface LinkListener {

    void mouseOverLink( String href );

    boolean mousePressedOverLink( String href );
}
