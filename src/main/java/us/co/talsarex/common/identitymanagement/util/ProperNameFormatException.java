/*
 * Unchecked exception that ProperNameValidator.validate throws when a non-empty name holds a
 * character other than ASCII letters, digits, underscore, space, dot or hyphen.
 */
package us.co.talsarex.common.identitymanagement.util;

public class ProperNameFormatException extends RuntimeException {

	private static final long serialVersionUID = 7984594822915005136L;

	public ProperNameFormatException() {
		super();
	}

	public ProperNameFormatException(String message) {
		super(message);
	}

	public ProperNameFormatException(Throwable cause) {
		super(cause);
	}

	public ProperNameFormatException(String message,
		Throwable cause) {
		super(message, cause);
	}

}
