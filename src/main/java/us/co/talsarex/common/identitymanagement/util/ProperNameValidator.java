/*
 * Rejects a proper name by throwing ProperNameEmptyException for null or empty input and
 * ProperNameFormatException for disallowed characters. A valid name returns normally.
 */
package us.co.talsarex.common.identitymanagement.util;

import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProperNameValidator {

  private static Log log = LogFactory.getLog(ProperNameValidator.class);

  private final static Pattern namePattern =
      Pattern.compile("[_ \\w\\.-]+");

  public void validate(String name) {
    if (log.isDebugEnabled()) {
      log.debug("validate(String[" + name + "].");
    }
    if (name == null || name.length() == 0)
      throw new ProperNameEmptyException();
    // matches() tests the whole string, so "O'Neil" fails on its apostrophe.
    if (!namePattern.matcher(name).matches())
      throw new ProperNameFormatException();
  }
}
