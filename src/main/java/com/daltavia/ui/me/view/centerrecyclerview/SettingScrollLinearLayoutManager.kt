/*
 * A LinearLayoutManager that is open for subclasses and lets callers switch off horizontal
 * scrolling through scrollEnabled or setScrollEnabled.
 */
package com.daltavia.ui.me.view.centerrecyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

open class SettingScrollLinearLayoutManager: LinearLayoutManager{

    @JvmField
    var scrollEnabled = true

    constructor(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean,
    ) : super(context, orientation, reverseLayout)

    fun setScrollEnabled(flag: Boolean) {
        scrollEnabled = flag
    }

    /**
     * Vertical scrolling is left to the base class.
     */
    override fun canScrollHorizontally(): Boolean {
        return scrollEnabled
    }
}
