package us.co.talsarex.common.validation;

/**
 * Simple class to hold warning information.
 */
public class ValidateWarning extends ValidateResult {

    /**
     * Creates a new instance of {@code ValidateWarning}.
     * <p>
     * @param property The property to which this error is associated.
     * @param messageKey The key for the error message in the application
     * resources.
     * @param messageValues The values to set as arguments in the message.
     */
    public ValidateWarning(String property, String messageKey, Object... messageValues) {
        // Fixes the type to WARN, so isWarning() is true for every instance built here.
        super(TYPE.WARN, property, messageKey, messageValues);
    }
}
