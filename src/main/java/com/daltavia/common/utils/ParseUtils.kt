package com.daltavia.common.utils

import android.text.TextUtils

/**
 * <pre>
 * desc   : 类型解析辅助类
 *
</pre> *
 */
object ParseUtils {
    /**
     * 使用默认值解析成Double类型的String
     * @param input  要解析和字符串
     * @param orDefault 默认值
     * @return double 结果
     */
    @JvmStatic
    fun parseDoubleOrDefault(input: String?, orDefault: Double = 0.0): Double {
        // Empty input and unparsable text both yield orDefault, e.g. "abc" gives 0.0.
        var re = orDefault
        if (!TextUtils.isEmpty(input)) {
            try {
                re = input?.toDoubleOrNull() ?: orDefault
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return re
    }

    /**
     * 使用默认值解析成Long类型的String
     * @param str  要解析和字符串
     * @param def 默认值
     * @return long 结果
     */
    @JvmStatic
    fun parseLongOrDefault(str: String, def: Long = 0L): Long {
        var re = def
        if (!TextUtils.isEmpty(str)) {
            try {
                // toLongOrNull does not throw, so bad text such as "12a" falls back to def rather
                // than reaching the catch blocks.
                re = str.toLongOrNull() ?: def
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return re
    }

    @JvmStatic
    fun parseInt(str: String?): Int {
        // Null, empty or non-numeric input all give 0, so a real "0" cannot be told apart from a
        // failure.
        return parseIntOrDefault(str, 0)
    }

    /**
     * 使用默认值解析成int类型的String
     * @param str  要解析和字符串
     * @param def 默认值
     * @return int 结果
     */
    @JvmStatic
    fun parseIntOrDefault(str: String?, def: Int): Int {
        var re = def
        if (!TextUtils.isEmpty(str)) {
            try {
                // Overflowing input such as "3000000000" throws NumberFormatException and leaves
                // def in place.
                re = Integer.parseInt(str)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return re
    }

    /**
     * 使用默认值解析成boolean类型的String
     * @param str  要解析和字符串
     * @param def 默认值
     * @return boolean 结果
     */
    @JvmStatic
    fun parseBooleanOrDefault(str: String?, def: Boolean): Boolean {
        var re = def
        if (!TextUtils.isEmpty(str)) {
            try {
                // Any non-empty text other than a case-insensitive "true" gives false, not def, so
                // "yes" yields false.
                re = java.lang.Boolean.parseBoolean(str)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return re
    }

    /**
     * 使用默认值解析成Float类型的String
     */
    @JvmStatic
    fun parseFloat(str: String?, def: Float): Float = str?.trim()?.toFloatOrNull() ?: def
}
