/*
 * Resets the honey-love start area and may enable the mic room. The label gets its start text, the
 * start image is shown only to the presenter, and the HoneyMelveRenView clock is refreshed with
 * empty text and the true flag.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltavia.model.ext.isMemberOnStage
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import me.daltavia.R

class StartHoneyLoveAction(private val fragment: SevensRoomFragment) : () -> Unit {
    override fun invoke() {
        startHoneyLove()
    }

    private fun startHoneyLove() {
        fragment.mSelf?.findViewById<TextView>(R.id.text_start_honey_love)?.text = "开始"
        if (fragment.isMePresenter) {
            fragment.mSelf?.findViewById<ImageView>(R.id.image_start_honey_love)?.visibility = View.VISIBLE
        }
        fragment.mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.refreshClock(
            "", true
        )
        // Only the presenter or a member who is on stage enables the mic room; the
        // NoOpClockCallback means no clock updates come back from this call.
        if (fragment.isMePresenter || fragment.room?.isMemberOnStage(fragment.mCurrentMember?.id) == true) {
            fragment.liveActivityPresenter?.enableMicRoom(
                fragment.mContext, fragment.room, 2, fragment.pkStartTime, NoOpClockCallback
            )
        }
    }
}
