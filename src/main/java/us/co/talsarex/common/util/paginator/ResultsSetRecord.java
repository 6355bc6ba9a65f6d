package us.co.talsarex.common.util.paginator;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Constructs and operates on a set of Records returned from a database table,
 * file, or other data source.
 * 
 */
public class ResultsSetRecord implements Record, Serializable {

    private static Log log = LogFactory.getLog(ResultsSetRecord.class);

    /**
     * Every key gives null, so RecordComparator treats all such records as equal.
     */
    public Object getAttribute(String key) {

        log.debug("getAttribute():entry.");
        return null;
    }
}
