/*
 * Adapts a search button, a create button and an optional content view to the HostView interface.
 * Visibility and title calls go straight to those views. Click listeners, set in the constructor,
 * either open CupidSearchActivity or run the close callback.
 */
package com.daltavia.ui.home.mvp.view

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.matchmaker.CupidSearchActivity
import text.isNullOrBlankLiteral
import ui.host.HostView

internal class HomeSearchView(
    private val mSearchButton: View,
    private val mCreateButton: TextView,
    private val contentView: View?,
    private val closeSearchCallBack: (() -> Unit)?
) : HostView {

    init {
        setupClickListeners()
    }

    /**
     * res is applied as a View visibility value, not a resource id. setTitleRes does the same for
     * contentView.
     */
    override fun setContentRes(res: Int) {
        mSearchButton.visibility = res
    }

    override fun setTitleRes(res: Int) {
        contentView?.visibility = res
    }

    override fun setTitle(title: String) {
        // A title that isNullOrBlankLiteral rejects leaves the button text unchanged.
        if (!title.isNullOrBlankLiteral()) {
            mCreateButton.setText(title)
        }
    }

    override val context: Context get() = mSearchButton.context

    private fun setupClickListeners() {
        mSearchButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val intent = Intent(context, CupidSearchActivity::class.java)
                context.startActivity(intent)
            }
        })

        mCreateButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                closeSearchCallBack?.invoke()
            }
        })
    }
}
