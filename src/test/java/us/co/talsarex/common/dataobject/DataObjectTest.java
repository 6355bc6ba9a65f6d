/*
 * Tests DataObject and VolatileDataObject as records of named attributes: reading values one at a
 * time or as a map, bulk updates from a map or from another record, copying, equality, unique
 * names, nesting, and sorting by one attribute. Person is the sample subclass, and it declares its
 * name and age attributes in initAttributes. Person's two-argument constructor resets the state,
 * so every change seen by the dirty checks comes from the test itself.
 */
package us.co.talsarex.common.dataobject;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DataObjectTest {

    /** A record as applications declare one: its attributes are made in initAttributes. */
    public static class Person extends VolatileDataObject {
        public Person() {
            super();
        }

        public Person(String name, Integer age) {
            this();
            getAttribute("name").setValue(name);
            getAttribute("age").setValue(age);
            // This clears the dirty marks left by the two setValue calls above, so a newly built
            // Person starts clean.
            resetState();
        }

        public Person(Person person) {
            super(person);
        }

        protected void initAttributes() {
            putAttribute(new Attribute("name"));
            putAttribute(new Attribute("age"));
        }
    }

    @Test
    public void recordsOfNamedAttributes() {
        Person person = new Person("Ann", new Integer(30));
        Map values = person.valueAsMap();
        assertEquals("Ann", values.get("name"));
        assertEquals(new Integer(30), values.get("age"));
        // A name with no attribute yields the given default instead of failing.
        assertEquals("none", person.getAttributeValue("missing", "none"));

        Map update = new HashMap();
        update.put("age", new Integer(31));
        // Names with no attribute are skipped without error, and no attribute is created for them.
        update.put("unknown", "ignored");
        person.setAttributeValues(update);
        assertTrue(person.isDirty());
        assertEquals(new Integer(31), person.getAttributeValue("age"));
        assertNull(person.getAttribute("unknown"));

        // The copy holds the same values, is equal, and has an equal hash. Once the original is
        // reset, the two are no longer equal, so equality also takes the dirty state into account.
        Person copy = new Person(person);
        assertEquals(person, copy);
        assertEquals(person.hashCode(), copy.hashCode());
        person.resetState();
        assertFalse(person.isDirty());
        assertFalse(person.equals(copy));
        // An empty DataObject and a newly built Person are not equal.
        assertFalse(new DataObject().equals(new Person()));
    }

    @Test
    public void onlyDirtyValuesCanBeCopied() {
        // Bob, aged 40, is clean after construction; only age is then changed, to 41, so age is
        // the only dirty value.
        Person source = new Person("Bob", new Integer(40));
        source.getAttribute("age").setValue(new Integer(41));
        Person target = new Person("Ann", new Integer(30));
        // With true, only dirty values are copied, so age becomes 41 while the name stays Ann.
        // Without the flag every value is copied, so the name becomes Bob.
        target.setAttributeValues(source, true);
        assertEquals("Ann", target.getAttributeValue("name"));
        assertEquals(new Integer(41), target.getAttributeValue("age"));
        target.setAttributeValues(source);
        assertEquals("Bob", target.getAttributeValue("name"));
    }

    @Test
    public void attributeNamesAreUnique() {
        DataObject record = new DataObject();
        record.putAttribute(new Attribute("a", "1"));
        try {
            // A second attribute under an existing name is refused, as is removing a name that is
            // absent; removeAttribute returns the attribute it removed.
            record.putAttribute(new Attribute("a", "2"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            record.removeAttribute("b");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("1", record.removeAttribute("a").getValue());
    }

    @Test
    public void nestedRecordsBecomeMaps() {
        DataObject outer = new DataObject();
        outer.putAttribute(new Attribute("person", new Person("Ann", new Integer(30))));
        // A record held as an attribute value appears in valueAsMap as its own nested map.
        assertEquals("Ann", ((Map) outer.valueAsMap().get("person")).get("name"));
    }

    @Test
    public void sortsByAnAttribute() {
        Person ann = new Person("Ann", new Integer(30));
        Person bob = new Person("Bob", new Integer(25));
        // This record has no attributes, so it sorts first both by age and by name.
        DataObject nameless = new DataObject();
        List people = new ArrayList(Arrays.asList(new Object[] {ann, bob, nameless}));
        // By age, 25 comes before 30; by name, Ann comes before Bob.
        Collections.sort(people, new DataObjectComparator("age"));
        assertEquals(Arrays.asList(new Object[] {nameless, bob, ann}), people);
        Collections.sort(people, new DataObjectComparator("name"));
        assertEquals(Arrays.asList(new Object[] {nameless, ann, bob}), people);
    }
}
