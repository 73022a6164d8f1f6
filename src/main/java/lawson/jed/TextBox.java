package lawson.jed;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Canvas-drawn replacement for <i>java.awt.TextField</i>.
 *
 * @see java.awt.TextField
 *
 */

public class TextBox extends Canvas
{
  public static final int ANY = 0, ALPHA = 1, NUMERIC = 2, ALPHANUM = 3, LEFT = 1, RIGHT = 2,
    ARROW_SELECTED = 1002, DRILL_SELECTED = 1003;
  public static final char PWDECHO = '*';

  int fieldType = ANY;
  short decimal;
  int maxChars;
  int cursorPos, nChars;
  String inputText;
  char[] buffer;
  char echoChar;
  FontMetrics fm;
  double charWidth;
  int textHeight, arrowWidth;
  int columns;
  int borderSize = 1;
  int x_margin = 1;
  int y_margin = 1;
  int leftCharPos, leftXPos, alignment = LEFT;
  boolean editable = true;
  boolean in_focus = false;
  boolean makeUpper = false;
  boolean makeLower = false;
  boolean drawArrow = false;
  boolean isPassword = false;
  boolean isDate = false;
  boolean signed = false;
  Color textBackground;
  Color arrowColor;
  ActionListener actionListener;
  Vector specialChars = new Vector();
  boolean fireRule;

  static Font defaultFont = new Font ("SansSerif", Font.PLAIN, 10);
  static Color defaultArrowColor = new Color (150, 170, 210);
  static String metricsString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

  Component previousFocus;

  public TextBox (String text, int columns)
  {
    super ();
    if (columns <= 0) columns = 10;
    this.columns = columns;
    if (this.columns > 0)
    {
      buffer = new char[columns];
    }
    maxChars = columns;
    setFont (defaultFont);
    setForeground (Color.black);
    setBackground (new Color (210, 210, 210));
    arrowColor = defaultArrowColor;
    if (text != null)
    {
      setText (text);
    }
    enableEvents (AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
  }

  public TextBox (final String t)
  {
    this (t, t.length ());
  }

  public TextBox (final int columns)
  {
    this (null, columns);
  }

  public TextBox ()
  {
    this (null, 0);
  }

  public static void setDefaultFont (Font defaultFont)
  {
    if (defaultFont == null)
    {
      TextBox.defaultFont = new Font ("SansSerif", Font.PLAIN, 10);
    } else
    {
      TextBox.defaultFont = defaultFont;
    }
  }

  public static Font getDefaultFont ()
  {
    return defaultFont;
  }

  public int getMaxChars ()
  {
    return maxChars;
  }

  public void setMaxChars (int maxChars)
  {
    if (maxChars < 0) return;
    this.maxChars = maxChars;
    if (nChars > this.maxChars)
    {
      nChars = this.maxChars;
    }
    if (cursorPos > this.maxChars)
    {
      cursorPos = this.maxChars;
    }
    buffer = new char[this.maxChars];
    if (inputText != null)
    {
      if (inputText.length () > this.maxChars)
      {
        inputText = new String (inputText.substring (0, this.maxChars));
      }
      inputText.getChars (0, inputText.length (), buffer, 0);
      repaint ();
    }
  }

  public int getType ()
  {
    return fieldType;
  }

  public void setType (int fieldType)
  {
    this.fieldType = fieldType;
    if (this.fieldType < ANY || this.fieldType > ALPHANUM) this.fieldType = ANY;
    if (this.fieldType == NUMERIC) alignment = RIGHT;
  }

  public int getAlignment ()
  {
    return alignment;
  }

  public void setAlignment (int alignment)
  {
    this.alignment = (alignment == RIGHT) ? RIGHT : LEFT;
  }

  public boolean getUppercase ()
  {
    return makeUpper;
  }

  public void setUppercase (boolean makeUpper)
  {
    this.makeUpper = makeUpper;
    if (makeLower && this.makeUpper)
    {
      makeLower = false;
    }
  }

  public boolean getLowercase ()
  {
    return makeLower;
  }

  public void setLowercase (boolean makeLower)
  {
    this.makeLower = makeLower;
    if (this.makeLower && makeUpper)
    {
      makeUpper = false;
    }
  }

  public char getEchoChar ()
  {
    return echoChar;
  }

  public void setEchoChar (char echoChar)
  {
    this.echoChar = echoChar;
  }

  public void setDecimal (short decimal)
  {
    this.decimal = decimal;
  }

  public short getDecimal ()
  {
    return decimal;
  }

  public String getBuffer ()
  {
    String result = "";
    String fill = (fieldType == NUMERIC) ? "0" : "";
    if (inputText == null || inputText.length () == 0)
    {
      for (int i = 0; i < buffer.length; i++)
      {
        result += fill;
      }
    } else if (alignment == LEFT)
    {
      result = inputText;
      for (int i = nChars; i < buffer.length; i++)
      {
        result += " ";
      }
    } else if (alignment == RIGHT)
    {
      for (int i = nChars; i < buffer.length; i++)
      {
        result += fill;
      }
      result += inputText;
    }
    return result;
  }

  public void setBuffer (String s)
  {
    for (int i = 0; i < buffer.length; i++)
    {
      buffer[i] = s.charAt (i);
    }
  }

  protected String stripLeadingZeroOrSpace (String text)
  {
    if (alignment == LEFT)
    {
      return text;
    }
    int firstcharvalue = -1;
    int charplace = -1;
    firstcharvalue = (fieldType == NUMERIC) ? 48 : 32;
    for (int i = 0; i < text.length (); i++)
    {
      if (text.charAt (i) == firstcharvalue)
      {
        charplace = i;
      } else
      {
        break;
      }
    }
    return text.substring (charplace + 1);
  }

  public void setText (String text)
  {
    if (text == null)
    {
      inputText = "";
      nChars = 0;
      cursorPos = 0;
      for (int i = 0; i < buffer.length; i++)
      {
        buffer[i] = '\u0000'; // 0
      }
    } else
    {
      int j = 0;
      if (alignment == RIGHT)
      {
        text = stripLeadingZeroOrSpace (text);
      }
      int maxBuffer = Math.min (text.length (), buffer.length);
      for (int i = 0; i < buffer.length; i++)
      {
        buffer[i] = '\u0000'; // 0
      }
      for (int i = 0; i < maxBuffer; i++)
      {
        char tch = text.charAt (i);
        switch (fieldType)
        {
        case ALPHA:
          if (Character.isLetter (tch))
          {
            buffer[j++] = tch;
          }
          break;
        case NUMERIC:
          if (Character.isDigit (tch) || tch == '.' || tch == '-')
          {
            buffer[j++] = tch;
          }
          break;
        case ALPHANUM:
          if (Character.isLetterOrDigit (tch))
          {
            buffer[j++] = tch;
          }
          break;
        default:
          buffer[j++] = tch;
          break;
        }
      }
      inputText = new String (buffer, 0, j);
      nChars = inputText.length ();
      if (alignment == RIGHT)
      {
        cursorPos = nChars;
      } else if (alignment == LEFT)
      {
        cursorPos = 0;
      }
    }
    repaint ();
  }

  protected static Component getPreviousFocus (Component c)
  {
    Container parent = c.getParent ();
    Component[] sibs = parent.getComponents ();
    int pos = -1;
    for (int i = 0; i < sibs.length; i++)
    {
      if (sibs[i] == c)
      {
        pos = i;
        break;
      }
    }
    if (pos != -1)
    {
      for (int i = pos - 1; i >= 0; i--)
      {
        if (sibs[i] != null)
        {
          if (sibs[i].isFocusTraversable ()) return sibs[i];
        }
      }
    }
    return null;
  }

  public void setEditable (boolean edit)
  {
    editable = edit;
    setDrawArrow (edit);
    borderSize = (editable) ? 1 : 0;
  }

  public boolean isEditable ()
  {
    return editable;
  }

  public int getColumns ()
  {
    return columns;
  }

  public String getText ()
  {
    if (inputText == null)
    {
      return null;
    }
    String s = "";
    int nBlanks;
    String bs = " ";
    if (alignment == RIGHT && fieldType != NUMERIC)
    {
      nBlanks = nChars;
      for (int i = nBlanks; i < buffer.length; i++)
      {
        s += bs;
      }
    }
    if (inputText != null)
    {
      s += inputText;
    }
    // add leading '0' for a decimal number starting with '.'
    if (decimal != 0 && fieldType == NUMERIC && s.startsWith ("."))
    {
      s = new StringBuffer ("0").append (inputText).toString ();
    }
    return s;
  }

  public boolean getDrawArrow ()
  {
    return drawArrow;
  }

  public void setDrawArrow (boolean s)
  {
    drawArrow = s;
  }

  public Color getArrowColor ()
  {
    return arrowColor;
  }

  public void setArrowColor (Color c)
  {
    if (c != null)
    {
      arrowColor = c;
    }
  }

  protected void processEvent (final AWTEvent e)
  {
    if (e instanceof ActionEvent)
    {
      processActionEvent ((ActionEvent)e);
      return;
    }
    super.processEvent (e);
  }

  public void processFocusEvent (final FocusEvent fe)
  {
    if (!editable)
    {
      return;
    }
    if (fe.getID () == FocusEvent.FOCUS_GAINED)
    {
      in_focus = true;
      if (alignment == RIGHT)
      {
        cursorPos = nChars;
      } else if (alignment == LEFT)
      {
        cursorPos = 0;
      }
      if (editable && inputText != null && inputText.length () > 0)
      {
        iSelectionStart = 0;
        iSelectionEnd = nChars;
      }
      paintNow ();
    } else if (fe.getID () == FocusEvent.FOCUS_LOST)
    {
      in_focus = false;
      iSelectionStart = -1;
      iSelectionEnd = -1;
      verifyValue ();
      paintNow ();
    }
    super.processFocusEvent (fe);
  }

  protected boolean verifyValue ()
  {
    String s1;
    if (fieldType == NUMERIC && decimal != 0)
    {
      if (inputText == null || inputText.length () == 0) return true;
      try
      {
        s1 = inputText;
        int index = inputText.length ();
        if (inputText.charAt (index - 1) == '-')
        {
          s1 = new StringBuffer ("-").append (inputText.substring (0, index - 1)).toString ();
        }
        Float.valueOf (s1);
        int decindex = s1.indexOf ('.');
        if (decindex != -1 && s1.substring (decindex + 1).length () > decimal) throw new NumberFormatException ();
        return true;
      } catch (Exception e)
      {
        showError ();
        requestFocus ();
        return false;
      }
    }
    return true;
  }

  int iSelectionStart = -1, iSelectionEnd = -1;

  public void selectAll ()
  {
    if (editable && inputText != null && inputText.trim ().length () > 0)
    {
      if (iSelectionStart >= 0) return;
      iSelectionStart = 0;
      iSelectionEnd = -1;
      repaint ();
    }
  }

  public void unSelect ()
  {
    iSelectionStart = -1;
    iSelectionEnd = -1;
    repaint ();
  }

  protected void deleteSelection ()
  {
    if (iSelectionStart < 0) return;
    StringBuffer newName = new StringBuffer (nChars);
    if (iSelectionStart > 0 && inputText.length () >= iSelectionStart)
    {
      newName.append (inputText.substring (0, iSelectionStart));
    }
    if (iSelectionEnd > 0 && inputText.length () > iSelectionEnd)
    {
      newName.append (inputText.substring (iSelectionEnd));
    }
    setText (newName.toString ());
    iSelectionStart = -1;
    iSelectionEnd = -1;
  }

  public void processMouseEvent (final MouseEvent mouseevent)
  {
    Dimension size;
    switch (mouseevent.getID ())
    {
    default:
      break;

    case MouseEvent.MOUSE_CLICKED:
      size = getPreferredSize ();
      int clicks = mouseevent.getClickCount ();
      if (clicks == 2)
      {
        if (drawArrow && mouseevent.getX () > size.width - arrowWidth)
        {
          break;
        }
        processEvent (new ActionEvent (this, DRILL_SELECTED, inputText));
        break;
      }
      if (drawArrow && mouseevent.getX () > size.width - arrowWidth)
      {
        processEvent (new ActionEvent (this, ARROW_SELECTED, inputText));
      }
      break;

    case MouseEvent.MOUSE_PRESSED:
      if (drawArrow && in_focus && mouseevent.getX () > getPreferredSize ().width - arrowWidth)
      {} else if (iSelectionStart == -1)
      {
        if (editable && inputText != null && inputText.length () > 0)
        {
          iSelectionStart = 0;
          iSelectionEnd = nChars;
          repaint ();
        }
      } else
      {
        iSelectionStart = -1;
        repaint ();
      }
      break;

    case MouseEvent.MOUSE_RELEASED:
      if (!in_focus)
      {
        requestFocus ();
      } else if (iSelectionEnd != nChars)
      {
        iSelectionEnd = nChars;
        repaint ();
      }
      break;
    }
    super.processMouseEvent (mouseevent);
    return;
  }

  public boolean getFireRule ()
  {
    return fireRule;
  }

  public void setFireRule (boolean value)
  {
    fireRule = value;
  }

  public void processKeyEvent (KeyEvent ke)
  {
    int key = ke.getKeyCode ();
    char ch = ke.getKeyChar ();
    if (ke.getID () == KeyEvent.KEY_PRESSED)
    {
      switch (key)
      {
      case KeyEvent.VK_BACK_SPACE:
        if (editable)
        {
          if (iSelectionStart >= 0)
          {
            deleteSelection ();
            unSelect ();
          } else
          {
            removeCharAt (cursorPos);
            cursorPos--;
            if (cursorPos < 0)
            {
              cursorPos = 0;
            }
          }
          setFireRule (true);
        }
        break;

      case KeyEvent.VK_ENTER:
        unSelect ();
        transferFocus ();
        // falls through: Enter also fires the action event
      case KeyEvent.VK_TAB:
        processEvent (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, inputText));
        break;

      case KeyEvent.VK_HOME:
        unSelect ();
        cursorPos = 0;
        break;

      case KeyEvent.VK_END:
        unSelect ();
        cursorPos = nChars;
        break;

      case KeyEvent.VK_RIGHT:
        unSelect ();
        if (cursorPos < nChars) cursorPos++;
        else transferFocus ();
        break;

      case KeyEvent.VK_DOWN:
        transferFocus ();
        break;

      case KeyEvent.VK_LEFT:
        unSelect ();
        if (cursorPos > 0) cursorPos--;
        else
        {
          if (previousFocus == null) previousFocus = getPreviousFocus (this);
          if (previousFocus != null) previousFocus.requestFocus ();
        }
        break;

      case KeyEvent.VK_UP:
        if (previousFocus == null) previousFocus = getPreviousFocus (this);
        if (previousFocus != null) previousFocus.requestFocus ();
        break;

      case KeyEvent.VK_DELETE:
        if (editable)
        {
          if (iSelectionStart >= 0)
          {
            deleteSelection ();
            unSelect ();
          } else
          {
            removeCharAt (cursorPos + 1);
          }
          setFireRule (true);
        }
        break;

      default:
        break;
      }
      paintNow ();
    } else if (ke.getID () == KeyEvent.KEY_TYPED && editable)
    {
      boolean isAlpha = false;
      boolean isNum = false;
      if (Character.isISOControl (ch))
      {
        return;
      }
      if (ch == '\t' || ch == '\n' || ch == '\r' || ch == KeyEvent.VK_BACK_SPACE || ch == KeyEvent.VK_DELETE)
      {
        super.processKeyEvent (ke);
        return;
      }
      if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z'))
      {
        isAlpha = true;
        if (makeUpper && Character.isLowerCase (ch))
        {
          ch = Character.toUpperCase (ch);
        }
        if (makeLower && Character.isUpperCase (ch))
        {
          ch = Character.toLowerCase (ch);
        }
      } else if ((ch >= '0' && ch <= '9') || ch == '.' || ch == '-')
      {
        isNum = true;
      }
      if (fieldType == ALPHA && isAlpha || fieldType == NUMERIC && isNum
          || fieldType == ALPHANUM && (isAlpha || isNum) || fieldType == ANY)
      {
        deleteSelection ();
        doInsertChar (ch);
      } else
      {
        showError ();
      }
      paintNow ();
    }
    super.processKeyEvent (ke);
  }

  protected void doInsertChar (char ch)
  {
    insertCharAt (ch, cursorPos);
    setFireRule (true);
  }

  public void showError ()
  {
    Toolkit.getDefaultToolkit ().beep ();
    Color savem = textBackground;
    textBackground = Color.red;
    paintNow ();
    try
    {
      Thread.sleep (100);
    } catch (InterruptedException e)
    {}
    textBackground = savem;
  }

  protected void processActionEvent (ActionEvent e)
  {
    if (actionListener != null)
    {
      actionListener.actionPerformed (e);
    }
  }

  void insertCharAt (char ch, int pos)
  {
    if (pos < 0) pos = 0;
    if (pos == 0 && ch == '0' && fieldType == NUMERIC) return;
    if (pos > nChars) pos = nChars;
    if (pos >= buffer.length) return;
    if (pos == nChars)
    {
      buffer[pos] = ch;
      nChars += 1;
    } else
    {
      if (nChars == buffer.length)
      {
        System.arraycopy (buffer, pos, buffer, pos + 1, nChars - 1 - pos);
        buffer[pos] = ch;
      } else
      {
        System.arraycopy (buffer, pos, buffer, pos + 1, nChars - pos);
        buffer[pos] = ch;
        nChars += 1;
      }
    }
    cursorPos += 1;
    inputText = new String (buffer, 0, nChars);
    if (cursorPos == buffer.length) transferFocus ();
  }

  void removeCharAt (int pos)
  {
    if (nChars == 0) return;
    if (pos <= 0) return;
    if (pos > nChars) return;
    if (pos == nChars)
    {
      buffer[pos - 1] = '\u0000'; // 0
    } else
    {
      System.arraycopy (buffer, pos, buffer, pos - 1, nChars - pos);
      buffer[nChars - 1] = '\u0000'; // 0
    }
    nChars -= 1;
    inputText = new String (buffer, 0, nChars);
  }

  public void addActionListener (ActionListener al)
  {
    actionListener = AWTEventMulticaster.add (actionListener, al);
  }

  public void removeActionListener (ActionListener al)
  {
    actionListener = AWTEventMulticaster.remove (actionListener, al);
  }

  public void setFont (final Font font)
  {
    if (font == null || font.equals (getFont ())) return;
    Font f = font;
    if (!editable)
    {
      f = RowColLayout.getTextFont ();
    }
    super.setFont (f);
    fm = getFontMetrics (getFont ());
    textHeight = fm.getHeight ();
    charWidth = (float)fm.stringWidth (metricsString) / (float)metricsString.length ();
    charWidth *= 1.0F + 50.0F / (100F + (float)(200 * columns));
    arrowWidth = RowColLayout.arrowWidth;
    double cWidth = (double)(columns + 1) * (RowColLayout.layoutCharWidth + 1)
        - (charWidth * (double)columns + (double)(2 * x_margin) + (double)(2 * borderSize));
    if (cWidth < arrowWidth)
    {
      int i = (int)(cWidth + 0.5);
      if (i < RowColLayout.layoutCharWidth) i = (int)RowColLayout.layoutCharWidth;
      arrowWidth = i;
    }
    getParent ();
    invalidate ();
  }

  public Color getBackground ()
  {
    return textBackground;
  }

  public void setPassword (boolean bool)
  {
    isPassword = bool;
    if (isPassword)
    {
      setEchoChar ('*');
    }
  }

  public synchronized void setBackground (Color c)
  {
    if (getParent () != null)
    {
      super.setBackground (getParent ().getBackground ());
    }
    textBackground = c;
  }

  public void update (Graphics g)
  {
    paint (g);
  }

  boolean arrowWasDrawn = true;

  private void eraseArrow (Graphics graphics)
  {
    if (!drawArrow || !arrowWasDrawn) return;
    arrowWasDrawn = false;
    Dimension size = getPreferredSize ();
    Component container = getParent ();
    if (size == null || graphics == null || container == null) return;
    graphics.setColor (container.getBackground ());
    graphics.fillRect (size.width - arrowWidth, 0, arrowWidth, size.height);
  }

  public void paint (Graphics g)
  {
    if (g == null || columns <= 0)
    {
      return;
    }

    Color fColor = getForeground ();
    Color brColor = textBackground.brighter ();
    Color drColor = textBackground.darker ();
    int fWidth = (int)(charWidth * (double)columns) + 2 * x_margin + 2 * borderSize;
    int fHeight = textHeight + 2 * y_margin + 2 * borderSize;

    if (getParent () != null)
    {
      Dimension pd = getPreferredSize ();
      g.setColor (getParent ().getBackground ());
      if (drawArrow)
      {
        pd.width = pd.width - arrowWidth;
      }
      g.fillRect (0, 0, pd.width, pd.height);
    }

    if (editable)
    {
      for (int i = 0; i < borderSize; i++)
      {
        g.setColor (drColor);
        g.drawLine (i, i, fWidth - i - 2, i);
        g.drawLine (i, i, i, fHeight - i - 1);
        g.setColor (brColor);
        g.drawLine (i + 1, fHeight - i - 1, fWidth - i - 1, fHeight - i - 1);
        g.drawLine (fWidth - i - 1, i, fWidth - i - 1, fHeight - i - 1);
      }
      // draw textfield
      g.setColor ((iSelectionStart < 0) ? textBackground : fColor);
      g.fillRect (borderSize, borderSize, (int)(charWidth * (double)columns) + 2, textHeight + 2);
    }

    // Erase arrow
    eraseArrow (g);
    // Draw arrow
    if (drawArrow)
    {
      arrowWasDrawn = true;
      int leftXPosition = fWidth;
      int topYPosition = borderSize + y_margin;
      int[] x = new int[3];
      int[] y = new int[3];
      x[0] = leftXPosition;
      y[0] = topYPosition;

      x[1] = leftXPosition + arrowWidth;
      y[1] = topYPosition;

      x[2] = leftXPosition + (int)((double)arrowWidth / (double)2);
      y[2] = topYPosition + textHeight - 1;
      g.setColor (arrowColor);
      g.fillPolygon (x, y, 3);
      // bright and dark lines
      g.setColor (arrowColor.brighter ());
      g.drawLine (x[0], y[0], x[2], y[2]);
      g.setColor (arrowColor.darker ());
      g.drawLine (x[1], y[1], x[2], y[2]);
      g.setColor (arrowColor.brighter ());
      g.drawLine (x[0], y[0], x[1], y[1]);
    }

    // Paint text
    if (alignment == RIGHT)
    {
      leftXPos = (int)(charWidth * (double)columns);
    } else
    {
      leftXPos = 0;
    }

    if (inputText != null)
    {
      String drawText = inputText;
      if (echoChar != '\u0000')
      {
        StringBuffer echo = new StringBuffer (inputText.length ());
        for (int index = 0; index < inputText.length (); index++)
        {
          echo.append (echoChar);
        }
        drawText = echo.toString ();
      }
      if (isDate)
      {
        if (editable)
        {
          drawText = new String (buffer, 0, nChars);
        } else
        {
          String newd = new String (buffer, 0, nChars);
          if (newd.length () == 8)
          {
            drawText = newd.substring (0, 2) + "/" + newd.substring (2, 4) + "/" + newd.substring (6, 8);
          } else if (newd.length () == 7)
          {
            drawText = newd.substring (0, 1) + "/" + newd.substring (1, 3) + "/" + newd.substring (5, 7);
          } else
          {
            drawText = newd;
          }
        }
      }
      // calculate left-character position
      if (alignment == LEFT)
      {
        if (cursorPos == 0)
        {
          leftCharPos = 0;
        } else if (cursorPos < leftCharPos)
        {
          leftCharPos--;
        } else if (cursorPos >= columns)
        {
          while (fm.stringWidth (drawText.substring (leftCharPos, cursorPos)) > (charWidth * columns))
          {
            leftCharPos = leftCharPos + 1;
          }
        }
      } else if (alignment == RIGHT)
      {
        leftCharPos = 0;
        while (fm.stringWidth (drawText.substring (leftCharPos)) > (charWidth * columns))
        {
          leftCharPos++;
        }
        if (cursorPos < leftCharPos)
        {
          leftCharPos = cursorPos;
        }
        if (leftCharPos > 0)
        {
          leftXPos = 0;
        } else
        {
          leftXPos = (int)(charWidth * (double)columns) - fm.stringWidth (drawText.substring (leftCharPos));
          if (leftXPos < 0)
          {
            leftXPos = 0;
          }
        }
      }

      g.setFont (getFont ());
      g.clipRect (borderSize, borderSize, borderSize + x_margin + (int)(charWidth * (double)columns),
          borderSize + y_margin + textHeight);
      g.setColor ((iSelectionStart < 0) ? fColor : textBackground);
      String partialText = drawText.substring (leftCharPos);
      if (partialText.length () == columns && partialText.charAt (columns - 1) != ' ')
      {
        boolean noAlpha = true;
        for (int i = 0; i < columns; i++)
        {
          if (Character.isLetter (partialText.charAt (i)))
          {
            noAlpha = false;
            break;
          }
        }
        if (noAlpha) leftXPos = (int)(charWidth * (double)columns) - fm.stringWidth (partialText);
        else if (partialText.startsWith (" "))
        {
          leftXPos = (int)(charWidth * (double)columns) - fm.stringWidth (partialText);
        }
      }
      g.drawString (partialText, borderSize + x_margin + leftXPos, borderSize + y_margin + fm.getMaxAscent ());

    }
    drawCursor (cursorPos);
  }

  void paintNow ()
  {
    Graphics g = getGraphics ();
    if (g == null) return;
    try
    {
      paint (g);
    } finally
    {
      g.dispose ();
    }
  }

  void drawCursor (int pos)
  {
    if (!in_focus || !editable) return;
    int drawXPos = leftXPos;
    Graphics g;
    if ((g = getGraphics ()) == null) return;
    g.clipRect (borderSize, borderSize, borderSize + x_margin + (int)(charWidth * (double)columns),
        borderSize + y_margin + textHeight);
    if (inputText != null)
    {
      if (echoChar != '\u0000')
      {
        drawXPos += fm.charWidth (echoChar) * (pos - leftCharPos);
      } else
      {
        drawXPos += fm.stringWidth (inputText.substring (leftCharPos, pos));
      }
    }
    g.setColor ((iSelectionStart < 0) ? getForeground () : textBackground);
    g.drawLine (borderSize + x_margin + drawXPos, borderSize + y_margin, borderSize + x_margin + drawXPos, borderSize
        + y_margin + textHeight - 1);
    g.drawLine (borderSize + x_margin + drawXPos - 2, borderSize + y_margin, borderSize + x_margin + drawXPos + 2,
        borderSize + y_margin);
    g.drawLine (borderSize + x_margin + drawXPos - 2, borderSize + y_margin + textHeight - 1, borderSize + x_margin
        + drawXPos + 2, borderSize + y_margin + textHeight - 1);
    g.dispose ();
  }

  public Dimension getPreferredSize ()
  {
    return getMinimumSize ();
  }

  public Dimension getSize ()
  {
    return getMinimumSize ();
  }

  public Dimension getMinimumSize ()
  {
    Dimension minSize = new Dimension ();
    minSize.height = textHeight + 2 * y_margin + 2 * borderSize;
    minSize.width = (int)(charWidth * (double)columns) + 2 * x_margin + 2 * borderSize;

    if (drawArrow)
    {
      minSize.width = minSize.width + arrowWidth;
    }
    return minSize;
  }

  public void setSize (int width, int height)
  {
  }

  public void setSize (Dimension d)
  {
  }

  public void setBounds (int x, int y, int width, int height)
  {
    super.setBounds (x, y, getPreferredSize ().width, getPreferredSize ().height);
    repaint ();
  }

  public void setBounds (Rectangle r)
  {
    setBounds (r.x, r.y, r.width, r.height);
  }

  public boolean isFocusTraversable ()
  {
    return editable;
  }

  public void addSpecialChars (char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      if (!specialChars.contains (new Character (chars[i])))
      {
        specialChars.addElement (new Character (chars[i]));
      }
    }
  }

  public boolean isSpecialChar (char ch)
  {
    if (specialChars == null || specialChars.size () == 0)
    {
      return false;
    }
    for (int i = 0; i < specialChars.size (); i++)
    {
      Character sch = (Character)specialChars.elementAt (i);
      if (sch.charValue () == ch)
      {
        return true;
      }
    }
    return false;
  }

  public boolean isSigned ()
  {
    return signed;
  }

  public void setSigned (boolean value)
  {
    signed = value;
  }
}
