package us.co.talsarex.common.dataobject;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Comparator implementation that allows the sorted ordering 
 * of Attribute objects. This implementation of a Comparator 
 * provides support in a rudimentary manner. In its simplest 
 * form, it will correctly determine the order of two Attribute
 * objects if their values are comparable and the Attribute 
 * objects have the same name. In other words, Attribute A with 
 * value X will be greater than Attribute B with value Y if 
 * Attribute A has the same name as Attribute B and Value X 
 * is greater than Value Y.
 * <p />
 * You can achieve more selective support for different 
 * types of Attribute objects by overriding the compare 
 * method. By writing your own implementation of this 
 * class, you can implement application specific functionality
 * into guaranteeing the sequence of a collection of Attribute
 * objects.
 * 
 * @see us.co.talsarex.common.dataobject.Attribute
 * @see java.util.Comparator
 */
public class AttributeComparator implements Serializable, Comparator {

    //
    // Private Static Variables
    //
    private static Log log = LogFactory.getLog(AttributeComparator.class);

    /**
     * Creates a new instance of AttributeComparator.
     */
    public AttributeComparator() {
       
        log.debug("AttributeComparator(): Entry.");
    }
    
    //
    // Public Methods.
    //
    /**
     * Compares its two arguments for order. Returns a negative 
     * integer, zero, or a positive integer as the first 
     * argument is less than, equal to, or greater than the 
     * second argument. This method will attempt to cast the 
     * supplied objects to Attribute objects, and thus it 
     * requires that all objects passed in are Attribute 
     * objects.
     * 
     * @param object1 The first object to be compared.
     * @param object2 The second object to be compared.
     * @return A negative integer, zero or positive integer as 
     *              the first argument is less than, equal to, 
     *              or greater than the second.
     * 
     * @exception ClassCastException thrown if either parameter
     *              cannot be cast to an Attribute object.
     */
    public int compare(Object object1, Object object2) {
        
        log.debug("compare(Object,Object): Entry.");
        // Both arguments are cast, so a non-Attribute fails with ClassCastException, while null
        // passes the cast. The static overload cannot be overridden, so subclasses change the
        // ordering by overriding this method.
        return compare((Attribute)object1, (Attribute)object2);
    }

    /**
     * Compares its two arguments for order. Returns a negative 
     * integer, zero, or a positive integer as the first 
     * argument is less than, equal to, or greater than the 
     * second argument. A null argument is ordered before a 
     * non-null one.
     * 
     * @param attribute1 The first attribute to be compared.
     * @param attribute2 The second attribute to be compared.
     * @return A negative integer, zero or positive integer as 
     *              the first argument is less than, equal to, 
     *              or greater than the second.
     */
    public static int compare(Attribute attribute1, Attribute attribute2) {

        log.debug("compare(Attribute,Attribute): Entry.");
        int result = 0;
        
        // Nulls sort first: compare(null, null) is 0, compare(null, a) is -1 and compare(a, null)
        // is 1. Two non-null attributes defer to Attribute.compareTo.
        if (attribute1 == null) {
            if (attribute2 == null) {
                result = 0;
            } else {
                result = -1;
            }
        } else if(attribute2 == null) {
            result =  1;
        } else {
            result = attribute1.compareTo(attribute2);
        }

        return result;
    }
    
    /**
     * Method that returns the outcome of the comparison between this comparator 
     * and the supplied object.
     * 
     * @return Boolean true if the two objects are equal.
     */
    public boolean equals(Object otherObject) {
        
        log.debug("equals(): Entry.");
        boolean equals = false;
        String falseReason = null;
        if (otherObject == this) {
            equals = true;
        } else if (otherObject instanceof AttributeComparator) {
            equals = true;
        } else {
            falseReason = "instanceof[" + 
                (otherObject == null ? "null" : otherObject.getClass().getName()) + "]";
        }
        
        if (log.isDebugEnabled()) {
        
            log.debug("equals(): equals[" + equals + 
                (falseReason == null ? "" : "],reason[" + falseReason) + "].");
        }
        
        return equals;
    }
    
    public int hashCode() {
       
        log.debug("hashCode(): Entry.");
        // toString() is always "AttributeComparator[]", so every instance shares one hash,
        // consistent with equals().
        return toString().hashCode();
    }
    
    public String toString() {

        log.debug("toString(): Entry.");
        StringBuffer string = new StringBuffer();
        string.append("AttributeComparator[");
        string.append("]");
        
        return string.toString();
    }
}
