package horst;

import java.util.Stack;

/**
 * Closes the elements that a new element ends implicitly (a cell before the
 * next cell or row, a row before the next row, a paragraph before a block)
 * and refuses elements that cannot stand where they are.
 */
class ContextChecker {

    /** Types that push text attributes when they start and pop them when they end. */
    static final int[] PUSHING = { 2, 4, 5, 14, 15, 16, 17, 18, 19, 64 };
    /** Blocks that end an open paragraph. */
    static final int[] ENDS_PARAGRAPH = { 2, 6, 8, 12, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 26, 35, 64 };

    /**
     * @return 0 to accept the element, 1 to drop it
     */
    static int checkContext( Element elem, TagStack stack, Stack charStack ) {
        int type = elem.getType();
        if ( ( type == 0 || type == 1 ) && stack.getElementType( type ) != null ) {
            return 1;
        }
        Element open = null;
        if ( type == 4 || type == 5 ) {
            open = stack.getFirstElementType( new int[] { 2, 3, 4, 5 } );
            if ( open != null && open.getType() == 2 ) {
                // a cell straight in a table gets a row
                Element row = new Element( 3 );
                row.setDocument( open.getDocument() );
                row.setTextPointers( elem.m_p0, elem.m_p0 );
                popTo( open, stack, charStack, elem );
                open.addChild( row );
                stack.push( row );
                return 0;
            }
        }
        else if ( type == 3 ) {
            open = stack.getFirstElementType( new int[] { 2, 3 } );
        }
        else if ( type == 24 || type == 25 ) {
            open = stack.getFirstElementType( new int[] { 23, 24, 25 } );
        }
        if ( open != null ) {
            popTo( open, stack, charStack, elem );
            // a row stays open for a new cell, a table or list for a new row or item
            if ( open.getType() == type || open.getType() == 4 || open.getType() == 5 || open.getType() == 24 || open.getType() == 25 ) {
                stack.pop();
                popText( open, charStack, elem );
            }
        }
        if ( !stack.empty() && ( ( Element )stack.peek() ).getType() == 6 && contains( ENDS_PARAGRAPH, type ) ) {
            stack.pop();
        }
        return 0;
    }

    /**
     * Pops the elements above e, and the text attributes they pushed.
     */
    static void popTo( Element e, TagStack stack, Stack charStack, Element elem ) {
        while ( !stack.empty() && stack.peek() != e ) {
            popText( ( Element )stack.pop(), charStack, elem );
        }
    }

    /**
     * Removes the text attributes that a closed element pushed; they lie beneath
     * those that the new element has just pushed.
     */
    static void popText( Element closed, Stack charStack, Element elem ) {
        if ( contains( PUSHING, closed.getType() ) ) {
            int idx = charStack.size() - ( contains( PUSHING, elem.getType() ) ? 2 : 1 );
            if ( idx >= 0 ) {
                charStack.removeElementAt( idx );
            }
        }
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
