/*
 * Builds LiveShareParams for sharing from one of two room models, copying room id, RTC server,
 * channel and host profile while accepting a null room. Both paths give roomName "" instead of
 * null and set memberType to anchor. They differ in the scene, the audio flag and the last two
 * ids.
 */
package live.share

import app.pklive.room.getPkRoomStyle
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import com.daltavia.model.ext.getDotTitle
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.share.LiveShareParams

class LiveShareParamsFactory {
    companion object {
        /**
         * With a null room every nullable field comes out null, e.g. roomId and channelId, while
         * roomName is "".
         */
        fun fromRoom(room: Room?): LiveShareParams {
            val roomId = room?.room_id
            // A plain Room always uses the fixed scene "Room" with isAudio false and empty
            // hongniang_ID and recom_id.
            val tagStyle = "Room"
            val rtc = room?.rtc_server?.which
            val accessToken = room?.rtc_server?.access_token
            val channelId = room?.channel_id
            val anchorId = room?.presenter?.member_id
            val anchorAvatar = room?.presenter?.avatar_url
            val anchorNickName = room?.presenter?.nickname

            val roomName = room?.room_name ?: ""
            val liveTitle = room?.getDotTitle()

            return LiveShareParams(
                roomId = roomId,
                scene = tagStyle,
                which = rtc,
                accessToken = accessToken,
                channelId = channelId,
                recomBeautifulId = anchorId,
                recomBeautifulUrl = anchorAvatar,
                recomBeautifulNickname = anchorNickName,
                isAudio = false,
                roomName = roomName,
                shareFromTitle = liveTitle,
                memberType = "anchor",
                hongniang_ID = "",
                recom_id = ""
            )
        }

        fun fromPkLiveRoom(room: PkLiveRoom?): LiveShareParams {
            val audioHallMode = room?.isAudioHallMode() ?: false
            // In audio hall mode the host profile comes from owner_member, otherwise from member;
            // a null room gives a null member.
            val member = if (audioHallMode) {
                room?.owner_member
            } else {
                room?.member
            }

            val roomId = room?.room_id
            // The scene is the value of the PK room style, so it is null when the room or its
            // style is null.
            val tagStyle = room?.getPkRoomStyle()?.value

            val rtc = room?.rtc_server?.which
            val accessToken = room?.rtc_server?.access_token
            val channelId = room?.channel_id
            val anchorId = member?.member_id
            val anchorAvatar = member?.avatar_url
            val anchorNickName = member?.nickname

            // isAudio follows the audio PK check and defaults to false for a null room.
            val audioPk = room?.isAudioPkMode() ?: false
            val roomName = room?.room_name ?: ""
            val liveTitle = room?.title
            // Unlike the host fields above, this id is read from room.member even in audio hall
            // mode.
            val anchorRoseId = room?.member?.id
            return LiveShareParams(
                roomId = roomId,
                scene = tagStyle,
                which = rtc,
                accessToken = accessToken,
                channelId = channelId,
                recomBeautifulId = anchorId,
                recomBeautifulUrl = anchorAvatar,
                recomBeautifulNickname = anchorNickName,
                isAudio = audioPk,
                roomName = roomName,
                shareFromTitle = liveTitle,
                memberType = "anchor",
                hongniang_ID = anchorRoseId,
                recom_id = room?.recom_id
            )
        }
    }
}
