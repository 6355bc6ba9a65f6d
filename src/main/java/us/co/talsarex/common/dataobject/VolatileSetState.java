/*
 * Tracks values pending addition to or removal from a wrapped set, so their changes can be queried
 * and then cleared. Unlike the list variant, add and remove consult the set: add ignores a value
 * already present and remove ignores one that is absent, so both must be called before the set
 * itself changes. A removal followed by a re-add cancels out. remove(a) records a as removed, and
 * a later add(a), made after a has left the set, finds a in removed and deletes it.
 */
package us.co.talsarex.common.dataobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VolatileSetState
implements Serializable, Volatile
{
    private static Log log = LogFactory.getLog(VolatileSetState.class);

    /**
     * The set is checked for membership on every add and remove, and walked by the dirty, update
     * and reset checks.
     */
    private  Set      set;
    private ArrayList added   = new ArrayList();
    private ArrayList removed = new ArrayList();

    public VolatileSetState(Set set) {
        log.debug("VolatileSetState(Set): Entry.");

        if (set == null) {
            String msg = "VolatileSetState(Set): Set parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("VolatileSetState: " + msg);
        }
        this.set = set;
    }

    public void add(Object value) {
        log.debug("add(Object): Entry.");

        if ( (value != null) && !(value instanceof Volatile) ) {
            String msg = "add(Object): The value paramter must implement the Volatile interface.";
            log.error(msg);
            throw new IllegalArgumentException("VolatileSetState: " + msg);
        }

        // The value is already a member, so there is nothing to add, and any pending removal of it
        // is left as it is.
        if (set.contains(value)) {
            return;
        }
        else if (removed.contains(value)) {
            removed.remove(value);
        }
        else {
            added.add(value);
        }
    }

    public void remove(Object value) {
        log.debug("remove(Object): Entry.");

        // An absent value is ignored, so a remove made after the set has already dropped the value
        // records nothing.
        if (!set.contains(value)) {
            return;
        }
        else if (added.contains(value)) {
            added.remove(value);
        }
        else {
            removed.add(value);
        }
    }

    public Collection getAdded() {
        log.debug("getAdded(): Entry.");

        // A copy is returned, so the caller's edits do not reach the pending additions.
        return (Collection)added.clone();
    }

    public Collection getRemoved() {
        log.debug("getRemoved(): Entry.");

        return (Collection)removed.clone();
    }

    public Collection getUpdated() {
        log.debug("getUpdated(): Entry.");

        Object value;
        HashSet updated = new HashSet();
        Iterator  iterator = set.iterator();
        while (iterator.hasNext()) {
            value = iterator.next();
            // Newly added values count as added, not updated, even when they are dirty.
            if ( (value != null) && ((Volatile)value).isDirty() && !added.contains(value)) {
                updated.add(value);
            }
        }
        return updated;
    }

    public boolean isDirty() {
        log.debug("isDirty(): Entry.");

        if (!added.isEmpty() || !removed.isEmpty()) {
            return true;
        }

        Object value;
        Iterator  iterator = set.iterator();
        while (iterator.hasNext()) {
            value = iterator.next();
            if ( (value != null) && ((Volatile)value).isDirty()) {
                return true;
            }
        }
        return false;
    }

    public void resetState() {
        log.debug("resetState(): Entry.");

        added.clear();
        removed.clear();

        Object value;
        Iterator  iterator = set.iterator();
        while (iterator.hasNext()) {
            value = iterator.next();
            // Each non-null member is also told to reset its own state, after the pending lists
            // are emptied.
            if (value != null) {
                ((Volatile)value).resetState();
            }
        }
    }

    public boolean equals(Object otherObject) {
        log.debug("equals(): Entry.");

        boolean equals = false;

        if (otherObject == this) {
            equals = true;
        }
        else if (otherObject instanceof VolatileSetState) {
            VolatileSetState otherDelegate = (VolatileSetState)otherObject;
            // Equality and hashCode use only the pending changes, and since these are lists they
            // are compared in recorded order.
            equals  = added.equals(otherDelegate.added);
            equals &= removed.equals(otherDelegate.removed);
        }

        if (log.isDebugEnabled()) {
            log.debug("equals(): equals[" + equals + "].");
        }
        return equals;
    }

    public int hashCode() {
        // Built from the same pending changes that equals compares.
        return 31 * added.hashCode() + removed.hashCode();
    }

}
