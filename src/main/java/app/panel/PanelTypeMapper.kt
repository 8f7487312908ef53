/*
 * Maps a panel page name, plus an audio type string or a video code, to a RoomType from app.types,
 * because the explicit import takes precedence over app.panel.RoomType. isOther overrides all
 * other inputs, and any unmatched input yields RoomType.OTHER.
 */
package app.panel

import app.types.RoomType

object PanelTypeMapper {

    fun resolvePanelType(
        isOther: Boolean,
        panelType: String,
        videoCode: Int,
        audioType: String?
    ): RoomType {
        // Only isOther depends on order, since it is checked first; for example, isOther false
        // with panelType "page_live_video_room" and videoCode 1 gives PRIVATE_VIDEO_TYPE.
        return when {
            isOther -> RoomType.OTHER
            panelType == PageName.LIVE_ROOM.pageName -> resolveAudioType(audioType)
            panelType == PageName.CONVERSATION.pageName -> RoomType.CONVERSATION
            panelType == PageName.CONVERSATION_CALL_GIFT.pageName -> RoomType.CONVERSATION
            panelType == PageName.VIDEO_ROOM.pageName -> resolveVideoType(videoCode)
            panelType == PageName.SMALL_TEAM.pageName -> RoomType.AUDIO_SMALL_TEAM
            else -> RoomType.OTHER
        }
    }

    fun resolveAudioType(audioType: String?): RoomType {
        // audioType is compared to RoomPanelKey values, so null or a value such as "audio" gives
        // OTHER.
        return when (audioType) {
            RoomPanelKey.AUDIO_SEVEN.value -> RoomType.SEVEN_SWEET_HEART
            RoomPanelKey.AUDIO_SEVEN_BLIND_DATE.value -> RoomType.SEVEN_BLIND_DATE_TYPE
            RoomPanelKey.AUDIO_BLIND_DATE.value -> RoomType.AUDIO_BLIND_DATE_TYPE
            else -> RoomType.OTHER
        }
    }

    fun resolveVideoType(code: Int): RoomType {
        return when (code) {
            0 -> RoomType.NORMAL_VIDEO_TYPE
            1 -> RoomType.PRIVATE_VIDEO_TYPE
            2 -> RoomType.AUDIO_PRIVATE_TYPE
            else -> RoomType.OTHER
        }
    }
}
