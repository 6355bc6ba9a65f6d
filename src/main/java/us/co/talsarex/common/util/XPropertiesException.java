/*
 * Unchecked exception for XProperties failures. The wrapped exception lives in its own field and
 * is read back through getCausedByException, not Throwable.getCause(); that field is null when no
 * exception was given.
 */
package us.co.talsarex.common.util;

/**
 *
 * XPropertiesException
 * <p>
 *
 */
public class XPropertiesException extends RuntimeException {

   private Exception ex;

   public XPropertiesException() {
   }

   /**
    * @param msg
    */
   public XPropertiesException(String msg) {
      super(msg);
   }

   /**
    * @param ex
    */
   public XPropertiesException(Exception ex) {
      this.ex = ex;
   }

   /**
    * @param msg
    * @param ex
    */
   public XPropertiesException(String msg, Exception ex) {
      super(msg);
      this.ex = ex;
   }

   public Exception getCausedByException() {
      return ex;
   }

}
