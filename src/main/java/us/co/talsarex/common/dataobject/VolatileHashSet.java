/*
 * A set whose storage is a new java.util.HashSet passed to AbstractVolatileSet, with constructors
 * mirroring HashSet's. Equality is limited to other VolatileHashSet instances. The collection form
 * copies the elements, so duplicates in the source collapse to one and later changes to the source
 * are not seen.
 */
package us.co.talsarex.common.dataobject;

import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VolatileHashSet
       extends AbstractVolatileSet {

   private static Log log = LogFactory.getLog(VolatileHashSet.class);

   //////////////////////////////////////////////////////////////////////////
   //
   // Constructor section
   //
   //////////////////////////////////////////////////////////////////////////

   public VolatileHashSet() {
      super(new HashSet());

      if (log.isDebugEnabled()) {
         log.debug("VolatileHashSet(): Entry.");
      }
   }

   public VolatileHashSet(Collection collection) {
      // Example: a source list of a, b, a yields a set of size 2.
      super(new HashSet(collection));

      if (log.isDebugEnabled()) {
         log.debug("VolatileHashSet(Collection): Entry.");
      }
   }

   public VolatileHashSet(int capacity) {
      super(new HashSet(capacity));

      if (log.isDebugEnabled()) {
         log.debug("VolatileHashSet(int): Entry.");
      }
   }

   public VolatileHashSet(int capacity, float loadFactor) {
      // HashSet throws IllegalArgumentException for a negative capacity, or for a load factor that
      // is zero, negative or NaN.
      super(new HashSet(capacity, loadFactor));

      if (log.isDebugEnabled()) {
         log.debug("VolatileHashSet(int,float): Entry.");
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

      // Same type rule as the other volatile collections: a plain HashSet with the same elements
      // compares unequal here.
      boolean equals = false;

      // Identity?
      if (otherObject == this) {
         equals = true;
      }
      // Correct instanceof?
      else if (otherObject instanceof VolatileHashSet) {
         // Base class equals?
         equals = super.equals(otherObject);
      }

      if (log.isDebugEnabled()) {
         log.debug("equals(): equals[" + equals + "].");
      }

      return equals;
   }

} // public class VolatileHashSet
