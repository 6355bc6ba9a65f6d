/*
 * Tests ApplicationProperties, which keeps the properties of one loaded file in static state. The
 * tests cover values by key with defaults, lists of repeated entries, rejection of a missing file
 * and auto-refresh of a changed file. Each load replaces what every caller sees, so an @After step
 * loads the default file again.
 */
package us.co.talsarex.common.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;

public class ApplicationPropertiesTest {

    @After
    public void restore() throws Exception {
        // Restores the default file that the other tests rely on.
        ApplicationProperties.load("ApplicationProperties.xml");
    }

    @Test
    public void applicationWideProperties() throws Exception {
        assertEquals("http://assessor.example.test", ApplicationProperties.getProperty("enterprise.urls.assessor"));
        assertEquals("Test Application at test", ApplicationProperties.getProperty("application.title"));
        // The expected value is the JVM's user.home property, so this value is resolved from
        // system properties.
        assertEquals(System.getProperty("user.home"), ApplicationProperties.getProperty("application.home"));
        assertEquals("none", ApplicationProperties.getProperty("no.such.key", "none"));
        // Sums two lists of repeated entries; only the total of 2 is checked.
        assertEquals(2, ApplicationProperties.getProperties().getProperties("dataAccessObjects.dataAccessObject").size()
            + ApplicationProperties.getProperties().getProperties("applicationResources").size());
        try {
            // A name not found on the classpath is rejected with IllegalArgumentException.
            ApplicationProperties.load("NoSuchProperties.xml");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void autoRefreshReloadsAChangedFile() throws Exception {
        // The directory holding the default file is a classpath root, so files written under it
        // can be loaded by name.
        File root = new File(ApplicationProperties.class.getClassLoader()
            .getResource("ApplicationProperties.xml").toURI()).getParentFile();
        // Loaded by its bare name, and by a path with a folder.
        String[] names = {"refreshed/RefreshedProperties.xml", "RefreshedProperties.xml"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(root, names[i]);
            // mkdirs creates the refreshed folder for the first name, and deleteOnExit removes
            // each file when the JVM ends.
            file.getParentFile().mkdirs();
            file.deleteOnExit();
            write(file, "first");
            ApplicationProperties.load(names[i]);
            assertEquals("first", ApplicationProperties.getProperty("value"));

            write(file, "second");
            // Pushing the timestamp 2 s forward makes the change visible on file systems whose
            // timestamps are coarser than the time between the two writes.
            file.setLastModified(file.lastModified() + 2000);
            // The assertion relies on the change being picked up within these 250 ms.
            Thread.sleep(250);
            // The message names which of the two paths failed.
            assertEquals(names[i], "second", ApplicationProperties.getProperty("value"));
        }
    }

    private void write(File file, String value) throws Exception {
        FileWriter writer = new FileWriter(file);
        // Writes a whole document whose root carries refresh='auto' and holds one value element,
        // read back as the value property.
        writer.write("<properties refresh='auto'><value>" + value + "</value></properties>");
        writer.close();
    }
}
