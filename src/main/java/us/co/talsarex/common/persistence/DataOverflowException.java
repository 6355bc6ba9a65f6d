/*
 * Checked exception that holds only an optional message and no wrapped exception.
 */
package us.co.talsarex.common.persistence;

public class DataOverflowException extends Exception {
	
	public DataOverflowException() {
	}

	public DataOverflowException(String msg) {
		super(msg);
	}

}
