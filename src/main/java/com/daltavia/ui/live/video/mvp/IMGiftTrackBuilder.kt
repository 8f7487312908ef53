/*
 * Fills a tracking map for a video-room gift message. Gift id, name and face-resource flag become
 * empty strings when the gift is null, the delay comes from the message, and the scene comes from
 * the presenter's room.
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.model.ext.getdotPage
import com.daltavia.model.live.custom.CustomMsg

class IMGiftTrackBuilder(private val msg: CustomMsg, private val presenter: IMPresenter) : Function1<HashMap<String, String>, Unit> {
    override fun invoke(track: HashMap<String, String>) {
        val gift = msg.gift
        track["id"] = gift?.gift_id?.toString() ?: ""
        track["name"] = msg.gift?.name ?: ""
        // Without a presenter room, or when getdotPage returns null, the scene falls back to the
        // fixed label "MATCHING_ROOM".
        track["scene"] = presenter.room?.getdotPage() ?: "MATCHING_ROOM"
        track["type"] = "VIDEO_ROOM_GIFT"
        track["delay"] = msg.delay_time.toString()
        track["is_face_res"] = msg.gift?.face_res?.toString() ?: ""
    }
}
