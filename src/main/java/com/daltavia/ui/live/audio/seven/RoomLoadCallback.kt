/*
 * Receives the room-loading result and rebuilds the fragment's views.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.live.audio.seven.bean.Room

class RoomLoadCallback(private val fragment: SevensRoomFragment) : (Boolean, Any?) -> Unit {

    override fun invoke(isSuccess: Boolean, data: Any?) {
        onRoomResult(isSuccess, data)
    }

    private fun onRoomResult(isSuccess: Boolean, data: Any?) {
        // Once the fragment is released nothing is touched, not even initView.
        if (fragment.releaseFragment) return
        // The room is replaced only on success with a Room; on failure initView still runs with
        // whatever room was already set.
        if (isSuccess && data is Room) {
            fragment.room = data
        }
        fragment.initView()
    }
}
