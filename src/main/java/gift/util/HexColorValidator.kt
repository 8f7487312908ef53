/*
 * Tests whether a string is "#" followed by exactly six or eight hex digits in either case; null
 * or empty input gives false.
 */
package gift.util

import android.text.TextUtils

object HexColorValidator {

    fun isHexColor(s: String?): Boolean {
        return when {

            TextUtils.isEmpty(s) -> false

            else -> s != null && Regex(HEX_COLOR_REGEX).matches(s)
        }
    }

    // region Variables

    const val HEX_COLOR_REGEX = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$"
    //#FF0000; #FF000000

    // endregion
}
