package us.co.talsarex.common.naming;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;
import us.co.talsarex.common.util.ApplicationPropertiesException;
import us.co.talsarex.common.util.XProperties;

/**
 * This helper class is used to provide application
 * services for looking up namespace registered resources
 * of an application server.
 *
 */
public class JNDIHelper {

	/***************************************
	 * 
	 *  Private Data Members
	 * 
	 ***************************************/

	/**
	 * Logger instance.
	 */
	private static Log log = LogFactory.getLog(JNDIHelper.class);
	
	/**
	 * Contexts residing in the ApplicationProperties file.
	 */
	private static Map contextMap = null;
	/**
	 * contextList keeps every loaded context in load order, duplicates included. contextMap keeps
	 * one entry per name, the last one loaded.
	 */
	private static List contextList = null;
	/**
	 * Factory instances are cached by class name and shared by all contexts naming that class.
	 */
	private static Map contextFactories = null;
	
	/**
	 * Map member name for a context in the context list. 
	 */
	private static final String CONTEXT_NAME = "contextName";
	
	/**
	 * Map member name for the context properties in the context list.
	 */
	private static final String CONTEXT_PROPERTIES = "contextProperties";

	/**
	 * Context factory.
	 */
	private static final String CONTEXT_FACTORY = "contextFactory";
	
	/***************************************
	 * 
	 *  Constructors
	 * 
	 ***************************************/
	
	/**
	 * Hidden contructor.
	 */
	private JNDIHelper() { }

	/***************************************
	 * 
	 * Public Methods 
	 * 
	 ***************************************/

	/**
	 * Obtain the collection of context properties.
	 * 
	 * @return Map of context property sets keyed by the context name.
	 */
	public static HashMap getContextProperties() {

		if(log.isDebugEnabled()) {
			log.debug("getContextProperties(): Entry.");
		}
			
		/*
		 * Load all of the context properties.
		 */
		loadContexts();
		
		/*
		 * Convert to a Map data structure.
		 */
		HashMap contextProperties = new HashMap();
		// Contexts are read from the list in load order, so when two share a name the later one's
		// properties win in the returned map.
		Iterator iterator = contextList.iterator();
		while(iterator.hasNext()) {
			Map contextAttributes = (Map) iterator.next();
			contextProperties.put(contextAttributes.get(CONTEXT_NAME),
				contextAttributes.get(CONTEXT_PROPERTIES));
		}

		return contextProperties;
	}
	
	/**
	 * Method used to obtain the default context
	 * instance.
	 * 
	 * @return The default <code>InitialContext</code>.
	 * @throws NamingException Exception thrown
	 * creating the default <code>InitialContext</code>.
	 */
	public static InitialContext getInitialContext()
		throws NamingException {
		
		// Ignores the configured contexts and uses the JVM's default JNDI environment.
		log.debug("getInitialContext(): Entry.");
		
		/*
		 * Return the currently configured initial context.
		 */
		return new InitialContext();
	}
		
	/**
	 * Obtain an <code>InitialContext</code> instance for
	 * the supplied context name.
	 * 
	 * @param contextName A context name defined in the ApplicationProperties.xml file.
	 * @return <code>InitialContext</code> instance.
	 * @throws ApplicationPropertiesException Exception loading the set of available contexts.
	 * @throws NamingException Exception constructing the <code>InitialContext</code> instance.
	 */
	public static InitialContext getInitialContext(String contextName)
		throws NamingException {

		if(log.isDebugEnabled()) {
			log.debug("getInitialContext(String[" + contextName + "]): Entry.");
		}
		
		/*
		 * Load all of the available contexts.
		 */
		loadContexts();
		
		/*
		 * Lookup the context properties for the context name.
		 */
		Map contextAttributes = (Map) contextMap.get(contextName);
		// An unknown name is reported as NamingException here, while lookup(String,String) reports
		// the same case as IllegalArgumentException. A factory class that cannot be built is
		// reported as NamingException too.
		if(contextAttributes == null) {
			String msg = "getInitialContext(String[" + contextName + "]): " +
				"A set of context properties having the supplied context name is not " +
				"defined in Application Environemnt properties.";
			log.error(msg);
			throw new NamingException("JNDIHelper: " + msg);
		}
		
		/*
		 * Return the default InitialContext for this context name.
		 */
		InitialContext context = getInitialContext(contextAttributes);
		if(context == null) {
			String msg = "getInitialContext(String[" + contextName + "]): " +
				"Unable to create InitialContext using Application environment context parameters.";
			log.error(msg);
			throw new NamingException("JNDIHelper: " + msg);
		}
		return context;
	}
	
	/**
	 * Method used to invoke the lookup method of the
	 * configured default application context instance.
	 * 
	 * @param name The namespace registered name of a resource.
	 * @return The namespace registered resource object.
	 * @throws ApplicationPropertiesException Exception loading the set of available contexts.
	 * @throws NamingException The name is not found in any available context.
	 */
	public static Object lookup(String name)
		throws NamingException {

		if(log.isDebugEnabled()) {
			log.debug("lookup(String[" + name + "]): Entry.");
		}
		
		Object ref = null;

		/*
		 * Validate the JNDI name parameter.
		 */
		if(name == null || name.trim().length() == 0) {
			String msg = "lookup(String[" + name + "]): The JNDI name parameter " +
				"cannot be null or empty.";
			log.error(msg);
			throw new IllegalArgumentException("JNDIHelper: " + msg);
		}
		
		/*
		 * Perform the lookup using the default application
		 * context.
		 */
		InitialContext context = null;
		try {
			// The default context is tried first. Any NamingException from it, including an absent
			// name, is only logged at debug level before the configured contexts are tried.
			context = new InitialContext();
			ref = context.lookup(name);
		} catch(NamingException ex) {
			ref = null;
			if(log.isDebugEnabled()) {
				log.debug("lookup(String[" + name + "]): Default context exception[" +
					ex.getClass().getName() + "] raised during lookup." +
					" message[" + ex.getMessage() + "].");
			}
		}
		
		/*
		 * Iterate through the context list until the
		 * reference is found.
		 */
		if(ref == null) {

			/*
			 * Load the context list.
			 */
			loadContexts();
			
			/*
			 * Loop through the contexts to locate the jndi name.
			 */
			try {
				// Contexts are tried in load order (enterprise, then naming, then environment
				// sections), and the first non-null result wins. A context whose factory cannot be
				// built yields null and is skipped.
				Iterator iterator = contextList.iterator();
				while(iterator.hasNext()) {
					Map contextAttributes = (Map) iterator.next();
					// Each context is tried on its own. A missing name is skipped silently, and
					// other naming errors are logged at debug level before the next context is
					// tried.
					try {
						context = getInitialContext(contextAttributes);
						if(context != null) {
							ref = context.lookup(name);
						}
					} catch(NameNotFoundException ex) {
						ref = null;
					} catch(NamingException ex) {
						ref = null;
						if(log.isDebugEnabled()) {
							log.debug("lookup(String[" + name + "]): Exception[" +
								ex.getClass().getName() + "] raised during lookup." +
								" message[" + ex.getMessage() + "].");
						}
					}	
					
					/*
					 * Check for the reference.
					 */
					if(ref != null) {
						break;
					}
				}
			} catch(ApplicationPropertiesException ex) {
				throw new NamingException(ex.getMessage());
			}
		}
		
		// A name bound to null is treated the same as an absent name.
		if(ref == null) {
			String msg = "lookup(String[" + name + "]): named object is not defined.";
			log.error(msg);
			throw new NamingException("JNDIHelper: " + msg);
		}

		return ref;
	}
	
	/**
	 * Method used to invoke a namespace lookup
	 * of a resource using the supplied context name.
	 * 
	 * @param name The namespace registered name of a resource.
	 * @param contextName The name of a defined context.
	 * @return The namespace registered resource object.
	 * @throws NamingException Exception locating the resource.
	 */
	public static Object lookup(String name, String contextName)
		throws NamingException {

		if(log.isDebugEnabled()) {
			log.debug("lookup(String[" + name + "],String[" + contextName + "]): Entry.");
		}
		
		/*
		 * Validate the JNDI name parameter.
		 */
		Object ref = null;
		// Both names must be non-blank; they are checked but not trimmed before use.
		if(name == null || name.trim().length() == 0 ||
			contextName == null || contextName.trim().length() == 0) {
			String msg = "lookup(String[" + name + "],String[" + contextName + "]): " +
				"The JNDI and context name parameters cannot be null or empty.";
			log.error(msg);
			throw new IllegalArgumentException("JNDIHelper: " + msg);
		}
		
		/*
		 * Ensure that the context name is known in the environment.
		 */
		loadContexts();
		try {
			Map contextAttributes = (Map) contextMap.get(contextName);
			if(contextAttributes == null) {
				String msg = "lookup(String[" + name + "],String[" + contextName + "]): " +
					"The context name has not been defined in Application environment properties.";
				log.error(msg);
				throw new IllegalArgumentException("JNDIHelper: " + msg);
			}
			InitialContext context = getInitialContext(contextAttributes);
			if(context == null) {
				String msg = "lookup(String[" + name + "],String[" + contextName + "]): " +
					"Unable to create InitialContext using Application environment context parameters.";
				log.error(msg);
				throw new NamingException("JNDIHelper: " + msg);
			}
			// Only the named context is searched, with no fallback to the default context. A null
			// bound value is returned as is rather than raising an exception.
			ref = context.lookup(name);
		} catch(ApplicationPropertiesException ex) {
			throw new NamingException(ex.getMessage());
		}

		return ref;
	}

	
	/***************************************
	 * 
	 *  Private Methods 
	 * 
	 ***************************************/
	
	/**
	 * This method obtains and returns a constructed <code>InitialContext</code>
	 * instance for the supplied context attributes.
	 * 
	 * @param contextAttributes The context name, properties and factory.
	 * @return <code>InitialContext</code> instance, or null when the context
	 * factory cannot be constructed.
	 * @throws NamingException Exception constructing the <code>InitialContext</code>
	 * instance.
	 */
	private static InitialContext getInitialContext(Map contextAttributes)
		throws NamingException {
		
		log.debug("getInitialContext(Map): Entry.");

		String contextName = (String) contextAttributes.get(CONTEXT_NAME);
		Hashtable contextProperties = (Hashtable) contextAttributes.get(CONTEXT_PROPERTIES);
		String contextFactoryName = (String) contextAttributes.get(CONTEXT_FACTORY);
		// A context without a factory attribute uses DefaultInitialContextFactory.
		if(contextFactoryName == null) {
			contextFactoryName = DefaultInitialContextFactory.class.getName();
		}

		
		/*
		 * Locate the context factory that can be used
		 * to construct an InitialContext.
		 */
		InitialContextFactory contextFactory =
			(InitialContextFactory) contextFactories.get(contextFactoryName);
		// Factories are built once per class name through a no-argument constructor and then
		// reused. A construction failure is logged as a warning and gives null. Since nothing is
		// cached in that case, the next call tries again.
		if(contextFactory == null) {
			try {
				contextFactory =
					(InitialContextFactory) Class.forName(contextFactoryName).newInstance();
				contextFactories.put(contextFactoryName,contextFactory);
			}  catch(Exception ex) {
				String msg = "getInitialContext(Map): Exception[" + ex.getClass().getName() + "]" +
					" thrown constructing InitialContextFactory class[" + contextFactoryName + "].";
				log.warn(msg,ex);
				return null;
			}
		}
		
		/*
		 * Return the constructed initial context.
		 */
		return contextFactory.createInitialContext(contextProperties);
	}
	
	/**
	 * Load all of the context that have been defined in the application properties.
	 * 
	 * @throws ApplicationPropertiesException
	 */
	private static synchronized void loadContexts()
		throws ApplicationPropertiesException {
		
		/*
		 * Load all of the available contexts.
		 */
		if(log.isDebugEnabled()) {
			log.debug("getContexts(): Entry.");
		}
		// The contexts are read once, and a non-null contextMap marks that loading is done; a
		// failed load leaves it null, so the next call reads them again. The three sections load
		// in this fixed order, which sets both the search order of lookup(String) and which entry
		// wins when names repeat.
		if(contextMap == null) {
			contextMap = new HashMap();
			contextList = new ArrayList();
			contextFactories = Collections.synchronizedMap(new HashMap());
			try {
				loadContextProperties(ApplicationProperties.getProperties().
					getProperties("enterprise.naming.context"));
				loadContextProperties(ApplicationProperties.getProperties().
					getProperties("naming.context"));
				loadContextProperties(ApplicationProperties.getProperties().
					getProperties("environment.naming.context"));
			} catch(ApplicationPropertiesException ex) {
				contextMap = null;
				throw ex;
			}
		}
	}
	
	/**
	 * Load all of the context that are defined in the ApplicationProperties.xml
	 * file.
	 * 
	 * @param contexts Properties defining the set of available context.
	 * @throws ApplicationPropertiesException
	 */
	private static synchronized void loadContextProperties(Collection contexts)
		throws ApplicationPropertiesException {
		
		/*
		 * Collection contains the full environment specific set of
		 * context configurations.
		 */
		log.debug("loadContextProperties(Collection): Entry.");

		/*
		 * Process all of the context definitions.
		 */
		Iterator contextIterator = contexts.iterator();
		while(contextIterator.hasNext()) {
			
			/*
			 * Validate that the element is a context.
			 */
			XProperties context = (XProperties) contextIterator.next();
			// Elements other than <context> are ignored without error.
			if("context".equals(context.getName())) {
				
				/*
				 * Ensure that the name is present.
				 */
				String contextName = context.getPropertyValue("name",null);
				// A missing or blank name aborts the whole load with
				// ApplicationPropertiesException.
				if(contextName == null || contextName.trim().length() == 0) {
					String msg = "loadContextProperties(Collection): <context> requires name attribute.";
					log.error(msg);
					throw new ApplicationPropertiesException(
						"JNDIHelper: " + msg);
				}
				
				/*
				 * Extract the possible context factory class specified in
				 * the properties file.
				 */
				String contextFactory = context.getPropertyValue("factory",null);
				
				/*
				 * Loop through the properties of this context, adding them to
				 * the target context.
				 */
				Hashtable contextProperties = new Hashtable();
				Iterator propertyIterator = 
					context.getProperties("property").iterator();
				while(propertyIterator.hasNext()) {
					XProperties property =
						(XProperties) propertyIterator.next();
					String propertyName =
						property.getPropertyValue("name",null);
					String propertyValue =
						property.getPropertyValue("value",null);
					// Every property needs a non-blank name and value, and one bad property aborts
					// the load. Values are stored untrimmed, and a repeated property name keeps
					// the last value.
					if(propertyName == null || propertyName.trim().length() == 0 ||
						propertyValue == null || propertyValue.trim().length() == 0) {
						String msg = "loadContextProperties(Collection): <context" +
							" name=\"" + contextName + "\"> has a null or empty property name or value.";
						log.error(msg);
						throw new ApplicationPropertiesException(
							"JNDIHelper: " + msg);
					}
						
					/*
					 * Add the property to the collection of properties
					 * for this context.
					 */
					contextProperties.put(propertyName,propertyValue);
				}
				
				/*
				 * Create a map to hold the context name, factory and
				 * hash table of properties.
				 */
				Map contextAttributes = new HashMap();
				// The factory entry may be null; getInitialContext(Map) treats that as the default
				// factory.
				contextAttributes.put(CONTEXT_NAME,contextName);
				contextAttributes.put(CONTEXT_PROPERTIES,contextProperties);
				contextAttributes.put(CONTEXT_FACTORY,contextFactory);
				
				/*
				 * Put the context properties in the map.
				 */
				contextMap.put(contextName,contextAttributes);
				
				/*
				 * Put the context properties in the context list.
				 */
				contextList.add(contextAttributes);
				
				/*
				 * Log the loading of the context.
				 */
				if(log.isDebugEnabled()) {
					log.debug("loadContextProperties(Collection): Loaded context[" +
						contextName + "].");
				}
			}
		}
	}
	
}
