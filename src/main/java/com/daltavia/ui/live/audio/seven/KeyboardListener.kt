/*
 * Rearranges SevensRoomFragment's dynamic container as the soft keyboard shows or hides. Showing
 * it hides the banner row, pads the message list, sets the keyboard background and shifts the
 * container and the guardian angel view; hiding it reverses each of these.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import android.widget.LinearLayout
import app.util5.KeyboardLayoutWatcher
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.gift.widget.GuardianAngelEnterView
import com.daltavia.view.common.CustomListView

/** Keyboard visibility listener: adjust layout when keyboard opens/closes */
class KeyboardListener(
    private val fragment: SevensRoomFragment
) : KeyboardLayoutWatcher.KeyboardHeightListener {

    override fun onKeyboardVisibilityChanged(show: Boolean, height: Int, navHeight: Int) {
        if (show) {
            fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.findViewById<LinearLayout>(me.daltavia.R.id.bannerPager_LL)?.visibility = View.GONE

            fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.let {
                // The top padding is the container height minus 191dp, which squeezes the list
                // into the bottom 191dp; a container shorter than that gives negative padding.
                val absentHeight = it.height - DensityUtils.dp2px(180f + 11f)
                fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.findViewById<CustomListView>(me.daltavia.R.id.msgList)?.setPadding(0, absentHeight, 0, 0)
            }

            // Any exception from the refresh is swallowed, so the layout steps below still run.
            try {
                fragment.dynamicMsgAdapter?.notifyDataSetChanged()
            } catch (e: Exception) {
            }

            fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.setBackgroundResource(R.drawable.shape_live_keyboard_bg)

            // Subtracts from the current offset instead of setting it, so two show events with no
            // hide between them shift the container twice; the hide branch resets it to 0.
            fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.let { it.translationY = it.translationY - (navHeight + DensityUtils.dp2px(52f)) }

            // The offset is screen height minus keyboard height minus 245dp (191dp + 54dp), less
            // the view's current y, which already includes any earlier translation.
            fragment.mSelf?.findViewById<GuardianAngelEnterView>(me.daltavia.R.id.guardianAngelEnterView)?.also { view ->
                view.translationY = DensityUtils.getScreenHeight(fragment.mContext).toFloat() - (height + DensityUtils.dp2px(180f + 11f) + DensityUtils.dp2px(48f + 6f)) - (fragment.mSelf?.findViewById<GuardianAngelEnterView>(me.daltavia.R.id.guardianAngelEnterView)?.y ?: 0f)
            }
        } else {
            // A null room also counts as not in this mode, so the banner row comes back.
            if (fragment.room?.isHoneyMelveRenMode() != true)
                fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.findViewById<LinearLayout>(me.daltavia.R.id.bannerPager_LL)?.visibility = View.VISIBLE

            fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.findViewById<CustomListView>(me.daltavia.R.id.msgList)?.setPadding(0, 0, 0, 0)

            fragment.mContext?.resources?.getColor(R.color.transparent)?.let {
                fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.setBackgroundColor(
                    it
                )
            }

            fragment.mSelf?.findViewById<View>(me.daltavia.R.id.dynamic)?.translationY = 0f

            fragment.mSelf?.findViewById<GuardianAngelEnterView>(me.daltavia.R.id.guardianAngelEnterView)?.translationY = 0f
        }
    }
}
