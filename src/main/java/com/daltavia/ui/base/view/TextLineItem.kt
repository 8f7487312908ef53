package com.daltavia.ui.base.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * One paragraph of an agreement or guide text, stacked under the previous one.
 */
class TextLineItem(context: Context, text: String?) : AppCompatTextView(context) {

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val padding = (6 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setTextColor(Color.parseColor("#333333"))
        setLineSpacing(4 * resources.displayMetrics.density, 1f)
        this.text = text
    }
}
