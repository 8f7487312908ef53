package com.daltavia.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view in which the part named by [setClickText] is a link: tapping it calls the
 * [TextClickListener]. Set the text first; the first occurrence of the click text is marked.
 */
class ClickSpanTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var listener: TextClickListener? = null

    fun setClickText(clickText: String?) {
        val content = text?.toString() ?: return
        val start = if (clickText.isNullOrEmpty()) -1 else content.indexOf(clickText)
        if (start < 0) return
        val spannable = SpannableString(content)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.onTextClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }, start, start + clickText!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = spannable
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setTextClickListener(listener: TextClickListener?) {
        this.listener = listener
    }

    interface TextClickListener {
        fun onTextClick()
    }
}
