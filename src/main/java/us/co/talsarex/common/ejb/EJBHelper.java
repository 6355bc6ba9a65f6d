package us.co.talsarex.common.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBContext;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.naming.JNDIHelper;

/**
 * Static helpers for looking up EJB homes, reading component environment entries, naming callers
 * and comparing bean references.
 */
public class EJBHelper {

  private static Log log = LogFactory.getLog(EJBHelper.class);

  /**
   * The constructor is private. There are no instances of this utility.
   */
  private EJBHelper() {
  }

  /**
   * Returns the EJBHome interface for the given arguments and the default
   * JNDI context.
   * 
   * @param jndiName
   *          the JNDI name of the home interface.
   * @param homeClass
   *          the class of the home interface.
   *          
   * @throws NamingException
   * 
   * @pre jndiName is not null or empty
   * @pre homeClass is not null
   * @pre jndiName refers to an EJBHome for the class
   * 
   * @return EJBHome for the JNDI name.
   */
  public static EJBHome getEjbHome(String jndiName,
                                   @SuppressWarnings("unchecked") Class homeClass)
             throws NamingException {
    if (log.isDebugEnabled()) {
      log.debug("getEjbHome(String[" + jndiName + "],Class[" + homeClass +
                "]): Entry.");
    }
    // Arguments are checked after the entry log, so rejected values still appear in the debug
    // output; an empty name is rejected like a null one.
    if (jndiName == null || jndiName.length() == 0 || homeClass == null) {
      String msg = "getEjbHome(): The jndiName and homeClass parameters " +
                   "cannot be null or empty.";
      log.error(msg);
      throw new IllegalArgumentException("EJBHelper: " + msg);
    }
    Object ref = JNDIHelper.lookup(jndiName);
    // A looked-up remote home may be an RMI-IIOP stub that a plain cast cannot convert; narrow
    // returns an object of homeClass, or throws ClassCastException when the reference is not of
    // that type.
    return (EJBHome) PortableRemoteObject.narrow(ref, homeClass);
  }

  /**
   * Returns the EJBHome interface for the given arguments and the specified
   * JNDI context.
   * 
   * @param jndiName
   *          the JNDI name of the home interface.
   * @param homeClass
   *          the class of the home interface.
   * @param context
   *          the JNDI context.
   *          
   * @throws NamingException
   * 
   * @pre jndiName is not null or empty
   * @pre homeClass is not null
   * @pre context is not null
   * @pre jndiName refers to an EJBHome for the class in the context
   * 
   * @return EJBHome for the JNDI name in the context.
   */
  public static EJBHome getEjbHome(String jndiName,
                                   @SuppressWarnings("unchecked") Class homeClass,
                                   Context context)
             throws NamingException {
    if (log.isDebugEnabled()) {
      log.debug("getEjbHome(String[" + jndiName + "],Class[" + homeClass +
                "],Context): Entry.");
    }
    // Only jndiName and homeClass are guarded here; the context is the caller's responsibility and
    // is used as given.
    if (jndiName == null || jndiName.length() == 0 || homeClass == null) {
      String msg = "getEjbHome(): The jndiName and homeClass parameters " +
                   "cannot be null or empty.";
      log.error(msg);
      throw new IllegalArgumentException("EJBHelper: " + msg);
    }
    // The name is resolved against the given context, not the default one used by the other
    // overload.
    Object ref = context.lookup(jndiName);
    return (EJBHome) PortableRemoteObject.narrow(ref, homeClass);
  }

  /**
   * Gets the property value for <code>name</code> from the container.
   * 
   * @param name
   *          the name of the property.
   * @return the value of the parameter in the bean context, or
   *         <code>null</code> if it cannot be looked up.
   * 
   * @pre <code>name</code> is not <code>null</code>
   * @pre <code>name</code> is not <code>empty</code>
   * @pre <code>name</code> is wired in the deployment descriptor
   */
  public static String getProperty(String name) {
    if (log.isDebugEnabled()) {
      log.debug("getProperty(name[" + name + "]): Entry.");
    }
    // Names are resolved under java:comp/env, so name is the entry name as declared for the
    // component.
    Object value = null;
    try {
      InitialContext contex = new InitialContext();
      // Any NamingException, including an unbound name, is dropped without logging and leaves
      // value null. A null result therefore means either that the entry is unset or that the
      // lookup failed.
      value = contex.lookup("java:comp/env/" + name);
    } catch (NamingException ex) {}
    // Non-string entries come back through toString; for example, an Integer entry of 30 is
    // returned as "30".
    return value == null ? null : value.toString();
  }

  /**
   * Gets the user name of the caller of the bean.
   * 
   * @param context
   *          the enterprise bean's context.
   * @return the user name of the caller or <code>null</code> if there is no
   *         user name associated with the caller's principal.
   * 
   * @pre <code>context</code> is not <code>null</code>
   */
  public static String getCallerName(EJBContext context) {
    log.debug("getCallerName(EJBContext): Entry.");
    // The principal's name is returned unchanged, so a null or empty name passes through.
    return context.getCallerPrincipal().getName();
  }

  /**
   * Gets the user name of the caller of the bean.
   * 
   * @param context
   *          the enterprise bean's context.
   * @param defaultName
   *          the default value of the caller's name.
   * @return the user name of the caller or <code>defaultName</code> if
   *         there is no user name.
   * 
   * @pre <code>context</code> is not <code>null</code>
   * @pre <code>defaultName</code> is not <code>null</code>
   * @pre <code>defaultName</code> is not <code>empty</code>
   * @post <code>getCallerName()</code> is not <code>null</code>
   * @post <code>getCallerName()</code> is not <code>empty</code>
   */
  public static String getCallerName(EJBContext context, String defaultName) {
    log.debug("getCallerName(EJBContext): Entry.");
    String name = getCallerName(context);
    // Both null and empty names fall back to defaultName.
    return name == null || name.length() == 0 ? defaultName : name;
  }

  /**
   * Determines whether two Enterprise JavaBeans objects are the same.
   * 
   * @param object1
   *          the first object.
   * @param object2
   *          the second object.
   * @return <code>true</code> if the objects are the same;
   *         <code>false</code> otherwise.
   */
  public static boolean isIdentical(Object object1, Object object2) {
    log.debug("isIdentical(Object,Object): Entry.");
    boolean equals = false;
    // Anything that is not an EJBObject, including null, compares as not identical, even when both
    // arguments are the same reference.
    if (object1 instanceof EJBObject && object2 instanceof EJBObject) {
      // The casts select the EJBObject overload; this is not a recursive call.
      equals = isIdentical((EJBObject)object1, (EJBObject)object2);
    }
    return equals;
  }

  /**
   * Determines whether two Enterprise JavaBeans objects are the same. This
   * function provides a cleaner alternative to the <code>isIdentical</code>
   * function on the <code>EJBObject</code>.
   * 
   * @param object1
   *          the first object.
   * @param object2
   *          the second object.
   * @return <code>true</code> if the objects are the same;
   *         <code>false</code> otherwise.
   */
  public static boolean isIdentical(EJBObject object1, EJBObject object2) {
    log.debug("isIdentical(EJBObject,EJBObject): Entry.");
    boolean equals = false;
    try {
      // A null first argument gives false without a remote call. A RemoteException is swallowed,
      // so false also covers a comparison that could not be made.
      equals = (object1 == null ? false : object1.isIdentical(object2));
    } catch (RemoteException ex) {}
    return equals;
  }
}
