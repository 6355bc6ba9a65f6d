/*
 * Unchecked exception that UserNameValidator.validate throws for a null or empty user name. The
 * no-argument constructor delegates with a null message.
 */
package us.co.talsarex.common.identitymanagement.util;

public class UserNameEmptyException extends RuntimeException {

	private static final long serialVersionUID = 397611023720387290L;

	public UserNameEmptyException() {
		this((String)null);
		
	}

	public UserNameEmptyException(String message) {
		super(message);
		
	}

	public UserNameEmptyException(Throwable cause) {
		super(cause);
	}

	public UserNameEmptyException(String message, Throwable cause) {
		super(message, cause);
		
	}

}
