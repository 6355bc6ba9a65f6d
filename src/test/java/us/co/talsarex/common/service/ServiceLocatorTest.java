/*
 * Tests ServiceLocator with services read from configuration and services added and removed in
 * code, and the exceptions that Service raises when it cannot make its factory. The added service
 * is removed at the end, so the registry is left as it was before the test.
 */
package us.co.talsarex.common.service;

import static org.junit.Assert.*;

import java.util.GregorianCalendar;

import org.junit.Test;

import us.co.talsarex.common.util.XProperties;

public class ServiceLocatorTest {

    @Test
    public void configuredServicesMakeTheirFactories() {
        Service service = ServiceLocator.locateService("calendar");
        // Service properties hold plain strings and nested XProperties.
        assertEquals("UTC", service.getProperties().get("zone"));
        XProperties holidays = (XProperties) service.getProperties().get("holidays");
        assertEquals("01/01", holidays.getPropertyValue("date"));
        // newServiceFactory creates an instance of the configured factory class.
        assertTrue(service.newServiceFactory() instanceof GregorianCalendar);
        assertNull(ServiceLocator.locateService("noSuchService"));
    }

    @Test
    public void servicesAddedInCodeAndTheirErrors() {
        Service service = new Service("added");
        // addService returns the service it replaced, which is null for a new name.
        assertNull(ServiceLocator.addService(service));
        assertSame(service, ServiceLocator.locateService("added"));
        try {
            // A service with no factory class set cannot make a factory.
            service.newServiceFactory();
            fail();
        } catch (ServiceInstantiationException expected) {
        }
        service.setFactory("no.such.Factory");
        try {
            service.newServiceFactory();
            fail();
        } catch (ServiceInstantiationException expected) {
        }
        // removeService returns the service it removed.
        assertSame(service, ServiceLocator.removeService("added"));
        try {
            // A name that is only blank space is rejected.
            new Service(" ");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
