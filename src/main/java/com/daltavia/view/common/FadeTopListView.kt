/*
 * The top fading edge shows only after setFadeTop(true); the bottom edge never shows.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

class FadeTopListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : ListView(context, attrs, def) {

    private var fadeTop = false

    fun setFadeTop(fadeTop: Boolean) {
        this.fadeTop = fadeTop
        invalidate()
    }

    override fun getTopFadingEdgeStrength(): Float {
        if (fadeTop) {
            return super.getTopFadingEdgeStrength()
        }
        // Zero strength means no top fade is drawn.
        return 0.0f
    }

    override fun getBottomFadingEdgeStrength(): Float {
        return 0f
    }
}
