package us.co.talsarex.common.identitymanagement.util;

/**
 * Unchecked; thrown by PasswordValidator.validate for a null or empty password.
 */
public class PasswordEmptyException extends RuntimeException {

    private static final long serialVersionUID = 2731085440923306417L;

    public PasswordEmptyException() {
        super();
    }

}
