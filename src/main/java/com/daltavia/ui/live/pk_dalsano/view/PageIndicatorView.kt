/*
 * Draws a centred horizontal row of dots, one per page. initIndicator rebuilds the row for a page
 * count and marks the first dot. setSelectedPage then marks the dot at an index and resets the
 * rest, using the views kept in indicatorViews.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
class PageIndicatorView : LinearLayout {

    private var dotSize = DensityUtils.dp2px(5)
    private var margins = DensityUtils.dp2px(8)
    private var indicatorViews = ArrayList<View>()

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        init(context)
    }

    private fun init(paramContext: Context) {
        // Centers the dots.
        setGravity(Gravity.CENTER)
        orientation = LinearLayout.HORIZONTAL
    }

    /**
     * Clears old dots and child views first, so it can be called again when the page count
     * changes; a size of zero or less leaves the row empty.
     */
    fun initIndicator(size: Int){
        if (indicatorViews == null){
            indicatorViews = ArrayList()
        }else {
            indicatorViews.clear()
            removeAllViews()
        }
        // One params object is shared by all dots: 5dp square with 8dp margins on every side.
        val params = LinearLayout.LayoutParams(dotSize, dotSize)
        params.setMargins(margins, margins, margins, margins)
        for (i in 0 until size) {
            val indicatorView = View(context)
            indicatorView.setBackgroundResource(R.drawable.shape_white_circle_black_bg)
            addView(indicatorView, params)
            indicatorViews.add(indicatorView)
        }
        if (indicatorViews.size > 0){
            indicatorViews[0].setBackgroundResource(R.drawable.shape_white_circle_bg)
        }
    }

    /**
     * An index outside 0 until the dot count leaves every dot unselected.
     */
    fun setSelectedPage(currentIndex: Int){
        indicatorViews.size.apply {
            for (i in 0 until this){
                if (i == currentIndex){
                    indicatorViews[i].setBackgroundResource(R.drawable.shape_white_circle_bg)
                }else{
                    indicatorViews[i].setBackgroundResource(R.drawable.shape_white_circle_black_bg)
                }
            }
        }
    }

}
