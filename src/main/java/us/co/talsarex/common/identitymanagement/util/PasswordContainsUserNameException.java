/*
 * Unchecked exception that PasswordValidator.validate throws when the lowercased password contains
 * the lowercased, non-blank user name. It adds no state, and its constructors only forward to
 * RuntimeException.
 */
package us.co.talsarex.common.identitymanagement.util;

public class PasswordContainsUserNameException extends RuntimeException {

    private static final long serialVersionUID = -8644503953076794146L;

    public PasswordContainsUserNameException() {
        super();
    }

    public PasswordContainsUserNameException(String message) {
        super(message);
    }

    public PasswordContainsUserNameException(Throwable cause) {
        super(cause);
    }

    public PasswordContainsUserNameException(String message,
        Throwable cause) {
        super(message, cause);
    }

}
