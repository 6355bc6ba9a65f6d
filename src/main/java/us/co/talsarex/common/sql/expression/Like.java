/*
 * Marks an attribute-like-value condition as its own SimpleExpression type; it adds no state of
 * its own, only a wrapped toString.
 */
package us.co.talsarex.common.sql.expression;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.dataobject.Attribute;

public class Like extends SimpleExpression {
  private static Log log = LogFactory.getLog(Like.class);

  public Like(Attribute attribute, Object value) {
    // The base constructor runs first, so a null attribute throws IllegalArgumentException before
    // this entry is logged.
    super(attribute, value);
    if (log.isDebugEnabled())
      log.debug("Like(Attribute[" + attribute + "],value[" + value
          + "]): Entry.");
  }

  @Override
  public String toString() {
    log.debug("toString(): Entry.");

    // Wraps the base text; a value of "ab%", for example, gives
    // Like[SimpleExpression[attribute[...],value[ab%]]].
    StringBuffer stringValue = new StringBuffer();
    stringValue.append(Like.class.getSimpleName());
    stringValue.append("[");
    stringValue.append(super.toString());
    stringValue.append("]");
    return stringValue.toString();
  }
}
