/*
 * Checks IdCardValidator on 18-character identity numbers, whose last character must match a check
 * value computed from the first 17.
 */
package identity.verify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardValidatorTest {

    @Test
    public void acceptsNumberWhoseCheckCharacterMatches() {
        assertTrue(IdCardValidator.INSTANCE.isValidIdCard("440524188001010014"));
    }

    @Test
    public void acceptsCheckCharacterXInEitherCaseAndSurroundingSpaces() {
        assertTrue(IdCardValidator.INSTANCE.isValidIdCard("11010519491231002X"));
        // Surrounding spaces are trimmed, and a lowercase x counts as X.
        assertTrue(IdCardValidator.INSTANCE.isValidIdCard(" 11010519491231002x "));
    }

    @Test
    public void rejectsWrongCheckCharacter() {
        // The first 17 characters match the number accepted above; only the check character
        // differs.
        assertFalse(IdCardValidator.INSTANCE.isValidIdCard("110105194912310021"));
    }

    @Test
    public void rejectsEmptyAndWrongLength() {
        assertFalse(IdCardValidator.INSTANCE.isValidIdCard(null));
        assertFalse(IdCardValidator.INSTANCE.isValidIdCard(""));
        // Seventeen characters is one short, so it fails.
        assertFalse(IdCardValidator.INSTANCE.isValidIdCard("11010519491231002"));
    }
}
