package us.co.talsarex.common.util;

/**
 * Unchecked, so callers are not forced to catch it.
 */
public class ApplicationConfigurationException extends RuntimeException {

  /**
   * The linked exception is kept in this field rather than passed to the superclass, so getCause()
   * returns null; read it through getCausedByException.
   */
  private Exception ex;
  
  /**
   * Constructs a ApplicationConfigurationException.
   */
  public ApplicationConfigurationException() {
    super();
  } // ApplicationConfigurationException
  
  /**
   * Constructs a ApplicationConfigurationException with a detail message.
   */
  public ApplicationConfigurationException(String msg) {
    super(msg);
  } // ApplicationConfigurationException
  
  /**
   * Constructs a ApplicationConfigurationException with a linked primary exception.
   * @param ex exception that caused this ApplicationConfigurationException to be thrown.    
   */
  public ApplicationConfigurationException(Exception ex) {
    super();
    this.ex = ex;    
  } // ApplicationConfigurationException

  /**
   * Construct a ApplicationConfigurationException with a detailed message and
   * a link to the caused by exception.
   * @param msg detailed message.
   * @param ex exception that caused this ApplicationConfigurationException to be thrown.  
   */
  public ApplicationConfigurationException(String msg, Exception ex) {
    super(msg);
    this.ex = ex;    
  } // ApplicationConfigurationException
  
  /**
   * Get the linked 'caused by' exception that also thrown.
   * @return the exception that caused this ApplicationConfigurationException to be
   * thrown.
   */
  public Exception getCausedByException() {
    return ex;
  } // getCausedByException
  
}// class ApplicationConfigurationException
