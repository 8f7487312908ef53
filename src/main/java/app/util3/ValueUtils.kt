/*
 * Null-safe checks for placeholder string values, plus a Boolean parse with a fallback.
 */
package app.util3

import android.text.TextUtils

object ValueUtils {

    /**
     * 无效的文本（<code>null</code>, "", " ""0"," null"）
     */
    @JvmStatic
    fun isInvalidText(s: String?): Boolean {
        // Also true for a single space, "0", or the text "null".
        return if (TextUtils.isEmpty(s)) {
            true
        } else s == null || " " == s || "0" == s || "null" == s
    }

    /**
     * 空白或空文本
     */
    @JvmStatic
    fun isBlankText(s: String?): Boolean {
        // Same as isInvalidText, except that "0" is not treated as blank.
        return if (TextUtils.isEmpty(s)) {
            true
        } else s == null || " " == s || "null" == s
    }

    @JvmStatic
    fun parseBooleanOr(t: String?, or: Boolean = false): Boolean {
        var result = or
        try {
            // Any non-null text other than "true" (ignoring case) gives false, not the fallback;
            // e.g. parseBooleanOr("yes", true) returns false.
            if (t != null) {
                result = java.lang.Boolean.parseBoolean(t)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
