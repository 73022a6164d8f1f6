/*
 * An AWT canvas that paints a one-month grid with year and month arrows in its header and lets the
 * user pick a day with the mouse. The Calendar field is the month on view, and the arrows move it.
 * selectedYear/Month/Day hold the picked date, and currentYear/Month/Day hold the date captured at
 * construction. paint draws the arrows, the month title, the weekday row and the day grid in that
 * order. Drawing, hit testing and sizing all repeat the same vertical offsets (header line plus
 * two header spacings, then the weekday row plus padding), so a change to one must be mirrored in
 * the others.
 */
package lawson.jed;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarSelect extends Canvas {

  /**
   * Codes for the four header arrows; 0 means no arrow, which getSelectArrow returns and
   * highlightArrow holds when the pointer is over none of them.
   */
  static final int    DECREASE_YEAR_ARROW  =  1;
  static final int    DECREASE_MONTH_ARROW =  2;
  static final int    INCREASE_YEAR_ARROW =   3;
  static final int    INCREASE_MONTH_ARROW =  4;

  /**
   * The month on view; the arrows move it with add, while drawCalendar and getCalendarCell briefly
   * set it to the 1st and then restore its day.
   */
  Calendar calendar;
  Font     headerFont;
  Font     dayNameFont;
  Font     dayNumberFont;

  /**
   * Default cell size; setSize and setBounds replace it with values derived from the component
   * size.
   */
  int      cellWidth             = 35;
  int      cellHeight            = 26;
  /**
   * Reported by getMinimumSize and computed in setDayNameFont from the width of "Wed".
   */
  int      minCellWidth;
  int      minCellHeight;
  int      cellVPadding          = 2;
  int      cellHPadding          = 3;
  int      headerSpacing         = 4;
  int      arrowSpacing          = 5;
  /**
   * Derived from fonts: headerHeight and the arrow size come from the header font, dayNameHeight
   * from the day-name font.
   */
  int      headerHeight;
  int      dayNameHeight;
  int      arrowWidth;
  int      arrowHeight;
  /**
   * Today's date, read once in the constructor; drawCalendar colours this day and setTodaysDate
   * returns to it, and it is not refreshed afterwards.
   */
  int      currentYear;
  int      currentMonth;
  int      currentDay;
  /**
   * The picked date, kept apart from the month on view in calendar.
   */
  int      selectedYear;
  int      selectedMonth;
  int      selectedDay;

  /**
   * Arrow code under the pointer, or 0; paint draws that arrow in a brighter colour.
   */
  int highlightArrow;

  Color    headerColor           = Color.black;
  Color    dayNumberColor        = Color.black;
  Color    currentDayColor       = new Color( 204, 0, 0 );
  Color    cellColor             = Color.white;
  Color    selectedColor         = new Color( 204, 221, 238 );
  Color    dayNameBgColor        = new Color( 102, 102, 136 );
  Color    dayNameFgColor        = Color.white;
  Color    yearArrowColor        = new Color( 153, 102, 102 );
  Color    monthArrowColor       = new Color( 102, 102, 153 );

  /**
   * Six rows cover any month: a 31-day month whose 1st lands in the seventh column needs 1 + 28 +
   * 2 cells, which is six rows.
   */
  final static int COLUMNS = 7;
  final static int ROWS = 6;

  /**
   * A null locale falls back to the default calendar.
   */
  public CalendarSelect() {
    this( null );
  }

  /**
   * The locale only decides the calendar and its first day of week, which shifts the weekday row
   * and the grid's start column; the month and day names come from fixed English tables below.
   */
  public CalendarSelect( Locale curLocale ) {
    if( curLocale != null ) {
      calendar = Calendar.getInstance( curLocale );
    } else {
      calendar = Calendar.getInstance();
    }
    // Today, the selection and the view all start at the same date.
    selectedYear = currentYear = calendar.get( Calendar.YEAR );
    selectedMonth = currentMonth = calendar.get( Calendar.MONTH );
    selectedDay = currentDay = calendar.get( Calendar.DAY_OF_MONTH );

    // Fonts go through the setters so the derived heights, arrow size and minimum cell size get
    // filled in.
    setHeaderFont( new Font( "SansSerif", Font.BOLD, 14 ) );
    setDayNameFont( new Font( "SansSerif", Font.BOLD, 12 ) );
    setDayNumberFont( new Font( "SansSerif", Font.PLAIN, 10 ) );

    // With these masks enabled, processMouseEvent and processMouseMotionEvent receive events even
    // when no listener is registered.
    enableEvents( AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK );
  }

  /**
   * Moves both the view and the selection back to the date captured at construction.
   */
  public void setTodaysDate() {
    calendar.set( currentYear, currentMonth, currentDay );
    selectedYear = currentYear;
    selectedMonth = currentMonth;
    selectedDay = currentDay;
    repaint();
  }

  /**
   * Only year, month and day are copied from the argument, and a null argument is ignored; the
   * view jumps to the new date.
   */
  public void setDate(Calendar inCalendar) {
    if( inCalendar == null )
      return;
    selectedYear = inCalendar.get( Calendar.YEAR );
    selectedMonth = inCalendar.get( Calendar.MONTH );
    selectedDay = inCalendar.get( Calendar.DAY_OF_MONTH );
    calendar.set( selectedYear, selectedMonth, selectedDay );
    repaint();
  }

  /**
   * The values pass through calendar first, so a lenient calendar normalises them: month 12, day 1
   * becomes January of the next year, and the selected fields read back that normalised result.
   */
  public void setDate( int year, int month, int day ) {
    calendar.set( year, month, day );
    selectedYear = calendar.get( Calendar.YEAR);
    selectedMonth = calendar.get( Calendar.MONTH );
    selectedDay = calendar.get( Calendar.DAY_OF_MONTH );
    repaint();
  }

  /**
   * Works on a clone, so callers cannot move the view; the clone is set to the selected date,
   * which may lie outside the month on view.
   */
  public Calendar getDate() {
    Calendar c = (Calendar)calendar.clone();
    c.set( selectedYear, selectedMonth, selectedDay );
    return c;
  }

  public int getYear() {
    return selectedYear;
  }

  public int getMonth() {
    return selectedMonth;
  }

  public int getDay() {
    return selectedDay;
  }

  public Font getHeaderFont() {
    return headerFont;
  }

  /**
   * A null font is ignored. The arrows are square and 4 pixels shorter than the header line: a
   * line height of 17 gives 13 by 13 arrows.
   */
  public void setHeaderFont( Font inFont ) {
    if( inFont != null ) {
      headerFont = inFont;
      FontMetrics fm = getFontMetrics( headerFont );
      headerHeight = fm.getHeight();
      arrowHeight = fm.getHeight() - 4;
      arrowWidth = arrowHeight;
    }
  }

  public Font getDayNameFont() {
    return dayNameFont;
  }

  /**
   * Minimum cell width is the width of "Wed", plus padding on both sides, plus 2 for the border;
   * the height is three quarters of that, truncated. A 26-pixel "Wed" gives 26 + 6 + 2 = 34 wide
   * and 25 high.
   */
  public void setDayNameFont( Font inFont ) {
    if( inFont != null ) {
      dayNameFont = inFont;
      FontMetrics fm = getFontMetrics( dayNameFont );
      dayNameHeight = fm.getHeight();
      minCellWidth = fm.stringWidth( "Wed" ) + ( cellHPadding * 2 ) + 2;
      minCellHeight = (int)( minCellWidth * 0.75 );
    }
  }

  public Font getDayNumberFont() {
    return dayNumberFont;
  }

  /**
   * Nothing is derived here; drawCalendar reads the metrics of this font at paint time.
   */
  public void setDayNumberFont(Font inFont) {
    if( inFont != null ) {
      dayNumberFont = inFont;
    }
  }

  public Color getHeaderColor() {
    return headerColor;
  }

  public void setHeaderColor( Color inColor ) {
    if( inColor != null ) {
      headerColor = inColor;
    }
  }

  public Color getDayNameFgColor() {
    return dayNameFgColor;
  }

  public void setDayNameFgColor( Color inColor ) {
    if( inColor != null ) {
      dayNameFgColor = inColor;
    }
  }

  public Color getDayNameBgColor() {
    return dayNameBgColor;
  }

  public void setDayNameBgColor(Color inColor) {
    if( inColor != null ) {
      dayNameBgColor = inColor;
    }
  }

  public Color getDayNumberColor() {
    return dayNumberColor;
  }

  public void setDayNumberColor( Color inColor ) {
    if( inColor != null ) {
      dayNumberColor = inColor;
    }
  }

  public Color getCurrentDayColor() {
    return currentDayColor;
  }

  public void setCurrentDayColor( Color inColor ) {
    if( inColor != null ) {
      currentDayColor = inColor;
    }
  }

  public Color getSelectedColor() {
    return selectedColor;
  }

  public void setSelectedColor( Color inColor ) {
    if( inColor != null ) {
      selectedColor = inColor;
    }
  }

  public Color getCalendarCellColor() {
    return cellColor;
  }

  public void setCalendarCellColor( Color inColor ) {
    if( inColor != null ) {
      cellColor = inColor;
    }
  }

  public Color getYearArrowColor() {
    return yearArrowColor;
  }

  public void setYearArrowColor( Color inColor ) {
    if( inColor != null ) {
      yearArrowColor = inColor;
    }
  }

  public Color getMonthArrowColor() {
    return monthArrowColor;
  }

  public void setMonthArrowColor( Color inColor ) {
    if( inColor != null ) {
      monthArrowColor = inColor;
    }
  }

  /**
   * Calling paint directly skips AWT's default clear of the background, which paint does itself.
   */
  public void update( Graphics g ) {
    paint( g );
  }

  /**
   * The background fill must come first; the arrows, header and grid are then drawn over it.
   */
  public void paint( Graphics g ) {
    int myWidth = getSize().width;
    int myHeight = getSize().height;

    g.setColor( getBackground() );
    g.fillRect( 0, 0, myWidth, myHeight );

    drawYearArrow( g, true, highlightArrow == DECREASE_YEAR_ARROW );
    drawMonthArrow( g, true, highlightArrow == DECREASE_MONTH_ARROW );
    drawYearArrow( g, false, highlightArrow == INCREASE_YEAR_ARROW );
    drawMonthArrow( g, false, highlightArrow == INCREASE_MONTH_ARROW );
    drawCalendarHeader(g);
    drawDayNames(g);
    drawCalendar(g);
  }

  // Draws month name and year at top of calendar
  void drawCalendarHeader( Graphics g ) {
    // The header strip lies between the two arrow groups and is one header line high, starting
    // headerSpacing below the top.
    FontMetrics arrowFM = getFontMetrics( headerFont );

    int widthOfArrows = getWidthOfArrows();

    g.setColor( getBackground() );
    g.fillRect( widthOfArrows, headerSpacing, getSize().width - widthOfArrows * 2, arrowFM.getHeight() );

    // A clipped copy of the Graphics keeps a long title from drawing over the arrows; disposing it
    // leaves the caller's clip unchanged.
    Graphics rg = g.create();
    rg.clipRect( widthOfArrows, headerSpacing, getSize().width - widthOfArrows * 2, arrowFM.getHeight() );

    // set Month Name in center
    StringBuffer str = new StringBuffer( getMonthName( calendar.get( Calendar.MONTH ) ) );
    // The title shows the month on view, not the selected month: the month name, two spaces, then
    // the year.
    str.append( "  " );
    str.append( String.valueOf( calendar.get( Calendar.YEAR ) ) );

    int stringWidth = arrowFM.stringWidth( str.toString() );
    // Centred over the full component width rather than the strip between the arrows; the y value
    // is a baseline, so the ascent is added to the top spacing.
    int stringXPos = ( getSize().width - stringWidth ) / 2;
    int stringYPos = headerSpacing + arrowFM.getAscent();

    rg.setColor( headerColor );
    rg.setFont( headerFont );
    rg.drawString( str.toString(), stringXPos, stringYPos );

    rg.dispose();
  }

  /**
   * A year arrow is two overlapping triangles offset by arrowWidth - 2, followed by a 3-pixel bar
   * at the outer edge drawn dark, then in the arrow colour, then light; when highlighted it uses
   * brighter().
   */
  void drawYearArrow( Graphics g, boolean isLeftArrow, boolean isHighlighted ) {
    Color highlightColor;

    if(isHighlighted == true)
      highlightColor = yearArrowColor.brighter();
    else
      highlightColor = this.yearArrowColor;

    // Draw two slightly offset arrows
    if( isLeftArrow ) {
      drawLeftArrow( g, arrowSpacing + arrowWidth, headerSpacing + 2, highlightColor );
      drawLeftArrow( g, arrowSpacing + 2, headerSpacing + 2, highlightColor );
    } else {
      // Mirrors the left side, so the pair ends arrowSpacing from the right edge.
      drawRightArrow( g, ( getSize().width - arrowSpacing ) - ( arrowWidth * 2 ),
          headerSpacing + 2, highlightColor );
      drawRightArrow( g, ( getSize().width - arrowSpacing ) - ( arrowWidth ) - 2,
          headerSpacing + 2, highlightColor );
    }

    // Draw a slightly 3D line
    int yPosition = headerSpacing + 2;
    int xPosition;

    // The bar sits arrowSpacing from the left edge, or arrowSpacing + 3 in from the right edge so
    // its three 1-pixel lines fit.
    if(isLeftArrow == true)
      xPosition = arrowSpacing;
    else
      xPosition = getSize().width - arrowSpacing - 3;

    g.setColor( getBackground().darker() );
    g.drawLine( xPosition, yPosition, xPosition, yPosition + arrowWidth );
    g.setColor( highlightColor );
    g.drawLine( xPosition + 1, yPosition, xPosition + 1, yPosition + arrowWidth );
    g.setColor( getBackground().brighter() );
    g.drawLine( xPosition + 2, yPosition, xPosition + 2, yPosition + arrowWidth );
  }

  /**
   * A single triangle placed further inward than the year arrows, with extra arrow spacing between
   * them.
   */
  void drawMonthArrow( Graphics g, boolean isLeftArrow, boolean isHighlighted ) {
    Color highlightColor;

    if (isHighlighted == true)
      highlightColor = monthArrowColor.brighter();
    else
      highlightColor = monthArrowColor;

    // Draw left or right arrow
    if( isLeftArrow ) {
      drawLeftArrow( g, ( arrowSpacing * 3 ) + ( arrowWidth * 2 ) + 2,
          headerSpacing + 2, highlightColor );
    } else {
      drawRightArrow( g, ( getSize().width - ( arrowSpacing * 3 ) ) - ( arrowWidth * 3 ) - 2,
          headerSpacing + 2, highlightColor );
    }
  }

  /**
   * The tip sits at mid-height on the left and the base on the right. The edges are then traced in
   * lighter and darker shades of the background to give a bevelled look.
   */
  void drawLeftArrow( Graphics g, int x, int y, Color color ) {
    Polygon p = new Polygon();

    // Set points
    p.addPoint( x, y + ( arrowHeight / 2 ) );
    p.addPoint( x + arrowWidth, y );
    p.addPoint( x + arrowWidth, y + arrowHeight );
    // Draw left arrow
    g.setColor( color );
    g.fillPolygon( p );

    // Draw 3D strip
    g.setColor( getBackground().brighter() );
    g.drawLine( x, y + ( arrowHeight / 2 ), x + arrowWidth, y + arrowHeight );
    g.setColor( getBackground().darker() );
    g.drawLine( x, y + ( arrowHeight / 2 ), x + arrowWidth, y );
    g.setColor( getBackground().brighter() );
    g.drawLine( x + arrowWidth, y, x + arrowWidth, y + arrowHeight );
  }

  /**
   * The base is on the left and the tip at mid-height on the right, bevelled the same way as the
   * left arrow.
   */
  void drawRightArrow( Graphics g, int x, int y, Color color ) {
    Polygon p = new Polygon();

    // Set points
    p.addPoint( x, y );
    p.addPoint( x, y + arrowHeight );
    p.addPoint( x + arrowWidth, y + ( arrowHeight / 2 ) );

    // Draw right arrow
    g.setColor( color );
    g.fillPolygon( p );

    // Draw 3D strip
    g.setColor( getBackground().darker() );
    g.drawLine( x, y, x, y + arrowHeight );
    g.drawLine( x, y, x + arrowWidth, y + ( arrowHeight / 2 ) );
    g.setColor( getBackground().brighter() );
    g.drawLine( x, y + arrowHeight, x + arrowWidth, y + ( arrowHeight / 2 ) );
  }

  /**
   * Draws seven weekday cells starting at the locale's first day of week, below the title and
   * centred horizontally like the grid.
   */
  void drawDayNames( Graphics g ) {
    // After setSize or setBounds, cellWidth is width / 7, so the spare width is 0 to 6 pixels and
    // this offset is 0 to 3.
    int xPosition = ( ( getSize().width - ( cellWidth * COLUMNS ) ) / 2 ); // x position to start drawing
    int yPosition = headerHeight + ( headerSpacing * 2 ); // y position to start drawing
    // Text width inside a cell: padding on both sides plus a 1-pixel border on each side.
    int maxStringWidth = cellWidth - ( cellHPadding * 2 ) - 2;
    int curDay = calendar.getFirstDayOfWeek();
    FontMetrics dayNameFM = getFontMetrics( dayNameFont );

    g.setFont(dayNameFont);

    for( int counter = 0; counter < COLUMNS; counter++ ) {
      int stringWidth;
      int stringXPos;
      int stringYPos;

      // Draw 3D border
      g.setColor( dayNameBgColor );
      // Row height is the font line height, plus vertical padding on both sides, plus 2 for the
      // border; drawCalendar and the sizing methods use the same sum with dayNameHeight.
      g.fillRect( xPosition, yPosition, cellWidth, dayNameFM.getHeight() + ( cellVPadding * 2 ) + 2 );
      g.draw3DRect( xPosition, yPosition, cellWidth - 1, dayNameFM.getHeight() + ( cellVPadding * 2 ) + 1, false );

      // Set clipping rectangle, so that the cell text is not drawn over the cell borders.
      g.setColor( dayNameFgColor );
      Graphics rg = g.create();
      rg.setClip( xPosition + cellHPadding + 1, yPosition + cellVPadding + 1,
          cellWidth - ( cellHPadding * 2 ) - 2, dayNameFM.getHeight() );

      String dayName = getDayName( curDay );
      stringXPos = xPosition + cellHPadding + 1; // default x position for day text
      stringWidth = dayNameFM.stringWidth( dayName );

      // if size of day name is less than max size of day name then center text.
      if( stringWidth < maxStringWidth ) {
        // Only narrower names are centred; wider ones start at the left padding and are cut by
        // rg's clip.
        stringXPos += ( ( maxStringWidth - stringWidth ) / 2 );
      }
      stringYPos = yPosition + cellVPadding + dayNameFM.getAscent() + 1; // bottom position of text.
      rg.drawString( dayName, stringXPos, stringYPos );
      rg.dispose();

      xPosition += cellWidth; // increment x draw position

      // Calendar numbers weekdays 1 to 7, so the count wraps after 7. With Monday (2) first, the
      // row runs 2 to 7 and then 1.
      curDay++;

      // if reach the end of the week then reset to 1st day of week
      if( curDay > 7 ) // 7 = Saturday
        curDay = 1; // 1 = Sunday
    }
  }

  /**
   * Fills and outlines all 42 cells, then writes the numbers 1 to the month's length, starting in
   * the column of the 1st.
   */
  void drawCalendar( Graphics g ) {
    int stringXPos; // x position of string
    int stringYPos; // y position of string
    int xPosition = ( ( getSize().width - ( cellWidth * COLUMNS ) ) / 2 );
    int yPosition = ( headerHeight + ( headerSpacing * 2 ) ) +
        ( dayNameHeight + ( cellVPadding * 2 ) + 2 );
    int column, row = 0;
    int maxDays;
    int firstDay;

    // Fill calendar with color
    g.setColor( cellColor );
    g.fillRect( xPosition, yPosition, cellWidth * COLUMNS, cellHeight * ROWS );

    // Draw 3D grid
    for( row = 0; row < ROWS; row++ ) {
      for( column = 0; column < COLUMNS; column++ ) {
        g.draw3DRect( xPosition + ( column * cellWidth ), yPosition + ( row * cellHeight ),
            cellWidth - 1, cellHeight - 1, true );
      }
    }

    // To find the month length, the date is set to the 1st and then rolled back one day; roll
    // wraps within the month without changing it, so the 1st of a 30-day month becomes the 30th.
    // The viewed day is then restored so the next arrow press works from it.
    int viewDay = calendar.get( Calendar.DATE );
    Date date = calendar.getTime();
    // Date.setDate(1) moves the time to the 1st of the same month.
    date.setDate(1); // set day to first
    calendar.setTime( date );
    firstDay = calendar.get( Calendar.DAY_OF_WEEK );
    calendar.roll( Calendar.DATE, false ); // roll date back one, so get last day
    maxDays = calendar.get( Calendar.DATE );

    // set old day
    calendar.set( Calendar.DATE, viewDay );

    // Column of the 1st relative to the first weekday. If the 1st is a Tuesday (3) and Monday (2)
    // comes first, the column is 1; if it is a Sunday (1), the column is -1, which wraps to 6.
    column = firstDay - calendar.getFirstDayOfWeek(); // get column to start drawing days on
    if( column < 0 ) // day is less than the first day of the calendar, then wrap into the week
      column += 7;
    row = 0;

    g.setFont(dayNumberFont);
    FontMetrics dayNumberFM = getFontMetrics(dayNumberFont);

    for( int counter = 1; ( counter <= maxDays ); counter++ ) {
      xPosition = ( ( getSize().width - ( cellWidth * COLUMNS ) ) / 2 ) + ( cellWidth * column );
      yPosition = ( headerHeight + ( headerSpacing * 2 ) + ( dayNameHeight + ( cellVPadding * 2 ) + 2 ) ) +
          ( cellHeight * row );

      // draw selected day, if its visible
      if( ( calendar.get( Calendar.YEAR ) == selectedYear ) &&
          ( calendar.get( Calendar.MONTH ) == selectedMonth ) &&
          ( counter == selectedDay ) ) {

        // Reached only when the month on view is the selected month and this cell holds the
        // selected day.
        g.setColor( selectedColor );

        // Fill selected cell.
        g.fillRect( xPosition + 1, yPosition + 1, cellWidth - 2, cellHeight - 2 );
        // Draw border
        g.draw3DRect( xPosition, yPosition, cellWidth - 1, cellHeight - 1, false );
      }

      // if current day, then set to current day color.
      if( ( calendar.get( Calendar.YEAR ) == currentYear ) &&
          ( calendar.get( Calendar.MONTH ) == currentMonth ) &&
          ( counter == currentDay ) ) {

        // Today is coloured only in the month and year captured at construction.
        g.setColor( currentDayColor );
      } else {

        g.setColor( dayNumberColor );
      }

      // draw text
      stringXPos = xPosition + cellHPadding + 1;
      // The number sits at the top left of the cell, inset by the padding and the 1-pixel border;
      // y is the baseline.
      stringYPos = yPosition + dayNumberFM.getAscent() + cellVPadding + 1;

      g.drawString( String.valueOf( counter ), stringXPos, stringYPos );

      column++;
      if( column >= 7 ) {
        column = 0;
        row++;
      }
    }
  }

  /**
   * Space kept on each side for the arrows: two year triangles plus the 3-pixel bar, one month
   * triangle plus 3, and four arrow spacings. With arrowWidth 13 and arrowSpacing 5: 29 + 20 + 16
   * = 65.
   */
  int getWidthOfArrows() {
    return ( ( ( arrowWidth * 2 ) + 3 ) + ( arrowSpacing * 4 ) + ( arrowWidth + 3 ) );
  }

  /**
   * Maps Calendar month numbers 0 to 11 to English names; any other value gives null.
   */
  private String getMonthName( int month ) {
    String monthStr = null;
    switch( month ) { // 0 to 11
    case Calendar.JANUARY:
      monthStr = "January";
      break;
    case Calendar.FEBRUARY:
      monthStr = "February";
      break;
    case Calendar.MARCH:
      monthStr = "March";
      break;
    case Calendar.APRIL:
      monthStr = "April";
      break;
    case Calendar.MAY:
      monthStr = "May";
      break;
    case Calendar.JUNE:
      monthStr = "June";
      break;
    case Calendar.JULY:
      monthStr = "July";
      break;
    case Calendar.AUGUST:
      monthStr = "August";
      break;
    case Calendar.SEPTEMBER:
      monthStr = "September";
      break;
    case Calendar.OCTOBER:
      monthStr = "October";
      break;
    case Calendar.NOVEMBER:
      monthStr = "November";
      break;
    case Calendar.DECEMBER:
      monthStr = "December";
      break;

    }

    // return
    return( monthStr );
  }

  /**
   * Maps Calendar weekday numbers 1 to 7 to English abbreviations; any other value gives null.
   */
  private String getDayName( int day ) {
    String dayName = null;
    switch( day ) { // 1 to 7
    case Calendar.SUNDAY:
      dayName = "Sun";
      break;
    case Calendar.MONDAY:
      dayName = "Mon";
      break;
    case Calendar.TUESDAY:
      dayName = "Tue";
      break;
    case Calendar.WEDNESDAY:
      dayName = "Wed";
      break;
    case Calendar.THURSDAY:
      dayName = "Thu";
      break;
    case Calendar.FRIDAY:
      dayName = "Fri";
      break;
    case Calendar.SATURDAY:
      dayName = "Sat";
      break;

    }

    // return
    return( dayName );
  }

  /**
   * Pressing an arrow moves the view one month or one year with Calendar.add and leaves the
   * selection alone. Pressing a day cell selects that day in the month on view. Leaving the
   * component clears the arrow highlight. Presses and exits are handled here only; other mouse
   * events go to the superclass.
   */
  public void processMouseEvent( MouseEvent event ) {
    if( event.getID() == MouseEvent.MOUSE_PRESSED ) {
      int arrowSelected = getSelectArrow( event.getX(), event.getY() );

      // The arrow band lies above the weekday row, so a point can never hit both an arrow and a
      // day cell.
      if( arrowSelected != 0 ) {

        switch( arrowSelected ) {

        case DECREASE_YEAR_ARROW:

          calendar.add( Calendar.YEAR, -1 );
          repaint();
          break;

        case DECREASE_MONTH_ARROW:

          calendar.add( Calendar.MONTH, -1 );
          repaint();
          break;

        case INCREASE_YEAR_ARROW:

          calendar.add( Calendar.YEAR, 1 );
          repaint();
          break;

        case INCREASE_MONTH_ARROW:

          calendar.add( Calendar.MONTH, 1 );
          repaint();
          break;
        }
      } else {

        int day = getCalendarCell( event.getX(), event.getY() );

        if( day > 0 ) {

          // Store date
          selectedYear = calendar.get( Calendar.YEAR );
          // The selection takes its year and month from the month on view.
          selectedMonth = calendar.get( Calendar.MONTH );
          selectedDay = day;

          // Repaint component
          repaint();
        }
      }
    } else if( event.getID() == MouseEvent.MOUSE_EXITED ) {

      // Repaints only when an arrow was lit.
      if( highlightArrow > 0 ) {

        highlightArrow = 0;
        repaint();
      }
    } else
      super.processMouseEvent( event );
  }

  /**
   * Repaints only when the arrow under the pointer changes, so ordinary moves cost nothing; drag
   * events go to the superclass.
   */
  public void processMouseMotionEvent( MouseEvent inEvent ) {
    if( inEvent.getID() == MouseEvent.MOUSE_MOVED ) {

      int arrowSelected = getSelectArrow( inEvent.getX(), inEvent.getY() );

      if( arrowSelected != highlightArrow ) {
        highlightArrow = arrowSelected;

        repaint();
      }
    } else
      super.processMouseMotionEvent( inEvent );
  }

  /**
   * Returns the arrow code at (x, y), or 0. Only the header band counts, and all bounds are
   * strict, so points on an edge miss. The left year zone starts at arrowSpacing and is two arrow
   * widths wide, and the month zone starts three spacings past it; the right side mirrors this
   * from the right edge.
   */
  int getSelectArrow( int x, int y ) {
    int returnValue = 0;

    if( y > ( headerSpacing + 2 ) && y < ( headerSpacing + headerHeight + 2 ) ) {
      int tempX = arrowSpacing;

      if( x > tempX && x < tempX + ( arrowWidth * 2 ) )
        returnValue = DECREASE_YEAR_ARROW;

      tempX += ( arrowWidth * 2 ) + ( arrowSpacing * 3 );

      if( x > tempX && x < tempX + arrowWidth )
        returnValue = DECREASE_MONTH_ARROW;

      tempX = ( getSize().width - ( arrowWidth * 2 ) - arrowSpacing );

      if( x > tempX && x < tempX + ( arrowWidth * 2 ) )
        returnValue = INCREASE_YEAR_ARROW;

      tempX -= ( arrowWidth + ( arrowSpacing * 2 ) );

      if( x > tempX && x < tempX + ( arrowWidth ) )
        returnValue = INCREASE_MONTH_ARROW;
    }

    // return
    return( returnValue );
  }

  /**
   * Maps a point to a day number of the displayed month, or 0. Like drawCalendar, it moves the
   * view calendar to the 1st and then back to its own day.
   */
  int getCalendarCell( int x, int y ) {
    // Same grid origin that drawCalendar uses; the strict comparisons below leave out the grid's
    // top and left edge pixels.
    int tempX = ( getSize().width - ( cellWidth * COLUMNS ) ) / 2;
    int tempY = ( headerSpacing * 2 ) + ( headerHeight ) +
        ( dayNameHeight + ( cellVPadding * 2 ) + 2 );

    int row = -1;
    int col = -1;

    // get row
    if( y > tempY && y < tempY + ( cellHeight * ROWS ) )
      row = ( ( y - tempY ) / cellHeight );

    // get column
    if( x > tempX && x < tempX + ( cellWidth * COLUMNS ) )
      col = ( ( x - tempX ) / cellWidth );

    if( row < 0 || col < 0 ) // not a valid position
      return( 0 );

    // get start week day and last day of month
    int viewDay = calendar.get( Calendar.DATE );
    calendar.set( Calendar.DATE, 1 );
    tempX = calendar.get( Calendar.DAY_OF_WEEK );
    calendar.roll( Calendar.DATE, false ); // roll back one day
    tempY = calendar.get( Calendar.DATE );
    calendar.set( Calendar.DATE, viewDay );

    // column of the first day of the month
    int startColumn = tempX - calendar.getFirstDayOfWeek();

    // A negative offset wraps into the week, just as in drawCalendar.
    if( startColumn < 0 )
      startColumn += 7;

    // get day
    col = ( ( row * 7 ) + col + 1 );
    // The 1-based cell index minus the start column gives the day number: row 1, column 2 with
    // start column 3 gives 7 + 2 + 1 - 3 = 7. Results outside 1 to the month length are blank
    // cells and give 0.
    col -= startColumn;

    if( col > 0 && col <= tempY ) // day is valid
      return( col );
    return( 0 );
  }

  /**
   * Seven by six minimum cells, plus the header band and the weekday row, using the same vertical
   * sums as painting.
   */
  public Dimension getMinimumSize() {
    Dimension size = new Dimension( minCellWidth * COLUMNS,
        minCellHeight * ROWS );
    size.height += headerHeight + ( headerSpacing * 2 ); // header area
    size.height += ( dayNameHeight + ( cellVPadding * 2 ) + 2 ); // day region
    return( size );
  }

  /**
   * Built the same way with the current cell size, so after a resize it follows the new cells.
   */
  public Dimension getPreferredSize() {
    Dimension size = new Dimension( cellWidth * COLUMNS,
        cellHeight * ROWS );
    size.height += headerHeight + ( headerSpacing * 2 ); // header area
    size.height += ( dayNameHeight + ( cellVPadding * 2 ) + 2 ); // day region
    return( size );
  }

  public void setSize( int width, int height ) {
    super.setSize( width, height );

    // set cell size
    cellWidth = width / COLUMNS;
    cellHeight = ( height - ( headerHeight + ( headerSpacing * 2 ) ) -
        ( dayNameHeight + ( cellVPadding * 2 ) + 2 ) ) / ROWS;

    repaint();
  }

  /**
   * Routed to the int form so the cell sizes are recomputed.
   */
  public void setSize( Dimension size ) {
    setSize( size.width, size.height );
  }

  /**
   * AWT layout managers place components through setBounds, so the same cell-size derivation runs
   * here.
   */
  public void setBounds( int x, int y, int width, int height ) {
    super.setBounds( x, y, width, height );

    // set cell size
    cellWidth = width / COLUMNS;
    cellHeight = ( height - ( headerHeight + ( headerSpacing * 2 ) ) -
        ( dayNameHeight + ( cellVPadding * 2 ) + 2 ) ) / ROWS;

    repaint();
  }

  /**
   * Routed to the int form so the cell sizes are recomputed.
   */
  public void setBounds( Rectangle r ) {
    setBounds( r.x, r.y, r.width, r.height );
  }

}
