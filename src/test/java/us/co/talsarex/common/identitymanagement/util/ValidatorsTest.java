/*
 * Tests the identity-management validators (password, user name and proper name) and the random
 * password generator. Each validator call either returns or throws one specific unchecked
 * exception type. The password cases run against one validator bound to the user name "jsmith",
 * first with its default minimum length and then with that rule switched off.
 */
package us.co.talsarex.common.identitymanagement.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ValidatorsTest {

    /**
     * Compares the exact exception class, so a subclass of the expected type fails the test. The
     * AssertionError from fail() is an Error, not a RuntimeException, so an accepted password
     * escapes the catch and fails the test.
     */
    private void assertPasswordRejected(PasswordValidator validator, String password, Class expected) {
        try {
            validator.validate(password);
            fail(password + " passed");
        } catch (RuntimeException e) {
            assertEquals(expected, e.getClass());
        }
    }

    @Test
    public void passwordRulesRunInOrder() {
        PasswordValidator validator = new PasswordValidator("jsmith");
        validator.validate("s3cretPass");
        assertPasswordRejected(validator, null, PasswordEmptyException.class);
        assertPasswordRejected(validator, "", PasswordEmptyException.class);
        // "short" has five characters, one under the length that "s3cretPass" (ten characters)
        // satisfies.
        assertPasswordRejected(validator, "short", PasswordMinimumLengthException.class);
        // The user name is embedded in mixed case, so the test expects the user-name match to
        // ignore case.
        assertPasswordRejected(validator, "xxJSmithxx", PasswordContainsUserNameException.class);
        assertPasswordRejected(validator, "two words", PasswordContainsSpaceException.class);

        // A null minimum turns the length rule off, which is why "short" now passes.
        validator.setMinimumLength(null);
        validator.validate("short");
        try {
            // The int constructor sets the minimum: "elevenchars" has 11 characters, so it fails
            // against 12, and the exception reports the minimum it applied.
            new PasswordValidator(12).validate("elevenchars");
            fail();
        } catch (PasswordMinimumLengthException e) {
            assertEquals(12, e.getMinimumLength());
        }
    }

    @Test
    public void userNames() {
        UserNameValidator validator = new UserNameValidator();
        // Dots, hyphens, underscores, digits and an @ sign are all accepted in a user name, but a
        // space is not.
        validator.validate("j.smith-1_x@example.com");
        try {
            validator.validate("");
            fail();
        } catch (UserNameEmptyException expected) {
        }
        try {
            validator.validate("j smith");
            fail();
        } catch (UserNameFormatException expected) {
        }
    }

    @Test
    public void properNames() {
        ProperNameValidator validator = new ProperNameValidator();
        // Hyphens, dots, spaces, underscores and digits are accepted in a proper name, but the
        // apostrophe below is not.
        validator.validate("Mary-Ann O. Smith_2");
        try {
            validator.validate(null);
            fail();
        } catch (ProperNameEmptyException expected) {
        }
        try {
            validator.validate("O'Brien");
            fail();
        } catch (ProperNameFormatException expected) {
        }
    }

    @Test
    public void randomPasswordsPassTheValidator() {
        String password = PasswordUtil.randomPassword(20);
        // The test asks for 20 and expects a longer string back.
        assertTrue(password, password.length() > 20);
        new PasswordValidator().validate(PasswordUtil.randomPassword());
    }
}
