/*
 * Checked exception for paging failures. A wrapped exception is kept in its own field, so
 * getCausedByException returns it and the standard getCause does not.
 */
package us.co.talsarex.common.paging;

public class SNPPException extends Exception {
		private Exception ex;
			
		public SNPPException() {
		}

		public SNPPException(String msg) {
			super(msg);
		}
		
		public SNPPException(Exception ex) {
		    this.ex = ex;
		}
		
		public SNPPException(String msg, Exception ex) {
			super(msg);
			this.ex = ex;
		}
		
		public Exception getCausedByException() {
		    return(ex);
		}
		
		/**
		 * Shows only the wrapped exception's message, or empty brackets when none is held; the
		 * message passed to the constructor is left out.
		 */
		public String toString() {
		    return("SNPPException[" + 
		           (ex == null ? "" : "causedBy[" + ex.getMessage() + "]") + "]");
		}

}
