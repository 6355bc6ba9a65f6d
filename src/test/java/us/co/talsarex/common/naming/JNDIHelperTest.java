/*
 * Tests JNDIHelper lookups across the default naming context and the named contexts from
 * configuration, and how unknown names and contexts fail. The default context is written to
 * directly with InitialContext, so a lookup can be seen being answered either there or in the
 * "broker" context.
 */
package us.co.talsarex.common.naming;

import static org.junit.Assert.*;

import java.util.Map;

import javax.jms.Queue;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.junit.Test;

public class JNDIHelperTest {

    @Test
    public void lookupsAcrossConfiguredContexts() throws Exception {
        new InitialContext().rebind("namingTestValue", "in the default context");
        assertEquals("in the default context", JNDIHelper.lookup("namingTestValue"));
        // Not in the default context: found in the configured broker context.
        assertTrue(JNDIHelper.lookup("queue/Inbound") instanceof Queue);
        assertTrue(JNDIHelper.lookup("queue/Inbound", "broker") instanceof Queue);
        // The application server context works through the default environment.
        assertEquals("in the default context", JNDIHelper.lookup("namingTestValue", "appserver"));
        // The test expects these ORB system properties to be set once the appserver context has
        // been used.
        assertEquals("localhost", System.getProperty("org.omg.CORBA.ORBInitialHost"));
        assertEquals("3700", System.getProperty("org.omg.CORBA.ORBInitialPort"));
        // The context properties map each context name to its environment, which holds the
        // provider URL.
        assertTrue(((Map) JNDIHelper.getContextProperties().get("broker")).containsKey("java.naming.provider.url"));
    }

    @Test
    public void unknownNamesAndContexts() throws Exception {
        try {
            JNDIHelper.lookup("no/such/name");
            fail();
        } catch (NamingException expected) {
        }
        try {
            // An unknown context name in lookup raises IllegalArgumentException, while
            // getInitialContext with the same name raises NamingException.
            JNDIHelper.lookup("name", "noSuchContext");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            JNDIHelper.getInitialContext("noSuchContext");
            fail();
        } catch (NamingException expected) {
        }
    }
}
