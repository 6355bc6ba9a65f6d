/*
 * A DataObject that reports and clears a dirty state. isDirty and resetState both forward to the
 * object returned by getAttributes(), so that state lives with the attribute holder, and this
 * class adds no fields.
 */
package us.co.talsarex.common.dataobject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VolatileDataObject
       extends
       DataObject
implements
Volatile {

   private static Log log = LogFactory.getLog(VolatileDataObject.class);

   //////////////////////////////////////////////////////////////////////////
   //
   // Constructor section
   //
   //////////////////////////////////////////////////////////////////////////

   public VolatileDataObject() {
      super();

      if (log.isDebugEnabled()) {
         log.debug("VolatileDataObject(): Entry.");
      }
   }

   public VolatileDataObject(VolatileDataObject volatileDataObject) {
      // Passes the source to DataObject's copy constructor; this class has no state of its own to
      // copy.
      super(volatileDataObject);

      if (log.isDebugEnabled()) {
         log.debug("VolatileDataObject(VolatileDataObject): Entry.");
      }
   }

   //////////////////////////////////////////////////////////////////////////
   //
   // Volatile section
   //
   //////////////////////////////////////////////////////////////////////////

   public boolean isDirty() {

      if (log.isDebugEnabled()) {
         log.debug("isDirty(): Entry.");
      }

      return getAttributes().isDirty();
   }

   public void resetState() {

      if (log.isDebugEnabled()) {
         log.debug("resetState(): Entry.");
      }

      getAttributes().resetState();
   }

} // public class VolatileDataObject
