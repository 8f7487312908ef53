/*
 * On a click, rejoins the current team with the given kickOut flag, then shows the initial loading
 * text; clicks within 1000 ms are ignored.
 */
package com.daltavia.ui.live.group.manager

import android.view.View
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener

//重进小队监听器
class OnlineObserverClickListener(val manager: LiveGroupManager, val kickOut: Boolean) : NoDoubleClickListener(1000L) {
    override fun onNoDoubleClick(v: View?) {
        manager.reenterSyriVel(
                manager.syriVelHolder.syriVel?.small_team_id,
                kickOut,
                null,
                null
        )
        // context is force-unwrapped after the rejoin request has already been made.
        manager.liveView?.setLoadingText(manager.context!!.getString(R.string.live_group_init_loading), false)
    }
}
