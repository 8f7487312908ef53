/*
 * Shows text with animated GIF emoji. Non-empty text passed to setText is copied and given GIF
 * spans with this view as their drawable callback. Animation frames are posted on the view and
 * redraw it at most once per 60 ms, and only while ActivityUtils.hasActivity holds. Touch handling
 * changes the selection before the normal dispatch.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.SystemClock
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils as ScreenUtils
import emoji3.EmojiSpanUtils

class UiKitEmojiconGifTextView : UiKitEmojiconTextView {

    // 记录最近一次gif动画刷新时间
    private var mLastTime: Long = 0L
    private var handle = Handler()

    constructor(context: Context?) : super(context) {
        // All three constructors set the same flag and a 24 dp emoji size.
        isUiKitGifEmojiTextView = true
        emojiconSize = ScreenUtils.dp2px(24f)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        isUiKitGifEmojiTextView = true
        emojiconSize = ScreenUtils.dp2px(24f)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        isUiKitGifEmojiTextView = true
        emojiconSize = ScreenUtils.dp2px(24f)
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        postDelayed(what, `when` - SystemClock.uptimeMillis())
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        removeCallbacks(what)
    }

    override fun invalidateDrawable(drawable: Drawable) {
        onInvalidateGif()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        try {
            val end = selectionEnd
            val start = selectionStart
            if (start < 0 || end < 0){
                // With no selection, the cursor is placed at the end of the text.
                Selection.setSelection(text as Spannable, text.length)
            } else {
                val down = ev?.actionMasked == MotionEvent.ACTION_DOWN
                // A press while a range is selected sets the text again. This clears the selection
                // and sends the text back through the overridden setText, which applies the spans
                // again.
                if (start != end && down) {
                    val text = text
                    setText(null)
                    setText(text)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        var mText: CharSequence? = text
        // Empty or null text skips span work and is passed on as it is.
        if (!TextUtils.isEmpty(text)) {
            // The spans go on a copy, so the caller's CharSequence is not modified.
            mText = SpannableStringBuilder(text)
            EmojiSpanUtils.applyGifEmojiSpans(context, mText, mEmojiconSize, mEmojiconAlignment, mEmojiconTextSize, mTextStart, mTextLength, mUseSystemDefault, this)
        }
        super.setText(mText, type)
    }

    fun onInvalidateGif() {
        val time = System.currentTimeMillis()
        // Redraws only if 60 ms have passed since the last one and ActivityUtils.hasActivity holds
        // for the context.
        if (time - mLastTime > 60L && ActivityUtils.hasActivity(context)) {
            mLastTime = time
            invalidate()
        }
    }
}
