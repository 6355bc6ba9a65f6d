package us.co.talsarex.common.util.paginator;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.dataobject.Attribute;
import us.co.talsarex.common.dataobject.DataObject;

/**
 * A Record object that represents a DataObject. Since the Paginator operates on
 * Records, regardless of what kind of object was packaged as a Record, this
 * Record wraps any DataObjects that are operated on, allowing the
 * Javabean/DataObject to be represented as a Record.
 * 
 */
public class DataObjectRecord implements Record, Serializable {

    private static Log log = LogFactory.getLog(DataObjectRecord.class);

    /**
     * Never null after the public constructor, which rejects null. equals(), hashCode() and
     * getAttribute() all rely on that.
     */
    private DataObject dataObject = null;

    private DataObjectRecord() {

    }

    /**
     * @param theDataObject
     * @throws IllegalArgumentException If the supplied dataObject is null.
     */
    public DataObjectRecord(DataObject theDataObject) {

        log.debug("DataObjectRecord(DataObject):entry.");

        if (theDataObject == null) {
            String msg = "DataObjectRecord(DataObject): "
                + "Supplied DataObject cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("DataObjectRecord: " + msg);
        }
        dataObject = theDataObject;
    }

    public DataObject getDataObject() {
        log.debug("getDataObject():entry.");

        if (log.isDebugEnabled()) {
            log.debug("getDataObject(): Entry.");
        }
        return dataObject;
    }

    /**
     * Get the Attribute value of the Attribute defined by the given key.
     * 
     * @param key The key of the Attribute to return the value of.
     * @throws IllegalArgumentException If there is no Attribute corresponding
     *             to the supplied 'key'.
     */
    public Object getAttribute(String key) {

        if (log.isDebugEnabled()) {
            log.debug("getAttribute(key[" + key + "]): Entry.");
        }
        // An unknown key raises an exception here, unlike MapRecord, which returns null for it.
        Attribute attribute = dataObject.getAttribute(key);

        if (attribute == null) {
            // then the key does not map to an attribute in the dataObject
            // -- this is an error!
            String msg = "getAttribute(key[" + key + "]): "
                + "Supplied Attribute key is not defined.";
            log.error(msg);
            throw new IllegalArgumentException("DataObjectRecord: " + msg);
        }
        return attribute.getValue();
    }

    /**
     * Compares this DataObjectRecord to the DataObjectRecord passed in.
     * 
     * @param otherObject The object to compare this against.
     * @return boolean The result of the comparison.
     */
    public boolean equals(Object otherObject) {

        log.debug("equals(): Entry.");

        boolean equals = false;
        String falseReason = null;

        // Identity is checked first, before delegating to the wrapped DataObject.
        if (otherObject == this) {
            equals = true;
        }
        else if ((otherObject != null)
            && (otherObject instanceof DataObjectRecord)) {

            // Equality is the wrapped DataObject's equality. This matches hashCode() below, so
            // records behave consistently in hashed collections.
            equals = dataObject
                .equals(((DataObjectRecord) otherObject).dataObject);
        }
        else {
            // Only feeds the debug line below; it does not affect the result.
            falseReason = "instanceof["
                + ((otherObject == null) ? "null" : otherObject
                    .getClass()
                    .getName())
                + "]";
        }

        if (log.isDebugEnabled()) {
            log.debug("equals(): equals["
                + equals
                + ((falseReason == null) ? "" : ("],reason[" + falseReason))
                + "].");
        }

        return equals;
    }

    /**
     * Get the DataObject contained in this DataObjectRecord's hashcode.
     * 
     * @return int The hashcode for the DataObject contained in this
     *         DataObjectRecord.
     */
    public int hashCode() {

        log.debug("hashCode():entry.");
        // Delegates to the DataObject, so records that are equal by equals() share a hash code.
        return dataObject.hashCode();
    }

    public String toString() {

        log.debug("toString():entry.");
        return "dataObject = " + dataObject;
    }
}
