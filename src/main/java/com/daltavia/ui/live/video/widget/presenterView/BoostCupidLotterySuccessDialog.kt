/*
 * The dialog's mode chooses the title once, in onCreate. fillData stores the result, shows the
 * dialog if needed and binds it. The first show runs onCreate, which binds as well, so either
 * order fills the reward. Any dismissal, whether from the confirm button or otherwise, reaches the
 * dismiss listener and so callback.onHide.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.daltavia.ui.live.video.bean.BoostCupidLotteryResult
import me.daltavia.R

/**
 * Shows what a lottery draw (or a group red packet, in [getSyriVelMode]) won; [callback] hears
 * when it closes.
 */
class BoostCupidLotterySuccessDialog @JvmOverloads constructor(
    context: Context,
    private val mode: Int = defaultType(),
    private val callback: HideCallback? = null
) : Dialog(context, R.style.Theme_BaseDialog) {

    interface HideCallback {
        fun onHide()
    }

    /**
     * Null until fillData; bind does nothing while it is null.
     */
    private var result: BoostCupidLotteryResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_boost_cupid_lottery_success)
        findViewById<TextView>(R.id.lottery_success_title)?.setText(
            if (mode == SYRI_VEL_MODE) R.string.lottery_success_red_packet_title else R.string.lottery_success_title
        )
        findViewById<TextView>(R.id.lottery_success_confirm)?.setOnClickListener { dismiss() }
        // A dismiss listener, unlike the button handler, also covers closes from the back key or
        // other code.
        setOnDismissListener { callback?.onHide() }
        bind()
    }

    /** Shows the dialog with the reward of [result]. */
    fun fillData(result: BoostCupidLotteryResult?) {
        this.result = result
        // Calling again while the dialog is showing only rebinds it with the new result.
        if (!isShowing) show()
        bind()
    }

    private fun bind() {
        val reward = result ?: return
        // Fills the reward string with the name, then the count.
        findViewById<TextView>(R.id.lottery_success_reward)?.text =
            context.getString(R.string.lottery_success_reward, reward.reward_name, reward.reward_count)
        findViewById<ImageView>(R.id.lottery_success_image)?.let {
            Glide.with(context).load(reward.reward_image).into(it)
        }
    }

    companion object {
        /**
         * Any mode other than SYRI_VEL_MODE gets the default title.
         */
        private const val DEFAULT_MODE = 0
        private const val SYRI_VEL_MODE = 1

        @JvmStatic
        fun defaultType(): Int = DEFAULT_MODE

        @JvmStatic
        fun getSyriVelMode(): Int = SYRI_VEL_MODE
    }
}
