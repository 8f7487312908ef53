/*
 * A horizontal RadioGroup that builds its tab row in code. Each addItem call appends a RadioButton
 * with the given id and title, drawn with a tab background and no radio circle, and puts a "|"
 * divider before every item after the first. items holds the buttons in insertion order, without
 * the dividers.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
class VideoInviteDialogHeader : RadioGroup {
    val items = ArrayList<RadioButton>()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * API 23 and above use the theme-aware overload, and older levels fall back to the
     * single-argument call.
     */
    private fun getColor(color: Int): Int {
        return if (Build.VERSION.SDK_INT >= 23) {
            context.resources.getColor(color, context.theme)
        } else {
            context.resources.getColor(color)
        }
    }

    /**
     * Same split for drawables, with the threshold at LOLLIPOP.
     */
    private fun getDrawable(resId: Int): Drawable {
        val drawable: Drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.resources.getDrawable(resId, context.theme)
        } else {
            context.resources.getDrawable(resId)
        }
        return drawable
    }

    fun addItem(id: Int, title: String) {
        // For example, three addItem calls produce button, divider, button, divider, button: five
        // child views, while items holds 3.
        if (items.size > 0) {
            val line = TextView(context)
            line.setTextColor(getColor(R.color.mi_divider_gray_color))
            val layoutParams = LayoutParams(DensityUtils.dpToPx(0.3f), LayoutParams.MATCH_PARENT)
            line.gravity = Gravity.CENTER
            line.layoutParams = layoutParams
            line.text = "|"
            addView(line)
        }
        val item = RadioButton(context)
        item.id = id
        item.text = title
        item.background = getDrawable(R.drawable.video_invite_dialog_type)
        // A transparent drawable hides the radio indicator, so only the background marks the
        // checked state.
        item.setButtonDrawable(getDrawable(android.R.color.transparent))
        item.gravity = Gravity.CENTER
        item.setTextColor(getColor(R.color.daltavia_team_counts))
        // MATCH_PARENT width with weight 1 makes all items share the row evenly.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f)
        item.layoutParams = layoutParams
        addView(item)
        items.add(item)
    }

    fun init() {
        orientation = HORIZONTAL
    }
}
