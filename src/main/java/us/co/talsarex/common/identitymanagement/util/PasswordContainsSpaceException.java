/*
 * Unchecked exception that PasswordValidator.validate throws when the password contains a space
 * character. It holds no extra state, and each constructor passes its message and cause straight
 * to RuntimeException.
 */
package us.co.talsarex.common.identitymanagement.util;

public class PasswordContainsSpaceException extends RuntimeException {

    private static final long serialVersionUID = 5084246621549013556L;

    public PasswordContainsSpaceException() {
        super();
    }

    public PasswordContainsSpaceException(String message) {
        super(message);
    }

    public PasswordContainsSpaceException(Throwable cause) {
        super(cause);
    }

    public PasswordContainsSpaceException(String message, Throwable cause) {
        super(message, cause);
    }

}
