/*
 * Fills a tracking map for an IM message with its type name, a fixed tag and, when present, the
 * room's string form; a null message or type gives an empty type.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.model.live.custom.CustomMsg

/**
 * SevensRoomFragment -> im message track
 *
 */
class ImMessageTrack(private val msg: CustomMsg?) : ((HashMap<String, String>) -> Unit) {

    override fun invoke(track: HashMap<String, String>) {
        track["im_type"] = msg?.msgType?.name ?: ""
        track["tag"] = "SevensRoomFragment"
        msg?.room?.let { track["sevens_room"] = "$it" }
    }
}
