/*
 * Maps a PK room's mode to the gift panel's page type: hall modes are tested first, and any other
 * mode falls back to the video room.
 */
package app.pklive.room

import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom

/** 礼物面板的页面类型 */
fun PkLiveRoom.getPkRoomType(): GiftPageType = when {
    isAudioHallMode() -> GiftPageType.PK_AUDIO_HALL_ROOM
    isVideoHallMode() -> GiftPageType.PK_VIDEO_HALL_ROOM
    isAudioPkMode() -> GiftPageType.PK_AUDIO_ROOM
    else -> GiftPageType.PK_VIDEO_ROOM
}
