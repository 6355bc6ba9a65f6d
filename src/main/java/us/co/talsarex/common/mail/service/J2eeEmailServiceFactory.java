package us.co.talsarex.common.mail.service;

import java.util.ArrayList;
import java.util.Collection;

import javax.mail.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.mail.EmailHelper;
import us.co.talsarex.common.service.Service;
import us.co.talsarex.common.service.ServiceConfigurationException;
import us.co.talsarex.common.service.ServiceInstantiationException;
import us.co.talsarex.common.service.ServiceInvocationException;

/**
 * This class provides the factory for instantiating the J2eeEmailService.
 * The configuration properties for this factory are:
 *
 * jndiName: The namespace name of the registered
 * <b>javax.mail.Session</b> instance.
 * 
 */
public class J2eeEmailServiceFactory extends EmailServiceFactory {

	/***************************************
	 * 
	 *  Private Data Members 
	 * 
	 ***************************************/
	
	/**
	 * Logger instance.
	 */
	private static Log log = LogFactory.getLog(J2eeEmailServiceFactory.class);
	
	/**
	 * Mail session lookup name.
	 */
	String jndiName;
	
	/***************************************
	 * 
	 * Constructors 
	 * 
	 ***************************************/
	
	/**
	 * Constructor.
	 * 
	 * @param service <code>Service</code> instance.
	 */
	public J2eeEmailServiceFactory(Service service) {

		log.debug("J2eeEmailServiceFactory(Service): Entry.");
		
		// Configuration is checked when the factory is built. A missing property set or a blank
		// jndiName raises the unchecked ServiceConfigurationException.
		if(service.getProperties() == null) {
			String msg = "J2eeEmailServiceFactory(Service): " +
				"EmailService configuration properties not defined " +
				"in ApplicationProperties.xml.";
			log.error(msg);
			throw new ServiceConfigurationException(
				"J2eeEmailServiceFactory: " + msg);
		}
		
		String thisJndiName = (String) service.getProperties().get("jndiName");
		if(thisJndiName == null || thisJndiName.trim().length() == 0) {
			String msg = "J2eeEmailServiceFactory(Service): " +
				"Service Configuration properties (jndiName[" + 
				thisJndiName + "]) cannot be null or empty.";
			log.error(msg);
			throw new ServiceConfigurationException(
				"J2eeEmailServiceFactory: " + msg);
		}

		// Unlike the server name in DefaultEmailServiceFactory, the name is kept untrimmed, so the
		// lookup uses the configured text exactly.
		this.jndiName = thisJndiName;
		
	}

	/***************************************
	 * 
	 *  Public Methods 
	 * 
	 ***************************************/

	/**
	 * Creates a instance of <code>EmailService</code>
	 * configured as defined in the service match pattern.
	 * 
	 * @return <code>EmailService</code> instance.
	 * @throws ServiceInstantiationException Exception
	 * occured instantiating the service instance.
	 */
	public EmailService createService()
		throws ServiceInstantiationException {

		log.debug("createService(): Entry.");
		
		// Each call creates a new service, and each service does its own JNDI lookup, so the
		// session is fetched once per createService call.
		return new J2eeEmailService(jndiName);
	}
	
	/***************************************
	 * 
	 * Embedded Classes 
	 * 
	 ***************************************/
	
	/**
	 * <code>J2eeEmailService</code> uses a
	 * J2EE javax.mail.Session instance to deliver
	 * email through a registered J2EE mail
	 * resource.
	 */
	private class J2eeEmailService implements EmailService {

		/***************************************
		 * 
		 *  Private Data Members 
		 * 
		 ***************************************/

		/**
		 * Logger instance.
		 */
		private Log log = LogFactory.getLog(J2eeEmailService.class);
		
		/**
		 * Java Mail session instance.
		 */
		private Session session;
		
		/**
		 * Constructor.
		 * 
		 * @param jndiName The registered namespace lookup.
		 */
		public J2eeEmailService(String jndiName) {

			if(log.isDebugEnabled()) {
				log.debug("J2eeEmailService(String[" +jndiName + "]): " +
						"Entry.");
			}
			
			try {
				// A fresh InitialContext with the default environment is used, not JNDIHelper, so
				// only the default naming context is searched.
				InitialContext context = new InitialContext();
			    // The bound object must be a javax.mail.Session. Another type throws
			    // ClassCastException, which the catch below does not handle.
			    this.session = 
					(Session) context.lookup(jndiName);			
			} catch(NamingException ex) {
				String msg = "J2eeEmailService(String[" +jndiName + "]): " +
					"JNDI lookup failed " + "for jndiName[" + jndiName + "].";
				log.error(msg);
				throw new ServiceConfigurationException(
						"J2eeEmailServiceFactory: " + msg);
			}
			
		}
		
		/***************************************
		 * 
		 * Public Methods 
		 * 
		 ***************************************/
		
		/**
		 * Method for sending an email message.
		 * 
		 * @param recipient The recipient of the message.
		 * @param from The email address origination of the message.
		 * @param subject The message subject.
		 * @param body The body of the message.
		 * @throws ServiceInvocationException Exception thrown while
		 * using the <code>EmailService</code>.
		 */
		public void sendMail(
			String recipient,
			String from,
			String subject,
			String body) {

			if(log.isDebugEnabled()) {
				log.debug("sendMail(): String[" + recipient + "]," +
					"String[" + from + "],String[" + subject + "]," +
					"String[" + body + "]): Entry.");
			}

			// The address is wrapped in a one-element list and handed to the collection overload.
			// Error wrapping therefore happens there, and debug logging runs in both methods.
			Collection<String> recipients = new ArrayList<String>();
			recipients.add(recipient);
			
			sendMail(recipients,from,subject,body);
		}
		
		/**
		 * Method for sending an email message.
		 * 
		 * @param recipients Collection of recipients for the message.
		 * @param from The email address origination of the message.
		 * @param subject The message subject.
		 * @param body The body of the message.
		 * @throws ServiceInvocationException Exception thrown while
		 * using the <code>EmailService</code>.
		 */
		public void sendMail(
			Collection<String> recipients,
			String from,
			String subject,
			String body) {

			if(log.isDebugEnabled()) {
				log.debug("sendMail(): Collection<String>," +
					"String[" + from + "],String[" + subject + "]," +
					"String[" + body + "]): Entry.");
			}
				
			// Any exception from the helper becomes an unchecked ServiceInvocationException
			// carrying the original as cause.
			try {
				EmailHelper.sendMail(session,recipients,from,subject,body);
			} catch(Exception ex) {
				String msg = "sendMail(): Collection<String>," +
					"String[" + from + "],String[" + subject + "]," +
					"String[" + body + "]): Exception[" +
					ex.getClass().getName() + "] thrown.";
				log.error(msg,ex);
				throw new ServiceInvocationException(
					"J2eeEmailService: " + msg,ex);
			}
			
		}
				

		/**
		 * Method for sending an email message.
		 * 
		 * @param recipients Collection of recipients for the message.
		 * @param ccRecipients Collection of CC recipients for the message.
		 * @param from The email address origination of the message.
		 * @param subject The message subject.
		 * @param body The body of the message.
		 * @throws ServiceInvocationException Exception thrown while
		 * using the <code>EmailService</code>.
		 */
		public void sendMail(
			Collection<String> recipients,
			Collection<String> ccRecipients,
			String from,
			String subject,
			String body) {

			if(log.isDebugEnabled()) {
				log.debug("sendMail(): Collection<String>," +
					"Collection<String>,String[" + from + "]," +
					"String[" + subject + "]," +
					"String[" + body + "]): Entry.");
			}
			
			try {
				// Recipient and CC collections are passed through as given; null and empty
				// handling is left to EmailHelper.
				EmailHelper.sendMail(
					session,recipients,ccRecipients,from,subject,body);
			} catch(Exception ex) {
				String msg = "sendMail(): Collection<String>," +
					"Collection<String>,String[" + from + "]," +
					"String[" + subject + "]," +
					"String[" + body + "]): Exception[" +
					ex.getClass().getName() + "] thrown.";
				log.error(msg,ex);
				throw new ServiceInvocationException(
					"J2eeEmailService: " + msg,ex);
			}

		}

	}

}
