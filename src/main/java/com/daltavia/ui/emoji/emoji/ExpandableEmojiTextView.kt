/*
 * Wraps a third-party expandable text view so that all text set on it gets emoji image spans.
 * Every setText first trims a cut-off bracketed fragment when the expand marker is present, then
 * copies the text into a SpannableStringBuilder and applies spans with the size, alignment, range
 * and system-default settings read from Emojicon attributes. Init ends by setting the current text
 * again so those settings take effect.
 */
package com.daltavia.ui.emoji.emoji

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import me.daltavia.R
import emoji3.EmojiSpanUtils

class ExpandableEmojiTextView : ExpandableTextView {
    private var TAG = ExpandableEmojiTextView::class.java.simpleName
    private var mEmojiconSize = 0
    private var mEmojiconAlignment = 0
    private var mTextStart = 0
    /**
     * Passed unchanged to the span helper; -1 is the default when no attribute is given.
     */
    private var mTextLength = -1
    /**
     * Captured once from the text size at init and not updated by later text-size changes.
     */
    private var mEmojiconTextSize = 0
    private var mUseSystemDefault = false

    constructor(context: Context) : super(context){
        init(null)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context,attributeSet) {
        init(attributeSet)
    }

    private fun handleExpandableEmojiText(text: CharSequence?): CharSequence? {
        var realText = text
        // Only text containing the literal expand marker is checked. If the first "]" comes before
        // the first "[" (or there is none), a "[" fragment of at most 5 characters up to the next
        // space is replaced by one space, e.g. "hi [smi more" with start 3 and space 7 becomes "hi
        // more".
        if(realText?.contains("展开") == true){
            val startIndex = realText.indexOf("[")
            if(startIndex != -1){
                val endIndex = realText.indexOf("]")
                if(endIndex < startIndex){
                    val spaceIndex = realText.indexOf(" ", startIndex)
                    if(spaceIndex != -1 && spaceIndex - startIndex <= 5){
                        realText = realText.replaceRange(startIndex,spaceIndex," ")
                    }
                }
            }
        }
        return realText
    }

    private fun init(attributeSet: AttributeSet?){
        mEmojiconTextSize = this.textSize.toInt()
        if (attributeSet == null){
            mEmojiconSize = this.textSize.toInt()
        }else{
            val a = context.obtainStyledAttributes(attributeSet, R.styleable.Emojicon)
            mEmojiconSize = a.getDimension(R.styleable.Emojicon_emojiconSize, textSize).toInt()
            mEmojiconAlignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1)
            mTextStart = a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0)
            mTextLength = a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1)
            mUseSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false)
            a.recycle()
        }
        // Re-runs the overridden setText so existing text gets spans with the attribute values
        // just read.
        setText(this.text)
    }

    fun setEmojiconSize(emojiconSize: Int) {
        mEmojiconSize = emojiconSize
        // Goes back through the overridden two-argument setText, so spans are rebuilt at the new
        // size.
        super.setText(text)
    }

    /**
     * Sets the text, replacing known emoji characters with image spans.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        var handleText: CharSequence? = null
        val realText = handleExpandableEmojiText(text)
        // Null or empty text is passed to the parent as null, with no span work done.
        if (!TextUtils.isEmpty(realText)) {
            handleText = SpannableStringBuilder(realText)
            EmojiSpanUtils.applyEmojiSpans(context, handleText, mEmojiconSize, mEmojiconAlignment, mEmojiconTextSize, mTextStart, mTextLength, mUseSystemDefault)
        }
        super.setText(handleText, type)
    }


    fun setUseSystemDefault(useSystemDefault: Boolean) {
        // Applies only to the next setText; spans already shown are not rebuilt.
        mUseSystemDefault = useSystemDefault
    }



}
