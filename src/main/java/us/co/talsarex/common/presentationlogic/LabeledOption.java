/*
 * Holds a string value paired with the label shown for it, as a serializable object. Both fields
 * start as empty strings. The two-argument constructor sets them together, and the setters change
 * them one at a time. Each accessor logs a debug entry before it reads or writes its field.
 * toString prints both fields on one line that ends in a newline.
 */
package us.co.talsarex.common.presentationlogic;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A value paired with the label shown for it.
 */
public class LabeledOption implements Serializable {
  /**
   * Static, so it is not part of the serialized state and all instances share it.
   */
  private static Log log = LogFactory.getLog(LabeledOption.class);

  /**
   * An instance built with no arguments returns "" rather than null. The constructor and setters
   * store whatever is passed, including null.
   */
  private String optionValue = "";
  private String optionLabel = "";

  public LabeledOption() {}


  /**
   *
   * @param value
   * @param label
   */
  public LabeledOption(String value, String label) {
    this.optionValue = value;
    this.optionLabel = label;
  }

  public String getOptionValue() {
    log.debug("getOptionValue():entry.");

    return optionValue;
  }

  public String getOptionLabel() {
    log.debug("getOptionLabel():entry.");

    return optionLabel;
  }

  /**
   *
   * @param optionValue
   */
  public void setOptionValue(String optionValue) {
    log.debug("setOptionValue():entry.");

    this.optionValue = optionValue;
  }

  /**
   *
   * @param optionLabel
   */
  public void setOptionLabel(String optionLabel) {
    log.debug("setOptionLabel():entry.");

    this.optionLabel = optionLabel;
  }

  @Override
  public String toString() {
    log.debug("toString():entry.");

    String strValue =
            "optionValue = " + this.optionValue + ", "
            + "optionLabel = " + this.optionLabel + "\n";

    return strValue;
  }


}
