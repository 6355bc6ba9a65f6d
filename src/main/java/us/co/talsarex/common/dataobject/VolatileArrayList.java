/*
 * A list whose storage is a new java.util.ArrayList passed to the AbstractVolatileList
 * constructor. The capacity methods cast getList() back to ArrayList, which relies on every
 * constructor here supplying an ArrayList. Each constructor builds its own ArrayList, so the
 * collection form copies the elements and later changes to the source are not seen. Equality is
 * limited to other VolatileArrayList instances.
 */
package us.co.talsarex.common.dataobject;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VolatileArrayList
       extends AbstractVolatileList {

   private static Log log = LogFactory.getLog(VolatileArrayList.class);

   //////////////////////////////////////////////////////////////////////////
   //
   // Constructor section
   //
   //////////////////////////////////////////////////////////////////////////

   public VolatileArrayList() {
      super(new ArrayList());
      
      if (log.isDebugEnabled()) {
         log.debug("VolatileArrayList(): Entry.");
      }
   }

   public VolatileArrayList(Collection collection) {
      // new ArrayList(collection) copies in the collection's iteration order, and a null
      // collection makes it throw NullPointerException.
      super(new ArrayList(collection));
      
      if (log.isDebugEnabled()) {
         log.debug("VolatileArrayList(Collection): Entry.");
      }
   }

   public VolatileArrayList(int capacity) {
      // A negative capacity makes ArrayList throw IllegalArgumentException.
      super(new ArrayList(capacity));

      if (log.isDebugEnabled()) {
         log.debug("VolatileArrayList(int): Entry.");
      }
   }
   
   //////////////////////////////////////////////////////////////////////////
   //
   // ArrayList delegate methods
   //
   //////////////////////////////////////////////////////////////////////////
   
   public void ensureCapacity(int minCapacity) {

      if (log.isDebugEnabled()) {
         log.debug("ensureCapacity(int[" + minCapacity + "]): Entry.");
      }
      
      ((ArrayList) getList()).ensureCapacity(minCapacity);
   }

   /**
    * Shrinks the backing array to the current size without changing the contents.
    */
   public void trimToSize() {
      
      if (log.isDebugEnabled()) {
         log.debug("trimToSize(): Entry.");
      }

      ((ArrayList) getList()).trimToSize();
   }
   
   //////////////////////////////////////////////////////////////////////////
   //
   // Identity and equality section
   //
   //////////////////////////////////////////////////////////////////////////

   public boolean equals(Object otherObject) {

      if (log.isDebugEnabled()) {
         log.debug("equals(): Entry.");
      }

      // Only the same object or another VolatileArrayList can be equal. A plain ArrayList with the
      // same elements gets false here without the superclass being asked.
      boolean equals = false;

      // Identity?
      if (otherObject == this) {
         equals = true;
      }
      // Correct instanceof?
      else if (otherObject instanceof VolatileArrayList) {
         // Base class equals?
         equals = super.equals(otherObject);
      }

      if (log.isDebugEnabled()) {
         log.debug("equals(): equals[" + equals + "].");
      }

      return equals;
   }
   
   //////////////////////////////////////////////////////////////////////////
   //
   // Reflective method section
   //
   //////////////////////////////////////////////////////////////////////////
   
   public String toString() {

      if (log.isDebugEnabled()) {
         log.debug("toString(): Entry.");
      }

      // Wraps whatever the superclass toString returns in VolatileArrayList[...].
      StringBuffer stringValue = new StringBuffer();

      stringValue.append("VolatileArrayList[");
      stringValue.append(super.toString());
      stringValue.append("]");

      return stringValue.toString();
   }

} // public class VolatileArrayList
