/*
 * Fills a tracking map for a REDUCE_GIFT event with the gift's id, name and face_res flag, the
 * room mode as scene, and a fixed delay of 0.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.model.live.custom.CustomMsg

/**
 * reduce gift track
 *
 */
class ReduceGiftTrack(private val msg: CustomMsg, private val fragment: SevensRoomFragment) : ((HashMap<String, String>) -> Unit) {
    override fun invoke(track: HashMap<String, String>) {
        track.let { tag ->
            tag["id"] = msg.gift?.gift_id?.toString() ?: ""
            tag["name"] = msg.gift?.name ?: ""
            // Falls back to SEVENS_ROOM when there is no room or mode; missing gift fields become
            // empty strings.
            tag["scene"] = fragment.room?.mode ?: "SEVENS_ROOM"
            tag["type"] = "REDUCE_GIFT"
            tag["delay"] = "0"
            tag["is_face_res"] = msg.gift?.face_res?.toString() ?: ""
        }
    }
}
