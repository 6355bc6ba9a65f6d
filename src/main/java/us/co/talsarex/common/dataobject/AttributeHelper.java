/*
 * Static queries over an Attribute's constraint list. They answer whether it carries an
 * ImmutableConstraint, which ValueListConstraint it has, which descriptor its current value maps
 * to in that list, and whether a DeferredFetchConstraint applies to a still-uninitialized value.
 * Each query has a DataObject overload that looks the attribute up by name and delegates. The
 * overloads differ on a missing name: isImmutable and isDeferredFetchPending throw
 * IllegalArgumentException, while the value-list lookups return null.
 */
package us.co.talsarex.common.dataobject;

import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AttributeHelper
{
	private static Log log = LogFactory.getLog(AttributeHelper.class);

	/**
	 * Private constructor; every member is static.
	 */
	private AttributeHelper()
	{
		// not instantiable
	}

	public static boolean isImmutable(Attribute attribute)
	{
		if (log.isDebugEnabled())
			log.debug("isImmutable(Attribute[" + (attribute == null ? "null" : attribute.getName())
			    + "]): Entry.");

		if (attribute == null)
		{
			String msg = "isImmutable(Attribute): Supplied Attribute reference cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeHelper: " + msg);
		}

		// Returns true at the first ImmutableConstraint found, so an attribute with no constraints
		// counts as mutable.
		Iterator iterator = attribute.getConstraints().iterator();
		while (iterator.hasNext())
		{
			Object obj = iterator.next();
			if (obj instanceof ImmutableConstraint)
				return true;
		}

		return false;
	}

	public static boolean isImmutable(DataObject dataObject, String attributeName)
	{
		if (log.isDebugEnabled())
			log.debug("isImmutable(DataObject,String[" + attributeName + "]): Entry.");

		if (dataObject == null)
		{
			String msg = "isImmutable(DataObject," + "String[" + attributeName
			    + "]): Supplied DataObject reference cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeHelper: " + msg);
		}

		Attribute attribute = dataObject.getAttribute(attributeName);
		// A name absent from the DataObject is an error here, unlike the value-list lookups, which
		// return null for it.
		if (attribute != null)
			return isImmutable(attribute);
		else
		{
			String msg = new StringBuilder().append("isImmutable(DataObject,String[").append(
			    attributeName).append("]): Supplied ").append(
			    "DataObject does not contain an Attribute with the supplied name.").toString();
			log.error(msg);
			throw new IllegalArgumentException("AttributeHelper: " + msg);
		}
	}

	public static ValueListConstraint getValueListConstraint(Attribute attribute)
	{
		if (log.isDebugEnabled())
			log.debug("getValueListConstraint(Attribute["
			    + (attribute == null ? "null" : attribute.getName()) + "]): Entry.");

		if (attribute == null)
		{
			String msg = "getValueListConstraint(Attribute): "
			    + "Supplied Attribute reference cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeHelper: " + msg);
		}

		Iterator iterator = attribute.getConstraints().iterator();
		while (iterator.hasNext())
		{
			Object constraint = iterator.next();
			// Only the first ValueListConstraint in iteration order is returned and later ones are
			// ignored; null means the attribute has none.
			if (constraint instanceof ValueListConstraint)
				return (ValueListConstraint) constraint;
		}

		return null;
	}

	public static ValueListConstraint getValueListConstraint(DataObject dataObject,
	    String attributeName)
	{
		if (log.isDebugEnabled())
			log.debug("getValueListConstraint(DataObject,String[" + attributeName + "]): Entry.");

		if (dataObject == null)
		{
			String msg = "getValueListConstraint(DataObject," + "String[" + attributeName
			    + "]): Supplied DataObject reference cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeHelper: " + msg);
		}

		ValueListConstraint valueListConstraint = null;
		Attribute attribute = dataObject.getAttribute(attributeName);
		// A missing attribute yields null rather than an exception.
		if (attribute != null)
			valueListConstraint = getValueListConstraint(attribute);

		return valueListConstraint;
	}

	public static Object getValueListDescriptor(Attribute attribute)
	{
		if (log.isDebugEnabled())
			log.debug("getValueListDescriptor(Attribute["
			    + (attribute == null ? "null" : attribute.getName()) + "]): Entry.");

		Object descriptor = null;
		// A null attribute is not checked here; getValueListConstraint throws
		// IllegalArgumentException for it.
		ValueListConstraint constraint = getValueListConstraint(attribute);
		if (constraint != null)
		{
			// The element is looked up by the attribute's current value. A value absent from the
			// list, a missing constraint and a null descriptor all give null, so callers cannot
			// tell these cases apart.
			ValueListElement element = constraint.get(attribute.getValue());
			if (element != null)
				descriptor = element.getDescriptor();
		}

		return descriptor;
	}

	public static Object getValueListDescriptor(DataObject dataObject, String attributeName)
	{
		if (log.isDebugEnabled())
			log.debug("getValueListDescriptor(DataObject,String[" + attributeName + "]): Entry.");

		if (dataObject == null)
		{
			String msg = "getValueListDescriptor(DataObject," + "String[" + attributeName
			    + "]): Supplied DataObject reference cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeHelper: " + msg);
		}

		Object descriptor = null;
		Attribute attribute = dataObject.getAttribute(attributeName);

		if (attribute != null)
			descriptor = getValueListDescriptor(attribute);

		return descriptor;
	}

	public static boolean isDeferredFetchPending(Attribute attribute)
	{
		if (log.isDebugEnabled())
			log.debug("isDeferredFetchPending(Attribute["
			    + (attribute == null ? "null" : attribute.getName()) + "]): Entry.");

		if (attribute == null)
		{
			String msg = "isDeferredFetchPending(Attribute): "
			    + "Supplied Attribute reference cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeHelper: " + msg);
		}

		// A DeferredFetchConstraint counts only while the value is still uninitialized; once a
		// value is present, false is returned.
		if (attribute.isUnitializedValue())
		{
			Iterator iterator = attribute.getConstraints().iterator();
			while (iterator.hasNext())
			{
				Object constraint = iterator.next();
				if (constraint instanceof DeferredFetchConstraint)
					return true;
			}
		}

		return false;
	}

	public static boolean isDeferredFetchPending(DataObject dataObject, String attributeName)
	{
		if (log.isDebugEnabled())
			log.debug("isDeferredFetchPending(DataObject,String[" + attributeName + "]): Entry.");

		if (dataObject == null)
		{
			String msg = "isDeferredFetchPending(DataObject," + "String[" + attributeName
			    + "]): Supplied DataObject reference cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException("AttributeHelper: " + msg);
		}

		Attribute attribute = dataObject.getAttribute(attributeName);
		// As with isImmutable, a name absent from the DataObject throws instead of returning
		// false.
		if (attribute != null)
			return isDeferredFetchPending(attribute);
		else
		{
			String msg = new StringBuilder().append("isDeferredFetchPending(DataObject,String[")
			    .append(attributeName).append("]): Supplied ").append(
			        "DataObject does not contain an Attribute with the supplied name.").toString();
			log.error(msg);
			throw new IllegalArgumentException("AttributeHelper: " + msg);
		}
	}
}
