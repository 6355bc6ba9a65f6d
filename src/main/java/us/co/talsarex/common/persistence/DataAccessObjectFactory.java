/*
 * Creates data access objects by logical name. The name is looked up in ApplicationProperties to
 * find a class name, and that Class is loaded and cached. Each create call then returns a new
 * instance made through the no-argument constructor. The lookup first searches dataAccessObject
 * entries nested under a single dataAccessObjects element, then top-level dataAccessObject
 * entries. The cache is a synchronized map shared by all callers and emptied by resetCache.
 */
package us.co.talsarex.common.persistence;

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

public class DataAccessObjectFactory {

	private static Log log = LogFactory.getLog(DataAccessObjectFactory.class);

	/**
	 * Maps each name to its loaded Class. Only successful lookups are stored, so an unknown name
	 * is searched again on every call.
	 */
	private static Map daoCache =
		Collections.synchronizedMap(new HashMap());

	private DataAccessObjectFactory() {
	}

	public static DataAccessObject create(String name)
		throws ApplicationPropertiesException,
			ClassNotFoundException,
			InstantiationException,
			IllegalAccessException {
		if (log.isDebugEnabled()) {
			log.debug("create(name[" + name + "]): Entry.");
		}
		if (name == null || name.length() == 0) {
			String msg =
				"create(name["
					+ name
					+ "]): Data Access Object name "
					+ "cannot be null or empty.";
			log.error(msg);
			throw new IllegalArgumentException(
				"DataAccessObjectFactory: " + msg);
		}

		Class daoClass = (Class) daoCache.get(name);
		if (daoClass == null) {
			daoClass = getClass(name);
		}
		// The class needs an accessible no-argument constructor, and the cast throws
		// ClassCastException when the class does not implement DataAccessObject.
		return ((DataAccessObject) daoClass.newInstance());
	}

	private static Class getClass(String name)
		throws ApplicationPropertiesException, ClassNotFoundException {
		if (log.isDebugEnabled()) {
			log.debug("getClass(name[" + name + "]): Entry.");
		}
		Class daoClass = null;

		Collection properties =
			ApplicationProperties.getProperties().getProperties(
				"dataAccessObjects");
		// The nested search runs only when exactly one dataAccessObjects element exists; with zero
		// or several, only the top-level search runs.
		if (properties.size() == 1) {
			properties =
				((XProperties) properties.iterator().next()).getProperties(
					"dataAccessObject");
			daoClass = getClass(name, properties);
		}

		if (daoClass == null) {
			// we did not find a match looking at dataAccessObjects -> dataAccessObject level objects, 
			// so ... let's search for the name under dataAccessObject (without the dataAccessObjects element)
			//
			properties =
				ApplicationProperties.getProperties().getProperties(
					"dataAccessObject");
			daoClass = getClass(name, properties);
		}

		if (daoClass == null) {
			// we did not find a match for the name
			String msg =
				"getClass(name["
					+ name
					+ "]): Data Access Object name "
					+ "is not defined to ApplicationProperties.";
			log.error(msg);
			throw new IllegalArgumentException(
				"DataAccessObjectFactory: " + msg);
		}

		daoCache.put(name, daoClass);

		return (daoClass);
	}

	private static Class getClass(String name, Collection properties)
		throws ClassNotFoundException {
		if (log.isDebugEnabled()) {
			log.debug("getClass(String[" + name + "],Collection): Entry.");
		}

		String daoClassName = null;

		Iterator iterator = properties.iterator();
		while (iterator.hasNext()) {
			XProperties property = (XProperties) iterator.next();
			// The first entry whose name matches wins, so a later entry with the same name is
			// never reached.
			if (name.equals(property.getPropertyValue("name"))) {
				daoClassName = property.getPropertyValue("class");
				break;
			}
		}

		if (daoClassName != null) {
			// A matched entry whose class cannot be loaded throws ClassNotFoundException instead
			// of letting the caller try the next search.
			return (Class.forName(daoClassName));
		} else {
			return (null);
		}
	}

	public static void resetCache() {
		log.debug("resetCache(): Entry.");
		daoCache.clear();
	}

}
