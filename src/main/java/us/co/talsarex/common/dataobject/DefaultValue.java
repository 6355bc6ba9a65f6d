package us.co.talsarex.common.dataobject;

import java.io.Serializable;

//------------------------------------------------------------------------
/**
 *                                                                  <br>
 * A DefaultValue object is a helper class that is used to construct
 * an Attribute with a Default Value.
 *
 */
public interface DefaultValue extends Serializable {
	
/** getValue
 *
 * This method converts the value with whatever conversion algorithm
 * the DefaultValue is set up with.
 *
 * Take note that the algorithm to convert could be the identity
 * function.
 *
 */

Object getValue(Object value) throws AttributeAccessException;

} // DefaultValue


//------------------------------------------------------------------------
// EOF
