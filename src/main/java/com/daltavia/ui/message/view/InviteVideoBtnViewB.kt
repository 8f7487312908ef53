/*
 * Second invite-to-video button variant, inflating layout_invite_video_btn_view_b into itself.
 * Unlike the first variant, it shows the energy tag straight from the flag whatever the source.
 * setStatus drives both the main label and a tip line that hides when it has no text.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import text.isNullOrBlankLiteral

class InviteVideoBtnViewB : BaseInviteVideoBtnView {
    var view: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // Given this as root, inflate returns this view, so view is the button itself.
        view = LayoutInflater.from(context).inflate(R.layout.layout_invite_video_btn_view_b, this)
        view?.setOnClickListener {
        }
    }

    /**
     * The from argument is ignored in this variant.
     */
    override fun showEnergyTag(show: Boolean, from: Int?) {
        view?.findViewById<ImageView>(me.daltavia.R.id.iv_energy_tag)?.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    override fun setStatus(status: Int) {
        val viewText = view?.findViewById<TextView>(me.daltavia.R.id.tv_invite_to_video)
        // Statuses 0 and 2 share the video-call label, 1 gets the free label, and any other value
        // leaves the label empty.
        viewText?.text = when (status) {
            0, 2 -> {
                "视频连线"
            }
            1 -> {
                "免费连线"
            }
            else -> ""
        }

        // Status 0 has a main label but no tip, so here it maps to an empty string.
        val statusText = when (status) {
            2 -> {
                "20玫瑰/次"
            }
            1 -> {
                "消耗1张体验卡"
            }
            else -> ""
        }
        view?.findViewById<TextView>(me.daltavia.R.id.tv_tips)?.run {
            text = statusText
            // For example, status 0 gives statusText "", so the tip is hidden while the main label
            // still shows.
            visibility = if (isNullOrBlankLiteral(statusText)) View.GONE else View.VISIBLE
        }
    }

    override fun setClickListener(listener: View.OnClickListener) {
        view?.setOnClickListener(listener)
    }
}
