/*
 * Renders a text template whose "{}" placeholders are replaced by clickable link names, and
 * reports which link was tapped. setTemplate posts to the view's thread, stores the template and
 * hands the links to reCompile. reCompile builds the final string and spans on one background
 * thread shared by all instances, then applies the text and LinkMovementMethod back on the main
 * thread. Each Href records the character range its name takes in the built text, and that range
 * decides where its click span goes. Links fill placeholders in the order they were passed.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import com.daltavia.core.uikit.R
import java.io.Serializable
import java.util.concurrent.Executors
import app.util5.ThreadUtils
import uikit.refresh.UiKitLogHolder

class UiKitHrefTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    val TAG: String = javaClass.simpleName

    private val placeholder = "{}"

    private val linkStyle: Int

    private val mHrefSet = LinkedHashSet<Href>()

    private var mHrefClickListener: ((Href) -> Unit)? = null

    private var mTemplate = placeholder

    private val executor = sharedExecutor

    private companion object {
        /**
         * One thread serves every instance, so compile jobs from all views run one at a time in
         * the order they were submitted.
         */
        private val sharedExecutor = Executors.newSingleThreadExecutor()
    }

    init {
        this.isClickable = true
        this.isFocusable = true

        val array =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.UiKitHrefTextView
            )

        this.linkStyle = array.getResourceId(
            R.styleable.UiKitHrefTextView_uikit_linkStyle,
            R.style.uikit_href_view_link_style
        )
        array.recycle()
    }

    private fun createClickSpan(href: Href): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                mHrefClickListener?.invoke(href)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // super applies the paint's link colour and underline, and the underline is then
                // switched off so links stand out only by colour.
                ds.isUnderlineText = false
            }
        }
    }

    private fun reCompile(collection: Collection<Href>) =
        executor.execute {
            // Hrefs equal in name, link and range collapse into one entry here, so duplicates fill
            // only a single placeholder.
            mHrefSet.clear()
            mHrefSet.addAll(collection)

            var template = mTemplate + ""

            // Each link name takes the place of the first remaining placeholder.
            for (href in mHrefSet) {
                // Searched in the partly filled template, so each link finds the first placeholder
                // that earlier links have not yet replaced.
                val nextIndex = template.indexOf(placeholder)

                val startIndex = nextIndex
                // The end is exclusive. For "Read {} and {}" with "Terms" the match is at 5, so
                // the range is 5..10 and the span covers indices 5 to 9. "Privacy" is then found
                // at 15 in "Read Terms and {}", which gives 15..22.
                val endIndex = startIndex + href.name.length

                synchronized(mHrefSet) {
                    href.range = IntRange(startIndex, endIndex)
                }

                // With no placeholder left the index is -1, so the template is left unchanged and
                // the range starts at -1, which makes the span loop skip that link.
                if (nextIndex >= 0) {
                    template = template.replaceFirst(placeholder, href.name)
                    UiKitLogHolder.getLogger().verbose(
                        TAG,
                        "reCompile :: template = " +
                            template + ", index = [" +
                            startIndex + ", " + endIndex +
                            "], term = " + href
                    )
                }
            }

            val span = SpannableStringBuilder(template)
            for (href in mHrefSet) {
                val begin = href.range.first
                val end = href.range.last
                if (begin < 0) continue
                span.setSpan(
                    createClickSpan(href), begin, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }

            // Text and movement method must be set on the main thread; the movement method is what
            // lets taps reach each span's onClick.
            ThreadUtils.runOnMainThread {
                UiKitLogHolder.getLogger()
                    .i(TAG, "reCompile :: span = $span")
                text = span
                movementMethod = LinkMovementMethod.getInstance()
            }
        }

    fun setOnHrefClickListener(listener: (Href) -> Unit) {
        mHrefClickListener = listener
    }

    fun setTemplate(
        template: String,
        vararg href: UiKitHrefTextView.Href
    ) {
        // post defers the work to the view's message queue, so the template is stored and compiled
        // only after work already queued there.
        post {
            mTemplate = template
            reCompile(href.toList())
        }
    }

    /**
     * name is the visible text, link is passed to the listener unchanged, and range is overwritten
     * by reCompile; equality and hash use all three.
     */
    class Href(
        var name: String,
        var link: String,
        var range: IntRange
    ) : Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Href) return false

            if (name != other.name) return false
            if (link != other.link) return false
            if (range != other.range) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + link.hashCode()
            result = 31 * result + range.hashCode()
            return result
        }

        override fun toString(): String {
            return "Href(name=$name, link=$link, range=$range)"
        }
    }
}
