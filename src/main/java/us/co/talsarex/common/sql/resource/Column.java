/*
 * Describes a named column with an int type code and an optional Attribute link. Fields are set
 * only by the constructors, and a Table stores each Column keyed by getName. The two-argument
 * constructor validates the name, and the three-argument one delegates to it before attaching the
 * attribute.
 */
package us.co.talsarex.common.sql.resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.dataobject.Attribute;

public class Column {
  private static Log log = LogFactory.getLog(Column.class);

  private String name;
  private int type;
  private Attribute attribute;

  @SuppressWarnings("unused")
  private Column() {}

  public Column(String name, int type) {
    if (log.isDebugEnabled())
      log.debug("Column(name[" + name + "],type[" + type + "]): Entry.");

    // Both null and the empty string are refused, so every Column has a non-empty name that works
    // as a map key.
    if (name == null || name.length() == 0) {
      String msg = "Column(name,type): Column name parameter cannot be null"
          + " or empty.";
      log.error(msg);
      throw new IllegalArgumentException("SimpleExpression: " + msg);
    }

    this.name = name;
    this.type = type;
    // Stays null unless the three-argument constructor sets it, and a null attribute is accepted
    // there too.
    this.attribute = null;
  }

  public Column(String name, int type, Attribute attribute) {
    // Delegating first means the name check runs before the attribute is stored.
    this(name, type);

    if (log.isDebugEnabled())
      log.debug("Column(name,type,attribute[" + attribute + "]): Entry.");

    this.attribute = attribute;
  }

  public String getName() {
    log.debug("getName(): Entry.");
    return this.name;
  }

  public int getType() {
    log.debug("getType(): Entry.");
    return this.type;
  }

  public Attribute getAttribute() {
    log.debug("getAttribute(): Entry.");
    return this.attribute;
  }

  @Override
  public String toString() {
    log.debug("toString(): Entry.");

    // The type is not printed; name ID with no attribute gives Column[name[ID],attribute[null]].
    StringBuffer stringValue = new StringBuffer();
    stringValue.append(Column.class.getSimpleName());
    stringValue.append("[");

    stringValue.append("name[");
    stringValue.append(this.name);
    stringValue.append("],attribute[");
    stringValue.append(this.attribute == null ? "null" : this.attribute.toString());
    stringValue.append("]");

    stringValue.append("]");
    return stringValue.toString();
  }
}
