package horst;

import java.util.Stack;

/**
 * The stack of open block elements while a document is built.
 */
class TagStack extends Stack {

    /**
     * @return the element nearest the top whose type is one of ids, or null
     */
    Element getFirstElementType( int[] ids ) {
        for ( int i = size() - 1; i >= 0; i-- ) {
            Element e = ( Element )elementAt( i );
            for ( int j = 0; j < ids.length; j++ ) {
                if ( e.getType() == ids[j] ) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * @return the element of the type nearest the top, or null
     */
    Element getElementType( int id ) {
        return getFirstElementType( new int[] { id } );
    }

    /**
     * Pops the elements down to and including e.
     */
    void popElement( Element e ) {
        if ( contains( e ) ) {
            while ( pop() != e ) {
            }
        }
    }
}
