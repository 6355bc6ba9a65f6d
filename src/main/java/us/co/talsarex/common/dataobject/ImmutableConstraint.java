/*
 * Forbids any change to an attribute's value. setValue throws AttributeAccessException unless the
 * new value equals the current one, so the only accepted writes leave the value as it was, null
 * included.
 */
package us.co.talsarex.common.dataobject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ImmutableConstraint
       extends DefaultAttributeConstraint {

   private static Log log = LogFactory.getLog(ImmutableConstraint.class); 

   //////////////////////////////////////////////////////////////////////////
   //
   // Constructor section
   //
   //////////////////////////////////////////////////////////////////////////

   public ImmutableConstraint() {
      if (log.isDebugEnabled()) {
         log.debug("ImmutableConstraint(Set). Entry.");
      }
   }

   //////////////////////////////////////////////////////////////////////////
   //
   // Accessor section
   //
   //////////////////////////////////////////////////////////////////////////

   public
   Object
   setValue(
      Object fromValue,
      Object toValue)
   throws AttributeAccessException {

      if (log.isDebugEnabled()) {
         log.debug("setValue(Object,Object): Entry.");
      }

      // Null-aware equality: null matches only null, otherwise fromValue.equals decides. For
      // example, null to "a" throws, while new Integer(5) to a separate new Integer(5) passes.
      if (!(fromValue == null ? toValue == null : fromValue.equals(toValue))) {
         String msg = "setValue(Object,Object): Illegal attempt to modify an immutable attribute value.";
         log.error(msg);
         throw new AttributeAccessException("ImmutableConstraint: " + msg);
      }

      return toValue;
   }

} // public class ImmutableConstraint
