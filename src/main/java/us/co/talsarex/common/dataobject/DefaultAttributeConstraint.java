package us.co.talsarex.common.dataobject;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//------------------------------------------------------------------------
/**
 *                                                                   <br>
 * The default Attribute Constraint does nothing (that is, the set
 * methods return the value that is passed in).
 *
 * Most AttributeConstraints will extend this default class.
 *
 */
public class DefaultAttributeConstraint	implements Serializable,
                                                  AttributeConstraint {

/**** Log **********************************************************/

  private static Log	log = 
    LogFactory.getLog(DefaultAttributeConstraint.class);

/**** Public Methods ***********************************************/

/** Constructor
 *
 * Constructor for a new DefaultAttributeConstraint object,
 * which initializes the object.
 */

public DefaultAttributeConstraint() {
} // Constructor

/** getValue
 *
 * This method converts the value found in the member set method
 * into the value returned to the calling code. The method
 * is performed each time the get value for this object is
 * is invoked.
 *
 * @param   value  The current Attribute value (what will be stored).
 * @throws	AttributeAccessException Thrown if the value cannot
 *                     be converted into the required output format. 
 * @return  Object  The output value.
 */

@Override
public Object getValue(Object value) throws AttributeAccessException {
  log.debug("getValue(Object): Entry.");
  // The identity return means subclasses that only check values on set need not override getValue.
  return value;
}

/** setValue
 * This method converts the value entering the method into the
 * value found when the member is invoked.
 * @param   fromValue  The current Attribute value.
 * @param   toValue    The new value to be potentially set.
 * @throws  AttributeAccessException Thrown if the new value violates the
 *                     AttributeConstraint (for internal code derived
 *                     constraints).
 * @return  Object  The output value.
 */

@Override
public Object setValue(Object fromValue,Object toValue)
  throws AttributeAccessException 
{
  log.debug("setValue(Object,Object): Entry.");
  // Subclasses override this to check or convert values. This default accepts every value,
  // including null, and returns it unchanged.
  return toValue;
}

} // DefaultAttributeConstraint

//------------------------------------------------------------------------
// EOF
