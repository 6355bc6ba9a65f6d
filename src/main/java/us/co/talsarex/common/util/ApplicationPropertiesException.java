package us.co.talsarex.common.util;

/**
 * Unchecked, so throws clauses that name it do not force callers to catch it.
 */
public class ApplicationPropertiesException extends RuntimeException {

  /**
   * The linked exception is kept apart from the superclass cause, so getCause() returns null; read
   * it through getCausedByException.
   */
  private Exception ex;
  
  /**
   * Constructs a ApplicationPropertiesException.
   */
  public ApplicationPropertiesException() {
    super();
  } // ApplicationPropertiesException
  
  /**
   * Constructs a ApplicationPropertiesException with a detail message.
   */
  public ApplicationPropertiesException(String msg) {
    super(msg);
  } // ApplicationPropertiesException
  
  /**
   * Constructs a ApplicationPropertiesException with a linked primary exception.
   * @param ex exception that caused this ApplicationPropertiesException to be thrown.    
   */
  public ApplicationPropertiesException(Exception ex) {
    super();
    this.ex = ex;    
  } // ApplicationPropertiesException

  /**
   * Construct a ApplicationPropertiesException with a detailed message and
   * a link to the caused by exception.
   * @param msg detailed message.
   * @param ex exception that caused this ApplicationPropertiesException to be thrown.  
   */
  public ApplicationPropertiesException(String msg, Exception ex) {
    super(msg);
    this.ex = ex;    
  } // ApplicationPropertiesException
  
  /**
   * Get the linked 'caused by' exception that also thrown.
   * @return the exception that caused this ApplicationPropertiesException to be
   * thrown.
   */
  public Exception getCausedByException() {
    return ex;
  } // getCausedByException
  
}// class ApplicationPropertiesException
