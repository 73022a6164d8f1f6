package lawson.jed;

/**
 * Interface called from a form data source to report results of a transaction.
 *
 *
 * @see lawson.jed.FormDataSource
 *
 */
public interface FormDataConsumer {

    /** Transfer form to its caller and exit without execution */
    int EXITWINDOW = 1;
    /** Transfer form to its caller which has manage-cancel automatically keyed */
    int RETURNKNS = 2;
    /** Transfer form to its caller which has manage-cancel as reported */
    int RTNKNS_MANCF = 3;
    /** Transfer form to its caller executing in the caller's context */
    int EXECCALLER = 4;
    /** Manual function code transfer */
    int MANUALCF = 5;
    /** Manual stack transfer */
    int MANSTACK = 6;
    /** Transfer form to its caller and expects a change in calling form */
    int RETURNKNSFLAG = 7;

    /**
     * Supplies field values from a multi-field source such as a row of a table.
     * The caller only provides field names and values and leaves the
     * detail line zero.
     *
     * @param fldName name of field to be read.
     * @param fldValue value of the field to be read.
     */
    public abstract void setFieldValue(String fldName, String fldValue);

    /**
     * Supplies field values from a multi-field source such as a row of a table.
     * The caller identifies each line, but expects internals to sort them out.
     *
     * @param name name of field to be read.
     * @param value value of the field to be read.
     * @param operLine line number in a detail form.
     */
    public abstract void setFieldValue(String name, String value, int operLine);

    /**
     * Transfers data to a next screen in the same or a different session.
     * Typical transfer includes the currently available key and detail data for
     * additional inquiry.
     *
     * @param transferType type of transfer.
     * @param prodline product line for the transfer.
     * @param progToToken token for the program to be called.
     * @param initialFC initial function code for the transfer.
     * @param initialOP transfer to cover what is in the functional area for the transfer.
     * @param message error message for transfer.
     */
    void transferRequest(int transferType, String prodline, String progToToken,
            String initialFC, String initialOP, String message);

} // end interface FormDataConsumer
