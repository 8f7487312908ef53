/*
 * Fills the kick-out tracking map with the KICK_OUT_BY_MANAGER type name and a fixed tag naming
 * the fragment.
 */
package com.daltavia.ui.live.audio.seven

import im.member.ImEvent

/**
 * @describe 接受t出房间im消息后的埋点参数
 */
object KickOutTrackParams : (HashMap<String, String>) -> Unit {
    override fun invoke(track: HashMap<String, String>) {
        track.put("im_type", ImEvent.Type.KICK_OUT_BY_MANAGER.name)
        track.put("tag", "SevensRoomFragment")
    }
}
