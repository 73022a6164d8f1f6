package horst.parser;

/**
 * Makes the Tag of a tag name, with its block and flow-breaking kind.
 */
public class HTMLTags {

    /** Tags that hold other elements until their end tag. */
    static final int[] BLOCKS = { 0, 1, 2, 3, 4, 5, 6, 8, 12, 14, 15, 16, 17, 18, 19, 21, 22, 23, 24, 25,
                                  26, 27, 29, 31, 35, 47, 64, 66 };
    /** Empty tags that start a new line. */
    static final int[] BREAKS = { 7, 13, 20, 28, 34, 36, 39, 53, 63, 70, 75, 76, 77, 78 };

    public HTMLTags() {
    }

    /**
     * @return a new Tag for the name, or null for an unknown tag.
     */
    public Tag getTag( String name ) {
        int id = HTMLDefs.getID( name );
        if ( id < 0 ) {
            return null;
        }
        return new Tag( id, contains( BLOCKS, id ), contains( BREAKS, id ) );
    }

    static boolean contains( int[] ids, int id ) {
        for ( int i = 0; i < ids.length; i++ ) {
            if ( ids[i] == id ) {
                return true;
            }
        }
        return false;
    }
}
