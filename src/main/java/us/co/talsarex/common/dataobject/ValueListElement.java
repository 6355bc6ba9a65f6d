/*
 * Pairs an allowed attribute value with an optional descriptor and serves as the entry type of
 * ValueListConstraint. The value must be non-null, both fields have no setters, and the int
 * overloads box the number into an Integer first. The class keeps Object identity for equals, so
 * two elements with the same value are distinct to list lookups.
 */
package us.co.talsarex.common.dataobject;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public
class
ValueListElement
implements
Serializable {

   private static Log log = LogFactory.getLog(ValueListElement.class);

   //////////////////////////////////////////////////////////////////////////
   //
   // Member variable section
   //
   //////////////////////////////////////////////////////////////////////////
   
   private Object value;
   /**
    * Optional and unchecked; it may be null and is only returned and printed here.
    */
   private Object descriptor;

   //////////////////////////////////////////////////////////////////////////
   //
   // Constructor section
   //
   //////////////////////////////////////////////////////////////////////////

   public ValueListElement(Object value) {
      // Delegates to the two-argument form, which does the null check, so this entry message is
      // logged after that constructor's own.
      this(value, null);

      if (log.isDebugEnabled()) {
         log.debug("ValueListElement(Object). Entry.");
      }
   }

   public ValueListElement(int value) {
      // Boxes with new Integer, so new ValueListElement(5).getValue() equals Integer.valueOf(5)
      // but is a separate object.
      this(new Integer(value), null);

      if (log.isDebugEnabled()) {
         log.debug("ValueListElement(int). Entry.");
      }
   }

   public ValueListElement(Object value, Object descriptor) {

      if (log.isDebugEnabled()) {
         log.debug("ValueListElement(Object,Object). Entry.");
      }

      // A null value is refused, so getValue() never returns null, and ValueListConstraint always
      // keys its map with a real object.
      if (value == null) {
         String msg = "ValueListElement(Object,Object): " +
                      "Supplied value reference cannot be null.";
         log.error(msg);
         throw new IllegalArgumentException(
            "ValueListElement: " + msg);
      }

      this.value = value;
      this.descriptor = descriptor;
   }

   public ValueListElement(int value, Object descriptor) {
      this(new Integer(value), descriptor);

      if (log.isDebugEnabled()) {
         log.debug("ValueListElement(int,Object). Entry.");
      }
   }

   //////////////////////////////////////////////////////////////////////////
   //
   // Accessor section
   //
   //////////////////////////////////////////////////////////////////////////

   public Object getValue() {

      if (log.isDebugEnabled()) {
         log.debug("getValue(): Entry.");
      }

      return this.value;
   }
   
   public Object getDescriptor() {

      if (log.isDebugEnabled()) {
         log.debug("getDescriptor(): Entry.");
      }
      
      return this.descriptor;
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

      // Example: new ValueListElement(5, "Five") prints
      // ValueListElement[value[5],descriptor[Five]].
      StringBuffer value = new StringBuffer();

      value.append("ValueListElement[");
      value.append("value[");
      value.append(this.value);
      value.append("],descriptor[");
      value.append(this.descriptor);
      value.append("]]");

      return value.toString();
   }

} // public class ValueListElement
