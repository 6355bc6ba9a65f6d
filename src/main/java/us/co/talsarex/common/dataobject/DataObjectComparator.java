package us.co.talsarex.common.dataobject;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//------------------------------------------------------------------------
/**
 * A DataObjectComparator object implements the Comparator interface for
 * a specific Attribute in a DataObject. DataObjects can be sorted with
 * a DataObjectComparator using the Java collections framework.
 * 
 * DataObjects missing the Attribute are sorted lower than those that
 * have it. Only DataObjects can be compared.
 */

public class DataObjectComparator implements Serializable, Comparator {
		

/**** Log **********************************************************/
  private static Log	log = LogFactory.getLog(DataObjectComparator.class);

/**** Private Data *************************************************/

  private String attributeName;

/**** Private Methods **********************************************/

private DataObjectComparator() {
}

/**** Public Methods ***********************************************/

/** Constructor
 *
 * Constructor for a new DataObjectComparator object.
 * @param attributeName A String name. Cannot be null.  
 */

public DataObjectComparator(String attributeName) {
  if (log.isDebugEnabled())
    log.debug("DataObjectComparator(attributeName[\"" + attributeName + "\"]). " +
              "Entry.");

  // A non-null name lets equals and hashCode call attributeName methods without their own null
  // checks.
  if (attributeName == null) {
    String msg = "DataObjectComparator(String): " +
      "Attribute name parameter cannot be null."; 
    log.error(msg);
    throw new IllegalArgumentException("DataObjectComparator: " + msg);
  }

  this.attributeName = attributeName;
} // Constructor

/**
 * Implement the compare method.
 * Null is smaller than non-null. Null==Null. Otherwise use the compare
 * method in Attribute to compare them.
 * 
 * Assume that the objects passed in are DataObject objects.
 */

@Override
public int compare(Object object1,Object object2) {
  Attribute	attribute1;
  Attribute	attribute2;
  int result;
  
  log.debug("compare(Object,Object): Entry.");

  result = 0;
  // The casts throw ClassCastException for arguments that are not DataObjects, and a null argument
  // throws NullPointerException.
  attribute1 = ((DataObject)object1).getAttribute(attributeName);
  attribute2 = ((DataObject)object2).getAttribute(attributeName);
  // DataObjects lacking the attribute sort first. Sorting [has A, lacks A] puts the one lacking A
  // in front, and two objects both lacking it compare equal.
  if (attribute1 == null) {
    if (attribute2 == null)	{	// (null == null)
      result = 0;
    } else {					// (null < object2.value)
      result = -1;
    }
  } else {
    if (attribute2 == null)	{	// (object1.value > null)
      result = 1;
    } else {					// (Both are non-null)
      // When both attributes are present, their order is whatever Attribute.compareTo defines.
      result = attribute1.compareTo(attribute2);
    }
  }
  return result;
}

/**
 * Check for equality with another object.
 */
@Override
public boolean equals(Object otherObject) {
  boolean equals = false;
  String falseReason = null;

  log.debug("equals(): Entry.");

  if (otherObject == this) {
    equals = true;
  } else if (!(otherObject instanceof DataObjectComparator)) {
    falseReason = "instanceof[" +
      ((otherObject == null) ? "null" : otherObject.getClass().getName()) + 
      "]";
  } else {
    DataObjectComparator otherComparator = (DataObjectComparator) otherObject;
    // Comparators naming the same attribute impose the same ordering, so they count as equal.
    // hashCode uses the same name so that it agrees with equals.
    if (attributeName.equals(otherComparator.attributeName)) {
      equals = true;
    } else {
      falseReason = "attributeName";
    }
  }

  if (log.isDebugEnabled())
    log.debug("equals(): equals[" + equals +
    ((falseReason == null) ? "" : "],reason[" + falseReason) + "].");
  return equals;
}

/**
 * Return hash code for this object.
 */

@Override
public int hashCode() {
  log.debug("hashCode(): Entry.");
  return attributeName.hashCode();
}

/**
 * Return a String representation of this object.
 */
@Override
public String toString() {
  StringBuffer stringValue = new StringBuffer();

  log.debug("toString(): Entry.");

  stringValue.append("DataObjectComparator[");

  stringValue.append("attributeName[\"");
  stringValue.append(attributeName);
  stringValue.append("\"]");

  stringValue.append("]");

  return stringValue.toString();
}

} // DataObjectComparator

//------------------------------------------------------------------------
// EOF
