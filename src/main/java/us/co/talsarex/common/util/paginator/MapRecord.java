/*
 * Adapts a Map to the Record interface: getAttribute returns the map's value for a key, and
 * toString shows the map's contents.
 */
package us.co.talsarex.common.util.paginator;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A Record backed by a Map, looking attributes up by key.
 */
public class MapRecord implements Record, Serializable {

    private static Log log = LogFactory.getLog(MapRecord.class);

    private Map map = null;

    private MapRecord() {
    }

    public MapRecord(Map theMap) {
        map = theMap;
    }

    public Object getAttribute(String key) {
        log.debug("getAttribute():entry.");

        // A key with no entry gives null, and RecordComparator sorts null values before non-null
        // ones.
        return map.get(key);
    }

    public String toString() {
        log.debug("toString():entry.");

        return map.toString();
    }

}
