package us.co.talsarex.common.util.paginator;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;
import java.util.TreeMap;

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
     * The values of the row by column label; labels match without regard to case, as in JDBC.
     */
    private Map values = new TreeMap(String.CASE_INSENSITIVE_ORDER);

    /**
     * Reads the values of the current row, so the ResultSet may move on afterwards.
     */
    public ResultsSetRecord(ResultSet theResultSet) throws SQLException {

        log.debug("ResultsSetRecord():entry.");
        ResultSetMetaData metaData = theResultSet.getMetaData();
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            values.put(metaData.getColumnLabel(i), theResultSet.getObject(i));
        }
    }

    /**
     * Returns the value of the column labelled key, or null for an unknown label.
     */
    public Object getAttribute(String key) {

        log.debug("getAttribute():entry.");
        return values.get(key);
    }
}
