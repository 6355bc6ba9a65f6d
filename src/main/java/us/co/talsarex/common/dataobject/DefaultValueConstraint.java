/*
 * Supplies a default for an attribute whose value is still the Attribute.UNINITIALIZED_ATTRIBUTE
 * marker, and returns any other value unchanged. The default is either a fixed object stored at
 * construction or a DefaultValue whose getValue is called on every lookup. Because of that, the
 * shared constants below hand out a fresh empty ArrayList, VolatileArrayList, HashMap or
 * VolatileHashMap on each call, not one collection shared by every attribute.
 */
package us.co.talsarex.common.dataobject;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultValueConstraint
       extends DefaultAttributeConstraint {

   private static Log log = LogFactory.getLog(DefaultValueConstraint.class); 

   //////////////////////////////////////////////////////////////////////////
   //
   // Member variable section
   //
   //////////////////////////////////////////////////////////////////////////
   
   private Object defaultValue;
   
   //////////////////////////////////////////////////////////////////////////
   //
   // Class constant section
   //
   //////////////////////////////////////////////////////////////////////////

   public static final DefaultValueConstraint ARRAY_LIST_DEFAULT_VALUE_CONSTRAINT =
      new DefaultValueConstraint(new DefaultValue () {
         // Runs on each default lookup, so each uninitialized attribute gets its own new list. A
         // fixed ArrayList passed to the Object constructor would instead be returned as the same
         // object every time.
         public Object getValue(Object value) {
            return new ArrayList();
         }
      });

   public static final DefaultValueConstraint VOLATILE_ARRAY_LIST_DEFAULT_VALUE_CONSTRAINT =
      new DefaultValueConstraint(new DefaultValue () {
         public Object getValue(Object value) {
            return new VolatileArrayList();
         }
      });

   public static final DefaultValueConstraint HASH_MAP_DEFAULT_VALUE_CONSTRAINT =
      new DefaultValueConstraint(new DefaultValue () {
         public Object getValue(Object value) {
            return new HashMap();
         }
      });

   public static final DefaultValueConstraint VOLATILE_HASH_MAP_DEFAULT_VALUE_CONSTRAINT =
      new DefaultValueConstraint(new DefaultValue () {
         public Object getValue(Object value) {
            return new VolatileHashMap();
         }
      });

   //////////////////////////////////////////////////////////////////////////
   //
   // Constructor section
   //
   //////////////////////////////////////////////////////////////////////////

   public DefaultValueConstraint(Object defaultValue) {
      
      this.defaultValue = defaultValue;

      if (log.isDebugEnabled()) {
         log.debug("DefaultValueConstraint(Object): Entry.");
      }
   }

   public DefaultValueConstraint(DefaultValue defaultValue) {
      
      // Stored in the same field as the Object form, and getValue tells the two apart with
      // instanceof at read time. So a DefaultValue that reaches the Object constructor is still
      // treated as a factory.
      this.defaultValue = defaultValue;

      if (log.isDebugEnabled()) {
         log.debug("DefaultValueConstraint(DefaultValue): Entry.");
      }
   }

   //////////////////////////////////////////////////////////////////////////
   //
   // Accessor section
   //
   //////////////////////////////////////////////////////////////////////////

   public Object getValue(Object value) {

      if (log.isDebugEnabled()) {
         log.debug("getValue(Object): Entry.");
      }

      Object newValue = value;
      
      // Identity comparison against the marker, so only that exact object triggers the default.
      // Null and every real value are returned as given.
      if (Attribute.UNINITIALIZED_ATTRIBUTE == value) {
         // Example: with HASH_MAP_DEFAULT_VALUE_CONSTRAINT, getValue(UNINITIALIZED_ATTRIBUTE)
         // yields a new empty HashMap, while getValue(existingMap) returns existingMap itself.
         newValue = defaultValue instanceof DefaultValue ? ((DefaultValue) defaultValue).getValue(value) : defaultValue; 
      }

      return newValue;
   }

} // public class DefaultValueConstraint
