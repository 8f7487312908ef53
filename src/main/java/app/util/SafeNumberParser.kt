/*
 * Parses strings into Float, Int or Long values. Each method returns the default, zero unless one
 * is passed, when the input is null, when isNullOrBlankLiteral holds, or when the text is not a
 * valid number.
 */
package app.util

import text.isNullOrBlankLiteral

object SafeNumberParser {

    @JvmStatic
    @JvmOverloads
    fun getFloat(strFloat: String?, default: Float = 0.00f): Float {
        var resultFloat = default
        if (!strFloat.isNullOrBlankLiteral() && strFloat != null) {
            try {
                // toFloatOrNull returns null for malformed text, so "1.5x" leaves the default in
                // place.
                val float = strFloat.toFloatOrNull()
                if (float != null) {
                    resultFloat = float
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return resultFloat
    }

    @JvmStatic
    @JvmOverloads
    fun getInt(strInt: String?, default: Int = 0): Int {
        var resultInt = default
        if (!strInt.isNullOrBlankLiteral() && strInt != null) {
            try {
                // An out-of-range value such as 3000000000 also parses to null here, so the
                // default is returned.
                val int = strInt.toIntOrNull()
                if (int != null) {
                    resultInt = int
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return resultInt
    }

    @JvmStatic
    fun getLong(strLong: String?, default: Long = 0L): Long {
        var resultLong = default
        if (!strLong.isNullOrBlankLiteral() && strLong != null) {
            try {
                val long = strLong.toLongOrNull()
                if (long != null) {
                    resultLong = long
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return resultLong
    }

}
