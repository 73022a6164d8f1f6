package lawson.jed;

import java.util.EventObject;

/**
 * This class defines the form event types and consists of the instance variables for
 * the parameters of each particular event.
 *
 * <p>
 * Parameters common to all types are the source and id; most events also carry
 * the prodline and token.
 * </p>
 *
 * <p>
 * For the NEW_FORM_LOADED event type, the following parameters apply:
 * <ul>
 * <li>Source is the form that just loaded (and fired the FormEvent)
 * <li>The ID is set to "NEW_FORM_LOADED"
 * <li>The prodline and the token ID of the form are supplied as parameters to the FormEvent.
 * </ul>
 *
 * <p>
 * For the NEW_FORM_REQUEST event type, the following parameters apply:
 * <ul>
 * <li>The ID is set to "NEW_FORM_REQUEST"
 * <li>The prodline and the token ID indicate the requested product line and token.
 * <li>The initial and displayed function codes are parameters of the item.
 * <li>The message is the message for the form that is loading.
 * <li>The manualCF flag indicates whether a manual choose is to be executed.
 * </ul>
 *
 * <p>
 * For the DATA_INQUIRED event type, there are no additional parameters.
 *
 * <p>
 * For the SHOW_ERRORFIELD event type, the following parameters apply:
 * <ul>
 * <li> The ID is SHOW_ERRORFIELD
 * <li> The FieldInfo object is the field that needs the focus.
 * </ul>
 *
 * @see lawson.jed.FormController
 */
public class FormEvent extends EventObject {

    // Event types
    /** Event type for a newly loaded form. */
    public static final int NEW_FORM_LOADED = 1;
    /** Event type for a request for a new form. */
    public static final int NEW_FORM_REQUEST = 2;
    /** Event type for inquired data. */
    public static final int DATA_INQUIRED = 3;
    /** Event type for updated data. */
    public static final int DATA_UPDATED = 4;
    /** Event type for showing a field in error. */
    public static final int SHOW_ERRORFIELD = 5;

    // ------------------------ Event parameters -------------------------
    /** The integer ID that defines the event type */
    protected int id;
    /** The product line of the existing or new form */
    protected String prodline;
    /** The token of the existing or new form */
    protected String token;
	/** The Initial Function Code of the existing form */
	protected String initialFC;
	/** The Display Function Code of the form */
	protected String displayFC;
    /** The title of the form being brought up */
    protected String title;
	/** The message corresponding to the form being called */
	protected String message;
	/** The current detail line for multi-occurring screens,
	 * -1 otherwise.
	 */
	protected int detail = -1;
    /** The key of the field in error */
	protected String errorKey;
	/** The error message of the form */
	protected String errorMsg;
    /** The field information */
    protected FieldInfo btnFieldInfo;

	/** This flag indicates whether a manual Choose or other is to be executed. */
	protected boolean manualCF       = false;

    // ------------------------ Event constructors -------------------------

    /**
     * Constructs a new FormEvent of the specified type.
     * <p>
     * The parameters apply for the following ID:
     * <ul>
     * <li> DATA_INQUIRED
     * </ul>
     *
     * @param source is the object that generated this event.
     * @param id is the integer form event type.
     */
    public FormEvent(Object source, int id) {
		// EventObject throws IllegalArgumentException for a null source, and that applies to every
		// constructor here. Every other parameter stays at its default: null strings, detail -1,
		// manualCF false.
		super (source);
 		this.id = id;
    } // end FormEvent (1)

    /**
     * Constructs a FormEvent with event source, product line, and token ID.
     *
     * <p>
     * The parameters apply for the following ID:
     * <ul>
     * <li> NEW_FORM_LOADED
     * </ul>
     *
     * @param source is the object that generated this event.
     * @param evId is the integer form event type.
     * @param prodLine is the product line of this request.
     * @param anId is the form ID of this request.
     */
    public FormEvent (Object source, int evId, String prodLine, String anId) {
        // title, the function codes, message and the error fields stay null. detail stays -1.
        super (source);
        this.id = evId;
        this.prodline = prodLine;
        this.token = anId;
    } // end FormEvent (3)

    /**
     * Constructs a FormEvent object.
     *
     * <p>
     * The parameters apply for the following ID:
     * <ul>
     * <li> NEW_FORM_REQUEST
     * </ul>
     *
     * @param source is the object that generated this event.
     * @param evId is the integer form event type.
     * @param prodLine is the product line of this request.
     * @param anId is the form ID of this request.
     * @param inFC is the initial function code.
     * @param dspFC is the next display function code.
     * @param aMessage is the message corresponding to the called form.
     */
    public FormEvent(Object source, int evId, String prodLine, String anId,
					 String inFC, String dspFC, String aMessage) {
        // title stays null, so getTitle returns null for events built this way. detail stays -1.
        super (source);
        this.id = evId;
        this.prodline = prodLine;
        this.token = anId;
		this.initialFC = inFC;
		this.displayFC = dspFC;
		this.message = aMessage;
    } // end FormEvent (7)

    /**
     * Constructs a new FormEvent with the form's title as an additional parameter.
     *
     * <p>
     * The parameters apply for the following ID:
     * <ul>
     * <li> NEW_FORM_LOADED
     * <li> NEW_FORM_REQUEST
     * </ul>
     *
     * @param source is the object that generated this event.
     * @param evId is the integer form event type.
     * @param prodLine is the product line of this request.
     * @param anId is the form ID of this request.
     * @param aTitle is the title of the form.
     */
    public FormEvent (Object source, int evId, String prodLine, String anId, String aTitle) {
        // The function codes and message stay null with this constructor. detail stays -1.
        super (source);
        this.id = evId;
        this.prodline = prodLine;
        this.token = anId;
        this.title = aTitle;
    } // end FormEvent (4)

    /**
     * The detail-line and button-field-info constructor.
     * <p>
     * The parameters apply for the following ID:
     * <ul>
     * <li> SHOW_ERRORFIELD
     * </ul>
     *
     * @param source is the object that generated this event.
     * @param evId is the integer form event type.
     * @param prodline is the product line of this request.
     * @param anId is the form ID of this request.
     * @param dtlLine is the detail line in question.
     * @param btnFldInfo is the requesting button-field-info.
     */
	public FormEvent (Object source, int evId, String prodline, String anId,
					  int dtlLine, FieldInfo btnFldInfo) {
		// errorKey and errorMsg stay null, so getErrorFldKey and getErrorMsg return null for
		// events built this way.
		super (source);
		this.id = evId;
		this.prodline = prodline;
		this.token = anId;
		this.detail = dtlLine;
		this.btnFieldInfo = btnFldInfo;
	} // end FormEvent (5)

    /**
     * The detail-line, button-field-info, errorField, and message constructor.
     * <p>
     * The parameters apply for the following ID:
     * <ul>
     * <li> SHOW_ERRORFIELD
     * </ul>
     *
     * @param source is the object that generated this event.
     * @param evId is the integer form event type.
     * @param prodline is the product line of this request.
     * @param anId is the form ID of this request.
     * @param dtlLine is the detail line in question.
     * @param btnFldInfo is the requesting button-field-info.
     * @param errFld is the field in error.
     * @param errMsg is the error message on this form.
     */
    public FormEvent (Object source, int evId, String prodline, String anId,
					  int dtlLine, FieldInfo btnFldInfo, String errFld, String errMsg) {
		// This is the only constructor that sets errorKey and errorMsg.
		super (source);
		this.id = evId;
		this.prodline = prodline;
		this.token = anId;
		this.detail = dtlLine;
		this.btnFieldInfo = btnFldInfo;
		this.errorKey = errFld;
       	this.errorMsg = errMsg;
	} // end FormEvent (6)

    // ------------------------ Event get methods -------------------------

    /**
     * Returns the key of the field in error if one of the error events.
     */
    public String getErrorFldKey () {
    	return this.errorKey;
    } // end getErrorFldKey ()

    /**
     * Returns the error message.
     */
    public String getErrorMsg () {
    	return this.errorMsg;
    } // end getErrorMsg ()

    /**
     * Returns the ID.
     */
    public int getId () {
		// The id is stored as given and is not checked against the event type constants.
		return this.id;
	} // end getId ()

    /**
     * Returns the product line.
     */
    public String getProductLine () {
		return this.prodline;
	} // end getProductLine ()

    /**
     * Returns the token.
     */
    public String getToken () {
		return this.token;
	} // end getToken ()

    /**
     * Returns the title if one of the load form events.
     */
    public String getTitle () {
		return this.title;
	} // end getTitle ()

    /**
     * Returns the detail line number for multi-occurring screens, or -1.
     */
    public int getDetailLine () {
		// This stays -1 unless a constructor taking dtlLine was used. -1 therefore means "no
		// line", as distinct from line 0.
		return this.detail;
	} // end getDetailLine ()

    /**
     * Returns the Initial Function Code of the form.
     */
    public String getInitialFC () {
		// This is non-null only when the seven-argument constructor set it. The same holds for
		// getDisplayFC and getMessage.
		return this.initialFC;
	} // end getInitialFC ()

    /**
     * Returns the Display Function Code of the form.
     */
    public String getDisplayFC () {
		return this.displayFC;
	} // end getDisplayFC ()

	/**
     * Returns the message corresponding to the form retrieved
     */
    public String getMessage () {
		return this.message;
	} // end getMessage ()

	/**
	 * Set a manual choose flag for executing a manual choose, etc.
	 */
	public void setManualCF (boolean param) {
		// No constructor sets manualCF. It stays false unless this setter is called after
		// construction.
		this.manualCF = param;
	}
	/**
	 * Returns whether a manual function is to be executed.
	 */
	public boolean isManualCF () {
		return this.manualCF;
	}
} // end class FormEvent
