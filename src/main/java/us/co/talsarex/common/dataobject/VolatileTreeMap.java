/*
 * Presents a sorted, change-tracked map by handing the superclass a new TreeMap and forwarding the
 * sorted-map queries to it. Range views are not offered, and equality holds only against another
 * VolatileTreeMap.
 */
package us.co.talsarex.common.dataobject;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VolatileTreeMap
extends AbstractVolatileMap implements SortedMap
{
    private static Log log = LogFactory.getLog(VolatileTreeMap.class);

    public VolatileTreeMap() {
        super(new TreeMap());

        log.debug("VolatileTreeMap(): Entry.");
    }

    public VolatileTreeMap(Comparator comparator) {
        super(new TreeMap(comparator));

        log.debug("VolatileTreeMap(Comparator): Entry.");
    }

    /**
     * The entries are copied. When the argument's static type is Map, this overload is chosen and
     * keys use natural ordering.
     */
    public VolatileTreeMap(Map map) {
        super(new TreeMap(map));

        log.debug("VolatileTreeMap(Map): Entry.");
    }

    /**
     * TreeMap(SortedMap) keeps the source map's comparator and ordering.
     */
    public VolatileTreeMap(SortedMap map) {
        super(new TreeMap(map));

        log.debug("VolatileTreeMap(SortedMap): Entry.");
    }

    /**
     * @see java.util.SortedMap#comparator()
     */
    public Comparator comparator() {
        // The cast relies on getMap returning the map passed to super, which every constructor
        // here makes a TreeMap.
        return ((TreeMap)getMap()).comparator();
    }

    /**
     * @see java.util.SortedMap#firstKey()
     */
    public Object firstKey() {
        // Like TreeMap, this throws NoSuchElementException when the map is empty.
        return ((TreeMap)getMap()).firstKey();
    }

    /**
     * @see java.util.SortedMap#lastKey()
     */
    public Object lastKey() {
        return ((TreeMap)getMap()).lastKey();
    }

    /**
     * @see java.util.SortedMap#headMap(java.lang.Object)
     */
    public SortedMap headMap(Object toKey) {
        // Key-range views are not supported, so callers must query the whole map.
        throw new UnsupportedOperationException();
    }

    /**
     * @see java.util.SortedMap#subMap(java.lang.Object, java.lang.Object)
     */
    public SortedMap subMap(Object fromKey, Object toKey) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see java.util.SortedMap#tailMap(java.lang.Object)
     */
    public SortedMap tailMap(Object fromKey) {
        throw new UnsupportedOperationException();
    }

    public boolean equals(Object otherObject) {
        log.debug("equals(): Entry.");

        boolean equals = false;

        if (otherObject == this) {
            equals = true;
        }
        else if (otherObject instanceof VolatileTreeMap) {
            // Any other type, including a plain map with the same entries, compares unequal.
            equals = super.equals(otherObject);
        }

        if (log.isDebugEnabled()) {
            log.debug("equals(): equals[" + equals + "].");
        }
        return equals;
    }

    public String toString() {
        log.debug("toString(): Entry.");

        StringBuffer stringValue = new StringBuffer();
        stringValue.append("VolatileTreeMap[");
        stringValue.append(super.toString());
        stringValue.append("]");
        return stringValue.toString();
    }

}
