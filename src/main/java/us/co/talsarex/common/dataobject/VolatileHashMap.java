/*
 * A map whose storage is a new java.util.HashMap passed to AbstractVolatileMap. Each constructor
 * builds its own HashMap, so the Map form copies the entries and later changes to the source map
 * are not seen. Equality is limited to other VolatileHashMap instances, and toString wraps the
 * superclass text in VolatileHashMap[...].
 */
package us.co.talsarex.common.dataobject;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VolatileHashMap
       extends AbstractVolatileMap {

   private static Log log = LogFactory.getLog(VolatileHashMap.class);

   //////////////////////////////////////////////////////////////////////////
   //
   // Constructor section
   //
   //////////////////////////////////////////////////////////////////////////

   public VolatileHashMap() {
      super(new HashMap());

      if (log.isDebugEnabled()) {
         log.debug("VolatileHashMap(): Entry.");
      }
   }

   public VolatileHashMap(int initialCapacity) {
      // HashMap throws IllegalArgumentException for a negative initialCapacity.
      super(new HashMap(initialCapacity));

      if (log.isDebugEnabled()) {
         log.debug("VolatileHashMap(initialCapacity): Entry.");
      }
   }

   public VolatileHashMap(Map map) {
      // A null map makes the HashMap copy constructor throw NullPointerException.
      super(new HashMap(map));

      if (log.isDebugEnabled()) {
         log.debug("VolatileHashMap(Map): Entry.");
      }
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

      // Only the same object or another VolatileHashMap can be equal. A plain HashMap with
      // identical entries gets false without the superclass being asked.
      boolean equals = false;

      // Identity?
      if (otherObject == this) {
         equals = true;
      }
      // Correct instanceof?
      else if (otherObject instanceof VolatileHashMap) {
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

      StringBuffer stringValue = new StringBuffer();

      stringValue.append("VolatileHashMap[");
      stringValue.append(super.toString());
      stringValue.append("]");

      return stringValue.toString();
   }

} // public class VolatileHashMap
