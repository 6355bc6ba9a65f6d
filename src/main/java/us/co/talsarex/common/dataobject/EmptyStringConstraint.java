/*
 * Rejects writes of an empty or whitespace-only String by throwing AttributeAccessException, and
 * lets every other value through unchanged, including null and non-String objects.
 */
package us.co.talsarex.common.dataobject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public
class
EmptyStringConstraint
extends
DefaultAttributeConstraint {
   
     private static Log log = LogFactory.getLog(EmptyStringConstraint.class); 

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

      if (log.isDebugEnabled() == true) {
         log.debug("setValue(Object). Entry.");
      }

      if (toValue instanceof String) {
         String stringValue = (String) toValue;

         // trim() strips leading and trailing characters up to the space, so "" and "   " both
         // fail, while " a " passes and is returned with its spaces kept.
         if ((stringValue.length() == 0)
          || (stringValue.trim().length() == 0)) {
            String msg = "setValue(Object): Attribute cannot be assigned an empty or blank String value.";
            log.error(msg);
            throw new AttributeAccessException(
               "EmptyStringConstraint: " + msg);
         }
      }

      return toValue;
   }

} // public class EmptyStringConstraint
