package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit field that keeps a collapsed cursor at the end of the text, while range selections are
 * left alone.
 */
class CustomEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // A tap that places the cursor moves it to the end. The later callback then has start
        // equal to end at the end, so no further change is made.
        if (selStart == selEnd) {
            this.setSelection(text?.length ?: 0)
        }
    }
}
