package lawson.jed;

/**
 * A form definition producer. A producer takes a form request and lets its
 * consumer know each section of definition that it finds.
 *
 * @see lawson.jed.FormDefnConsumer
 * @see lawson.jed.JavaDefnProducer
 * @see lawson.jed.PEDDefnProducer
 */
public interface FormDefnProducer {

    /**
     * Form definition found.
     */
    int STATUS_OK = 1;
    /**
     * Form definition not found: Form could not be found or created.
     */
    int STATUS_NOT_FOUND = 2;
    /**
     * Form definition has no consumer: must set a consumer.
     */
    int STATUS_NO_CONSUMER = 3;
    /**
     * Unauthorized caller: caller is not authorized for the request.
     */
    int STATUS_UNAUTHORIZED = 4;
    /**
     * Error occurred: errors during form definition or caught external exception.
     */
    int STATUS_ERROR = 5;

    /**
     * Read a form definition from a given owner and form ID, passing its
     * details to the consumer.
     *
     * @param formOwner is the product line or MID.
     * @param formId is the ESF form or ISL program ID.
     * @param forceReload is a flag: if false then load the definition from cache.
     * @return form status as Ok or an error.
     */
    int readForm(String formOwner, String formId, boolean forceReload);

    /**
     * Sets the consumer that receives the form definition.
     *
     * @param consumer is the FormDefnConsumer.
     */
    void setConsumer(FormDefnConsumer consumer);

    /**
     * If form exists then returns the form id.
     */
    String getFormId();

    /**
     * If form exists then returns the form title.
     */
    String getFormTitle();

    /**
     * Returns the form status message.
     */
    String getStatusMessage();

    /**
     * When set, traces various exceptions.
     *
     * @param debug is a flag for debugging trace.
     */
    void setDebug(boolean debug);

    /**
     * Must be provided for every instance of a FormDefnProducer.
     */
    Object clone();

} // end interface FormDefnProducer
