/*
 * Checks Message severities and MessageList used as a list: the copy constructor, the default
 * severity, toString, and rejection of an unknown severity code.
 */
package us.co.talsarex.common.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class MessageTest {

    @Test
    public void severityMessagesInAList() {
        MessageList messages = new MessageList();
        messages.add(new Message("saved"));
        messages.add(new Message(Message.ERROR, "failed"));
        // The copy does not share its list: removing from the original leaves the copy with two
        // messages.
        MessageList copy = new MessageList(messages);
        messages.remove(0);
        assertEquals(2, copy.size());
        assertEquals(Message.INFORMATIONAL, copy.get(0).getSeverity());
        assertEquals(Message.ERROR, messages.get(0).getSeverity());
        // Copying a message keeps its severity, which toString prints by name.
        assertTrue(new Message(messages.get(0)).toString().contains("ERROR"));
        try {
            // 5 is not accepted as a severity code.
            new Message(5, "bad");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        messages.clear();
        assertTrue(messages.isEmpty());
    }
}
