package com.daltavia.business.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.daltavia.business.moment.R

/**
 * The card of a moment whose type this version cannot show: it only asks to upgrade.
 */
class MomentUnknownCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val hint = TextView(context)
        hint.setText(R.string.moment_unknown_card_hint)
        hint.gravity = Gravity.CENTER
        val padding = (16 * resources.displayMetrics.density).toInt()
        hint.setPadding(padding, padding, padding, padding)
        addView(hint, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
