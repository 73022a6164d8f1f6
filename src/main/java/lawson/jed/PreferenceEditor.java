package lawson.jed;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.ImageObserver;
import java.util.Vector;

/**
 * Preference editor
 */
public class PreferenceEditor extends Panel
{
	boolean			debug;

	// Pickers
	FontPicker		fontPicker;
	ColorPicker		colorPicker;

	// Preference objects
	Preferences		jedPrefs;

	// Input fields and buttons
	TextField		preferenceName;

	ImageCanvas		bgImageCanvas;
	ImageCanvas		logoImageCanvas;
	Choice			bgImageChoice;
	Choice			logoImageChoice;
	Button			defaultColor;
	Button			textColor;
	Button			inputColor;
	Button			keyColor;
	Button			errorColor;
	Button			buttonColor;
	Button			toolbarColor;
	Button			tabColor;
	Button			statusColor;
	Button			rectColor;
	Choice			defaultChoice;
	Choice			textChoice;
	Choice			inputChoice;
	Choice			keyChoice;
	Choice			errorChoice;
	Choice			buttonChoice;
	Choice			toolbarChoice;
	Choice			tabChoice;
	Choice			statusChoice;
	Choice			rectChoice;

	Button			defaultFont;
	Button			labelFont;
	Button			inputFont;
	Button			outputFont;
	Button			buttonFont;
	Button			statusFont;
	Button			toolbarFont;
	Button			tabFont;

	Panel			topPanel;
	Panel			fontPanel;
	Panel			colorPanel;

	Font			plainFont;
	Font			boldFont;
	Font			italicFont;
	Font			boldItalicFont;

	// Labels
	Label			prefNameLabel,
					fileNameLabel,
					bgImageLabel,
					logoImageLabel,

					fontPrefsLabel,
					colorPrefsLabel;

	Label			fileName;

	class ImageMenuListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			String	item = (String)event.getItem();
			Image	image = null;
			int		index = ((Choice)event.getSource()).getSelectedIndex();

			// Get the selected image
			if (event.getSource() == bgImageChoice)
			{
				// Selecting "None" clears both the stored name and the image, so the preferences
				// and the canvas end up with null.
				if (index > 0)
				{
					// Choice item 0 is "None", so item n maps to list element n-1;
					// addBackgroundImage keeps the menu and bgImageList growing in step so this
					// offset holds.
					image = (Image)bgImageList.elementAt(index-1);
					jedPrefs.bgImageName = bgImageChoice.getSelectedItem();
				}
				else
					jedPrefs.bgImageName = null;
				jedPrefs.bgImage = image;
				bgImageCanvas.setImage(image);
			}
			else if (event.getSource() == logoImageChoice)
			{
				if (index > 0)
				{
					// Same offset as the background menu: item 0 is "None" and item n maps to
					// logoImageList element n-1.
					image = (Image)logoImageList.elementAt(index-1);
					jedPrefs.logoImageName = logoImageChoice.getSelectedItem();
				}
				else
					jedPrefs.logoImageName = null;
				jedPrefs.logoImage = image;
				logoImageCanvas.setImage(image);
			}
		}
	}

	class FontButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Font	font = null;
			String	tmpFontName;
			String	tmpFontStyle;
			String	fontSize;
			int		tmpFontStyleInt;
			Button	button = (Button) event.getSource();

			// Get the appropriate font picker
			if (fontPicker == null)
				fontPicker = new FontPicker(getParentFrame(), true);

			// Obtain the name, style and size of the font
			tmpFontName = event.getActionCommand();
			// The action command is the button label, read as "family-style-size"; for
			// "Dialog-bold-12" the size is "12" (after the last dash), the family "Dialog" (before
			// the first dash) and the style "bold" (between them).
			fontSize = tmpFontName.substring(tmpFontName.lastIndexOf("-")+1);
			tmpFontName = tmpFontName.substring(0,event.getActionCommand().indexOf("-"));
			tmpFontStyle = event.getActionCommand().substring(event.getActionCommand().indexOf("-")+1,
																event.getActionCommand().lastIndexOf("-"));
			// Any style word other than these four falls back to 0, which is Font.PLAIN.
			if (tmpFontStyle.equals("plain"))
				tmpFontStyleInt = Font.PLAIN;
			else if (tmpFontStyle.equals("bold"))
				tmpFontStyleInt = Font.BOLD;
			else if (tmpFontStyle.equals("italic"))
				tmpFontStyleInt = Font.ITALIC;
			else if (tmpFontStyle.equals("boldItalic"))
				tmpFontStyleInt = Font.BOLD+Font.ITALIC;
			else
				tmpFontStyleInt = Font.PLAIN;

			// Get the existing font
			font = jedPrefs.defaultFont;

			// If the size part is not a number, the picker opens on jedPrefs.defaultFont instead
			// of the button's font.
			try
			{
				font = new Font(tmpFontName, tmpFontStyleInt, Integer.parseInt(fontSize));
			}
			catch (NumberFormatException nfe)
			{
			}

			// Update the font picker
			fontPicker.setFont(font);
			fontPicker.pack();
			// The picker's result is read as soon as show() returns, and a null result leaves the
			// preference and button label unchanged.
			fontPicker.show();

			// Get the font from the picker
			if ((font = fontPicker.getFont()) != null)
			{
				// Save the preference
				setFontPreference(button, font);
			}
		}
	}

	class ColorMenuListener implements ItemListener
	{
		/**
		 * Picking a menu item only shows the stored colour on the matching button; no preference
		 * changes until that button is pressed. The compared strings must match the items added in
		 * createColorPanel exactly.
		 */
		public void itemStateChanged(ItemEvent event)
		{
			String item = (String)event.getItem();

			// Branch for "Default" color selection
			if (event.getSource() == defaultChoice)
			{
				if (item.equals("Foreground"))
					setButtonColor(defaultColor,jedPrefs.defaultFgColor);
				else if (item.equals("Background"))
					setButtonColor(defaultColor,jedPrefs.defaultBgColor);
			}

			// Branch for "Text" color selection
			if (event.getSource() == textChoice)
			{
				if (item.equals("Field labels"))
					setButtonColor(textColor,jedPrefs.labelFgColor);
				else if (item.equals("Output fields"))
					setButtonColor(textColor,jedPrefs.outputFgColor);
			}

			// Branch for "Input fields" color selection
			if (event.getSource() == inputChoice)
			{
				if (item.equals("Foreground"))
					setButtonColor(inputColor,jedPrefs.inputFgColor);
				else if (item.equals("Background"))
					setButtonColor(inputColor,jedPrefs.inputBgColor);
				else if (item.equals("Highlight"))
					setButtonColor(inputColor,jedPrefs.inputHlColor);
				else if (item.equals("Select arrow"))
					setButtonColor(inputColor,jedPrefs.inputArrowColor);
			}

			// Branch for "Folder tab" color selection
			if (event.getSource() == tabChoice)
			{
				if (item.equals("Foreground"))
					setButtonColor(tabColor,jedPrefs.tabFgColor);
				else if (item.equals("Background"))
					setButtonColor(tabColor,jedPrefs.tabBgColor);
				else if (item.equals("Highlight"))
					setButtonColor(tabColor,jedPrefs.tabHlColor);
				else if (item.equals("Selected"))
					setButtonColor(tabColor,jedPrefs.tabSlColor);
			}

			// Branch for "Key field" color selection
			if (event.getSource() == keyChoice)
			{
				if (item.equals("Foreground"))
					setButtonColor(keyColor,jedPrefs.keyFgColor);
				else if (item.equals("Background"))
					setButtonColor(keyColor,jedPrefs.keyBgColor);
			}

			// Branch for "Toolbar" color selection
			if (event.getSource() == toolbarChoice)
			{
				if (item.equals("Foreground"))
					setButtonColor(toolbarColor,jedPrefs.toolbarFgColor);
				else if (item.equals("Background"))
					setButtonColor(toolbarColor,jedPrefs.toolbarBgColor);
				else if (item.equals("Highlight"))
					setButtonColor(toolbarColor,jedPrefs.toolbarHlColor);
				else if (item.equals("Selected"))
					setButtonColor(toolbarColor,jedPrefs.toolbarSlColor);
			}

			// Branch for "Error field" color selection
			if (event.getSource() == errorChoice)
			{
				if (item.equals("Foreground"))
					setButtonColor(errorColor,jedPrefs.errorFgColor);
				else if (item.equals("Background"))
					setButtonColor(errorColor,jedPrefs.errorBgColor);
			}

			// Branch for "Button" color selection
			if (event.getSource() == buttonChoice)
			{
				if (item.equals("Foreground"))
					setButtonColor(buttonColor,jedPrefs.buttonFgColor);
				else if (item.equals("Background"))
					setButtonColor(buttonColor,jedPrefs.buttonBgColor);
			}

			// Branch for "Status region" color selection
			if (event.getSource() == statusChoice)
			{
				if (item.equals("Foreground"))
					setButtonColor(statusColor,jedPrefs.statusFgColor);
				else if (item.equals("Background"))
					setButtonColor(statusColor,jedPrefs.statusBgColor);
			}
			
			// Branch for "Line" color selection
			if (event.getSource() == rectChoice)
			{
				if (item.equals("Highlight"))
					setButtonColor(rectColor,jedPrefs.rectHiliteColor);
				else if (item.equals("Shadow"))
					setButtonColor(rectColor,jedPrefs.rectShadowColor);
			}
		}
	}

	class ColorButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Color	color;
			Button	button = (Button) event.getSource();

			// Get the appropriate color picker
			if (colorPicker == null)
				colorPicker = new ColorPicker(getParentFrame(), true);

			// Update the color picker
			colorPicker.setColor(button.getBackground());
			colorPicker.pack();
			colorPicker.show();

			// Get the color from the picker
			color = colorPicker.getColor();
			if (color != null)
			{
				// Save the preference
				setColorPreference(button, color);
			}
		}
	}

	/**
	 * Canvas displaying a tiled or centered image
	 */
	public static class ImageCanvas extends Canvas
	{
		/**
		* Constructor
		* @param	editor		editor containing the image canvas
		*/
		public ImageCanvas(PreferenceEditor editor)
		{
			this(editor,null);
		}

		/**
		* Constructor
		* @param	editor		editor containing the image canvas
		* @param	image		image displayed in the canvas
		*/
		public ImageCanvas(PreferenceEditor editor, Image image)
		{
			this.editor = editor;
			this.editor = editor;
			// -1 means the size is unknown; paint draws nothing but the background until both
			// dimensions are positive.
			imageWidth = -1;
			imageHeight = -1;
			prefWidth = 50;
			prefHeight = 40;
			tileImage = true;

			setImage(image);
		}

		public void setTileImage(boolean tileImage)
		{
			this.tileImage = tileImage;
		}

		/**
		* Get the image
		* @return	the image
		*/
		public Image getImage()
		{
			return canvasImage;
		}

		/**
		 * Returning false after ALLBITS tells the image loader to stop sending updates; returning
		 * true asks for more until the image is complete.
		 */
		public boolean imageUpdate(Image image, int infoFlags, int x, int y, int width, int height)
		{
			boolean done;

			// Repaint once the whole image has been loaded
			if ((infoFlags & ImageObserver.ALLBITS) != 0)
			{
				imageWidth = image.getWidth(null);
				imageHeight = image.getHeight(null);
				repaint();
				done = false;
			}
			else
			{
				done = true;
			}

			return done;
		}

		/**
		* Set the image
		* @param	image		the image
		*/
		public void setImage(Image image)
		{
			canvasImage = image;
			imageWidth = -1;
			imageHeight = -1;

			if (image != null)
			{
				// Passing this as observer means an image that is not yet loaded reports -1 here,
				// and imageUpdate fills in the real size and repaints once loading finishes.
				imageWidth = image.getWidth(this);
				imageHeight = image.getHeight(this);
			}
			repaint();
		}

		public void paint(Graphics g)
		{
			int		x;
			int		y;

			// The size check also keeps the tiling loops finite, since each step advances by
			// imageWidth or imageHeight.
			if (canvasImage != null && imageWidth > 0 && imageHeight > 0)
			{
				y = 0;
				x = 0;
				// Tiles start at the top-left corner and repeat until they cover the whole canvas;
				// the last row and column are clipped at the edge.
				if (tileImage)
				{
					while (y < getSize().height)
					{
						while (x < getSize().width)
						{
							g.drawImage(canvasImage,x,y,this);
							x += imageWidth;
						}
						x = 0;
						y += imageHeight;
					}
				}
				else
				{
					x = (getSize().width - imageWidth)/2;
					y = (getSize().height - imageHeight)/2;
					// An image larger than the canvas is pinned to the top-left corner instead of
					// being centered at a negative offset.
					if (x < 0)
						x = 0;
					if (y < 0)
						y = 0;
					g.drawImage(canvasImage,x,y,this);
				}
			}
			else
			{
				g.setColor(getBackground());
				g.fillRect(0,0,getSize().width,getSize().height);
			}

			// Draw a border around the canvas
			g.setColor(getForeground());
			// drawRect covers width+1 by height+1 pixels, so the minus one keeps the border inside
			// the canvas.
			g.drawRect(0,0,getSize().width-1,getSize().height-1);
		}

		/**
		 * The minimum size equals the preferred size, so the layout never shrinks the canvas below
		 * 50x40 (or whatever setPreferredSize set).
		 */
		public Dimension getMinimumSize()
		{
			return getPreferredSize();
		}

		public Dimension getPreferredSize()
		{
			return new Dimension(prefWidth,prefHeight);
		}

		public void setPreferredSize(int width, int height)
		{
			prefWidth = width;
			prefHeight = height;
		}

		private PreferenceEditor	editor;		// Parent editor
		Image				canvasImage;		// Image being displayed
		int					imageWidth;
		int					imageHeight;
		int					prefWidth;
		int					prefHeight;
		boolean				tileImage;
	}

	// Lists of background and logo images
	Vector					bgImageList = new Vector();
	/**
	 * Element i holds the image for logo menu item i+1; item 0 is "None".
	 */
	Vector					logoImageList = new Vector();

	/**
	 * Constructor - creates a preference editor with the default preferences
	 */
	public PreferenceEditor()
	{
		this(null);
	}

	/**
	 * Constructor - creates a preference editor with the specified preferences
	 * @param		preferences		preferences to edit
	 */
	public PreferenceEditor(Preferences preferences)
	{
		GridBagConstraints	constraints;	// GUI constraints

		// Set the preferences structure
		if (preferences != null)
			jedPrefs = preferences;
		else
			jedPrefs = new Preferences();

		// Create plain, bold, italic and bold+italic fonts for use in the buttons
		plainFont = new Font(jedPrefs.buttonFont.getFamily(),Font.PLAIN,
								jedPrefs.buttonFont.getSize());
		boldFont = new Font(jedPrefs.buttonFont.getFamily(),Font.BOLD,
								jedPrefs.buttonFont.getSize());
		italicFont = new Font(jedPrefs.buttonFont.getFamily(),Font.ITALIC,
								jedPrefs.buttonFont.getSize());
		boldItalicFont = new Font(jedPrefs.buttonFont.getFamily(),Font.BOLD+Font.ITALIC,
									jedPrefs.buttonFont.getSize());

		// Layout the form
		setLayout(new GridBagLayout());

		// Create the GUI constraints
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(2,2,2,2);

		// Create the top panel
		topPanel = createTopPanel();
		// All sections share column 0 and each later one increments gridy, so they stack
		// vertically in one column.
		add(topPanel,constraints);

		// Create a label for the font panel
		fontPrefsLabel = new Label("Font preferences",Label.CENTER);
		fontPrefsLabel.setFont(jedPrefs.labelFont);
		fontPrefsLabel.setForeground(jedPrefs.rectLabelColor);
		constraints.fill = GridBagConstraints.NONE;
		// The section label is indented 15 pixels and sits 10 pixels below the previous section;
		// its panel then follows with no top gap.
		constraints.insets.top = 10;
		constraints.insets.left = 15;
		constraints.insets.bottom = 0;
		constraints.ipadx = 0;
		constraints.gridx = 0; constraints.gridy++;
		add(fontPrefsLabel,constraints);

		// Create the font panel
		fontPanel = createFontPanel();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets.left = 2;
		constraints.insets.top = 0;
		constraints.insets.bottom = 2;
		constraints.ipadx = 5;
		constraints.gridy++;
		add(fontPanel,constraints);

		// Create a label for the color panel
		colorPrefsLabel = new Label("Color preferences",Label.CENTER);
		colorPrefsLabel.setFont(jedPrefs.labelFont);
		colorPrefsLabel.setForeground(jedPrefs.rectLabelColor);
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets.left = 15;
		constraints.insets.top = 15;
		constraints.insets.bottom = 2;
		constraints.ipadx = 0;
		constraints.gridy++;
		add(colorPrefsLabel,constraints);

		// Create the color panel
		colorPanel = createColorPanel();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets.left = 2;
		constraints.insets.top = 0;
		constraints.insets.bottom = 2;
		constraints.gridy++;
		constraints.ipadx = 5;
		add(colorPanel,constraints);

		// Set default colors
		setForeground(jedPrefs.defaultFgColor);
		setBackground(jedPrefs.defaultBgColor);

		// Set the preferences
		setPreferences(jedPrefs,null);
	}

	/**
	 * Create the top panel
	 * @return		the top panel
	 */
	Panel createTopPanel()
	{
		GridBagConstraints	constraints;
		Panel				panel;

		// Create the panel
		panel = new Panel();
		panel.setLayout(new GridBagLayout());

		// Create the GUI constraints
		constraints = new GridBagConstraints();
		constraints.insets = new Insets(0,0,0,0);
		constraints.fill = GridBagConstraints.BOTH;

		// Create the name label
		prefNameLabel = new Label("Preference name:",Label.RIGHT);
		prefNameLabel.setFont(jedPrefs.labelFont);
		prefNameLabel.setForeground(jedPrefs.labelFgColor);
		constraints.gridx = 0; constraints.gridy = 0;
		constraints.gridwidth = 1; constraints.gridheight = 1;
		panel.add(prefNameLabel,constraints);

		// Create the name text field
		preferenceName = new TextField(20);
		preferenceName.setFont(jedPrefs.inputFont);
		preferenceName.setForeground(jedPrefs.inputFgColor);
		preferenceName.setBackground(jedPrefs.inputBgColor);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridwidth = 2;
		constraints.gridx++;
		panel.add(preferenceName,constraints);

		// Create the file name label
		fileNameLabel = new Label("File name:",Label.RIGHT);
		fileNameLabel.setFont(jedPrefs.labelFont);
		fileNameLabel.setForeground(jedPrefs.labelFgColor);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets.left = 10;
		constraints.gridx += 2;
		constraints.gridwidth = 1;
		panel.add(fileNameLabel,constraints);

		// Create the file name text field
		fileName = new Label("");
		fileName.setFont(jedPrefs.labelFont);
		fileName.setForeground(jedPrefs.labelFgColor);
		constraints.fill = GridBagConstraints.BOTH;
		// Only the file name column takes extra width, so a long name grows to the right instead
		// of spreading the other fields.
		constraints.weightx = 10;
		constraints.insets.left = 4;
		constraints.gridx++;
		constraints.gridwidth = 2;
		panel.add(fileName,constraints);

		// Create an image menu listener
		ImageMenuListener menuListener= new ImageMenuListener();

		// Create the bgImage label
		bgImageLabel = new Label("Background image:",Label.RIGHT);
		bgImageLabel.setFont(jedPrefs.labelFont);
		bgImageLabel.setForeground(jedPrefs.labelFgColor);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		constraints.insets.left = 0;
		constraints.gridx = 0; constraints.gridy++;
		panel.add(bgImageLabel,constraints);

		// Create the background image menu
		bgImageChoice = new Choice();
		bgImageChoice.addItemListener(menuListener);
		bgImageChoice.setFont(jedPrefs.buttonFont);
		// The trailing spaces make this the longest item, which keeps the menu from being narrower
		// than this entry.
		bgImageChoice.addItem("None            ");
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridx++;
		panel.add(bgImageChoice,constraints);

		// Create the background image canvas
		bgImageCanvas = new ImageCanvas(this);
		bgImageCanvas.setBackground(jedPrefs.defaultBgColor);
		bgImageCanvas.setPreferredSize(50,40);
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridx++;
		constraints.insets.left = 10;
		panel.add(bgImageCanvas,constraints);

		// Create the logo image label
		logoImageLabel = new Label("Logo image:",Label.RIGHT);
		logoImageLabel.setFont(jedPrefs.labelFont);
		logoImageLabel.setForeground(jedPrefs.labelFgColor);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets.left = 10;
		constraints.gridx++;
		panel.add(logoImageLabel,constraints);

		// Create the logo image menu
		logoImageChoice = new Choice();
		logoImageChoice.addItemListener(menuListener);
		logoImageChoice.setFont(jedPrefs.buttonFont);
		logoImageChoice.addItem("None            ");
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets.left = 0;
		constraints.gridx++;
		panel.add(logoImageChoice,constraints);

		// Create the logo image canvas
		logoImageCanvas = new ImageCanvas(this);
		logoImageCanvas.setPreferredSize(80,40);
		// The logo is drawn once, centered, while the background canvas keeps the default tiling.
		logoImageCanvas.setTileImage(false);
		logoImageCanvas.setBackground(jedPrefs.defaultBgColor);
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridx++;
		constraints.insets.left = 10;
		constraints.insets.right = 10;
		panel.add(logoImageCanvas,constraints);

		return panel;
	}

	/**
	 * Create the font panel
	 * @return		the font panel
	 */
	Panel createFontPanel()
	{
		Label				label;			// Panel labels
		GridBagConstraints	constraints;	// Layout constraints
		FontButtonListener	buttonListener;	// Button listener
		Panel				panel;			// The panel

		// Create the panel
		panel = new Panel();
		panel.setLayout(new GridBagLayout());

		// Create the GUI constraints
		constraints = new GridBagConstraints();
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.EAST;

		// ----- First column -----

		// Add a label for the default font
		label = new Label("Default font:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.gridx = 0; constraints.gridy = 0;
		panel.add(label,constraints);

		// Add a label for the label font
		label = new Label("Label font:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.gridy++;
		panel.add(label,constraints);

		// Add a label for the text field font
		label = new Label("Input field font:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.gridy++;
		panel.add(label,constraints);

		// Add a label for the output field font
		label = new Label("Output field font:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.gridy++;
		panel.add(label,constraints);

		// ----- Second column -----

		// Add a label for the button font
		label = new Label("Button font:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		// The second column of labels starts at gridx 2, leaving column 1 for the first column's
		// buttons.
		constraints.gridx += 2;
		constraints.gridy = 0;
		panel.add(label,constraints);

		// Add a label for the toolbar font
		label = new Label("Toolbar font:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.gridy++;
		panel.add(label,constraints);

		// Add a label for the tab font
		label = new Label("Folder tab font:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.gridy++;
		panel.add(label,constraints);

		// Add a label for the status line font
		label = new Label("Status line font:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.gridy++;
		panel.add(label,constraints);

		// ----- First column -----

		// Create a listener for all of the buttons
		buttonListener = new FontButtonListener();

		// Add a button for the default font picker
		defaultFont = new Button(Preferences.getFontName(jedPrefs.defaultFont));
		defaultFont.setFont(jedPrefs.buttonFont);
		defaultFont.addActionListener(buttonListener);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 1; constraints.gridy = 0;
		// The extra padding widens every font button, since later buttons reuse these constraints.
		constraints.ipadx = 30;
		panel.add(defaultFont,constraints);

		// Add a button for the label font picker
		labelFont = new Button(Preferences.getFontName(jedPrefs.labelFont));
		labelFont.setFont(jedPrefs.buttonFont);
		labelFont.addActionListener(buttonListener);
		constraints.gridy++;
		panel.add(labelFont,constraints);

		// Add a button for the input field's font picker
		inputFont = new Button(Preferences.getFontName(jedPrefs.inputFont));
		inputFont.setFont(jedPrefs.buttonFont);
		inputFont.addActionListener(buttonListener);
		constraints.gridy++;
		panel.add(inputFont,constraints);

		// Add a button for the output field's font picker
		outputFont = new Button(Preferences.getFontName(jedPrefs.outputFont));
		outputFont.setFont(jedPrefs.buttonFont);
		outputFont.addActionListener(buttonListener);
		constraints.gridy++;
		panel.add(outputFont,constraints);

		// ----- Second column -----

		// Add a button for the button's font picker
		buttonFont = new Button(Preferences.getFontName(jedPrefs.buttonFont));
		buttonFont.setFont(jedPrefs.buttonFont);
		buttonFont.addActionListener(buttonListener);
		constraints.gridx += 2;
		constraints.gridy = 0;
		panel.add(buttonFont,constraints);

		// Add a button for the toolbar's font picker
		toolbarFont = new Button(Preferences.getFontName(jedPrefs.toolbarFont));
		toolbarFont.setFont(jedPrefs.buttonFont);
		toolbarFont.addActionListener(buttonListener);
		constraints.gridy++;
		panel.add(toolbarFont,constraints);

		// Add a button for the tab's font picker
		tabFont = new Button(Preferences.getFontName(jedPrefs.tabFont));
		tabFont.setFont(jedPrefs.buttonFont);
		tabFont.addActionListener(buttonListener);
		constraints.gridy++;
		panel.add(tabFont,constraints);

		// Add a button for the status region's font picker
		statusFont = new Button(Preferences.getFontName(jedPrefs.statusFont));
		statusFont.setFont(jedPrefs.buttonFont);
		statusFont.addActionListener(buttonListener);
		constraints.gridy++;
		panel.add(statusFont,constraints);

		return panel;
	}

	/**
	 * Create the color panel
	 * @return		the color panel
	 */
	Panel createColorPanel()
	{
		GridBagConstraints	constraints;
		Label				label;
		ColorButtonListener	buttonListener;
		ColorMenuListener	menuListener;
		Panel				panel;

		// Create the panel
		panel = new Panel();
		panel.setLayout(new GridBagLayout());

		// Create the GUI constraints
		constraints = new GridBagConstraints();
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(2,2,2,2);

		// ----- First row -----

		// Add a label for the default color
		label = new Label("Default:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.gridx = 0; constraints.gridy = 0;
		constraints.insets.left = 0;
		panel.add(label,constraints);

		// Create color choice and button listeners
		menuListener = new ColorMenuListener();
		buttonListener = new ColorButtonListener();

		// Create the default fg/bg menu
		defaultChoice = new Choice();
		defaultChoice.setFont(jedPrefs.buttonFont);
		defaultChoice.addItemListener(menuListener);
		defaultChoice.addItem("Foreground");
		defaultChoice.addItem("Background");
		constraints.gridx++;
		panel.add(defaultChoice,constraints);

		// Create the default color button
		defaultColor = new Button("Change");
		defaultColor.setFont(jedPrefs.buttonFont);
		setButtonColor(defaultColor,jedPrefs.inputFgColor);
		defaultColor.addActionListener(buttonListener);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(defaultColor,constraints);

		// Add a label for text color
		label = new Label("Text color:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(label,constraints);

		// Create the text fg/bg menu
		textChoice = new Choice();
		textChoice.setFont(jedPrefs.buttonFont);
		textChoice.addItemListener(menuListener);
		textChoice.addItem("Output fields");
		textChoice.addItem("Field labels");
		constraints.insets.left = 0;
		constraints.gridx++;
		panel.add(textChoice,constraints);

		// Create the text foreground color button
		textColor = new Button("Change");
		textColor.setFont(jedPrefs.buttonFont);
		setButtonColor(textColor,jedPrefs.labelFgColor);
		textColor.addActionListener(buttonListener);
		constraints.gridx++;
		constraints.insets.left = 5;
		panel.add(textColor,constraints);

		// ----- Second row -----

		// Add a label for the input field
		label = new Label("Input field:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.insets.left = 0;
		constraints.gridx = 0; constraints.gridy++;
		panel.add(label,constraints);

		// Create an fg/bg menu
		inputChoice = new Choice();
		inputChoice.setFont(jedPrefs.buttonFont);
		inputChoice.addItemListener(menuListener);
		inputChoice.addItem("Foreground");
		inputChoice.addItem("Background");
		inputChoice.addItem("Highlight");
		inputChoice.addItem("Select arrow");
		constraints.insets.left = 0;
		constraints.gridx++;
		panel.add(inputChoice,constraints);

		// Create a foreground color button
		inputColor = new Button("Change");
		inputColor.setFont(jedPrefs.buttonFont);
		setButtonColor(inputColor,jedPrefs.inputFgColor);
		inputColor.addActionListener(buttonListener);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(inputColor,constraints);

		// Add a label for the folder tab
		label = new Label("Folder tab:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(label,constraints);

		// Create the tab fg/bg menu
		tabChoice = new Choice();
		tabChoice.setFont(jedPrefs.buttonFont);
		tabChoice.addItemListener(menuListener);
		tabChoice.addItem("Foreground");
		tabChoice.addItem("Background");
		tabChoice.addItem("Highlight");
		tabChoice.addItem("Selected");
		constraints.insets.left = 0;
		constraints.gridx++;
		panel.add(tabChoice,constraints);

		// Create the tab foreground color button
		tabColor = new Button("Change");
		tabColor.setFont(jedPrefs.buttonFont);
		setButtonColor(tabColor,jedPrefs.tabFgColor);
		tabColor.addActionListener(buttonListener);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(tabColor,constraints);

		// ----- Third row -----

		// Add a label for the key field
		label = new Label("Key field:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.insets.left = 0;
		constraints.gridx = 0; constraints.gridy++;
		panel.add(label,constraints);

		// Create the key fg/bg menu
		keyChoice = new Choice();
		keyChoice.setFont(jedPrefs.buttonFont);
		keyChoice.addItemListener(menuListener);
		keyChoice.addItem("Foreground");
		keyChoice.addItem("Background");
		constraints.insets.left = 0;
		constraints.gridx++;
		panel.add(keyChoice,constraints);

		// Create the key foreground color button
		keyColor = new Button("Change");
		keyColor.setFont(jedPrefs.buttonFont);
		setButtonColor(keyColor,jedPrefs.keyFgColor);
		keyColor.addActionListener(buttonListener);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(keyColor,constraints);

		// Add a label for the toolbar
		label = new Label("Tool bar:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(label,constraints);

		// Create the toolbar fg/bg menu
		toolbarChoice = new Choice();
		toolbarChoice.setFont(jedPrefs.buttonFont);
		toolbarChoice.addItemListener(menuListener);
		toolbarChoice.addItem("Foreground");
		toolbarChoice.addItem("Background");
		toolbarChoice.addItem("Highlight");
		toolbarChoice.addItem("Selected");
		constraints.insets.left = 0;
		constraints.gridx++;
		panel.add(toolbarChoice,constraints);

		// Create the toolbar foreground color button
		toolbarColor = new Button("Change");
		toolbarColor.setFont(jedPrefs.buttonFont);
		setButtonColor(toolbarColor,jedPrefs.toolbarFgColor);
		toolbarColor.addActionListener(buttonListener);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(toolbarColor,constraints);

		// ----- Fourth row -----

		// Add a label for the error field
		label = new Label("Error field:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.insets.left = 0;
		constraints.gridx = 0; constraints.gridy++;
		panel.add(label,constraints);

		// Create the error fg/bg menu
		errorChoice = new Choice();
		errorChoice.setFont(jedPrefs.buttonFont);
		errorChoice.addItemListener(menuListener);
		errorChoice.addItem("Foreground");
		errorChoice.addItem("Background");
		constraints.insets.left = 0;
		constraints.gridx++;
		panel.add(errorChoice,constraints);

		// Create the error foreground color button
		errorColor = new Button("Change");
		errorColor.setFont(jedPrefs.buttonFont);
		setButtonColor(errorColor,jedPrefs.errorFgColor);
		errorColor.addActionListener(buttonListener);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(errorColor,constraints);

		// Add a label for the button
		label = new Label("Button:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(label,constraints);

		// Create the button fg/bg menu
		buttonChoice = new Choice();
		buttonChoice.setFont(jedPrefs.buttonFont);
		buttonChoice.addItemListener(menuListener);
		buttonChoice.addItem("Foreground");
		buttonChoice.addItem("Background");
		constraints.insets.left = 0;
		constraints.gridx++;
		panel.add(buttonChoice,constraints);

		// Create the button foreground color button
		buttonColor = new Button("Change");
		buttonColor.setFont(jedPrefs.buttonFont);
		setButtonColor(buttonColor,jedPrefs.buttonFgColor);
		buttonColor.addActionListener(buttonListener);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(buttonColor,constraints);

		// ----- Fifth row -----

		// Add a label for the status region
		label = new Label("Status bar:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.insets.left = 0;
		constraints.gridx = 0; constraints.gridy++;
		panel.add(label,constraints);

		// Create the status fg/bg menu
		statusChoice = new Choice();
		statusChoice.setFont(jedPrefs.buttonFont);
		statusChoice.addItemListener(menuListener);
		statusChoice.addItem("Foreground");
		statusChoice.addItem("Background");
		constraints.insets.left = 0;
		constraints.gridx++;
		panel.add(statusChoice,constraints);

		// Create the status foreground color button
		statusColor = new Button("Change");
		statusColor.setFont(jedPrefs.buttonFont);
		setButtonColor(statusColor,jedPrefs.statusFgColor);
		statusColor.addActionListener(buttonListener);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(statusColor,constraints);

		// Add a label for the line color
		label = new Label("Line:",Label.RIGHT);
		label.setFont(jedPrefs.labelFont);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(label,constraints);

		// Create the line menu
		rectChoice = new Choice();
		rectChoice.setFont(jedPrefs.buttonFont);
		rectChoice.addItemListener(menuListener);
		rectChoice.addItem("Highlight");
		rectChoice.addItem("Shadow");
		constraints.insets.left = 0;
		constraints.gridx++;
		panel.add(rectChoice,constraints);

		// Create the line color button
		rectColor = new Button("Change");
		rectColor.setFont(jedPrefs.buttonFont);
		setButtonColor(rectColor,jedPrefs.rectHiliteColor);
		rectColor.addActionListener(buttonListener);
		constraints.insets.left = 5;
		constraints.gridx++;
		panel.add(rectColor,constraints);

		return panel;
	}

	/**
	 * Add a background image choice
	 * @param		bgImageName		background image name
	 * @param		image			the background image
	 */
	public void addBackgroundImage(String bgImageName, Image image)
	{
		// A null name or image adds nothing, so the menu and the image list never get out of step.
		if (bgImageName != null && image != null)
		{
			// Add the image to the choice and list
			bgImageChoice.addItem(bgImageName);
			bgImageList.addElement(image);
		}
	}

	/**
	 * Add a logo image choice
	 * @param		logoImageName		logo image name
	 * @param		image				the logo image
	 */
	public void addLogoImage(String logoImageName, Image image)
	{
		// A null name or image adds nothing, so the menu and the image list never get out of step.
		if (logoImageName != null && image != null)
		{
			// Add the image to the choice and list
			logoImageChoice.addItem(logoImageName);
			logoImageList.addElement(image);
		}
	}

	/**
	 * Set the preference editor background color
	 * @param		color		the new background color
	 */
	public void setBackground(Color color)
	{
		if (color != null)
		{
			super.setBackground(color);
			topPanel.setBackground(color);
			fontPanel.setBackground(color);
			colorPanel.setBackground(color);
		}
	}

	/**
	 * Get the file name
	 */
	public String getFileName()
	{
		return fileName.getText();
	}

	/**
	 * Set the default file name
	 * @param		name	the new file name
	 */
	public void setFileName(String name)
	{
		// The label's preferred width follows its text, so the layout is redone to fit the new
		// name.
		fileName.setText(name);
		doLayout();
	}

	/**
	 * Get the current preferences
	 */
	public Preferences getPreferences()
	{
		// Copy the name
		jedPrefs.prefName = preferenceName.getText();

		// The same object the editor keeps editing is returned, so later changes in the editor
		// still show up in it.
		return jedPrefs;
	}

	/**
	 * Set the preferences
	 * @param		jedPrefs		the new preferences
	 * @param		defaultFileName	the file name to display
	 */
	public void setPreferences(Preferences jedPrefs, String defaultFileName)
	{
		int		count;

		// Ignore a null parameter
		if (jedPrefs == null)
			return;

		// Set the global preferences
		this.jedPrefs = jedPrefs;

		// Set the name
		preferenceName.setText(this.jedPrefs.prefName);

		// Set the file name
		if (defaultFileName != null)
			fileName.setText(defaultFileName);
		else
			fileName.setText("");

		// Search for the background image name
		for (count = 1; count < bgImageChoice.getItemCount(); count++)
		{
			// A null name never equals an item, so null preferences fall through to "None".
			if (bgImageChoice.getItem(count).equals(this.jedPrefs.bgImageName))
			{
				bgImageChoice.select(count);
				bgImageCanvas.setImage((Image)bgImageList.elementAt(count-1));
				break;
			}
		}

		// Select no image if none was found
		if (count == bgImageChoice.getItemCount())
		{
			bgImageChoice.select(0);
			bgImageCanvas.setImage(null);
		}

		// Search for the logo image name
		for (count = 1; count < logoImageChoice.getItemCount(); count++)
		{
			if (logoImageChoice.getItem(count).equals(this.jedPrefs.logoImageName))
			{
				logoImageChoice.select(count);
				logoImageCanvas.setImage((Image)logoImageList.elementAt(count-1));
				break;
			}
		}

		// Select no image if none was found
		if (count == logoImageChoice.getItemCount())
		{
			logoImageChoice.select(0);
			logoImageCanvas.setImage(null);
		}

		// Set the font names
		defaultFont.setLabel(Preferences.getFontName(this.jedPrefs.defaultFont));
		labelFont.setLabel(Preferences.getFontName(this.jedPrefs.labelFont));
		inputFont.setLabel(Preferences.getFontName(this.jedPrefs.inputFont));
		outputFont.setLabel(Preferences.getFontName(this.jedPrefs.outputFont));
		buttonFont.setLabel(Preferences.getFontName(this.jedPrefs.buttonFont));
		toolbarFont.setLabel(Preferences.getFontName(this.jedPrefs.toolbarFont));
		tabFont.setLabel(Preferences.getFontName(this.jedPrefs.tabFont));
		statusFont.setLabel(Preferences.getFontName(this.jedPrefs.statusFont));

		// Set the default colors
		defaultChoice.select("Background");
		setButtonColor(defaultColor,this.jedPrefs.defaultBgColor);

		// Set the text colors
		textChoice.select("Output fields");
		setButtonColor(textColor,this.jedPrefs.outputFgColor);

		// Set the input area colors
		inputChoice.select("Background");
		setButtonColor(inputColor,this.jedPrefs.inputBgColor);

		// Set the folder tab colors
		tabChoice.select("Background");
		setButtonColor(tabColor,this.jedPrefs.tabBgColor);

		// Set the key area colors
		keyChoice.select("Background");
		setButtonColor(keyColor,this.jedPrefs.keyBgColor);

		// Set the tool bar colors
		toolbarChoice.select("Background");
		setButtonColor(toolbarColor,this.jedPrefs.toolbarBgColor);

		// Set the error area colors
		errorChoice.select("Background");
		setButtonColor(errorColor,this.jedPrefs.errorBgColor);

		// Set the button colors
		buttonChoice.select("Background");
		setButtonColor(buttonColor,this.jedPrefs.buttonBgColor);

		// Set the status area colors
		statusChoice.select("Background");
		setButtonColor(statusColor,this.jedPrefs.statusBgColor);
		
		// Set the line colors
		rectChoice.select("Highlight");
		setButtonColor(rectColor,this.jedPrefs.rectHiliteColor);
	}

	/**
	 * Get the button font variation with the style of the specified font
	 * @param		font		font whose style is used
	 * @return		the matching button font
	 */
	final Font getButtonFont(Font font)
	{
		// Any style value outside the four known combinations returns the plain variant.
		switch (font.getStyle())
		{
			case Font.PLAIN:
			default:
				return plainFont;

			case Font.BOLD:
				return boldFont;

			case Font.ITALIC:
				return italicFont;

			case Font.BOLD+Font.ITALIC:
				return boldItalicFont;
		}
	}

	/**
	 * Set the component's background color and a readable foreground color
	 * @param		component		component to change
	 * @param		bgColor			component background color
	 */
	final void setButtonColor(Component component, Color bgColor)
	{
		// A null component or colour leaves the component untouched.
		if (component != null && bgColor != null)
		{
			Color		color;			// Foreground color

			// Store the background color
			component.setBackground(bgColor);

			// Compute the perceived brightness of the specified background color
			if ((0.212671*bgColor.getRed() +
					0.715160*bgColor.getGreen() +
					0.072169*bgColor.getBlue()) >= 128)
				color = Color.black;
			else
				color = Color.white;
			component.setForeground(color);
		}
	}

	Frame getParentFrame()
	{
		// The walk stops at the first enclosing Frame. Outside any Frame the result is null, and
		// the pickers are then created with a null owner.
		Component	parent = getParent();

		while (parent != null && !(parent instanceof Frame))
		{
			parent = parent.getParent();
		}

		if (parent instanceof Frame)
			return (Frame)parent;

		return null;
	}

	/**
	 * Save the font preference
	 */
	void setFontPreference(Button button, Font font)
	{
		// Set the button's label to the new font name 
		button.setLabel(Preferences.getFontName(font));

		// Set the default font
		if (button == defaultFont)
			jedPrefs.defaultFont = font;

		// Set the label font
		else if (button == labelFont)
			jedPrefs.labelFont = font;

		// Set the input field font
		else if (button == inputFont)
			jedPrefs.inputFont = font;

		// Set the output field font
		else if (button == outputFont)
			jedPrefs.outputFont = font;

		// Set the button font
		else if (button == buttonFont)
			jedPrefs.buttonFont = font;

		// Set the status font
		else if (button == statusFont)
			jedPrefs.statusFont = font;

		// Set the toolbar font
		else if (button == toolbarFont)
			jedPrefs.toolbarFont = font;

		// Set the tab font
		else if (button == tabFont)
			jedPrefs.tabFont = font;
	}

	/**
	 * Save the color preference
	 */
	void setColorPreference(Button button, Color color)
	{
		// Set the button's color
		setButtonColor(button,color);

		// Set the default colors
		if (button == defaultColor)
		{
			// The case numbers are the item positions added in createColorPanel (Foreground at 0,
			// Background at 1); reordering the addItem calls there silently changes which
			// preference is written here.
			switch (defaultChoice.getSelectedIndex())
			{
				case 0:	/*Foreground*/
					jedPrefs.defaultFgColor = color;
					break;

				case 1:	/*Background*/
					jedPrefs.defaultBgColor = color;
					break;
			}
		}

		// Set the text colors
		else if (button == textColor)
		{
			// In textChoice, "Output fields" was added first, so index 0 writes outputFgColor and
			// index 1 labelFgColor.
			switch (textChoice.getSelectedIndex())
			{
				case 0:	/*OutputFields*/
					jedPrefs.outputFgColor = color;
					break;

				case 1:	/*LabelFields*/
					jedPrefs.labelFgColor = color;
					break;
			}
		}

		// Set the input area colors
		else if (button == inputColor)
		{
			// The indices follow the addItem order in createColorPanel: Foreground, Background,
			// Highlight, Select arrow.
			switch (inputChoice.getSelectedIndex())
			{
				case 0:	/*Foreground*/
					jedPrefs.inputFgColor = color;
					break;

				case 1:	/*Background*/
					jedPrefs.inputBgColor = color;
					break;

				case 2:	/*Highlight*/
					jedPrefs.inputHlColor = color;
					break;

				case 3:	/*Arrow*/
					jedPrefs.inputArrowColor = color;
					break;
			}
		}

		// Set the folder tab colors
		else if (button == tabColor)
		{
			// The indices follow the addItem order in createColorPanel: Foreground, Background,
			// Highlight, Selected.
			switch (tabChoice.getSelectedIndex())
			{
				case 0:	/*Foreground*/
					jedPrefs.tabFgColor = color;
					break;

				case 1:	/*Background*/
					jedPrefs.tabBgColor = color;
					break;

				case 2:	/*Highlight*/
					jedPrefs.tabHlColor = color;
					break;

				case 3:	/*Selected*/
					jedPrefs.tabSlColor = color;
					break;
			}
		}

		// Set the key area colors
		else if (button == keyColor)
		{
			switch (keyChoice.getSelectedIndex())
			{
				case 0:	/*Foreground*/
					jedPrefs.keyFgColor = color;
					break;

				case 1:	/*Background*/
					jedPrefs.keyBgColor = color;
					break;
			}
		}

		// Set the tool bar colors
		else if (button == toolbarColor)
		{
			// The indices follow the addItem order in createColorPanel: Foreground, Background,
			// Highlight, Selected.
			switch (toolbarChoice.getSelectedIndex())
			{
				case 0:	/*Foreground*/
					jedPrefs.toolbarFgColor = color;
					break;

				case 1:	/*Background*/
					jedPrefs.toolbarBgColor = color;
					break;

				case 2:	/*Highlight*/
					jedPrefs.toolbarHlColor = color;
					break;

				case 3:	/*Selected*/
					jedPrefs.toolbarSlColor = color;
					break;
			}
		}

		// Set the error area colors
		else if (button == errorColor)
		{
			switch (errorChoice.getSelectedIndex())
			{
				case 0:	/*Foreground*/
					jedPrefs.errorFgColor = color;
					break;

				case 1:	/*Background*/
					jedPrefs.errorBgColor = color;
					break;
			}
		}

		// Set the button colors
		else if (button == buttonColor)
		{
			switch (buttonChoice.getSelectedIndex())
			{
				case 0:	/*Foreground*/
					jedPrefs.buttonFgColor = color;
					break;

				case 1:	/*Background*/
					jedPrefs.buttonBgColor = color;
					break;
			}
		}

		// Set the status area colors
		else if (button == statusColor)
		{
			switch (statusChoice.getSelectedIndex())
			{
				case 0:	/*Foreground*/
					jedPrefs.statusFgColor = color;
					break;

				case 1:	/*Background*/
					jedPrefs.statusBgColor = color;
					break;
			}
		}
		
		// Set the line colors
		else if (button == rectColor)
		{
			// rectChoice lists Highlight before Shadow, so index 0 is the highlight colour.
			switch (rectChoice.getSelectedIndex())
			{
				case 0:	/*Line Highlight color*/
					jedPrefs.rectHiliteColor = color;
					break;

				case 1:	/*Line Shadow color*/
					jedPrefs.rectShadowColor = color;
					break;
			}
		}
	}

	public void paint(Graphics g)
	{
		int		labelLead;
		int		labelAscent;

		// Draw a box around the top panel
		drawBox(g,topPanel.getLocation().x-2,topPanel.getLocation().y-6,
				topPanel.getSize().width,topPanel.getSize().height+12);

		// Draw a box around the font panel
		labelAscent = getFontMetrics(jedPrefs.labelFont).getAscent();
		// The part of the label below its ascent. With a label 20 high and ascent 13, the box
		// starts 13 pixels down the label, about at its text baseline, and grows by 7 plus 6
		// pixels so it still closes below the panel.
		labelLead = fontPrefsLabel.getSize().height-labelAscent;
		drawBox(g,fontPanel.getLocation().x-2,
				fontPrefsLabel.getLocation().y+labelAscent,
				fontPanel.getSize().width,fontPanel.getSize().height+
				labelLead+6);

		// Draw a box around the color panel
		labelLead = colorPrefsLabel.getSize().height-labelAscent;
		drawBox(g,colorPanel.getLocation().x-2,
				colorPrefsLabel.getLocation().y+labelAscent,
				colorPanel.getSize().width,colorPanel.getSize().height+
				labelLead+6);

		// Draw the components
		super.paint(g);
	}

	/**
	 * Each edge is a darker line with a brighter line one pixel beside it, giving an etched look
	 * against the panel background. The box is w+4 pixels wide and h+2 high.
	 */
	void drawBox(Graphics g, int x, int y, int w, int h)
	{
		// Draw the top line of the box
		g.setColor(getBackground().darker());
		g.drawLine(x,y,x+w+1,y);
		g.setColor(getBackground().brighter());
		g.drawLine(x,y+1,x+w+1,y+1);

		// Draw the left side of the box
		g.setColor(getBackground().darker());
		g.drawLine(x,y+1,x,y+h-1);
		g.setColor(getBackground().brighter());
		g.drawLine(x+1,y+1,x+1,y+h);

		// Draw the right side of the box
		g.setColor(getBackground().darker());
		g.drawLine(x+w+2,y+1,x+w+2,y+h);
		g.setColor(getBackground().brighter());
		g.drawLine(x+w+3,y+1,x+w+3,y+h);
		g.setColor(getBackground().darker());
		g.drawLine(x+w+2,y+1,x+w+2,y+h);
		g.setColor(getBackground().brighter());
		g.drawLine(x+w+3,y+1,x+w+3,y+h);

		// Draw the bottom of the box
		g.setColor(getBackground().darker());
		g.drawLine(x,y+h,x+w+2,y+h);
		g.setColor(getBackground().brighter());
		g.drawLine(x,y+h+1,x+w+3,y+h+1);
	}

	/**
	 * Return whether debugging is enabled
	 */
	public boolean getDebug()
	{
		return debug;
	}

	/**
	 * Enable/disable debugging
	 * @param		debug		<code>true</code> to enable debugging
	 */
	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}
}
