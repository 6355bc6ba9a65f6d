package us.co.talsarex.common.service;

/**
 * This exception is thrown when an exception is encountered when
 * instantiating the service factory object. This typically is thrown
 * when a service factory object is unable to be created.
 */
public class ServiceInstantiationException extends RuntimeException {

    /** The exception that caused this exception to be thrown. */
    private Exception ex;

    /**
     * Creates a new instance of ServiceInstantiationException.
     */
    public ServiceInstantiationException() {
        super();
    }

    /**
     * Creates a new instance of ServiceInstantiationException
     * and initializes it with the message specified.
     *
     * @param   s The exception message.
     */
    public ServiceInstantiationException(String s) {
        super(s);
    }

    /**
     * Creates a new instance of ServiceInstantiationException
     * and initializes it with the exception.
     *
     * @param   ex The exception that caused this exception to be thrown.
     */
    public ServiceInstantiationException(Exception ex) {
        // With this constructor the message is null.
        super();
        // The cause is stored only here, not handed to RuntimeException, so getCause() returns
        // null. Use getCausedByException to reach it.
        this.ex=ex;
    }

    /**
     * Creates a new instance of ServiceInstantiationException
     * and initializes it with the exception and message specified.
     *
     * @param   s The exception message.
     * @param   ex The exception that caused this exception to be thrown.
     */
    public ServiceInstantiationException(String s,Exception ex) {
        super(s);
        // Service.newServiceFactory uses this form, passing the reflection exception that stopped
        // the factory from being created.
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
