package us.co.talsarex.common.validation;

/**
 * Simple class to hold error information.
 */
public class ValidateError extends ValidateResult {

    /**
     * Creates a new instance of {@code ValidateError}.
     * <p>
     * @param property The property to which this error is associated.
     * @param messageKey The key for the error message in the application
     * resources.
     * @param messageValues The values to set as arguments in the message.
     */
    public ValidateError(String property, String messageKey, Object... messageValues) {
        // Fixes the type to ERROR, so isError() is true for every instance built here.
        super(TYPE.ERROR, property, messageKey, messageValues);
    }

}
