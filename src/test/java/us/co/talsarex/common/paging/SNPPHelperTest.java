/*
 * Tests SNPPHelper sending pages to, and listing the commands of, a stub SNPP server started for
 * the class. The helper finds the server through the snpp.port system property, which one test
 * points elsewhere and then restores.
 */
package us.co.talsarex.common.paging;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.SNPPServer;

public class SNPPHelperTest {

    private static SNPPServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the stub take any free port.
        server = new SNPPServer(0).start();
        System.setProperty("snpp.port", String.valueOf(server.getPort()));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void sendsAPageToEveryPager() throws Exception {
        // Pages accumulate across tests, so the page from this test is the one at the old size.
        int before = server.getPages().size();
        SNPPHelper.sendPage(new ArrayList(Arrays.asList(new String[] {"3035550100", "3035550101"})),
            "Batch", "nightly run failed");
        SNPPServer.Page page = (SNPPServer.Page) server.getPages().get(before);
        assertEquals(Arrays.asList(new String[] {"3035550100", "3035550101"}), page.pagers);
        // The subject and the text are joined with ": " into a single message.
        assertEquals("Batch: nightly run failed", page.message);
    }

    @Test
    public void listsTheServersCommands() throws Exception {
        String commands = SNPPHelper.getSupportedCommands();
        assertTrue(commands, commands.startsWith("214 PAGE"));
        // The stub's help reply has five lines.
        assertEquals(5, commands.split("\n").length);
    }

    @Test
    public void failuresAreReported() throws Exception {
        try {
            // An empty pager list is rejected before any connection is made.
            SNPPHelper.sendPage(new ArrayList(), "Batch", "text");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            SNPPHelper.sendPage(new ArrayList(Arrays.asList(new String[] {""})), "Batch", "text");
            fail("an empty pager ID was accepted");
        } catch (SNPPException expected) {
        }
        // The refused page's connection is closed all the same.
        for (int i = 0; i < 100 && server.getOpenConnections() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, server.getOpenConnections());
        // Points the helper at port 1, where the test expects the connection to fail.
        System.setProperty("snpp.port", "1");
        try {
            SNPPHelper.sendPage(new ArrayList(Arrays.asList(new String[] {"3035550100"})), "Batch", "text");
            fail();
        } catch (SNPPException expected) {
        } finally {
            // Restored so that later tests reach the stub again.
            System.setProperty("snpp.port", String.valueOf(server.getPort()));
        }
    }
}
