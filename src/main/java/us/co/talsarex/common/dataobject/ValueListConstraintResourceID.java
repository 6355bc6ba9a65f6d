/*
 * Identifies a resource by the name of a value list constraint, adding that name to the identity
 * held by ApplicationResourceID. The name is required at construction and has no setter. equals
 * compares the name first and then defers to the superclass, and its debug log records which check
 * made two IDs unequal.
 */
package us.co.talsarex.common.dataobject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationResourceID;

public class ValueListConstraintResourceID
       extends ApplicationResourceID {

   private static Log log = LogFactory.getLog(ValueListConstraintResourceID.class); 

   //////////////////////////////////////////////////////////////////////////
   //
   // Member variable section
   //
   //////////////////////////////////////////////////////////////////////////
   
   private String valueListConstraintName;
   
   //////////////////////////////////////////////////////////////////////////
   //
   // Constructor section
   //
   //////////////////////////////////////////////////////////////////////////

   public ValueListConstraintResourceID(String valueListConstraintName) {
      
      if (log.isDebugEnabled()) {
         log.debug("ValueListConstraintResourceID(String[" + valueListConstraintName + "]]): Entry.");
      }

      // Null and empty names are refused, so equals can call valueListConstraintName.equals
      // without a null check. A blank name such as " " is still allowed.
      if ((valueListConstraintName == null) 
          || (valueListConstraintName.length() == 0)) {
         String msg = "ValueListConstraintResourceID(String[" + valueListConstraintName + "]]): " +
                      "The value list constraint name parmeter cannot be null or empty.";
                      
         throw new IllegalArgumentException(
            "ValueListConstraintResourceID: " + msg);
      }
      
      this.valueListConstraintName = valueListConstraintName;
   }

   //////////////////////////////////////////////////////////////////////////
   //
   // Accessor section
   //
   //////////////////////////////////////////////////////////////////////////

   public String getValueListConstraintName() {

      if (log.isDebugEnabled()) {
         log.debug("getValueListConstraintName(): Entry.");
      }

      return this.valueListConstraintName;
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

      // equals stays false unless a check passes, and falseReason records the first failing check;
      // it is used only in the debug message.
      boolean equals = false;
      String falseReason = null;

      // Identity?
      if (otherObject == this) {
         equals = true;
      }
      // Correct instanceof?
      else if (otherObject instanceof ValueListConstraintResourceID) {
         // instanceof also accepts subclasses, so a subclass instance with the same name compares
         // equal whenever the superclass check agrees.
         ValueListConstraintResourceID otherResourceID = (ValueListConstraintResourceID) otherObject;

         // Same valueListConstraintName?
         if (this.valueListConstraintName.equals(otherResourceID.valueListConstraintName)) {
            // super.equals()?
            if (super.equals(otherResourceID)) {
               // Equal only when the names match and ApplicationResourceID's own equality also
               // holds.
               equals = true;
            } else {
               falseReason = "super.equals()";
            }
         } else {
            falseReason = "valueListConstraintName";
         }
      } else {
         // Example reasons: a null argument logs instanceof[null], and a String argument logs
         // instanceof[java.lang.String].
         falseReason = "instanceof[" + (otherObject == null ? "null" : otherObject.getClass().getName()) + "]";
      }

      if (log.isDebugEnabled()) {
         log.debug("equals(): equals[" + equals +
            (falseReason == null ? "" : "],reason[" + falseReason) + "].");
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

      // Example: the name status gives
      // [ValueListConstraintResourceID[valueListConstraintName[status]].
      StringBuffer value = new StringBuffer();

      value.append("[ValueListConstraintResourceID[");
      value.append("valueListConstraintName[");
      value.append(this.valueListConstraintName);
      value.append("]");
      value.append("]");

      return value.toString();
   }

} // public class ValueListConstraintResourceID
