package us.co.talsarex.common.dataobject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A class that implements the DataObject attribute data
 * container and accessor interface.
 */
public class DataObject implements Serializable, Volatile {

  private static Log log = LogFactory.getLog(DataObject.class);

  /**
   * All accessors and dirty-state methods delegate to this map. Only the constructors assign it.
   */
  private AttributeMap attributes;


  /**
   * Default constructor with no attributes specified.
   */
  public DataObject() {
    log.debug("DataObject(). Entry.");
    this.attributes = new AttributeMap();
    // Because this is called from the constructor, a subclass override runs before the subclass's
    // own field initializers and constructor body. Fields it uses still hold their default values.
    initAttributes();
  }

  /**
   * Constructor with minimum number of attributes specified.
   */
  public DataObject(int initialCapacity) {
    if (log.isDebugEnabled())
          log.debug("DataObject(initialCapacity[" + initialCapacity + "]). " +
          "Entry.");

    this.attributes = new AttributeMap(initialCapacity);
    initAttributes();
  }

  /**
  * Copy constructor; the AttributeMap is built from the other
  * DataObject's attributes and initAttributes() is not called.
  */
  public DataObject(DataObject dataObject) {
    log.debug("DataObject(). Entry.");
    // Skipping initAttributes means a subclass's attributes come only from the source object. A
    // null argument throws NullPointerException on the field access.
    this.attributes = new AttributeMap(dataObject.attributes);
  }

  /**
   * Hook called by the constructors that subclasses can override
   * to set up their Attributes. The default does nothing.
   */
  protected void initAttributes() {
    log.debug("initAttributes(). Entry.");
  }

  /**
   * Get Attribute by name.
   */
  public Attribute getAttribute(String name) {
    if (log.isDebugEnabled())
      log.debug("getAttribute(String[" + name + "]). Entry.");
    return attributes.get(name);
  }

  /**
   * Get Attribute value by name.
   *
   * Return null if the attribute is not present.
   */
  public Object getAttributeValue(String name) {
    if (log.isDebugEnabled())
      log.debug("getAttributeValue(String[" + name + "]). Entry.");
    return getAttributeValue(name,null);
  }
       
  /**
   * Get Attribute value by name.
   *
   * Return the default value if the attribute is not present.
   */
  public Object getAttributeValue(String name,Object defaultValue) {
    if (log.isDebugEnabled())
          log.debug("getAttributeValue(String[" + name + ",Object). " +
          "Entry.");
    Attribute attribute = getAttribute(name);
    // defaultValue is used only when the name is absent. An attribute that is present but holds
    // null returns null.
    return (attribute == null) ? defaultValue : attribute.getValue();
  }
  /**
   * Method that converts all current Attribute values to an
   * HashMap mapping of the attribute name to values.
   * Nested DataObject values are converted as well.
   */
  public Map valueAsMap() {
    Attribute	attribute;
    Object		attributeValue;
    Map attributeValues;
    AttributeIterator	iterator;


    log.debug("valueAsMap(): Entry.");
    attributeValues = new HashMap();
    iterator = attributes.iterator();
    while (iterator.hasNext()) {
      attribute = iterator.next();
      attributeValue = attribute.getValue();
      // Nested DataObjects are converted recursively, so the result holds maps and plain values
      // rather than DataObjects.
      if (attributeValue instanceof DataObject)
        attributeValue = ((DataObject) attributeValue).valueAsMap();
      attributeValues.put(attribute.getName(),attributeValue);
    }

    return attributeValues;
  }

  /**
   * Map the Attribute into a name and associate that mapping with
   * the attribute.
   */
  public void putAttribute(Attribute attribute) {
    if (log.isDebugEnabled())
      log.debug("putAttribute(Attribute). Entry.");
    attributes.put(attribute);
  }
	
  /**
   * Remove an Attribute from the DataObject.
   *
   * Return the Attribute that was removed if the name existed at the
   * time of the call, otherwise null.
   */
  public Attribute removeAttribute(String name) {
    if (log.isDebugEnabled())
      log.debug("removeAttribute(String[" + name + "]). Entry.");
    return attributes.remove(name);
  }
	
  /**
   * Get entire AttributeMap from DataObject
   */
  public AttributeMap getAttributes() {
    log.debug("gtAttributes(). Entry.");
    // The live map is returned, not a copy, so changes made through it alter this DataObject.
    return attributes;
  }
	
  /**
   * Set all attributes in the dataObject.
   *
   * Existing attributes are preserved (not removed). The dataObject
   * values replaces any that already exist. 
   */
  public void setAttributeValues(DataObject dataObject) {
    log.debug("setAttributeValues(DataObject). Entry.");
    setAttributeValues(dataObject,false);
  }
	
  /**
   * Set all attributes in the dataObject.
   *
   * Existing attributes are preserved (not removed). The dataObject
   * values replaces any that already exist. 
   * 
   * @param   dataObject  The dataObject to copy.
   * @param   setDirtyValues If true, the state of the Attribute becomes
   *          dirty (otherwise the state is not changed).
   *
   */
  public void setAttributeValues(DataObject dataObject,
            boolean setDirtyValues) {
    if (log.isDebugEnabled())
      log.debug("setAttributeValues(DataObject," +
      "setDirtyValues[" + setDirtyValues + "]). Entry."); 
    attributes.setValues(dataObject.attributes,setDirtyValues);
  }
	
  /**
   * Set all attributes from the map.
   *
   * Existing attributes are preserved (not removed). The map
   * values replaces any that already exist.
   * 
   * @param   map  The map of attribute names to values.
   */
  public void setAttributeValues(Map map) {
    log.debug("setAttributeValues(Map). Entry.");
    attributes.setValues(map);
  }
	
  /**
   * Reset all attribute values into their default values.
   */
  public void resetAttributeValues() {
    log.debug("resetAttributeValues(): Entry.");
    attributes.resetValues();
  }
	
  /**
   * Check for equality with another object of the same class.
   */
  @Override
  public boolean equals(Object otherObject) {
    boolean equals = false;
    String	falseReason = null;

    log.debug("equals(): Entry.");
    if (otherObject == this) {
      equals = true;
    } else if (otherObject == null 
               || otherObject.getClass().getName() != getClass().getName()) {
      falseReason = "instanceof[" +
        ((otherObject == null) ? "null" : otherObject.getClass().getName()) + 
        "]";
    } else {
      DataObject dataObject = (DataObject) otherObject;
      // Attribute Map is compared using its equals() method.
      equals = attributes.equals(dataObject.attributes);
    }
    if (log.isDebugEnabled())
      log.debug("equals(): equals[" + equals +
      ((falseReason == null) ? "" : "],reason[" + falseReason) + "].");
    return equals;
  }

  /**
   * Return the hash code for this object.
   */
  @Override
  public int hashCode() {
    int	result = 0;

    log.debug("hashCode(): Entry.");
    // equals and hashCode both depend only on the attribute map, which keeps them consistent.
    result = attributes.hashCode();
    return result;
  }

  /**
   * Return a String representation of this object.
   */
  @Override
  public String toString() {
    StringBuffer	stringValue;
    String		className;

    log.debug("toString(): Entry.");

    className = getClass().getName();
    try {
      // A name with no dot gives -1 from lastIndexOf, and substring(0) keeps the whole name. For
      // example, "a.b.Foo" becomes "Foo" and "Foo" stays "Foo".
      className = className.substring(className.lastIndexOf('.') + 1);
    } catch( IndexOutOfBoundsException ex ) {
      className	= null;
    }

    stringValue = new StringBuffer();
    if (className == null || className.length() == 0) {
      stringValue.append("DataObject[");
    } else {
      stringValue.append(className);
      stringValue.append('[');
    }

    stringValue.append(attributes.toString());

    stringValue.append("]");

    return stringValue.toString();
  }

  /**
   * Check if any Attribute in the dataObject has been changed.
   */
  @Override
  public boolean isDirty() {
    log.debug("isDirty(): Entry.");
    // isDirty and resetState go through getAttributes(), so a subclass overriding that method
    // changes which map is checked and reset.
    return getAttributes().isDirty();
  }

  /**
   * Reset all attribute value states to clean.
   */
  @Override
  public void resetState() {
    log.debug("resetState(): Entry.");
    getAttributes().resetState();
  }
} // DataObject

//------------------------------------------------------------------------
// EOF
