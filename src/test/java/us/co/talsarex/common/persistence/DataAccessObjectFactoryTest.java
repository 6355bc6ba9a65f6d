/*
 * Tests that DataAccessObjectFactory builds DAOs from logical names and that TestCaseHelper can
 * swap the configured class. The CRUD round trip runs on the in-memory PersonDataAccessObject. The
 * swap test restores the configured class in a finally block, because the setting persists for the
 * tests that follow.
 */
package us.co.talsarex.common.persistence;

import static org.junit.Assert.*;

import org.junit.Test;

import us.co.talsarex.common.dataobject.Attribute;
import us.co.talsarex.common.dataobject.DataObject;
import us.co.talsarex.common.test.TestCaseHelper;

public class DataAccessObjectFactoryTest {

    @Test
    public void daosByLogicalNameKeepPersistentRecords() throws Exception {
        EntityDataAccessObject dao = (EntityDataAccessObject) DataAccessObjectFactory.create("person");
        DataObject person = new DataObject();
        person.putAttribute(new Attribute("name", "Ann"));
        ObjectID id = dao.create(person);
        assertTrue(dao.exist(id));
        // An EIDObjectID rebuilt from the same EID value is found, so IDs compare by value.
        assertTrue(dao.exist(new EIDObjectID(((EIDObjectID) id).getEID().longValue())));

        PersistentDataObject stored = (PersistentDataObject) dao.read(id);
        assertEquals(id, stored.getObjectID());
        assertEquals("Ann", stored.getAttributeValue("name"));
        // A copy made with the copy constructor equals the original, while one with another ID
        // does not.
        assertEquals(stored, new PersistentDataObject(stored));
        assertFalse(stored.equals(new PersistentDataObject(new EIDObjectID(-1))));
        dao.delete(id);
        assertFalse(dao.exist(id));

        // The logical name "other" is also configured with the person DAO class.
        assertTrue(DataAccessObjectFactory.create("other") instanceof PersonDataAccessObject);
    }

    @Test
    public void unknownNamesAreRejected() throws Exception {
        try {
            DataAccessObjectFactory.create("noSuchDao");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A null EID is rejected.
            new EIDObjectID(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void testsCanSwapTheConfiguredClass() throws Exception {
        // Reads back the class name configured for a logical name.
        assertEquals(PersonDataAccessObject.class.getName(), TestCaseHelper.getDataAccessObject("person"));
        TestCaseHelper.setDataAccessObject("person", MissingDataAccessObject.class.getName());
        try {
            assertTrue(DataAccessObjectFactory.create("person") instanceof MissingDataAccessObject);
        } finally {
            TestCaseHelper.setDataAccessObject("person", PersonDataAccessObject.class.getName());
        }
        assertTrue(DataAccessObjectFactory.create("person") instanceof PersonDataAccessObject);
        try {
            TestCaseHelper.getDataAccessObject("noSuchDao");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /** A stand-in that a test swaps in for the configured DAO. */
    public static class MissingDataAccessObject implements DataAccessObject {
    }
}
