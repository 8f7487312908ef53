/*
 * A tab label for an invite dialog that inflates its binding into itself and keeps a numeric tab
 * id. A click marks the tab selected and then reports the id to the registered listener.
 * setTabName and setTabSelected return the view so calls can be chained.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import me.daltavia.databinding.LiveInviteDialogTabViewBinding
import text.isNullOrBlankLiteral

class LiveInviteDialogTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var mBinding: LiveInviteDialogTabViewBinding? = null

    private var mListener: OnTabClickListener? = null

    /**
     * Stays 0 until setTabName is called, so a click before that reports tab 0.
     */
    private var mTabId: Int = 0

    init {
        mBinding = LiveInviteDialogTabViewBinding.inflate(LayoutInflater.from(context), this, true)
        initListener()
    }

    /**
     * A click only ever selects this tab; it is cleared only by calling setTabSelected(false).
     */
    private fun initListener() {
        setOnClickListener {
            setTabSelected()
            mListener?.onTabClick(mTabId)
        }
    }

    interface OnTabClickListener {
        fun onTabClick(tabId: Int)
    }

    fun setOnClickViewListener(listener: OnTabClickListener) {
        this.mListener = listener
    }

    fun setTabName(tabId: Int, tabName: String?): LiveInviteDialogTabView {
        mTabId = tabId
        // A blank or null name leaves the current text in place, but the tab id is still updated.
        if (!tabName.isNullOrBlankLiteral()) {
            mBinding?.tabNameText?.text = tabName
        }
        return this
    }

    /**
     * Selected tabs use bold text at 18 sp and unselected ones normal text at 14 sp. The
     * indicator's selected state follows the same flag.
     */
    fun setTabSelected(selected: Boolean = true): LiveInviteDialogTabView {
        mBinding?.let {
            if (selected) {
                it.tabNameText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                it.tabNameText.textSize = 18F
            } else {
                it.tabNameText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                it.tabNameText.textSize = 14F
            }
            it.tabIndicatorView.isSelected = selected
        }
        return this
    }
}
