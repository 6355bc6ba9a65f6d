package us.co.talsarex.common.ejb;

import static org.junit.Assert.*;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.StandInEJBContainer;
import us.co.talsarex.common.naming.TestNaming;

public class EJBHelperTest {

    /** A bean's remote interface and its home, as an application declares them. */
    public interface Account extends EJBObject {
    }

    public interface AccountHome extends EJBHome {
        Account create() throws CreateException, RemoteException;
    }

    @BeforeClass
    public static void deploy() throws Exception {
        // maxAccounts is bound under java:comp/env but looked up below by the short name, and it
        // reads back as the string 30.
        TestNaming.bind("ejb/AccountHome", StandInEJBContainer.home(AccountHome.class));
        TestNaming.bind("java:comp/env/maxAccounts", new Integer(30));
    }

    @Test
    public void homesAreLookedUpAndNarrowed() throws Exception {
        AccountHome home = (AccountHome) EJBHelper.getEjbHome("ejb/AccountHome", AccountHome.class);
        Account account = home.create();
        // A reference is identical to itself but not to a second created bean, and two equal
        // strings that are not beans give false.
        assertTrue(EJBHelper.isIdentical(account, account));
        assertFalse(EJBHelper.isIdentical(account, home.create()));
        assertFalse(EJBHelper.isIdentical("not a bean", "not a bean"));
        // Given its own InitialContext, the lookup returns the same home object.
        assertSame(home, EJBHelper.getEjbHome("ejb/AccountHome", AccountHome.class, new InitialContext()));
        try {
            // Asking for a type the home does not implement fails with ClassCastException.
            EJBHelper.getEjbHome("ejb/AccountHome", String.class);
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void environmentEntriesAndCallers() {
        assertEquals("30", EJBHelper.getProperty("maxAccounts"));
        assertNull(EJBHelper.getProperty("noSuchEntry"));
        assertEquals("clerk", EJBHelper.getCallerName(StandInEJBContainer.context("clerk")));
        // An empty caller name falls back to the given default.
        assertEquals("anonymous", EJBHelper.getCallerName(StandInEJBContainer.context(""), "anonymous"));
    }
}
