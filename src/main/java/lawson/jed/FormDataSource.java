package lawson.jed;

import lawson.IdaJava.DrillSelectListener;

/**
 * Process a request. Abstract the retrieval or update of data with a thin client,
 * thick client, or server interface. The abstracted interface can be a Jed Java interface,
 * any transaction type including Jed Run Transaction type where a product line and a transaction must
 * be supplied, and a MB Transaction type.
 * <p>
 * Variants of doTransaction may be used for multiple transaction form defines. Typically, the key
 * transaction is invoked first, and update transactions are invoked thereafter with all the key information still
 * in place for the session's updates.
 *
 * @see lawson.jed.FormDataConsumer
 * @see lawson.jed.FormDataSourceProxy
 * @see lawson.jed.JavaDataSource
 * @see lawson.jed.JedRunDataSource
 */
public interface FormDataSource {

    /**
     * Status "OK": no errors to report.
     */
    int STATUS_OK = 0;
    /**
     * Status Error: one or more values have errors.
     */
    int STATUS_ERROR = 1;
    /**
     * Status No Consumer: consumer not set in data source.
     */
    int STATUS_NO_CONSUMER = 2;
    /**
     * Status Unauthorized: caller is not authorized to perform the action.
     */
    int STATUS_UNAUTHORIZED = 3;

    /**
     * Returns the current data consumer.
     */
    FormDataConsumer getConsumer();

    /**
     * Sets the data consumer parameter.
     * @param aConsumer
     */
    void setConsumer(FormDataConsumer aConsumer);

    /**
     * Supplies a parameter to the next transaction to be performed.
     * Set parameters for a Jed Transaction, Jed Run Transaction,
     * Batch Job, or Jed Help Transaction as either data or flags.
     *
     * @param name is the name of the parameter.
     * @param value is the value associated to this parameter.
     */
    void setParameter(String name, String value);

    /**
     * Performs a Smart Rule.
     * @param prodLine is for the product line.
     * @param transType is a character for the transaction type.
     * @param value is the value associated to the specified product line.
     * @param callback is the caller's listener for drill selections.
     */
    int doRule(String prodLine, String transType, String value, DrillSelectListener callback);

    /**
     * Performs a Jed Transaction.
     *
     * @param prodline is for the product line.
     * @param key is the transaction key.
     * @return transaction status.
     */
    int doTransaction(String prodline, String key);

    /**
     * Perform a Jed Run Transaction.
     *
     * @param tran is the three-character transaction ID.
     * @param initErrMsgFldId is the ID for the initialMessage field.
     * @param runMainKeyFldId is the main key field ID of the key fields hash table.
     * @param runMainDataErrMsg is the message to indicate invalid detail line.
     */
    int doJedRunTransaction(String tran, String initErrMsgFldId, String runMainKeyFldId,
            String runMainDataErrMsg);

    /**
     * Perform a Batch Job. Typically the parameter names and values are a
     * prepared list of delimited values sent by a previous setParameter.
     *
     * @param envName is the name of the batch job environment.
     */
    int doBatchJob(String envName);

    /**
     * Performs MB Transaction.
     *
     * @param prodline is for the product line.
     * @param key is the key for the transaction
     * @param detail is the detail for the transaction.
     * @return the transaction status.
     */
    int doGetHelpTransaction(String prodline, String key,
            String detail);

    /**
     * Returns the status message.
     */
    String getStatusMessage();

    /**
     * Returns the field ID or name to be marked in error.
     */
    String getErrorField();

    /**
     * Returns an array of printer IDs and names.
     */
    String[][] getPrinters();

    /**
     * Returns the text for the Help Area after a successful
     * MB Transaction.
     */
    String getHelpText();

    /**
     * Indicates whether various exceptions should be traced.
     *
     * @param flag indicates the debugging state.
     */
    void setDebug(boolean flag);

    /**
     * Returns a new instance of the current FormDataSource.
     */
    Object clone();

} // end interface FormDataSource
