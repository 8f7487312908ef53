/*
 * Fetches IM user info for the current chat room id, which may be null, then asks the manager to
 * refresh the team.
 */
package com.daltavia.ui.live.group.manager

import app.util5.LiveRoomHelper

class ExitSyriVelRoomAction(
        val manager: LiveGroupManager
) : () -> Unit {
    override fun invoke() {
        LiveRoomHelper.fetchImUserInfo(manager.syriVelHolder.syriVel?.chat_room_id, null)
        manager.refreshSyriVel()
    }
}
