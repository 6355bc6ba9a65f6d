package us.co.talsarex.common.validation;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionMessages;

/**
 * Class to hold one or more validation results.
 */
public class ValidateResults {

    private List<ValidateResult> results;

    /**
     * Default constructor. Creates an empty list.
     */
    public ValidateResults() {
        results = new ArrayList<ValidateResult>();
    }

    /**
     * Constructor.
     * <p>
     * @param results The initial results to add; may be null.
     */
    public ValidateResults(List<ValidateResult> results) {
        this();
        if (results != null) {
            // Copies the entries, so later changes to the caller's list do not reach this object.
            this.results.addAll(results);
        }
    }

    /**
     * Gets the number of results in the list.
     * <p>
     * @return the list size.
     */
    public int size() {
        return results.size();
    }

    /**
     * Gets the validation result at the specified index in the list.
     * <p>
     * @param index The index to retrieve from the list.
     * @return The message at the index.
     * @throws java.lang.IndexOutOfBoundsException - if the index is out of range (index < 0 || index >= size()).
     */
    public ValidateResult get(int index) throws IndexOutOfBoundsException {
        return results.get(index);
    }

    /**
     * Adds a result to the list.
     * <p>
     * @param result The result (message) to add.
     */
    public void add(ValidateResult result) {
        // Null results are dropped here; the addAll methods copy entries as given, without this
        // check.
        if (result != null) {
            results.add(result);
        }
    }

    /**
     * Adds a set of results to the list.
     * <p>
     * @param results The set of results to add.
     */
    public void addAll(ValidateResults results) {
        if (results != null) {
            this.results.addAll(results.getResults());
        }
    }

    /**
     * Adds a List of results to the list.
     * <p>
     * @param results The set of results to add.
     */
    public void addAll(List<ValidateResult> results) {
        if (results != null) {
            this.results.addAll(results);
        }
    }

    /**
     * Gets all the validation results and returns them as a list.
     * <p>
     * @return The list containing the results.
     */
    public List<ValidateResult> getResults() {
        // Returns the live list, not a copy; changes made through it alter this object.
        return results;
    }

    /**
     * Gets the validation results as a list of ActionMessages. An ActionMessage is used by the struts framework to display errors.
     * <p>
     * @return The list of ActionMessages.
     */
    public ActionMessages getActionMessages() {
        return ValidateResults.getActionMessages(this);
    }

    /**
     * Gets the validation results as a list of ActionMessages. An ActionMessage is used by the struts framework to display errors.
     * <p>
     * @param validatorResults The results to convert; may be null.
     * @return The collection of ActionMessages.
     */
    public static ActionMessages getActionMessages(ValidateResults validatorResults) {
        ActionMessages actionMessages = new ActionMessages();
        // A null argument yields an empty ActionMessages, never null.
        if (validatorResults != null) {
            // Entries are converted in list order and all go under GLOBAL_MESSAGE, whatever their
            // property or type.
            for (ValidateResult validatorMessage : validatorResults.getResults()) {
                actionMessages.add(ActionMessages.GLOBAL_MESSAGE, ValidateResult.getActionMessage(validatorMessage));
            }
        }
        return actionMessages;
    }
}
