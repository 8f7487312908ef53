/*
 * Shows a reward card for a lottery result. setViewData fills the message, name and image from one
 * BoostCupidLotteryResult. setViewVisible shows or hides the inflated card_root, and viewVisible
 * reports that visibility back. The close and keep buttons both only hide the card; neither
 * removes the view or clears its data.
 */
package com.daltavia.ui.pay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util5.ImageLoader
import me.daltavia.R
import com.daltavia.ui.live.video.bean.BoostCupidLotteryResult
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout

class FirstPayOpenCardView : RelativeLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * Inflates the layout into this view, so every later findViewById resolves inside it. The two
     * empty listeners make the card body and the top image clickable, so taps on them are consumed
     * here and do not reach the views beneath.
     */
    private fun init(context: Context) {
        View.inflate(context, cn.iyidui.R.layout.view_first_pay_open_card_layout, this)
        this.findViewById<ImageView>(R.id.card_close)?.setOnClickListener {
            setViewVisible(false)
        }

        this.findViewById<ImageView>(R.id.gift_keep)?.setOnClickListener {
            setViewVisible(false)
        }

        this.findViewById<StateRelativeLayout>(R.id.card_view_layout)?.setOnClickListener { }

        this.findViewById<ImageView>(R.id.card_top)?.setOnClickListener { }
    }

    fun setViewData(lotteryBean: BoostCupidLotteryResult) {
        // The reward name appears twice: once after a fixed prefix in the message, and once on its
        // own in gift_name.
        findViewById<TextView>(R.id.gift_message).text = "恭喜获得" + lotteryBean.reward_name
        ImageLoader.getInstance().loadUrlSkipCache(context, this.findViewById<ImageView>(R.id.gift_iv), lotteryBean.reward_image)
        findViewById<TextView>(R.id.gift_name).text = lotteryBean.reward_name
    }


    fun setViewVisible(visible: Boolean) {
        if (visible) {
            this.findViewById<RelativeLayout>(R.id.card_root).visibility = View.VISIBLE
        } else {
            this.findViewById<RelativeLayout>(R.id.card_root).visibility = View.GONE
        }
    }

    /**
     * Returns View.VISIBLE or View.GONE after setViewVisible has run; before any call, it returns
     * whatever visibility the layout gave card_root.
     */
    fun viewVisible(): Int {
        return this.findViewById<RelativeLayout>(R.id.card_root).visibility
    }
}
