package us.co.talsarex.common.mail.service;

import java.util.Collection;

/**
 * This interface describes the services which
 * must be made available by an EmailService.
 *
 */
public interface EmailService {

	/***************************************
	 * 
	 *  Public Data Members 
	 * 
	 ***************************************/
	
	/**
	 * Service name.
	 */
	public static final String SERVICE_NAME = "email";
	
	/***************************************
	 * 
	 *  Interface Methods 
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
		String body);
		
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
		String body);
	
	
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
		String body);
	
}
