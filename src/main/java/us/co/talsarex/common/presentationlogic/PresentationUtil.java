package us.co.talsarex.common.presentationlogic;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.paginator.Record;

/**
 * This class is meant to supply convenience static methods which are commonly used by reporting classes along with
 * the presentation logic and tag libraries.
 */
public class PresentationUtil {
    private static Log log = LogFactory.getLog(PresentationUtil.class);
	
	
	/**
	 * Convenience method to determine if a String value is present. This method is typically used by tag libraries
	 * when the state of a String is critical to the outcome of the tag rendered.
	 * @param value the String which should be inspected 
	 * @return true if the String evaluates to a zero length String, null or a String with only spaces: "   " -- false otherwise.
	 */
	public static boolean isNotPresent(String value) {
		// This is the exact negation of isPresent. Because of trim, a whitespace-only value such
		// as "   " counts as not present.
		if (value == null || value.trim().length() == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
    /**
     * Convenience method to determin whether a String is present.
     *
     * @param value The String to be tested
     * @return true if a value is present other than null and blank spaces, otherwise false
     */
    public static boolean isPresent(String value) {
        if (value == null || value.trim().length() == 0) {
            return false;
        } else {
            return true;
        }
    }

	/**
	 * Uses Apache BeanUtils to access the requested property.
	 * @param bean the Object which is the source of the property to access
	 * @param property the String representation of the property to return.
	 * @return the Object which represents the accessed property
	 */
	public static Object getProperty(Object bean, String property) {
		if(log.isDebugEnabled()){
			log.debug("getProperty(bean, property): Entry.");
		}
        // A null property returns the bean itself, so callers can pass a whole object through.
        // This check runs before bean.getClass(), so a null bean with a null property returns
        // null.
        if( property == null ){
            return bean;
        }
		Object value = null;
		
		// Past this point the bean must be non-null, because getClass() is called on it to build
		// the message.
		String errorMsg = "Problem accessing property: " + property + " on bean " + bean.getClass().getName();
		
		// Access failures are logged, not thrown, and the method returns null. A caller cannot
		// tell a failed lookup from a property whose value is null.
		try {
			value = PropertyUtils.getProperty(bean, property);
		}
		catch (IllegalAccessException e) {
			log.error(errorMsg, e);
		}
		catch (InvocationTargetException e) {
			log.error(errorMsg, e);
		}
		catch (NoSuchMethodException e) {
			log.error(errorMsg, e);
		}
        catch(IllegalArgumentException e){
            log.debug("A null property was most likely requested, translating to empty String", e);
        }
		return value;
	}
	
	/**
	 * Retrieves an Object in the page context which matches the name provided, then accesses the property supplied by calling the Object's getter method. 
	 * @param beanName the name of the Object to search for in the scope
	 * @param property the String representation of the property to return
	 * @param pageContext the contextual scope from which to get the bean
	 * @return the Object which represents the accessed property
	 */
	public static Object getProperty(String beanName, String property, PageContext pageContext) {
		if(log.isDebugEnabled()){
			log.debug("getProperty(beaName[" + beanName + "], property[" + property + "], pageContext): Entry.");
		}
		
		// findAttribute searches the page, request, session and then application scopes, and
		// returns the first match.
		Object bean = pageContext.findAttribute(beanName);
		if( property == null ){
			return bean;
		}
		Object value = null;
		if (bean != null) {
			// For a Record, only the first path segment is read through getAttribute; the rest
			// uses bean property access. For example, "owner.name" reads attribute "owner", then
			// property "name" on it.
			if (bean instanceof Record) {
				Record record = (Record) bean;
				if (property.indexOf(".") == -1) {
					//No children properties....get the attribute directly from the record
					value = record.getAttribute(property);
				}
				else {
					String firstProperty = property.substring(0, property.indexOf("."));
					bean = record.getAttribute(firstProperty);
					property = property.substring(property.indexOf(".") + 1);
					// A trailing dot, as in "owner.", leaves an empty remainder, so value stays
					// null.
					if (bean != null && property != null && property.length() > 0) {
						value = getProperty(bean, property);
					}
					
				}
			}
			else if (property != null && property.length() > 0) {
				value = getProperty(bean, property);
			}
		}
		
		return value;
	}
	
}
