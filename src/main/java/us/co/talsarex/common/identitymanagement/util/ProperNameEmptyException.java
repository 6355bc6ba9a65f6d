/*
 * Unchecked exception that ProperNameValidator.validate throws when the name is null or has no
 * characters. Its constructors only forward message and cause to RuntimeException.
 */
package us.co.talsarex.common.identitymanagement.util;

public class ProperNameEmptyException extends RuntimeException {

    private static final long serialVersionUID = -1599849574103975636L;

    public ProperNameEmptyException() {
        super();
    }

    public ProperNameEmptyException(String message) {
        super(message);
    }

    public ProperNameEmptyException(Throwable cause) {
        super(cause);
    }

    public ProperNameEmptyException(String message, Throwable cause) {
        super(message, cause);
    }

}
