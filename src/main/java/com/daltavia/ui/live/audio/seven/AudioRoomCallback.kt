/*
 * Room-info callback tied to one CustomMsg. On success it stores the loaded room on the fragment,
 * and on cancel or error it hides the mic-connect display for that message's account.
 */
package com.daltavia.ui.live.audio.seven

import app.live.gift.LivePresenter
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.audio.seven.bean.Room

/**
 * @describe 语聊房间获取房间信息回调，取消或失败时关闭连麦显示
 */
class AudioRoomCallback(private val fragment: SevensRoomFragment, private val msg: CustomMsg) :
    LivePresenter.RoomCallback<Room> {
    override fun onSuccess(room: Room?) {
        this.fragment.setAudioRoom(room)
    }

    override fun onCancel() {
        this.fragment.toggleShowMicConnect(msg.account, false)
    }

    override fun onError(): Boolean {
        this.fragment.toggleShowMicConnect(msg.account, false)
        return false
    }
}
