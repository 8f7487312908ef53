/*
 * Tests text helpers: isNullOrBlankLiteral treating null, blank text and the lowercase words null
 * and nil as empty, filterPrintable dropping everything outside printable ASCII, and the
 * ValueUtils checks keeping words that merely contain the letters nul as real text.
 */
package text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util3.ValueUtils;
import org.junit.Test;

public class TextUtilsKtTest {

    @Test
    public void nullBlankAndNullWordsCountAsEmpty() {
        assertTrue(TextUtilsKtKt.isNullOrBlankLiteral(null));
        assertTrue(TextUtilsKtKt.isNullOrBlankLiteral("  "));
        assertTrue(TextUtilsKtKt.isNullOrBlankLiteral("null"));
        assertTrue(TextUtilsKtKt.isNullOrBlankLiteral("nil"));
        // The word match is case-sensitive, so NULL counts as text.
        assertFalse(TextUtilsKtKt.isNullOrBlankLiteral("NULL"));
        assertFalse(TextUtilsKtKt.isNullOrBlankLiteral("a"));
    }

    @Test
    public void filterPrintableKeepsOnlyPrintableAscii() {
        // Tab, newline and the two non-ASCII characters are dropped, while the space and the tilde
        // stay.
        assertEquals("ab c~", TextUtilsKtKt.filterPrintable("a\tb\n c~\u00e9\u4e2d"));
    }

    @Test
    public void wordsHoldingTheLettersNulAreRealText() {
        assertFalse(ValueUtils.isInvalidText("granular"));
        assertFalse(ValueUtils.isBlankText("granular"));
        assertTrue(ValueUtils.isInvalidText("null"));
        assertTrue(ValueUtils.isBlankText("null"));
    }
}
