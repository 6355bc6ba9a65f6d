package us.co.talsarex.common.dataobject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Event that describes the change of a Attribute object.
 * 
 * @see us.co.talsarex.common.dataobject.Attribute
 */ 
public class AttributeChangeEvent extends AttributeEvent {
    
    //
    // Private Static Variables
    //
    private static Log log = LogFactory.getLog(AttributeChangeEvent.class);

    //
    // Private Instance Variables
    //
    private Object value;

    //
    // Public Constructors
    //
    /**
     * Creates a new instance of AttributeChangeEvent.
     * 
     * @param attribute The Attribute object that has changed.
     * @param value The value of the Attribute object.
     */
    public AttributeChangeEvent(Attribute attribute, Object value) {

        super(attribute);
        log.debug("AttributeChangeEvent(Attribute,Object): Entry.");
        // The value is stored as given and may be null; the attribute itself goes to the
        // superclass.
        this.value = value;
    }
    
    //
    // Public Methods.
    //
    /**
     * Method that retrieves the value of this Attribute object.
     * 
     * @return The value of this Attribute Object.
     */
    public Object getValue() {

        log.debug("getValue(): Entry.");
        return value;
    }

    /**
     * Returns a String representation of the object.
     * 
     * @return Returns a String representation of the object.
     */
    public String toString() {

        log.debug("toString(): Entry.");
        StringBuffer string = new StringBuffer(); 
        string.append("AttributeChangeEvent[");
        // Only the superclass description appears; the value is not part of this string.
        string.append(super.toString());
        string.append("]");
        
        return string.toString();
    }
}
