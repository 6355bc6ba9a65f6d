/*
 * Contract for creating, reading, updating, deleting and checking DataObjects addressed by
 * ObjectID. create returns the ObjectID for the new entry, and each method reports failures as
 * DataAccessException.
 */
package us.co.talsarex.common.persistence;

import us.co.talsarex.common.dataobject.DataObject;

public interface EntityDataAccessObject extends DataAccessObject {

    public ObjectID create(DataObject dataObject) throws DataAccessException;
    
    public DataObject read(ObjectID objectID) throws DataAccessException;

    public void update(ObjectID objectID, DataObject dataObject) throws DataAccessException;
    
    public void delete(ObjectID objectID) throws DataAccessException;
    
    public boolean exist(ObjectID objectID) throws DataAccessException;

}
