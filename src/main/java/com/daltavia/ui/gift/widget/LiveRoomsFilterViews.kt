package com.daltavia.ui.gift.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Row holding the live room list's filter options above the list.
 */
class LiveRoomsFilterViews @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
