/*
 * Checks whether file names end in a video extension. Also swaps any name containing a character
 * in the Chinese ideograph range for the current millisecond timestamp, keeping the text after the
 * last dot as the extension.
 */
package app.upload

import moment3.getMomentLogger
import java.util.regex.Pattern
import text.isNullOrBlankLiteral

object FileNameHelper {

    val TAG = FileNameHelper::class.java.simpleName

    @JvmStatic
    fun isVideoFile(fileName: String?): Boolean {

        if (fileName == null) return false

        if (fileName.isBlank()) return false

        // The whole name must match: at least one character, then a listed lowercase extension at
        // the very end, so "a.mp4" and "amp4" match but "a.MP4" does not.
        return Regex(".+((mp4)|(mov)|(mpeg)|(m4v)|(avi)|(mkv)|(rmvb)|(3gp)|(flv)|(vob)|(wmv))$").matches(fileName)
    }


    fun replaceChineseFileName(fileName: String?): String {
        getMomentLogger().i(TAG, "replaceFileNameWithChinese :: fileName = $fileName")
        if (fileName.isNullOrBlankLiteral()) {
            return ""
        }
        // 验证字符串是否包含中文
        var result: String = fileName!!
        //使用正则表达式判断是否含有中文字符
        val p = Pattern.compile("[\\u4e00-\\u9fa5]")
        val m = p.matcher(result)
        if (m.find()) {

            if (result.contains(".")) {
                // Takes the text after the last dot, so "报告.v2.pdf" becomes "<millis>.pdf".
                val suffix = result.split(".").last()

                result = System.currentTimeMillis().toString() + "." + suffix

            } else {
                result = System.currentTimeMillis().toString()
            }

        }
        getMomentLogger().i(TAG, "replaceFileNameWithChinese :: result = $result")
        return result
    }
}
