/*
 * Reads data source settings from two XML descriptor formats kept as test resources, and looks up
 * the URL, user and password by data source name. Unknown names raise IllegalArgumentException. A
 * document in neither format is accepted by the constructor and only fails, with
 * UnsupportedOperationException, when a lookup is made.
 */
package us.co.talsarex.common.sql;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class DataSourceDescriptorTest {

    private DataSourceDescriptor load(String file) throws Exception {
        // The relative name resolves against this class's package on the classpath.
        return new DataSourceDescriptor(getClass().getResourceAsStream(file));
    }

    @Test
    public void jbossXaDataSources() throws Exception {
        DataSourceDescriptor descriptor = load("jboss-xa-ds.xml");
        assertEquals("jdbc:oracle:thin:@db.example.test:1521:APP", descriptor.getURL("OracleDS"));
        assertEquals("app_user", descriptor.getUser("OracleDS"));
        assertEquals("app_secret", descriptor.getPassword("OracleDS"));
        assertEquals("jdbc:h2:mem:reports", descriptor.getURL("ReportsDS"));
        // A data source with no user entry gives null rather than an exception.
        assertNull(descriptor.getUser("ReportsDS"));
        try {
            // A name missing from the descriptor is an argument error, not a null result.
            descriptor.getURL("NoSuchDS");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void sunOneResources() throws Exception {
        DataSourceDescriptor descriptor = load("sun-one-resource.xml");
        // In this format, data sources are looked up by their JNDI-style name.
        assertEquals("jdbc:oracle:thin:@db.example.test:1521:APP", descriptor.getURL("jdbc/app"));
        assertEquals("web_user", descriptor.getUser("jdbc/app"));
        assertEquals("web_secret", descriptor.getPassword("jdbc/app"));
        try {
            descriptor.getURL("jdbc/broken");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void otherDescriptorsAreUnsupported() throws Exception {
        // <resources/> is well-formed but in neither known format; construction succeeds and the
        // first lookup throws.
        DataSourceDescriptor descriptor = new DataSourceDescriptor(
            new ByteArrayInputStream("<resources/>".getBytes()));
        try {
            descriptor.getURL("jdbc/app");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
