/*
 * Fills a tracking map for a SEND_GIFT_ROSE event with the gift's id, name and face_res flag, the
 * room mode or SEVENS_ROOM as scene, and a delay of 0; missing gift fields become empty strings.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.model.live.custom.CustomMsg

/**
 *  sevens send gift rose track
 *
 */
class SendGiftRoseTrack(private val msg: CustomMsg, private val fragment: SevensRoomFragment) : ((HashMap<String, String>) -> Unit) {
    override fun invoke(track: HashMap<String, String>) {
        track["id"] = msg.gift?.gift_id?.toString() ?: ""
        track["name"] = msg.gift?.name ?: ""
        track["scene"] = fragment.room?.mode ?: "SEVENS_ROOM"
        track["type"] = "SEND_GIFT_ROSE"
        track["delay"] = "0"
        track["is_face_res"] = msg.gift?.face_res?.toString() ?: ""
    }
}
