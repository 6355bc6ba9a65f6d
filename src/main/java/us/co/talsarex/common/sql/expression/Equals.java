/*
 * Marks an attribute-equals-value condition as its own SimpleExpression type; it adds no state of
 * its own, only a wrapped toString.
 */
package us.co.talsarex.common.sql.expression;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.dataobject.Attribute;

public class Equals extends SimpleExpression {
  private static Log log = LogFactory.getLog(Equals.class);

  public Equals(Attribute attribute, Object value) {
    // The base constructor runs first, so a null attribute throws IllegalArgumentException before
    // this entry is logged.
    super(attribute, value);
    if (log.isDebugEnabled())
      log.debug("Equals(Attribute[" + attribute + "],value[" + value
          + "]): Entry.");
  }

  @Override
  public String toString() {
    log.debug("toString(): Entry.");

    // Wraps the base text; a value of 5, for example, gives
    // Equals[SimpleExpression[attribute[...],value[5]]].
    StringBuffer stringValue = new StringBuffer();
    stringValue.append(Equals.class.getSimpleName());
    stringValue.append("[");
    stringValue.append(super.toString());
    stringValue.append("]");
    return stringValue.toString();
  }
}
