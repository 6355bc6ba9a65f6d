package us.co.talsarex.common.mail.service;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.service.Service;
import us.co.talsarex.common.service.ServiceConfigurationException;
import us.co.talsarex.common.service.ServiceInstantiationException;
import us.co.talsarex.common.service.ServiceLocator;

/**
 * This abstract class defines the interface
 * for constructing <code>EmailService</code>
 * instances.
 *
 */
public abstract class EmailServiceFactory {

	/***************************************
	 * 
	 *  Private Data Members
	 * 
	 ***************************************/

	/**
	 * Logger instance.
	 */
	private static Log log = LogFactory.getLog(EmailServiceFactory.class);
	
	/***************************************
	 * 
	 * Constructors 
	 * 
	 ***************************************/
	
	/**
	 * Hidden constuctor.
	 */
	protected EmailServiceFactory() {
		log.debug("EmailServiceFactory(): Entry.");
	}

	/***************************************
	 * 
	 * Static Methods 
	 * 
	 ***************************************/
	
	/**
	 * Constructs the <code>EmailServiceFactory</code>
	 * instance.
	 * 
	 * @return <code>EmailServiceFactory</code> instance.
	 * @throws ServiceConfigurationException The email service
	 * is not defined in the <code>ApplicationProperties.xml</code>
	 * file.
	 */
	public static final EmailServiceFactory newInstance() {

		log.debug("newInstance(): Entry.");
		
		// Every call locates the service again by the fixed name "email"; the result is not kept
		// in this class.
		Service service = 
			ServiceLocator.locateService(EmailService.SERVICE_NAME);
		// An absent entry fails with the unchecked ServiceConfigurationException rather than
		// returning null.
		if(service == null) {
			String msg = "newInstance(): Service name[" + 
				EmailService.SERVICE_NAME + "] is not defined in " +
				"ApplicationProperties.xml.";
			log.error(msg);
			throw new ServiceConfigurationException(
				msg);
		}
		
		// The configured factory object must extend EmailServiceFactory, or this cast throws
		// ClassCastException.
		return (EmailServiceFactory) service.newServiceFactory();
	}
	
	/***************************************
	 * 
	 *  Abstract Methods 
	 * 
	 ***************************************/
	
	/**
	 * Constructs an instance of <code>EmailService</code>.
	 * 
	 * @return <code>EmailService</code> instance.
	 * @throws ServiceInstantiationException Error instantiating
	 * the service.
	 */
	public abstract EmailService createService()
		throws ServiceInstantiationException;
	
}
