/*
 * Wires the avatar click on a conversation row to the other member's public video room or PK room
 * when they are live there, otherwise to their profile. Live status is read from LiveStatusCache
 * once at bind time and captured by the click listener. Each click then reports the member id,
 * online state, room type and object status, followed by the auto-track view click.
 */
package app.message.conversation

import app.talnotro.LiveRoomLauncher
import app.common2.ToastUtil
import app.live2.LiveLoggerHolder
import app.message.ConversationHelper
import app.misc.LiveStatusCache
import app.source.SourceManager
import app.util.safeToInt
import app.util5.AppNavigator
import app.util5.LiveRoomHelper
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.message.bean.ConversationUIBean
import me.daltavia.databinding.UiLayoutItemConversationNormalBinding

/**
 * @Description 头像点击：公开直播间、Pk直播间跳转，否则进入个人详情
 */
object ConversationRoomBinder {

    fun bindClick(
        data: ConversationUIBean,
        binding: UiLayoutItemConversationNormalBinding
    ) {
        val conversation = data.mConversation
        val remoteId = conversation?.otherSideMember()?.id
        // Read here, not inside the listener; the lambda keeps this value until the row is bound
        // again.
        val liveStatus = LiveStatusCache.getLiveStatus(remoteId)
        val context = binding.root.context

        binding.ivHead.setOnClickListener { view ->
            // 用户注销逻辑处理
            if (conversation?.otherSideMember()?.logout == true) {
                ToastUtil.showResId(R.string.its_account_logout)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                // Returns early, skipping navigation and trackMutualClick, after still reporting
                // the view click above.
                return@setOnClickListener
            }

            // 直播状态逻辑处理
            if (isPublicRoom(liveStatus)) {
                // The builder carries the member's nickname and id, each defaulting to an empty
                // string, and the status's recom_id.
                LiveRoomHelper.enterVideoRoomById(
                    context,
                    liveStatus?.room_id.toString(),
                    VideoRoomExt.build()
                        .setFromWho(conversation?.otherSideMember()?.nickname ?: "")
                        .setFromWhoID(conversation?.otherSideMember()?.id ?: "")
                        .setFromSource(9)
                        .setRecomId(liveStatus?.recom_id)
                )
                SourceManager.setSource(SourceManager.SourceType.CHAT_LIST_AVATAR.label)
            } else if (isPkRoom(liveStatus)) {
                // isPkRoom already ensured room_id is non-empty; mode is passed as its string
                // form.
                LiveRoomLauncher.enterRoom(context, liveStatus?.room_id, liveStatus?.mode.toString())
            } else {
                // Fallback for any member not live in a recognised room, including a null live
                // status.
                AppNavigator.openMemberDetailWithRelation(
                    context,
                    conversation?.otherSideMember()?.id,
                    from = "",
                    actionFrom = null,
                    member = conversation?.otherSideMember()
                )
            }

            // 埋点
            val roomType = getRoomType(liveStatus)
            // Runs for every click that is not a logged-out member, with roomType empty unless
            // getRoomType recognises the status.
            ConversationHelper.trackMutualClick(
                (conversation?.otherSideMember()?.id),
                (liveStatus?.member?.onlineState),
                roomType,
                (liveStatus?.object_status)
            )

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 获取房间类型，用于埋点
     * @param liveStatus 用户直播状态
     */
    fun getRoomType(liveStatus: LiveStatus?): String {
        var roomType = ""
        // Branches are tried in order, so a public video room is labelled as such whatever its
        // mode.
        when {
            isPublicRoom(liveStatus) -> {
                // 三方公开直播间
                roomType = "三方公开直播间"
            }
            // Each mode code is parsed from a string by safeToInt and compared with the status's
            // mode.
            liveStatus?.mode == "110".safeToInt() -> {
                // 视频个播
                roomType = "视频个播房"
            }
            liveStatus?.mode == "111".safeToInt() -> {
                // 语音个播
                roomType = "语音个播房"
            }
            liveStatus?.mode == "113".safeToInt() -> {
                // 视频演播室
                roomType = "视频演播室"
            }
        }
        LiveLoggerHolder.logger.i(TAG, "getRoomType :: roomType=$roomType")
        return roomType
    }

    /**
     * 是否是PK房间
     * @param liveStatus 用户直播状态
     */
    fun isPkRoom(liveStatus: LiveStatus?): Boolean =
        (liveStatus?.is_live == true && (
                LiveStatus.SceneType.PK_ROOM == liveStatus.scene_type
                        || LiveStatus.SceneType.PK_ROOM_ON_MIC == liveStatus.scene_type
                        || LiveStatus.SceneType.AUDIO_HALL == liveStatus.scene_type
                        || LiveStatus.SceneType.PK_VIDEO_HALL == liveStatus.scene_type
                        ) && !StringUtils.isEmptyString(liveStatus.room_id)
                ).apply {
            // apply logs the computed Boolean and returns it unchanged. True needs is_live, one of
            // four PK scene types, and a non-empty room_id.
            LiveLoggerHolder.logger.i(TAG, "isPkRoom :: param = $this")
        }

    /**
     * @param liveStatus 用户直播状态
     * 是否为公开直播间
     */
    fun isPublicRoom(liveStatus: LiveStatus?): Boolean =
        (liveStatus?.is_live == true && LiveStatus.SceneType.VIDEO_ROOM == liveStatus.scene_type).apply {
            // True only for a live status whose scene type is VIDEO_ROOM; a null status gives
            // false.
            LiveLoggerHolder.logger.i(TAG, "isPublicRoom :: param = $this")
        }

    private val TAG = ConversationRoomBinder::class.java.simpleName

}
