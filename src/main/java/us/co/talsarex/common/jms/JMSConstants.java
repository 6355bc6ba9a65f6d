package us.co.talsarex.common.jms;

/**
 * Shared JNDI queue names and message property names. JMSHelper sends to these queues and writes
 * these properties when it suspends a message.
 */
public class JMSConstants
{
    /**
     * JNDI name of a javax.jms.Queue to which messages suspended for
     * later redelivery can be sent to.
     */
    public static final String REDELIVERY_QUEUE = "queue/RedeliveryQueue";
    /**
     * JNDI name of a javax.jms.Queue to which messages that have exceeded their
     * redelivery threshold can be sent to.
     */
    public static final String DEAD_MESSAGE_QUEUE = "queue/DeadMessageQueue";
    /**
     * JNDI name of a javax.jms.Queue to which malformed messages, 
     * that invalidate existing application classes, can be sent to.
     */
    public static final String MALFORMED_MESSAGE_QUEUE = "queue/MalformedMessageQueue";
    
    // JMS related constants
    /**The property name of the message property that contains the number of times a message has been suspended for redelivery.*/
    public static final String REDELIVERY_ATTEMPTS_PROPERTY = "redeliveryAttempts";
    /**The property name of the message property that contains the next time in milliseconds that a message should be attempted to be re-delivered.*/
    public static final String REDELIVERY_TIME_PROPERTY = "redeliveryTime";
    /**
     * Name of the string property that holds a suspended message's former destination, stored as
     * that Destination's toString() text.
     */
    public static final String ORIGINAL_DESTINATION_PROPERTY = "originalDestination";
}
