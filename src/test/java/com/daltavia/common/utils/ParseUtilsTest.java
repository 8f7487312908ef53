/*
 * Fixes the fallback rules of the parse helpers: text that does not parse whole, empty or null
 * text and out-of-range numbers all give the caller's default, and the array contains helper never
 * matches null.
 */
package com.daltavia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseUtilsTest {

    @Test
    public void numbersParseAndBadTextFallsBackToTheDefault() {
        assertEquals(42, ParseUtils.parseIntOrDefault("42", 7));
        assertEquals(7, ParseUtils.parseIntOrDefault("4x2", 7));
        assertEquals(7, ParseUtils.parseIntOrDefault("", 7));
        assertEquals(7, ParseUtils.parseIntOrDefault(null, 7));
        // parseInt, which takes no default, falls back to 0.
        assertEquals(0, ParseUtils.parseInt("nope"));
        assertEquals(12L, ParseUtils.parseLongOrDefault("12", 5L));
        assertEquals(5L, ParseUtils.parseLongOrDefault("12a", 5L));
        assertEquals(2.5, ParseUtils.parseDoubleOrDefault("2.5", 0.0), 0.0);
        assertEquals(1.0, ParseUtils.parseDoubleOrDefault("abc", 1.0), 0.0);
    }

    @Test
    public void overflowingIntKeepsTheDefault() {
        // 3000000000 is above Int.MAX_VALUE (2147483647), so it is rejected rather than wrapped.
        assertEquals(-1, ParseUtils.parseIntOrDefault("3000000000", -1));
    }

    @Test
    public void onlyTrueTextIsTrueAndEmptyTextKeepsTheDefault() {
        assertTrue(ParseUtils.parseBooleanOrDefault("TRUE", false));
        // Only the text true, in any case, counts as true: yes gives false even against a default
        // of true, while empty text keeps the default.
        assertFalse(ParseUtils.parseBooleanOrDefault("yes", true));
        assertTrue(ParseUtils.parseBooleanOrDefault("", true));
    }

    @Test
    public void nullIsNeverFoundInAnArray() {
        assertFalse(CollectionUtilsKt.contains(new String[] {"a", null}, null));
        assertTrue(CollectionUtilsKt.contains(new String[] {"a", "b"}, "b"));
        assertFalse(CollectionUtilsKt.contains(new String[] {"a"}, "c"));
    }
}
