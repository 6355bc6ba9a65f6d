/*
 * Builds Attribute objects by name by delegating to AbstractAttributeFactory instances, which are
 * loaded by reflection from application properties on first use. Every create call first runs
 * initializeFactory, then looks the name up in a cache of name-to-factory mappings. On a miss it
 * asks each factory in list order and caches the first one that returns non-null. The value-taking
 * overloads build the attribute this way and then set its value. Null, blank or unknown names
 * raise AttributeInstantiationException.
 */
package us.co.talsarex.common.dataobject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;
import us.co.talsarex.common.util.ApplicationPropertiesException;
import us.co.talsarex.common.util.XProperties;

/**
 * 
 * Attribute factory used to create Attribute objects.
 * 
 */
public class AttributeFactory
{
	private static Log log = LogFactory.getLog(AttributeFactory.class);

	/**
	 * factoryList doubles as the initialized flag. It is set once every factory has loaded, so
	 * after a failed load it stays null and the next call loads again.
	 */
	private static volatile ArrayList factoryList = null;
	/**
	 * Maps each configured factory name to its instance; a later entry with the same name replaces
	 * the earlier one here, while both stay in the factory list.
	 */
	private static HashMap factoryMap = null;

	// the attribute name cache is of the form Attribute name, AbstractAttributeFactory reference.
	// This cache is used to improve the factory create attribute performance.
	private static Map attributeNameCache = null;

	public static Attribute create(String attributeName)
	{
		if (log.isDebugEnabled())
			log.debug("create(String[" + attributeName + "]): Entry.");

		// Whitespace-only names such as "  " are rejected too, because trim() leaves a length of
		// 0.
		if (attributeName == null || attributeName.trim().length() == 0)
		{
			String msg = new StringBuilder().append("create(String[").append(attributeName).append(
			    "]): Attribute name cannot ").append("be null or empty.").toString();
			log.error(msg);
			throw new AttributeInstantiationException(msg);
		}

		initializeFactory();

		// A cache hit returns that factory's result directly, so if it now returns null the caller
		// gets null rather than an exception.
		AbstractAttributeFactory factory = (AbstractAttributeFactory) attributeNameCache
		    .get(attributeName);
		if (factory != null)
		{
			return factory.createAttribute(attributeName);
		}

		// no mapping in the attribute cache, search each factory until we find a match.
		Iterator iterator = factoryList.iterator();

		Attribute attribute = null;
		// Factories are tried in load order, the "attributeFactories.attributeFactory" group
		// before "attributeFactory", so an earlier factory that also accepts the name wins.
		while (iterator.hasNext())
		{
			factory = (AbstractAttributeFactory) iterator.next();

			attribute = factory.createAttribute(attributeName);
			if (attribute != null)
			{
				// add the attribute name / factory mapping to the name cache.
				attributeNameCache.put(attributeName, factory);
				break;
			}
		}

		if (attribute != null)
			return attribute;
		else
		{
			String msg = "create(String[" + attributeName + "]): Attribute name["
			    + attributeName + "] is not defined.";
			log.error(msg);
			throw new AttributeInstantiationException(msg);
		}
	}

	public static Attribute create(String attributeName, Object value)
	{
		if (log.isDebugEnabled())
			log.debug("create(String[" + attributeName + "],Object): Entry.");

		Attribute attribute = create(attributeName);
		attribute.setValue(value);

		return attribute;
	}

	public static Attribute create(String attributeName, int value)
	{
		if (log.isDebugEnabled())
			log.debug("create(String[" + attributeName + "],int[" + value + "]): Entry.");

		Attribute attribute = create(attributeName);
		// The primitive is boxed, so create(name, 5) sets an Integer holding 5.
		attribute.setValue(new Integer(value));

		return attribute;
	}

	/**
	 * Synchronized so only one thread loads at a time; the null check makes later calls return at
	 * once. Factories are collected in a local list that is published only at the end, so a
	 * failure partway leaves factoryList null and the next call retries, replacing factoryMap
	 * again.
	 */
	private static synchronized void initializeFactory()
	{
		log.debug("initializeFactory(): Entry.");

		if (factoryList != null)
			return;

		ArrayList factories = new ArrayList();
		factoryMap = new HashMap();

		String propertyNames[] = new String[]
		{ "attributeFactories.attributeFactory", "attributeFactory" };

		try
		{
			for (int i = 0; i < propertyNames.length; i++)
			{
				// Each group may hold several entries; each entry's "class" value must name a
				// class with an accessible no-arg constructor.
				Collection properties = ApplicationProperties.getProperties().getProperties(
				    propertyNames[i]);

				Iterator iterator = properties.iterator();
				while (iterator.hasNext())
				{
					XProperties property = (XProperties) iterator.next();

					String attributeFactoryName = property.getPropertyValue("name");
					String attributeFactoryClassName = property.getPropertyValue("class");

					AbstractAttributeFactory factory = (AbstractAttributeFactory) Class
					    .forName(attributeFactoryClassName).newInstance();
					factories.add(factory);

					factoryMap.put(attributeFactoryName, factory);
				}
			}
			// The name cache is created before factoryList is published, so once factoryList is
			// non-null the cache exists.
			attributeNameCache = Collections.synchronizedMap(new HashMap());
			factoryList = factories;
		}
		catch (ApplicationPropertiesException ex)
		{
			// Each checked failure is logged and rethrown as the unchecked
			// AttributeInstantiationException with the cause attached, so create needs no throws
			// clause.
			String msg = "initializeFactory(): ApplicationPropertiesException thrown during "
			    + "AttributeFactory initialization. message[" + ex.getMessage() + "].";
			log.error(msg, ex);
			throw new AttributeInstantiationException("AttributeFactory: " + msg, ex);
		}
		catch (ClassNotFoundException ex)
		{
			String msg = "initializeFactory(): ClassNotFoundException thrown during "
			    + "AttributeFactory initialization. message[" + ex.getMessage() + "].";
			log.error(msg, ex);
			throw new AttributeInstantiationException("AttributeFactory: " + msg, ex);
		}
		catch (InstantiationException ex)
		{
			String msg = "initializeFactory(): InstantiationException thrown during "
			    + "AttributeFactory initialization. message[" + ex.getMessage() + "].";
			log.error(msg, ex);
			throw new AttributeInstantiationException("AttributeFactory: " + msg, ex);
		}
		catch (IllegalAccessException ex)
		{
			String msg = "initializeFactory(): IllegalAccessException thrown during "
			    + "AttributeFactory initialization. message[" + ex.getMessage() + "].";
			log.error(msg, ex);
			throw new AttributeInstantiationException("AttributeFactory: " + msg, ex);
		}
	}
}
