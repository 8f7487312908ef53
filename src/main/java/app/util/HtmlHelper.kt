/*
 * Converts HTML to styled text, returning an empty string when isNullOrBlankLiteral holds and
 * using compact mode on API 24 and newer.
 */
package app.util

import android.os.Build
import android.text.Html
import text.isNullOrBlankLiteral

object HtmlHelper {

    /**
     * @param source 文本或标签。
     * @return 返回转换后的字符序列。
     */
    @JvmStatic
    fun fromHtml(source: String?): CharSequence? {
        if (source.isNullOrBlankLiteral()) {
            return ""
        }
        return if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(source)
        }
    }

}
