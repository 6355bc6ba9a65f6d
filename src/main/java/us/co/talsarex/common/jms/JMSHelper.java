package us.co.talsarex.common.jms;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationProperties;

/**
* A utility class for handling Java Message Service.<br/>
*
*/

public class JMSHelper 
{
    private InitialContext  jndiContext;
    /**
     * Minutes added to the current time on every suspension, whatever the attempt count.
     */
    private static final int REDELIVERY_INCREMENT = 5;
    
    private static Log log = LogFactory.getLog( JMSHelper.class );
    
    /**
     * Built by setEnvironments. Both use the same context factory and URL package prefixes and
     * differ only in provider URL.
     */
    private Properties primaryProviderEnvironment;
    private Properties secondaryProviderEnvironment;
    
    /**
     * One factory name is looked up for both topic and queue connections. The bound object must
     * therefore implement whichever factory type it is cast to, or a ClassCastException follows.
     */
    private String   connectionFactoryName;

    private static final String INITIAL_CONTEXT_FACTORY_PROPERTY  = "environment.jms.initialContextFactory";
    private static final String URL_PKG_PREFIXES_PROPERTY         = "environment.jms.urlPackagePrefixes";
    private static final String PRIMARY_PROVIDER_URL_PROPERTY     = "environment.jms.primaryProviderURL";
    private static final String SECONDARY_PROVIDER_URL_PROPERTY   = "environment.jms.secondaryProviderURL";
    private static final String CONNECTION_FACTORY_NAME_PROPERTY  = "environment.jms.connectionFactoryName";
    
    /**
     * JMSHelper(int) treats every value other than PRIMARY_JMS_CONTEXT as secondary.
     */
    public static final int PRIMARY_JMS_CONTEXT = 1;
    public static final int SECONDARY_JMS_CONTEXT = 2;
    
   /**
    * JMSHelper()
    *
    * Default constructor.
    */

    public JMSHelper()
    throws NamingException
    {
        log.debug( "JMSHelper(): entry" );

        // Find the Primary and Secondary environments.

        if ( (primaryProviderEnvironment == null) ||
             (secondaryProviderEnvironment == null) )
             {
                // Instance fields are null in every new helper, so this always runs and rereads
                // the application properties.
                setEnvironments();
             }

        // Try to obtain the ContextFactory and establish the environments.

        Thread.currentThread().setContextClassLoader(JMSHelper.class.getClassLoader());

        // The context class loader set above lets InitialContext load the configured factory class
        // through this class's loader; the change stays on the calling thread after return. Any
        // NamingException from the primary, including a missing redelivery queue, switches to the
        // secondary, whose own failure propagates.
        try
        {
            usePrimaryContext();
        }
        catch( NamingException ne )
        {
            log.error( "Exception occurred, " + ne.getMessage() );
            useSecondaryContext();
        }
        log.debug( "JMSHelper(): exit" );
    }

   /**
    * JMSHelper( int context )
    *
    * Constructor using the primary context if PRIMARY_JMS_CONTEXT is given,
    * the secondary context otherwise.
    */

    public JMSHelper( int context )
    throws NamingException
    {
        // Unlike the default constructor, this one leaves the thread's context class loader alone
        // and has no fallback.
        log.debug( "JMSHelper(int): entry" );

        // Find the Primary and Secondary environments.

        if ( (primaryProviderEnvironment == null) ||
             (secondaryProviderEnvironment == null) )
             {
                setEnvironments();
             }

        // Try to obtain the ContextFactory and establish the environments.

        if (context == PRIMARY_JMS_CONTEXT)
        {
            usePrimaryContext();
        }
        else
        {
            useSecondaryContext();
        }
        log.debug( "JMSHelper(int): exit" );
    }

    private void usePrimaryContext()
    throws NamingException
    {
        log.debug( "usePrimaryContext(): entry" );
        jndiContext = new InitialContext( primaryProviderEnvironment );
        // The redelivery queue lookup acts as a reachability probe. Its result is dropped, and a
        // provider lacking that binding counts as unavailable.
        getQueue(JMSConstants.REDELIVERY_QUEUE);
        log.debug( "usePrimaryContext(): exit" );
    }

    private void useSecondaryContext()
    throws NamingException
    {
        log.debug( "useSecondaryContext(): entry" );
        jndiContext = new InitialContext( secondaryProviderEnvironment );
        // Same probe as for the primary provider.
        getQueue(JMSConstants.REDELIVERY_QUEUE);
        log.debug( "useSecondaryContext(): exit" );
    }

   /**
    * getTopicConnection()
    *
    * Get the JMS Topic Connection.
    *
    * @return The JMS Topic connection
    */
    public javax.jms.TopicConnection getTopicConnection()
    throws NamingException, JMSException
    {
        log.debug( "getTopicConnection(): entry" );

        javax.jms.TopicConnectionFactory   topicConnectionFactory  = null;
            javax.jms.TopicConnection      topicConnection         = null;

        topicConnectionFactory = (javax.jms.TopicConnectionFactory)jndiContext.lookup( connectionFactoryName  );
        topicConnection = topicConnectionFactory.createTopicConnection();

        log.debug( "getTopicConnection(): exit" );
        return( topicConnection );
    }


   /**
    * getTopicConnection( String userName, String password )
    *
    * Get the JMS Topic Connection.
    *
    * @param userName User name
    * @param password Password
    *
    * @return The JMS Topic connection
    */
    public javax.jms.TopicConnection getTopicConnection( String userName, String password )
    throws NamingException, JMSException
    {
        log.debug( "getTopicConnection( String, String ): entry" );

        if ( jndiContext == null )
            throw new NamingException( "The JNDI Context could not be established" );

        javax.jms.TopicConnectionFactory   topicConnectionFactory  = null;
            javax.jms.TopicConnection      topicConnection         = null;

        topicConnectionFactory = (javax.jms.TopicConnectionFactory)jndiContext.lookup( connectionFactoryName  );
        topicConnection = topicConnectionFactory.createTopicConnection( userName, password );

        log.debug( "getTopicConnection( String, String ): exit" );
        return( topicConnection );
    }

   /**
    * getQueueConnection()
    *
    * Get the JMS Queue Connection.
    *
    * @return The JMS Queue connection
    */
    public javax.jms.QueueConnection getQueueConnection()
    throws NamingException, JMSException
    {
        log.debug( "getQueueConnection(): entry" );

        javax.jms.QueueConnectionFactory   queueConnectionFactory  = null;
            javax.jms.QueueConnection      queueConnection         = null;

        queueConnectionFactory = (javax.jms.QueueConnectionFactory)jndiContext.lookup( connectionFactoryName  );
        queueConnection = queueConnectionFactory.createQueueConnection();

        log.debug( "getQueueConnection(): exit" );

        return( queueConnection );
    }

   /**
    * getQueueConnection( String userName, String password )
    *
    * Get the JMS Queue Connection.
    *
    * @param userName User name
    * @param password Password
    *
    * @return The JMS Queue connection
    */
    public javax.jms.QueueConnection getQueueConnection( String userName, String password )
    throws NamingException, JMSException
    {
        log.debug( "getQueueConnection( String, String ): entry" );

        javax.jms.QueueConnectionFactory   queueConnectionFactory  = null;
            javax.jms.QueueConnection      queueConnection         = null;

        queueConnectionFactory = (javax.jms.QueueConnectionFactory)jndiContext.lookup( connectionFactoryName  );
        queueConnection = queueConnectionFactory.createQueueConnection( userName, password );

        log.debug( "getQueueConnection( String, String ): exit" );

        return( queueConnection );
    }


   /**
    * getTopic( String jndiName )
    *
    * Get the JMS Topic
    *
    * @param jndiName JNDI name of the JMS Topic
    *
    * @return The JMS Topic
    */
    public javax.jms.Topic getTopic( String jndiName )
    throws NamingException
    {
        log.debug( "getTopic( String ): entry" );

        javax.jms.Topic    topic            = null;

        // Only null and zero-length names are rejected; a whitespace-only name reaches the lookup.
        if ( (jndiName == null) || ( jndiName.length()== 0 ) )
        {
            String   message = "getJMSTopic(): The jndiName parameter cannot be null or empty";

            log.error( message );

            throw new IllegalArgumentException( message );
        }

        topic = (javax.jms.Topic) jndiContext.lookup( jndiName );

        log.debug( "getTopic( String ): exit" );

        return( topic );
    }

   /**
    * getQueue( String jndiName )
    *
    * Get the destination JMS Queue
    *
    * @param jndiName JNDI name of the JMS Queue
    *
    * @return The JMS Queue
    */
    public javax.jms.Queue getQueue( String jndiName )
    throws NamingException
    {
        log.debug( "getQueue( String ): entry" );

        javax.jms.Queue    queue            = null;

        if ( (jndiName == null) || ( jndiName.length()== 0 ) )
        {
            
            String   message = "getJMSQueue(): The jndiName parameter cannot be null or empty";
            log.error( message );
            throw new IllegalArgumentException( message );

        }

        queue = (javax.jms.Queue) jndiContext.lookup( jndiName );

        log.debug( "getQueue( String ): exit" );

        return( queue );
    }

    /**
    * suspendMessage( Message message)
    *
    * Suspends (places on the redelivery queue) the specified JMS message
    *
    * The redelivery time is set REDELIVERY_INCREMENT minutes from now
    * and the redelivery attempts counter is incremented.
    *
    * @param message The JMS message to put on the redelivery queue
    */

    public static void suspendMessage( Message message )
    throws JMSException, NamingException
    {
        // Each call builds a new helper, so the provider is chosen afresh and the properties are
        // reread. The session is non-transacted with AUTO_ACKNOWLEDGE, so the send is not tied to
        // any transaction of the consumer that received the message.
        log.debug( "suspendMessage( Message ): entry" );

        long redeliveryAttempts = 0;
        boolean messageHasBeenRedelivered = false;

        JMSHelper jmsHelper = new JMSHelper();
        QueueConnection queueConnection =
            jmsHelper.getQueueConnection();
        try
        {
            javax.jms.Queue queue =
                jmsHelper.getQueue(JMSConstants.REDELIVERY_QUEUE);
            QueueSession queueSession =
                queueConnection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
            QueueSender queueSender =
                queueSession.createSender(queue);
            // If message property redeliveryAttempts exist, get the value.
            // The value should initially be zero if the message property
            // does not exist.

            if( message.propertyExists( JMSConstants.REDELIVERY_ATTEMPTS_PROPERTY ) )
            {
                redeliveryAttempts = message.getLongProperty( JMSConstants.REDELIVERY_ATTEMPTS_PROPERTY );

            }

            // An absent counter starts at 0, so a first suspension records 1; a message arriving with
            // 2 leaves with 3.
            redeliveryAttempts++;

            // If message properties exist, save them to a Map. Clear all properties
            // associated with the message, then restore the saved properties.

            HashMap properties = saveMessageProperties( message );

            // Properties of a received message are read-only under JMS. Clearing makes them writable,
            // and the saved copies are then written back so no property is lost. The counter must be
            // read before this step.
            message.clearProperties();

            restoreMessageProperties( message, properties );

            // Get the JMS destination, convert it to a String then save as
            // the original destination. The original destination can then be
            // associated to the redelivery JMS message header.

            Destination orginalDestination = message.getJMSDestination();
            // Property values are limited to primitives and String, so the destination is kept as its
            // provider-specific toString() text.
            message.setStringProperty( JMSConstants.ORIGINAL_DESTINATION_PROPERTY, orginalDestination.toString() );

            // Set the redelivery time threshold and the incremented redelivery
            // attempts (trys).

            message.setLongProperty( JMSConstants.REDELIVERY_TIME_PROPERTY, calculateRedeliveryTime(redeliveryAttempts) );
            // Set after the restore, so these overwrite the restored old time and count.
            message.setLongProperty( JMSConstants.REDELIVERY_ATTEMPTS_PROPERTY, redeliveryAttempts);

            // Send the message to the redelivery queue

            queueSender.send( message );
        }
        finally
        {
            close( queueConnection );
        }

        log.debug( "suspendMessage( Message ): exit" );
    }

    /**
     * Forwards the message with its properties unchanged; no counter or destination property is
     * added.
     */
    public static void dispatchMalformedMessage( Message message )
    throws JMSException, NamingException
    {
        log.debug( "dispatchMalformedMessage( Message ): entry" );

        JMSHelper jmsHelper = new JMSHelper();
        QueueConnection queueConnection =
            jmsHelper.getQueueConnection();
        try
        {
            javax.jms.Queue queue =
                jmsHelper.getQueue(JMSConstants.MALFORMED_MESSAGE_QUEUE);
            QueueSession queueSession =
                queueConnection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
            QueueSender queueSender =
                queueSession.createSender(queue);

            queueSender.send( message );
        }
        finally
        {
            close( queueConnection );
        }

        log.debug( "dispatchMalformedMessage( Message ): exit" );
    }


    /**
     * Sent unchanged, so the message keeps whatever redelivery count and original destination it
     * carried on arrival.
     */
    public static void dispatchDeadMessage( Message message )
    throws JMSException, NamingException
    {
        log.debug( "dispatchDeadMessage( Message ): entry" );

        JMSHelper jmsHelper = new JMSHelper();
        QueueConnection queueConnection =
            jmsHelper.getQueueConnection();
        try
        {
            javax.jms.Queue queue =
                jmsHelper.getQueue(JMSConstants.DEAD_MESSAGE_QUEUE);
            QueueSession queueSession =
                queueConnection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
            QueueSender queueSender =
                queueSession.createSender(queue);

            queueSender.send( message );
        }
        finally
        {
            close( queueConnection );
        }

        log.debug( "dispatchDeadMessage( Message ): exit" );
    }


   /*
    *
    * static void close(Connection connection)
    *
    * This method closes the specified JMS Connection.
    *
    * @param connection to close.
    *
    * @return void
    */

    public static void close(Connection connection )
    {
        // Accepts null. A JMSException is logged, never rethrown.
        log.debug( "close(Connection): Entry." );

        try
        {
            if (connection != null)
            {
                connection.close();
            }
        }
        catch (JMSException ex)
        {
            log.error("close(Connection): Unexpected JMSException thrown. " +
                                   "message[" + ex.getMessage() + "].", ex);
        }
    }


    // Private Methods.

    private static long calculateRedeliveryTime( long redeliveryAttempts )
    {
        log.debug( "calculateRedeliveryTime( Message ): exit" );

        // The result is in epoch milliseconds, five minutes ahead, and is the same for every
        // attempt. Example: at 1,000,000 ms the result is 1,300,000 ms.
        GregorianCalendar now = new GregorianCalendar();

        now.add(GregorianCalendar.MINUTE, REDELIVERY_INCREMENT );

        long milliseconds = now.getTime().getTime();

        log.debug( "calculateRedeliveryTime( Message ): exit" );

        return( milliseconds );
    }

    private static HashMap saveMessageProperties( Message message )
    throws JMSException
    {
        log.debug( "saveMessageProperties( Message ): entry" );

        // getObjectProperty returns primitive wrappers or String, which setObjectProperty accepts
        // again, so each property keeps its type through the clear-and-restore.
        Enumeration propertyNames = message.getPropertyNames();
        String propertyName = null;
        HashMap properties = new HashMap();
        Object propertyValue;

        while ( propertyNames.hasMoreElements() )
        {
            propertyName = (String) propertyNames.nextElement();
            propertyValue = message.getObjectProperty( propertyName );
            properties.put( propertyName, propertyValue );
        }

        log.debug( "saveMessageProperties( Message ): exit" );

        return( properties );
    }

    private static void restoreMessageProperties( Message message , HashMap properties )
    throws JMSException
    {
        log.debug( "restoreMessageProperties( Message, HashMap ): entry" );

        // Map order is arbitrary; this doesn't matter, since each name is set once.
        Set propertyNameSet = properties.keySet();
        Iterator propertyNames = propertyNameSet.iterator();
        String propertyName = null;
        Object propertyValue;

        while ( propertyNames.hasNext() )
        {
            propertyName = (String) propertyNames.next();
            propertyValue = properties.get( propertyName );
            message.setObjectProperty( propertyName, propertyValue );
        }

        log.debug( "restoreMessageProperties( Message, HashMap ): exit" );
    }


   /**
    * setEnvironments()
    *
    * Retrieve the initial and URL package prefix properties from
    * the general application properties then set primary and secondary
    * JMS provider information.
    */

    private void setEnvironments()
    {
        // Properties is a Hashtable, so if ApplicationProperties returns null for any of the three
        // environment keys, put throws NullPointerException.
        log.debug( "setEnvironments(): entry" );

        String      intialContextFactory;
        String      urlPackagePrefixes;
        String      primaryProviderURL;
        String      secondaryProviderURL;

        // Obtain relevant properties.

        intialContextFactory  = ApplicationProperties.getProperty( INITIAL_CONTEXT_FACTORY_PROPERTY );
        urlPackagePrefixes    = ApplicationProperties.getProperty( URL_PKG_PREFIXES_PROPERTY );
        primaryProviderURL    = ApplicationProperties.getProperty( PRIMARY_PROVIDER_URL_PROPERTY );
        secondaryProviderURL  = ApplicationProperties.getProperty( SECONDARY_PROVIDER_URL_PROPERTY );

        connectionFactoryName = ApplicationProperties.getProperty( CONNECTION_FACTORY_NAME_PROPERTY );

        if ( log.isDebugEnabled() )
        {
            log.debug( "setEnvironments(): application properties, intialContextFactory = " + intialContextFactory );
            log.debug( "setEnvironments(): application properties, urlPackagePrefixes = " + urlPackagePrefixes );
            log.debug( "setEnvironments(): application properties, primaryProviderURL = " + primaryProviderURL );
            log.debug( "setEnvironments(): application properties, secondaryProviderURL = " + secondaryProviderURL );
            log.debug( "setEnvironments(): application properties, connectionFactoryName = " + connectionFactoryName );
        }

        primaryProviderEnvironment = new Properties();
        secondaryProviderEnvironment = new Properties();

        // Setup the environments, primary and secondary.
        
        primaryProviderEnvironment.put( javax.naming.Context.INITIAL_CONTEXT_FACTORY, intialContextFactory );
        primaryProviderEnvironment.put( javax.naming.Context.URL_PKG_PREFIXES, urlPackagePrefixes );
        primaryProviderEnvironment.put( javax.naming.Context.PROVIDER_URL, primaryProviderURL );

        if ( log.isDebugEnabled() )
            log.debug( "setEnvironments(): primary provider environment " + primaryProviderEnvironment );

        secondaryProviderEnvironment.put( javax.naming.Context.INITIAL_CONTEXT_FACTORY, intialContextFactory );
        secondaryProviderEnvironment.put( javax.naming.Context.URL_PKG_PREFIXES, urlPackagePrefixes );
        secondaryProviderEnvironment.put( javax.naming.Context.PROVIDER_URL, secondaryProviderURL );

        if ( log.isDebugEnabled() )
            log.debug( "setEnvironments(): secondary provider environment " + secondaryProviderEnvironment );

        log.debug( "setEnvironments(): exit" );
    }
}
