/*
 * Checks AttributeFactory.create, which builds attributes by name through the configured
 * factories, such as the five-character zipCode attribute, and refuses names that no factory
 * knows.
 */
package us.co.talsarex.common.dataobject;

import static org.junit.Assert.*;

import org.junit.Test;

public class AttributeFactoryTest {

    @Test
    public void configuredFactoriesMakeAttributes() {
        Attribute zip = AttributeFactory.create("zipCode", "80104");
        assertEquals("80104", zip.getValue());
        try {
            // Three characters break the five-to-five length bound, so setValue throws.
            zip.setValue("801");
            fail();
        } catch (AttributeAccessException expected) {
        }
        // Each call builds a new Attribute, so two calls never return the same object.
        assertNotSame(zip, AttributeFactory.create("zipCode"));
    }

    @Test
    public void unknownNamesAreRejected() {
        try {
            AttributeFactory.create("noSuchAttribute");
            fail();
        } catch (AttributeInstantiationException expected) {
        }
        try {
            // A blank name is refused in the same way as an unknown one.
            AttributeFactory.create(" ");
            fail();
        } catch (AttributeInstantiationException expected) {
        }
    }
}
