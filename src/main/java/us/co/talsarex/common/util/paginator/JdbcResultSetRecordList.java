package us.co.talsarex.common.util.paginator;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * This JDBCResultSetRecordList allows record data to be retrieved from the
 * database using the ResultSet chunking mechanism in the JDBC spec.
 * </p>
 * 
 */
public class JdbcResultSetRecordList implements RecordList, Serializable {

    private static Log log = LogFactory
    .getLog(JdbcResultSetRecordList.class);

    /**
     * A scrollable ResultSet, so that size() and get() can move to any row.
     */
    private ResultSet resultSet;

    private JdbcResultSetRecordList() {

    }

    /**
     * @param theResultSet The ResultSet to set the size on.
     */
    public JdbcResultSetRecordList(ResultSet theResultSet) {

        setResultSet(theResultSet);
    }

    public ResultSet getResultSet() {

        log.debug("getResultSet():entry.");
        return resultSet;
    }

    /**
     * 
     * @param theResultSet The ResultSet to set the size on.
     */
    public void setResultSet(ResultSet theResultSet) {

        log.debug("setResultSet():entry.");

        resultSet = theResultSet;
    }

    /**
     * @param index The zero-based index of the row.
     * @return a Record holding the values of that row.
     */
    public Record get(int index) {

        log.debug("get():entry.");

        try {
            resultSet.absolute(index + 1);
            return new ResultsSetRecord(resultSet);
        }
        catch (SQLException ex) {
            String msg = "get(int[" + index + "]): SQLException reading the row.";
            log.error(msg, ex);
            throw new IllegalStateException("JdbcResultSetRecordList: " + msg, ex);
        }
    }

    /**
     * The size is the row count of the ResultSet, read by moving to its last row.
     * 
     * @return the number of rows.
     */
    public int size() {

        log.debug("size():entry.");

        try {
            return resultSet.last() ? resultSet.getRow() : 0;
        }
        catch (SQLException ex) {
            String msg = "size(): SQLException counting the rows.";
            log.error(msg, ex);
            throw new IllegalStateException("JdbcResultSetRecordList: " + msg, ex);
        }
    }

    /**
     * Sorting is either done by the DB or by the query... not by this object.
     * 
     * @param column The column to sort on.
     * @param sortOrder The order to sort in.
     */
    public void sort(String column, String sortOrder) {

        // The arguments are not checked here, so null values are accepted, unlike in
        // BasicRecordList.
        log.debug("sort():entry.");

    }
}
