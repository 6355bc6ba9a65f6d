/*
 * Sends plain-text email over SMTP through JavaMail. The public sendMail overloads form a chain. A
 * single recipient is wrapped in a list. Overloads without a server read it from
 * ApplicationProperties. Server overloads build a Session with mail.smtp.host set. Session
 * overloads check their arguments, build a MimeMessage with From, To, optional CC and BCC,
 * Subject, Sent Date and a one-part body, then call Transport.send. Missing required arguments
 * raise IllegalArgumentException, an unset server raises ApplicationConfigurationException, and a
 * MessagingException is logged with the call's arguments and rethrown; the static logger is the
 * only shared state.
 */
package us.co.talsarex.common.mail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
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
 * EmailHelper
 * <p/>
 * <p>This a email sending helper class.
 */
public class EmailHelper {

    /**
     * Shared by every static method; entry lines are logged at debug level with the full body
     * text, and failures are logged at error level with the arguments before the exception leaves
     * the method.
     */
    private static Log log =
            LogFactory.getLog(EmailHelper.class);

    /**
     * Key looked up in ApplicationProperties by the overloads that take neither a server nor a
     * Session; its value becomes mail.smtp.host for the Session built further down.
     */
    public static final String emailServerProperty =
            "environment.mail.server";

    /**
     * Passed as the fallback to getProperty; being null, it puts no server in place of a missing
     * one, so an unset key has to pass the null-or-empty check after each lookup.
     */
    public static final String defaultEmailServer = null;

    public EmailHelper() {
    }

    /**
     * Entry point for one address: a null or empty recipient is rejected with
     * IllegalArgumentException, otherwise it is wrapped in a one-element list and passed on to the
     * list overload, which adds the configured server; sender, subject and body are checked
     * further down the chain.
     */
    public static void sendMail(String recipient,
                                String sender,
                                String subject,
                                String body)
            throws ApplicationConfigurationException, MessagingException {
        // The isDebugEnabled guard keeps the long string concatenation, body included, from being
        // built when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("sendMail(): recipient[" + recipient +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): Entry.");
        }
        if (recipient == null || recipient.length() == 0) {
            String msg = "sendMail(): recipient[" + recipient +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): The recipient parameter cannot be null or or empty.";
            log.error(msg);
            throw new IllegalArgumentException("EmailHelper: " + msg);
        }

        // The first argument's static type here is a raw Collection, so the call below resolves to
        // the four-argument list overload and not back to this method.
        Collection recipients = new ArrayList();
        recipients.add(recipient);

        sendMail(recipients, sender, subject, body);

    }

    /**
     * Resolves the SMTP host from ApplicationProperties and hands off to the server overload; it
     * does not check recipients or sender itself, so those are rejected one level down. An unset
     * or empty property raises ApplicationConfigurationException before any Session is created.
     */
    public static void sendMail(Collection recipients,
                                String sender,
                                String subject,
                                String body)
            throws ApplicationConfigurationException, MessagingException {
        if (log.isDebugEnabled()) {
            log.debug("sendMail(): recipients[" + recipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): Entry.");
        }

        String mailServer = ApplicationProperties.getProperty(emailServerProperty, defaultEmailServer);
        if (mailServer == null || mailServer.length() == 0) {
            String msg = "sendMail(): The local email server property[" + emailServerProperty +
                    "] is not defined in ApplicationProperties.";
            log.error(msg);
            throw new ApplicationConfigurationException("EmailHelper: " + msg);
        }

        // A String first argument selects the five-argument server overload, not the five-argument
        // To-plus-CC overload whose first parameter is a Collection.
        sendMail(mailServer, recipients, sender, subject, body);

    }

    /**
     * Requires a non-empty server, at least one recipient and a non-empty sender; subject and body
     * are not checked. Builds a Session bound to mailServer and passes it to the Session overload,
     * which does the sending.
     */
    public static void sendMail(String mailServer,
                                Collection recipients,
                                String sender,
                                String subject,
                                String body)
            throws MessagingException {
        if (log.isDebugEnabled()) {
            log.debug("sendMail(): mailServer[" + mailServer +
                    "],recipients[" + recipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): Entry.");
        }
        if (mailServer == null || mailServer.length() == 0 ||
                recipients == null || recipients.size() == 0 ||
                sender == null || sender.length() == 0) {
            String msg = "sendMail(): mailServer[" + mailServer +
                    "],recipients[" + recipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): The " +
                    "mailServer, recipient, and sender parameters cannot be " +
                    "or empty.";
            log.error(msg);
            throw new IllegalArgumentException("EmailHelper: " + msg);
        }
        // Properties of this call's own, over the system properties, so the JVM-wide set is left
        // as it is, and a Session of its own, so each call reaches its own mailServer. No
        // authenticator is supplied.
        Properties props = new Properties(System.getProperties());
        // The host goes into props itself, so for this Session it shadows any mail.smtp.host the
        // system properties may carry.
        props.put("mail.smtp.host", mailServer);

        // getInstance returns a new Session built from these props, unlike getDefaultInstance, so
        // the host set above is the one used.
        Session session = Session.getInstance(props, null);
        sendMail(session, recipients, sender, subject, body);
    }

    /**
     * Builds and sends a To-only message on a caller-supplied Session, so host, port and
     * authentication come from that Session. Rejects a null session, a null or empty recipient
     * collection and a null or empty sender; subject and body pass through unchecked.
     */
    public static void sendMail(Session session,
                                Collection recipients,
                                String sender,
                                String subject,
                                String body)
            throws MessagingException {
        if (log.isDebugEnabled()) {
            log.debug("sendMail(): mailServer[Session]" +
                    ",recipients[" + recipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): Entry.");
        }
        if (session == null ||
                recipients == null || recipients.size() == 0 ||
                sender == null || sender.length() == 0) {
            String msg = "sendMail(): mailServer[Session]" +
                    ",recipients[" + recipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): The " +
                    "session, recipient, and sender parameters cannot be " +
                    "or empty.";
            log.error(msg);
            throw new IllegalArgumentException("EmailHelper: " + msg);
        }

        log.info("session debug is true...");

        // Everything from address parsing to Transport.send sits inside the try, so an
        // AddressException from a malformed sender or recipient, itself a MessagingException, is
        // logged here with the arguments and rethrown too.
        try {

            // create a message
            MimeMessage mail = new MimeMessage(session);
            // A malformed sender fails here, before any recipient is parsed.
            mail.setFrom(new InternetAddress(sender));

            // Set the recipients of the message
            InternetAddress[] addresses = new InternetAddress[recipients.size()];
            int i = 0;
            for (Iterator iterator = recipients.iterator(); iterator.hasNext(); ) {
                // Each element is cast to String, so a non-String element in the raw collection
                // throws ClassCastException, which this catch does not handle. Example: three
                // addresses size the array to 3 and i takes 0, 1 and 2.
                String recipient = (String) iterator.next();
                addresses[i++] = new InternetAddress(recipient);
            }
            // All addresses go into a single To header in iteration order.
            mail.setRecipients(Message.RecipientType.TO, addresses);
            // Subject is not validated and is set as given.
            mail.setSubject(subject);

            // create and fill the first message part
            MimeBodyPart bodyPart1 = new MimeBodyPart();
            // Set message content
            bodyPart1.setText(body);

            // create the Multipart and add its parts to it
            Multipart multiPart = new MimeMultipart();
            // The body is the only part of a MimeMultipart, which is mixed by default, so the
            // message goes out as multipart/mixed holding one text/plain part instead of a bare
            // text body.
            multiPart.addBodyPart(bodyPart1);

            // add the Multipart to the message
            mail.setContent(multiPart);

            // set the Date: header
            mail.setSentDate(new Date());

            // send the message
            Transport.send(mail);
        } catch (MessagingException ex) {
            String msg = "sendMail(): mailServer[Session]" +
                    ",recipients[" + recipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): MessagingException caught." +
                    " message[" + ex.getMessage() + "].";
            log.error(msg, ex);
            // The same exception object is rethrown, so callers see its original type and cause;
            // nothing is retried.
            throw ex;
        }

    }

    /**
     * To-plus-CC variant without a server: reads the server property the same way as the To-only
     * list overload, then continues through the six-argument server overload. ccRecipients may be
     * null or empty.
     */
    public static void sendMail(Collection<String> recipients, Collection<String> ccRecipients,
                                String sender,
                                String subject,
                                String body)
            throws ApplicationConfigurationException, MessagingException {
        if (log.isDebugEnabled()) {
            log.debug("sendMail(): recipients[" + recipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): Entry.");
        }

        String mailServer = ApplicationProperties.getProperty(emailServerProperty, defaultEmailServer);
        if (mailServer == null || mailServer.length() == 0) {
            String msg = "sendMail(): The local email server property[" + emailServerProperty +
                    "] is not defined in ApplicationProperties.";
            log.error(msg);
            throw new ApplicationConfigurationException("EmailHelper: " + msg);
        }

        // A String first argument selects the six-argument server overload rather than the Session
        // one.
        sendMail(mailServer, recipients, ccRecipients, sender, subject, body);

    }

    /**
     * Checks recipients before the server, so when both are missing the caller gets
     * IllegalArgumentException. An empty server raises ApplicationConfigurationException here even
     * when it was passed in directly, with the same message as a failed property lookup. An empty
     * sender is left for the Session overload to reject.
     */
    public static void sendMail(String mailServer,
                                Collection<String> recipients,
                                Collection<String> ccRecipients,
                                String sender,
                                String subject,
                                String body)
            throws ApplicationConfigurationException, MessagingException {
        if (log.isDebugEnabled()) {
            log.debug("sendMail(): recipient[" + recipients +
                    "],ccRecipients[" + ccRecipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): Entry.");
        }
        if (recipients == null || recipients.isEmpty()) {
            String msg = "sendMail(): recipient[" + recipients +
                    "],ccRecipients[" + ccRecipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): The recipient parameter cannot be null or or empty.";
            log.error(msg);
            throw new IllegalArgumentException("EmailHelper: " + msg);
        }
        if (mailServer == null || mailServer.length() == 0) {
            String msg = "sendMail(): The local email server property[" + emailServerProperty +
                    "] is not defined in ApplicationProperties.";
            log.error(msg);
            throw new ApplicationConfigurationException("EmailHelper: " + msg);
        }

        // Same properties and Session of this call's own as in the single-list server overload.
        Properties props = new Properties(System.getProperties());
        props.put("mail.smtp.host", mailServer);

        Session session = Session.getInstance(props, null);
        // Continues through the six-argument Session overload, which builds the message through
        // the private To-and-CC send.
        sendMail(session, recipients, ccRecipients, sender, subject, body);

    }

    /**
     * Session-based To-plus-CC send: checks the same arguments as the To-only Session overload,
     * leaves ccRecipients optional, then builds and sends through the private send and logs and
     * rethrows any MessagingException.
     */
    public static void sendMail(Session session,
                                Collection<String> recipients,
                                Collection<String> ccRecipients,
                                String sender,
                                String subject,
                                String body)
            throws MessagingException {
        if (log.isDebugEnabled()) {
            log.debug("sendMail(): mailServer[Session]" +
                    ",recipients[" + recipients +
                    "],ccRecipient[" + ccRecipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): Entry.");
        }
        if (session == null ||
                recipients == null || recipients.size() == 0 ||
                sender == null || sender.length() == 0) {
            String msg = "sendMail(): mailServer[Session]" +
                    ",recipients[" + recipients +
                    "],ccRecipients[" + ccRecipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): The " +
                    "session, recipient, and sender parameters cannot be " +
                    "or empty.";
            log.error(msg);
            throw new IllegalArgumentException("EmailHelper: " + msg);
        }

        log.info("session debug is true...");

        try {
            send(session, recipients, ccRecipients, sender, subject, body);
        } catch (MessagingException ex) {
            String msg = "sendMail(): mailServer[Session]" +
                    ",recipients[" + recipients +
                    "], ccRecipients[" + ccRecipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): MessagingException caught." +
                    " message[" + ex.getMessage() + "].";
            log.error(msg, ex);
            throw ex;
        }

    }

    /**
     * Builds and sends one message with a To header and an optional CC header. Callers must
     * already have checked session, recipients and sender; a null recipients collection would
     * throw NullPointerException at size().
     */
    private static void send(Session session, Collection<String> recipients,
                             Collection<String> ccRecipients,
                             String sender, String subject, String body)
            throws MessagingException {

        MimeMessage mail = new MimeMessage(session);
        mail.setFrom(new InternetAddress(sender));

        // set the To recipients
        InternetAddress[] addresses = new InternetAddress[recipients.size()];
        int i = 0;
        for (Iterator<String> iterator = recipients.iterator(); iterator.hasNext(); ) {
            String recipient = iterator.next();
            addresses[i++] = new InternetAddress(recipient);
        }
        mail.setRecipients(Message.RecipientType.TO, addresses);

        // CC recipients
        if (ccRecipients != null && !ccRecipients.isEmpty()) {
            addresses = new InternetAddress[ccRecipients.size()];
            i = 0;
            for (Iterator<String> iterator = ccRecipients.iterator(); iterator.hasNext(); ) {
                String recipient = iterator.next();
                addresses[i++] = new InternetAddress(recipient);
            }
            mail.setRecipients(Message.RecipientType.CC, addresses);
        }

        // set the subject
        mail.setSubject(subject);

        // create and fill the first message part
        MimeBodyPart bodyPart1 = new MimeBodyPart();
        // Set message content
        bodyPart1.setText(body);

        // create the Multipart and add its parts to it
        Multipart multiPart = new MimeMultipart();
        // Same single-part multipart/mixed body as the To-only path.
        multiPart.addBodyPart(bodyPart1);

        // add the Multipart to the message
        mail.setContent(multiPart);

        // set the Date: header
        mail.setSentDate(new Date());

        // send the message
        Transport.send(mail);

    }

    /**
     * Same as the To-and-CC send plus an optional BCC list; Transport.send delivers to every
     * recipient the message holds, BCC included. Only the seven-argument Session overload calls
     * it.
     */
    private static void send(Session session, Collection<String> recipients,
                             Collection<String> ccRecipients,
                             Collection<String> bccRecipients,
                             String sender, String subject, String body)
            throws MessagingException {

        MimeMessage mail = new MimeMessage(session);
        mail.setFrom(new InternetAddress(sender));

        // set the To recipients
        InternetAddress[] addresses = new InternetAddress[recipients.size()];
        int i = 0;
        for (Iterator<String> iterator = recipients.iterator(); iterator.hasNext(); ) {
            String recipient = iterator.next();
            addresses[i++] = new InternetAddress(recipient);
        }
        mail.setRecipients(Message.RecipientType.TO, addresses);

        // CC recipients
        if (ccRecipients != null && !ccRecipients.isEmpty()) {
            addresses = new InternetAddress[ccRecipients.size()];
            i = 0;
            for (Iterator<String> iterator = ccRecipients.iterator(); iterator.hasNext(); ) {
                String recipient = iterator.next();
                addresses[i++] = new InternetAddress(recipient);
            }
            mail.setRecipients(Message.RecipientType.CC, addresses);
        }

        // BCC recipients
        if (bccRecipients != null && !bccRecipients.isEmpty()) {
            addresses = new InternetAddress[bccRecipients.size()];
            i = 0;
            for (Iterator<String> iterator = bccRecipients.iterator(); iterator.hasNext(); ) {
                String recipient = iterator.next();
                addresses[i++] = new InternetAddress(recipient);
            }
            mail.setRecipients(Message.RecipientType.BCC, addresses);
        }

        // set the subject
        mail.setSubject(subject);

        // create and fill the first message part
        MimeBodyPart bodyPart1 = new MimeBodyPart();
        // Set message content
        bodyPart1.setText(body);

        // create the Multipart and add its parts to it
        Multipart multiPart = new MimeMultipart();
        multiPart.addBodyPart(bodyPart1);

        // add the Multipart to the message
        mail.setContent(multiPart);

        // set the Date: header
        mail.setSentDate(new Date());

        // send the message
        Transport.send(mail);

    }

    /**
     * Full To, CC and BCC send on a caller-supplied Session, with CC and BCC optional; the checks
     * and the log-and-rethrow match the other Session overloads. The only public path that sets
     * BCC.
     */
    public static void sendMail(Session session,
                                Collection<String> recipients,
                                Collection<String> ccRecipients,
                                Collection<String> bccRecipients,
                                String sender,
                                String subject,
                                String body)
            throws MessagingException {
        if (log.isDebugEnabled()) {
            log.debug("sendMail(): mailServer[Session]" +
                    ",recipients[" + recipients +
                    "],ccRecipient[" + ccRecipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): Entry.");
        }
        if (session == null ||
                recipients == null || recipients.size() == 0 ||
                sender == null || sender.length() == 0) {
            String msg = "sendMail(): mailServer[Session]" +
                    ",recipients[" + recipients +
                    "],ccRecipients[" + ccRecipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): The " +
                    "session, recipient, and sender parameters cannot be " +
                    "or empty.";
            log.error(msg);
            throw new IllegalArgumentException("EmailHelper: " + msg);
        }

        // Turns off JavaMail protocol debugging on the caller's Session; the change stays on that
        // Session object after this call returns.
        session.setDebug(false);

        try {
            send(session, recipients, ccRecipients, bccRecipients, sender, subject, body);
        } catch (MessagingException ex) {
            String msg = "sendMail(): mailServer[Session]" +
                    ",recipients[" + recipients +
                    "], ccRecipients[" + ccRecipients +
                    "],sender[" + sender +
                    "],subject[" + subject +
                    "],body[" + body +
                    "]): MessagingException caught." +
                    " message[" + ex.getMessage() + "].";
            log.error(msg, ex);
            throw ex;
        }

    }

}
