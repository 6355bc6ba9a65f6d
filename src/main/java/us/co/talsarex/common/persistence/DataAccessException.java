/*
 * Checked exception for persistence failures. A wrapped exception is kept in its own field and
 * read back through getCausedByException, not the standard cause.
 */
package us.co.talsarex.common.persistence;

public class DataAccessException extends Exception {
	private Exception ex;
		
	public DataAccessException() {
	}

	public DataAccessException(String msg) {
		super(msg);
	}
	
	public DataAccessException(Exception ex) {
	    this.ex = ex;
	}
	
	public DataAccessException(String msg, Exception ex) {
		super(msg);
		this.ex = ex;
	}
	
	public Exception getCausedByException() {
	    return(ex);
	}

}
