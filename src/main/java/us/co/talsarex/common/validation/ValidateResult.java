package us.co.talsarex.common.validation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.struts.action.ActionMessage;

/**
 * Class to hold validation messages.
 */
public class ValidateResult {

    /**
     * Enumeration of possible validation error types.
     */
    public enum TYPE {
        INFO, WARN, ERROR
    }

    private TYPE type;
    private String property;
    private String messageKey;
    private List<Object> messageValues;

    /**
     * Constructor.
     * <p>
     * @param property The property to which this error is associated.
     * @param messageKey The key for the error message in the application resources.
     * @param messageValues The values to set as arguments in the message.
     * <p>
     * The message type will be set to type INFO.
     */
    public ValidateResult(String property, String messageKey, Object... messageValues) {
        // Delegates with type INFO; ValidateError and ValidateWarning pass their own type instead.
        this(ValidateResult.TYPE.INFO, property, messageKey, messageValues);
    }

    /**
     * Constructor.
     * <p>
     * @param type The type of message info (INFO, WARN or ERROR)
     * @param property The property to which this error is associated.
     * @param messageKey The key for the error message in the application resources.
     * @param messageValues The values to set as arguments in the message.
     */
    public ValidateResult (TYPE type, String property, String messageKey, Object... messageValues) {
        this.type = type;
        this.property = property;
        this.messageKey = messageKey;
        // A null array and an empty array both become an empty list, so getMessageValues() never
        // returns null for objects built here.
        if (messageValues != null && messageValues.length > 0) {
            // Arrays.asList keeps the caller's array as its backing store: the list is fixed-size,
            // and later writes to that array show through.
            this.messageValues = Arrays.asList(messageValues);
        } else {
            // The shared empty list is immutable, so callers cannot add values to it.
            this.messageValues = Collections.<Object> emptyList();
        }
    }

    /**
     * Gets the message type.
     * <p>
     * @return the type
     */
    public TYPE getType() {
        return type;
    }

    /**
     * Determines if the message type is INFO.
     * <p>
     * @return true if its INFO, otherwise false.
     */
    public boolean isInformational() {
        // If the constructor was given a null type, this check and the two below all return false.
        return (this.type == TYPE.INFO);
    }

    /**
     * Determines if the message type is WARN.
     * <p>
     * @return true if its WARN, otherwise false.
     */
    public boolean isWarning() {
        return (this.type == TYPE.WARN);
    }

    /**
     * Determines if the message type is ERROR.
     * <p>
     * @return true if its ERROR, otherwise false.
     */
    public boolean isError() {
        return (this.type == TYPE.ERROR);
    }

    /**
     * Gets the associated property.
     * <p>
     * @return the property.
     */
    public String getProperty() {
        return property;
    }

    /**
     * Gets the message key.
     * <p>
     * @return the message key.
     */
    public String getMessageKey() {
        return messageKey;
    }

    /**
     * Gets any additional values for the message.
     * <p>
     * @return the list of values associated with the message.
     */
    public List<Object> getMessageValues() {
        return messageValues;
    }

    /**
     * Gets the validation results as an ActionMessage, which is used by the struts framework to display errors.
     * <p>
     * @return The ActionMessage.
     */
    public ActionMessage getActionMessage() {
        // Only the message key and values go into the ActionMessage; the property and type are not
        // carried over.
        return ValidateResult.getActionMessage(this);
    }

    /**
     * Gets the validation results as an ActionMessage, which is used by the struts framework to display errors.
     * <p>
     * @param validatorResult The ValidateResult to convert to an ActionMessage.
     * @return The ActionMessage.
     */
    public static ActionMessage getActionMessage(ValidateResult validatorResult) {
        ActionMessage actionMessage = null;
        List<Object> messageValues = validatorResult.getMessageValues();
        // There are no arguments for this message.
        if (messageValues == null || messageValues.size() == 0) {
            actionMessage = new ActionMessage(validatorResult.getMessageKey());
        }
        // Only one argument to insert into the message.
        else if (messageValues.size() == 1) {
            actionMessage = new ActionMessage(validatorResult.getMessageKey(), messageValues.get(0));
        }
        // 2 arguments to insert into the message.
        else if (messageValues.size() == 2) {
            actionMessage = new ActionMessage(validatorResult.getMessageKey(), messageValues.get(0), messageValues.get(1));
        } else {
            // 3 or more arguments, all passed on.
            actionMessage = new ActionMessage(validatorResult.getMessageKey(), messageValues.toArray());
        }
        return actionMessage;
    }
}
