package app.util

import android.text.TextUtils

object SafeIntParser {

    /**
     * 获取int值
     *
     *
     * Note：自动catch住异常
     *
     * @param strInt String
     *
     * @return Int
     */
    @JvmStatic
    fun getInt(strInt: String?): Int {
        return getIntOrDefault(strInt, 0)
    }

    /**
     * 获取int值
     *
     *
     * Note：自动catch住异常
     *
     * @param strInt String
     * @param default Int
     *
     * @return Int
     */
    @JvmStatic
    fun getIntOrDefault(strInt: String?, default: Int): Int {
        // Unlike SafeNumberParser, only null or empty input is screened; blank text reaches toInt
        // and is caught.
        var result = default
        if (!TextUtils.isEmpty(strInt)) {
            try {
                strInt?.let {
                    // toInt throws NumberFormatException on bad or overflowing text, leaving
                    // result at default.
                    result = it.toInt()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }
}
