/*
 * Draws an AWT button from an image: a 3D border around the picture, with an optional text label
 * centered over it or placed to its left or right. useImage loads the image synchronously with a
 * MediaTracker, records its size and builds darker and lighter filtered copies. paint picks among
 * these copies by the pressed and mouse-over state that processMouseEvent keeps. A press followed
 * by a release while still pressed sends an ActionEvent to the listeners chained through
 * AWTEventMulticaster. That event carries the action command, or the label when no command is set.
 */
package lawson.jed;

public class ImageButton extends java.awt.Canvas {
    public static final int LABEL_OVERLAY = 1;
    public static final int LABEL_LEFT = 2;
    public static final int LABEL_RIGHT = 3;
    String label;
    String actionCommand;
    java.awt.Image image;
    java.awt.Image darkImage;
    java.awt.Image lightImage;

    java.awt.Color border_color = java.awt.Color.lightGray;
    /**
     * -1 until an image is loaded; paint draws nothing while image is null.
     */
    int imageWidth = -1;
    int imageHeight = -1;
    int borderSize = 2;
    int labelMargin = 10;
    int labelStyle = LABEL_OVERLAY;
    boolean showLabel = true;
    boolean buttonDown = false;
    boolean mouseOver = false;
    java.awt.event.ActionListener listener;
    java.awt.Cursor saveCursor;

    /**
     * With a null label the constructor returns early, so mouse events are never enabled for this
     * button.
     */
    public ImageButton(String label) {
	if (label == null) {
	    System.out.println("Image button label must be given");
	    return;
	}
	this.label = label;
	enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
    }

    public ImageButton(String label, String imageFileName) {
	if (label == null) {
	    System.out.println("Image button label must be given");
	    return;
	}
	this.label = label;
	java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().
	    getImage(imageFileName);
	useImage(img);
	enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
    }

    public ImageButton(String label, java.net.URL imageURL) {
	if (label == null) {
	    System.out.println("Image button label must be given");
	    return;
	}
	this.label = label;
	java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().
	    getImage(imageURL);
	useImage(img);
	enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Both label and image are required; if either is null the constructor returns before mouse
     * events are enabled.
     */
    public ImageButton(String label, java.awt.Image img) {
	if (label == null) {
	    System.out.println("Image button label must be given");
	    return;
	}
	if (img == null) {
	    System.out.println("Image must be specified");
	    return;
	}
	this.label = label;
	useImage(img);
	enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
    }

    public void setBorderSize(int size) {
	borderSize = size;
	if (borderSize < 0)
	    borderSize = 0;
	repaint();
    }

    /**
     * Parses the string as base-16 RGB with no prefix; text that does not parse leaves the
     * fallback value in place.
     */
    public void setBorderColor(String hex_color) {
	int rgb = 0x919191;
	try {
	    rgb = Integer.parseInt(hex_color, 16);
	} catch (NumberFormatException nfe) {
	}

	border_color = new java.awt.Color(rgb);
	repaint();
    }

    public void setBorder(int size, String hex_color) {
	setBorderSize(size);
	setBorderColor(hex_color);
    }

    public String getLabel() {
	return label;
    }

    public void setLabel(String str) {
	label = str;
    }

    public int getLabelStyle() {
	return labelStyle;
    }

    /**
     * Values other than the three LABEL_ constants are ignored.
     */
    public void setLabelStyle(int style) {
	if (style == LABEL_OVERLAY ||
	    style == LABEL_LEFT ||
	    style == LABEL_RIGHT) {
	    labelStyle = style;
	}
    }

    public int getLabelMargin() {
	return labelMargin;
    }

    /**
     * A negative margin is ignored.
     */
    public void setLabelMargin(int margin) {
	if (margin >= 0)
	    labelMargin = margin;
    }

    public void showLabel(boolean show) {
	showLabel = show;
    }

    public void useImage(java.net.URL url) {
	if (url == null) {
	    System.out.println("URL of image must be given");
	    return;
	}
	java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
	java.awt.Image img = tk.getImage(url);
	useImage(img);
    }

    public void useImage(String url) {
	if (url == null) {
	    System.out.println("File name of image must be given");
	    return;
	}
	java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
	java.awt.Image img = tk.getImage(url);
	useImage(img);
    }

    /**
     * Blocks until the image loads or fails, and an interrupted wait is swallowed. Load errors and
     * timeouts are only printed: width and height are still read and stay -1 if the image size is
     * not yet known.
     */
    public void useImage(java.awt.Image img) {
	if (img == null)
	    return;

	java.awt.MediaTracker mt = new java.awt.MediaTracker(this);
	mt.addImage(img, 0);
	try {
	    mt.waitForID(0);
	} catch (InterruptedException ex) {
	}
	if (mt.isErrorID(0)) {
	    System.out.println("Error loading image");
	} else if (!mt.checkID(0)) {
	    System.out.println("Timeout in loading image");
	}
	imageWidth = img.getWidth(this);
	imageHeight = img.getHeight(this);
	image = img;
	darkImage = createDarkImage(image);
	lightImage = createLightImage(image);
    }

    public void addActionListener(java.awt.event.ActionListener listener) {
	this.listener = java.awt.AWTEventMulticaster.
	    add(this.listener, listener);
    }

    public void
    removeActionListener(java.awt.event.ActionListener listener) {
	this.listener = java.awt.AWTEventMulticaster.
	    remove(this.listener, listener);
    }

    /**
     * Falls back to the label when no command is set, matching the command that processMouseEvent
     * sends.
     */
    public String getActionCommand() {
	if (actionCommand != null)
	    return actionCommand;
	else
	    return label;
    }

    public void setActionCommand(String command) {
	actionCommand = command;
    }

    /**
     * Builds the pressed-state image by running a GrayFilter through a FilteredImageSource, so the
     * source image itself is left unchanged.
     */
    java.awt.Image createDarkImage(java.awt.Image img) {
	GrayFilter f = new GrayFilter();
	java.awt.image.FilteredImageSource fis = new 
	    java.awt.image.FilteredImageSource(image.getSource(), f);
	return (createImage(fis));
    }

    /**
     * Hover-state image, built the same way with a filter factor of 1.2f.
     */
    java.awt.Image createLightImage(java.awt.Image img) {
	GrayFilter f = new GrayFilter(1.2f);
	java.awt.image.FilteredImageSource fis = new 
	    java.awt.image.FilteredImageSource(image.getSource(), f);
	return (createImage(fis));
    }

    /**
     * The image sits at borderSize on both axes and shifts right by the label width plus margin
     * for LABEL_LEFT. With border 2, label width 40 and margin 10, it starts at x=52.
     */
    public void paint(java.awt.Graphics g) {
	if (g == null || image == null)
	    return;


	int startx, starty;
	startx = starty = 0;
	draw3DRect(g, startx, starty, 
		   imageWidth + borderSize * 2,
		   imageHeight + borderSize * 2,
		   borderSize, buttonDown);

	int fillx, filly;

	fillx = borderSize;
	filly = borderSize;


	java.awt.FontMetrics fm = getFontMetrics(getFont());
	if (showLabel && labelStyle == LABEL_LEFT)
	    fillx += fm.stringWidth(label) + labelMargin;

	if (buttonDown && darkImage != null) {
	    g.drawImage(darkImage, fillx, borderSize, imageWidth, 
			imageHeight, this);
	} else if (mouseOver && lightImage != null) {
	    g.drawImage(lightImage, fillx, borderSize, imageWidth, 
			imageHeight, this);
	} else if (image != null)
	    g.drawImage(image, fillx, borderSize, imageWidth, 
			imageHeight, this);


	if (showLabel) {
	    int x, y;
	    x = borderSize;
	    // Centers the text vertically on the image: with border 2, image height 32, font height 14
	    // and ascent 11, y = 2 + 9 + 11 = 22.
	    y = borderSize + ((imageHeight - fm.getHeight()) / 2) + 
		fm.getAscent();
	    if (labelStyle == LABEL_OVERLAY) {
		// clip graph to image area, center label over that
		g.clipRect(borderSize, borderSize, imageWidth, imageHeight);
		x += (imageWidth - fm.stringWidth(label)) / 2;
	    } else if (labelStyle == LABEL_RIGHT) {
		x += imageWidth + labelMargin;
	    }
	    // draw button label
	    g.setColor(getForeground());
	    g.setFont(getFont());
	    g.drawString(label, x, y);
	}

    }

    /**
     * Draws border concentric lines, with top and left edges in one shade and bottom and right in
     * the other. The shades swap when inverse is set, which gives the pressed look, and at most 10
     * lines are drawn.
     */
    void draw3DRect(java.awt.Graphics g, int x, int y, int dx, int dy, 
		    int border, boolean inverse) {
	java.awt.Color brighter = border_color.brighter();
	java.awt.Color darker = border_color.darker();

	if (border > 10)
	    border = 10;

	if (inverse) {
	    g.setColor(darker);
	} else {
	    g.setColor(brighter);
	}	
	for (int i = 0; i < border; i++) {
	    g.drawLine(i, i, dx - i, i);
	    g.drawLine(i, i, i, dy - i);
	}
	if (inverse) {
	    g.setColor(brighter);
	} else {
	    g.setColor(darker);
	}
	for (int i = 1; i <= border; i++) {
	    g.drawLine(i, dy - i, dx - i, dy - i);
	    g.drawLine(dx - i, i, dx - i, dy - i);
	}
    }

    /**
     * Asks the containing Container to redo its layout; it does nothing when there is no parent.
     */
    protected void layoutParent() {
	java.awt.Container parent = getParent();
	if (parent != null)
	    parent.doLayout();
    }

    /**
     * Preferred and minimum size are the same.
     */
    public java.awt.Dimension getPreferredSize() {
	return getMinimumSize();
    }

    /**
     * For a side label, both width and height grow by the label size plus margin. Border 2, a
     * 32x32 image, label width 40, font height 14 and margin 10 give 86 by 60.
     */
    public synchronized java.awt.Dimension getMinimumSize() {
	java.awt.Dimension dim = new java.awt.Dimension();
	java.awt.FontMetrics fm = getFontMetrics(getFont());
	
	dim.width = borderSize * 2;
	dim.height = borderSize * 2;

	if (!showLabel || labelStyle == LABEL_OVERLAY) {
	    dim.width += imageWidth;
	    dim.height += imageHeight;
	} else {
	    dim.width += imageWidth + fm.stringWidth(label) + labelMargin;
	    dim.height += imageHeight + fm.getHeight() + labelMargin;
	}

	return dim;
    }

    public void
    processMouseEvent(java.awt.event.MouseEvent e) {
	super.processMouseEvent(e);
	switch (e.getID()) {
	case java.awt.event.MouseEvent.MOUSE_PRESSED:
	    buttonDown = true;
	    repaint();
	    break;
	case java.awt.event.MouseEvent.MOUSE_RELEASED:
	    // Ignore double clicks
	    if (e.getClickCount() == 2) {
		buttonDown = false;
		repaint();
		break;
	    }

	    // Fires only when the press started here and the pointer has not left, since MOUSE_EXITED
	    // clears buttonDown.
	    if (buttonDown) {
		buttonDown = false;
		repaint();
		if (listener != null) {
		    String cmd = actionCommand != null ?
			actionCommand : label;
		    java.awt.event.ActionEvent e2;
		    e2 = new java.awt.event.ActionEvent(this,
							java.awt.event.ActionEvent.ACTION_PERFORMED, cmd);
		    listener.actionPerformed(e2);
		}
	    }
	    break;
	case java.awt.event.MouseEvent.MOUSE_ENTERED:
	    if (!mouseOver) {
		mouseOver = true;
		// The cursor in use on entry is restored on exit, and a null saved cursor falls back to
		// the default.
		saveCursor = getCursor();
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		repaint();
	    }
	    break;
	case java.awt.event.MouseEvent.MOUSE_EXITED:
	    if (buttonDown || mouseOver) {
		buttonDown = false;
		mouseOver = false;
		if (saveCursor != null)
		    setCursor(saveCursor);
		else
		    setCursor(java.awt.Cursor.getDefaultCursor());
		repaint();
	    }
	default:
	    break;
	}
    }
}
