/*
 * Finish-manager callback whose run tells the fragment to exit the chat room.
 */
package com.daltavia.ui.live.audio.seven

import app.live.FinishVideoManager

/**
 * @describe 退出聊天室回调
 */
class ExitChatRoomTask(private val fragment: SevensRoomFragment) : FinishVideoManager.Callback {
    override fun run() {
        fragment.exitChatRoom()
    }
}
