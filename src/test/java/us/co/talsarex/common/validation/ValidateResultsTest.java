/*
 * Checks that ValidateResults gathers errors, warnings and informational results and turns them
 * into Struts ActionMessages. The messages keep their order, message keys and replacement values.
 */
package us.co.talsarex.common.validation;

import static org.junit.Assert.*;

import java.util.Iterator;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.junit.Test;

public class ValidateResultsTest {

    @Test
    public void resultsBecomeStrutsMessages() {
        ValidateResults results = new ValidateResults();
        results.add(new ValidateError("name", "error.required", "Name"));
        results.add(new ValidateWarning("zip", "warning.zip"));
        // A null result is dropped, so the count below stays at three.
        results.add(null);
        ValidateResults more = new ValidateResults();
        // Four replacement values are carried through to the ActionMessage.
        more.add(new ValidateResult("note", "info.values", "a", "b", "c", "d"));
        results.addAll(more);
        assertEquals(3, results.size());
        assertTrue(results.get(0).isError());
        assertTrue(results.get(1).isWarning());
        assertTrue(results.get(2).isInformational());

        ActionMessages messages = results.getActionMessages();
        assertEquals(3, messages.size());
        // All messages go under the global property, whatever field each result names.
        Iterator iterator = messages.get(ActionMessages.GLOBAL_MESSAGE);
        ActionMessage error = (ActionMessage) iterator.next();
        assertEquals("error.required", error.getKey());
        assertArrayEquals(new Object[] {"Name"}, error.getValues());
        // A warning given no values yields null values, not an empty array.
        assertNull(((ActionMessage) iterator.next()).getValues());
        assertArrayEquals(new Object[] {"a", "b", "c", "d"}, ((ActionMessage) iterator.next()).getValues());
    }
}
