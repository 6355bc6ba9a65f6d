package us.co.talsarex.common.dataobject;

//------------------------------------------------------------------------
/**
 *                                                                    <br>
 * Thrown when a requested data format does not meet the library's response.
 *
 */

public class DataFormatException extends RuntimeException {

  /**
   * The wrapped exception is kept in this field and is not passed to super, so getCause() does not
   * return it; read it through getCausedByException().
   */
  private Exception ex;

 public DataFormatException() {
  }

  public DataFormatException(String msg) {
    super(msg);
  }

  public DataFormatException(Exception ex) {
    this.ex = ex;
  }

  public DataFormatException(String msg,Exception ex) {
    super(msg);
    this.ex = ex;
  }

  public Exception getCausedByException() {
    return ex;
  }
} // End DataFormatException

//------------------------------------------------------------------------
// EOF
