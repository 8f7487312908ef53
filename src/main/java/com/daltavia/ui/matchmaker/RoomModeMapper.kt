/*
 * Maps each RoomType to a Room.Mode, and RoomModeMapper exposes that same mapping as a static
 * call.
 */
package com.daltavia.ui.matchmaker

import com.daltavia.ui.live.audio.seven.bean.Room
import app.types.RoomType

fun RoomType.toRoomMode(): Room.Mode {
    // Types without their own branch fall back to COMMON, so the result is never null.
    return when (this) {
        RoomType.SONG_AUDIO_TYPE -> Room.Mode.KTV
        RoomType.SEVEN_BLIND_DATE_TYPE -> Room.Mode.SEVEN_BLIND_DATE
        RoomType.SEVEN_HONEY_LOVE -> Room.Mode.HONEY_LOVE
        RoomType.SEVEN_SWEET_HEART -> Room.Mode.VIDEO
        RoomType.SEVEN_PEOPLE_TRAIN -> Room.Mode.SEVEN_PEOPLE_TRAIN
        RoomType.AUDIO_BLIND_DATE_TYPE -> Room.Mode.AUDIO_BLIND_DATE
        RoomType.AUDIO_BLIND_SWEET_HEART -> Room.Mode.SWEET_HEART
        else -> Room.Mode.COMMON
    }
}

object RoomModeMapper {
    /**
     * Lets Java call RoomModeMapper.toRoomMode(type) directly.
     */
    @JvmStatic
    fun toRoomMode(type: RoomType): Room.Mode = type.toRoomMode()
}
