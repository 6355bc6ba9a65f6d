/*
 * Limits an attribute to a fixed list of allowed values, each wrapped in a ValueListElement that
 * pairs the value with a descriptor. The constructor checks the list and builds a map from each
 * element's value to the element. That map backs value lookups and setValue's membership test,
 * while the list keeps order for index access, size, contains and iteration. Unless the constraint
 * is editable, setValue rejects any non-null value that is not a key in the map. The protected
 * no-argument constructor leaves the list and map null, so a subclass using it must override the
 * methods that read them, as TransientValueListConstraint does.
 */
package us.co.talsarex.common.dataobject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ValueListConstraint
       extends DefaultAttributeConstraint {

   private static Log log = LogFactory.getLog(ValueListConstraint.class); 

   //////////////////////////////////////////////////////////////////////////
   //
   // Member variable section
   //
   //////////////////////////////////////////////////////////////////////////
   
   private String name = null;
   /**
    * Holds the caller's list by reference, not a copy. Later changes to it show in get(int), size,
    * contains and iterator, but not in valueMap.
    */
   private List values = null;
   /**
    * Keyed by each element's getValue(), not by the element, so setValue, get(Object) and
    * containsKey work on raw attribute values.
    */
   private Map valueMap = null;
   /**
    * When true, setValue accepts values outside the list, while lookups still see only listed
    * values.
    */
   private boolean editable = false;
   
   //////////////////////////////////////////////////////////////////////////
   //
   // Constructor section
   //
   //////////////////////////////////////////////////////////////////////////

   protected
   ValueListConstraint() {
      
      if (log.isDebugEnabled()) {
         log.debug("ValueListConstraint(). Entry.");
      }
   }
   
   public ValueListConstraint(
      List values) {

      this(null, values, false);
   }

   public ValueListConstraint(
      String name,
      List values) {

      this(name, values, false);
   }
   
   public ValueListConstraint(
      List values,
      boolean editable) {

      this(null, values, editable);
   }
      
   public ValueListConstraint(
      String name,
      List values,
      boolean editable) {

      if (log.isDebugEnabled()) {
         log.debug("ValueListConstraint(String[" + name + "],List," +
                   "boolean[" + editable + "]). Entry.");
      }

      // Empty lists are refused, so a constraint built here always has at least one allowed value.
      if ((values == null) || (values.size() == 0)) {
         String msg = "ValueListConstraint(String[" + name + "],List," +
                      "boolean[" + editable + "]): " +
                      "Supplied collection of values cannot be null " +
                      "or empty.";
         log.error(msg);
         throw new IllegalArgumentException(
            "ValueListConstraint: " + msg);
      }
      
      // Value map is sized to the number of supplied values.
      this.valueMap = new HashMap(values.size());
      
      for (Iterator iterator = values.iterator(); iterator.hasNext(); ) {
         try {
            // The cast sits inside the try, so an entry that is not a ValueListElement surfaces as
            // IllegalArgumentException, not ClassCastException. The error text carries the cast
            // exception's message, not the element.
            ValueListElement value = (ValueListElement) iterator.next();
            
            // Duplicates are found through the values' equals and hashCode. For example, elements
            // built from new Integer(1) and another new Integer(1) clash even if their descriptors
            // differ.
            if (this.valueMap.containsKey(value.getValue())) {
               String msg = "ValueListConstraint(String[" + name + "],List," +
                            "boolean[" + editable + "]): " +
                            "Supplied collection of values contains a value[" +
                            value.getValue() + "] that duplicates another value " +
                            "in the collection.";
               log.error(msg);
               throw new IllegalArgumentException(
                  "ValueListConstraint: " + msg);
            }
            
            this.valueMap.put(value.getValue(), value);
         }
         
         catch (ClassCastException ex) {
            String msg = "ValueListConstraint(String[" + name + "],List," +
                         "boolean[" + editable + "]): " +
                         "Supplied collection of values contains a value[" +
                         ex.getMessage() + "] that is not an instance of " +
                         "ValueListElement.";
            log.error(msg);
            throw new IllegalArgumentException(
               "ValueListConstraint: " + msg);
         }
      }
      
      // name may stay null; toString prints it as null, and setValue's error text then ends with a
      // plain period.
      this.name = name;
      this.values = values;
      this.editable = editable;
   }

   //////////////////////////////////////////////////////////////////////////
   //
   // Accessor and mutator section
   //
   //////////////////////////////////////////////////////////////////////////

   public String getName() {

      if (log.isDebugEnabled()) {
         log.debug("getName(): Entry.");
      }

      return this.name;
   }
   
   public ValueListElement get(int index) {

      if (log.isDebugEnabled()) {
         log.debug("get(int[" + index + "]): Entry.");
      }

      // Positional lookup in the supplied list's order. An index outside 0 to size()-1 throws the
      // list's IndexOutOfBoundsException.
      return (ValueListElement) this.values.get(index);
   }

   public ValueListElement get(Object value) {

      if (log.isDebugEnabled()) {
         log.debug("get(Object[" + value + "]): Entry.");
      }

      // Looks up by raw value and returns null when the value is not listed.
      return (ValueListElement) this.valueMap.get(value);
   }

   public int size() {

      if (log.isDebugEnabled()) {
         log.debug("size(): Entry.");
      }

      return this.values.size();
   }

   public boolean containsKey(Object value) {

      if (log.isDebugEnabled()) {
         log.debug("containsKey(Object[" + value + "]): Entry.");
      }

      return this.valueMap.containsKey(value);
   }

   public boolean contains(ValueListElement value) {

      if (log.isDebugEnabled()) {
         log.debug("contains(ValueListElement[" + value + "]): Entry.");
      }

      // Tests the list with ValueListElement equality, which is inherited from Object, so only the
      // same element instance matches, not another element with an equal value.
      return this.values.contains(value);
   }

   public Iterator iterator() {

      if (log.isDebugEnabled()) {
         log.debug("iterator(): Entry.");
      }
      
      return this.values.iterator();
   }
   
   public boolean isEditable() {

      if (log.isDebugEnabled()) {
         log.debug("isEditable(): Entry.");
      }

      return this.editable;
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

      StringBuffer value = new StringBuffer();

      value.append("ValueListConstraint[");
      value.append("name[");
      value.append(this.name);
      value.append("],editable[");
      value.append(this.editable);
      value.append("]]");

      return value.toString();
   }

   //////////////////////////////////////////////////////////////////////////
   //
   // Attribute constraint section
   //
   //////////////////////////////////////////////////////////////////////////

   @Override
   public
   Object
   setValue(
      Object fromValue,
      Object toValue)
   throws AttributeAccessException {
      
      if (log.isDebugEnabled()) {
         log.debug("setValue(Object,Object): Entry.");
      }
      
      // Example: with listed values 1 and 2 and editable false, setting 3 throws, while setting 2
      // or null passes; with editable true, every value passes. fromValue is not consulted.
      if (!this.editable 
          && (toValue != null)
          && !this.valueMap.containsKey(toValue)) {

         String msg = "setValue(Object,Object): Supplied value[" +
                      toValue + "] is not " +
                      "in the acceptable range of values defined by the " +
                      "Attribute's ValueListConstraint" + 
                      (this.name == null ? "." : "[" + this.name + "].");

         log.error(msg);
         throw new AttributeAccessException(
            "ValueListConstraint: " + msg);
      }

      return toValue;
   }
   
} // public class ValueListConstraint
