/*
 * Room-info callback that passes a successful result, possibly null, to the fragment's
 * setAudioRoom. Cancel does nothing, and onError only returns false.
 */
package com.daltavia.ui.live.audio.seven

import app.live.gift.LivePresenter
import com.daltavia.ui.live.audio.seven.bean.Room

/**
 * @describe 语聊房间获取房间信息回调
 */
class AudioRoomLoadCallback(private val fragment: SevensRoomFragment) : LivePresenter.RoomCallback<Room> {
    override fun onSuccess(room: Room?) {
        fragment.setAudioRoom(room)
    }

    override fun onCancel() {
    }

    override fun onError(): Boolean {
        return false
    }
}
