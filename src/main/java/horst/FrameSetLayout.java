/*
 * Computes the bounds of each child of a frameset container along one axis: splitter bars get a
 * fixed thickness of BAR pixels and the frames share the rest. layoutContainer counts the frames,
 * asks getSizes for their sizes, then walks the children in order, placing each right after the
 * previous one across the full extent of the other axis. getSizes uses the dragged sizes in
 * m_sizes when they exist, match the frame count and the layout is not held to constraints;
 * otherwise it resolves the FrameConstraint registered for each frame. moveBar, driven by a
 * dragged bar, reads the current frame sizes from the components, stores the adjusted ones in
 * m_sizes and lays out again.
 */
package horst;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.Hashtable;

import javax.swing.SwingConstants;

/**
 * Lays the frames of a frameset side by side (HORIZONTAL, for cols) or one under
 * the other (VERTICAL, for rows), with the splitter bars between them. The sizes
 * follow the frames' constraints until the user drags a bar, unless the layout
 * always keeps to the constraints.
 */
class FrameSetLayout implements LayoutManager {

    /**
     * Thickness in pixels of every splitter bar along the layout axis.
     */
    static final int  BAR = 5;

    protected int       m_orientation = SwingConstants.HORIZONTAL;
    /**
     * When true, getSizes ignores m_sizes, so dragging a bar never outlasts the next layout.
     */
    protected boolean   m_bAlwaysConstraint;
    /**
     * Maps frame components to their FrameConstraint; a frame with no entry is sized as a wildcard
     * of weight 1.
     */
    protected Hashtable m_constraints = new Hashtable();
    /** The frame sizes the user made by dragging, or null. */
    protected int[]     m_sizes;

    void setAlwaysConstraintLayout( boolean b ) {
        m_bAlwaysConstraint = b;
    }

    void setOrientation( int orientation ) {
        m_orientation = orientation;
    }

    void setConstraints( Component c, FrameConstraint fc ) {
        m_constraints.put( c, fc );
    }

    /**
     * Constraints arrive only through setConstraints, so the name is ignored.
     */
    public void addLayoutComponent( String name, Component c ) {
    }

    public void removeLayoutComponent( Component c ) {
        // Drops the constraint so the map holds no removed component.
        m_constraints.remove( c );
    }

    public Dimension preferredLayoutSize( Container parent ) {
        return parent.getSize();
    }

    public Dimension minimumLayoutSize( Container parent ) {
        return new Dimension( 0, 0 );
    }

    public void layoutContainer( Container parent ) {
        Component[] comps = parent.getComponents();
        int nFrames = 0;
        for ( int i = 0; i < comps.length; i++ ) {
            if ( !( comps[i] instanceof FrameSplitterBar ) ) {
                nFrames++;
            }
        }
        boolean bHorizontal = m_orientation == SwingConstants.HORIZONTAL;
        Dimension d = parent.getSize();
        int total = bHorizontal ? d.width : d.height;
        // Bars are subtracted first; e.g. width 400 with three frames and two bars leaves 400 - 2
        // * 5 = 390 pixels for the frames.
        int[] sizes = getSizes( comps, nFrames, total - ( comps.length - nFrames ) * BAR );
        int pos = 0;
        // k advances only on frames, so sizes[k] is matched to the frames in child order while
        // bars take BAR.
        for ( int i = 0, k = 0; i < comps.length; i++ ) {
            int size = comps[i] instanceof FrameSplitterBar ? BAR : sizes[k++];
            if ( bHorizontal ) {
                comps[i].setBounds( pos, 0, size, d.height );
            }
            else {
                comps[i].setBounds( 0, pos, d.width, size );
            }
            pos += size;
        }
    }

    /**
     * Pixel sizes come first, then percentages of the room, then the wildcards
     * share what is left; any rest goes to the last frame.
     */
    int[] getSizes( Component[] comps, int nFrames, int avail ) {
        int[] sizes = new int[nFrames];
        // Dragged sizes apply only while the frame count is unchanged; adding or removing a frame
        // falls back to the constraints.
        if ( m_sizes != null && m_sizes.length == nFrames && !m_bAlwaysConstraint ) {
            int sum = 0;
            for ( int i = 0; i < nFrames; i++ ) {
                sum += m_sizes[i];
            }
            for ( int i = 0; i < nFrames; i++ ) {
                // Scaling keeps the dragged proportions when the container is resized: m_sizes
                // {100, 300} with avail 600 gives {150, 450}; if all dragged sizes are zero the
                // room is split evenly.
                sizes[i] = sum > 0 ? m_sizes[i] * avail / sum : avail / nFrames;
            }
            return sizes;
        }
        int used = 0;
        int weights = 0;
        FrameConstraint[] fcs = new FrameConstraint[nFrames];
        // Collects constraints in frame order, skipping bars, so fcs[i] belongs to sizes[i].
        for ( int i = 0, k = 0; i < comps.length; i++ ) {
            if ( !( comps[i] instanceof FrameSplitterBar ) ) {
                fcs[k++] = ( FrameConstraint )m_constraints.get( comps[i] );
            }
        }
        for ( int i = 0; i < nFrames; i++ ) {
            FrameConstraint fc = fcs[i];
            // No constraint, type 2, or type 0 without pixels all count as wildcards; they only
            // add their weight here (wildcard value, else 1) and are sized after every fixed
            // frame.
            if ( fc == null || fc.type == 2 || ( fc.type == 0 && fc.pixels == null ) ) {
                weights += ( fc != null && fc.wildcard != null ) ? fc.wildcard.intValue() : 1;
                continue;
            }
            // A percentage is taken of the whole room, not of what earlier frames left.
            sizes[i] = fc.type == 0 ? fc.pixels.intValue() : ( int )( fc.percent * avail );
            // Fixed sizes are clamped to the room still free, so once it is used up later fixed
            // frames get 0; e.g. avail 390, 300 pixels then 50 percent gives 300 and 90.
            sizes[i] = Math.max( 0, Math.min( sizes[i], avail - used ) );
            used += sizes[i];
        }
        int rest = avail - used;
        int last = nFrames - 1;
        for ( int i = 0; i < nFrames; i++ ) {
            FrameConstraint fc = fcs[i];
            if ( fc == null || fc.type == 2 || ( fc.type == 0 && fc.pixels == null ) ) {
                int w = ( fc != null && fc.wildcard != null ) ? fc.wildcard.intValue() : 1;
                // Wildcards split what fixed frames left by weight: rest 90 with weights 1 and 2
                // gives 30 and 60.
                sizes[i] = rest * w / weights;
                used += sizes[i];
                // Ends as the last wildcard frame, or stays the last frame when there is none.
                last = i;
            }
        }
        if ( nFrames > 0 ) {
            // Rounding leftovers, or all free room when there are no wildcards, go to that frame;
            // e.g. fixed 100 and 100 in 390 make the second 290. The guard avoids index -1 with no
            // frames.
            sizes[last] += Math.max( 0, avail - used );
        }
        return sizes;
    }

    /**
     * Moves a splitter bar: the frame before it grows by delta and the one after
     * it shrinks.
     */
    void moveBar( Container parent, FrameSplitterBar bar, int delta ) {
        Component[] comps = parent.getComponents();
        int nFrames = 0;
        int barIndex = -1;
        for ( int i = 0; i < comps.length; i++ ) {
            if ( comps[i] == bar ) {
                // The frames counted so far lie before the bar, so this is the index of the frame
                // just before it, or -1 if none.
                barIndex = nFrames - 1;
            }
            if ( !( comps[i] instanceof FrameSplitterBar ) ) {
                nFrames++;
            }
        }
        // A bar moves only with a frame on each side.
        if ( barIndex < 0 || barIndex + 1 >= nFrames ) {
            return;
        }
        int[] sizes = new int[nFrames];
        for ( int i = 0, k = 0; i < comps.length; i++ ) {
            if ( !( comps[i] instanceof FrameSplitterBar ) ) {
                // Sizes come from the components themselves, so dragging works the same after a
                // constraint layout or an earlier drag.
                sizes[k++] = m_orientation == SwingConstants.HORIZONTAL ? comps[i].getWidth() : comps[i].getHeight();
            }
        }
        // Clamping keeps both frames at zero or more: sizes 100 and 50 with delta 80 become 150
        // and 0.
        delta = Math.max( -sizes[barIndex], Math.min( delta, sizes[barIndex + 1] ) );
        sizes[barIndex] += delta;
        sizes[barIndex + 1] -= delta;
        // From here on getSizes scales these sizes instead of resolving constraints, unless the
        // layout always keeps to them.
        m_sizes = sizes;
        layoutContainer( parent );
        parent.validate();
    }
}
