/*
 * Defers loading of an attribute's value. While the value is still the
 * Attribute.UNINITIALIZED_ATTRIBUTE marker, getValue asks the wrapped DeferredFetch for it;
 * otherwise it returns the value unchanged. The fetcher is required at construction and is the
 * only state, and toString shows it.
 */
package us.co.talsarex.common.dataobject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DeferredFetchConstraint
       extends DefaultAttributeConstraint {

   private static Log log = LogFactory.getLog(DeferredFetchConstraint.class); 

   //////////////////////////////////////////////////////////////////////////
   //
   // Member variable section
   //
   //////////////////////////////////////////////////////////////////////////
   
   private DeferredFetch deferredFetch;
   
   //////////////////////////////////////////////////////////////////////////
   //
   // Constructor section
   //
   //////////////////////////////////////////////////////////////////////////

   public DeferredFetchConstraint(DeferredFetch deferredFetch) {
      
      if (log.isDebugEnabled() == true) {
         log.debug("DeferredFetchConstraint(DeferredFetch): Entry.");
      }

      // Rejected up front so getValue never has to check for a missing fetcher.
      if (deferredFetch == null) {
         String msg = "DeferredFetchConstraint(DeferredFetch): Supplied DeferredFetch cannot be null.";
         log.error(msg);
         throw new IllegalArgumentException(
            "DeferredFetchConstraint: " + msg);
      }

      this.deferredFetch = deferredFetch;
   }

   //////////////////////////////////////////////////////////////////////////
   //
   // Accessor section
   //
   //////////////////////////////////////////////////////////////////////////

      public
      Object
      getValue(Object value)
      throws AttributeAccessException {

      if (log.isDebugEnabled() == true) {
         log.debug("getValue(Object): Entry.");
      }

      Object newValue = value;
      
      // Only the exact marker object triggers a fetch. The result is returned but not stored here,
      // so every call that still passes the marker fetches again. An AttributeAccessException from
      // the fetch propagates to the caller.
      if (Attribute.UNINITIALIZED_ATTRIBUTE == value) {
         newValue = this.deferredFetch.getValue(value);
      }

      return newValue;
   }
   
   //////////////////////////////////////////////////////////////////////////
   //
   // Reflective method section
   //
   //////////////////////////////////////////////////////////////////////////
   
   public
   String
   toString() {
      
      if (log.isDebugEnabled() == true) {
         log.debug("toString(): Entry.");
      }
      
      // Produces DeferredFetchConstraint[DeferredFetch[x]], where x is the fetcher's own toString
      // text.
      StringBuffer stringValue = new StringBuffer();
      
      stringValue.append("DeferredFetchConstraint[");
      stringValue.append("DeferredFetch[");
      stringValue.append(this.deferredFetch);
      stringValue.append("]]");
      
      return stringValue.toString();
   }

} // public class DeferredFetchConstraint
