package us.co.talsarex.common.service;

/**
 * This exception is thrown when an exception is encountered when
 * invoking an operation on a service instance.
 */
public class ServiceInvocationException extends RuntimeException {

    /** The exception that caused this exception to be thrown. */
    private Exception ex;

    /**
     * Creates a new instance of ServiceInvocationException.
     */
    public ServiceInvocationException() {
        super();
    }

    /**
     * Creates a new instance of ServiceInvocationException
     * and initializes it with the message specified.
     *
     * @param   s The exception message.
     */
    public ServiceInvocationException(String s) {
        super(s);
    }

    /**
     * Creates a new instance of ServiceInvocationException
     * and initializes it with the exception.
     *
     * @param   ex The exception that caused this exception to be thrown.
     */
    public ServiceInvocationException(Exception ex) {
        // With this constructor the message is null.
        super();
        // The cause lives only in this field and is not given to RuntimeException, so getCause()
        // returns null. getCausedByException returns it instead.
        this.ex=ex;
    }

    /**
     * Creates a new instance of ServiceInvocationException
     * and initializes it with the exception and message specified.
     *
     * @param   s The exception message.
     * @param   ex The exception that caused this exception to be thrown.
     */
    public ServiceInvocationException(String s,Exception ex) {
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
