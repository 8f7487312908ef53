/*
 * Text view that wraps its content in curly quotes and, on the next draw, trims it to two lines
 * and colors both quote marks yellow. setTextContent sets the wrapped text and raises a flag.
 * draw() consumes that flag once, so the styled text it assigns is not processed again on later
 * draws.
 */
package com.daltavia.ui.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.logging.Logger2

/**
 * 独白
 */
class MonologueTextView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatTextView(context, attrs, defStyleAttr) {

    private val TAG = MonologueTextView::class.java.simpleName

    private var isSetContent: Boolean = false

    override fun draw(canvas: Canvas?) {
        if (isSetContent) {
            Logger2.error(TAG, "draw   realText = " + text + " \n line = " + lineCount)
            var realText: CharSequence = text
            // When the layout spills past two lines, keeps text up to the end of the second line
            // minus three characters and appends an ellipsis and closing quote; e.g. a second line
            // ending at index 40 keeps characters 0 to 36.
            if (lineCount > 2) {
                val endIndex: Int = layout.getLineEnd(1)
                realText = realText.subSequence(0, endIndex - 3).toString() + "… ”"
            }
            val yellowColor = Color.parseColor("#F7B500")
            val spannable = SpannableString(realText)
            // Colors the first and last characters, which are the opening and closing quote marks
            // added by setTextContent.
            spannable.setSpan(ForegroundColorSpan(yellowColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(yellowColor), realText.length - 1, realText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = spannable
            Logger2.error(TAG, "draw after  realText = " + text + " \n line = " + lineCount)
            // Cleared after the text is replaced, so the redraw triggered by setting text here
            // does not restyle it again.
            isSetContent = false
        }
        super.draw(canvas)
    }

    fun setTextContent(text: CharSequence?) {
        isSetContent = true
        super.setText("“ $text ”", BufferType.NORMAL)
    }
}
