package us.co.talsarex.common.naming;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Default <code>InitialContextFactory</code> implementation.
 * 
 */
public class DefaultInitialContextFactory implements InitialContextFactory {

	/***************************************
	 * 
	 *  Private Data Members 
	 * 
	 ***************************************/
	
	/**
	 * Logger instance.
	 */
	private static Log log = 
		LogFactory.getLog(DefaultInitialContextFactory.class);

	/***************************************
	 * 
	 *  Public Methods
	 * 
	 ***************************************/
	
	/**
	 * Constructs a <code>InitialContext</code>
	 * instance.
	 * 
	 * @param properties <code>Hashtable</code> of
	 * context properties required to obtain
	 * the initial context.
	 * @return <code>InitialContext</code> instance.
	 * @throws NamingException Exception obtaining
	 * the <code>InitialContext</code> instance.
	 */
	public InitialContext createInitialContext(
		Hashtable properties)
		throws NamingException {
		
		log.debug("createInitialContext(Hashtable): Entry.");

		// JNDIHelper falls back to this factory when a context names no factory. The configured
		// properties become the JNDI environment, and a null table means the default environment.
		return new InitialContext(properties);
	}
	
}
