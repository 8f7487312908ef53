/*
 * Fills a tracking map for an IM message with its type, a fixed tag and, when present, its room.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.model.live.custom.CustomMsg

class ImMessageTrackBlock(private val msg: CustomMsg?) : (HashMap<String, String>) -> Unit {

    override fun invoke(trackMap: HashMap<String, String>) {
        // A null message or type records an empty im_type, and sevens_room is added only when room
        // is non-null.
        trackMap["im_type"] = msg?.msgType?.name ?: ""
        trackMap["tag"] = "SevensRoomFragment"
        msg?.room?.let {
            trackMap["sevens_room"] = it.toString()
        }
    }
}
