/*
 * Shows text with emoji spans in an ExpandableTextView and can switch between a collapsed line
 * limit and unlimited lines. Each setText first blanks an emoji tag left without its closing
 * bracket, then builds a SpannableStringBuilder and lets EmojiSpanUtils apply spans using the
 * sizes and range read from XML in init. setContent pushes a content width into the base class
 * field mWidth through reflection before delegating; that width is kept in the companion object,
 * so every instance shares it.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.daltavia.business.moment.R
import app.moment.core.EventTracker
import emoji3.EmojiSpanUtils

/**
 * 扩展ExpandableTextView，支持表情展示和展开
 */
class ExpandableEmojiTextView_2 :
    ExpandableTextView {
    private var TAG = ExpandableEmojiTextView_2::class.java.simpleName
    private var mEmojiconSize = 0
    private var mEmojiconTextSize = 0
    private var mEmojiconAlignment = 0
    private var mTextStart = 0
    /**
     * The default of -1 for the length attribute is passed unchanged to EmojiSpanUtils.
     */
    private var mTextLength = -1
    private var mUseSystemDefault = false
    /**
     * Collapsed line limit from the ep_max_line attribute; in setText a value of 0 lifts the limit
     * entirely.
     */
    private var mMaxLines = 0
    private var isExpandable = false

    // 折叠文本末尾被截断的表情（只剩"["没有"]"）替换为空格
    private fun handleExpandableEmojiText(text: CharSequence?): CharSequence? {
        // Only the first [ and first ] are checked, and only when the text contains 展开. Example:
        // "hi[smi 展开" has [ at 2, no ], a space at 6; 6 - 2 = 4 ≤ 5, so "[smi" becomes a space,
        // giving "hi  展开".
        text ?: return text
        if (text.contains("展开")) {
            val startIndex = text.indexOf("[")
            val endIndex = text.indexOf("]")
            if (startIndex != -1 && endIndex < startIndex) {
                val spaceIndex = text.indexOf(" ", startIndex)
                if (spaceIndex != -1 && spaceIndex - startIndex <= 5)
                    return text.replaceRange(startIndex, spaceIndex, " ")
            }
        }
        return text
    }

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Read after the super constructor, so it reflects any text size that constructor applied.
        mEmojiconTextSize = textSize.toInt()
        if (attrs == null) {
            mEmojiconSize = textSize.toInt()
        } else {
            val a = context.obtainStyledAttributes(attrs, R.styleable.EmojiText)
            mEmojiconSize =
                a.getDimension(R.styleable.EmojiText_emoji_size, textSize).toInt()
            mEmojiconAlignment = a.getInt(R.styleable.EmojiText_emoji_alignment, 1)
            mTextStart = a.getInteger(R.styleable.EmojiText_emoji_textStart, 0)
            mTextLength = a.getInteger(R.styleable.EmojiText_emoji_textLength, -1)
            mUseSystemDefault = a.getBoolean(R.styleable.EmojiText_emoji_useSystemDefault, false)
            mMaxLines =
                a.getInt(com.ctetin.expandabletextviewlibrary.R.styleable.ExpandableTextView_ep_max_line, 0)
            a.recycle()

            val expandableArray =
                context.obtainStyledAttributes(attrs, R.styleable.ExpandableEmojiTextView_2)
            isExpandable =
                expandableArray.getBoolean(R.styleable.ExpandableEmojiTextView_2_ep_2_expandable, false)
            expandableArray.recycle()
        }
        // Text set during the super constructor ran before these fields held their attribute
        // values, so it is set again to rebuild the spans with them.
        setText(text)
    }

    override fun setContent(content: String) {
        // Falls back to the laid-out width minus horizontal padding only when no width is stored
        // yet; since mWidth is shared, a width stored by one instance is reused by all others.
        if (mWidth <= 0 && width > 0) {
            mWidth = width - paddingLeft - paddingRight
        }
        try {
            if (mWidth > 0) {
                // Overwrites the base class's declared mWidth by reflection; if that field is
                // missing the error is logged and the base class keeps its own value.
                ExpandableEmojiTextView_2::class.java.superclass?.getDeclaredField("mWidth")
                    ?.also {
                        it.isAccessible = true
                        it.setInt(this, mWidth)
                    }
            }
        } catch (e: NoSuchFieldException) {
            EventTracker.logger.e(TAG, "setContent:: ${e.message}")
        }
        super.setContent(content)
    }

    fun setEmojiconSize(mEmojiconSize: Int) {
        this.mEmojiconSize = mEmojiconSize
        super.setText(text)
    }

    fun setUseSystemDefault(mUseSystemDefault: Boolean) {
        this.mUseSystemDefault = mUseSystemDefault
    }

    fun setExpandAble(isExpandable: Boolean) {
        this.isExpandable = isExpandable
    }

    fun setExpand(isExpand: Boolean) {
        // No effect unless the view is expandable; collapsing uses mMaxLines as is, so a value of
        // 0 sets maxLines to 0.
        if (this.isExpandable) maxLines = if (isExpand) Int.MAX_VALUE else mMaxLines
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        var spannableStr: SpannableStringBuilder? = null
        val handleText = handleExpandableEmojiText(text)
        // Null or empty text skips span work and passes null to super.setText.
        if (!TextUtils.isEmpty(handleText)) {
            spannableStr = SpannableStringBuilder(handleText)
            EmojiSpanUtils.applyEmojiSpans(
                context,
                spannableStr,
                mEmojiconSize,
                mEmojiconAlignment,
                mEmojiconTextSize,
                mTextStart,
                mTextLength,
                mUseSystemDefault
            )
        }
        super.setText(spannableStr, type)

        if (isExpandable) {
            // Each setText resets an expandable view to its collapsed limit: mMaxLines 3 gives 3
            // lines, 0 gives no limit.
            maxLines = if (mMaxLines > 0) mMaxLines else Int.MAX_VALUE
        }
    }

    companion object {
        private var mWidth = 0
    }
}
