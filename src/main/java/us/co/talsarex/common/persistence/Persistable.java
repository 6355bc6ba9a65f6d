package us.co.talsarex.common.persistence;

/**
* The Persistable interface (pseudo metadata) used to mark classes
* that should be considered persistable. This types of classes need to return
* an ObjectID within their implementations.
*/

public interface Persistable {
	
	/**
	 * PersistentDataObject returns null here when built without an ObjectID.
	 */
	public ObjectID getObjectID();

}
