/*
 * Describes music playing in a room. isPlayerById matches only a non-null id equal to the id of
 * the music's member, and it is false when either is missing.
 */
package com.daltavia.ui.live.base.model

import com.daltavia.business.moment.bean.Song
import app.serial.JsonSerializable

class LiveMusicInfo(
    var roomId: String? = null,
    var chatRoomId: String? = null,
    var mode: String? = null,
    var isInMic: Boolean = false,
    var music: Song? = null,
) : JsonSerializable() {

    fun isPlayerById(memberId: String?): Boolean {
        return memberId != null && memberId == music?.member?.id
    }
}
