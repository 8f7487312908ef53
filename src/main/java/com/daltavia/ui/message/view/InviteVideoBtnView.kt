/*
 * Invite-to-video button variant that inflates layout_invite_video_btn_view into itself and fills
 * the BaseInviteVideoBtnView hooks. showEnergyTag toggles the energy tag, or the reward heart for
 * source 46. setStatus sets the price tip, and setClickListener puts the handler on the inflated
 * root.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R

class InviteVideoBtnView : BaseInviteVideoBtnView {
    var view: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // With this given as root, inflate returns this view, so view is the button itself and
        // lookups search its children.
        view = LayoutInflater.from(context).inflate(R.layout.layout_invite_video_btn_view, this)
        view?.setOnClickListener {
        }
    }

    private fun showReward(iscenterOper: Boolean?) {
        // Only an exact true shows the heart; null or false hides it.
        view?.findViewById<ImageView>(me.daltavia.R.id.iv_reward_heart)?.visibility =
            if (iscenterOper == true) View.VISIBLE else View.GONE
    }

    /**
     * 来源为 46 时显示奖励爱心，其余来源显示能量标签
     */
    override fun showEnergyTag(iscenterOper: Boolean, from: Int?) {
        // A null from is not 46, so it takes the energy-tag path.
        if (from != 46) {
            view?.findViewById<ImageView>(me.daltavia.R.id.iv_energy_tag)?.visibility =
                if (iscenterOper) View.VISIBLE else View.GONE
        } else {
            showReward(iscenterOper)
        }
    }

    override fun setStatus(status: Int) {
        // Status 2 shows the per-use rose price, 1 the free-trial label, and any other value
        // clears the tip.
        view?.findViewById<TextView>(me.daltavia.R.id.tv_tips)?.text = when (status) {
            2 -> {
                "20玫瑰/次"
            }
            1 -> {
                "免费体验"
            }
            else -> ""
        }
    }

    override fun setClickListener(listener: View.OnClickListener) {
        view?.setOnClickListener(listener)
    }
}
