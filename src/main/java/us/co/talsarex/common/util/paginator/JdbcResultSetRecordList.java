package us.co.talsarex.common.util.paginator;

import java.io.Serializable;
import java.sql.ResultSet;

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
     * Assigned only by setResultSet(); the constructor does not store its argument.
     */
    private ResultSet resultSet;

    private JdbcResultSetRecordList() {

    }

    /**
     * @param theResultSet The ResultSet to set the size on.
     */
    public JdbcResultSetRecordList(ResultSet theResultSet) {}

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
     * @param index The index of the Record to normally return from the List
     * @return null in this interface implemenation.
     */
    public Record get(int index) {

        log.debug("get():entry.");

        return null;
    }

    /**
     * Size param is irrelevant in this implementation as "size" is internally
     * maintained by the ResultSet object.
     * 
     * @return 0 Always.
     */
    public int size() {

        // Because the size is 0, RecordListController treats this list as a single empty page.
        log.debug("size():entry.");

        return 0;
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
