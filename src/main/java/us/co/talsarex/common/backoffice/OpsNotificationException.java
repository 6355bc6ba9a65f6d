package us.co.talsarex.common.backoffice;

/**
 * This is unchecked, so callers need not declare it. The wrapped exception is kept in its own
 * field and is not passed to super, so getCause() does not return it.
 */
public class OpsNotificationException
extends RuntimeException
{
  /**
   * An exception object. This is a convenience reference to the original
   * exception if one is thrown.  To provide easy access to base exception
   * data this attribute can only be accessed through the {@link
   * #getCausedByException() getCausedByException} method.
   */
  private Exception ex;

  /**
   * Default constructor.
   */
  public OpsNotificationException() {
    super();
  }

  /**
   * Creates an exception with the string being passed as
   * descriptive detail.
   * @param msg <code>String</code> descriptive detail about the exception
   */
  public OpsNotificationException( String msg ) {
    super( msg );
  }

  /**
   * Constructor with an enclosed exception for this.  This is useful if you
   * want to create an OpsNotificationException exception around another,
   * possibly checked, exception.  This can be useful if you want to use
   * the OpsNotificationException in a catch block and want to wrap (enclose)
   * another exception inside it.
   *
   * @param ex An exception <code>Exception</code>.
   */
  public OpsNotificationException( Exception ex ) {
    // The message is left null here; only the wrapped exception is kept.
    this.ex = ex;
  }

  /**
   * Constructor that allows for creating a OpsNotificationException that has
   * an enclosed exception.  This is useful if you want to create a
   * OpsNotificationException exception around another, possibly checked,
   * exception.  This can be useful if you want to use the
   * OpsNotificationException in a catch block and want to wrap (enclose)
   * another exception inside a OpsNotificationException.
   *
   * @param msg <code>String</code> descriptive detail about this exception
   * @param ex An exception <code>Exception</code>.
   */
  public OpsNotificationException( String msg, Exception ex ) {
    super( msg );
    this.ex = ex;
  }

  /**
   * Accessor method for the embedded exception contained within the
   * OpsNotificationException.<p>
   *
   * @return <code>Exception</code> An exception object embedded within this
   * OpsNotificationException
   */
  public Exception getCausedByException() {
    return ex;
  }

  /**
   * Gets the Exception's String representation. If the exception has a
   * causedByException, the causedByException's message is included.
   *
   * @return String The string representation of this exception.
   */
  public String toString() {
    // This exception's own message is never included. When an exception is wrapped, only that
    // exception's message is shown.
    return ex == null? "OpsNotificationException[]":
                       "OpsNotificationException[causedBy[" + ex.getMessage() + "]]";
  }
}
