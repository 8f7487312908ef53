/*
 * Shows one mark per photo in a row and highlights the selected index with the first drawable,
 * giving the others the second. addMarks builds the marks; setSelectedPosition moves the highlight
 * and uses oldPosition to clear the previous one.
 */
package com.daltavia.ui.member_detail.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.iyidui.R

import me.daltavia.R.id.text_mark

/**
 * 照片位置标记控件
 */
class BottomMarkView(context: Context) : LinearLayout(context) {
    private var oldPosition = 0

    fun addMarks(num: Int) {
        // With 0 or 1 photos no marks are added; calls add more marks without removing the old
        // ones.
        if (num > 1) {
            for (i in 0 until num) {
                val view = View.inflate(context, R.layout.daltavia_item_photo_mark, null)
                addView(view)
                if (i == oldPosition) {
                    view.findViewById<TextView>(text_mark).setBackgroundResource(R.drawable.daltavia_shape_photo_mark1)
                } else {
                    view.findViewById<TextView>(text_mark).setBackgroundResource(R.drawable.daltavia_shape_photo_mark2)
                }
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        // Positions at or past childCount are ignored and oldPosition stays the same.
        if (childCount > position) {
            getChildAt(oldPosition).findViewById<TextView>(text_mark).setBackgroundResource(R.drawable.daltavia_shape_photo_mark2)
            getChildAt(position).findViewById<TextView>(text_mark).setBackgroundResource(R.drawable.daltavia_shape_photo_mark1)
            oldPosition = position
        }
    }
}
