package us.co.talsarex.common.dataobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The "state" of a
 * <code>VolatileMap<\code>
 * maintains references to new and removed objects 
 * in the <code>VolatileMap<\code>
 * <p>
 * From business domain's perspective,
 * <code>VolatileMapState<\code>
 * hides the objects to be processed on behalf of adds and removes.
 * <code>VolatileMapState<\code>
 * can be:
 * <li>queried to answer what objects are added and removed<\li>
 * <li>determine if any objects are added or removed<\li>
 * <li>clear the objects added and removed<\li>
 * <p>
 * From domain implementation's perspective,
 * these query, determine and clear methods
 * are also used in conjuction with the
 * <code>VolatileMap<\code>'s
 * <code>Map<\code> related methods:
 * <code>put()<\code>
 * <code>remove()<\code>
 * <code>resetState()<\code>
 * <code>isDirty()<\code>.
 */
public class VolatileMapState
implements Serializable, Volatile
{
    private static Log log = LogFactory.getLog(VolatileMapState.class);

    private  Map      map;
    private HashMap added   = new HashMap();
    private HashMap removed = new HashMap();

    public VolatileMapState(Map map) {
        log.debug("VolatileMapState(Map): Entry.");

        // There is no null check here. A null map fails only at the first put, remove or scan.
        this.map = map;
    }

    /**
     * Call this before the wrapped map changes, because replacing a key reads its old value.
     * Example: k maps to v1 at the reset. put(k, v2) leaves removed {k=v1} and added {k=v2}. A
     * later put(k, v3) replaces only the added entry, and removed still holds v1.
     */
    public void put(Object key, Object value) {
        log.debug("put(key,value): Entry.");

        if ( (value != null) && !(value instanceof Volatile) ) {
            String msg = "put(key, value): The value parameter must implement the Volatile interface.";
            log.error(msg);
            throw new IllegalArgumentException("VolatileMapState: " + msg);
        }

        if (map.containsKey(key)) {
            remove(key);
        }
        added.put(key, value);
    }

    public void remove(Object key) {
        log.debug("remove(key): Entry.");

        // Keys missing from the wrapped map are ignored, so this must run while the key is still
        // present.
        if (map.containsKey(key)) {
            if (added.containsKey(key)) {
                added.remove(key);
            }
            else {
                removed.put(key, map.get(key));
            }
        }
    }

    public Collection getAdded() {
        log.debug("getAdded(): Entry.");

        // A live view of the internal map, not a copy. resetState swaps in new maps, so a view
        // taken earlier keeps its old entries.
        return added.entrySet();
    }

    public Collection getRemoved() {
        log.debug("getRemoved(): Entry.");

        return removed.entrySet();
    }

    public Collection getUpdated() {
        log.debug("getUpdated(): Entry.");

        Object value;
        Object key;
        Map.Entry mapEntry;
        ArrayList updated = new ArrayList();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            mapEntry = (Map.Entry)iterator.next();
            key      = mapEntry.getKey();
            value    = mapEntry.getValue();
            // Keys put since the reset are reported only by getAdded, even when their value is
            // dirty.
            if ( (value != null) && ((Volatile)value).isDirty() && !added.containsKey(key)) {
                updated.add(mapEntry);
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
        // Pending adds or removes make the state dirty without scanning the values.
        Iterator  iterator = map.values().iterator();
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

        added   = new HashMap();
        removed = new HashMap();

        Object value;
        Iterator  iterator = map.values().iterator();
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
        else if (otherObject instanceof VolatileMapState) {
            VolatileMapState otherState = (VolatileMapState)otherObject;
            // Equality looks only at pending adds and removes, never at the wrapped map.
            equals  = added.equals(otherState.added);
            equals &= removed.equals(otherState.removed);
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
