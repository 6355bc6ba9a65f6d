package us.co.talsarex.common.naming;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Interface describing a class that can
 * produce an <code>InitialContext</code>
 * instance given a set of context
 * properties.
 * 
 */
public interface InitialContextFactory {

	/***************************************
	 * 
	 *  Public Methods 
	 * 
	 ***************************************/
	
	/**
	 * Method to create a <code>InitialContext</code>
	 * instance.
	 * 
	 * @param properties <code>Hashtable</code> instance
	 * providing the context properties required to construct
	 * the <code>InitialContext</code> instance.
	 * @return <code>InitialContext</code> instance.
	 * @throws NamingException Exception obtaining
	 * the <code>InitialContext</code> instance.
	 */
	public InitialContext createInitialContext(
		Hashtable properties)
		throws NamingException;
	
}
