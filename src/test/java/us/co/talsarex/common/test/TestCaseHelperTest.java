/*
 * Covers the TestCaseHelper utilities: random strings and IDs, cutting dates to whole seconds, a
 * same-day check and value equality. It also covers checks of the property, hashCode and
 * Serializable contracts, picking a value from a value-list constraint, and a shared JNDI
 * InitialContext. The contract checks are tried on good objects and on bad ones, and the bad ones
 * must fail with JUnit's AssertionFailedError.
 */
package us.co.talsarex.common.test;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

import javax.naming.InitialContext;

import junit.framework.AssertionFailedError;

import org.junit.Test;

import us.co.talsarex.common.dataobject.Attribute;
import us.co.talsarex.common.dataobject.DataObject;
import us.co.talsarex.common.dataobject.ValueListConstraint;
import us.co.talsarex.common.dataobject.ValueListElement;

public class TestCaseHelperTest {

    @Test
    public void randomData() {
        assertTrue(TestCaseHelper.getLowerCaseString(12).matches("[a-z]{12}"));
        assertTrue(TestCaseHelper.getUpperCaseString(5).matches("[A-Z]{5}"));
        assertTrue(TestCaseHelper.getNumericString(8).matches("[0-9]{8}"));
        assertTrue(TestCaseHelper.getAlphaNumericString(20).matches("[a-zA-Z0-9]{20}"));
        // A length of zero gives an empty string, not an error.
        assertEquals("", TestCaseHelper.getMixedCaseString(0));
        int id = TestCaseHelper.getUniqueID(10);
        // The ID lies between 0 inclusive and the bound exclusive.
        assertTrue(id >= 0 && id < 10);
    }

    @Test
    public void datesAndEquality() {
        // Milliseconds are dropped: 1234567 becomes 1234000, and 1999 becomes 1000, so the value
        // is truncated, not rounded.
        assertEquals(new Date(1234000L), TestCaseHelper.normalizeDate(new Date(1234567L)));
        assertEquals(new Timestamp(1000L), TestCaseHelper.normalizeTimestamp(new Timestamp(1999L)));
        // Before 1970 the milliseconds are dropped toward the earlier second too.
        long before1970 = java.time.Instant.parse("1965-03-04T10:20:30.456Z").toEpochMilli();
        long second = java.time.Instant.parse("1965-03-04T10:20:30Z").toEpochMilli();
        // The epoch value here is negative, and plain integer division would move it up to the
        // later second; for example, -1500 ms must become -2000, not -1000.
        assertEquals(new Date(second), TestCaseHelper.getNormalizedDate(new Date(before1970)));
        assertEquals(new Timestamp(second), TestCaseHelper.getNormalizedTimestamp(new Timestamp(before1970)));
        assertTrue(TestCaseHelper.isToday(new Timestamp(System.currentTimeMillis())));
        // Two days back falls on an earlier date at any hour, which keeps the false case clear of
        // midnight.
        assertFalse(TestCaseHelper.isToday(new Timestamp(System.currentTimeMillis() - 2 * 86400000L)));

        // BigDecimals equal in value but not in scale count as equal, arrays compare by content,
        // and an Integer and a Long of the same value do not.
        assertTrue(TestCaseHelper.objectsAreEqual(new BigDecimal("1.0"), new BigDecimal("1.00")));
        assertTrue(TestCaseHelper.objectsAreEqual(new byte[] {1, 2}, new byte[] {1, 2}));
        assertFalse(TestCaseHelper.objectsAreEqual(new Integer(1), new Long(1)));
        assertTrue(TestCaseHelper.objectsAreEqual(null, null));
    }

    @Test
    public void contractChecksPassGoodObjectsAndFailBadOnes() {
        SampleBean bean = new SampleBean();
        TestCaseHelper.validateHashCode("attribute", new Attribute("a", "1"), new Attribute("a", "1"));
        TestCaseHelper.testSerializable(new Attribute("a", "1"));
        // The trailing true marks the property nullable; without it, the helper checks that the
        // setter refuses null.
        TestCaseHelper.testProperty(bean, "name", "first", "second", true);
        TestCaseHelper.testProperty(bean, "count", new Integer(1), new Integer(2));
        // With debug logging on, a property with a setter and no getter is set all the same.
        java.util.logging.Logger logger = java.util.logging.Logger.getLogger(TestCaseHelper.class.getName());
        logger.setLevel(java.util.logging.Level.FINE);
        try {
            TestCaseHelper.testProperty(new java.util.Random(), "seed", new Long(1), new Long(2));
        } finally {
            // A null level makes the logger inherit its level again, so FINE does not leak into
            // other tests.
            logger.setLevel(null);
        }
        try {
            // setName accepts null, so the not-nullable check must fail here.
            TestCaseHelper.testProperty(bean, "name", "first", "second");
            fail("a setter that takes null passed the not-nullable check");
        } catch (AssertionFailedError expected) {
        }
        try {
            // SampleBean does not implement Serializable.
            TestCaseHelper.testSerializable(bean);
            fail("a bean that is not Serializable passed");
        } catch (AssertionFailedError expected) {
        }
        try {
            // a and b are not equal, so the check rejects them.
            TestCaseHelper.validateHashCode("unequal", "a", "b");
            fail();
        } catch (AssertionFailedError expected) {
        }
    }

    @Test
    public void valueListElements() {
        DataObject record = new DataObject();
        Attribute color = new Attribute("color");
        color.addConstraint(new ValueListConstraint(Arrays.asList(new Object[] {
            new ValueListElement("R"), new ValueListElement("G")})));
        record.putAttribute(color);
        // The helper takes the record and the attribute name, and returns a value equal to one of
        // the list's element strings.
        Object value = TestCaseHelper.getValueListElement(record, "color");
        assertTrue(value.equals("R") || value.equals("G"));
        try {
            // An attribute with no value-list constraint cannot supply a value.
            TestCaseHelper.getValueListElement(new Attribute("plain"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void initialContext() throws Exception {
        InitialContext context = TestCaseHelper.getInitialContext();
        context.bind("helperTest", "bound");
        // A second getInitialContext call sees the binding made through the first, so both use one
        // store; unbind empties it for other tests.
        assertEquals("bound", TestCaseHelper.getInitialContext().lookup("helperTest"));
        context.unbind("helperTest");
    }
}
