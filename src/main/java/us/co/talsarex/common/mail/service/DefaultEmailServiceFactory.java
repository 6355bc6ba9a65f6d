package us.co.talsarex.common.mail.service;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.mail.EmailHelper;
import us.co.talsarex.common.service.Service;
import us.co.talsarex.common.service.ServiceConfigurationException;
import us.co.talsarex.common.service.ServiceInstantiationException;
import us.co.talsarex.common.service.ServiceInvocationException;

/**
 * This class provides the factory for instantiating the DefaultEmailService.
 * The configuration properties for this factory are:
 *
 * server: The mail server name.
 * 
 */
public class DefaultEmailServiceFactory extends EmailServiceFactory {

	/***************************************
	 * 
	 *  Private Data Members 
	 * 
	 ***************************************/
	
	/**
	 * Logger instance.
	 */
	private static Log log = LogFactory.getLog(DefaultEmailServiceFactory.class);
	
	/**
	 * Mail server name.
	 */
	private String server;
	
	/***************************************
	 * 
	 *  Constructors 
	 * 
	 ***************************************/
	
	/**
	 * Constructor.
	 * 
	 * @param service The <code>Service</code> instance definition.
	 * @throws ServiceConfigurationException The configuration properties
	 * are missing or the server property is null or empty.
	 */
	public DefaultEmailServiceFactory(Service service) {

		log.debug("DefaultEmailServiceFactory(Service): Entry.");
		
		// Both checks run when the factory is built, so a bad configuration fails then rather than
		// on the first send. A missing property set and a missing server both raise
		// ServiceConfigurationException, which is unchecked because the constructor declares
		// nothing.
		if(service.getProperties() == null) {
			String msg = "DefaultEmailServiceFactory(Service): " +
				"EmailService configuration properties not defined " +
				"in ApplicationProperties.xml.";
			log.error(msg);
			throw new ServiceConfigurationException(
				"DefaultEmailServiceFactory: " + msg);
		}
		
		// The value must be a String. Any other type stored under "server" throws
		// ClassCastException here instead of the configuration exception below.
		String thisServer = (String) service.getProperties().get("server");
		if(thisServer == null || thisServer.trim().length() == 0) {
			String msg = "DefaultEmailServiceFactory(Service): " +
				"Service Configuration properties (server[" + 
				thisServer + "]) cannot be null or empty.";
			log.error(msg);
			throw new ServiceConfigurationException(
				"DefaultEmailServiceFactory: " + msg);
		}

		// Surrounding blanks are dropped, so "  mailhost " is stored as "mailhost".
		// Whitespace-only values were already rejected above.
		this.server = thisServer.trim();
		
	}
	
	/***************************************
	 * 
	 * Abstract Methods 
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
		
		// Each call builds a new service holding its own copy of the server name. Nothing is
		// cached or shared between services.
		return new DefaultEmailService(server);
	}
	
	/***************************************
	 * 
	 * Embedded Classes 
	 * 
	 ***************************************/

	/**
	 * The <code>DefaultEmailService</code> is used to utilize
	 * the standard Smtp client for sending email.
	 */
	private class DefaultEmailService implements EmailService {

		/***************************************
		 * 
		 *  Private Data Members 
		 * 
		 ***************************************/
		
		/**
		 * Logger instance.
		 */
		private Log log = LogFactory.getLog(DefaultEmailService.class);

		/**
		 * Mail server name.
		 */
		private String server;
		 
		/**
		 * Constructor.
		 */
		public DefaultEmailService(String server) {

			// The guard keeps the string concatenation from running when debug logging is off.
			if(log.isDebugEnabled()) {
				log.debug("DefaultEmailService(String[" +server + "]): Entry.");
			}
			
			this.server = server;
		}
		
		/**
		 * Method for sending an email message.
		 * 
		 * @param recipient The recipient of the message.
		 * @param from The email address origination of the message.
		 * @param subject The message subject.
		 * @param body The body of the message.
		 * @throws ServiceInvocationException Exception sending the mail
		 * message failed.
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

			// The single address is wrapped in a one-element list so the collection form of
			// EmailHelper.sendMail can be reused. A null recipient becomes a list holding null.
			Collection<String> recipients = new ArrayList<String>();
			recipients.add(recipient);

			// Any exception from the helper, checked or not, is logged and rethrown as
			// ServiceInvocationException with the original as cause, so callers see one unchecked
			// type.
			try {
				EmailHelper.sendMail(server,recipients,from,subject,body);
			} catch(Exception ex) {
				String msg = "sendMail(): String[" + recipient + "]," +
					"String[" + from + "],String[" + subject + "]," +
					"String[" + body + "]: Exception[" +
					ex.getClass().getName() + "] thrown.";
				log.error(msg,ex);
				throw new ServiceInvocationException(
					"DefaultEmailService: " + msg,ex);
			}
			
		}

		/**
		 * Method for sending an email message.
		 * 
		 * @param recipients Collection of recipients for the message.
		 * @param from The email address origination of the message.
		 * @param subject The message subject.
		 * @param body The body of the message.
		 * @throws ServiceInvocationException Exception sending the mail
		 * message failed.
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
			
			try {
				EmailHelper.sendMail(server,recipients,from,subject,body);
			} catch(Exception ex) {
				String msg = "sendMail(): Collection<String>," +
					"String[" + from + "],String[" + subject + "]," +
					"String[" + body + "]): Exception[" +
					ex.getClass().getName() + "] thrown.";
				log.error(msg,ex);
				throw new ServiceInvocationException(
					"DefaultEmailService: " + msg,ex);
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
		 * @throws ServiceInvocationException Exception sending the mail
		 * message failed.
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
				// The CC collection is passed straight through, and neither collection is checked
				// here for null or empty.
				EmailHelper.sendMail(server,recipients,ccRecipients,
					from,subject,body);
			} catch(Exception ex) {
				String msg = "sendMail(): Collection<String>," +
					"Collecition<String>,String[" + from + "]," +
					"String[" + subject + "]," +
					"String[" + body + "]): Exception[" +
					ex.getClass().getName() + "] thrown.";
				log.error(msg,ex);
				throw new ServiceInvocationException(
					"DefaultEmailService: " + msg,ex);
			}

		}

	}
	
}
