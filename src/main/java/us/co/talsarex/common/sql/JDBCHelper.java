package us.co.talsarex.common.sql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class that contains helper methods for various SQL processing areas.
 * 
 */
public class JDBCHelper {

    /**
     * A single static logger is shared by all the static methods in this class.
     */
    private static Log log = LogFactory.getLog(JDBCHelper.class);

    // All methods in this class must be static. Therefore, the constructor is private.
    private JDBCHelper() {
    }

    /**
     * Safely close a ResultSet object.
     * 
     */
    public static void close(ResultSet resultSet) {
        log.debug("close(ResultSet): Entry.");

        // A null ResultSet is ignored and close failures are only logged, so this can be called
        // from a finally block on every path.
        try {
            if (null != resultSet) {
                resultSet.close();
            }
        }
        catch (SQLException ex) {
            log.error("close(ResultSet): Unexpected SQLException thrown. message[" + ex.getMessage() + "].", ex);
        }
    }

    /**
     * Safely close a Statement object.
     * 
     */
    public static void close(Statement statement) {
        log.debug("close(Statement): Entry.");

        // A null statement is ignored and close failures are only logged, so this can be called
        // from a finally block on every path.
        try {
            if (null != statement) {
                statement.close();
            }
        }
        catch (SQLException ex) {
            log.error("close(Statement): Unexpected SQLException thrown. message[" + ex.getMessage() + "].", ex);
        }
    }

    /**
     * Safely close a Connection object.
     * 
     */
    public static void close(Connection connection) {
        log.debug("close(Connection): Entry.");

        // Any SQLException from isClosed or close is logged and swallowed. This lets the method be
        // called from a finally block without replacing an exception already in flight.
        try {
            // A connection that is already closed is skipped, so calling this twice, or after the
            // connection was closed elsewhere, does nothing.
            if (null != connection && !connection.isClosed()) {
                connection.close();
            }
        }
        catch (SQLException ex) {
            log.error("close(Connection): Unexpected SQLException thrown. message[" + ex.getMessage() + "].", ex);
        }
    }

    /**
     * Safely commit a connection. If the connection is not in the autocommit mode, then perform a commit.
     * 
     */
    public static void commit(Connection connection) {
        log.debug("commit(Connection): Entry.");

        try {
            // commit is called only on an open connection that is not in autocommit mode. In
            // autocommit mode each statement is already committed. Failures are logged and not
            // rethrown, so this method returns normally whether or not the commit happened.
            if (null != connection && !connection.isClosed() && !connection.getAutoCommit()) {
                connection.commit();
            }
        }
        catch (SQLException ex) {
            log.error("commit(Connection): Unexpected SQLException thrown. message[" + ex.getMessage() + "].", ex);
        }
    }

    /**
     * Using JNDI, retrieve a named Data Source from the container. The name is first looked up in the
     * "java:comp/env/" context; if that fails, it is looked up as given.
     * 
     * @param dataSourceName name of the DataSource to return
     * 
     * @return a DataSource object which the caller can use to get connections. If the DataSource cannot be
     *         found, this method will return null.
     */
    public static DataSource getDataSource(String dataSourceName) {
        // The isDebugEnabled check avoids building the message string when debug logging is off.
        // Entry messages with fixed text skip this check.
        if (log.isDebugEnabled()) {
            log.debug("getDataSource(dataSourceName[" + dataSourceName + "]): Entry.");
        }

        DataSource dataSource = null;
        Context context = null;
        try {
            // The lookup is tried with the "java:comp/env/" prefix first. Any NamingException from
            // that step sends control to the fallback below, which looks the name up as given.
            context = new InitialContext();
            // First try the component environment naming context.
            dataSource = (DataSource) context.lookup("java:comp/env/" + dataSourceName);
        }
        catch (NamingException ex1) {
            if (context == null) {
                log.error("getDataSource(dataSourceName[" + dataSourceName + "]): "
                    + "No InitialContext. message[" + ex1.getMessage() + "].", ex1);
                return null;
            }
            // If the standard method didn't work, attempt to look up the name as given.
            try {
                // This second lookup uses the plain name without the prefix. If it also fails, the
                // error is logged and dataSource stays null.
                dataSource = (DataSource) context.lookup(dataSourceName);
            }
            catch (NamingException ex2) {
                log.error("getDataSource(dataSourceName[" + dataSourceName + "]): "
                    + "Unexpected NamingException thrown. message[" + ex2.getMessage() + "].", ex2);
            }
        }

        // The result is null when both lookups failed. Callers must check for that before using
        // it.
        return dataSource;
    }

    /**
     * Retrieve a database connection from the given Data Source.
     * 
     * @param dataSource the DataSource to return a Connection from.
     * 
     * @return a Connection object which the caller can use to utilize the database connection.
     * @exception SQLException the method will generate a SQLException if an error is detected during the
     *            getConnection.
     */
    public static Connection getConnection(DataSource dataSource) throws SQLException {
        log.debug("getConnection(DataSource): Entry.");

        Connection connection = null;
        try {
            connection = dataSource.getConnection();
        }
        catch (SQLException ex) {
            log.error("getConnection(DataSource): Unexpected SQLException thrown. message[" + ex.getMessage()
                + "].", ex);
            // The SQLException is logged here and then rethrown, so the caller still has to handle
            // it.
            throw ex;
        }

        return connection;
    }

    /**
     * Secondary method to retrieve the database connection from a specified Data Source.
     * 
     * @param dataSourceName name of the DataSource to return a Connection from.
     * 
     * @return a Connection object which the caller can use to utilize the database connection.
     * @exception SQLException the method will generate a SQLException if an error is detected during the
     *            getConnection.
     */
    public static Connection getDataSourceConnection(String dataSourceName) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("getDataSourceConnection(dataSourceName[" + dataSourceName + "]): Entry.");
        }

        Connection connection = null;
        try {
            // A DataSource the lookup can't find is reported as a SQLException.
            DataSource dataSource = JDBCHelper.getDataSource(dataSourceName);
            if (dataSource == null) {
                throw new SQLException("DataSource[" + dataSourceName + "] not found.");
            }
            connection = JDBCHelper.getConnection(dataSource);
        }
        catch (SQLException ex) {
            log.error("getDataSourceConnection(dataSourceName[" + dataSourceName
                + "]): Unexpected SQLException thrown. message[" + ex.getMessage() + "].", ex);
            throw ex;
        }

        return connection;
    }

    /**
     * Get a String value from a ResultSet. A java null value will be returned for a database null value.
     * 
     * @param rs the ResultSet object to return the data from
     * @param columnName the database column name to retrieve the value from. The ResultSet must contain a
     *        column with this name.
     * 
     * @return a String object containing the data from column identified by the columnName parameter.
     */
    public static String getString(ResultSet rs, String columnName) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("getString(ResultSet, columnName[" + columnName + "]): Entry.");
        }

        // An empty column name is rejected together with a null one. The message says "null" for
        // both cases.
        if (null == rs || null == columnName || 0 == columnName.length()) {
            String msg =
                "get((ResultSet, columnName[" + columnName + "]): "
                    + "ResultSet and columnName parameters cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        // getString returns null directly for a SQL NULL, so no wasNull check is needed.
        return rs.getString(columnName);
    }

    /**
     * Set a String parameter in a PreparedStatement. If the parameter (value) to insert is a null, a null
     * value is inserted into the column. If it is not null, then the value is set directly.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the String value to insert into the prepared (PreparedStatement) statement
     */
    public static void setString(PreparedStatement ps, int paramIndex, String paramValue) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setString(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue
                + "]): Entry.");
        }

        if (null == ps) {
            String msg = "setString(): PreparedStatement parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        if (null != paramValue) {
            // paramIndex counts from 1, following the JDBC parameter numbering.
            ps.setString(paramIndex, paramValue);
        }
        else {
            // setNull needs a java.sql.Types code. VARCHAR is used for a null String.
            ps.setNull(paramIndex, Types.VARCHAR);
        }
    }

    /**
     * Method to get an Integer value from a ResultSet. A java null value will be returned for a database
     * null value.
     * 
     * @param rs the ResultSet object to return the value from
     * @param columnName the database column name to retrieve the value from. The ResultSet must contain a
     *        column with this name.
     * @return an Integer object containing the value from the column identified by the columnName parameter.
     */
    public static Integer getInteger(ResultSet rs, String columnName) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("getInteger(ResultSet, columnName[" + columnName + "]): Entry.");
        }

        if (null == rs || null == columnName || 0 == columnName.length()) {
            String msg =
                "getInteger((ResultSet, columnName[" + columnName + "]): "
                    + "ResultSet and columnName parameters cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        // Create the default (DB NULL) return value
        Integer returnValue = null;
        // ResultSet.getInt returns 0 for a SQL NULL, so a stored 0 and NULL look the same here.
        // wasNull must be checked right after this read, before any other getter runs on rs, or it
        // reports on that other column instead.
        int value = rs.getInt(columnName);
        // If the column contains a null, we will return null...otherwise, we will set
        // the value instead.
        if (!rs.wasNull()) {
            returnValue = new Integer(value);
        }

        return returnValue;
    }

    /**
     * Set an Integer parameter in a PreparedStatement. If the parameter (value) to insert is a null, a null
     * value is inserted into the column. If it is not null, then the value is set directly.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the Integer value to insert into the prepared (PreparedStatement) statement
     */
    public static void setInteger(PreparedStatement ps, int paramIndex, Integer paramValue) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setInteger(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue
                + "]): Entry.");
        }

        if (null == ps) {
            String msg = "setInteger(): PreparedStatement parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        if (null != paramValue) {
            ps.setInt(paramIndex, paramValue.intValue());
        }
        else {
            // A null Integer is bound as a NULL of type INTEGER. Unboxing it with intValue would
            // throw a NullPointerException.
            ps.setNull(paramIndex, Types.INTEGER);
        }
    }

    /**
     * Set an int parameter in a PreparedStatement. The value is set directly.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the int value to insert into the prepared (PreparedStatement) statement
     */
    public static void setInteger(PreparedStatement ps, int paramIndex, int paramValue) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setInteger(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue
                + "]): Entry.");
        }

        if (null == ps) {
            String msg = "setInteger(): PreparedStatement parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        // A primitive int cannot be null, so there is no setNull branch here.
        ps.setInt(paramIndex, paramValue);
    }

    /**
     * Method to get a Long value from a ResultSet. A java null value will be returned for a database null
     * value.
     * 
     * @param rs the ResultSet object to return the data from
     * @param columnName the database column name to retrieve the data from. The ResultSet must contain a column
     *        with this name.
     * @return a Long object containing the data from the column identified by the columnName parameter.
     */
    public static Long getLong(ResultSet rs, String columnName) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("getLong(ResultSet, columnName[" + columnName + "]): Entry.");
        }

        if (null == rs || null == columnName || 0 == columnName.length()) {
            String msg =
                "getLong((ResultSet, columnName[" + columnName + "]): "
                    + "ResultSet and columnName parameters cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        Long returnValue = null;
        // getLong also returns 0 for a SQL NULL, so wasNull, checked right after this read, is the
        // only way to tell a stored 0 from NULL.
        long value = rs.getLong(columnName);
        // If the column contains a null, we will return null...otherwise, we will set
        // the value instead.
        if (!rs.wasNull()) {
            returnValue = new Long(value);
        }

        return returnValue;
    }

    /**
     * Set a Long parameter in a PreparedStatement. If the parameter (value) to insert is a null, a null value
     * is inserted into the column. If it is not null, then the value is set directly.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the Long value to insert into the prepared (PreparedStatement) statement
     */
    public static void setLong(PreparedStatement ps, int paramIndex, Long paramValue) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setLong(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue + "]): Entry.");
        }

        if (null == ps) {
            String msg = "setLong(): PreparedStatement parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        if (null != paramValue) {
            ps.setLong(paramIndex, paramValue.longValue());
        }
        else {
            // A null Long is bound as a NULL of type BIGINT, the JDBC type that matches a Java
            // long.
            ps.setNull(paramIndex, Types.BIGINT);
        }
    }

    /**
     * Set a long parameter in a PreparedStatement. The value is set directly.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the long value to insert into the prepared (PreparedStatement) statement
     */
    public static void setLong(PreparedStatement ps, int paramIndex, long paramValue) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setLong(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue + "]): Entry.");
        }

        ps.setLong(paramIndex, paramValue);
    }

    /**
     * Method to get a Double value from a ResultSet. A java null value will be returned for a database null
     * value.
     * 
     * @param rs the ResultSet object to return the data from
     * @param columnName the database column name to retrieve the data from. The ResultSet must contain a column
     *        with this name.
     * @return a Double object containing the data from the column identified by the columnName parameter.
     */
    public static Double getDouble(ResultSet rs, String columnName) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("getDouble(ResultSet, columnName[" + columnName + "]): Entry.");
        }

        if (null == rs || null == columnName || 0 == columnName.length()) {
            String msg =
                "getDouble((ResultSet, columnName[" + columnName + "]): "
                    + "ResultSet and columnName parameters cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        // Create the default (DB NULL) return value
        Double returnValue = null;
        // getDouble returns 0.0 for a SQL NULL. As with the other primitive getters, wasNull must
        // follow this read directly so that 0.0 and NULL come back as different results.
        double value = rs.getDouble(columnName);
        // If the column contains a null, we will return null...otherwise, we will set
        // the value instead.
        if (!rs.wasNull()) {
            returnValue = new Double(value);
        }

        return returnValue;
    }

    /**
     * Set a Double parameter in a PreparedStatement. If the parameter (value) to insert is a null, a null value
     * is inserted into the column. If it is not null, then the value is set directly.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the Double value to insert into the prepared (PreparedStatement) statement
     */
    public static void setDouble(PreparedStatement ps, int paramIndex, Double paramValue) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setDouble(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue
                + "]): Entry.");
        }

        if (null == ps) {
            String msg = "setDouble(): PreparedStatement parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        if (null != paramValue) {
            ps.setDouble(paramIndex, paramValue.doubleValue());
        }
        else {
            // A null Double is bound as a NULL of type DOUBLE.
            ps.setNull(paramIndex, Types.DOUBLE);
        }
    }

    /**
     * Set a double parameter in a PreparedStatement. The value is set directly.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the double value to insert into the prepared (PreparedStatement) statement
     */
    public static void setDouble(PreparedStatement ps, int paramIndex, double paramValue) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setDouble(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue
                + "]): Entry.");
        }

        if (null == ps) {
            String msg = "setDouble(): PreparedStatement parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        // A primitive double cannot be null, so the value is always bound directly.
        ps.setDouble(paramIndex, paramValue);
    }

    /**
     * Get a BigDecimal value from a ResultSet. A java null value will be returned for a database null value.
     * 
     * @param rs the ResultSet object to return the data from
     * @param columnName the database column name to retrieve the data from. The ResultSet must contain a
     *        column with this name.
     * @return a BigDecimal object containing the data from the column identified by the columnName parameter.
     */
    public static BigDecimal getBigDecimal(ResultSet rs, String columnName) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("getBigDecimal(ResultSet, columnName[" + columnName + "]): Entry.");
        }

        if (null == rs || null == columnName || 0 == columnName.length()) {
            String msg =
                "getBigDecimal((ResultSet, columnName[" + columnName + "]): "
                    + "ResultSet and columnName parameters cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }
        // getBigDecimal returns null for a SQL NULL, so no wasNull check is needed.
        return rs.getBigDecimal(columnName);
    }

    /**
     * Set a BigDecimal parameter in a PreparedStatement. If the parameter (value) to insert is a null, a null
     * value is inserted into the column. If it is not null, then the value is set directly.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the BigDecimal value to insert into the prepared (PreparedStatement) statement
     */
    public static void setBigDecimal(PreparedStatement ps, int paramIndex, BigDecimal paramValue)
        throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setBigDecimal(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue
                + "]): Entry.");
        }

        if (null == ps) {
            String msg = "setBigDecimal(): PreparedStatement parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        if (null != paramValue) {
            ps.setBigDecimal(paramIndex, paramValue);
        }
        else {
            // A null BigDecimal is bound as a NULL of type NUMERIC.
            ps.setNull(paramIndex, Types.NUMERIC);
        }
    }

    /**
     * Get a Timestamp value from a ResultSet. A java null value will be returned for a database null value.
     * 
     * @param rs the ResultSet object to return the data from
     * @param columnName the database column name to retrieve the data from. The ResultSet must contain a
     *        column with this name.
     * @return a Timestamp object containing the data from the column identified by the columnName parameter.
     */
    public static Timestamp getTimestamp(ResultSet rs, String columnName) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("getTimestamp(ResultSet, columnName[" + columnName + "]): Entry.");
        }

        if (null == rs || null == columnName || 0 == columnName.length()) {
            String msg =
                "getTimestamp((ResultSet, columnName[" + columnName + "]): "
                    + "ResultSet and columnName parameters cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }
        // getTimestamp returns null for a SQL NULL, so no wasNull check is needed.
        return rs.getTimestamp(columnName);
    }

    /**
     * Get a timestamp column from a ResultSet as a java.util.Date. A java null value will be returned for a
     * database null value. The millisecond portion of the timestamp is preserved.
     * 
     * @param rs the ResultSet object to return the data from
     * @param columnName the database column name to retrieve the data from. The ResultSet must contain a
     *        column with this name.
     * @return a Date object containing the data from the column identified by the columnName parameter.
     */
    public static Date getTimestampAsDate(ResultSet rs, String columnName) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("getTimestampAsDate(ResultSet, columnName[" + columnName + "]): Entry.");
        }

        if (null == rs || null == columnName || 0 == columnName.length()) {
            String msg =
                "getTimestampAsDate((ResultSet, columnName[" + columnName + "]): "
                    + "ResultSet and columnName parameters cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        // A NULL column yields a null Timestamp and this method then returns null. getTime already
        // includes the milliseconds, so only precision finer than a millisecond is dropped. For
        // example, a stored 12:00:00.123456789 becomes a Date at 12:00:00.123.
        Timestamp timestamp = rs.getTimestamp(columnName);
        // Return a null if appropriate; Timestamp.getTime() already includes the milliseconds
        return (null == timestamp)
            ? null
            : new Date(timestamp.getTime());
    }

    /**
     * Set a Timestamp parameter in a PreparedStatement. If the parameter (value) to insert is a null, a null
     * value is inserted into the column. If it is not null, then the value is set directly.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the Timestamp value to insert into the prepared (PreparedStatement) statement
     */
    public static void setTimestamp(PreparedStatement ps, int paramIndex, Timestamp paramValue)
        throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setTimestamp(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue
                + "]): Entry.");
        }

        if (null == ps) {
            String msg = "setTimestamp(): PreparedStatement parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        if (null != paramValue) {
            ps.setTimestamp(paramIndex, paramValue);
        }
        else {
            // A null Timestamp is bound as a NULL of type TIMESTAMP.
            ps.setNull(paramIndex, Types.TIMESTAMP);
        }
    }

    /**
     * Set a java.util.Date as a timestamp parameter in a PreparedStatement. If the parameter (value) to insert
     * is a null, a null value is inserted into the column. If it is not null, then it is converted to a
     * Timestamp and set.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the java.util.Date value to insert into the prepared (PreparedStatement) statement
     */
    public static void setTimestamp(PreparedStatement ps, int paramIndex, Date paramValue) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setTimestamp(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue
                + "]): Entry.");
        }

        if (null == ps) {
            String msg = "setTimestamp(): PreparedStatement parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        if (null != paramValue) {
            // The Date is copied into a new Timestamp with the same millisecond value. For
            // example, getTime() of 1500 gives a Timestamp of 1 second plus 500000000 nanoseconds.
            ps.setTimestamp(paramIndex, new Timestamp(paramValue.getTime()));
        }
        else {
            // A null Date is bound as a NULL of type TIMESTAMP, the same type used for non-null
            // values in this method.
            ps.setNull(paramIndex, Types.TIMESTAMP);
        }
    }

    /**
     * Get a Date value from a ResultSet. A java null value will be returned for a database null value.
     * 
     * @param rs the ResultSet object to return the data from
     * @param columnName the database column name to retrieve the data from. The ResultSet must contain a
     *        column with this name.
     * @return a java.sql.Date object containing the data from the column identified by the columnName parameter.
     */
    public static java.sql.Date getDate(ResultSet rs, String columnName) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("getDate(ResultSet, columnName[" + columnName + "]): Entry.");
        }

        if (null == rs || null == columnName || 0 == columnName.length()) {
            String msg =
                "getDate((ResultSet, columnName[" + columnName + "]): "
                    + "ResultSet and columnName parameters cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        // getDate returns null for a SQL NULL, so no wasNull check is needed.
        return rs.getDate(columnName);
    }

    /**
     * Set a Date parameter in a PreparedStatement. If the parameter (value) to insert is a null, a null value
     * is inserted into the column. If it is not null, then the value is set directly.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the java.sql.Date value to insert into the prepared (PreparedStatement) statement
     */
    public static void setDate(PreparedStatement ps, int paramIndex, java.sql.Date paramValue)
        throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setDate(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue
                + "]): Entry.");
        }

        if (null == ps) {
            String msg = "setDate(): PreparedStatement parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        if (null != paramValue) {
            // A new java.sql.Date is built from the millisecond value, so the statement holds its
            // own instance rather than the caller's object.
            ps.setDate(paramIndex, new java.sql.Date(paramValue.getTime()));
        }
        else {
            // A null java.sql.Date is bound as a NULL of type DATE.
            ps.setNull(paramIndex, Types.DATE);
        }
    }

    /**
     * Get a Boolean value from a ResultSet. A java null value will be returned for a database null value.
     * 
     * @param rs the ResultSet object to return the data from
     * @param columnName the database column name to retrieve the data from. The ResultSet must contain a
     *        column with this name.
     * @return a Boolean object containing the data from the column identified by the columnName parameter.
     */
    public static Boolean getBoolean(ResultSet rs, String columnName) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("getBoolean(ResultSet, columnName[" + columnName + "]): Entry.");
        }

        if (null == rs || null == columnName || 0 == columnName.length()) {
            String msg =
                "getBoolean((ResultSet, columnName[" + columnName + "]): "
                    + "ResultSet and columnName parameters cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        Boolean returnValue = null;
        // getBoolean returns false for a SQL NULL. Without the wasNull check a NULL column would
        // come back as Boolean.FALSE instead of null.
        boolean value = rs.getBoolean(columnName);

        // If the column contains a null, we will return null...otherwise, we will set
        // the value instead.
        if (!rs.wasNull()) {
            returnValue = new Boolean(value);
        }

        return returnValue;
    }

    /**
     * Set a Boolean parameter in a PreparedStatement. If the parameter (value) to insert is a null, a null value
     * is inserted into the column. If it is not null, then the value is set directly.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the Boolean value to insert into the prepared (PreparedStatement) statement
     */
    public static void setBoolean(PreparedStatement ps, int paramIndex, Boolean paramValue)
        throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setBoolean(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue
                + "]): Entry.");
        }

        if (null == ps) {
            String msg = "setBoolean(): PreparedStatement parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        if (null != paramValue) {
            ps.setBoolean(paramIndex, paramValue.booleanValue());
        }
        else {
            // A null Boolean is bound as a NULL of type BOOLEAN. Unboxing it would throw a
            // NullPointerException.
            ps.setNull(paramIndex, Types.BOOLEAN);
        }
    }

    /**
     * Set a boolean parameter in a PreparedStatement. The value is set directly.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the boolean value to insert into the prepared (PreparedStatement) statement
     */
    public static void setBoolean(PreparedStatement ps, int paramIndex, boolean paramValue)
        throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setBoolean(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue
                + "]): Entry.");
        }

        if (null == ps) {
            String msg = "setBoolean(): PreparedStatement parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        // A primitive boolean cannot be null, so the value is always bound directly.
        ps.setBoolean(paramIndex, paramValue);
    }

    /**
     * Method to get an Object value from a ResultSet. A java null value will be returned for a database null
     * value.
     * 
     * @param rs the ResultSet object to return the data from
     * @param columnName the database column name to retrieve the data from. The ResultSet must contain a column
     *        with this name.
     * @return an Object containing the data from the column identified by the columnName parameter.
     */
    public static Object getObject(ResultSet rs, String columnName) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("getObject(ResultSet, columnName[" + columnName + "]): Entry.");
        }

        if (null == rs || null == columnName || 0 == columnName.length()) {
            String msg =
                "getObject((ResultSet, columnName[" + columnName + "]): "
                    + "ResultSet and columnName parameters cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }
        // getObject returns null for a SQL NULL. The Java type of any other value is chosen by the
        // driver from the column type.
        return rs.getObject(columnName);
    }

    /**
     * Set an object in a PreparedStatement. The value is passed directly to the statement.
     * 
     * @param ps the PreparedStatement object used to set the parameter
     * @param paramIndex the numeric index of the parameter in the SQL statement
     * @param paramValue the Object value to insert into the prepared (PreparedStatement) statement
     */
    public static void setObject(PreparedStatement ps, int paramIndex, Object paramValue) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("setObject(PreparedStatement,paramIndex[" + paramIndex + "],paramValue[" + paramValue
                + "]): Entry.");
        }

        if (null == ps) {
            String msg = "setObject(): PreparedStatement parameter cannot be null.";
            log.error(msg);
            throw new IllegalArgumentException("JDBCHelper: " + msg);
        }

        // Unlike the typed setters, a null value has no setNull branch here and is passed to the
        // driver as it is.
        ps.setObject(paramIndex, paramValue);
    }

    /**
     * This method will return the next sequence value from a specific Oracle sequence.
     * 
     * @param con the open database connection to use
     * @param sequence name of the Oracle sequence to get the next value from
     * 
     * @return the next value in the identified sequence
     * @exception SQLException thrown if an unexpected condition occurs during the SQL processing of this
     *            request.
     */
    public static int getNextSequence(Connection con, String sequence) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug("getNextSequence(Connection,sequence[" + sequence + "]): Entry.");
        }

        // (Attempt to) retrieve the information from the DB
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            // The sequence name becomes part of the SQL text because an identifier cannot be a
            // bind parameter, so it must be a bare sequence name. Each NEXTVAL advances the
            // sequence, even when the caller never uses the value.
            ps = con.prepareStatement("SELECT " + sequence + ".NEXTVAL FROM DUAL");

            rs = ps.executeQuery();
            if (rs.next()) {
                // Only the first row is read, and the value is returned as an int.
                return rs.getInt(1);
            }

            // We should receive some data...if not, then we treat this as a major error.
            String msg =
                "getNextSequence(): Unexpected response (no data) returned retrieving a "
                    + "next Oracle sequence from sequence[" + sequence + "].";
            log.error(msg);
            // This SQLException is itself caught by the catch block below. It is logged a second
            // time there and rethrown unchanged, because it is already a SQLException.
            throw new SQLException("BasicEntity: " + msg);
        }
        catch (Exception ex) {
            String msg =
                "getNextSequence(): Unexpected exception " + ex.getClass().getName() + "thrown. "
                    + "message[" + ex.getMessage() + "].";
            log.error(msg);
            // A SQLException keeps its original SQLState, error code and cause. Any other
            // exception is replaced by a new SQLException that carries only the class name and
            // message in its text; the original is not attached as the cause.
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
            else {
                throw new SQLException("BasicEntity: " + msg);
            }
        }
        finally {
            // The finally block runs on every path, including the return from inside the try, so
            // the statement is closed whether a value is returned or an exception is thrown.
            JDBCHelper.close(ps);
        }
    }
}
