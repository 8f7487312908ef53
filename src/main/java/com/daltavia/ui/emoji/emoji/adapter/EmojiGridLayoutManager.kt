/*
 * Grid layout manager whose vertical scrolling can be switched off at runtime through
 * setScrollEnabled, while its layout and spans stay those of GridLayoutManager.
 */
package com.daltavia.ui.emoji.emoji.adapter

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager

class EmojiGridLayoutManager : GridLayoutManager {
    private var scrollEnabled = true

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context?, spanCount: Int) : super(context, spanCount)

    fun setScrollEnabled(flag: Boolean) {
        scrollEnabled = flag
    }

    override fun canScrollVertically(): Boolean {
        // Returns true only when the flag is on and the base orientation allows vertical
        // scrolling.
        return scrollEnabled && super.canScrollVertically()
    }
}
