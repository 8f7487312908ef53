/*
 * Checks HexColorValidator: a hash followed by six or eight hex digits, in either case, passes;
 * null, a missing hash, three digits and non-hex letters fail.
 */
package gift.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HexColorValidatorTest {

    @Test
    public void acceptsSixOrEightHexDigitsAfterHash() {
        assertTrue(HexColorValidator.INSTANCE.isHexColor("#FF0000"));
        assertTrue(HexColorValidator.INSTANCE.isHexColor("#80ff0000"));
    }

    @Test
    public void rejectsOtherForms() {
        assertFalse(HexColorValidator.INSTANCE.isHexColor(null));
        assertFalse(HexColorValidator.INSTANCE.isHexColor("FF0000"));
        // The three-digit shorthand is rejected.
        assertFalse(HexColorValidator.INSTANCE.isHexColor("#FFF"));
        assertFalse(HexColorValidator.INSTANCE.isHexColor("#GG0000"));
    }
}
