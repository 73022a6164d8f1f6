/*
 * Chooses a View subclass from the element's numeric type and initialises it; a null result tells
 * View.makeChildren to skip the element and everything beneath it, since it only recurses into
 * views it receives.
 */
package horst;

/**
 * Makes the view of an element; elements that are not shown get none.
 */
public class ViewFactory {

    public ViewFactory() {
    }

    View createView( View parent, Element e, HTMLPane container ) {
        View v;
        switch ( e.getType() ) {
            case 2:
                v = new TableView( parent, e, container );
                break;
            case 7:
            case 9:
            case 101:
                v = new TextView( parent, e, container );
                break;
            case 11:
                v = new ImageView( parent, e, container );
                break;
            case 30:
            case 31:
            case 32:
                // These types get a view only once a component attribute has been set on the
                // element; without it nothing is shown.
                if ( e.getAttribute( "component" ) == null ) {
                    return null;
                }
                v = new ComponentView( parent, e, container );
                break;
            case 35:
                v = new FrameSetView( parent, e, container );
                break;
            case 67:
                v = new IFrameView( parent, e, container );
                break;
            case 10:
            case 13:
            case 34:
            case 36:
            case 39:
            case 47:
            case 50:
            case 53:
            case 54:
            case 63:
            case 75:
            case 76:
            case 77:
            case 78:
                return null;
            default:
                // Any type not listed is laid out as a block.
                v = new BlockView( parent, e, container );
        }
        // init runs right after construction, before makeChildren is called on the new view.
        v.init();
        return v;
    }
}
