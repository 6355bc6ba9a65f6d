package us.co.talsarex.common.dataobject;

/**
 * The interface that Attribute constraints need to implement in order to set 
 * or retrieve Attribute objects on a data dataobject.
 */
public interface AttributeConstraint {

    /**
     * Method that retrieves a value for the supplied Attribute object.
     * 
     * @param attribute The attribute to be used on the data dataobject.
     * @return The value of the Attribute object.
     * 
     * @exception AttributeAccessException Thrown if there is an error 
     *          retrieving the value of the attribute.
     */ 
    public Object getValue(Object attribute)
        throws AttributeAccessException;

    /**
     * Method that sets a value for the supplied Attribute object.
     * 
     * @param attribute The attribute to be used on the data dataobject.
     * @param value The value of the Attribute object.
     * @return Object The resulting object after the attribute has been 
     *          assigned the value.
     * 
     * @exception AttributeAccessException Thrown if there is an error 
     *          setting the value of the attribute.
     */ 
    public Object setValue(Object attribute, Object value)
		throws AttributeAccessException;
}
