/*
 * Unchecked counterpart of DataAccessException, so callers need not declare it; the wrapped
 * exception is returned by getCausedByException rather than the standard cause.
 */
package us.co.talsarex.common.persistence;

public class DataMappingException extends RuntimeException {
	private Exception ex;
		
	public DataMappingException() {
	}

	public DataMappingException(String msg) {
		super(msg);
	}
	
	public DataMappingException(Exception ex) {
	    this.ex = ex;
	}
	
	public DataMappingException(String msg, Exception ex) {
		super(msg);
		this.ex = ex;
	}
	
	public Exception getCausedByException() {
	    return(ex);
	}

}
