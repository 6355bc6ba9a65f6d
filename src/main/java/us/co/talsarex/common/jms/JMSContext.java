/*
 * Resolves JMS connection factories, topics and queues through JNDI, choosing the naming context
 * from named messaging-provider settings. The provider settings are read once from three
 * application property groups into a static map that all instances share. Each constructor then
 * picks one provider's settings, or none, builds an InitialContext from its "namingContext" value
 * and, for provider-based constructors, probes it. The connection and destination getters all look
 * names up in that context, taking factory names from the chosen provider's properties or from the
 * defaults. The static close helpers let callers release connections and consumers in finally
 * blocks without handling JMSException.
 */
package us.co.talsarex.common.jms;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.naming.JNDIHelper;
import us.co.talsarex.common.util.ApplicationProperties;
import us.co.talsarex.common.util.ApplicationPropertiesException;
import us.co.talsarex.common.util.XProperties;

public class JMSContext
{
    /**
     * Logger.
     */
    private static Log log = LogFactory.getLog(JMSContext.class);
    
    /**
     * Selectors for the int constructor: 0 tries the "primary" provider and may fall back to
     * "secondary", 1 and 2 use only one of them, and any other value is rejected with
     * IllegalArgumentException.
     */
    public static final int FIRST_AVAILABLE_JMS_CONTEXT = 0;
    public static final int PRIMARY_JMS_CONTEXT = 1;
    public static final int SECONDARY_JMS_CONTEXT = 2;
    /**
     * Factory names looked up when the chosen provider's properties give no factory name of their
     * own, as with an empty provider map.
     */
    public static final String DEFAULT_TOPIC_CONNECTION_FACTORY = "jms/TopicConnectionFactory";
    public static final String DEFAULT_QUEUE_CONNECTION_FACTORY = "jms/QueueConnectionFactory";
    /**
     * Keys inside a provider's property map whose values, when present, replace the default
     * factory names above.
     */
    public static final String TOPIC_CONNECTION_FACTORY_NAME = "topicConnectionFactoryName";
    public static final String QUEUE_CONNECTION_FACTORY_NAME = "queueConnectionFactoryName";

    /**A <code>Map</code> containing all messaging providers defined in this environment.*/
    private static Map messagingProviders;
    
    /**The name of the primary messaging provider.*/
    private static final String PRIMARY_PROVIDER_NAME = "primary";
    /**The name of the secondary messaging provider.*/
    private static final String SECONDARY_PROVIDER_NAME = "secondary";
    
    /**A JNDI <code>Context</code>.*/
    private InitialContext jndiContext;
    
    /**A <code>Map</code> of properties used to establish a JMS context.*/
    private Map providerProperties;
    
    /**
     * Uses the default JNDI environment with no provider properties, so both factory lookups fall
     * back to the default names; unlike the provider-based constructors, it does not probe the
     * context.
     */
    public JMSContext()
    throws NamingException
    {
        log.debug("JMSContext(): Entry.");
        jndiContext = new InitialContext();
        providerProperties = Collections.EMPTY_MAP;
    }

    /**
     * Wraps a context the caller already built; no lookup is made here, so a bad context first
     * shows up on the first getter call.
     */
    public JMSContext(InitialContext initialContext)
    {
        log.debug("JMSContext(InitialContext): Entry.");
        jndiContext = initialContext;
        providerProperties = Collections.EMPTY_MAP;
    }

    /**
     * An unknown provider name yields an empty property map, which leads useContext to
     * JNDIHelper's default initial context rather than to an error.
     */
    public JMSContext(String providerName)
    throws NamingException
    {
        if (log.isDebugEnabled())
        {
            log.debug("JMSContext(String[" + providerName + "]): " +
                   "Entry.");
        }
        
        useContext(getProviderProperties(providerName));
    }
    
    public JMSContext(int context)
    throws NamingException
    {
        if (log.isDebugEnabled())
        {
            log.debug("JMSContext(int[" + context + "]): Entry.");
        }
        
        switch (context)
        {
            // The secondary provider is tried only when the primary's failure is a
            // NoInitialContextException; a failure of the secondary is only logged at debug level.
            case FIRST_AVAILABLE_JMS_CONTEXT:
            {
                try
                {
                    // Try the primary messaging environment.
                    useContext(getProviderProperties(PRIMARY_PROVIDER_NAME));
                }
                catch (NamingException ex)
                {
                    if (log.isDebugEnabled())
                    {
                        log.debug("JMSContext(int[" + context + "]): Primary provider " +
                               "threw Naming exception.", ex);
                    }

                    // If no initial context could be created, fall back to the secondary provider.
                    if (ex instanceof NoInitialContextException)
                    {
                        try
                        {
                            useContext(getProviderProperties(SECONDARY_PROVIDER_NAME));
                        }
                        catch (NamingException nex)
                        {
                            if (log.isDebugEnabled())
                            {
                                log.debug("JMSContext(int[" + context + "]): Secondary provider " +
                                       "threw Naming exception.", nex);
                            }
                        }
                    }
                }
                
                break;
            }
            
            // The single-provider cases pass any NamingException straight to the caller, with no
            // fallback.
            case PRIMARY_JMS_CONTEXT:
            {
                useContext(getProviderProperties(PRIMARY_PROVIDER_NAME));
                break;
            }
            
            case SECONDARY_JMS_CONTEXT:
            {
                useContext(getProviderProperties(SECONDARY_PROVIDER_NAME));
                break;
            }
            
            default:
            {
                // If an invalid context type is specified throw an exception.
                String message = "JMSContext(int[" + context + "]): The specified context " +
                                 "identifier is not valid.";
                log.error("JMSContext: " + message);
                throw new IllegalArgumentException("JMSContext: " + message);
            }
        }
    }
    
    /**
     * Stores the chosen properties first so that later factory lookups read them, then builds the
     * context: a missing or blank "namingContext" gives JNDIHelper's default context, otherwise
     * the named one.
     */
    private void useContext(Map providerProperties)
    throws NamingException
    {
        log.debug("useContext(Map): Entry.");
        
        this.providerProperties = providerProperties;
        String namingContext = (String) providerProperties.get("namingContext");
        
        if (namingContext == null || namingContext.trim().length() == 0)
        {
            jndiContext = JNDIHelper.getInitialContext();
        }
        else
        {
            jndiContext = JNDIHelper.getInitialContext(namingContext);
        }

        // Looking up the empty name makes the new context contact its naming service now, so an
        // unreachable provider fails inside the constructor, where the first-available case can
        // catch it and try the secondary.
        jndiContext.lookup("");
    }

    public TopicConnection getTopicConnection()
    throws NamingException, JMSException
    {
        log.debug("getTopicConnection(): Entry.");
        
        // Each call looks the factory up again and returns a new connection that the caller must
        // close, for example with close(Connection).
        return getTopicConnectionFactory().createTopicConnection();
    }

    public TopicConnection getTopicConnection(String userName, String password)
    throws NamingException, JMSException
    {
        if (log.isDebugEnabled())
        {
            log.debug("getTopicConnection(String[" + userName + " ],String[****]): " +
                   "Entry.");
        }
        
        return getTopicConnectionFactory().createTopicConnection(userName, password);
    }

    /**
     * Example: a provider map without "topicConnectionFactoryName" resolves to
     * "jms/TopicConnectionFactory". Only a missing key selects the default; values read from
     * configuration have already been checked to be non-blank.
     */
    private TopicConnectionFactory getTopicConnectionFactory()
    throws NamingException
    {
        log.debug("getTopicConnectionFactory(): Entry.");

        // Get the topic connection factory.
        String factoryName = (String) providerProperties.get(TOPIC_CONNECTION_FACTORY_NAME);
        
        // If a factory name was not specified, then use the default.
        if (factoryName == null)
        {
            factoryName = DEFAULT_TOPIC_CONNECTION_FACTORY;
        }
        
        return (TopicConnectionFactory) jndiContext.lookup(factoryName);
    }

    public QueueConnection getQueueConnection()
    throws NamingException, JMSException
    {
        log.debug("getQueueConnection(): Entry.");
        
        return getQueueConnectionFactory().createQueueConnection();
    }

    public QueueConnection getQueueConnection(String userName, String password)
    throws NamingException, JMSException
    {
        if (log.isDebugEnabled())
        {
            log.debug("getQueueConnection(String[" + userName + " ],String[****]): " +
                   "Entry.");
        }

        return getQueueConnectionFactory().createQueueConnection(userName, password);
    }
    
    /**
     * Uses the same resolution as the topic factory, with the "queueConnectionFactoryName" key and
     * "jms/QueueConnectionFactory" as the default; the chosen name is logged at debug level.
     */
    private QueueConnectionFactory getQueueConnectionFactory()
    throws NamingException
    {
        log.debug("getQueueConnectionFactory(): Entry.");
        
        // Get the queue connection factory.
        String factoryName = (String) providerProperties.get(QUEUE_CONNECTION_FACTORY_NAME);
        
        // If a factory name was not specified, then use the default.
        if (factoryName == null)
        {
            factoryName = DEFAULT_QUEUE_CONNECTION_FACTORY;
        }
        
        if (log.isDebugEnabled())
        {
            log.debug("getQueueConnectionFactory(): Using queue connection factory[" + factoryName + "].");
        }
        
        return (QueueConnectionFactory) jndiContext.lookup(factoryName);
    }

    /**
     * Rejects null or whitespace-only names with IllegalArgumentException before any JNDI call;
     * the cast throws ClassCastException if the name is bound to something other than a Topic.
     */
    public Topic getTopic(String jndiName)
    throws NamingException
    {
        if (log.isDebugEnabled())
        {
            log.debug("getTopic(String[" + jndiName + "]): Entry.");
        }
        
        // Validate the parameters.
        if (jndiName == null || jndiName.trim().length() == 0)
        {
            String message = "getTopic(String[" + jndiName + "]): The jndiName parameter " +
                             "cannot be null or empty.";
            log.error("JMSContext(): " + message);
            throw new IllegalArgumentException(message);
        }

        return (Topic) jndiContext.lookup(jndiName);
    }

    /**
     * Applies the same checks as getTopic, and the cast requires the bound object to be a Queue.
     */
    public Queue getQueue(String jndiName)
    throws NamingException
    {
        if (log.isDebugEnabled())
        {
            log.debug("getQueue(String[" + jndiName + "]): Entry.");
        }
        
        // Validate the parameters.
        if (jndiName == null || jndiName.trim().length() == 0)
        {
            String message = "getQueue(String[" + jndiName + "]): The jndiName parameter " +
                             "cannot be null or empty.";
            log.error("JMSContext(): " + message);
            throw new IllegalArgumentException(message);
        }

        return (Queue) jndiContext.lookup(jndiName);
    }
    
    /**
     * Accepts null and logs a JMSException from close instead of throwing it, so it can be called
     * from a finally block without replacing an exception already in flight.
     */
    public static void close(Connection connection)
    {
        log.debug("close(Connection): entry.");
        
        try
        {
            if (connection != null)
            {
                connection.close();
            }
        }
        catch (JMSException ex)
        {
            log.error("close(Connection): JMSException thrown.", ex);
        }
    }

    /**
     * Behaves like close(Connection), for consumers: null is ignored and a JMSException is only
     * logged.
     */
    public static void close(MessageConsumer messageConsumer)
    {
        log.debug("close(MessageConsumer): entry.");
        
        try
        {
            if (messageConsumer != null)
            {
                messageConsumer.close();
            }
        }
        catch (JMSException ex)
        {
            log.error("close(MessageConsumer): JMSException thrown.", ex);
        }
    }
    
    /**
     * Loads the provider map lazily on first use; being static synchronized, concurrent first
     * calls build it only once. The three groups are read in order, so a provider name defined in
     * more than one group keeps only the last group's map. If "primary" appears in both
     * "enterprise.messaging.provider" and "environment.messaging.provider", the environment entry
     * replaces the enterprise one whole, with no merging of individual properties.
     */
    private static synchronized Map getMessagingProviders()
    throws ApplicationPropertiesException
    {
        log.debug("getMessagingProviders(): Entry.");
        
        // Has the messaging properties been read?
        if (messagingProviders == null)
        {
            // Create a new <code>Map</code> of providers.
            messagingProviders = new HashMap();
            
            try
            {
                getMessagingProviders(ApplicationProperties.getProperties().getProperties("enterprise.messaging.provider"));
                getMessagingProviders(ApplicationProperties.getProperties().getProperties("messaging.provider"));
                getMessagingProviders(ApplicationProperties.getProperties().getProperties("environment.messaging.provider"));
            }
            catch (ApplicationPropertiesException ex)
            {
                // A failed load is read again by the next call.
                messagingProviders = null;
                throw ex;
            }
        }
        
        return messagingProviders;
    }
    
    /**
     * Adds each provider element to messagingProviders, so the no-argument overload must create
     * that map first. A provider needs a non-blank "name", and each nested "property" needs a
     * non-blank name and value, which are stored trimmed; the provider name is stored as read. The
     * first invalid entry aborts the load with ApplicationPropertiesException, leaving earlier
     * providers in a partial map that the caller then discards.
     */
    private static synchronized void getMessagingProviders(Collection providers)
    throws ApplicationPropertiesException
    {
        if (log.isDebugEnabled())
        {
            log.debug("getMessagingProviders(Collection): Entry.");
        }
        
        // Initialize the properties
        String providerName;
        String propertyName;
        String propertyValue;
        Map providerProperties = null;
        
        // Iterate over the elements.
        for (Iterator providerIterator = providers.iterator(); providerIterator.hasNext();)
        {
            XProperties provider = (XProperties) providerIterator.next();
            
            // Get the provider's name.
            providerName = provider.getPropertyValue("name");

            // Ensure the provider's name is valid.
            if (providerName == null || providerName.trim().length() == 0)
            {
                String msg = "getMessagingProviders(Collection): A null or empty " +
                             "provider name is invalid.";
                log.error(msg);
                throw new ApplicationPropertiesException("JMSContext: " + msg);
            }
            
            // Create a new properties map.
            providerProperties = new HashMap();
            
            // Get the properties.
            for (Iterator propertyIterator = provider.getProperties("property").iterator(); propertyIterator.hasNext();)
            {
                XProperties property =(XProperties) propertyIterator.next();
                
                propertyName = property.getPropertyValue("name", null);
                propertyValue = property.getPropertyValue("value", null);
                
                // Ensure the property name and value are valid.
                if (propertyName == null || propertyName.trim().length() == 0 ||
                    propertyValue == null || propertyValue.trim().length() == 0)
                {
                    String msg = "getMessagingProviders(Collection): <provider name=\"" +
                                 providerName + "\"> has a null or empty property name or value.";
                    log.error(msg);
                    throw new ApplicationPropertiesException("JMSContext: " + msg);
                }
                
                // Add the property to the map.
                providerProperties.put(propertyName.trim(), propertyValue.trim());
            }
            
            // Add the provider to the map.
            messagingProviders.put(providerName, providerProperties);
        }
    }

    /**
     * Returns the cached map for the name, not a copy, so every JMSContext built for that provider
     * sees the same instance. An unknown name gives the empty map, which makes the context use
     * default names throughout. The first call also triggers the one-time load, so configuration
     * errors surface here as ApplicationPropertiesException.
     */
    public static Map getProviderProperties(String providerName)
    {
        log.debug("getProviderProperties(): Entry.");
        
        // Get the provider's properties.
        Map properties = (Map) getMessagingProviders().get(providerName);
        
        // If no properties were found, return an empty map rather than null.
        return properties == null ? Collections.EMPTY_MAP : properties;
    }
}
