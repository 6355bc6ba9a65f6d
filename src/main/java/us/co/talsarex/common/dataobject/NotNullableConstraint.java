/*
 * Stops an attribute that currently holds a value from being set to null by throwing
 * AttributeAccessException, and returns every other new value unchanged.
 */
package us.co.talsarex.common.dataobject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NotNullableConstraint
       extends
       DefaultAttributeConstraint {

   private static Log log = LogFactory.getLog(NotNullableConstraint.class); 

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
         log.debug("setValue(Object). Entry.");
      }

      // Only a change from non-null to null is refused. An attribute that is already null may be
      // written null again, so this does not force a first value to be non-null.
      if (fromValue != null && toValue == null) {
         String msg = "setValue(Object): Attribute cannot be assigned a null value.";
         log.error(msg);
         throw new AttributeAccessException("NotNullableConstraint: " + msg);
      }

      return toValue;
   }

} // public class NotNullableConstraint
