package us.co.talsarex.common.util.paginator;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * BeanRecord is a Record object that represents a Javabean. Since the Paginator
 * operates on Records, regardless of what kind of object was packaged as a
 * Record, this Record wraps any JavaBeans that are operated on. This allows
 * Javabeans and DataObject instances to be paged in the same fashion.
 * 
 */
public class BeanRecord implements Record, Serializable {

    private static Log log = LogFactory.getLog(BeanRecord.class);

    private Object bean = null;

    private BeanRecord() {

    }

    /**
     * 
     * @param theBean JavaBean to represent as a Record.
     */
    public BeanRecord(Object theBean) {
        bean = theBean;
    }

    /**
     *  Get the get*() method on the bean for the given 'key' in Camel Case.
     *  
     */
    public Object getAttribute(String key) {

        Class c = bean.getClass();
        // Builds the accessor name by upper-casing the first character, so key "lastName" gives
        // "getLastName". An empty key throws from substring().
        String methodString = "get"
            + key.substring(0, 1).toUpperCase()
            + key.substring(1);

        Method method = null;
        try {
            // Finds only public no-argument methods, inherited ones included.
            method = c.getMethod(methodString, (Class[]) null);
            return method.invoke(bean, (Object[]) null);
        }
        catch (SecurityException e) {
            log.error("Reflection Prob", e);
        }
        catch (NoSuchMethodException e) {
            log.error("Reflection Prob", e);
        }
        catch (IllegalArgumentException e) {
            log.error("Reflection Prob", e);
        }
        catch (IllegalAccessException e) {
            log.error("Reflection Prob", e);
        }
        catch (InvocationTargetException e) {
            log.error("Reflection Prob", e);
        }

        // Reached only when a reflection step failed. Each failure is logged and yields null
        // rather than an exception.
        log.error(
            "Returning null since no corresponding get method was found in javabean for the requested attribute of '"
                + key
                + "'.  The accessor method "
                + methodString
                + " was not found.");

        return null;
    }
}
