/*
 * Paints a single line of text as a lightweight AWT component, cut to at most size characters and
 * aligned left, center or right. Text that fills the label and parses as a number is
 * right-aligned. Preferred and minimum size come from calcPreferredSize, which is rerun whenever
 * the text or font changes. When longText is set, hovering draws a tooltip straight onto the
 * parent's Graphics above the label; the tooltip is erased by repainting the parent under its old
 * bounds. A click asks the enclosing JedFrame, found by walking up the parents, to show a
 * translation.
 */
package lawson.jed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A lightweight label with an optional tooltip text.
 */
public class LWLabel extends Component implements MouseListener, MouseMotionListener {

    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;
    String text = "";
    String longText;
    String defaultText;
    int alignment = LEFT;
    /**
     * The maximum number of characters painted; it is also the width basis in calcPreferredSize
     * and the length test in isNumeric.
     */
    int size = 1;
    //dimensions of the metrics string; we base size on this if it is
    //larger than the actual string
    private static final String metricsString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final Font defaultFont = new Font("SansSerif", Font.PLAIN, 12);
    Font font;
    FontMetrics fm;

    Dimension preferredSize = new Dimension(0, 0);
    private Rectangle tipBounds;

    public LWLabel(String text) {
        // The text's own length becomes the size, so the whole initial text is shown.
        this(text, LEFT, text.length());
    }

    public LWLabel(String t, int a) {
        this(t, a, t.length());

    }

    public LWLabel(String t, int a, int s) {
        text = t;
		setAlignment(a);
        size = s;
		// The font always comes from RowColLayout, not from the component's inherited font.
		font = RowColLayout.getTextFont();
		fm = getFontMetrics(font);
        calcPreferredSize();
        addMouseListener(this);
		addMouseMotionListener(this);
    }

	public int getAlignment() {
		return alignment;
	}

	public synchronized void setAlignment(int align) {
		switch (align) {
            case LEFT:
            case CENTER:
            case RIGHT:
            alignment = align;
            repaint();
            break;
            default:
            throw new IllegalArgumentException("improper alignment: " + align);
        }
	}

    public void setFont(Font f) {
        // The argument is ignored: the font is reread from RowColLayout, and nothing changes when
        // that is null or equal to the current one.
        Font f1 = RowColLayout.getTextFont();
        if (f1 == null || f1.equals(font)) return;
		super.setFont(f1);
        font = f1;
		fm = getFontMetrics(f1);
		calcPreferredSize();
		invalidate();
    }

	public Font getFont() {
		return font;
	}
	
	public String getText() {
		return text;
	}
	
	public synchronized void setText(String text) {
        // Setting the same or an equal string does nothing, which avoids a needless layout pass
        // and repaint.
        if (text == this.text || this.text != null && this.text.equals(text)) {
        }
        else {
            this.text = text;
            calcPreferredSize();
            // invalidate marks the layout stale so the parent's next validate picks up the new
            // preferred size.
            if (isValid()) {
				invalidate();
			}
            repaint();
        }
    }

    public void paint(Graphics g) {
        if (text == null) return;
        if (getSize().width == 0 || getSize().height == 0) {
            return;
        }
        // With size 5, "Hello World" is painted as "Hello".
        String t = text.length() > size ? text.substring(0, size) : text;
        int x = 0, y = 0;
        int width = getSize().width, height = getSize().height;
        int actualWidth = fm.stringWidth(t);
        int actualHeight = fm.getHeight();

        switch(alignment) {
            case LEFT:
            x = 1;
            break;
            case CENTER:
            x = (width - actualWidth) / 2;
            break;
            case RIGHT:
            x = width - actualWidth - 1;
            break;
        }
        // numbers are always right-aligned
        if (isNumeric(t)) {
            // This overrides the alignment chosen above.
            x = width - actualWidth - 1;
        }
        // The baseline sits the maximum descent above the bottom edge, so the text is
        // bottom-aligned.
        y = height - fm.getMaxDescent();
        
        g.setFont(font);
        g.setColor(getForeground());
		g.drawString(t, x, y);
    }

    protected String paramString() {
        String align = ",align=";
        switch(alignment) {
            case LEFT: align += "left"; break;
            case CENTER: align += "center"; break;
            case RIGHT: align += "right"; break;
        }
        return super.paramString() + align + ",text=" + text;
    }
    
    public Dimension getMinimumSize() {
        // Returns the same Dimension object as getPreferredSize, which calcPreferredSize updates
        // in place.
        return preferredSize;
    }

    private void calcPreferredSize() {
        // Width is estimated from the average capital-letter width times size, dividing before
        // multiplying: if the 26 letters measure 208 pixels and size is 10, w1 is 8 × 10 = 80. The
        // wider of this and the painted text, plus 2, becomes the width.
        int w1 = fm.stringWidth(metricsString) / metricsString.length() * size;
        int w2 = 0;
        if (text != null && text.length() > 0) {
            if (text.length() <= size) w2 = fm.stringWidth(text);
            else w2 = fm.stringWidth(text.substring(0, size));
            
        }
        preferredSize.width = (w2 > w1 ? w2 : w1) + 2;
        preferredSize.height = fm.getMaxAscent() + 2;
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }
    
    public boolean isFocusTraversable() {
		return false;
	}

    // true if the text fills the label and parses as a number,
    // ignoring leading blanks, commas and a trailing minus sign
    protected boolean isNumeric(String t) {
        char dst[] = new char[t.length()];
        int ct = 0;
        boolean first = true;
        // Only text whose length is size or size - 1 can count as numeric, so short values in a
        // wide label keep their alignment.
        if (t.length() != size - 1 && t.length() != size) return false;
            for (int i = 0; i < t.length(); i++) {
                char c = t.charAt(i);
                // Leading blanks are skipped, commas are dropped everywhere and a minus is dropped
                // only as the last character; with size 8, " 1,234-" is reduced to "1234" and
                // counts as numeric.
                if (c == ' ' && first) {}
                else if (c != ',' &&
                    (c != '-' || i != t.length() - 1)) dst[ct++] = c;
                if (c != ' ') first = false;
            }
            String x = new String(dst, 0, ct);
            // An empty or unparsable remainder makes Float.valueOf throw, so the result is false.
            try {
                float f = Float.valueOf(x).floatValue();
                return true;
            } catch (Exception e) {
                return false;
            }
    }
	
	public String getLongText(String form) {
		// The form argument is not used.
		return longText;
	}
	
	public void setLongText(String text) {
		longText = text;
	}
	
	public synchronized void displayTip(int x, int y, String text) {
		if (tipBounds == null) {
			tipBounds = new Rectangle();
		}
		Component parent = getParent();
		if (parent == null) {
			return;
		}
		// A tip drawn earlier is erased first by repainting the parent clipped to its old bounds;
		// calling with null text only erases.
		if (tipBounds.width > 0) {
			Graphics g = parent.getGraphics();
			g.clipRect(tipBounds.x, tipBounds.y,
			           tipBounds.width, tipBounds.height);
			parent.paint(g);
			g.dispose();
			tipBounds.width = 0;
			tipBounds.height = 0;
		}
		if (text == null) {
			return;
		}
		FontMetrics fm = getFontMetrics(Preferences.tipFont);
		// The padding is 4 pixels of height and 6 of width, with the text inset 3 from the left
		// and 2 below the top.
		int height = fm.getHeight() + 4;
		int width = fm.stringWidth(text) + 6;
		Rectangle bounds = getBounds();
		// The x and y arguments are replaced: the tip is placed just above the label's bounds in
		// the parent's coordinates, clamped to 0 at the top and left edges.
		x = bounds.x;
		y = bounds.y - height;
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		tipBounds.x = x;
		tipBounds.y = y;
		tipBounds.width = width;
		tipBounds.height = height;
		Graphics g = parent.getGraphics();
		g.setColor(Preferences.tipBackground);
		g.fillRect(x, y, width - 1, height - 1);
		g.setColor(Preferences.tipForeground);
		g.setFont(Preferences.tipFont);
		g.drawRect(x, y, width - 1, height - 1);
		g.drawString(text, x + 3, y + fm.getAscent() + 2);
		g.dispose();
	}
	
	public void mouseClicked(MouseEvent evt) {
	    Frame frm = getParentFrame();
	    // Clicking does nothing unless the nearest enclosing Frame is a JedFrame.
	    if ( frm != null && frm instanceof JedFrame ) {
	        ((JedFrame)frm).showTranslation(this);
	    }
	}
	public void mousePressed(MouseEvent evt) {
	}
	public void mouseReleased(MouseEvent evt) {}
	public void mouseEntered(MouseEvent evt) {
		if (longText != null) {
			// Entering and leaving erase any tip; mouseMoved draws it, erasing and redrawing it on
			// each move.
			displayTip(evt.getX(), evt.getY(), null);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		
	}
	public void mouseExited(MouseEvent evt) {
		if (longText != null) {
			displayTip(evt.getX(), evt.getY(), null);
		}
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	public void mouseDragged(MouseEvent evt) {}
	public void mouseMoved(MouseEvent evt) {
		if (longText != null) {
			displayTip(evt.getX(), evt.getY(), longText);
		}

	}
	
	public Frame getParentFrame() {
	    Component comp = getParent();
	    // Returns the nearest Frame among the ancestors, or null when the label is not inside one.
	    while( comp != null ) {
	        if ( comp instanceof Frame ) {
	            return (Frame)comp;
	        }
	        comp = comp.getParent();
	    }
	    return null;
	}
	
}
