package us.co.talsarex.common.naming;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Special initial context for the Sun servers.
 * The ORB initial host and port context properties are copied into
 * the system properties (defaulting to localhost and 3700) before
 * the default <code>InitialContext</code> is constructed.
 * 
 */
public class SunApplicationServerInitialContextFactory
	implements InitialContextFactory {

	/***************************************
	 * 
	 *  Private Data Members 
	 * 
	 ***************************************/
	
	/**
	 * Logger instance.
	 */
	private static Log log = 
		LogFactory.getLog(SunApplicationServerInitialContextFactory.class);

	/***************************************
	 * 
	 *  Public Methods
	 * 
	 ***************************************/
	
	/**
	 * Constructs a <code>InitialContext</code>
	 * instance given a set of context properties.
	 * 
	 * @param properties <code>Hashtable</code> instance
	 * containing the context properties required to establish
	 * the <code>InitialContext</code> instance.
	 * @return <code>InitialContext</code> instance.
	 * @throws NamingException Exception obtaining
	 * the <code>InitialContext</code> instance.
	 */
	public InitialContext createInitialContext(
		Hashtable properties)
		throws NamingException {
		
		log.debug("createInitialContext(Hashtable): Entry.");

		/*
		 * Obtain the host and port data members.
		 */
		String host = (String) properties.get("org.omg.CORBA.ORBInitialHost");
		// A blank host falls back to localhost and a blank port to 3700. Non-blank values are used
		// untrimmed.
		if(host == null || host.trim().length() == 0) {
			host = "localhost";
		}
		// These are JVM-wide system properties, so every later InitialContext in the process sees
		// the host and port set by the most recent call.
		System.setProperty("org.omg.CORBA.ORBInitialHost",host);
		String port = (String) properties.get("org.omg.CORBA.ORBInitialPort");
		if(port == null || port.trim().length() == 0) {
			port = "3700";
		}
		System.setProperty("org.omg.CORBA.ORBInitialPort",port);
		if(log.isDebugEnabled()) {
			log.debug("createInitialContext(Hashtable): Creating InitialContext on " +
				"host[" + host + "],port[" + port + "].");
		}
		
		// Only the two ORB values are taken from the table. The context is built from the default
		// environment, and the other properties are not passed on.
		return new InitialContext();
	}
	
}
