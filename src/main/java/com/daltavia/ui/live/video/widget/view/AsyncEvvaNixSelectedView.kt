/*
 * A LinearLayout that inflates a fixed item layout into itself when constructed and keeps the
 * inflated name and choice TextViews in public fields so callers can fill them in.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import cn.iyidui.R

class AsyncEvvaNixSelectedView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The one- and two-argument constructors both chain here, so init runs once for every way the
     * view is created.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }
    var name: TextView? = null
    var choice: TextView? = null

    private fun init() {
        // Passing this as parent with attachToRoot true adds the layout's children directly under
        // this view, which lets the findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.async_blind_date_selected_item, this, true)
        name = findViewById(me.daltavia.R.id.async_blind_date_selected_fragment_name)
        choice = findViewById(me.daltavia.R.id.async_blind_date_selected_fragment_choice)
    }
}
