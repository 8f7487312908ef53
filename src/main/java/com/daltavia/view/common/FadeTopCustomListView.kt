/*
 * A CustomListView that never draws a bottom fading edge, and draws the top edge only while
 * fadeTop is true.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet

class FadeTopCustomListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : CustomListView(context, attrs, def) {

    private val TAG = FadeTopCustomListView::class.java.simpleName
    /**
     * Read at each draw; defaults to off.
     */
    var fadeTop = false

    override fun getTopFadingEdgeStrength(): Float {
        if (fadeTop) {
            return super.getTopFadingEdgeStrength()
        }
        return 0.0f
    }

    override fun getBottomFadingEdgeStrength(): Float {
        return 0f
    }
}
