package us.co.talsarex.common.persistence;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EIDObjectID implements ObjectID, Serializable {

	private static Log log = LogFactory.getLog( EIDObjectID.class );

	private Long eid;

	/**
	 * Leaves eid null. The public constructors reject null, so only an instance made here reaches
	 * the null branches below.
	 */
	private EIDObjectID() {
	}

	/**
	 * The long is boxed, so this path never passes null.
	 */
	public EIDObjectID ( long eid) {
		this(new Long(eid));
	}

	public EIDObjectID(Long eid) {
		if( log.isDebugEnabled() ) {
			log.debug( "EIDObjectID(eid[" + eid + "]). Entry." );
		}
		if( eid == null ) {
			String msg = "EIDObjectID(eid): The Enterprise ID value cannot be null.";
			log.error( msg );
			throw new IllegalArgumentException( msg );
		}
		this.eid = eid;
	}

	public Long getEID() {
		return(eid);
	}
	
	/**
	 * Equals method override.
	 * @param Object otherObject contains the other instance to compare to.
	 **/
	public boolean equals( Object otherObject ) {
		log.debug( "equals(): Entry." );
		
		boolean equals = false;
		
		if( otherObject == this ) {
			equals = true;
		} else if( otherObject instanceof EIDObjectID ) {
			EIDObjectID otherObjectID = (EIDObjectID) otherObject;
			equals = 
				this.eid == null ? otherObjectID.eid == null : this.eid.equals(otherObjectID.eid);
		}
		if( log.isDebugEnabled() ) {
			log.debug( "equals(): equals[" + equals + "]." );
		}
		return(equals);
	}


	/**
	 * HashCode method override.   Provides a hash code based on the enterprise id that can be used
	 * for Java Collection hashing mechanisms.
	 **/
	public int hashCode() {
		log.debug( "hashCode(): Entry." );
		// Hashes the decimal text of eid; for example, 42 hashes as "42".hashCode(). Equal eids
		// give equal hashes, matching equals.
		return(String.valueOf(this.eid).hashCode());
	}
	
	
	
	/**
	 * ToString method override.   Provides a String representation of the EIDObjectID.
	 **/
	public String toString() {
		log.debug( "toString(): Entry." );
		
		StringBuffer stringValue = new StringBuffer();
		stringValue.append("EIDObjectId[");
		stringValue.append("eid[");
		stringValue.append(this.eid);
		stringValue.append("]");
		stringValue.append("]"); 
		return(stringValue.toString());
	}

	
}
