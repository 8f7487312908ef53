/*
 * Image view whose background is a rounded top-to-bottom gradient chosen by list position.
 * setViewPosition looks up a fixed start/end color pair for positions 0 to 5 and builds a
 * GradientDrawable with a 10dp corner radius. Positions outside that range return early and leave
 * the current background as it was.
 */
package com.daltavia.ui.home.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.daltavia.common.utils.DisplayUtils
import app.serial.JsonSerializable

class LiveGroupListBgView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatImageView(context, attrs, defStyleAttr) {
    companion object {
        private const val TOP_LIVE_COUNT = 5
    }

    // Position-to-color table filled once in init; keys 0 to 5 cover every position
    // setViewPosition accepts.
    private val mGradeMap: HashMap<Int, GradeBean?> = HashMap()

    init {
        mGradeMap[0] = GradeBean(startColor = "#F6EDFE", endColor = "#EFDEFD")
        mGradeMap[1] = GradeBean(startColor = "#FEF0FA", endColor = "#FEE1F6")
        mGradeMap[2] = GradeBean(startColor = "#FEFCE2", endColor = "#FEF9C4")
        mGradeMap[3] = GradeBean(startColor = "#FFF1F1", endColor = "#FFDBDB")
        mGradeMap[4] = GradeBean(startColor = "#DDFCFE", endColor = "#C1F6FF")
        mGradeMap[5] = GradeBean(startColor = "#DFFFEA", endColor = "#C6FFDA")
    }


    fun setViewPosition(position: Int) {
        // The upper bound is TOP_LIVE_COUNT + 1, exclusive: position 5 passes and 6 returns,
        // matching the six map entries.
        if (position < 0 || position >= TOP_LIVE_COUNT + 1) return
        val gd = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                        Color.parseColor(mGradeMap[position]?.startColor),
                        Color.parseColor(mGradeMap[position]?.endColor)
                )
        )
        gd.cornerRadius = DisplayUtils.dp2px(10f).toFloat()
        background = gd
    }

    class GradeBean(
            val startColor: String,
            val endColor: String) : JsonSerializable()
}
