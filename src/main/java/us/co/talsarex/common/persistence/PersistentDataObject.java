package us.co.talsarex.common.persistence;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.dataobject.DataObject;

public class PersistentDataObject extends DataObject implements Persistable {

	private static Log log = LogFactory.getLog(PersistentDataObject.class);

	/**
	 * Null only after the no-arg constructor, or when copied from such an object; the other
	 * constructor rejects null.
	 */
	private ObjectID objectID = null;

	public PersistentDataObject() {
		log.debug("PersistentDataObject(): Entry.");
	}

	public PersistentDataObject(ObjectID objectID) {
		if (log.isDebugEnabled()) {
			log.debug("PersistentDataObject(ObjectID[" + objectID + "]: Entry.");
		}
		if (objectID == null) {
			String msg = "PersistentDataObject(ObjectID): The supplied objectID reference cannot be null.";
			log.error(msg);
			throw new IllegalArgumentException(msg);
		}
		this.objectID = objectID;
	}

	/**
	 * PersistentDataObject copy constructor.
	 * 
	 * @param PersistentDataObject
	 *            persistentDataObject contains the PersistentDataObject to be
	 *            copied to the (constructor).
	 */
	public PersistentDataObject(PersistentDataObject persistentDataObject) {
		super(persistentDataObject);
		log.debug("PersistentDataObject(PersistentDataObject): Entry.");
		// The ObjectID reference is shared with the source object, not copied.
		objectID = persistentDataObject.objectID;
	}

	/**
	 * ObjectID for this DataObject.
	 * 
	 * @return ObjectID for this DataObject.
	 */
	public ObjectID getObjectID() {
		log.debug("getObjectID(): Entry.");
		return (objectID);
	}

	/**
	 * Equals method override.
	 * 
	 * @param Object
	 *            otherObject contains another DataObject instance to compare
	 *            this one to.
	 **/
	public boolean equals(Object otherObject) {
		// Equal only to an object of the same runtime class whose objectID matches, with both null
		// counting as a match, and whose DataObject state is equal.
		log.debug("equals(): Entry.");
		boolean equals = false;
		String falseReason = null;
		if (otherObject == this) {
			equals = true;
		} else if (otherObject != null
				&& otherObject.getClass().getName() == this.getClass().getName()) {
			PersistentDataObject pdo = (PersistentDataObject) otherObject;
			if (objectID == null ? pdo.objectID == null : objectID
					.equals(pdo.objectID)) {
				if (super.equals(otherObject)) {
					equals = true;
				}
			} else {
				falseReason = "objectID";
			}
		}
		if (log.isDebugEnabled()) {
			log
					.debug("equals(): equals["
							+ equals
							+ (falseReason == null ? ""
									: "],reason[" + falseReason) + "].");
		}
		return (equals);
	}

	/**
	 * HashCode method override. Provides a hash code based on the PersistentDataObject
	 * ObjectID that can be used for Java Collection hashing mechanisms.
	 **/
	public int hashCode() {
		log.debug("hashCode(): Entry.");
		// Based on objectID alone, so equal objects hash alike. All objects without an ObjectID
		// hash to 0.
		return (objectID == null ? 0 : objectID.hashCode());
	}

}
