package us.co.talsarex.common.dataobject;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A concrete class that implement the VolatileList interface. It acts as a delegating Java List, and 
 * contains a VolatileListState object that is used to track added, deleted and updated objects.
 * Every change, through the iterators and sub lists too, ends in add(int,Object), set or
 * remove(int), which tell the state.
 */
public class AbstractVolatileList extends AbstractList implements VolatileList, Serializable {

    //
    // Private Static Variables
    //
    private static Log log = LogFactory.getLog(AbstractVolatileList.class);

    //
    // Private Instance Variables
    //
    private VolatileListState volatileListState;
    private List list;
    

    //
    // Public Constructors
    //
    /**
     * Public constructor. This constructor will wrap the supplied list, and return a collection that 
     * extends the Java List interface.
     * 
     * @param list The Java List wrapped by this list.
     */
    public AbstractVolatileList(List list) {
        
        log.debug("AbstractVolatileList(List): Entry.");
        if (list == null) {
            String msg = "AbstractVolatileList(List): list parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("AbstractVolatileList: " + msg);
        }
        
        for (Iterator iterator = list.iterator() ; iterator.hasNext() ; ) {
            Object element = iterator.next();
            if (element != null && !(element instanceof Volatile)) {
                String msg = "AbstractVolatileList(List): A VolatileList can only contain " + 
                "elements that implement the Volatile interface. Element[" + 
                element.getClass().getName() + "] is not Volatile.";
                log.error(msg);
                throw new IllegalArgumentException("AbstractVolatileList: " + msg);
            }
        }
        
        this.list = list;
        volatileListState = new VolatileListState(this.list);
    }
    

    //
    // Protected Helper Methods.
    //
    protected List getList() {
        
        return list;
    }

    public Object get(int index) {
        
        return list.get(index);
    }

    public int size() {

        return list.size();
    }

    public void add(int index, Object value) {
        
        log.debug("add(int,Object): Entry.");
        // The state checks the value first, so a non-Volatile value leaves the list unchanged.
        volatileListState.add(value);
        list.add(index, value);
        modCount++;
    }

    public Object set(int index, Object value) {
        
        log.debug("set(int,Object): Entry.");
        // An add of the new element plus a remove of the old one; the state checks the value
        // first, and reads the old element, so it is told before the list changes.
        volatileListState.add(value);
        volatileListState.remove(index);
        
        return list.set(index, value);
    }

    public Object remove(int index) {
        
        log.debug("remove(int): Entry.");
        volatileListState.remove(index);
        modCount++;
        
        return list.remove(index);
    }
    
    public int hashCode() {
        
        return list.hashCode();
    }
    
    /**
     * Method that retrieves the status to indicate whether a volatile object 
     * has been modified or not.
     * 
     * @return boolean true if the object has been modified.
     */ 
    public boolean isDirty() {
        
        log.debug("isDirty(): Entry.");
        return volatileListState.isDirty();
    }
    
    /**
     * Method that resets the state of all the contained Volatile objects. This 
     * implies that the contained Volatile objects will not be considered to 
     * have been updated until they are modified again.
     */ 
    public void resetState() {

        log.debug("resetState(): Entry.");
        volatileListState.resetState();
    }
    
    /**
     * Equal only to another AbstractVolatileList with an equal wrapped list; a plain List is never
     * equal.
     */ 
    public boolean equals(Object otherObject) {
        
        log.debug("equals(): Entry.");
        boolean equals = false;
        if (otherObject == this) {
            equals = true;
        } else if (otherObject instanceof AbstractVolatileList) {
            equals = list.equals(((AbstractVolatileList)otherObject).list); 
        }
        
        if (log.isDebugEnabled()) {
            log.debug("equals(): equals[" + equals + "].");
        }  
        
        return equals;
    }
    
    /**
     * Returns the live VolatileListState object that tracks the changes to the wrapped list.
     */
    public VolatileListState getVolatileListState(){

        log.debug("getVolatileListState(): Entry.");
        return volatileListState;
    }
}
