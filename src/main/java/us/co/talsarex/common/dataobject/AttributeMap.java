/*
 * Holds Attributes keyed by name and offers bulk operations on them: copying, setting values from
 * another AttributeMap or from a plain Map, and checking or clearing dirty state across all
 * entries. Entries come in through put, copy or setValues and go out through get, iterator and
 * getAttributes. Dirty checks and resets visit each Attribute through an AttributeIterator.
 * Equality and hashCode delegate to the backing HashMap, so two maps are equal when their
 * name-to-Attribute entries are equal.
 */
package us.co.talsarex.common.dataobject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * The AttributeMap is used to perform get and set operations on all defined Attribute name /
 * value pairs. In addition, the AttributeMap maintains the dirty state of the Attributes that it
 * maintains.
 * 
 */
public class AttributeMap implements Serializable, Volatile
{
	private static Log log = LogFactory.getLog(AttributeMap.class);

	/**
	 * Keys are attribute names and values are Attribute objects; put stores each attribute under
	 * getName() and refuses duplicates.
	 */
	private HashMap attributes;

	public AttributeMap()
	{
		log.debug("AttributeMap(): Entry.");

		attributes = new HashMap();
	}

	public AttributeMap(int initialCapacity)
	{
		if (log.isDebugEnabled())
			log.debug("AttributeMap(initialCapacity[" + initialCapacity + "]): Entry.");

		attributes = new HashMap(initialCapacity);
	}

	public AttributeMap(AttributeMap attributeMap)
	{
		log.debug("AttributeMap(AttributeMap): Entry.");

		if (attributeMap == null)
		{
			String msg = "AttributeMap(AttributeMap): " + "attributeMap parameter cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeMap: " + msg);
		}

		attributes = new HashMap();
		copy(attributeMap);
	}

	/**
	 * Copies only the map structure, so the Attribute objects are shared with the argument;
	 * getAttributes relies on this.
	 */
	private AttributeMap(HashMap map)
	{
		log.debug("AttributeMap(HashMap): Entry.");

		if (map == null)
		{
			String msg = "AttributeMap(HashMap): map parameter cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeMap: " + msg);
		}

		attributes = new HashMap(map);
	}

	// create an internal copy of the supplied AttributeMap
	public void copy(AttributeMap attributeMap)
	{
		log.debug("copy(AttributeMap): Entry.");

		if (attributeMap == null)
		{
			String msg = "copy(AttributeMap): The attributeMap parameter cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException(msg);
		}

		// Adds a new Attribute built from each source entry under the source key. Matching keys
		// are overwritten and other existing entries are kept, so this merges rather than
		// replaces.
		Iterator iterator = attributeMap.attributes.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			// create copy of Attribute
			attributes.put(entry.getKey(), new Attribute((Attribute) entry.getValue()));
		}
	}

	public Attribute get(String name)
	{
		if (log.isDebugEnabled())
			log.debug("get(String[" + name + "]): Entry.");

		return (Attribute) attributes.get(name);
	}

	public Attribute put(Attribute attribute)
	{
		log.debug("put(Attribute): Entry.");

		if (attribute == null)
		{
			String msg = "put(Attribute): The attribute parameter cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeMap:" + msg);
		}

		// Duplicate names are rejected rather than replaced, so changing an entry means removing
		// it first or setting its value.
		if (attributes.containsKey(attribute.getName()))
		{
			String msg = "put(Attribute): An Attribute already " + "exist having the name[\""
			    + attribute.getName() + "\"].";
			log.error(msg);
			throw new IllegalArgumentException("AttributeMap:" + msg);
		}

		attributes.put(attribute.getName(), attribute);
		return attribute;
	}

	public Attribute remove(String name)
	{
		if (log.isDebugEnabled())
			log.debug("remove(String[" + name + "]): Entry.");

		// Removing an unknown name throws instead of returning null.
		if (!attributes.containsKey(name))
		{
			String msg = "remove(name): An Attribute " + "having the name[" + name
			    + "] does not exist in the AttributeMap.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeMap:" + msg);
		}

		return (Attribute) attributes.remove(name);
	}

	// return a shallow copy of the Attributes maintained by this AttributeMap.
	protected AttributeMap getAttributes()
	{
		log.debug("getAttributes(): Entry.");

		// The clone and the HashMap constructor give a map whose entries point to the same
		// Attribute objects. Value changes made through the result show up here, while adding or
		// removing entries in it does not.
		return new AttributeMap((HashMap) attributes.clone());
	}

	public void setValues(AttributeMap map, boolean setDirtyValues)
	{
		log.debug("setValues(AttributeMap,boolean): Entry.");

		if (map == null)
		{
			String msg = "AttributeMap(HashMap): map parameter cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeMap: " + msg);
		}

		AttributeIterator iterator = map.iterator();
		while (iterator.hasNext())
		{
			Attribute sourceAttribute = iterator.next();
			Attribute targetAttribute = (Attribute) attributes.get(sourceAttribute.getName());
			if (targetAttribute != null)
			{
				// The condition reduces to copying when setDirtyValues is false, or when the
				// source attribute is dirty. For example, with setDirtyValues true and a source
				// holding a dirty a and a clean b, only a is copied. Names found only in the
				// source are skipped.
				if ((setDirtyValues && sourceAttribute.isDirty()) // if only setting dirty values
				    || !setDirtyValues) // or if setting all values
				{
					// set the target attribute value with the new attribute value
					targetAttribute.setValue(sourceAttribute.getValue());
				}
			}

		}
	}

	public void setValues(Map map)
	{
		log.debug("setValues(Map): Entry.");

		if (map == null)
		{
			String msg = "AttributeMap(HashMap): map parameter cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeMap: " + msg);
		}

		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			// Keys in the plain map that are not attribute names are ignored; matching values are
			// passed to setValue unchanged.
			if (attributes.containsKey(entry.getKey()))
			{
				((Attribute) attributes.get(entry.getKey())).setValue(entry.getValue());
			}
		}
	}

	public int size()
	{
		log.debug("size(): Entry.");

		return attributes.size();
	}

	public AttributeIterator iterator()
	{
		log.debug("iterator(): Entry.");

		// Each call builds a new AttributeIterator, which first scans every value to check that it
		// is an Attribute.
		return new AttributeIterator(attributes);
	}

	public boolean equals(Object otherObject)
	{
		log.debug("equals(): Entry.");

		boolean equals = false;

		String falseReason = null;
		if (otherObject == this)
			equals = true;
		else if (otherObject instanceof AttributeMap)
		{
			equals = this.attributes.equals(((AttributeMap) otherObject).attributes);
		}
		else
			falseReason = "instanceof["
			    + (otherObject == null ? "null" : otherObject.getClass().getName()) + "]";

		if (log.isDebugEnabled())
			log.debug("equals(): equals[" + equals
			    + (falseReason == null ? "" : "],reason[" + falseReason) + "].");

		return equals;
	}

	public int hashCode()
	{
		log.debug("hashCode(): Entry.");

		return attributes.hashCode();
	}

	public String toString()
	{
		log.debug("toString(): Entry.");

		StringBuffer value = new StringBuffer("AttributeMap[");

		AttributeIterator iterator = iterator();
		while (iterator.hasNext())
		{
			// Attribute strings are joined without separators, in HashMap order.
			value.append(iterator.next().toString());
		}

		value.append("]");

		return value.toString();
	}

	public boolean isDirty()
	{
		log.debug("isDirty(): Entry.");

		boolean isDirty = false;

		AttributeIterator iterator = iterator();
		while (iterator.hasNext())
		{
			Attribute attribute = iterator.next();
			// Stops at the first dirty attribute, so an empty map is never dirty.
			if (attribute.isDirty())
			{
				isDirty = true;
				break;
			}
		}

		if (log.isDebugEnabled())
			log.debug("isDirty(): return[" + isDirty + "].");

		return isDirty;
	}

	/**
	 * Delegates to each Attribute's resetState; resetValues below does the same with resetValue.
	 */
	public void resetState()
	{
		log.debug("resetState(): Entry.");

		AttributeIterator iterator = iterator();
		while (iterator.hasNext())
		{
			Attribute attribute = iterator.next();
			attribute.resetState();
		}
	}

	public void resetValues()
	{
		log.debug("resetValues(): Entry.");

		AttributeIterator iterator = iterator();
		while (iterator.hasNext())
		{
			Attribute attribute = iterator.next();
			attribute.resetValue();
		}
	}
}
