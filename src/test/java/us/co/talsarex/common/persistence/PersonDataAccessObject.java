/*
 * Keeps person records in memory for tests that use the DAO configured under "person". Records
 * live in a static map keyed by ObjectID, so they are shared by every instance. IDs are
 * EIDObjectIDs drawn from a counter, and reads and updates of an unknown ID throw
 * DataAccessException.
 */
package us.co.talsarex.common.persistence;

import java.util.HashMap;
import java.util.Map;

import us.co.talsarex.common.dataobject.DataObject;

/**
 * The data access object that the test ApplicationProperties.xml configures: it keeps records in
 * memory under EIDObjectIDs.
 */
public class PersonDataAccessObject implements EntityDataAccessObject {

    /**
     * Keyed by ObjectID, so lookups depend on its equals and hashCode.
     */
    private static Map records = new HashMap();
    /**
     * The first record gets EID 1. The post-increment advances the counter after each ID is made.
     */
    private static long nextEID = 1;

    public ObjectID create(DataObject dataObject) {
        ObjectID objectID = new EIDObjectID(nextEID++);
        // The stored object carries the new ID. The caller's attributes are then copied into it,
        // so the caller's object is not kept.
        records.put(objectID, new PersistentDataObject(objectID));
        ((DataObject) records.get(objectID)).getAttributes().copy(dataObject.getAttributes());
        return objectID;
    }

    public DataObject read(ObjectID objectID) throws DataAccessException {
        // Checking first turns a missing ID into a DataAccessException rather than a null return.
        if (!exist(objectID)) {
            throw new DataAccessException("No record " + objectID);
        }
        return (DataObject) records.get(objectID);
    }

    public void update(ObjectID objectID, DataObject dataObject) throws DataAccessException {
        // Goes through read, so an unknown ID throws. Otherwise the stored object is changed in
        // place.
        read(objectID).setAttributeValues(dataObject);
    }

    public void delete(ObjectID objectID) {
        // Removing an ID that is not there does nothing.
        records.remove(objectID);
    }

    public boolean exist(ObjectID objectID) {
        return records.containsKey(objectID);
    }
}
