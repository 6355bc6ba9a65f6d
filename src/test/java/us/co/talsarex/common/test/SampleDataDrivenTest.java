/*
 * A DataDrivenTestCase subclass whose three check methods are driven by the cases in its XML file.
 * Each method gets a TestCaseData and reads typed parameters from it. setUp runs before each case,
 * and both counters live on this instance. That lets the overridden testDataDrivenCases check
 * afterwards that every case and every set-up ran.
 */
package us.co.talsarex.common.test;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A DataDrivenTestCase as its users write one: the cases come from SampleDataDrivenTest.xml.
 */
public class SampleDataDrivenTest extends DataDrivenTestCase {

    /**
     * Raised at the end of each check method, so a case counts only once all its assertions have
     * passed.
     */
    private int casesRun = 0;
    private int setUps = 0;

    public SampleDataDrivenTest(String name) {
        super(name);
    }

    /**
     * Called with each case's data before the case runs, so three cases give three calls.
     */
    public void setUp(TestCaseData data) {
        setUps++;
    }

    public void testDataDrivenCases() {
        // The base method runs the cases on this same instance, which is why the counters can be
        // checked right after.
        super.testDataDrivenCases();
        assertEquals(3, casesRun);
        assertEquals(3, setUps);
    }

    public void checkValues(TestCaseData data) throws Exception {
        // Parameters come back typed: here an Integer, then a String and a Date.
        assertEquals(new Integer(42), data.getParam("count").getValue());
        assertEquals("forty two", data.getParam("text").getValue());
        Date expected = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse("12/17/2026 13:45:00");
        assertEquals(expected, data.getParam("when").getValue());
        // Two parameters share the name text, and getParams returns both of them.
        assertEquals(2, data.getParams("text").size());
        TestCaseParam outer = data.getParam("outer");
        // Parameters can nest: outer has children, and inner is read from it.
        assertTrue(outer.hasChildren());
        assertEquals(Boolean.TRUE, outer.getParam("inner").getValue());
        casesRun++;
    }

    public void checkBeans(TestCaseData data) throws Exception {
        SampleBean inline = (SampleBean) data.getParam("inline").getValue();
        assertEquals("inline bean", inline.getName());
        assertEquals(7, inline.getCount());
        // One bean is given inline in the case; the other is read from a separate XML file.
        SampleBean fromFile = (SampleBean) data.getParam("fromFile").getValue();
        assertEquals("bean from a file", fromFile.getName());
        assertEquals(11, fromFile.getCount());
        casesRun++;
    }

    public void checkException(TestCaseData data) throws Exception {
        try {
            data.getParam("notANumber").getValue();
            fail("no exception");
        } catch (Exception e) {
            // The case declares java.lang.NumberFormatException, so the thrown exception matches,
            // while a plain RuntimeException, which is a supertype of it, does not.
            assertTrue(data.validateException(e));
            assertFalse(data.validateException(new RuntimeException()));
        }
        casesRun++;
    }
}
