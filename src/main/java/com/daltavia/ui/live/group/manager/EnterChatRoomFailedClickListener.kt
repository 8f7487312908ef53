/*
 * Retries joining the current small team after a failed entry, ignoring repeat clicks within 1000
 * ms.
 */
package com.daltavia.ui.live.group.manager

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener

//重新加入小队点击


class EnterChatRoomFailedClickListener(private val manager: LiveGroupManager) : NoDoubleClickListener(1000L) {
    /**
     * Always passes true as the second argument, unlike OnlineObserverClickListener, which
     * forwards its own flag; a null team id is passed through unchanged.
     */
    override fun onNoDoubleClick(v: View?) {
        // 重新加入小队
        manager.reenterSyriVel(
                manager.syriVelHolder.syriVel?.small_team_id,
                true,
                null,
                null
        )
    }
}
