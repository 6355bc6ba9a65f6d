package us.co.talsarex.common.dataobject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//------------------------------------------------------------------------
/**
 *                                                                  <br>
 * An BoundedStringConstraint is used to constraint the length of a
 * String Value. 
 *
 * BoundedString constraints can be applied to any String value.
 *
 */

public class BoundedStringConstraint extends DefaultAttributeConstraint {


/**** Log **********************************************************/
  private static Log log = 
    LogFactory.getLog(BoundedStringConstraint.class);


  /**** Private Data *************************************************/

  private Integer minimumLength;
  /**
   * minimumLength stays null for the single-argument constructor, so only the upper length limit
   * is checked.
   */
  private Integer maximumLength;

/**** Public Methods ***********************************************/

/** Constructor
 *
 * Constructor for a new BoundedStringConstraint, which initializes
 * the object.
 *
 * Throws an exception if maximumLength is negative.
 **/

public BoundedStringConstraint(int maximumLength) {
  if (log.isDebugEnabled())
    log.debug("BoundedStringConstraint(int[" + maximumLength + "]). " +
              "Entry.");

  // Zero is allowed; a maximum of 0 accepts only the empty string.
  if (maximumLength < 0) {
    String msg = "BoundedStringConstraint(int[" +
      maximumLength + "]). " +
      "maximumLength parameter must be >= zero."; 
    log.error(msg);
    throw new IllegalArgumentException("BoundedStringConstraint: " + msg);
  }

  this.maximumLength = new Integer(maximumLength);
} 

/** Constructor
 *
 * Constructor for a new BoundedStringConstraint, which initializes
 * the object.
 *
 * Throws an exception if either length is negative or the
 * minimumLength is greater than maximumLength.
 */

public BoundedStringConstraint(int minimumLength,int maximumLength) {
  if (log.isDebugEnabled())
    log.debug("BoundedStringConstraint(int[" + minimumLength + 
		"],int[" + maximumLength + "]). " +
              "Entry.");

  // Equal lengths are accepted. Limits of (3,3) pass only strings of exactly three characters.
  if (minimumLength < 0 || maximumLength < 0 || 
      minimumLength > maximumLength) {
    String msg = "BoundedStringConstraint(int[" + 
      minimumLength + "],int[" + maximumLength + "]). " +
      "minimumLength and maximumLength parameter must be " +
      ">= zero and minimumLength must be >= maximumLength."; 
    log.error(msg);
    throw new IllegalArgumentException("BoundedStringConstraint: " + msg);
  }
  this.minimumLength = new Integer(minimumLength);
  this.maximumLength = new Integer(maximumLength);
} 

/** setValue
 *
 * Accept the new value, if it does not violate any of
 * the constraints related to this object.
 *  
 * In this case, the maximum and minimum length parameters are
 * tested for compliance to the content length.
 *
 * All other objects are ignored by this constraint. A null is always
 * passed through the constraint. If that is to be avoided, then some
 * other rule should be used in conjunction with this one.
 */

@Override
public Object setValue(Object fromValue,Object toValue)
  throws AttributeAccessException {
  log.debug("setValue(Object,Object). Entry.");
	
  if (toValue instanceof String) {
    // Both limits are inclusive. length() counts UTF-16 code units, so a character outside the
    // Basic Multilingual Plane counts as two.
    if (minimumLength != null && 
	((String)toValue).length() < minimumLength.intValue()) {
      String msg = 
        "setValue(Object): BoundedStringConstraint violated. " +
	"Minimum string length for this Attribute is " +
	minimumLength + " characters."; 
      log.error(msg);
      throw new AttributeAccessException("BoundedStringConstraint: " + msg);
    }
			
    if (maximumLength != null && 
        ((String)toValue).length() > maximumLength.intValue()) {
      String msg = 
        "setValue(Object): BoundedStringConstraint violated. " +
	"Maximum string length for this Attribute is " +
	maximumLength + " characters."; 
      log.error(msg);
      throw new AttributeAccessException("BoundedStringConstraint: " + msg);
    }
  } 
  // The same object is returned; the string is not trimmed or cut to fit.
  return toValue;
}


} // End BoundedStringConstraint

//------------------------------------------------------------------------
// EOF
