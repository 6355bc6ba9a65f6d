/*
 * Checks CastorHelper's unmarshalling: a SampleBean read by default binding from a classpath
 * resource and from a Reader, and a TestSuiteData read through the suite mapping file. Missing
 * files, missing mappings and malformed XML give null. A null class argument throws.
 */
package us.co.talsarex.common.test;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;

public class CastorHelperTest {

    /**
     * A classpath resource path with slashes and no leading slash.
     */
    private static final String BEAN = "us/co/talsarex/common/test/SampleBean.xml";

    @Test
    public void unmarshalsFromResourcesAndReaders() {
        // With no mapping file, the XML attributes are bound to bean properties by name.
        SampleBean bean = (SampleBean) CastorHelper.unmarshalObject(SampleBean.class, BEAN);
        assertEquals("bean from a file", bean.getName());
        bean = (SampleBean) CastorHelper.unmarshalObject(SampleBean.class,
                new StringReader("<sample-bean name=\"read\" count=\"3\"/>"));
        assertEquals(3, bean.getCount());
    }

    @Test
    public void readsTheSuiteMappingThroughItsDtd() {
        assertNotNull(CastorHelper.createMapping(TestCaseHelper.TEST_SUITE_DATA_MAPPING_FILE));
        // The mapping file drives this read; the suite data names the test class and its cases by
        // method name.
        TestSuiteData suite = (TestSuiteData) CastorHelper.unmarshalObject(TestSuiteData.class,
                "us/co/talsarex/common/test/SampleDataDrivenTest.xml",
                TestCaseHelper.TEST_SUITE_DATA_MAPPING_FILE);
        assertEquals(SampleDataDrivenTest.class.getName(), suite.getClassName());
        assertEquals(3, suite.getTestCases().size());
        assertEquals("java.lang.NumberFormatException",
                suite.getTestCase("checkException").getException());
        // An unknown method name gives null, not an exception.
        assertNull(suite.getTestCase("noSuchMethod"));
    }

    @Test
    public void failuresGiveNullAndNullArgumentsThrow() {
        // Each of these read failures yields null rather than an exception.
        assertNull(CastorHelper.unmarshalObject(SampleBean.class, "no/such/file.xml"));
        assertNull(CastorHelper.createMapping("no/such/mapping.xml"));
        assertNull(CastorHelper.unmarshalObject(SampleBean.class, new StringReader("<broken")));
        assertNull(CastorHelper.getXmlValue(null));
        // An empty element reads as empty text.
        org.exolab.castor.types.AnyNode empty = new org.exolab.castor.types.AnyNode(
            org.exolab.castor.types.AnyNode.ELEMENT, "value", null, null, null);
        assertEquals("", CastorHelper.getStringValue(empty));
        assertEquals("", CastorHelper.getXmlValue(empty));
        try {
            // Unlike the read failures above, a null class is treated as an argument error.
            CastorHelper.unmarshalObject(null, BEAN);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
