/*
 * Unchecked exception that records the password length a password failed to reach.
 * PasswordValidator.validate throws it when a password is shorter than the configured minimum. Any
 * message and cause go to RuntimeException.
 */
package us.co.talsarex.common.identitymanagement.util;

public class PasswordMinimumLengthException extends RuntimeException {
    
    private static final long serialVersionUID = -9067262328692328988L; 
    
    /**
     * Set by every constructor and never changed afterwards. With the default validator it is 8.
     */
    private int minimumLength;

    public PasswordMinimumLengthException(int minimumLength) {
        super();
        this.minimumLength = minimumLength;
    }

    public PasswordMinimumLengthException(int minimumLength, String message) {
        super(message);
        this.minimumLength = minimumLength;
    }

    public PasswordMinimumLengthException(int minimumLength, Throwable cause) {
        super(cause);
        this.minimumLength = minimumLength;
    }

    public PasswordMinimumLengthException(int minimumLength, String message,
        Throwable cause) {
        super(message, cause);
        this.minimumLength = minimumLength;
    }
    
    public int getMinimumLength() {
        return minimumLength;
    }

}
