/*
 * Event passed between forms about a sub form, tagged with one of three ids for updated, closed or
 * update requested. The detail line defaults to -1 when none is given, and the message can be set
 * after construction. displayFC, prodline, token, keepOpen and transferMessage have no setters in
 * this class.
 */
package lawson.jed;

import java.util.EventObject;

/**
 * <p>Description: Inter Applet events for handling Sub Forms</p>
 */


public class SubFormEvent extends java.util.EventObject 
{

   public static final int SUB_FORM_UPDATED = 1;
   public static final int SUB_FORM_CLOSED = 2;
   public static final int SUB_FORM_UPDATE_REQUESTED = 3;

	protected int id;
   protected String prodline;
   protected String token;
   protected int detail = -1;
   protected String passFC;
   protected String displayFC;
   protected String message;
   protected boolean keepOpen;
   protected boolean transferMessage = true;

   public SubFormEvent(Object source, int id)
   {
      // Delegates with detail -1, the same value the field starts with.
      this(source, id , -1);
   }

   public SubFormEvent (Object source, int id, int detail) {
		super (source);
		this.id = id;
      this.detail = detail;
   }

   public SubFormEvent (Object source, int id, int detail,
      String passFC) {
		super (source);
		this.id = id;
      this.detail = detail;
      this.passFC = passFC;
   }

   public void setMessage(String message)
   {
      this.message = message;
   }

	public int getId () {
		return id;
	}

	public int getDetailLine()
	{
		return detail;
	}

	public String getPassFC()
	{
		return passFC;
	}

	public String getDisplayFC()
	{
		return displayFC;
	}

	public String getMessage()
	{
		return message;
	}
}
