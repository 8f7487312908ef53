package com.daltavia.ui.live.video.widget.presenterView

import android.view.View
import live.callback.LiveRoomActionListener

/**
 * A tap on the audience's traffic card countdown explains what the countdown is for.
 */
class AudienceCountdownClickListener(private val listener: LiveRoomActionListener?) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.showTrafficCardCountdownDesc()
    }
}
