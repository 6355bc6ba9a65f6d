package us.co.talsarex.common.ivr;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.util.ApplicationResourceID;

/**
 * Identifies an audio resource by key and application; the application defaults to the enterprise
 * domain.
 */
public class AudioResourceID extends ApplicationResourceID {

  private static Log log = LogFactory.getLog(AudioResourceID.class);

  public final static String DOMAIN_ENTERPRISE = "enterprise";

  /**
   * The key of the specified resource.
   */
  private String key;

  /**
   * The application of the specified resource.
   */
  private String application;

  /**
   * The AudioResourceID constructor
   *
   * @param key The key.
   * @param application The application.
   *
   * @pre The key and application parameters must not be null or empty.
   * @post The created object and its primary key must not be null.
   */
  public AudioResourceID(String key, String application) {
    this.key = key;
    this.application = application;
  } // end of AudioResourceID(String,String) constructor

  /**
   * The AudioResourceID constructor
   *
   * @param key The key.
   *
   * @pre The key parameter must not be null or empty.
   * @post The created object and its primary key must not be null.
   */
  public AudioResourceID(String key) {
    this.key = key;
    // A key given alone belongs to DOMAIN_ENTERPRISE, so new AudioResourceID("greeting") matches
    // new AudioResourceID("greeting", "enterprise") on these fields.
    this.application = DOMAIN_ENTERPRISE;
  } // end of AudioResourceID(String) constructor

  /** Getter for property key.
   * @return Value of property key.
   *
   * @pre
   * @post $none
   */
  public String getKey() {
    return key;
  } // end of getKey() method

  /** Getter for property application.
   * @return Value of property application.
   *
   * @pre
   * @post $none
   */
  public String getApplication() {
    return application;
  } // end of getApplication() method

  /**
   * Overidden method for identifying equivalent objects
   *
   * @param otherObject Object for comparison
   *
   * @return boolean
   *
   * @pre $none
   * @post $none
   */
  @Override
  public boolean equals(Object otherObject) {
    if (log.isDebugEnabled()) {
      log.debug("equals(): Entry.");
    }
    boolean equals = false;
    // Used only by the debug line below; it never affects the result.
    String falseReason = null;
    if (otherObject == this) {
      equals = true;
    } else if (otherObject instanceof AudioResourceID) {
      AudioResourceID otherResourceID = (AudioResourceID)otherObject;
      // This relies on the preconditions: a null key or application on this object throws
      // NullPointerException instead of returning false.
      if (key.equals(otherResourceID.key)) {
        if (application.equals(otherResourceID.application)) {
          // Equal key and application are not enough; the base class state must match too.
          if (super.equals(otherResourceID)) {
            equals = true;
          } else {
            falseReason = "super.equals(Object)";
          }
        } else {
          falseReason = "homeClass";
        }
      } else {
        falseReason = "jndiName";
      }
    } else {
      falseReason =
          "instanceof[" +
          (otherObject == null ? "null" : otherObject.getClass().getName()) +
          "]";
    }
    if (log.isDebugEnabled()) {
      log.debug("equals(): equals[" + equals +
                (falseReason == null ? "" : "],reason[" + falseReason) + "].");
    }
    return equals;
  } // end of equals(Object) method

  /**
   * Returns a string representation of the object.
   *
   * @return String representation of the object.
   */
  @Override
  public String toString() {
    log.debug("toString(): Entry.");
    // For example, key "greeting" with the default application gives
    // "[AudioResourceID[key[greeting],application[enterprise]]]".
    StringBuffer value = new StringBuffer();
    value.append("[AudioResourceID[");
    value.append("key[");
    value.append(key);
    value.append("],application[");
    value.append(application);
    value.append("]");
    value.append("]]");
    return value.toString();
  } // end of toString() method
} // end of AudioResourceID class
