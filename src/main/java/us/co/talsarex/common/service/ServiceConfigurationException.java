package us.co.talsarex.common.service;

/**
 * This exception is thrown when an exception is encountered when
 * loading the service configuration information.
 */
public class ServiceConfigurationException extends RuntimeException {

    /** The exception that caused this exception to be thrown. */
    private Exception ex;

    /**
     * Creates a new instance of ServiceConfigurationException.
     */
    public ServiceConfigurationException() {
        super();
    }

    /**
     * Creates a new instance of ServiceConfigurationException
     * and initializes it with the message specified.
     *
     * @param   s The exception message.
     */
    public ServiceConfigurationException(String s) {
        super(s);
    }

    /**
     * Creates a new instance of ServiceConfigurationException
     * and initializes it with the exception.
     *
     * @param   ex The exception that caused this exception to be thrown.
     */
    public ServiceConfigurationException(Exception ex) {
        // With this constructor the message is null.
        super();
        // The cause is kept only in this field and is not passed to RuntimeException, so
        // getCause() returns null. Callers reach it through getCausedByException.
        this.ex=ex;
    }

    /**
     * Creates a new instance of ServiceConfigurationException
     * and initializes it with the exception and message specified.
     *
     * @param   s The exception message.
     * @param   ex The exception that caused this exception to be thrown.
     */
    public ServiceConfigurationException(String s, Exception ex) {
        super(s);
        this.ex=ex;
    }

    /**
     * Retrieves the exception that caused this exception to be thrown.
     * If null, this exception was thrown directly.
     *
     * @return  The exception that caused this exception to be thrown.
     */
    public Exception getCausedByException() {
        // Null when the exception was built without a cause.
        return ex;
    }
}
