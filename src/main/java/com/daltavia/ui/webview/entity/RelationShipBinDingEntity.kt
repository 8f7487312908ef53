/*
 * Holds room, target and room-type ids as nullable strings. Its companion maps a scene name to a
 * room-type string.
 */
package com.daltavia.ui.webview.entity

import base.BaseBean
import app.room.RoomKind

class RelationShipBinDingEntity : BaseBean() {
    var room_id: String? = null
    var target_id: String? = null
    var room_type: String? = null

    companion object {
        /**
         * The three three_* scenes share RoomKind.MATCHING_ROOM.code, small_team uses
         * RoomKind.SMALL_TEAM.code, and the rest map to fixed strings; for example, "pk_video"
         * gives "110". Null or any unlisted name returns null.
         */
        fun senceConversionRoomType(sence: String?): String? {
            return when (sence) {
                "video_hall" -> "113"
                "three_video_private",
                "three_audio",
                "three_video_public" -> RoomKind.MATCHING_ROOM.code
                "pk_audio" -> "111"
                "pk_video" -> "110"
                "small_team" -> RoomKind.SMALL_TEAM.code
                "audio_hall" -> "112"
                else -> null
            }
        }
    }
}
