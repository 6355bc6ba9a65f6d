/*
 * Sends multipart/alternative email with a plain-text part and an optional HTML part. Three public
 * overloads form a chain: the one without a server reads environment.mail.server from
 * ApplicationProperties, the server overload builds a Session with mail.smtp.host set, and the
 * Session overload checks its arguments, builds the message and sends it with Transport.send,
 * logging and rethrowing any MessagingException. Only To recipients are supported, and the static
 * logger is the only shared state.
 */
package us.co.talsarex.common.mail;

import java.util.Collection;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationConfigurationException;
import us.co.talsarex.common.util.ApplicationProperties;

/**
 * HtmlEmailHelper
 * <p/>
 * <p>This a HTML email sending helper class.
 */
public class HtmlEmailHelper {

    private static Log log =
            LogFactory.getLog(HtmlEmailHelper.class);

    /**
     * Same key and literal as the plain-text helper's property, so both helpers send through the
     * same configured server.
     */
    public static final String emailServerProperty =
            "environment.mail.server";

    public static final String defaultEmailServer = null;

    public HtmlEmailHelper() {
    }

    /**
     * Resolves the server from ApplicationProperties; an unset or empty value raises
     * ApplicationConfigurationException, otherwise the server overload takes over. htmlBody may be
     * null.
     */
    public static void sendMail(Collection<String> recipients,
                                String sender,
                                String subject,
                                String plainTextBody,
                                String htmlBody)
            throws ApplicationConfigurationException, MessagingException {
        if (log.isDebugEnabled()) {
            log.debug("sendMail(): recipients[" + recipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + plainTextBody +
                    "], htmlBody[" + htmlBody +
                    "]): Entry.");
        }

        String mailServer = ApplicationProperties.getProperty(emailServerProperty, defaultEmailServer);
        if (mailServer == null || mailServer.length() == 0) {
            String msg = "sendMail(): The local email server property[" + emailServerProperty +
                    "] is not defined in ApplicationProperties.";
            log.error(msg);
            throw new ApplicationConfigurationException("HtmlEmailHelper: " + msg);
        }

        sendMail(mailServer, recipients, sender, subject, plainTextBody, htmlBody);

    }

    /**
     * Requires a non-empty server, at least one recipient and a non-empty sender; the checks on
     * the body are left to the Session overload.
     */
    public static void sendMail(String mailServer,
                                Collection<String> recipients,
                                String sender,
                                String subject,
                                String plainTextBody,
                                String htmlBody)
            throws MessagingException {
        if (log.isDebugEnabled()) {
            log.debug("sendMail(): mailServer[" + mailServer +
                    "],recipients[" + recipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + plainTextBody +
                    "], htmlBody[" + htmlBody +
                    "]): Entry.");
        }
        if (mailServer == null || mailServer.length() == 0 ||
                recipients == null || recipients.size() == 0 ||
                sender == null || sender.length() == 0) {
            String msg = "sendMail(): mailServer[" + mailServer +
                    "],recipients[" + recipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + plainTextBody +
                    "], htmlBody[" + htmlBody +
                    "]): The mailServer, recipient, and sender parameters " +
                    "cannot be or empty.";
            log.error(msg);
            throw new IllegalArgumentException("HtmlEmailHelper: " + msg);
        }
        // Properties of this call's own, over the system properties, and a Session of its own
        Properties props = new Properties(System.getProperties());
        props.put("mail.smtp.host", mailServer);

        // getInstance gives a new Session per call, so the host put into props above is the one
        // used.
        Session session = Session.getInstance(props, null);
        sendMail(session, recipients, sender, subject, plainTextBody, htmlBody);

    }

    /**
     * Checks its arguments, including a non-null plainTextBody (an empty one is accepted), then
     * builds the alternative message and sends it.
     */
    public static void sendMail(Session session,
                                Collection<String> recipients,
                                String sender,
                                String subject,
                                String plainTextBody,
                                String htmlBody)
            throws MessagingException {
        if (log.isDebugEnabled()) {
            log.debug("sendMail(): mailServer[Session,recipients[" + recipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + plainTextBody +
                    "], htmlBody[" + htmlBody +
                    "]): Entry.");
        }
        // A null plain body is rejected because it always becomes the first part; htmlBody stays
        // optional and subject is not checked.
        if (plainTextBody == null || session == null ||
                recipients == null || recipients.size() == 0 ||
                sender == null || sender.length() == 0) {
            String msg = "sendMail(): mailServer[Session]" +
                    ",recipients[" + recipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + plainTextBody +
                    "], htmlBody[" + htmlBody +
                    "]): The plainTextBody, session, recipient, and sender parameters cannot be null or " +
                    "an empty collection.";
            log.error(msg);
            throw new IllegalArgumentException("HtmlEmailHelper: " + msg);
        }

        log.info("session debug is true...");

        try {

            /* create a message */
            MimeMessage email = new MimeMessage(session);
            email.setFrom(new InternetAddress(sender));
            email.setSubject(subject);
            email.setSentDate(new Date());

            /* Set the recipients of the message */
            InternetAddress[] addresses = new InternetAddress[recipients.size()];
            int i = 0;
            // The collection is typed as String, so no cast is needed; two recipients give a
            // two-element array filled at 0 and 1. A malformed address throws AddressException,
            // which the catch below logs and rethrows.
            for (String recipient : recipients) {
                addresses[i++] = new InternetAddress(recipient);
            }
            email.setRecipients(Message.RecipientType.TO, addresses);

            /* create the Multipart and its parts to it */
            Multipart multiPart = new MimeMultipart("alternative");

            /* create and fill the plain text message part */
            MimeBodyPart plainTextPart = new MimeBodyPart();
            /* Set message content */
            plainTextPart.setContent(plainTextBody, "text/plain");
            // The plain text is added first because multipart/alternative lists parts from least
            // to most preferred, so a reader that can show HTML picks the later HTML part and
            // others fall back to this one.
            multiPart.addBodyPart(plainTextPart);

            /* create and fill the HTML text message part */
            if (htmlBody != null) {
                // With htmlBody null the message holds the text part alone; an empty but non-null
                // htmlBody still adds an empty HTML part.
                MimeBodyPart htmlPart = new MimeBodyPart();
                /* Set message content */
                htmlPart.setContent(htmlBody, "text/html");
                multiPart.addBodyPart(htmlPart);
            }

            /* add the Multipart to the message */
            email.setContent(multiPart);

            // send the message
            Transport.send(email);

        } catch (MessagingException ex) {
            String msg = "sendMail(): mailServer[Session],recipients[" + recipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + plainTextBody +
                    "], htmlBody[" + htmlBody +
                    "]): MessagingException caught." +
                    " message[" + ex.getMessage() + "].";
            log.error(msg, ex);
            // The same exception object is rethrown, so callers see its original type and cause.
            throw ex;
        }

    }

}
