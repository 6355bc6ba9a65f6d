package us.co.talsarex.common.identitymanagement.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Checks a password against a minimum length and an optional user name. Each rule throws its own
 * unchecked exception, and only the first failing rule is reported.
 */
public class PasswordValidator {
  private static Log log = LogFactory.getLog(PasswordValidator.class);

  public static final int MINIMUM_PASSWORD_LENGTH = 8;

  private String userName;
  /**
   * Defaults to 8; passing null to setMinimumLength turns the length check off.
   */
  private Integer minimumLength = MINIMUM_PASSWORD_LENGTH;

  /**
   * Only use this constructor if you do not care if the user name is
   * part of the password.
   */
  public PasswordValidator() {}

  public PasswordValidator(String userName) {
    this.userName = userName;
  }

  public PasswordValidator(int minimumLength) {
    this.minimumLength = minimumLength;
  }

  public PasswordValidator(String userName, int minimumLength) {
    this.userName = userName;
    this.minimumLength = minimumLength;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public Integer getMinimumLength() {
    return minimumLength;
  }

  public void setMinimumLength(Integer minimumLength) {
    this.minimumLength = minimumLength;
  }

  /**
   * Rules run in this order: empty, too short, contains the user name ignoring case, contains a
   * space. The empty check comes first, so the later checks never see null. A blank user name
   * skips the name rule, and only the plain space character is rejected.
   */
  public void validate(String password) {
    // empty password
    if (password == null || password.length() == 0)
      throw new PasswordEmptyException();

    // password is too short
    if (minimumLength != null && password.length() < minimumLength.intValue())
      throw new PasswordMinimumLengthException(minimumLength.intValue());

    // password contains (or matches) the user name
    if (userName != null && userName.trim().length() > 0 &&
        password.toLowerCase().contains(userName.toLowerCase()))
      throw new PasswordContainsUserNameException();
    
    // password contains space
    if (password.contains(" ")) {
        throw new PasswordContainsSpaceException();
    }
  }

}
