/*
 * Checks that a JDBC result set can be paged like any other record list. An in-memory H2 table of
 * seven rows is read through a scrollable result set, wrapped in a JdbcResultSetRecordList and
 * driven by a RecordListController. The test checks the page count, a middle page, an unknown
 * column, and a failure once the connection is closed.
 */
package us.co.talsarex.common.util.paginator;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class JdbcResultSetRecordListTest {

    @Test
    public void pagesThroughAResultSet() throws Exception {
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:paging", "sa", "");
        // A scroll-insensitive, read-only result set lets the cursor move backward and jump to any
        // row, not only forward.
        Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
            ResultSet.CONCUR_READ_ONLY);
        statement.execute("CREATE TABLE PARCEL (ID INTEGER, OWNER VARCHAR(20))");
        for (int i = 1; i <= 7; i++) {
            statement.execute("INSERT INTO PARCEL VALUES (" + i + ", 'owner " + i + "')");
        }
        // Descending order puts ID 7 first, so the pages hold 7-5, 4-2 and 1; OWNER is read back
        // under the alias NAME.
        ResultSet resultSet = statement.executeQuery("SELECT ID, OWNER AS NAME FROM PARCEL ORDER BY ID DESC");

        RecordListController controller = new RecordListController(new JdbcResultSetRecordList(resultSet));
        controller.setSize(3);
        assertEquals(7, controller.getRecordListSize());
        // Seven rows at three per page gives ceil(7/3) = 3 pages.
        assertEquals(3, controller.getMaxPages());
        List owners = new ArrayList();
        // Pages are numbered from 1, so page 2 holds the fourth to sixth rows: IDs 4, 3, 2.
        for (Iterator iterator = controller.get(2).iterator(); iterator.hasNext();) {
            Record record = (Record) iterator.next();
            // The lower-case "name" still finds the NAME column, so attribute lookup ignores case.
            owners.add(record.getAttribute("name") + "=" + record.getAttribute("ID"));
        }
        assertEquals("[owner 4=4, owner 3=3, owner 2=2]", owners.toString());
        // next() moves to page 3, whose only row is ID 1; an unknown column yields null rather
        // than an exception.
        assertNull(((Record) controller.next().iterator().next()).getAttribute("NO_SUCH_COLUMN"));

        connection.close();
        // Once the connection is closed, asking for the size must raise IllegalStateException.
        try {
            controller.getRecordListSize();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
