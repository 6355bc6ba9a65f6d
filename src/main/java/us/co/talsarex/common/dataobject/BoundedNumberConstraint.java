/*
 * Checks numeric attribute values against an optional lower bound and an optional upper bound when
 * a value is set. The constructors store the bounds as boxed Numbers; the one-argument forms set
 * only the maximum. setValue passes each bound through compare, which compares the pair by
 * primitive value when both are Integer, Long, Double or Float, and by decimal value otherwise.
 * Values that are not Numbers, including null, are returned unchanged, and a Number inside the
 * bounds is returned as given.
 */
package us.co.talsarex.common.dataobject;

import java.math.BigDecimal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//------------------------------------------------------------------------
/**
 *                                                                      <br>
 * A BoundedNumber AttributeConstraint can be applied to an Attribute to
 * ensure that numeric attribute values are bounded.  Either a simple
 * maximum value or a minimum/maximum value pair can be applied.
 * BoundedNumber constraints can be applied to any Number value.
 *
 */

public class BoundedNumberConstraint
  extends DefaultAttributeConstraint
{

/**** Log **********************************************************/

  private static Log log = 
    LogFactory.getLog(BoundedNumberConstraint.class);

/**** Private Data *************************************************/

  private Number minimumValue;
  /**
   * A null bound means that side is not checked. Both fields are written only by the constructors,
   * so the bounds are fixed once the object is built.
   */
  private Number maximumValue;

/**** Public Methods ***********************************************/

public BoundedNumberConstraint(int maximumValue) {
  if (log.isDebugEnabled())
    log.debug("BoundedNumberConstraint(int[" + maximumValue + "]). Entry.");
  // The one-argument constructors leave minimumValue null, so only the upper bound is enforced.
  this.maximumValue = new Integer(maximumValue);
}

public BoundedNumberConstraint(long maximumValue) {
  if (log.isDebugEnabled())
    log.debug("BoundedNumberConstraint(long[" + maximumValue + "]). Entry.");
  this.maximumValue = new Long(maximumValue);
}

public BoundedNumberConstraint(double maximumValue) {
  if (log.isDebugEnabled())
    log.debug("BoundedNumberConstraint(double[" + maximumValue + "]). Entry.");
  this.maximumValue = new Double(maximumValue);
}

public BoundedNumberConstraint(float maximumValue) {
  if (log.isDebugEnabled()) 
    log.debug("BoundedNumberConstraint(long[" + maximumValue + "]). Entry.");
  // Stored as a Float, so compare uses its float branches for this bound.
  this.maximumValue = new Float(maximumValue);
}

public BoundedNumberConstraint(Number maximumValue) {
  if (log.isDebugEnabled())
    log.debug("BoundedNumberConstraint(Number[" + maximumValue + "]). Entry.");
  // A null here would leave both bounds null, and setValue would then accept every Number.
  if (maximumValue == null) {
    String msg = "BoundedNumberConstraint(Number[" + maximumValue + "]). " +
      "maximumValue parameter cannot be null."; 
    log.error(msg);
    throw new IllegalArgumentException("BoundedNumberConstraint: " + msg);
  }

  // Any Number subclass is kept as given; a BigDecimal or Short bound is later compared by its
  // decimal value.
  this.maximumValue = maximumValue;
}

public BoundedNumberConstraint(int minimumValue,int maximumValue) {
  if (log.isDebugEnabled())
    log.debug("BoundedNumberConstraint(int[" + minimumValue + 
		"],int[" + maximumValue + "]). " +
              "Entry.");
  // Equal bounds pass this test: (5,5) builds a constraint that accepts only values equal to 5.
  if (minimumValue > maximumValue) {
    String msg = "BoundedNumberConstraint(int[" +
      minimumValue + "],int[" + maximumValue + "]). " +
      "minimumValue must be >= maximumValue."; 
    log.error(msg);
    throw new IllegalArgumentException("BoundedNumberConstraint: " + msg);
  }

  this.minimumValue = new Integer(minimumValue);
  this.maximumValue = new Integer(maximumValue);
}

public BoundedNumberConstraint(long minimumValue,long maximumValue) {
  if (log.isDebugEnabled())
    log.debug("BoundedNumberConstraint(long[" + minimumValue + 
		"],long[" + maximumValue + "]). " +
              "Entry.");
  if (minimumValue > maximumValue) {
    String msg = "BoundedNumberConstraint(long[" +
      minimumValue + "],long[" + maximumValue + "]). " +
      "minimumValue must be >= maximumValue."; 
    log.error(msg);
    throw new IllegalArgumentException("BoundedNumberConstraint: " + msg);
  }

  this.minimumValue = new Long(minimumValue);
  this.maximumValue = new Long(maximumValue);
}

public BoundedNumberConstraint(double minimumValue,double maximumValue) {
  if (log.isDebugEnabled())
    log.debug("BoundedNumberConstraint(double[" + minimumValue + 
		"],double[" + maximumValue + "]). " +
              "Entry.");
  if (minimumValue > maximumValue) {
    String msg = "BoundedNumberConstraint(double[" +
      minimumValue + "],double[" + maximumValue + "]). " +
      "minimumValue must be >= maximumValue."; 
    log.error(msg);
    throw new IllegalArgumentException("BoundedNumberConstraint: " + msg);
  }

  this.minimumValue = new Double(minimumValue);
  this.maximumValue = new Double(maximumValue);
}

public BoundedNumberConstraint(float minimumValue,float maximumValue) {
  if (log.isDebugEnabled())
    log.debug("BoundedNumberConstraint(float[" + minimumValue + 
		"],float[" + maximumValue + "]). " +
              "Entry.");
  if (minimumValue > maximumValue) {
    String msg = "BoundedNumberConstraint(float[" +
      minimumValue + "],float[" + maximumValue + "]). " +
      "minimumValue must be >= maximumValue."; 
    log.error(msg);
    throw new IllegalArgumentException("BoundedNumberConstraint: " + msg);
  }

  this.minimumValue = new Float(minimumValue);
  this.maximumValue = new Float(maximumValue);
}

public BoundedNumberConstraint(Number minimumValue,Number maximumValue) {
  if (log.isDebugEnabled())
    log.debug("BoundedNumberConstraint(Number[" + minimumValue + 
		"],Number[" + maximumValue + "]). " +
              "Entry.");
  // The null tests must come before compare, because compare throws on a null argument;
  // short-circuit evaluation keeps that order. Example: Integer 10 and Double 2.5 take the
  // int-versus-double branch, which gives 1, so the pair is rejected.
  if (minimumValue == null || maximumValue == null || 
      compare(minimumValue,maximumValue) > 0) {
    String msg = "BoundedNumberConstraint(Number[" +
      minimumValue + "],Number[" + maximumValue + "]). " +
      "minimumValue must be >= maximumValue."; 
    log.error(msg);
    throw new IllegalArgumentException("BoundedNumberConstraint: " + msg);
  }

  this.minimumValue = minimumValue;
  this.maximumValue = maximumValue;
}

/** 
 * Constrain the new value to be in the proper range.
 * Values that are not Numbers (including null) pass through unchanged.
 *
 * @param   fromValue  The current Attribute value.
 * @param   toValue    The new value to be set.
 * @throws  AttributeAccessException Thrown if the new value violates the
 *                     AttributeConstraint range value limitations.
 * @return  Object  The output value.
 */

@Override
public Object setValue(Object fromValue,Object toValue)
  throws AttributeAccessException 
{
  log.debug("setValue(Object,Object). Entry.");

  // Only range check Numbers!
  if (toValue instanceof Number) {
		
    // The minimum is tested before the maximum, and a value equal to a bound passes because
    // compare returns 0. Example: bounds 1..10 and Long 0 give compare(Long 0, Integer 1) = -1, so
    // the minimum message is thrown.
    if (minimumValue != null && 
	compare((Number)toValue,minimumValue) < 0) {
      String msg = 
        "setValue(Object): BoundedNumberConstraint violated. " +
	"Minimum value for this Attribute is " +
	minimumValue + "."; 
      log.error(msg);
      throw new AttributeAccessException("BoundedNumberConstraint: " + msg);
    }
			
    // Example: Double 10.5 against an Integer 10 maximum takes the double-versus-int branch, which
    // gives 1, so the value is rejected.
    if (maximumValue != null && 
	compare((Number)toValue,maximumValue) > 0) {
      String msg = 
        "setValue(Object): BoundedNumberConstraint violated. " +
	"Maximum value for this Attribute is " +
	maximumValue + "."; 
      log.error(msg);
      throw new AttributeAccessException("BoundedNumberConstraint: " + msg);
    }
  }
  // The value is never converted; a Number that passes keeps its own class.
  return toValue;
}

/**
 * compare
 * Compare the values of value1 and value2, which need not be of the
 * same class. Integer, Long, Double and Float are compared by their
 * primitive values; any other Number (a Short or BigDecimal, for example)
 * by its decimal value.
 */

private int compare(Number value1,Number value2) {
  if (log.isDebugEnabled())
    log.debug("compare(Number[" + value1 + 
		"],Number[" + value2 + "]): " +
              "Entry.");

  // Every path sets result: isTyped ensures both values are one of the four handled classes, so
  // one of the sixteen inner branches always matches.
  int result = 0;
  // This test must come before the decimal path, which calls toString on both values.
  if (value1 == null || value2 == null) {
    String msg = "compare(Number[" +
      value1 + "],Number[" + value2 + "]): " +
      "compare values cannot be null."; 
    log.error(msg);
    throw new IllegalArgumentException("BoundedNumberConstraint: " + msg);
  } else if (!isTyped(value1) || !isTyped(value2)) {
    // A pair outside the sixteen typed branches compares by decimal value.
    result = new BigDecimal(value1.toString()).compareTo(new BigDecimal(value2.toString()));
  } else {
    // Mixed pairs follow Java's binary numeric promotion: an int against a long is compared as a
    // long, and against a float as a float. Each branch returns -1, 0 or 1 from comparisons rather
    // than a subtraction, so large values cannot overflow the result.
    if (value1 instanceof Integer) {
      if (value2 instanceof Integer) {
        // i vs i
        if (value1.intValue() == value2.intValue()) {							
          result = 0;
        } else if (value1.intValue() < value2.intValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      } else if (value2 instanceof Long) {
        // i vs l
        if (value1.intValue() == value2.longValue()) {
          result = 0;
        } else if (value1.intValue() < value2.longValue()) {					
          result = -1;
        } else {					
          result = 1;
        }
      } else if (value2 instanceof Double) {
        // i vs d
        if (value1.intValue() == value2.doubleValue()) {							
          result = 0;
        } else if (value1.intValue() < value2.doubleValue()) {						
           result = -1;
        } else {						
           result = 1;
        }
      } else if (value2 instanceof Float) {
        // i vs f
        if (value1.intValue() == value2.floatValue()) {									
          result = 0;
        } else if (value1.intValue() < value2.floatValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      }
    } else if (value1 instanceof Long) {
      // A Long first operand is compared as a long against an int, and is promoted to double or
      // float against those types.
      if (value2 instanceof Integer) {
        // l vs i
        if (value1.longValue() == value2.intValue()) {							
          result = 0;
        } else if (value1.longValue() < value2.intValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      } else if (value2 instanceof Long) {
        // l vs l
        if (value1.longValue() == value2.longValue()) {							
          result = 0;
        } else if (value1.longValue() < value2.longValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      } else if (value2 instanceof Double) {
        // l vs d
        if (value1.longValue() == value2.doubleValue()) {							
          result = 0;
        } else if (value1.longValue() < value2.doubleValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      } else if (value2 instanceof Float) {
        // l vs f
        if (value1.longValue() == value2.floatValue()) {							
          result = 0;
        } else if (value1.longValue() < value2.floatValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      }
    } else if (value1 instanceof Double) {
      // A Double first operand promotes the other value to double, except against a Float, where
      // the float is widened to double.
      if (value2 instanceof Integer) {
        // d vs i
        if (value1.doubleValue() == value2.intValue()) {							
          result = 0;
        } else if (value1.doubleValue() < value2.intValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      } else if (value2 instanceof Long) {
        // d vs l
        if (value1.doubleValue() == value2.longValue()) {							
          result = 0;
        } else if (value1.doubleValue() < value2.longValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      } else if (value2 instanceof Double) {
        // d vs d
        if (value1.doubleValue() == value2.doubleValue()) {							
          // If either side is NaN, both the == and the < tests are false, so the result is 1;
          // setValue then passes the minimum test and fails a maximum if one is set.
          result = 0;
        } else if (value1.doubleValue() < value2.doubleValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      } else if (value2 instanceof Float) {
        // d vs f
        if (value1.doubleValue() == value2.floatValue()) {							
          result = 0;
        } else if (value1.doubleValue() < value2.floatValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      }
    } else if (value1 instanceof Float) {
      // A Float first operand is compared in float arithmetic against an int or a long, and in
      // double arithmetic against a Double.
      if (value2 instanceof Integer) {
        // f vs i
        if (value1.floatValue() == value2.intValue()) {							
          result = 0;
        } else if (value1.floatValue() < value2.intValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      } else if (value2 instanceof Long) {
        // f vs l
        if (value1.floatValue() == value2.longValue()) {							
          result = 0;
        } else if (value1.floatValue() < value2.longValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      } else if (value2 instanceof Double) {
        // f vs d
        if (value1.floatValue() == value2.doubleValue()) {								
          result = 0;
        } else if (value1.floatValue() < value2.doubleValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      } else if (value2 instanceof Float) {
        // f vs f
        if (value1.floatValue() == value2.floatValue()) {							
          result = 0;
        } else if (value1.floatValue() < value2.floatValue()) {							
          result = -1;
        } else {							
          result = 1;
        }
      }
    }
  }
  // Callers test only the sign. BigDecimal.compareTo also returns -1, 0 or 1, so both paths give
  // the same range.
  return result;
}

/**
 * True only for the four boxed types that have their own branches. Byte, Short, BigInteger,
 * BigDecimal and other Numbers go to the decimal path; for example, Short 7 against Integer 10
 * compares "7" with "10" and gives -1.
 */
private static boolean isTyped(Number value) {
  return value instanceof Integer || value instanceof Long
    || value instanceof Double || value instanceof Float;
}

} // End BoundedNumberConstraint

//------------------------------------------------------------------------
// EOF
