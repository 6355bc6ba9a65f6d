/*
 * Builds a Table of Columns, one of them bound to an Attribute, and checks the Like and Equals
 * expressions built over that attribute. Columns are found by name, keep the Attribute instance
 * they were given and reject an empty name. Expressions need an attribute but allow a null value.
 */
package us.co.talsarex.common.sql;

import static org.junit.Assert.*;

import java.sql.Types;

import org.junit.Test;

import us.co.talsarex.common.dataobject.Attribute;
import us.co.talsarex.common.sql.expression.Equals;
import us.co.talsarex.common.sql.expression.Like;
import us.co.talsarex.common.sql.resource.Column;
import us.co.talsarex.common.sql.resource.Table;

public class ExpressionsAndTablesTest {

    @Test
    public void termsOverTheColumnsOfATable() {
        Attribute name = new Attribute("name");
        Table table = new Table("PERSON");
        table.putColumn(new Column("NAME", Types.VARCHAR, name));
        table.putColumn(new Column("ID", Types.NUMERIC));
        // assertSame shows that the column keeps the very Attribute instance it was given, not an
        // equal one.
        assertSame(name, table.getColumn("NAME").getAttribute());
        assertEquals(Types.NUMERIC, table.getColumn("ID").getType());
        assertEquals(2, table.getColumns().size());

        // The pattern is passed as written, with the % wildcard included.
        Like like = new Like(table.getColumn("NAME").getAttribute(), "Sm%");
        assertSame(name, like.getAttribute());
        assertTrue(like.toString().startsWith("Like[SimpleExpression[attribute[Attribute[name[name]"));
        // A null value is allowed and prints as value[null], while a null attribute below is
        // rejected.
        assertTrue(new Equals(name, null).toString().endsWith("value[null]]]"));
        try {
            new Equals(null, "x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // An empty column name is rejected at construction.
            new Column("", Types.VARCHAR);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
