package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import cn.iyidui.R

/**
 * A TextView that only draws a checked or unchecked background. Setting isChecked directly does
 * not redraw it; call setIsCheck instead.
 */
class CustomCheckBox : TextView {

    var isChecked = false

    var mListener: CheckChangeListener? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * isChecked is false during init, so the view always starts with the unchecked drawable.
     */
    init {
        setView()
        initLisenter()
        setView()
    }

    /**
     * Updates the state and redraws it. No listener is notified.
     */
    fun setIsCheck(isChecked: Boolean) {
        this.isChecked = isChecked
        setView()
    }

    private fun initLisenter() {

    }

    private fun setView() {
        if (isChecked) {
            setBackgroundResource(R.drawable.ic_quick_follow_checkbox_t)
        } else {
            setBackgroundResource(R.drawable.ic_quick_follow_checkbox_f)
        }
    }

    interface CheckChangeListener {
    }

}
