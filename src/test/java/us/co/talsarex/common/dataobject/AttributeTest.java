/*
 * Exercises Attribute: constraints that veto a setValue, defaults and deferred fetches that fill
 * an uninitialized value, typed reads that convert the stored value, change tracking and events,
 * ordering, and serialization. assertRejected is the shared check: a refused value must throw
 * AttributeAccessException and must leave the stored value exactly as it was. Every test builds
 * its own attributes, so none of them depends on another test's state.
 */
package us.co.talsarex.common.dataobject;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

public class AttributeTest {

    /**
     * The value is read before the attempt so the helper can show that a failed setValue changes
     * nothing: the exception must come, and the old value must still be there afterwards.
     */
    private void assertRejected(Attribute attribute, Object value) {
        Object before = attribute.getValue();
        try {
            attribute.setValue(value);
            fail(value + " was accepted");
        } catch (AttributeAccessException expected) {
        }
        assertEquals(before, attribute.getValue());
    }

    @Test
    public void constraintsRejectBadValues() {
        Attribute count = new Attribute("count", new Integer(5),
                Collections.singletonList(new BoundedNumberConstraint(1, 10)));
        // 10 is the upper bound and is accepted, so the bound is inclusive; each refused value
        // below is then compared against this stored 10.
        count.setValue(10);
        assertRejected(count, new Integer(11));
        // 0.5 lies below the lower bound of 1; together with the Short and BigDecimal cases, this
        // shows the bound applies to numbers of any type, not only Integer.
        assertRejected(count, new Double(0.5));
        assertRejected(count, new Short((short) 11));
        assertRejected(count, new BigDecimal("0.5"));

        // All three constraints must pass, so null, the empty string, and the lengths 1 and 4,
        // which fall outside the 2-to-3 bound, are each refused while abc stays in place.
        Attribute code = new Attribute("code", Arrays.asList(new Object[] {
            new NotNullableConstraint(), new EmptyStringConstraint(), new BoundedStringConstraint(2, 3)}));
        code.setValue("abc");
        assertRejected(code, null);
        assertRejected(code, "");
        assertRejected(code, "a");
        assertRejected(code, "abcd");

        Attribute id = new Attribute("id", "A1");
        // Added after construction: setting the unchanged value A1 again is accepted, but any
        // other value is refused.
        id.addConstraint(new ImmutableConstraint());
        assertTrue(AttributeHelper.isImmutable(id));
        id.setValue("A1");
        assertRejected(id, "B2");

        // Each ValueListElement pairs a stored code with a descriptor, and getValueListDescriptor
        // returns the descriptor for the current code, Green for G.
        ValueListConstraint colors = new ValueListConstraint("colors", Arrays.asList(new Object[] {
            new ValueListElement("R", "Red"), new ValueListElement("G", "Green")}));
        Attribute color = new Attribute("color", "R", Collections.singletonList(colors));
        color.setValue("G");
        assertEquals("Green", AttributeHelper.getValueListDescriptor(color));
        // B is not in the list and is refused, yet null on the next line is accepted even though
        // it is not in the list either.
        assertRejected(color, "B");
        color.setValue(null);
        // With the true flag, values outside the list are let through, so anything can be stored.
        Attribute free = new Attribute("free", "R", Collections.singletonList(
            new ValueListConstraint(Arrays.asList(new Object[] {new ValueListElement("R")}), true)));
        free.setValue("anything");
    }

    @Test
    public void defaultsAndDeferredFetchFillUninitializedValues() {
        // The default fills the value when it is read, without making the attribute dirty.
        Attribute status = new Attribute("status", Collections.singletonList(new DefaultValueConstraint("new")));
        assertEquals("new", status.getValue());
        assertFalse(status.isDirty());

        // The DeferredFetch supplies the value on the first read: pending is true before that read
        // and false after it, and the fetched value does not count as a change.
        Attribute lazy = new Attribute("lazy", Collections.singletonList(new DeferredFetchConstraint(
            new DeferredFetch() {
                public Object getValue(Object currentValue) {
                    return "fetched";
                }
            })));
        assertTrue(AttributeHelper.isDeferredFetchPending(lazy));
        assertEquals("fetched", lazy.getValue());
        assertFalse(AttributeHelper.isDeferredFetchPending(lazy));
        assertFalse(lazy.isDirty());

        // The shared default constraint, given the uninitialized marker, returns a new
        // VolatileArrayList as the value.
        assertTrue(DefaultValueConstraint.VOLATILE_ARRAY_LIST_DEFAULT_VALUE_CONSTRAINT.getValue(
            Attribute.UNINITIALIZED_ATTRIBUTE) instanceof VolatileArrayList);
    }

    @Test
    public void typedReads() throws Exception {
        // Reads convert across types: a numeric string parses to an Integer or a Double, an
        // Integer widens to a Long, a string gives its bytes, and a null value yields the supplied
        // fallback.
        assertEquals(new Integer(42), new Attribute("a", "42").getValueAsInteger());
        assertEquals(new Long(42), new Attribute("a", new Integer(42)).getValueAsLong());
        assertEquals(new Double(1.5), new Attribute("a", "1.5").getValueAsDouble());
        assertEquals(new BigDecimal("2.50"), new Attribute("a", new BigDecimal("2.50")).getValueAsBigDecimal());
        assertEquals(Boolean.TRUE, new Attribute("a", "true").getValueAsBoolean());
        assertEquals("7", new Attribute("a", new Integer(7)).getValueAsString());
        assertEquals("none", new Attribute("a", (Object) null).getValueAsString("none"));
        assertArrayEquals("xyz".getBytes(), new Attribute("a", "xyz").getValueAsBytes());
        Attribute stream = new Attribute("a");
        // setValue drains the stream into bytes, and getValueAsBytes then returns all 2500 of
        // them.
        stream.setValue(new ByteArrayInputStream(new byte[2500]));
        assertEquals(2500, stream.getValueAsBytes().length);
        // A stream that fails partway stores nothing of what it gave.
        try {
            // This stream gives ten bytes of 1 and then throws IOException, and setValue reports
            // the failure as AttributeAccessException.
            stream.setValue(new java.io.InputStream() {
                private int left = 10;
                public int read() throws java.io.IOException {
                    if (left-- <= 0) throw new java.io.IOException("broken");
                    return 1;
                }
            });
            fail();
        } catch (AttributeAccessException expected) {
        }
        // The length is still 2500: the earlier bytes survive, and none of the ten partial bytes
        // are stored.
        assertEquals(2500, stream.getValueAsBytes().length);
        // 2249 is a value like any other, here and after serialization, where the uninitialized marker stays one.
        Attribute number = new Attribute("a", new Integer(2249));
        assertEquals(new Integer(2249), number.getValue());
        assertFalse(number.isUnitializedValue());
        // An attribute holding 2249 is not equal to an uninitialized attribute of the same name.
        assertFalse(number.equals(new Attribute("a")));
        assertTrue(((Attribute) roundTrip(new Attribute("a"))).isUnitializedValue());
        assertEquals(new Integer(2249), ((Attribute) roundTrip(number)).getValue());

        // 86400000 ms is one day after the epoch; the same instant reads back as a Long, a
        // Calendar and a Timestamp, and a Long reads back as a Date.
        Date date = new Date(86400000L);
        assertEquals(new Long(86400000L), new Attribute("a", date).getValueAsLong());
        Calendar calendar = new Attribute("a", date).getValueAsCalendar();
        assertEquals(date, calendar.getTime());
        assertEquals(new Timestamp(86400000L), new Attribute("a", date).getValueAsTimestamp());
        assertEquals(date, new Attribute("a", new Long(86400000L)).getValueAsDate());
        try {
            // A non-numeric string lets NumberFormatException through unchanged, while an object
            // with no date form gives DataFormatException.
            new Attribute("a", "x").getValueAsInteger();
            fail();
        } catch (NumberFormatException expected) {
        }
        try {
            new Attribute("a", new Object()).getValueAsDate();
            fail();
        } catch (DataFormatException expected) {
        }
    }

    /**
     * Serializes the object to a byte array and reads it back, so the result is a separate
     * deserialized object.
     */
    private static Object roundTrip(Object object) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        new java.io.ObjectOutputStream(bytes).writeObject(object);
        return new java.io.ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void timestampReadsAsTheSameDate() {
        // 1500 ms reads back as the same Date. setNanos then replaces the fraction of a second,
        // 500000000 ns, with 123456789, and reading the value as a Timestamp keeps all nine
        // digits.
        Timestamp timestamp = new Timestamp(1500L);
        assertEquals(new Date(1500L), new Attribute("a", timestamp).getValueAsDate());
        timestamp.setNanos(123456789);
        assertEquals(123456789, new Attribute("a", timestamp).getValueAsTimestamp().getNanos());
    }

    @Test
    public void changesAreTrackedAndAnnounced() {
        // The listener fills two slots: the value the event carries, and the value the attribute
        // still held while the event ran.
        final Object[] seen = new Object[2];
        Attribute name = new Attribute("name", "old");
        name.addEventListener(new AttributeEventListener() {
            public void handleEvent(AttributeEvent event) {
                seen[0] = ((AttributeChangeEvent) event).getValue();
                seen[1] = event.getAttribute().getValue();
            }
        });
        assertFalse(name.isDirty());
        // Setting the same value raises no event and leaves the attribute clean.
        name.setValue("old");
        assertNull(seen[0]);
        assertFalse(name.isDirty());
        name.setValue("new");
        assertEquals("new", seen[0]);
        // The event fires before the new value is stored: the event carries new, while the
        // attribute still reads old.
        assertEquals("old", seen[1]);
        assertTrue(name.isDirty());
        name.resetState();
        assertFalse(name.isDirty());
        // The copy starts with the value new but is set to other, so it differs in value from the
        // fresh attribute that holds new.
        assertFalse(new Attribute("name", "new").equals(copyDirty(name)));
    }

    /**
     * The copy is changed after it is made, so the original keeps its own value.
     */
    private Attribute copyDirty(Attribute attribute) {
        Attribute copy = new Attribute(attribute);
        copy.setValue("other");
        return copy;
    }

    @Test
    public void ordering() {
        Attribute unset = new Attribute("b");
        Attribute one = new Attribute("b", new Integer(1));
        Attribute two = new Attribute("b", new Integer(2));
        // With equal names, order follows the values, and an unset value sorts before any set one.
        assertTrue(one.compareTo(two) < 0);
        assertTrue(unset.compareTo(one) < 0);
        // Names compare first, so a holding 9 still comes before b holding 1.
        assertTrue(new Attribute("a", new Integer(9)).compareTo(one) < 0);
        // The static compare gives 0 for attributes with equal names and equal values.
        assertEquals(0, AttributeComparator.compare(two, new Attribute("b", new Integer(2))));
        Attribute[] sorted = new Attribute[] {two, unset, one};
        // The comparator orders the array the same way as compareTo: unset, then 1, then 2.
        Arrays.sort(sorted, new AttributeComparator());
        assertEquals(Arrays.asList(new Object[] {unset, one, two}), Arrays.asList(sorted));
    }

    @Test
    public void namesMustBeGiven() {
        try {
            // An empty name is refused, while a name alone gives an attribute with an
            // uninitialized value.
            new Attribute("");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertTrue(new Attribute("x").isUnitializedValue());
    }
}
