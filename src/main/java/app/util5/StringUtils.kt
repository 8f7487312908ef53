/*
 * Text helpers for display: HTML to styled text, bolding a TextView, fixed-point truncation, and a
 * display width where ASCII counts 1 and any other character 2, with a surrogate pair counting 2
 * in all. visualLength measures that width, and indexForWidth applies the same rule to find how
 * many characters fit a given width; isAllowedText checks each character against CJK ideographs,
 * letters, digits or an extra list.
 */
package app.util5

import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import java.util.regex.Pattern

/**
 * 字符串显示宽度判断、截断等工具方法
 */
object StringUtils {

    fun fromHtml(source: String?): CharSequence {
        if (com.daltavia.common.utils.StringUtils.isEmptyString(source)) {
            return ""
        }
        // API 24 and above take the compact mode flag; older releases only have the one-argument
        // form.
        val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(source)
        }
        return spanned
    }

    /**
     * Sets both the typeface style and the paint's fake-bold flag, so passing false clears both.
     */
    fun TextView.setBold(bold: Boolean) {
        typeface = if (bold) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        paint.isFakeBoldText = bold
    }

    /**
     * 长度达到 length 时截取前6个字符并追加 suffix
     */
    @JvmStatic
    @JvmOverloads
    fun truncate(source: String?, length: Int = 7, suffix: String = ".."): String {
        if (com.daltavia.common.utils.StringUtils.isEmptyString(source)) {
            return ""
        }
        var result = source!!
        // The cut is always after 6 characters whatever length is: with the defaults "abcdefgh"
        // (8) becomes "abcdef..", while "abcdef" (6) is returned unchanged.
        if (result.length >= length) {
            result = result.substring(0, 6) + suffix
        }
        return result
    }

    @JvmStatic
    fun shorten(source: String?): String {
        return truncate(source)
    }

    /**
     * 获取字符串的显示宽度，其中每个ASCII字符等于1宽度，其余字符等于2宽度
     *
     * @param string 匹配字符
     * @return Int 字符宽度
     */
    @JvmStatic
    fun visualLength(string: String?): Int {
        if (com.daltavia.common.utils.StringUtils.isEmptyString(string)) {
            return 0
        }
        var len = 0
        if (string != null) {
            for (i in string.indices) {
                // A surrogate pair counts 2 in total: its low half adds nothing.
                len += if (string[i] < 128.toChar()) 1
                else if (Character.isLowSurrogate(string[i]) && i > 0 && Character.isHighSurrogate(string[i - 1])) 0
                else 2
            }
        }
        return len
    }

    /**
     * 获取指定显示宽度内可容纳的字符数，其中每个ASCII字符等于1宽度，其余字符等于2宽度
     *
     * @param string 匹配字符串
     * @param visualLength 显示的宽度
     * @return 满足宽度情况下的字符数
     */
    @JvmStatic
    fun indexForWidth(string: String?, visualLength: Int): Int {
        if (com.daltavia.common.utils.StringUtils.isEmptyString(string)) {
            return 0
        }
        var len = 0
        var start = 0
        if (string != null) {
            // Returns the UTF-16 index where the width is first exceeded, usable as substring(0,
            // n): "ab中c" with width 3 gives 2, since 中 would raise it to 4. A low surrogate after
            // a high one adds 0, so a pair is never split.
            for (i in string.indices) {
                len += if (string[i] < 128.toChar()) 1
                else if (Character.isLowSurrogate(string[i]) && i > 0 && Character.isHighSurrogate(string[i - 1])) 0
                else 2
                if (len <= visualLength) {
                    start = i + 1
                } else {
                    break
                }
            }
        }
        return start
    }

    /**
     * 判断字符是否为允许的字符（英文，数字与中文，或 allowList 中的字符）
     */
    @JvmStatic
    fun isAllowedText(text: String?, allowList: String?): Boolean {
        if (com.daltavia.common.utils.StringUtils.isEmptyString(text)) {
            return false
        }
        // Matched one char at a time against CJK Unified Ideographs, Extension A, ASCII letters
        // and digits; any other char, including surrogate halves, passes only through allowList.
        val pattern = Pattern.compile("^[\\u4e00-\\u9fff\\u3400-\\u4DBFa-zA-Z0-9]")
        if (text != null) {
            for (c in text) {
                // A character outside the pattern is rejected unless allowList contains it; a null
                // allowList allows no extra characters.
                if (!pattern.matcher(c.toString()).matches() && (allowList == null || !allowList.contains(c))) {
                    return false
                }
            }
        }
        return true
    }
}
