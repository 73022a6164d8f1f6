package horst;

/**
 * The state of one layout pass: in paginated mode, content that would cross the
 * end of a page is moved below the break band that follows it.
 */
class LayoutInfo {

    boolean bPaginate;
    int     pageHeight;
    int     pageWidth;
    int     pageBreakHeight = 20;

    void clear() {
        bPaginate = false;
        pageHeight = 0;
        pageWidth = 0;
    }

    /**
     * @return y, or the top of the next page when a box of the height at y
     *         would cross a page end or start inside a break band
     */
    int pushToPage( int y, int height ) {
        if ( !bPaginate || pageHeight <= 0 ) {
            return y;
        }
        int step = pageHeight + pageBreakHeight;
        int pageEnd = ( y / step ) * step + pageHeight;
        if ( y >= pageEnd || ( y + height > pageEnd && height <= pageHeight ) ) {
            return pageEnd + pageBreakHeight;
        }
        return y;
    }
}
