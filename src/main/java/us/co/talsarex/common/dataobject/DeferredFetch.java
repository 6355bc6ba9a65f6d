/*
 * Callback that produces an attribute's value on request from its current value, may throw
 * AttributeAccessException, and must be Serializable.
 */
package us.co.talsarex.common.dataobject;

import java.io.Serializable;

public
interface
DeferredFetch
extends
Serializable {

   //////////////////////////////////////////////////////////////////////////
   //
   // Accessor section
   //
   //////////////////////////////////////////////////////////////////////////
   
   public
   Object
   getValue(Object currentValue)
   throws AttributeAccessException;

} // public interface DeferredFetch
