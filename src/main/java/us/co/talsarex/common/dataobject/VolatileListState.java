/*
 * Records which elements are pending addition or removal against a wrapped list, so a caller can
 * later ask what was added, removed or changed in place. The owning code reports each add and
 * remove here. An add cancels a matching pending removal and a remove cancels a matching pending
 * addition, so add(a) followed by remove(a) leaves both lists empty. Dirtiness checks and reset
 * also reach into each non-null element, which must implement Volatile or the cast fails.
 */
package us.co.talsarex.common.dataobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VolatileListState
implements Serializable, Volatile
{
    private static Log log = LogFactory.getLog(VolatileListState.class);

    /**
     * The tracked list is only read here. The added and removed lists hold just the changes since
     * the last resetState.
     */
    private  List         list;
    private ArrayList added   = new ArrayList();
    private ArrayList removed = new ArrayList();

    public VolatileListState(List list) {
        log.debug("VolatileListState(List): Entry.");

        if (list == null) {
            String msg = "VolatileListState(List): List parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("VolatileListState: " + msg);
        }
        this.list = list;
    }

    public void add(Object value) {
        log.debug("add(Object): Entry.");

        if ( (value != null) && !(value instanceof Volatile) ) {
            String msg = "add(Object): The value paramter must implement the Volatile interface.";
            log.error(msg);
            throw new IllegalArgumentException("VolatileListState: " + msg);
        }

        // Re-adding a value whose removal is pending cancels that removal instead of recording the
        // value as added.
        if (removed.contains(value)) {
            removed.remove(value);
        }
        else {
            added.add(value);
        }
    }

    public void remove(Object value) {
        log.debug("remove(Object): Entry.");

        // indexOf gives -1 when the value is absent, and the index overload treats that as a
        // no-op.
        remove(list.indexOf(value));
    }

    public void remove(int index) {
        log.debug("remove(Object): Entry.");

        if ( (index < 0) || (index >= list.size()) ) {
            return;
        }

        // The value is read from the list, so this must be called before the element actually
        // leaves it.
        Object value = list.get(index);
        if (added.contains(value)) {
            added.remove(value);
        }
        else {
            removed.add(value);
        }
    }

    public Collection getAdded() {
        log.debug("getAdded(): Entry.");

        // A shallow copy is returned, so callers cannot change the pending additions through the
        // returned collection.
        return (Collection)added.clone();
    }

    public Collection getRemoved() {
        log.debug("getRemoved(): Entry.");

        return (Collection)removed.clone();
    }

    public Collection getUpdated() {
        log.debug("getUpdated(): Entry.");

        Object value;
        ArrayList updated = new ArrayList();
        Iterator  iterator = list.iterator();
        while (iterator.hasNext()) {
            value = iterator.next();
            // Dirty elements that are still pending as added are left out, since getAdded already
            // reports them.
            if ( (value != null) && ((Volatile)value).isDirty() && !added.contains(value))  {
                updated.add(value);
            }
        }
        return updated;
    }

    public boolean isDirty() {
        log.debug("isDirty(): Entry.");

        // Pending adds or removals make the state dirty before any element is examined.
        if (!added.isEmpty() || !removed.isEmpty()) {
            return true;
        }

        Object value;
        Iterator  iterator = list.iterator();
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
        Iterator  iterator = list.iterator();
        while (iterator.hasNext()) {
            value = iterator.next();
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
        else if (otherObject instanceof VolatileListState) {
            VolatileListState otherDelegate = (VolatileListState)otherObject;
            // Only pending changes are compared, not the lists themselves, so two states with
            // nothing pending are equal.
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
