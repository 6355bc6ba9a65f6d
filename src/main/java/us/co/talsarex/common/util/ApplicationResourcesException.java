/*
 * Unchecked exception for failures while setting up resource lookup. The wrapped exception is kept
 * in its own field and returned by getCausedByException, so Throwable.getCause() stays null for
 * these constructors.
 */
package us.co.talsarex.common.util;

/**
 *
 * ApplicationResourcesException
 * <p>
 *
 */
public class ApplicationResourcesException extends RuntimeException {


   private Exception ex;

   public ApplicationResourcesException() {
   }

   /**
    * @param msg
    */
   public ApplicationResourcesException(String msg) {
      super(msg);
   }

   /**
    * @param ex
    */
   public ApplicationResourcesException(Exception ex) {
      this.ex = ex;
   }

   /**
    * @param msg
    * @param ex
    */
   public ApplicationResourcesException(String msg, Exception ex) {
      super(msg);
      this.ex = ex;
   }

   public Exception getCausedByException() {
      return ex;
   }

}
