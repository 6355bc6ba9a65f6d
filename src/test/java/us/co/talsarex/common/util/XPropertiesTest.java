/*
 * Loads XProperties from XML text and checks how values are found: dotted paths through elements
 * and attributes, repeated elements and refid inheritance. It also checks ${...} substitution from
 * the document and from system properties, imports from the classpath, defaults, bad input, and
 * trees built in code.
 */
package us.co.talsarex.common.util;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.Collection;

import org.junit.Test;

public class XPropertiesTest {

    private XProperties load(String xml) throws Exception {
        return XProperties.load(new StringReader(xml));
    }

    @Test
    public void hierarchyReferencesImportsAndVariables() throws Exception {
        // The replica names the main entry by refid, the greeting mixes a document key, a system
        // property and an unknown key, and settings imports another file.
        XProperties root = load(
            "<config>"
          + "<db id='main' url='jdbc:test' user='app'/>"
          + "<db name='replica' refid='main' url='jdbc:replica'/>"
          + "<greeting>Hello ${db.user} from ${user.name} ${missing}</greeting>"
          + "<settings import='classpath://us.co.talsarex.common.util.ImportedProperties.xml'/>"
          + "</config>");
        Collection dbs = root.getProperties("db");
        assertEquals(2, dbs.size());
        // url is an XML attribute, and the dotted path reaches it through the first db element.
        assertTrue(root.getProperty("db.url").isAttribute());
        assertEquals("jdbc:test", root.getPropertyValue("db.url"));

        // Index 1 is the second db element in document order.
        XProperties replica = (XProperties) dbs.toArray()[1];
        assertEquals("jdbc:replica", replica.getPropertyValue("url"));
        // The replica overrides url but takes user from the element whose id is main.
        assertEquals("app", replica.getPropertyValue("user"));

        // An unresolved placeholder stays in the text as written.
        assertEquals("Hello app from " + System.getProperty("user.name") + " ${missing}",
            root.getPropertyValue("greeting"));
        // The imported file's properties appear beneath the importing element.
        assertEquals("30", root.getPropertyValue("settings.imported.timeout.seconds"));
        assertEquals("fallback", root.getPropertyValue("no.such.key", "fallback"));
        // A missing name gives an empty collection, not null.
        assertTrue(root.getProperties("no.such").isEmpty());
    }

    @Test
    public void badDocumentsAreRejected() throws Exception {
        try {
            // The unclosed element makes the document malformed.
            load("<config><open></config>");
            fail();
        } catch (XPropertiesException expected) {
        }
        try {
            XProperties.load((java.io.Reader) null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void propertiesCanBeBuiltInCode() {
        XProperties root = new XProperties("root");
        XProperties child = new XProperties("child");
        // other is added after child and the placeholder still resolves, so substitution happens
        // when the value is read.
        child.setValue("${other}!");
        root.addProperty(child);
        XProperties other = new XProperties("other");
        other.setValue("value");
        root.addProperty(other);
        assertEquals("value!", root.getPropertyValue("child"));
    }
}
