package us.co.talsarex.common.backoffice;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;

import stubs.SNPPServer;
import us.co.talsarex.common.mail.MailTest;

public class OpsNotificationHandlerTest {

    private static SNPPServer snpp;
    private static GreenMail smtp;

    @BeforeClass
    public static void start() throws Exception {
        snpp = new SNPPServer(0).start();
        System.setProperty("snpp.port", String.valueOf(snpp.getPort()));
        smtp = MailTest.startSmtp();
    }

    @AfterClass
    public static void stop() throws Exception {
        // Both servers are static and shared by every test of the class, so they are stopped only
        // once, after all tests have run.
        snpp.stop();
        smtp.stop();
    }

    @Test
    public void pagesThenMailsTheConfiguredRecipients() throws Exception {
        OpsNotificationHandler.sendNotification("nightlyBatch", "failed", "batch@example.test",
            "Nightly batch", "step 3 failed");
        assertEquals(1, snpp.getPages().size());
        SNPPServer.Page page = (SNPPServer.Page) snpp.getPages().get(0);
        assertEquals(Arrays.asList(new String[] {"3035550100", "3035550101"}), page.pagers);
        assertEquals("Nightly batch: step 3 failed", page.message);
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("ops@example.test", mail.getAllRecipients()[0].toString());

        // Another event of the process takes its unnamed default event: mail only.
        OpsNotificationHandler.sendNotification("nightlyBatch", "finished", "batch@example.test",
            "Nightly batch", "done");
        // The page count is still 1, so this event pages nobody, and its mail goes to the address
        // passed as the third argument.
        assertEquals(1, snpp.getPages().size());
        assertEquals("batch@example.test", smtp.getReceivedMessages()[1].getAllRecipients()[0].toString());

        // An unknown process sends nothing.
        OpsNotificationHandler.sendNotification("noSuchProcess", "failed", "b@example.test", "s", "m");
        // The mail count stays at two, and the call returns without throwing.
        assertEquals(2, smtp.getReceivedMessages().length);
    }

    @Test
    public void aPagerNumberMustHaveTenDigits() {
        try {
            // This process name is expected to fail with OpsNotificationException rather than send
            // anything.
            OpsNotificationHandler.sendNotification("badPager", "any", "b@example.test", "s", "m");
            fail();
        } catch (OpsNotificationException expected) {
        }
        try {
            // A blank event name is refused with IllegalArgumentException, an exception type
            // different from the one the badPager case raises.
            OpsNotificationHandler.sendNotification("nightlyBatch", " ", "b@example.test", "s", "m");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
