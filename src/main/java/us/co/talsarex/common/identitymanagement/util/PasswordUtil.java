package us.co.talsarex.common.identitymanagement.util;

import java.security.SecureRandom;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PasswordUtil {

  private static Log log = LogFactory.getLog(PasswordUtil.class);

  /**
   * Source words for generated passwords. Words run from four to six letters, so a pair is 8 to 12
   * characters before any digits.
   */
  private final static String[] words = {
    "world", "mouse", "truck", "bike", "phone", "switch", "trash", "disk",
    "spike", "split", "word", "while", "print", "bird", "store", "walk", "drive",
    "live", "nail", "star", "wheel", "meal", "feel", "real", "horse",
    "flag", "drink", "free", "cable", "room", "tree", "leaf", "glass",
    "plate", "fork", "knife", "spoon", "salad", "cord", "sleep", "skate",
    "jump", "skip", "soda", "master", "cliff", "rice", "nice", "boot",
    "crash", "change"
  };

  /**
   * The constructor is private. There are no instances of this utility.
   */
  private PasswordUtil() {}

  /**
   * Creates a random password from two words followed by digits.
   * 
   * @param minimumLength the minimum number of chars in a password.
   * 
   * @return the random password.
   * 
   * @post return parameter length is greater than the minimumLength
   */
  public static String randomPassword(int minimumLength) {
    if (log.isDebugEnabled()) {
      log.debug("randomPassword(int[" + minimumLength + "]): Entry.");
    }
    SecureRandom rand = new SecureRandom();
    // minimumLength must be 0 or more, because nextInt needs a positive bound. Each appended
    // number lies in 0..minimumLength.
    String randomPassword = words[rand.nextInt(words.length)] +
                            words[rand.nextInt(words.length)] +
                            rand.nextInt(minimumLength + 1);
    // Numbers are appended until the length strictly exceeds minimumLength. With 8, "bike" +
    // "bird" + "3" gives "bikebird3", 9 chars, and the loop never runs; with 20, numbers are
    // appended until there are at least 21 chars.
    while (randomPassword.length() <= minimumLength) {
      randomPassword = randomPassword + rand.nextInt(minimumLength + 1);
    }
    return randomPassword;
  }

  /**
   * Creates a random password. The default minimum length is assumed.
   * 
   * @return the random password.
   * 
   * @post return parameter length is greater than the default minimum password
   *       length
   */
  public static String randomPassword() {
    log.debug("randomPassword(): Entry.");
    return randomPassword(PasswordValidator.MINIMUM_PASSWORD_LENGTH);
  }
}
