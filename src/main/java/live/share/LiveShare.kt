/*
 * Turns live-room data into share actions: it enters a shared room, builds invitation links for
 * friends, and sets whether a share button is shown. shareMomentLive builds a LiveRoomShareMsg and
 * LiveShareVideoExtras from a moment's live info and passes them to joinSharedRoom. joinSharedRoom
 * picks a launcher by the message's scene_type and reports success through the caller's callback.
 * The two friend-share methods fill a ShareFriendsData with a timestamped web link and hand it to
 * ShareFriendsHelper. Every member is a stateless companion function, so nothing is shared between
 * calls.
 */
package live.share

import android.content.Context
import android.view.View
import app.talnotro.LiveRoomLauncher
import app.live.room2.LiveRoomLauncher as RoomLauncher
import app.live2.LiveLoggerHolder
import app.source.SourceManager
import app.types.RoomType
import app.util.ToastUtils
import app.web.url.H5UrlConfig
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.group.model.LiveRoomShareMsg
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.bean.LiveShareVideoExtras
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.share.bean.ShareFriendsData
import sharefriends.ShareFriendsHelper
import java.net.URLEncoder

/**
 * 直播分享
 */
class LiveShare {
    companion object {
        /**
         * A getter, so the value is read again on every access rather than stored once.
         */
        val isShareEnabled: Boolean
            get() = true // 是否显示分享按钮

        /**
         * Matches mode against five fixed strings; for example, mode "113" gives true, "114" gives
         * false, and a null room gives false without mode being read. joinSharedRoom passes four
         * of these strings to LiveRoomLauncher, but never "120".
         */
        fun isPkRoom(room: PkLiveRoom?): Boolean {
            return room != null && (room.mode == "110"
                    || room.mode == "111"
                    || room.mode == "112"
                    || room.mode == "113"
                    || room.mode == "120")
        }

        /**
         * True only for a non-null room whose mode equals the value of Room.Mode.VIDEO or
         * Room.Mode.SEVEN_BLIND_DATE.
         */
        fun isVideoOrEvvaNixRoom(room: Room?): Boolean {
            return room != null && (room.mode == Room.Mode.VIDEO.value || room.mode == Room.Mode.SEVEN_BLIND_DATE.value)
        }

        // 进入动态中分享的直播间
        fun shareMomentLive(context: Context?, moment: Moment?, callback: (Boolean) -> Unit = {}) {
            // A share message is built only when both the moment and its moment_live exist;
            // otherwise it is null and joinSharedRoom does nothing. A moment without a member
            // still yields a message, just with a null member_id.
            val liveShareMsg =
                if (moment != null && moment.moment_live != null) LiveRoomShareMsg().apply {
                    member_id = moment.member?.member_id
                    room_id = moment.moment_live?.room_id
                    which = moment.moment_live?.which
                    recom_beautiful = moment.moment_live?.recom_beautiful
                    scene_type = moment.moment_live?.scene_type
                    access_token = moment.moment_live?.access_token
                    channel_id = moment.moment_live?.channel_id
                    anchor_avatar = moment.moment_live?.anchor_url
                    anchor_id = moment.moment_live?.anchor_id
                } else null

            // 分享来源信息
            val extras = LiveShareVideoExtras().apply {
                from = SourceManager.SourceType.LIVE_ROOM_MOMENT_SHARE.value
                share_member = liveShareMsg?.member_id
                anchor_member = liveShareMsg?.anchor_id
                join_room_source = "moment"
            }

            joinSharedRoom(context, liveShareMsg, extras, callback)
        }

        // 加入直播间
        fun joinSharedRoom(
            context: Context?,
            liveShareMsg: LiveRoomShareMsg?,
            extras: LiveShareVideoExtras?,
            callback: (Boolean) -> Unit = {}
        ) {
            if (liveShareMsg != null) {
                // One ext object carries the share extras and is reused by whichever branch below
                // is taken.
                val exts = VideoRoomExt.build().setLiveShareExtras(extras)

                // Branches compare scene_type with constants from both RoomType and
                // LiveStatus.SceneType, and the first branch that matches wins.
                when (liveShareMsg.scene_type) {
                    RoomType.PK_AUDIO_ROOM.value -> {
                        // 语音pk房
                        LiveLoggerHolder.getLogger().verbose("LiveShare", ":: push join pk audio")
                        LiveRoomLauncher.enterRoom(
                            context,
                            liveShareMsg.room_id,
                            "111",
                            ext = exts
                        ) {
                            // The callback gets true when the launcher hands back a non-null
                            // result and false otherwise; the same rule is used in the three pk
                            // branches below.
                            callback(it != null)
                        }
                    }
                    LiveStatus.SceneType.AUDIO_HALL.value -> {
                        // 语音pk大厅
                        LiveLoggerHolder.getLogger().verbose("LiveShare", ":: push join pk audio hall")
                        LiveRoomLauncher.enterRoom(
                            context,
                            liveShareMsg.room_id,
                            "112",
                            ext = exts
                        ) {
                            callback(it != null)
                        }
                    }
                    RoomType.PK_VIDEO_ROOM.value -> {
                        // 视频pk房
                        LiveLoggerHolder.getLogger().verbose("LiveShare", ":: push join pk audio video")
                        LiveRoomLauncher.enterRoom(
                            context,
                            liveShareMsg.room_id,
                            "110",
                            ext = exts
                        ) {
                            callback(it != null)
                        }
                    }
                    LiveStatus.SceneType.PK_VIDEO_HALL.value -> {
                        // 视频pk大厅
                        LiveLoggerHolder.getLogger().verbose("LiveShare", ":: push join pk audio video hall")
                        LiveRoomLauncher.enterRoom(
                            context,
                            liveShareMsg.room_id,
                            "113",
                            ext = exts
                        ) {
                            callback(it != null)
                        }
                    }
                    LiveStatus.SceneType.ROOM.value -> {
                        // 普通直播间
                        LiveLoggerHolder.getLogger().verbose("LiveShare", ":: push join room")
                        // Only room_id is copied into the new Room; the launcher receives no other
                        // fields from the share message.
                        val room = Room().apply {
                            room_id = liveShareMsg.room_id
                        }

                        // joinRoomChecked needs a non-null Context, so a null context reports
                        // false at once, whereas the pk branches above pass a nullable context
                        // straight through. Only the first callback argument is forwarded.
                        if (context != null) RoomLauncher.joinRoomChecked(context, room, exts) { ret, _ ->
                            callback(ret)
                        } else callback(false)
                    }
                    else -> {
                        // An unrecognized scene_type shows a toast and enters no room.
                        ToastUtils.showToastAt("请升级版本后重试")
                    }
                }
            }
        }

        // 邀请好友跟我一块聊天
        fun sharePkRoomToFriends(
            context: Context?,
            room: PkLiveRoom?
        ) {
            // With a null context nothing is built or shared.
            context?.let {
                val shareData = ShareFriendsData()
                shareData.share_type = ShareFriendsData.ShareType.WEBPAGE
                // The avatar in the link and the share image both come from the room's member,
                // while the nickname comes from the current user, so the link pairs the room
                // member's picture with the sharer's name.
                val beInvitedMember: BaseMemberBean? = room?.member
                val currentMember = ExtCurrentMember.mine(context)
                // Room and mode are joined as they are and avatar and nickname are URL-encoded, so
                // a null room, member or mode shows up as the text "null". The t parameter is the current time in
                // milliseconds, so every share gets a different URL.
                val webpageUrl =
                    H5UrlConfig.findFriendsUrl + "?t=" +
                            System.currentTimeMillis().toString() +
                            "&roomId=" + room?.room_id +
                            "&avatarurl=" + URLEncoder.encode(beInvitedMember?.avatar_url.toString(), "UTF-8") +
                            "&nickname=" + URLEncoder.encode(currentMember.nickname.toString(), "UTF-8") +
                            "&mode=" + room?.mode
                // The link is sent as a WEBPAGE share to the SESSION scene, with the fixed title
                // and description below.
                shareData.webpage_url = webpageUrl
                shareData.share_scene = ShareFriendsData.ShareScene.SESSION
                shareData.title = "我在缘聚的直播间，一起来聊天吧！"
                shareData.description = "找对象上缘聚，遇见更真实的TA"
                shareData.image_url =
                    ImageUrlUtils.getImageUrlWithCircle(beInvitedMember?.avatar_url) // 头像
                // The helper's path scene is set to PKROOM before shareModularDataFromDialog
                // receives the data, so this share is marked as coming from a pk room.
                val helper = ShareFriendsHelper(context)
                helper.handlePathShareScene(ShareFriendsHelper.ShareScene.PKROOM)
                helper.shareModularDataFromDialog(shareData)
            }
        }

        // 邀请好友跟我一块聊天
        fun shareSevenRoomToFriends(
            context: Context?,
            room: Room?
        ) {
            context?.let {
                val shareData = ShareFriendsData()
                shareData.share_type = ShareFriendsData.ShareType.WEBPAGE
                // Here the invited member is the room's presenter rather than a member field,
                // which decides both the avatar in the link and the share image.
                val beInvitedMember: BaseMemberBean? = room?.presenter
                val currentMember = ExtCurrentMember.mine(context)
                // The link is built the same way as in sharePkRoomToFriends, but on
                // findFriends7RoomUrl and without a mode parameter.
                val webpageUrl =
                    H5UrlConfig.findFriends7RoomUrl + "?t=" +
                            System.currentTimeMillis().toString() +
                            "&roomId=" + room?.room_id +
                            "&avatarurl=" + URLEncoder.encode(beInvitedMember?.avatar_url.toString(), "UTF-8") +
                            "&nickname=" + URLEncoder.encode(currentMember.nickname.toString(), "UTF-8")
                shareData.webpage_url = webpageUrl
                shareData.share_scene = ShareFriendsData.ShareScene.SESSION
                shareData.title = "我在缘聚的直播间，一起来聊天吧！"
                shareData.description = "找对象上缘聚，遇见更真实的TA"
                shareData.image_url =
                    ImageUrlUtils.getImageUrlWithCircle(beInvitedMember?.avatar_url) // 头像
                val helper = ShareFriendsHelper(context)
                // SEVENROOM tells the helper which scene this share comes from, in the same way
                // PKROOM does for pk rooms.
                helper.handlePathShareScene(ShareFriendsHelper.ShareScene.SEVENROOM)
                helper.shareModularDataFromDialog(shareData)
            }
        }

        // 视频房和七人相亲房按分享开关显示或隐藏按钮
        fun setShareViewVisible(
            view: View?,
            room: Room?
        ) {
            // Any other room type or a null view leaves the view's visibility untouched, so this
            // call never hides a button it did not check.
            if (isVideoOrEvvaNixRoom(room) && view != null) {
                view.visibility = if (isShareEnabled) View.VISIBLE else View.GONE
            }
        }
    }
}
