package us.co.talsarex.common.identitymanagement.util;

/**
 * Unchecked; thrown by UserNameValidator.validate for disallowed characters.
 */
public class UserNameFormatException extends RuntimeException {

	private static final long serialVersionUID = -4518530667362290574L;

	public UserNameFormatException() {
		super();
	}

}
