/*
 * Holds the attribute and value shared by condition types such as Equals and Like. They are set
 * once in the constructor and exposed read-only through getters. Subclasses must call the
 * protected constructor, which refuses a null attribute; the value may be null.
 */
package us.co.talsarex.common.sql.expression;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.dataobject.Attribute;

public abstract class SimpleExpression implements Expression {
  private static Log log = LogFactory.getLog(SimpleExpression.class);

  private Attribute attribute;
  private Object value;

  /**
   * The private no-argument constructor keeps subclasses from bypassing the checked constructor.
   */
  @SuppressWarnings("unused")
  private SimpleExpression() {}

  protected SimpleExpression(Attribute attribute, Object value) {
    if (log.isDebugEnabled())
      log.debug("SimpleExpression(Attribute[" + attribute + "],value[" + value
          + "]): Entry.");

    if (attribute == null) {
      String msg = "SimpleExpression(Attribute,Object): "
          + "Attribute parameter cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException("SimpleExpression: " + msg);
    }

    this.attribute = attribute;
    this.value = value;
  }

  public Attribute getAttribute() {
    log.debug("getAttribute(): Entry.");
    return this.attribute;
  }

  public Object getValue() {
    log.debug("getValue(): Entry.");
    return this.value;
  }

  @Override
  public String toString() {
    log.debug("toString(): Entry.");

    StringBuffer stringValue = new StringBuffer();
    // Builds SimpleExpression[attribute[...],value[...]], which subclasses then wrap in their own
    // name.
    stringValue.append(SimpleExpression.class.getSimpleName());
    stringValue.append("[");

    stringValue.append("attribute[");
    // The attribute cannot be null here because the constructor rejects it, so it needs no guard;
    // value can be null and prints as null.
    stringValue.append(this.attribute.toString());
    stringValue.append("],value[");
    stringValue.append(this.value == null ? "null" : this.value.toString());
    stringValue.append("]");

    stringValue.append("]");
    return stringValue.toString();
  }
}
