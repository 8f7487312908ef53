/*
 * Image view that shows a group grade badge: a per-grade icon over a rounded, left-to-right
 * gradient background. The init block fills a map for grades 1 to 18 with an icon resource and
 * start and end color strings. setViewGrade looks up the grade to build the background, set the
 * image and apply padding. Grades outside 1 to 18 hide the view instead.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import base.BaseBean
import com.daltavia.common.utils.DensityUtils as DpUtils
import com.daltavia.business.moment.R

/**
 * @Dec 小队等级
 */
class MomentGroupGradeView @JvmOverloads constructor(context: Context,
                           attrs: AttributeSet? = null,
                           defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Keys run from 1 to 18 with no gaps, which the range check in setViewGrade depends on to find
     * an entry for every accepted grade.
     */
    private val mGradeMap = hashMapOf<Int, GradeBean>()

    init {
        mGradeMap[1] = GradeBean(R.drawable.ic_moment_group_grade_1, "#CBD2E4", "#A5ADC3")
        mGradeMap[2] = GradeBean(R.drawable.ic_moment_group_grade_2, "#A2F466", "#7DEE72")
        mGradeMap[3] = GradeBean(R.drawable.ic_moment_group_grade_3, "#3DEBB0", "#93F9DA")
        mGradeMap[4] = GradeBean(R.drawable.ic_moment_group_grade_4, "#3DD6EB", "#93F9DA")
        mGradeMap[5] = GradeBean(R.drawable.ic_moment_group_grade_5, "#3FAFF5", "#93DAF9")
        mGradeMap[6] = GradeBean(R.drawable.ic_moment_group_grade_6, "#548DF7", "#A6AEFB")
        mGradeMap[7] = GradeBean(R.drawable.ic_moment_group_grade_7, "#6F68FF", "#DEA4FE")
        mGradeMap[8] = GradeBean(R.drawable.ic_moment_group_grade_8, "#DEA4FE", "#FF8ACE")
        mGradeMap[9] = GradeBean(R.drawable.ic_moment_group_grade_9, "#F341E8", "#FF86A9")
        mGradeMap[10] = GradeBean(R.drawable.ic_moment_group_grade_10, "#F8529C", "#FE7C7C")
        mGradeMap[11] = GradeBean(R.drawable.ic_moment_group_grade_11, "#F75555", "#FF865F")
        mGradeMap[12] = GradeBean(R.drawable.ic_moment_group_grade_12, "#FF5A00", "#FFAE00")
        mGradeMap[13] = GradeBean(R.drawable.ic_moment_group_grade_13, "#24C500", "#56F926")
        mGradeMap[14] = GradeBean(R.drawable.ic_moment_group_grade_14, "#00C397", "#11E3CB")
        mGradeMap[15] = GradeBean(R.drawable.ic_moment_group_grade_15, "#009CD5", "#00B7FF")
        mGradeMap[16] = GradeBean(R.drawable.ic_moment_group_grade_16, "#0068DD", "#0057FF")
        mGradeMap[17] = GradeBean(R.drawable.ic_moment_group_grade_17, "#2525FF", "#BE00FF")
        mGradeMap[18] = GradeBean(R.drawable.ic_moment_group_grade_18, "#FCDB00", "#FFBB00")
    }

    fun setViewGrade(grade: Int) {
        // Out-of-range grades hide the view; a valid grade shows it again.
        if (grade < 1 || grade > 18) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The range check keeps this lookup on a filled key; for example, grade 5 yields a
        // gradient from #3FAFF5 on the left to #93DAF9 on the right.
        val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor(mGradeMap[grade]?.startColor), Color.parseColor(mGradeMap[grade]?.endColor)))
        // A 10dp radius is converted to pixels so the pill shape scales with screen density.
        gd.cornerRadius = DpUtils.dp2px(10f).toFloat()
        background = gd
        // The icon is drawn over the gradient background set just above.
        mGradeMap[grade]?.drawableId?.let {
            setImageResource(it)
        }
        // 5dp horizontal and 4dp vertical padding leave a band of gradient showing around the
        // icon.
        setPadding(DpUtils.dp2px(5f), DpUtils.dp2px(4f), DpUtils.dp2px(5f), DpUtils.dp2px(4f))
    }

    /**
     * Holds one grade's icon resource and its two gradient colors as color strings.
     */
    class GradeBean(
            val drawableId: Int,
            val startColor: String,
            val endColor: String
    ) : BaseBean()
}
