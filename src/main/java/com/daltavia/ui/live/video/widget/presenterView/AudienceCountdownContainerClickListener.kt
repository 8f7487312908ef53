package com.daltavia.ui.live.video.widget.presenterView

import android.view.View
import live.callback.LiveRoomActionListener

/**
 * A tap anywhere on the traffic card countdown's box explains it too, as on its text.
 */
class AudienceCountdownContainerClickListener(private val listener: LiveRoomActionListener?) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.showTrafficCardCountdownDesc()
    }
}
