/*
 * Parses HTML and, when it contains links, returns its text with each link rewritten as Markdown
 * [text](url). It also switches the optional ExpandableTextView's self-styling on with one colour
 * when links are found, and off with another when none are. Null content is treated as empty.
 */
package app.util3

import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import com.ctetin.expandabletextviewlibrary.ExpandableTextView

object MarkdownConverter {
    fun htmlToMarkdown(content: String?, view: ExpandableTextView?): String {
        val spanned = Html.fromHtml(content ?: "")
        val spannableStringBuilder = SpannableStringBuilder(spanned)
        val urlSpans =
            spannableStringBuilder.getSpans(0, spanned.length, URLSpan::class.java)
        // Each link is emitted with the text between it and the previous link, followed by the
        // remaining text after the last link.
        if (urlSpans.isNotEmpty()) {
            val markdownBuilder = StringBuilder()
            var last = 0
            // Sorting by start keeps each slice from last to start moving forward; e.g. "see A and
            // B" with links on A and B becomes "see [A](u1) and [B](u2)".
            for (urlSpan in urlSpans.sortedBy { spannableStringBuilder.getSpanStart(it) }) {
                val start = spannableStringBuilder.getSpanStart(urlSpan)
                val end = spannableStringBuilder.getSpanEnd(urlSpan)
                markdownBuilder.append(spanned.subSequence(last, start).toString())
                markdownBuilder.append("[")
                markdownBuilder.append(spanned.subSequence(start, end).toString())
                markdownBuilder.append("]")
                markdownBuilder.append("(")
                markdownBuilder.append(urlSpan.url)
                markdownBuilder.append(")")
                last = end
            }
            markdownBuilder.append(spanned.subSequence(last, spanned.length).toString())
            view?.setNeedSelf(true)
            view?.setSelfTextColor(Color.parseColor("#F7B500"))
            return markdownBuilder.toString()
        }
        view?.setNeedSelf(false)
        view?.setSelfTextColor(Color.parseColor("#303030"))
        // With no links, the original HTML string is returned, not the parsed text, so any tags
        // remain in the result.
        return content ?: ""
    }
}
