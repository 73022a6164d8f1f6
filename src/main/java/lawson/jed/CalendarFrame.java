/*
 * Shows a CalendarSelect date picker in a window with OK, Today and Cancel buttons, and reports
 * the user's choice to registered listeners. The date getters and setters pass straight through to
 * the embedded CalendarSelect. OK sends an ActionEvent with command "Ok" whose source is this
 * frame, while Cancel and closing the window send "Cancel"; each of these three then hides the
 * frame. Today resets the calendar to the current date, sends no event and leaves the frame open.
 */
package lawson.jed;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Locale;

/**
 * Extends Frame to display the CalendarSelect control.
 */

public class CalendarFrame extends Frame implements ActionListener {

  CalendarSelect   calendar;
  Button           okButton;
  Button           cancelButton;
  Button           todayButton;
  /**
   * Listener chain built with AWTEventMulticaster; it stays null until a listener is added, which
   * is why every event-firing path checks for null first.
   */
  ActionListener   actionListeners;
  Panel            buttonPanel;
  ScrollPane       scrollPane;
  Panel            calendarPanel;

  public CalendarFrame() {
    this("Select date...", null);
  }

  public CalendarFrame(String title, Locale loc) {
    super(title);
    calendarPanel = new Panel();
    
    calendar = new CalendarSelect(loc);
    setLayout(new BorderLayout());
    // Create scrollPane for component 
    scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
    calendarPanel.setLayout(new BorderLayout(0, 0));
    // The scroll pane has a fixed 300 by 240 size, so a larger calendar panel is scrolled rather
    // than enlarging the window.
    scrollPane.setSize(300,240);
    
    calendarPanel.add("Center", calendar);
   
    Font buttonFont = new Font("SansSerif", Font.BOLD, 12);
    
    buttonPanel = new Panel();
    
    // One row of three equal cells with 2-pixel gaps, filled in the order OK, Today, Cancel.
    buttonPanel.setLayout(new GridLayout(1,3,2,2));

    okButton = new Button("OK");
    okButton.setFont(buttonFont);
    okButton.addActionListener(this);
    buttonPanel.add(okButton);
    todayButton = new Button("Today");
    todayButton.setFont(buttonFont);
    todayButton.addActionListener(this);
    buttonPanel.add(todayButton);
    cancelButton = new Button("Cancel");
    cancelButton.setFont(buttonFont);
    cancelButton.addActionListener(this);
    buttonPanel.add(cancelButton);

    calendarPanel.add("South", buttonPanel);
    scrollPane.add(calendarPanel);
    add("Center", scrollPane);
    // Window events are enabled here so processWindowEvent receives the close request even when no
    // WindowListener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  public Calendar getDate() {
    return calendar.getDate();
  }

  public int getYear() {
    return calendar.getYear();
  }

  public int getMonth() {
    return calendar.getMonth();
  }

  public int getDay() {
    return calendar.getDay();
  }

  public void setDate(int year, int month, int date) {
    calendar.setDate(year, month, date);
  }

  public void setDate(Calendar c) {
    calendar.setDate(c);
  }

  /**
   * The calendar's header colour also follows the foreground, so one call recolours the frame, the
   * calendar body and its header together.
   */
  public void setForeground(Color c) {
    super.setForeground(c);
    calendar.setForeground(c);
    calendar.setHeaderColor(c);
  }

  public void setBackground(Color c) {
    super.setBackground(c);
    calendar.setBackground(c);
    buttonPanel.setBackground(c);
  }

  /**
   * All three buttons are always coloured together by the setters, so the OK button's colour
   * stands for the whole set.
   */
  public Color getButtonFgColor() {
    return okButton.getForeground();
  }

  public void setButtonFgColor(Color c) {
    okButton.setForeground(c);
    cancelButton.setForeground(c);
    todayButton.setForeground(c);
  }

  public Color getButtonBgColor() {
    return okButton.getBackground();
  }

  public void setButtonBgColor(Color c) {
    okButton.setBackground(c);
    cancelButton.setBackground(c);
    todayButton.setBackground(c);
  }

  public void addActionListener(ActionListener listener) {
    actionListeners = AWTEventMulticaster.add(actionListeners, listener);
  }

  public void removeActionListener(ActionListener listener) {
    actionListeners = AWTEventMulticaster.remove(actionListeners, listener);
  }

  public CalendarSelect getCalendarSelect() {
    return calendar;
  }

  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource() == todayButton) { //set to todays date
      // Only the calendar changes here; listeners are not told, and the user still has to press OK
      // to confirm.
      calendar.setTodaysDate();
    }
    else if (evt.getSource() == okButton) { // fire ok event
      // Listeners run before the frame hides, so they can read the selected date through getDate.
      if (actionListeners != null) {
        ActionEvent evt2 = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Ok");
        actionListeners.actionPerformed(evt2);
      }
      setVisible(false);
    }
    else if (evt.getSource() == cancelButton) { // fire cancel event
      if (actionListeners != null) {
        ActionEvent evt2 = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Cancel");
        actionListeners.actionPerformed(evt2);
      }
      setVisible(false);
    }
  }

  public void processWindowEvent(WindowEvent evt) {
    // Closing the window is handled exactly like Cancel; every other window event goes to the
    // superclass so normal window handling still happens.
    if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
      if (actionListeners != null) {
        ActionEvent evt2 = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Cancel");
        actionListeners.actionPerformed(evt2);
      }
      setVisible(false);
    }
    else {
      super.processWindowEvent(evt);
    }
  }

}
