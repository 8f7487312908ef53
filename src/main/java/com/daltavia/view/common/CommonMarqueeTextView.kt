/*
 * Text view that always reports itself focused, so marquee scrolling, which TextView ties to
 * focus, can run without the view holding real focus.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CommonMarqueeTextView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs,
            defStyleAttr)

    override fun isFocused(): Boolean {
        return true
    }
}
