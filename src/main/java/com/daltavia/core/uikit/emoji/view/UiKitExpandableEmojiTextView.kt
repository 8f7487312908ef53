/*
 * Text view, built on an expandable text view, that turns emoji codes into spans whenever text is
 * set. Each setText call first goes through handleExpandableEmojiText, which drops a cut-off "[xx"
 * fragment from text holding the expand marker. It then passes a SpannableStringBuilder to
 * EmojiSpanUtils with the size, alignment, start, length and system-default values that init reads
 * from styled attributes.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import emoji3.EmojiSpanUtils
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.daltavia.core.uikit.R

/**
* <p>
*     支持表情解析的可展开文本控件，
*     带“展开”的文本中，被截断而未闭合的表情（如“[xx”）会先替换为空格，再进行表情解析
* </p>
*/
class UiKitExpandableEmojiTextView : ExpandableTextView {

    private var TAG: String = UiKitExpandableEmojiTextView::class.java.simpleName

    private var mEmojiconSize = 0   //  表情尺寸
    private var mEmojiconTextSize = 0
    private var mEmojiconAlignment = 0  //  表情对齐方式
    private var mTextStart = 0  //  表情解析的起始位置
    /**
     * -1 is also the default read from attributes when none is given.
     */
    private var mTextLength = -1 //  表情解析的长度

    private var mUseSystemDefault = false

    /**
     * Looks only at the first "[", the first "]" and the first space. For "ab[xy more展开", "[" is
     * at 2, "]" is absent (-1) and the space is at 5. Since 5-2=3 ≤ 5, "[xy" becomes " " and the
     * original space stays, giving "ab  more展开".
     */
    private fun handleExpandableEmojiText(text: CharSequence?): CharSequence? {
        if (text != null) {
            if (text.contains("展开")) {
                val indexStart = text.indexOf("[")
                if (indexStart != -1) {
                    val endIndexEmoje = text.indexOf("]")
                    val tagIndex = text.indexOf(" ")
                    if (endIndexEmoje < indexStart && tagIndex > indexStart && tagIndex - indexStart <= 5) {
                        //  未闭合的表情（截断后残留的“[xx”）替换为空格
                        val replace= text.replaceRange(indexStart,tagIndex," ")
                        return replace
                    }
                }
            }
        }
       return text
    }

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // The current font size serves as the emoji text size in both branches.
        mEmojiconTextSize = textSize.toInt()
        if (attrs == null) {
            mEmojiconSize = textSize.toInt()
        } else {
            val array = getContext().obtainStyledAttributes(attrs, R.styleable.UiKitEmojicon)
            mEmojiconSize = array.getDimension(
                R.styleable.UiKitEmojicon_uikit_emojiconSize,
                textSize
            ).toInt()

            mEmojiconAlignment = array.getInt(R.styleable.UiKitEmojicon_uikit_emojiconAlignment, 1)

            mTextStart = array.getInteger(R.styleable.UiKitEmojicon_uikit_emojiconTextStart, 0)
            mTextLength = array.getInteger(R.styleable.UiKitEmojicon_uikit_emojiconTextLength, -1)

            mUseSystemDefault =
                array.getBoolean(R.styleable.UiKitEmojicon_uikit_emojiconUseSystemDefault, false)
            array.recycle()
        }

        // Kotlin field initializers run after the super constructor, so any text set there was
        // parsed with zero defaults. This re-parses it with the loaded values.
        setText(text)
    }

    fun setEmojiconSize(emoticiconSize: Int) {
        mEmojiconSize = emoticiconSize
        // Re-sets the current text so existing emoji are laid out again at the new size.
        super.setText(text)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        val orgin = handleExpandableEmojiText(text)
        var builder: SpannableStringBuilder? = null
        // For null or empty input no spans are built, and null goes to the super call.
        if (!TextUtils.isEmpty(orgin)) {
            builder = SpannableStringBuilder(orgin)
            EmojiSpanUtils.applyEmojiSpans(
                context,
                builder,
                mEmojiconSize,
                mEmojiconAlignment,
                mEmojiconTextSize,
                mTextStart,
                mTextLength,
                mUseSystemDefault
            )
        }
        super.setText(builder, type)
    }

    /**
     * Does not re-set text, so the change applies from the next setText.
     */
    fun setUseSystemDefault(useSystemDefault: Boolean) {
        mUseSystemDefault = useSystemDefault
    }
}
