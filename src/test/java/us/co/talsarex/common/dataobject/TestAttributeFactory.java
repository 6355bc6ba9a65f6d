package us.co.talsarex.common.dataobject;

import java.util.Collections;

/**
 * The attribute factory that the test ApplicationProperties.xml configures: it knows "zipCode".
 */
public class TestAttributeFactory implements AbstractAttributeFactory {

    public Attribute createAttribute(String name) {
        if ("zipCode".equals(name)) {
            return new Attribute(name, Collections.singletonList(new BoundedStringConstraint(5, 5)));
        }
        return null;
    }
}
