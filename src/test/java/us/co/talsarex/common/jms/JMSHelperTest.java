/*
 * Tests JMSHelper's redelivery, dead-message and malformed-message dispatch, and JMSContext
 * lookups, against an in-process ActiveMQ broker. One connection and one non-transacted,
 * auto-acknowledge session are opened before the tests and shared by all of them. Test messages
 * are first sent to and taken from the inbound queue, so the helpers get messages that have
 * actually been received, and the results are then read back from the target queues with take.
 */
package us.co.talsarex.common.jms;

import static org.junit.Assert.*;

import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JMSHelperTest {

    /**
     * Shared by every test. The connection is closed once, after the last test.
     */
    private static QueueConnection connection;
    private static QueueSession session;
    private static JMSHelper helper;

    @BeforeClass
    public static void connect() throws Exception {
        helper = new JMSHelper();
        connection = helper.getQueueConnection();
        // The connection has to be started, or receivers on its sessions get no messages.
        connection.start();
        session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    @AfterClass
    public static void disconnect() throws Exception {
        connection.close();
    }

    /** A message as a consumer receives it from the inbound queue. */
    private Message received(String text) throws Exception {
        Queue inbound = helper.getQueue("queue/Inbound");
        TextMessage message = session.createTextMessage(text);
        // A custom property, checked later to see that suspension carries it over.
        message.setStringProperty("orderId", "A-17");
        session.createSender(inbound).send(message);
        return take("queue/Inbound");
    }

    private Message take(String queueName) throws Exception {
        MessageConsumer receiver = session.createReceiver(helper.getQueue(queueName));
        try {
            // Waits up to five seconds and yields null if nothing arrives.
            return receiver.receive(5000);
        } finally {
            // Closes the receiver so that an idle consumer does not take messages that a later
            // take on the same queue expects.
            JMSContext.close(receiver);
        }
    }

    @Test
    public void suspendedMessagesWaitOnTheRedeliveryQueue() throws Exception {
        long before = System.currentTimeMillis();
        JMSHelper.suspendMessage(received("first try"));
        Message suspended = take(JMSConstants.REDELIVERY_QUEUE);
        assertEquals("first try", ((TextMessage) suspended).getText());
        // The first suspension sets the attempt count to 1.
        assertEquals(1, suspended.getLongProperty(JMSConstants.REDELIVERY_ATTEMPTS_PROPERTY));
        assertEquals("A-17", suspended.getStringProperty("orderId"));
        // The redelivery time is taken after the test began.
        assertTrue(suspended.getLongProperty(JMSConstants.REDELIVERY_TIME_PROPERTY) > before);
        assertTrue(suspended.getStringProperty(JMSConstants.ORIGINAL_DESTINATION_PROPERTY).contains("Inbound"));

        // Suspending a message that was already suspended raises the count from 1 to 2.
        JMSHelper.suspendMessage(suspended);
        assertEquals(2, take(JMSConstants.REDELIVERY_QUEUE).getLongProperty(JMSConstants.REDELIVERY_ATTEMPTS_PROPERTY));
    }

    /** The connections open on the in-process broker. */
    private static int clients() throws Exception {
        // Counts the client connections of the first broker registered in this JVM.
        return org.apache.activemq.broker.BrokerRegistry.getInstance().findFirst().getBroker().getClients().length;
    }

    @Test
    public void deadAndMalformedMessagesAreDispatched() throws Exception {
        // The count before dispatching, compared after both dispatches.
        int clients = clients();
        JMSHelper.dispatchDeadMessage(received("dead"));
        assertEquals("dead", ((TextMessage) take(JMSConstants.DEAD_MESSAGE_QUEUE)).getText());
        JMSHelper.dispatchMalformedMessage(received("malformed"));
        assertEquals("malformed", ((TextMessage) take(JMSConstants.MALFORMED_MESSAGE_QUEUE)).getText());
        // Each dispatch closes the connection it opened.
        assertEquals(clients, clients());
        try {
            // An empty queue name is rejected.
            helper.getQueue("");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void contextsByNamedProvider() throws Exception {
        JMSContext context = new JMSContext("primary");
        QueueConnection queueConnection = context.getQueueConnection();
        queueConnection.start();
        QueueSession queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
        Queue inbound = context.getQueue("queue/Inbound");
        queueSession.createSender(inbound).send(queueSession.createTextMessage("through the context"));
        // The message sent through the context's connection is read back with the helper's
        // session, so both reach the same queue.
        assertEquals("through the context", ((TextMessage) take("queue/Inbound")).getText());
        JMSContext.close(queueConnection);
        // The named constant selects a context that also gives topic connections.
        assertNotNull(new JMSContext(JMSContext.PRIMARY_JMS_CONTEXT).getTopicConnection());
        try {
            // The int constructor with 9 names no known context.
            new JMSContext(9);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
