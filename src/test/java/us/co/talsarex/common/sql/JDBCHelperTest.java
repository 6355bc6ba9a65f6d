/*
 * Exercises JDBCHelper against an in-memory H2 database bound in JNDI: connections by name,
 * null-safe setters and getters, sequence values and closing. One row is written with values and
 * one with nulls, and both are read back through the helper. The second test checks which failures
 * give null and which throw.
 */
package us.co.talsarex.common.sql;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;


import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

import us.co.talsarex.common.naming.TestNaming;

public class JDBCHelperTest {

    @BeforeClass
    public static void bindDataSource() throws Exception {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
        // so later connections see the same table and sequence; MODE sets the compatibility mode
        // used for this SQL.
        dataSource.setURL("jdbc:h2:mem:helper;MODE=Oracle;DB_CLOSE_DELAY=-1");
        dataSource.setUser("sa");
        TestNaming.bind("java:comp/env/jdbc/helper", dataSource);
    }

    @Test
    public void connectionsFromJndiWithNullSafeValues() throws Exception {
        Connection connection = JDBCHelper.getDataSourceConnection("jdbc/helper");
        // With autocommit off, the inserts become permanent only through JDBCHelper.commit below.
        connection.setAutoCommit(false);
        Statement statement = connection.createStatement();
        // IF NOT EXISTS lets these statements run again in the same JVM without failing.
        statement.execute("CREATE TABLE IF NOT EXISTS ITEM (NAME VARCHAR(20), QTY INTEGER, "
            + "PRICE NUMBER(9,2), SEEN TIMESTAMP, OK BOOLEAN)");
        // The sequence starts at 7, so the first two values drawn below are 7 and 8.
        statement.execute("CREATE SEQUENCE IF NOT EXISTS ITEM_SEQ START WITH 7");
        JDBCHelper.close(statement);

        PreparedStatement insert = connection.prepareStatement("INSERT INTO ITEM VALUES (?, ?, ?, ?, ?)");
        JDBCHelper.setString(insert, 1, "full");
        JDBCHelper.setInteger(insert, 2, new Integer(3));
        JDBCHelper.setBigDecimal(insert, 3, new BigDecimal("9.50"));
        // 86400000 ms is one day after the epoch.
        JDBCHelper.setTimestamp(insert, 4, new Timestamp(86400000L));
        JDBCHelper.setBoolean(insert, 5, Boolean.TRUE);
        insert.executeUpdate();
        JDBCHelper.setString(insert, 1, "empty");
        // The casts pick the overload for each wrapper type; a null argument stores SQL NULL, as
        // the reads below show.
        JDBCHelper.setInteger(insert, 2, (Integer) null);
        JDBCHelper.setBigDecimal(insert, 3, null);
        JDBCHelper.setTimestamp(insert, 4, (Timestamp) null);
        JDBCHelper.setBoolean(insert, 5, (Boolean) null);
        insert.executeUpdate();
        JDBCHelper.close(insert);
        JDBCHelper.commit(connection);

        // Ordering by NAME puts empty before full, so the null row is read first.
        ResultSet rs = connection.createStatement().executeQuery("SELECT * FROM ITEM ORDER BY NAME");
        assertTrue(rs.next());
        assertEquals("empty", JDBCHelper.getString(rs, "NAME"));
        // SQL NULL comes back as null, not as the 0 or false that plain ResultSet getters return.
        assertNull(JDBCHelper.getInteger(rs, "QTY"));
        assertNull(JDBCHelper.getBigDecimal(rs, "PRICE"));
        assertNull(JDBCHelper.getTimestamp(rs, "SEEN"));
        assertNull(JDBCHelper.getBoolean(rs, "OK"));
        assertTrue(rs.next());
        assertEquals(new Integer(3), JDBCHelper.getInteger(rs, "QTY"));
        // getLong reads the same INTEGER column and returns it as a Long.
        assertEquals(new Long(3), JDBCHelper.getLong(rs, "QTY"));
        // BigDecimal.equals compares scale, so 9.50 checks that both decimal places survive the
        // round trip.
        assertEquals(new BigDecimal("9.50"), JDBCHelper.getBigDecimal(rs, "PRICE"));
        assertEquals(new Timestamp(86400000L), JDBCHelper.getTimestamp(rs, "SEEN"));
        assertEquals(Boolean.TRUE, JDBCHelper.getBoolean(rs, "OK"));
        JDBCHelper.close(rs);

        assertEquals(7, JDBCHelper.getNextSequence(connection, "ITEM_SEQ"));
        assertEquals(8, JDBCHelper.getNextSequence(connection, "ITEM_SEQ"));
        JDBCHelper.close(connection);
        assertTrue(connection.isClosed());
    }

    @Test
    public void errorsAreReported() throws Exception {
        // An unbound name gives null from getDataSource, while getDataSourceConnection throws
        // SQLException for the same name.
        assertNull(JDBCHelper.getDataSource("jdbc/noSuchSource"));
        try {
            JDBCHelper.getDataSourceConnection("jdbc/noSuchSource");
            fail();
        } catch (java.sql.SQLException expected) {
        }
        Connection connection = JDBCHelper.getConnection(JDBCHelper.getDataSource("jdbc/helper"));
        try {
            // A sequence that does not exist surfaces as SQLException; the connection is closed in
            // finally either way.
            JDBCHelper.getNextSequence(connection, "NO_SUCH_SEQ");
            fail();
        } catch (java.sql.SQLException expected) {
        } finally {
            JDBCHelper.close(connection);
        }
        try {
            // A null ResultSet is rejected at once with IllegalArgumentException.
            JDBCHelper.getString(null, "NAME");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
