/*
 * Groups Column objects under a table name, holding them in a HashMap keyed by each column's name.
 * putColumn adds or replaces entries and getColumn looks one up. getColumns hands out the live map
 * itself, so changes made through it show up in the table and in toString.
 */
package us.co.talsarex.common.sql.resource;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Table {
  private static Log log = LogFactory.getLog(Table.class);

  private String name;
  private HashMap columns;

  @SuppressWarnings("unused")
  private Table() {}

  public Table(String name) {
    if (log.isDebugEnabled())
      log.debug("Table(name[" + name + "]): Entry.");

    // Only null is refused here, so an empty table name is accepted, unlike a Column name.
    if (name == null) {
      String msg = "Table(name): Name parameter cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException("Table: " + msg);
    }

    this.name = name;
    this.columns = new HashMap();
  }

  public String getName() {
    log.debug("getName(): Entry.");
    return this.name;
  }

  public Column getColumn(String name) {
    if (log.isDebugEnabled())
      log.debug("getColumn(name[" + name + "]: Entry.");
    // Returns null when no column with that name has been put.
    return (Column) this.columns.get(name);
  }

  public void putColumn(Column column) {
    if (log.isDebugEnabled())
      log.debug("putColumn(column[" + column + "]: Entry.");

    if (column == null) {
      String msg = "putColumn(Column): The Column parameter cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException("Table: " + msg);
    }

    // A later column with the same name replaces the earlier one, so the table keeps at most one
    // Column per name.
    this.columns.put(column.getName(), column);
  }

  public HashMap getColumns() {
    return this.columns;
  }

  @Override
  public String toString() {
    log.debug("toString(): Entry.");

    StringBuffer stringValue = new StringBuffer();
    stringValue.append(Table.class.getSimpleName());
    stringValue.append("[");

    stringValue.append("columns[");
    // Columns print in HashMap iteration order, which is unspecified; the table name is not
    // included in the text.
    Iterator iterator = this.columns.values().iterator();
    while (iterator.hasNext())
      stringValue.append(iterator.next().toString());
    stringValue.append("]");

    stringValue.append("]");
    return stringValue.toString();
  }
}
