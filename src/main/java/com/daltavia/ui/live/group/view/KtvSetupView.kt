/*
 * A compound view with rank and setup labels. It sends clicks on them to an optional SetupListener
 * and lets callers change either label's text.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import me.daltavia.R as DaltaviaR

class KtvSetupView : ConstraintLayout {
    /**
     * This constructor calls init(), so the layout is inflated and the find calls in the
     * update methods resolve.
     */
    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }

    /**
     * The layout is inflated into this view before initView, because the lookups there would find
     * nothing before inflation.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.live_group_ktv_setup_view, this)
        initView()
    }

    private fun initView() {
        // The listener is read at click time, so it can be set or replaced later. While it is
        // null, clicks do nothing.
        findViewById<TextView>(DaltaviaR.id.tv_ktv_rank).setOnClickListener {
            listener?.onRankClick()
        }
        findViewById<TextView>(DaltaviaR.id.tv_ktv_setup).setOnClickListener {
            listener?.onSetupClick()
        }

    }

    private var listener: SetupListener? = null

    fun setListener(listener: SetupListener?) {
        this.listener = listener
    }

    interface SetupListener {
        fun onRankClick()
        fun onSetupClick()
    }

    /**
     * Both update methods look up the label on each call and need the layout inflated by the
     * constructors.
     */
    fun updateRankText(txt: String) {
        findViewById<TextView>(DaltaviaR.id.tv_ktv_rank).text = txt
    }

    fun updateStateText(txt: String) {
        findViewById<TextView>(DaltaviaR.id.tv_ktv_setup).text = txt
    }
}
