/*
 * Extends the emoji edit text to show animated GIF emoji. Its text is rendered with GIF spans, and
 * each animation frame asks for a redraw, at most one every 60 ms.
 */
package com.daltavia.core.uikit.emoji.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import emoji3.EmojiSpanUtils

class UiKitEmojiconGifEditText : UiKitEmojiconEditText {

    private var mLastTime: Long = 0L

    constructor(context: Context?) : super(context) {
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    }

    override fun updateText() {
        // Passes this view as the drawable callback, so the span animations call scheduleDrawable
        // and invalidateDrawable here.
        EmojiSpanUtils.applyGifEmojiSpansDefault(context, text, mEmojiconSize, mEmojiconAlignment, mEmojiconTextSize, mUseSystemDefault, this)
    }

    override fun invalidateDrawable(drawable: Drawable) {
        onInvalidateGif()
    }

    fun onInvalidateGif() {
        val time = System.currentTimeMillis()
        // Throttles redraws: frames at 0, 30 and 70 ms redraw only at 0 and 70.
        if (time - mLastTime > 60L) {
            mLastTime = time
            invalidate()
        }
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        // Changes the absolute uptime into a delay from now for postDelayed.
        postDelayed(what, `when` - SystemClock.uptimeMillis())
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        removeCallbacks(what)
    }
}
