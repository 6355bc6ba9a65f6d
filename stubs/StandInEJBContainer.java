/*
 * Stand-in for the EJB container, which is a host and is not rebuilt here. It makes plain local
 * objects for the interfaces that ejb/EJBHelper works with: a home of any EJBHome interface whose
 * create methods return a new bean object, bean objects that are identical only to themselves, and
 * an EJBContext that names its caller. Nothing is remote and no bean code runs; a test binds the
 * home in JNDI, as a container would.
 */
package stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Principal;

import javax.ejb.EJBContext;
import javax.ejb.EJBHome;

public class StandInEJBContainer {

    private StandInEJBContainer() {
    }

    /** A home whose create methods each return a new object of their declared EJBObject type. */
    public static EJBHome home(final Class<? extends EJBHome> homeInterface) {
        return (EJBHome) proxy(homeInterface, new InvocationHandler() {
            public Object invoke(Object home, Method method, Object[] args) {
                if (method.getName().startsWith("create")) {
                    return beanObject(method.getReturnType());
                }
                return basics(home, method, args);
            }
        });
    }

    /** An EJBContext whose caller principal has the given name. */
    public static EJBContext context(final String callerName) {
        final Principal caller = new Principal() {
            public String getName() {
                return callerName;
            }
        };
        return (EJBContext) proxy(EJBContext.class, new InvocationHandler() {
            public Object invoke(Object context, Method method, Object[] args) {
                if (method.getName().equals("getCallerPrincipal")) {
                    return caller;
                }
                return basics(context, method, args);
            }
        });
    }

    private static Object beanObject(Class<?> remoteInterface) {
        return proxy(remoteInterface, new InvocationHandler() {
            public Object invoke(Object bean, Method method, Object[] args) {
                if (method.getName().equals("isIdentical")) {
                    return bean == args[0];
                }
                return basics(bean, method, args);
            }
        });
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static Object basics(Object self, Method method, Object[] args) {
        if (method.getName().equals("equals")) {
            return self == args[0];
        }
        if (method.getName().equals("hashCode")) {
            return System.identityHashCode(self);
        }
        if (method.getName().equals("toString")) {
            return "StandIn[" + self.getClass().getInterfaces()[0].getName() + "]";
        }
        throw new UnsupportedOperationException(method.getName() + " is not played by the stand-in container");
    }
}
