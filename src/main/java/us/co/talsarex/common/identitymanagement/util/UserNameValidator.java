/*
 * Throws UserNameEmptyException for a null or empty user name and UserNameFormatException when a
 * character falls outside the pattern. Otherwise it returns normally.
 */
package us.co.talsarex.common.identitymanagement.util;

import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UserNameValidator {

  private static Log log = LogFactory.getLog(UserNameValidator.class);

  private final static Pattern userNamePattern =
      Pattern.compile("^[\\w-_@\\.]+$");

  public void validate(String userName) {
    if (log.isDebugEnabled()) {
      log.debug("validate(String[" + userName + "].");
    }
    if (userName == null || userName.length() == 0)
      throw new UserNameEmptyException();
    // For example, "jo smith" fails on the space, while "jo.smith@host" passes.
    if (!userNamePattern.matcher(userName).matches())
      throw new UserNameFormatException();
  }

}
