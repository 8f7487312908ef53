/*
 * A text view whose emoji are drawn at 24 dp. Before each touch reaches the base view, it puts the
 * cursor at the end of the text if there is no selection. If a non-empty selection exists and a
 * finger goes down, it resets the same text, which drops the selection. Any exception is printed
 * and the event is still dispatched.
 */
package com.daltavia.view.common

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.util.AttributeSet
import android.view.MotionEvent
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView

class CustomSelectableTextView : UiKitEmojiconTextView {
    constructor(context: Context) : super(context) {
        setEmojiconSize(DisplayUtils.dp2px(24f))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setEmojiconSize(DisplayUtils.dp2px(24f))
    }

    /**
     * 没有选区时把光标放到文本末尾，有选区时按下则重新设置文本以清除选区
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        try {
            val selectionStart = selectionStart
            val selectionEnd = selectionEnd
            // A negative value means there is no selection at all, which is different from a
            // collapsed cursor where start equals end.
            if (selectionStart < 0 || selectionEnd < 0) {
                // If the text is not a Spannable, this cast throws; the catch below absorbs it.
                val text: Spannable = text as Spannable
                Selection.setSelection(text, getText().length)
            } else if (selectionStart != selectionEnd) {
                val actionMasked = event?.actionMasked
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    // 按下时重新给Text设置内容
                    val charSequence = text
                    // Setting null and then the old text replaces the text, so the selection does
                    // not survive.
                    text = null
                    text = charSequence
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.dispatchTouchEvent(event)
    }
}
