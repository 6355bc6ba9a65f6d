/*
 * Wraps a caller-supplied Map whose values must be null or Volatile, passes reads straight to it,
 * and reports each key that is put or removed to a VolatileMapState built from the same map. put,
 * putAll, remove and clear tell the state before they change the wrapped map. Removals made
 * through the entrySet, keySet and values views, or through their iterators, do the same. The
 * keySet and values views sit on a fresh VolatileEntrySet, so their removals end in
 * VolatileEntrySet.remove or VolatileEntrySetIterator.remove. The added, removed, updated and
 * dirty queries are answered only by the state.
 */
package us.co.talsarex.common.dataobject;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A concrete class that implement the VolatileMap interface. It acts as a delegating Java Map, and 
 * contains a VolatileMapState object that is used to track added, deleted and updated objects.
 */
public class AbstractVolatileMap implements VolatileMap, Serializable {

    //
    // Private Static Variables
    //
    private static Log log = LogFactory.getLog(AbstractVolatileMap.class);

    //
    // Private Instance Variables
    //
    private VolatileMapState volatileMapState;
    /**
     * The map is held by reference and not copied, so changes made to it directly, including
     * through getMap, bypass the tracking done by this class's mutators.
     */
    private Map map;
    
    //
    // Public Constructors
    //
    /**
     * Public constructor. This constructor will wrap the supplied map, and return a collection that 
     * extends the Java Map interface.
     * 
     * @param map The Java Map wrapped by this map.
     */
    public AbstractVolatileMap(Map map) {
        
        log.debug("AbstractVolatileMap(Map): Entry.");
        // A null map is rejected before the value scan, which would otherwise fail on
        // map.values().
        if (map == null) {
            String msg = "AbstractVolatileMap(Map): list parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("AbstractVolatileMap: " + msg);
        }
        
        Object element; 
        // Only values are checked, so keys may be of any type, and a null value is allowed; for
        // example, {a=null} passes, but {a="x"} is rejected because String is not Volatile.
        for (Iterator iterator = map.values().iterator() ; iterator.hasNext() ; ) {
            element = iterator.next();
            if (element != null && !(element instanceof Volatile)) {
                String msg = "AbstractVolatileMap(Map): A VolatileMap can only contain " + 
                "elements that implement the Volatile interface. Element[" + 
                element.getClass().getName() + "] is not Volatile.";
                log.error(msg);
                throw new IllegalArgumentException("AbstractVolatileMap: " + msg);
            }
        }
        
        this.map = map;
        
        // The state is created only after validation, so it is built only for a map that passed
        // the value check.
        volatileMapState = new VolatileMapState(this.map);
    }
    

    //
    // Protected Helper Methods.
    //
    protected Map getMap() {

        log.debug("getMap(): Entry.");
        return map;
    }

    //
    // Public Instance Method.
    //
    public void clear() {

        log.debug("clear(): Entry.");
        Object key;
        // Each key is reported as removed before map.clear(); if this ran afterwards, there would
        // be no keys left to report.
        for (Iterator iterator = map.keySet().iterator() ; iterator.hasNext() ; ) { 
            key = iterator.next();
            volatileMapState.remove(key);    
        }
        
        map.clear();
    }
    
    public Object put(Object key, Object value) {
        
        log.debug("put(key,value): Entry.");
        // The state is told before the wrapped map changes, so at that moment the map still holds
        // any earlier value for the key. The result is the wrapped map's previous value, or null.
        volatileMapState.put(key,value);

        return map.put(key,value);
    }

    public void putAll(Map t) {

        log.debug("putAll(Map): Entry.");
        Map.Entry mapEntry;
        // Every entry of t is reported before t is copied in with map.putAll. A null t throws
        // NullPointerException here, before the state or the map is touched.
        for (Iterator iterator = t.entrySet().iterator() ; iterator.hasNext() ; ) {
        
            mapEntry = (Map.Entry)iterator.next();
            volatileMapState.put(mapEntry.getKey(), mapEntry.getValue());
        }
        
        map.putAll(t);
    }

    public Object remove(Object key) {

        log.debug("remove(key): Entry.");
        // The state hears of the key before the wrapped map drops it; the result is the removed
        // value, or null.
        volatileMapState.remove(key);
        
        return map.remove(key);
    }
    
    public Set entrySet() {

        log.debug("entrySet(): Entry.");
        // Each call creates a new view object backed by the wrapped map's own entry set, so the
        // view reflects later changes to the map.
        return new VolatileEntrySet(map.entrySet());
    }

    public Set keySet() {

        log.debug("keySet(): Entry.");
        // keySet and values rely on entrySet returning a VolatileEntrySet; the cast throws
        // ClassCastException if a subclass overrides entrySet to return another Set type.
        return new VolatileKeySet((VolatileEntrySet) entrySet());
    }

    public Collection values() {

        log.debug("values(): Entry.");
        return new VolatileMapValues((VolatileEntrySet) entrySet());
    }
    
    public boolean containsKey(Object key) {
    
        return map.containsKey(key);
    }

    public boolean containsValue(Object value) {
        
        return map.containsValue(value);
    }
    
    public Object get(Object key) {
        
        return map.get(key);
    }
    
    /**
     * Delegates to the wrapped map, which matches equals comparing only the wrapped maps.
     */
    public int hashCode() {
    
        return map.hashCode();
    }
    
    public boolean isEmpty() {
        
        return map.isEmpty();
    }

    public int size() {

        return map.size();
    }
    
    
    /**
     * Method that retrieves a Collection of all the added Volatile objects. The 
     * Collection is a collection of Volatile elements.
     * 
     * @return A Collection of all the added Volatile objects.
     * 
     * @see us.co.talsarex.common.dataobject.Volatile
     */
    public Collection getAdded() {

        log.debug("getAdded(): Entry.");
        return volatileMapState.getAdded();
    }

    /**
     * Method that retrieves a Collection of all the removed Volatile objects. The 
     * Collection is a collection of Volatile elements.
     * 
     * @return A Collection of all the removed Volatile objects.
     * 
     * @see us.co.talsarex.common.dataobject.Volatile
     */
    public Collection getRemoved() {
        
        log.debug("getRemoved(): Entry.");
        return volatileMapState.getRemoved();
    }

    /**
     * Method that retrieves a Collection of all the updated Volatile objects. The 
     * Collection is a collection of Volatile elements.
     * 
     * @return A Collection of all the updated Volatile objects.
     * 
     * @see us.co.talsarex.common.dataobject.Volatile
     */
    public Collection getUpdated() {
        
        log.debug("getUpdated(): Entry.");
        return volatileMapState.getUpdated();
    }

    /**
     * Method that retrieves the status to indicate whether a volatile object 
     * has been modified or not.
     * 
     * @return boolean true if the object has been modified.
     */ 
    public boolean isDirty() {
        
        log.debug("isDirty(): Entry.");
        return volatileMapState.isDirty();
    }
    
    /**
     * Method that resets the state of all the contained Volatile objects. This 
     * implies that the contained Volatile objects will not be considered to 
     * have been updated until they are modified again.
     */ 
    public void resetState() {

        log.debug("resetState(): Entry.");
        volatileMapState.resetState();
    }
    
    /**
     * Method that returns the outcome of the comparison between this map 
     * and the supplied object.
     * 
     * @return Boolean true if the two objects are equal.
     */ 
    public boolean equals(Object otherObject) {
        
        log.debug("equals(): Entry.");
        boolean equals = false;
        // Equality is decided by the wrapped maps alone, so tracked changes and dirtiness do not
        // affect it. A plain Map with the same entries is not equal to this one.
        if (otherObject == this) {
            equals = true;
        } else if (otherObject instanceof AbstractVolatileMap) {
            AbstractVolatileMap otherVolatileMap = (AbstractVolatileMap)otherObject;
            equals = (map.equals(otherVolatileMap.map)); 
        }
        
        if (log.isDebugEnabled()) {
            
            log.debug("equals(): equals[" + equals + "].");
        }  
        
        return equals;
    }
    
    /**
     * Method that returns a String representation of this Object.
     * 
     * @return String representation of this Object.
     */ 
    public String toString() {
        
        log.debug("toString(): Entry.");
        StringBuffer stringValue = new StringBuffer();

        // The output has the form AbstractVolatileMap[size[2],isDirty[true]]; because it calls
        // isDirty, it also reads the state.
        stringValue.append("AbstractVolatileMap[");
        stringValue.append("size[");
        stringValue.append(size());
        stringValue.append("],isDirty[");
        stringValue.append(isDirty());
        stringValue.append("]]");
       
        return stringValue.toString();
    }
    
    /**
     * Method that retrieves the VolatileMapState object that is used to manage any 
     * modifications to the wrapped Java Map. This returned VolatileMapState object 
     * is maintained as entries are added into the wrapped Map and can be used 
     * as long as no actions affect the VolatileMapState object. These actions 
     * include the invocation of the resetState() method on the VolatileMapState 
     * object.
     * 
     * @return The VolatileMapState object.
     */
    public VolatileMapState getVolatileMapState(){

        log.debug("getVolatileMapState(): Entry.");
        // Returns the state object itself, so calling resetState on it also resets this map's
        // tracking.
        return volatileMapState;
    }


/* -- Private classes required for this class to work. --------------------*/
    private class VolatileEntrySet extends AbstractSet {
        
        /**
         * This is the wrapped map's entry-set view. Inherited AbstractSet methods such as contains
         * and clear work through iterator() and therefore through VolatileEntrySetIterator; add is
         * not overridden, so it throws UnsupportedOperationException.
         */
        private Set entrySet;
        
        public VolatileEntrySet(Set entrySet) {
            
            log.debug("VolatileEntrySet(Set): Entry.");
            this.entrySet = entrySet;
        }
        
        public boolean remove(Object o) {

            log.debug("remove(Object): Entry.");
            // Only a Map.Entry has a key to report; any other object goes straight to the
            // delegate.
            if (o != null && o instanceof Map.Entry) 
                volatileMapState.remove(((Map.Entry)o).getKey());
            return entrySet.remove(o);
        }
        
        public boolean removeAll(Collection c) {

            log.debug("removeAll(Collection): Entry.");
            Object o;
            // The loop scans this set's own entries to find those about to be removed and reports
            // their keys. The scan only reads; the actual removal is done afterwards by the
            // delegate's removeAll. For example, with entries {a=1,b=2} and c holding a=1, only
            // key a is reported.
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                o = iterator.next();
                if (c.contains(o) && o instanceof Map.Entry)
                    volatileMapState.remove(((Map.Entry)o).getKey());
            }

            return entrySet.removeAll(c);
        }
        
        public boolean retainAll(Collection c) {
    
            log.debug("retainAll(Collection): Entry.");
            Object o;
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                o = iterator.next();
                // This mirrors removeAll: entries not in c have their keys reported, and then the
                // delegate drops them.
                if (!c.contains(o) && o instanceof Map.Entry)
                    volatileMapState.remove(((Map.Entry)o).getKey());
            }

            return entrySet.retainAll(c);
        }
        
        public Iterator iterator() {

            log.debug("iterator(): Entry.");
            // The raw iterator is wrapped so that removing through the iterator also reports the
            // key.
            return new VolatileEntrySetIterator(entrySet.iterator());
        }

        public int size() {
            
            log.debug("size(): Entry.");
            return entrySet.size();
        }

        public boolean equals(Object otherObject) {
                        
            log.debug("equals(): Entry.");
            boolean equals = false;
            String falseReason = null;
                      
            if (otherObject == this) {
                equals = true;
            } else if (otherObject instanceof VolatileEntrySet) {
                // Two entry views are compared by their underlying entry sets; falseReason is
                // filled in only for the debug log.
                equals = entrySet.equals(((VolatileEntrySet)otherObject).entrySet);
            } else {
                falseReason = "instanceof[" + 
                    (otherObject == null ? "null" : otherObject.getClass().getName()) + "]"; 
            }
            
            if (log.isDebugEnabled()) {
                log.debug("equals(): equals[" + equals + 
                    (falseReason == null ? "" : "],reason[" + falseReason) + "].");
            }  
            
            return equals;
        }
    }


    /**
     * Remembers the last entry returned by next, so that remove can report that entry's key before
     * removing it through the underlying iterator. The key and value iterators extend this class
     * and call super.next, so they keep this behaviour.
     */
    private class VolatileEntrySetIterator implements Iterator {
        
        private Iterator iterator;
        private Object mapEntry;
        
        public VolatileEntrySetIterator(Iterator iterator) {
            
            log.debug("VolatileEntrySetIterator(Iterator): Entry.");
            this.iterator = iterator;
        }
        
        /**
         * Takes the raw iterator out of the VolatileEntrySetIterator returned by the given set's
         * iterator(), so the subclasses wrap the underlying entry-set iterator directly and not
         * another wrapper.
         */
        public VolatileEntrySetIterator(VolatileEntrySet volatileEntrySet) {
            
            log.debug("VolatileEntrySetIterator(VolatileEntrySet): Entry.");
            VolatileEntrySetIterator volatileEntrySetIterator = (VolatileEntrySetIterator)volatileEntrySet.iterator();
            iterator = volatileEntrySetIterator.iterator; 
        }

        public boolean hasNext() {
            
            log.debug("hasNext(): Entry.");
            return iterator.hasNext();
        }
        
        public Object next() {

            log.debug("next(): Entry.");
            mapEntry = iterator.next();
            
            return mapEntry;
        }
        
        public void remove() {

            log.debug("remove(): Entry.");
            // Works on the entry from the latest next call; the state hears of its key before the
            // underlying iterator removes it.
            volatileMapState.remove(((Map.Entry)mapEntry).getKey());
            iterator.remove();
        }
    }

    /**
     * This key view has no delegate of its own. Each operation walks the entries of the
     * VolatileEntrySet it was built on, so contains and remove take time linear in the map size.
     */
    private class VolatileKeySet extends AbstractSet {

        private VolatileEntrySet volatileEntrySet;
        
        public VolatileKeySet(VolatileEntrySet volatileEntrySet) {
            
            super();
            log.debug("VolatileKeySet(VolatileEntrySet): Entry.");
            this.volatileEntrySet = volatileEntrySet;
        }
        
        public boolean remove(Object o) {
            
            log.debug("remove(Object): Entry.");
            Map.Entry mapEntry = null;
            // Stops at the first entry whose key equals o, and leaves mapEntry null if none
            // matches. Removal then goes through VolatileEntrySet.remove, which reports the key.
            // For example, with keys {a,b}, remove(b) finds entry b, while remove(z) returns false
            // and changes nothing.
            for (Iterator iterator = volatileEntrySet.iterator() ; iterator.hasNext() ; ) {
                mapEntry = (Map.Entry)iterator.next();
                if (o.equals(mapEntry.getKey()))
                    break;
                else
                    mapEntry = null;
            }
            
            if (mapEntry != null)
                return volatileEntrySet.remove(mapEntry);
            else
                return false;
        }
        
        public boolean retainAll(Collection c) {
    
            log.debug("retainAll(Collection): Entry.");
            boolean returnValue = false;
            Map.Entry mapEntry;
            // Entries are removed through the entry iterator, so each dropped key is reported. For
            // example, with keys {a,b,c} and c={a}, b and c are removed and the result is true; if
            // nothing is dropped, the result is false.
            for (Iterator iterator = volatileEntrySet.iterator() ; iterator.hasNext() ; ) {
                mapEntry = (Map.Entry)iterator.next();
                if (!c.contains(mapEntry.getKey())) {
                    iterator.remove();
                    returnValue = true;
                }
            }
            
            return returnValue;
        }
        
        public boolean contains(Object key) {
            
            log.debug("contains(Object key): Entry.");
            boolean returnValue = false;
            Map.Entry mapEntry;
            // A linear scan over all entries, calling equals on each stored key but a null one.
            for (Iterator iterator = volatileEntrySet.iterator() ; iterator.hasNext() ; ) {
                mapEntry = (Map.Entry)iterator.next();
                if (mapEntry.getKey() == null ? key == null : mapEntry.getKey().equals(key)) {
                    returnValue = true;
                    break;
                }
            }
            
            return returnValue;
        }
        
        public Iterator iterator() {
            
            log.debug("iterator(): Entry.");
            // Yields the keys of the entries that volatileEntrySet iterates; calling remove on it
            // reports the key in the same way as the entry iterator.
            return new VolatileKeySetIterator(volatileEntrySet);
        }
        
        public int size() {
            
            log.debug("size(): Entry.");
            return volatileEntrySet.size();
        }
        
    }

    private class VolatileKeySetIterator extends VolatileEntrySetIterator {

        public VolatileKeySetIterator(VolatileEntrySet volatileEntrySet) {
        
            super(volatileEntrySet);
            log.debug("VolatileKeySetIterator(VolatileEntrySet): Entry.");
        }

        public Object next() {
            
            log.debug("next(): Entry.");
            return ((Map.Entry)super.next()).getKey();
        }
    }

    /**
     * This value view is built like the key view. A removal finds a matching entry and removes it,
     * so the state is told that entry's key, not the value.
     */
    private class VolatileMapValues extends AbstractCollection {
    
        private VolatileEntrySet volatileEntrySet;

        public VolatileMapValues(VolatileEntrySet volatileEntrySet) {
            
            super();
            log.debug("VolatileMapValues(VolatileEntrySet): Entry.");
            this.volatileEntrySet = volatileEntrySet;
        }
        
        public boolean remove(Object o) {

            log.debug("remove(Object): Entry.");
            Map.Entry mapEntry = null;
            for (Iterator iterator = volatileEntrySet.iterator() ; iterator.hasNext() ; ) {
                mapEntry = (Map.Entry)iterator.next();
                // The value match is null-safe and stops at the first hit, so with {k1=v,k2=v},
                // remove(v) drops only one entry: whichever one the entry set yields first.
                if (o == null ? mapEntry.getValue() == null : o.equals(mapEntry.getValue()))
                    break;
                else
                    mapEntry = null;
            }
                
            if (mapEntry != null)            
                return volatileEntrySet.remove(mapEntry);
            else
                return false;
        }
        
        public boolean removeAll(Collection c) {
            
            log.debug("removeAll(Collection): Entry.");
            boolean returnValue = false;
            Map.Entry mapEntry;
            // Unlike remove, this removes every entry whose value is in c, each through the
            // tracked iterator remove. It returns true if at least one entry was removed.
            for (Iterator iterator = volatileEntrySet.iterator() ; iterator.hasNext() ; ) {
                mapEntry = (Map.Entry)iterator.next();
                if (c.contains(mapEntry.getValue())) {
                    iterator.remove();
                    returnValue = true;
                }
            }
            
            return returnValue;
        }
        
        public boolean retainAll(Collection c) {
    
            log.debug("retainAll(Collection): Entry.");
            boolean returnValue = false;
            Map.Entry mapEntry;
            for (Iterator iterator = volatileEntrySet.iterator() ; iterator.hasNext() ; ) {
                mapEntry = (Map.Entry)iterator.next();
                if (!c.contains(mapEntry.getValue())) {
                    iterator.remove();
                    returnValue = true;
                }
            }
            
            return returnValue;
        }
        
        /**
         * A linear scan that uses the same null-safe match as remove.
         */
        public boolean contains(Object value) {
            
            log.debug("contains(Object value): Entry.");
            boolean returnValue = false;
            Map.Entry mapEntry;
            for (Iterator iterator = volatileEntrySet.iterator() ; iterator.hasNext() ; ) {
                mapEntry = (Map.Entry)iterator.next();
                if (value == null ? mapEntry.getValue() == null : value.equals(mapEntry.getValue())) {
                    returnValue = true;
                    break;
                }
            }
            
            return returnValue;
        }
        
        public Iterator iterator() {
            
            log.debug("iterator(): Entry.");
            return new VolatileMapValuesIterator(volatileEntrySet);
        }
                
        public int size() {
            
            log.debug("size(): Entry.");
            return volatileEntrySet.size();
        }

        public boolean equals(Object otherObject) {
                        
            log.debug("equals(): Entry.");
            boolean equals = false;
            String falseReason = null;
                      
            if (otherObject == this) {
                equals = true;
            } else if (otherObject instanceof VolatileMapValues) {
                // Two value views are equal only if their entry sets are equal, so the comparison
                // covers keys as well as values.
                equals = volatileEntrySet.equals(((VolatileMapValues)otherObject).volatileEntrySet);
            } else {
                falseReason = "instanceof[" + 
                    (otherObject == null ? "null" : otherObject.getClass().getName()) + "]"; 
            }
            
            if (log.isDebugEnabled()) {
                log.debug("equals(): equals[" + equals + 
                    (falseReason == null ? "" : "],reason[" + falseReason) + "].");
            }  
            
            return equals;

        }        
    }


    private class VolatileMapValuesIterator extends VolatileEntrySetIterator {
        
        public VolatileMapValuesIterator(VolatileEntrySet volatileEntrySet) {
            
            super(volatileEntrySet);
            log.debug("VolatileMapValuesIterator(VolatileEntrySet): Entry.");
        }
        
        public Object next() {
            
            log.debug("next(): Entry.");
            // Returns only the value, while the parent still stores the whole entry, which remove
            // needs in order to report the key.
            return ((Map.Entry)super.next()).getValue();
        }
    }
}
