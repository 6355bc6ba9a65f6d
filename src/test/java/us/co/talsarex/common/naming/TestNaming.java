package us.co.talsarex.common.naming;

import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;

/**
 * Binds objects in the tests' in-memory JNDI tree the way a container would, making the
 * subcontexts of a name first.
 */
public class TestNaming {

    public static void bind(String name, Object value) throws NamingException {
        InitialContext context = new InitialContext();
        int slash = name.indexOf('/');
        while (slash > 0) {
            try {
                context.createSubcontext(name.substring(0, slash));
            } catch (NameAlreadyBoundException exists) {
            }
            slash = name.indexOf('/', slash + 1);
        }
        context.rebind(name, value);
    }
}
