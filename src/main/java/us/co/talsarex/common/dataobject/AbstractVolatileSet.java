package us.co.talsarex.common.dataobject;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A concrete class that implement the VolatileSet interface. It acts as a delegating Java Set, and 
 * contains a VolatileSetState object that is used to track added, deleted and updated objects.
 */
public class AbstractVolatileSet implements VolatileSet, Serializable {

    //
    // Private Static Variables
    //
    private static Log log = LogFactory.getLog(AbstractVolatileSet.class);

    //
    // Private Instance Variables
    //
    private VolatileSetState volatileSetState;
    private Set set;
    

    //
    // Public Constructors
    //
    /**
     * Public constructor. This constructor will wrap the supplied set, and return a collection that 
     * extends the Java Set interface.
     * 
     * @param set The Java Set wrapped by this set.
     */
    public AbstractVolatileSet(Set set) {
        
        // Null is rejected first. Then every non-null element must implement Volatile, or
        // construction fails with IllegalArgumentException.
        log.debug("AbstractVolatileSet(List): Entry.");
        if (set == null) {
            String msg = "AbstractVolatileSet(List): list parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("AbstractVolatileSet: " + msg);
        }
        
        for (Iterator iterator = set.iterator() ; iterator.hasNext() ; ) {
            Object element = iterator.next();
            if (element != null && !(element instanceof Volatile)) {
                String msg = "AbstractVolatileSet(Set): A VolatileSet can only contain " + 
                "elements that implement the Volatile interface. Element[" + 
                element.getClass().getName() + "] is not Volatile.";
                log.error(msg);
                throw new IllegalArgumentException("AbstractVolatileSet: " + msg);
            }
        }
        
        this.set = set;
            
        // The state is built last, over this same set instance, once every element has passed the
        // check.
        volatileSetState = new VolatileSetState(this.set);
    }
    

    //
    // Protected Helper Methods.
    //
    protected Set getSet() {
        
        return set;
    }

    public boolean add(Object value) {
        
        log.debug("add(Object): Entry.");
        
        // Checked before set.add, because afterwards contains() is always true. Re-adding an
        // element that is already present is therefore not reported to the state.
        if (!set.contains(value)) {
            volatileSetState.add(value);
        }
        
        return set.add(value);
    }

    public boolean addAll(Collection c) {

        log.debug("addAll(Collection): Entry.");
        boolean result = false;
        
        // Each element goes through add() so new ones are tracked. A null c returns false and
        // changes nothing.
        if (c != null) {
            for (Iterator iterator = c.iterator(); iterator.hasNext(); ) {
                if (add(iterator.next())) {
                    result = true;
                }
            }
        }
        
        return result;
    }

    public void clear() {

        log.debug("clear(): Entry.");
        // Elements are reported removed before the set is emptied, since afterwards there is
        // nothing left to report.
        for (Iterator iterator = set.iterator() ; iterator.hasNext() ; ) {
            volatileSetState.remove(iterator.next());
        }
        
        set.clear();
    }

    public boolean remove(Object value) {
        
        log.debug("remove(Object): Entry.");
        // The state is told whether or not the element is present; the return value comes from the
        // wrapped set.
        volatileSetState.remove(value);
        
        return set.remove(value);
    }

    public boolean removeAll(Collection c) {

        log.debug("removeAll(Collection): Entry.");
        boolean result = false;
        
        if (c != null) {
            Object o;
            for (Iterator iterator = c.iterator(); iterator.hasNext(); ) {
                o = iterator.next();
                // Only present elements reach remove(), which then returns true. So the result is
                // true exactly when some element of c was present, and a null c gives false.
                if (set.contains(o)) {
                    result = remove(o);
                }
            }
        }
        
        return result;
    }

    public boolean retainAll(Collection c) {
    
        log.debug("retainAll(Collection): Entry.");
        Object o;
        boolean result = false;
        
        if (c != null) {
            // Uses this set's own iterator so each removal is recorded. A null c returns false and
            // keeps every element.
            for (Iterator iterator = iterator(); iterator.hasNext();) {
                o = iterator.next();
                if (!c.contains(o)) {
                    iterator.remove();
                    result = true;
                }
            }
        }
        
        return result;
    }

    public Iterator iterator() {

        log.debug("iterator(): Entry.");
        // Wrapping routes Iterator.remove through the tracking state.
        return new VolatileSetIterator(set.iterator());
    }
    
    public boolean contains(Object o) {
        
        return set.contains(o);
    }

    public boolean containsAll(Collection c) {

        return set.containsAll(c);
    }
    
    public int hashCode() {
        
        // The hash comes from the wrapped set only, matching equals().
        return set.hashCode();
    }
    
    public boolean isEmpty() {
    
        return set.isEmpty();
    }

    public int size() {

        return set.size();
    }
    
    public Object[] toArray() {
    
        return set.toArray();
    }

    public Object[] toArray(Object[] a) {
        
        return set.toArray(a);
    }
    
    /**
     * Method that retrieves the status to indicate whether a volatile object 
     * has been modified or not.
     * 
     * @return boolean true if the object has been modified.
     */ 
    public boolean isDirty() {
        
        log.debug("isDirty(): Entry.");
        return volatileSetState.isDirty();
    }
    
    /**
     * Method that resets the state of all the contained Volatile objects. This 
     * implies that the contained Volatile objects will not be considered to 
     * have been updated until they are modified again.
     */ 
    public void resetState() {

        log.debug("resetState(): Entry.");
        volatileSetState.resetState();
    }
    
    /**
     * Method that returns the outcome of the comparison between this set 
     * and the supplied object.
     * 
     * @return Boolean true if the two objects are equal.
     */ 
    public boolean equals(Object otherObject) {
        
        log.debug("equals(): Entry.");
        boolean equals = false;
        // Equal only to another AbstractVolatileSet with an equal wrapped set; a plain Set is
        // never equal.
        if (otherObject == this) {
            equals = true;
        } else if (otherObject instanceof AbstractVolatileSet) {
            AbstractVolatileSet otherVolatileSet = (AbstractVolatileSet)otherObject;
            equals = (set.equals(otherVolatileSet.set)); 
        }
        
        if (log.isDebugEnabled()) {
            
            log.debug("equals(): equals[" + equals + "].");
        }  
        
        return equals;
    }
    
    /**
     * Method that retrieves the VolatileSetState object that is used to manage any 
     * modifications to the wrapped Java Set. This returned VolatileSetState object 
     * is maintained as entries are added into the wrapped Set and can be used 
     * as long as no actions affect the VolatileSetState object. These actions 
     * include the invocation of the resetState() method on the VolatileSetState 
     * object.
     * 
     * @return The VolatileSetState object.
     */
    public VolatileSetState getVolatileSetState(){

        log.debug("getVolatileSetState(): Entry.");
        // Returns the live state object, not a snapshot.
        return volatileSetState;
    }
    
    private class VolatileSetIterator implements Iterator {

        private Iterator iterator;
        /**
         * Holds the last value returned by next(); remove() must follow a next() call.
         */
        private Object value;
        
        public VolatileSetIterator(Iterator iterator) {
            
            log.debug("VolatileSetIterator(Iterator,VolatileSetState): Entry.");
            this.iterator = iterator;
        }
        
        public boolean hasNext() {
            
            log.debug("hasNext(): Entry.");
            return iterator.hasNext();
        }
        
        public Object next() {
            
            log.debug("next(): Entry.");
            value = iterator.next();
            return value;
        }
        
        public void remove() {
            
            log.debug("remove(): Entry.");
            // The value is recorded as removed before the backing iterator drops it.
            volatileSetState.remove(value);
            iterator.remove();
        }
    }
}
