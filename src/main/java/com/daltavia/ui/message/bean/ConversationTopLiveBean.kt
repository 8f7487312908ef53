/*
 * Holds one live room entry (room id, mode, member, lock flag and tag) and answers room-kind
 * questions from the numeric room_mode.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable
import com.daltavia.ui.me.bean.V2Member

class ConversationTopLiveBean: JsonSerializable() {

    var room_id: String? = null
    /**
     * Defaults to 0, so an entry whose mode was never set reads as isThreeVideo. Values other than
     * 0 and 110 to 113 match none of the checks below.
     */
    var room_mode: Int = 0
    var member: V2Member? = null
    var is_lock: Boolean = false
    var tag: String? = null

    fun isThreeVideo(): Boolean = room_mode == 0
    fun isEntertainmentRoom(): Boolean = room_mode == 110 // 娱乐房
    fun isGoodVoiceRoom(): Boolean = room_mode == 111 // 好声音房
    fun isAudioHall(): Boolean = room_mode == 112 // 语音大厅
    fun isStudioRoom(): Boolean = room_mode == 113 // 直播间
    fun isAudio(): Boolean = room_mode == 111
    fun isVideo(): Boolean = room_mode == 110 || room_mode == 113
}
