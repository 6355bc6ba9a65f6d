/*
 * Tests the mail helpers and the configured email services against a GreenMail SMTP server that
 * runs for the whole class. Each test sends one message and reads it back as the last message the
 * server received. The J2EE test swaps in a JNDI-bound mail Session for the registered "email"
 * service and restores the previous service afterwards.
 */
package us.co.talsarex.common.mail;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import us.co.talsarex.common.mail.service.EmailServiceFactory;
import us.co.talsarex.common.mail.service.J2eeEmailServiceFactory;
import us.co.talsarex.common.service.Service;
import us.co.talsarex.common.service.ServiceInvocationException;
import us.co.talsarex.common.naming.TestNaming;
import us.co.talsarex.common.service.ServiceLocator;

public class MailTest {

    private static GreenMail greenMail;

    /** Starts GreenMail on a free port of 127.0.0.1 and points mail.smtp.port at it. */
    public static GreenMail startSmtp() {
        // The JVM's default mail Session is made elsewhere, from other properties, as GreenMail
        // does when it reads a message: the helpers reach their own server all the same.
        Session.getDefaultInstance(new Properties(), null);
        // dynamicPort picks a free port, so parallel runs do not clash.
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        // Published as a system property for the code that sends mail to read.
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        return smtp;
    }

    @BeforeClass
    public static void start() {
        greenMail = startSmtp();
    }

    @AfterClass
    public static void stop() {
        greenMail.stop();
    }

    private MimeMessage last() {
        MimeMessage[] messages = greenMail.getReceivedMessages();
        // The newest received message. This needs at least one message to have arrived.
        return messages[messages.length - 1];
    }

    @Test
    public void sendsTextMail() throws Exception {
        EmailHelper.sendMail("ann@example.test", "app@example.test", "Hello", "Plain body");
        MimeMessage mail = last();
        assertEquals("Hello", mail.getSubject());
        assertEquals("ann@example.test", mail.getAllRecipients()[0].toString());
        // The plain text arrives as a multipart whose first part holds the body.
        assertEquals("Plain body", ((MimeMultipart) mail.getContent()).getBodyPart(0).getContent());
    }

    @Test
    public void sendsTextAndHtmlMail() throws Exception {
        HtmlEmailHelper.sendMail(Arrays.asList(new String[] {"bob@example.test"}), "app@example.test",
            "Report", "Plain report", "<b>HTML report</b>");
        MimeMultipart parts = (MimeMultipart) last().getContent();
        // The plain part comes first, then the HTML part.
        assertEquals(2, parts.getCount());
        assertEquals("Plain report", parts.getBodyPart(0).getContent());
        assertEquals("<b>HTML report</b>", parts.getBodyPart(1).getContent());
    }

    @Test
    public void sendsThroughTheConfiguredEmailService() throws Exception {
        EmailServiceFactory.newInstance().createService()
            .sendMail("carl@example.test", "app@example.test", "Service", "Through the service");
        assertEquals("Service", last().getSubject());
        try {
            EmailServiceFactory.newInstance().createService()
                .sendMail("not an address", "app@example.test", "Service", "text");
            fail();
        } catch (ServiceInvocationException expected) {
        }
    }

    @Test
    public void sendsThroughAJ2eeMailSession() throws Exception {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", "127.0.0.1");
        properties.put("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
        // The Session is bound under the name that the jndiName property below points to, with the
        // host and port of the running server.
        TestNaming.bind("mail/Session", Session.getInstance(properties));

        Service j2ee = new Service("email");
        j2ee.setFactory(J2eeEmailServiceFactory.class.getName());
        j2ee.setProperties(java.util.Collections.singletonMap("jndiName", "mail/Session"));
        // Replaces the service registered under "email", which addService returns so that the
        // finally block can put it back for the other tests.
        Service configured = ServiceLocator.addService(j2ee);
        try {
            EmailServiceFactory.newInstance().createService()
                .sendMail("dana@example.test", "app@example.test", "J2EE", "Through JNDI");
            assertEquals("J2EE", last().getSubject());
        } finally {
            ServiceLocator.addService(configured);
        }
    }
}
