/*
 * Adapts a Long countdown callback for SevensRoomFragment: invoke forwards to onCountdownTick,
 * which, while time remains, hides the start image and start notice and passes the remaining time
 * to countTimerHoneyLove.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

/** Honey love ticker handler */
class HoneyLoveTickHandler(
    private val fragment: SevensRoomFragment
) : (Long) -> Unit {

    override fun invoke(tick: Long) = onCountdownTick(tick)

    fun onCountdownTick(leftTime: Long) {
        // Zero or negative values leave every view untouched.
        if (leftTime > 0L) {
            fragment.mSelf?.findViewById<ImageView>(me.daltavia.R.id.image_start_honey_love)?.visibility = View.GONE
            fragment.countTimerHoneyLove(leftTime)
            fragment.mSelf?.findViewById<LinearLayout>(me.daltavia.R.id.layout_start_honey_love_notice)?.visibility = View.GONE
        }
    }
}
