package us.co.talsarex.common.util;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Key to the {@link ApplicationResources} table.
 * 
 */
public class ApplicationResourceID implements Serializable {
  
  /**
   * Logging instance.
   */
  private static Log log = LogFactory.getLog(ApplicationResourceID.class);

	/**
   * Constructs an empty instance.
   */
	public ApplicationResourceID() {
    log.debug("ApplicationResourceID(): Entry.");
	} // ApplicationResourceID
  
  /**
   * Any two ApplicationResourceID instances are equal, since the key
   * carries no fields.
   * 
   * @param otherObject the object to compare against.
   * @return true if otherObject is an ApplicationResourceID.
   */
  @Override
  public boolean equals(Object otherObject) {
    if (log.isDebugEnabled()) {
      log.debug("equals(): Entry.");
    }
    
    boolean equals = false;
    // Used only to say why equality failed in the debug log.
    String falseReason = null;
    
    if (otherObject == this) {
      equals = true;
      
    } else if (otherObject instanceof ApplicationResourceID) {
      // Every ApplicationResourceID equals every other, since the key has no fields; subclass
      // instances count as equal too.
      equals = true;
      
    } else {
      falseReason = 
        "instanceof[" +
        (otherObject == null ? "null" : otherObject.getClass().getName()) +
        "]";
    }    
    
    if (log.isDebugEnabled()) {
      log.debug("equals(): equals[" +equals +(falseReason == null ? "" : "],reason["+falseReason) +"].");
    }
    
    return equals;
  } // equals
  
  /**
   * Return the hash code. This hash is generated from the string representation
   * of this instance by using its hashCode from java.lang.String.
   *
   * @return the hash code, as an integer.
   */
  @Override
  public int hashCode() {
    if (log.isDebugEnabled()) {
      log.debug("hashCode(): Entry.");
    }
    
    // toString gives the same fixed text for every instance, so all hash codes match, keeping
    // hashCode consistent with equals.
    return toString().hashCode();
  } // hashCode
  
  /**
   * Get a string representation of the key.
   * @return a string representation of the key.
   */
  @Override
  public String toString() {
    log.debug("toString(): Entry.");
    
    return "ApplicationResourceID[" +
           "]";
  } // toString

} // class ApplicationResourceID
