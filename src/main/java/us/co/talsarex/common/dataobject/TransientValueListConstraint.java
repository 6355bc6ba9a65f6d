package us.co.talsarex.common.dataobject;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds its ValueListConstraint on first use through getValueListConstraint and delegates every
 * query and check to it. The field is transient, so after deserialization it is null and is
 * rebuilt on the next call.
 */
public abstract class TransientValueListConstraint
       extends ValueListConstraint {

   private static Log log = LogFactory.getLog(TransientValueListConstraint.class); 

   //////////////////////////////////////////////////////////////////////////
   //
   // Member variable section
   //
   //////////////////////////////////////////////////////////////////////////
   
   // We must have a valueListConstraint created if we are going to preserve 
   // the value list uniqueness constraint, but we don't want to serialize 
   // whatever value list is built up behind the scenes.
   private transient ValueListConstraint valueListConstraint;

   //////////////////////////////////////////////////////////////////////////
   //
   // Constructor section
   //
   //////////////////////////////////////////////////////////////////////////

   public TransientValueListConstraint() {
      
      if (log.isDebugEnabled()) {
         log.debug("TransientValueListConstraint(). Entry.");
      }

      // Null means not yet built. getValueList fills it in on first use.
      this.valueListConstraint = null;
   }

   //////////////////////////////////////////////////////////////////////////
   //
   // Accessor section
   //
   //////////////////////////////////////////////////////////////////////////

   public ValueListElement get(int index) {

      if (log.isDebugEnabled()) {
         log.debug("get(int[" + index + "]): Entry.");
      }

      // Every accessor goes through getValueList, so any of them may run the subclass build.
      return getValueList().get(index);
   }

   public ValueListElement get(Object value) {

      if (log.isDebugEnabled()) {
         log.debug("get(Object[" + value + "]): Entry.");
      }

      return getValueList().get(value);
   }

   public int size() {

      if (log.isDebugEnabled()) {
         log.debug("size(): Entry.");
      }

      return getValueList().size();
   }

   public boolean containsKey(Object value) {

      if (log.isDebugEnabled()) {
         log.debug("containsKey(Object[" + value + "]): Entry.");
      }

      return getValueList().containsKey(value);
   }

   public boolean contains(ValueListElement value) {

      if (log.isDebugEnabled()) {
         log.debug("contains(ValueListElement[" + value + "]): Entry.");
      }

      return getValueList().contains(value);
   }

   public Iterator iterator() {

      if (log.isDebugEnabled()) {
         log.debug("iterator(): Entry.");
      }

      return getValueList().iterator();
   }

   public boolean isEditable() {

      if (log.isDebugEnabled()) {
         log.debug("isEditable(): Entry.");
      }

      return getValueList().isEditable();
   }

   //////////////////////////////////////////////////////////////////////////
   //
   // Mutator section
   //
   //////////////////////////////////////////////////////////////////////////

   // This method must be implemented by subclasses and is responsible for 
   // creating the ValueListConstraint when needed. It is recommended that, 
   // if the ValueList is used infrequently, the subclass implementation of 
   // this method create the ValueList when first called and return that 
   // ValueList for all future retrievals. It is also recommended that the 
   // getValueListConstraint method be synchronized to avoid creating  
   // multiple instances of the ValueListConstraint.
   public abstract ValueListConstraint getValueListConstraint() 
                              throws AttributeAccessException;
   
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

      value.append("TransientValueListConstraint[");
      value.append("valueListConstraint[");
      // Reads the field directly rather than through getValueList, so toString never starts the
      // build and shows null until then.
      value.append(valueListConstraint);
      value.append("]]");

      return value.toString();
   }
   
   //////////////////////////////////////////////////////////////////////////
   //
   // Attribute constraint section
   //
   //////////////////////////////////////////////////////////////////////////

   public
   Object
   setValue(
      Object fromValue,
      Object toValue)
   throws AttributeAccessException {
      
      if (log.isDebugEnabled()) {
         log.debug("setValue(Object,Object): Entry.");
      }
      
      // The check follows the built list's rules, including its editable flag.
      return getValueList().setValue(fromValue, toValue);
   }
      
   //////////////////////////////////////////////////////////////////////////
   //
   // Private method section
   //
   //////////////////////////////////////////////////////////////////////////

   // Synchronized to avoid breaking singleton paradigm.
   private synchronized
   ValueListConstraint getValueList() 
   throws AttributeAccessException {
      
      if (log.isDebugEnabled()) {
         log.debug("getValueList(): Entry.");
      }

      // The check and the assignment run under this object's lock, so concurrent first calls build
      // the list only once per instance.
      if (this.valueListConstraint == null) {
         // If the subclass throws, the field stays null and the next call tries again.
         this.valueListConstraint = getValueListConstraint();
      }
      
      return this.valueListConstraint;
   }

} // public class TransientValueListConstraint
