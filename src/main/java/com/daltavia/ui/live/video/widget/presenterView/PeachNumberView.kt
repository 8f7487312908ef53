/*
 * Displays a peach count inside a shimmer container. The constructor sets an alpha highlight that
 * repeats three times over a fully opaque base, and each updateNumber call refreshes a child
 * TextView and starts the shimmer again.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import cn.iyidui.R

class PeachNumberView : ShimmerFrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        val shimmer2: Shimmer = Shimmer.AlphaHighlightBuilder()
            .setRepeatCount(3)
            .setBaseAlpha(1.0f)
            .setHighlightAlpha(0.5f)
            .build()
        setShimmer(shimmer2)
    }

    /**
     * A zero hides the count text, but the shimmer still starts. The TextView is looked up among
     * the children on each call, so if the layout lacks it, only the shimmer runs.
     */
    fun updateNumber(number: Int) {
        findViewById<TextView>(R.id.tv_single_team_peach_count)?.apply {
            if (number == 0) {
                visibility = View.GONE
            } else {
                text = number.toString()
                visibility = View.VISIBLE
            }
        }

        startShimmer()
    }

}
