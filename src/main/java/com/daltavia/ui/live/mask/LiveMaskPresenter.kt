/*
 * Drives the mask room screen by fetching room data through the repository and, when the user is
 * entering, checking a stored kick-out flag, logging in to the chat service if needed, entering
 * the chat room, then joining the Agora channel with a role taken from the user's mic state. Every
 * repository call answers through a callback that re-reads the context and skips view updates once
 * it is no longer valid. Mic, gift, message, follow and avatar requests share one pattern: show
 * the loading overlay, call the repository, hide it, then update the view or pass the ApiResult to
 * the shared error handler. currentMember is read once and used to tell the user's own actions
 * from actions on others.
 */
package com.daltavia.ui.live.mask

import android.app.Activity
import android.content.Context
import android.view.View
import cn.iyidui.R
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.core.common.api.ApiResult
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.live.base.model.VideoChatMsgResponse
import com.daltavia.ui.live.group.model.GroupChatMessage
import com.daltavia.ui.live.group.model.GroupChatMessageBody
import com.daltavia.ui.live.mask.bean.GetAvatarResponseBody
import com.daltavia.ui.live.mask.bean.MaskRoom
import com.daltavia.ui.live.mask.bean.MaskRoomRequestBody
import com.daltavia.ui.login.bean.KickoutEvent
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ActivityUtils
import app.analytics2.SensorsTracker
import api.callback.ApiErrorHandler as HttpErrorHandler
import app.util.CommonModule as AppContextHolder
import app.util.ToastUtils
import lib.app.feature.live.agora.AgoraManager
import app.live.gift.LivePresenter
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import base.app.live.room.mask.MaskRoomPresenter
import base.app.live.room.mask.MaskRoomView
import base.app.live.room.mask.repository.MaskRoomRepository
import com.daltavia.utils.LogUtils
import app.common.utils.SpUtils as PreferenceUtils
import app.common.utils.RoomLogUtils

class LiveMaskPresenter(private val maskView: MaskRoomView, private val maskRepository: MaskRoomRepository, private val agoraManager: AgoraManager?) : MaskRoomPresenter {

    /**
     * Used as the log tag for every log line in this presenter.
     */
    private val className = LiveMaskPresenter::class.java.simpleName

    /**
     * Read once when the presenter is built and never reassigned here. Its id is compared with
     * targetId in the mic methods, becomes the sender of local chat and gift messages, and is part
     * of the kick-out preference key.
     */
    private var currentMember: CurrentMember? = ExtCurrentMember.mine(getContext())

    /**
     * 获取 Context
     */
    private fun getContext() = if (maskView is Activity) {
        // When the view itself is an Activity it serves as the context, so the
        // ActivityUtils.isValid checks in the callbacks run against that screen; otherwise the
        // application context from AppContextHolder is used.
        maskView
    } else {
        AppContextHolder.getContext()
    }

    /**
     * 加入聊天室失败
     */
    private fun doEnterChatRoomFailed(code: Int, maskRoom: MaskRoom?) {
        val error = RoomLogUtils.getErrorText(code)
        // setLoadingText returns the text view it filled, which lets the retry listener below
        // attach to that same view.
        val text = maskView.setLoadingText(getContext()?.getString(R.string.live_group_enter_fail_loading, error))

        // Only code 1000 offers tap-to-retry; any other code just leaves the error text shown. The
        // retry calls joinMaskRoom with its default isNewLive = true, so a retried entry clears
        // the stored kick-out time instead of checking it.
        if (1000 == code) {
            maskView.setMaskBlackVisibility(false)
            text.setOnClickListener(object : NoDoubleClickListener(1000L) {
                override fun onNoDoubleClick(view: View?) {
                    joinMaskRoom(maskRoom)
                }
            })
        }
    }

    override fun exitChatRoom(roomId: String?) {
        LogUtils.d(className, "exitChatRoom :: roomId = $roomId")
        // Null is passed as the callback, so the result of leaving is not observed.
        maskRepository.exitChatRoom(roomId, null)
    }

    /**
     * 加入声网频道
     *
     * @param room 蒙面房数据
     */
    private fun joinAgoraChannel(room: MaskRoom?) {
        LogUtils.d(className, "joinAgoraChannel :: mAgoraManager = $agoraManager")
        // The role comes from the user's own entry in the room. A member on the mask mic gets
        // MIC_SPEAKER when push_url is empty and PRESENT when it is set. A member not on the mic,
        // a user missing from the room, or a null room all get AUDIENCE.
        val role = if (room != null) {
            room.getMemberById(currentMember?.id)?.let {
                if (it.isInMaskMic()) {
                    if (StringUtils.isEmpty(room.push_url)) {
                        AgoraManager.Role.MIC_SPEAKER
                    } else {
                        AgoraManager.Role.PRESENT
                    }
                } else {
                    AgoraManager.Role.AUDIENCE
                }
            } ?: AgoraManager.Role.AUDIENCE
        } else {
            AgoraManager.Role.AUDIENCE
        }

        // The manager is enabled and prepared before joinChannel, and both calls receive the same
        // token, push URL and channel id. With a null agoraManager these calls are skipped, but
        // the view is still told about the join.
        agoraManager?.setEnabled(true)
        agoraManager?.prepare(room?.access_token, room?.push_url, room?.channel_id)
        agoraManager?.joinChannel(room?.access_token, room?.push_url, room?.channel_id, role)

        maskView.notifyAgoraStatusWithJoin()
    }

    /**
     * 加入聊天室
     */
    private fun enterChatRoom(room: MaskRoom?, isNewLive: Boolean) {
        val context = getContext()
        // Entry stops without any message when the context is gone or invalid, so the loading text
        // keeps whatever it showed last.
        if (context == null || !ActivityUtils.isValid(context)) {
            return
        }

        val chatRoomId = room?.chat_room_id
        RoomLogUtils.enterChatRoom(chatRoomId, object : RequestCallback<EnterChatRoomResultData> {
            override fun onSuccess(data: EnterChatRoomResultData?) {
                LogUtils.log(className, "joinMaskRoom-用户加入聊天室成功，房间ID：$chatRoomId")
                afterChatRoomEntered(room, isNewLive)
            }

            // The failure is reported to LiveServiceTracker with its error text, then
            // doEnterChatRoomFailed shows that text and may attach a retry.
            override fun onFailed(code: Int) {
                LogUtils.log(className, "joinMaskRoom-用户加入聊天室失败，错误码：$code")
                val ct = getContext()
                if (ct != null) {
                    val error = RoomLogUtils.getErrorText(code)
                    LiveServiceTracker.getInstance(ct).reportEnterError(LiveServiceTracker.SceneType.MASK_ROOM, LiveServiceTracker.ServiceType.NIM, error)
                }
                doEnterChatRoomFailed(code, room)
            }

            override fun onException(e: Throwable?) {
                LogUtils.log(className, "joinMaskRoom-用户加入聊天室错误，exception message：${e?.message}")
                // A null exception is ignored and the loading text stays unchanged. Otherwise the
                // message built by HttpErrorHandler is shown, and no retry listener is attached.
                if (e == null) {
                    return
                }
                val eCt = getContext() ?: return
                val code = HttpErrorHandler.buildErrorMessage(getContext(), e)
                LiveServiceTracker.getInstance(eCt).reportEnterError(LiveServiceTracker.SceneType.MASK_ROOM, LiveServiceTracker.ServiceType.NIM, "ex:" + e.message)
                maskView.setLoadingText(eCt.getString(R.string.live_group_enter_fail_loading, code))
            }
        })

        // This runs right after the request is issued, before any of the callbacks above, so it
        // marks only that the enter call was made.
        LogUtils.log(className, "joinMaskRoom-结束加入聊天室，房间ID：$chatRoomId")
    }

    /**
     * 加入聊天室之后
     */
    private fun afterChatRoomEntered(room: MaskRoom?, isNewLive: Boolean) {
        // The loading text is hidden first so the room shows as soon as entry succeeds.
        maskView.notifyLoadingTextVisibility(View.GONE)

        val chatRoomId = room?.chat_room_id

        RoomLogUtils.recordEnterRoom(3, chatRoomId, room?.id, 0)

        val context = getContext()
        if (context != null) {
            LiveServiceTracker.getInstance(context).reportEnterSuccess(LiveServiceTracker.SceneType.MASK_ROOM, LiveServiceTracker.ServiceType.NIM)
        }

        // IM observers are registered and the Agora channel is joined before the kick-out check
        // below runs.
        maskView.registerImObserver()
        joinAgoraChannel(room)

        // With isNewLive true this call clears the stored kick-out time and returns false.
        // Otherwise a stored kick-out shows the kicked-out text, and setMaskBlackVisibility(false)
        // is then applied.
        if (checkIsKickedOut(isNewLive, room?.id, room?.chat_room_id)) {
            maskView.setMaskBlackVisibility(false)
        }
        SensorsTracker.instance.trackEnterRoom("蒙面派对语聊", chatRoomId)
    }

    /**
     * 发送消息结果
     */
    private fun handleSendMessageResult(chatRoomId: String?, type: String?, body: GroupChatMessageBody?, response: VideoChatMsgResponse?) {
        // A local copy of the sent message is built only when the reply's push_msg equals
        // "success". The copy carries the current user as sender and an extension built from the
        // user's room member entry and the reply's ext.
        if ("success" == response?.push_msg) {
            val content = body?.meta?.content
            val url = body?.meta?.url

            // 创建本地消息
            val message = when {
                "image" == type && !StringUtils.isEmpty(url) -> {
                    null
                }
                "text" == type && !StringUtils.isEmpty(content) -> {
                    ChatRoomMessageBuilder.createChatRoomTextMessage(chatRoomId, content)
                }
                else -> {
                    null
                }
            }

            message?.fromAccount = currentMember?.id
            val member = maskView.getMaskRoomDetail()?.getMemberById(currentMember?.id)
            message?.remoteExtension = LivePresenter.getInstance().buildMsgExtension(getContext(), member, response.ext)
            maskView.notifyChatListChanged(message)
        }
    }

    override fun exitMic(roomId: String?, targetId: String?) {
        LogUtils.d(className, "exitMic :: roomId = $roomId, targetId = $targetId")
        maskView.setLoadingVisibility(View.VISIBLE)
        // When the target is the current user, the request is sent with a null target; any other
        // id is passed as given.
        maskRepository.exitMic(roomId, if (targetId == currentMember?.id) {
            // 下麦的是自己时 targetId 置空
            null
        } else {
            targetId
        }) { success, data ->
            maskView.setLoadingVisibility(View.GONE)
            val ct = getContext()
            if (ct != null && ActivityUtils.isValid(ct)) {
                if (success) {
                    // On success, a self exit (targetId null or equal to the current id) sets mic
                    // status 2 and returns. Success on another member falls through to the
                    // ApiResult check below.
                    when (targetId) {
                        // 下麦的是自己
                        null -> {
                            maskView.notifyMicStatusChanged(2)
                            return@exitMic
                        }
                        // targetId 本身是自己
                        currentMember?.id -> {
                            maskView.notifyMicStatusChanged(2)
                            return@exitMic
                        }
                    }
                }

                if (data is ApiResult) {
                    // Code 4006 is not shown as an error. Member info is fetched again for the
                    // target, or for the user when targetId is null, through the view's
                    // getMembersInfo with room id 0L.
                    if (data.code == 4006) {
                        (targetId ?: currentMember?.id)?.let {
                            maskView.getMembersInfo(0L, arrayListOf(it))
                        }
                    } else {
                        HttpErrorHandler.handleApiError(getContext(), data)
                    }
                }
            }
        }

    }

    override fun fetchMaskRoom(body: MaskRoomRequestBody?) {
        LogUtils.d(className, "fetchMaskRoom ::\nbody = $body")
        // 判断是否为主动进入的房间
        val isEnter = body?.isEnter() ?: false
        val isNewLive = isEnter && StringUtils.isEmpty(body?.avatar_id).not()
        if (isEnter) {
            // A stored kick-out stops here before any network call, leaving the kicked-out text
            // from checkIsKickedOut on screen.
            if (checkIsKickedOut(isNewLive, body?.room_id)) {
                return
            }
            maskView.setLoadingText(getContext()?.getString(R.string.live_group_init_loading))
            maskView.notifyLoadingTextVisibility(View.VISIBLE)
        }
        maskRepository.fetchMaskRoom(body) { success, data ->
            val ct = getContext()
            if (ct != null && ActivityUtils.isValid(ct)) {
                // There are three handled outcomes. Success without data during entry shows a
                // separate failure text. Success with a MaskRoom updates the view and, on entry,
                // starts joining. Failure with an ApiResult during entry shows its error. Any
                // other combination, including failures when not entering, changes nothing.
                if (success && data == null && isEnter) {
                    maskView.setLoadingText(getContext()?.getString(R.string.live_group_enter_fail_loading2))
                } else if (success && data is MaskRoom) {
                    notifyMaskRoomData(data, isEnter, isNewLive)
                } else if (!success && data is ApiResult && isEnter) {
                    maskView.setLoadingText(getContext()?.getString(R.string.live_group_enter_fail_loading, data.error))
                }
            }
        }
    }

    private fun notifyMaskRoomData(data: MaskRoom?, isEnter: Boolean, isNewLive: Boolean) {
        if (data == null) {
            return
        }
        // The view receives the room before joining starts.
        maskView.notifyMaskRoomWithData(data, isEnter)
        // Without entry the call only refreshes data, so the loading text is just hidden and no
        // chat room or channel is joined.
        if (isEnter) {
            joinMaskRoom(data, isNewLive)
        } else {
            maskView.notifyLoadingTextVisibility(View.GONE)
        }
    }

    override fun fetchGiftsData(scene: String?, type: String?, flag: Int) {
        LogUtils.d(className, "fetchGiftsData :: scene = $scene, type = $type, flag = $flag")
        maskRepository.fetchGiftsData(scene, type, flag) { success, data ->
            val ct = getContext()
            if (ct != null && ActivityUtils.isValid(ct)) {
                if (success && data is GiftResponse) {
                    // Only a successful GiftResponse updates the bottom button; failures are not
                    // reported.
                    maskView.notifyBottomRoseButton(data)
                }
            }
        }
    }

    override fun getMembersInfo(roomId: String?, uids: MutableList<String>?, type: Int) {
        LogUtils.d(className, "getMembersInfo :: roomId = $roomId, type = $type\nuids = $uids")
        maskRepository.getMembersInfo(roomId, uids, type) { success, data ->
            val ct = getContext()
            if (ct != null) {
                val isShowDialog = ActivityUtils.isValid(ct)
                // memberType tells the view which list was requested. It is 1 when specific uids
                // were given; otherwise it is 2 for type 1 and 0 for any other type. Example:
                // empty uids with type 3 gives 0.
                val memberType = if (uids == null || uids.isEmpty()) {
                    if (type == 1) {
                        2
                    } else {
                        0
                    }
                } else {
                    1
                }
                if (isShowDialog && success && data is ArrayList<*>) {
                    // Items that are not V2Member are dropped and the rest are copied into a new
                    // ArrayList. Failures are not reported.
                    maskView.notifyMembersInfoWithData(ArrayList(data.filterIsInstance<V2Member>()), memberType)
                }
            }
        }
    }

    override fun applyOrCancelMic(roomId: String?, type: Int) {
        LogUtils.d(className, "applyOrCancelMic :: roomId = $roomId, type = $type")
        maskView.setLoadingVisibility(View.VISIBLE)
        maskRepository.applyOrCancelMic(roomId, type) { success, data ->
            maskView.setLoadingVisibility(View.GONE)
            val ct = getContext()
            if (ct != null && ActivityUtils.isValid(ct)) {
                if (success) {
                    // Type 1 is passed on as true and any other type as false.
                    maskView.notifyApplyMicChanged(type == 1)
                } else if (data is ApiResult) {
                    // Code 4006 refreshes the user's own member info only when type is 1. Other
                    // types and other codes go to HttpErrorHandler.
                    if (data.code == 4006 && type == 1) {
                        currentMember?.id?.let {
                            maskView.getMembersInfo(0L, arrayListOf(it))
                        }
                    } else {
                        HttpErrorHandler.handleApiError(getContext(), data)
                    }
                }
            }
        }
    }

    override fun switchMic(roomId: String?, type: Int, targetId: String?) {
        LogUtils.d(className, "switchMic :: roomId = $roomId, type = $type, targetId = $targetId")
        maskView.setLoadingVisibility(View.VISIBLE)
        // As in exitMic, a target equal to the current user is sent as null.
        maskRepository.switchMic(roomId, type, if (targetId == currentMember?.id) {
            // 禁麦的是自己时 targetId 置空
            null
        } else {
            targetId
        }) { success, data ->
            maskView.setLoadingVisibility(View.GONE)
            val ct = getContext()
            if (ct != null && ActivityUtils.isValid(ct)) {
                if (success) {
                    // On success for the user's own mic, the requested type becomes the new mic
                    // status, while exitMic always passes 2.
                    when (targetId) {
                        // 禁麦的是自己
                        null -> {
                            maskView.notifyMicStatusChanged(type)
                            return@switchMic
                        }
                        // targetId 本身是自己
                        currentMember?.id -> {
                            maskView.notifyMicStatusChanged(type)
                            return@switchMic
                        }
                    }
                }

                if (data is ApiResult) {
                    if (data.code == 4006) {
                        (targetId ?: currentMember?.id)?.let {
                            maskView.getMembersInfo(0L, arrayListOf(it))
                        }
                    } else {
                        HttpErrorHandler.handleApiError(getContext(), data)
                    }
                }
            }
        }
    }

    override fun sendText(roomId: String?, chatRoomId: String?, text: String?) {
        // Empty text is rejected with a toast before any request. Otherwise the text is wrapped in
        // a GroupChatMessage as body meta and sent as type "text".
        if (StringUtils.isEmpty(text)) {
            ToastUtils.show(R.string.live_group_toast_send_empty_word)
            return
        }
        val body = GroupChatMessageBody()
        val msg = GroupChatMessage()
        msg.content = text
        body.meta = msg
        sendMessage(roomId, chatRoomId, "text", body)
    }

    override fun sendGift(roomId: String?, memberId: String?, gift: Gift?) {
        LogUtils.d(className, "sendGift :: roomId = $roomId, memberId = $memberId\ngift = $gift")
        maskView.setLoadingVisibility(View.VISIBLE)
        maskRepository.sendGift(roomId, memberId, gift) { success, data ->
            maskView.setLoadingVisibility(View.GONE)
            val ct = getContext()
            if (ct != null && ActivityUtils.isValid(ct)) {
                if (success && data is GiftConsumeRecord) {
                    // The effect is built with the consume record and a null Gift. An empty
                    // memberId makes createGiftMsg return null, which is still passed to
                    // showGiftEffect.
                    maskView.showGiftEffect(createGiftMsg(memberId, data, null))
                } else if (data is ApiResult) {
                    HttpErrorHandler.handleApiError(getContext(), data)
                }
            }
        }
    }

    override fun createGiftMsg(toAccount: String?, giftConsumeRecord: GiftConsumeRecord?, gift: Gift?): CustomMsg? {
        // No message is built without a recipient. Otherwise the current user is the sender, and
        // both gift fields are copied as given, either of which may be null.
        if (StringUtils.isEmpty(toAccount)) {
            return null
        }
        return CustomMsg(CustomMsgType.SEND_GIFT_ROSE).apply {
            this.giftConsumeRecord = giftConsumeRecord
            this.gift = gift
            this.account = currentMember?.id
            this.toAccount = toAccount
        }
    }

    override fun getMaskMemberAvatar(roomId: String?) {
        LogUtils.d(className, "getMaskMemberAvatar :: roomId = $roomId")
        // The loading text is shown before the request. Both a successful empty reply and a
        // GetAvatarResponseBody reach notifyAvatarSettingWithData; only a failed ApiResult changes
        // the loading text.
        maskView.setLoadingText(getContext()?.getString(R.string.live_group_init_loading))
        maskView.notifyLoadingTextVisibility(View.VISIBLE)
        maskRepository.getMaskMemberAvatar(roomId) { success, data ->
            val ct = getContext()
            if (ct != null && ActivityUtils.isValid(ct)) {
                if (success && data == null) {
                    maskView.notifyAvatarSettingWithData(null)
                } else if (success && data is GetAvatarResponseBody) {
                    maskView.notifyAvatarSettingWithData(data)
                } else if (!success && data is ApiResult) {
                    maskView.setLoadingText(getContext()?.getString(R.string.live_group_enter_fail_loading, data.error))
                }
            }
        }
    }

    override fun sendMessage(roomId: String?, chatRoomId: String?, type: String?, body: GroupChatMessageBody?) {
        LogUtils.d(className, "sendMessage :: roomId = $roomId, type = $type\nbody = $body")
        maskView.setLoadingVisibility(View.VISIBLE)
        maskRepository.sendMessage(roomId, type, body) { success, data ->
            maskView.setLoadingVisibility(View.GONE)
            val ct = getContext()
            if (ct != null && ActivityUtils.isValid(ct)) {
                // Only a successful VideoChatMsgResponse leads to the local copy. Any ApiResult,
                // whether success or failure, goes to the error handler.
                if (success && data is VideoChatMsgResponse) {
                    handleSendMessageResult(chatRoomId, type, body, data)
                } else if (data is ApiResult) {
                    HttpErrorHandler.handleApiError(getContext(), data)
                }
            }
        }
    }

    override fun handleInvitedMic(roomId: String?, type: Int) {
        LogUtils.d(className, "handleInvitedMic :: roomId = $roomId, type = $type")
        maskView.setLoadingVisibility(View.VISIBLE)
        maskRepository.handleInvitedMic(roomId, type) { success, data ->
            maskView.setLoadingVisibility(View.GONE)
            val ct = getContext()
            if (ct != null && ActivityUtils.isValid(ct)) {
                // Success has no view update here; only failures with an ApiResult are shown.
                if (!success && data is ApiResult) {
                    HttpErrorHandler.handleApiError(getContext(), data)
                }
            }
        }
    }

    override fun setRelation(roomId: String?, type: Int) {
        LogUtils.d(className, "setRelation :: roomId = $roomId, type = $type")
        maskView.setLoadingVisibility(View.VISIBLE)
        maskRepository.setRelation(roomId, type) { success, data ->

            maskView.setLoadingVisibility(View.GONE)
            val ct = getContext()
            if (ct != null) {
                val isShowDialog = ActivityUtils.isValid(ct)
                if (isShowDialog) {
                    if (success) {
                        // Type 1 means follow for both the toast and the relation flag; any other
                        // type is treated as unfollow.
                        ToastUtils.show(if (type == 1) R.string.live_mask_toast_follow_success else R.string.live_mask_toast_cancel_follow)
                        maskView.notifyRoomRelationChanged(type == 1)
                    } else if (data is ApiResult) {
                        HttpErrorHandler.handleApiError(getContext(), data)
                    }
                }
            }
        }

    }

    /**
     * 检查用户是否被踢出房间
     *
     * @param isNewLive 是否是新开房
     * @param roomId 蒙面房 ID
     * @param chatRoomId NIM 房间 ID
     */
    private fun checkIsKickedOut(isNewLive: Boolean, roomId: String?, chatRoomId: String? = null): Boolean {
        // The id joins KickoutEvent.MASK_ROOM and roomId with an underscore. It is passed to the
        // KickoutEvent lookups and is part of the preference key written below.
        val valueId = "${KickoutEvent.MASK_ROOM}_$roomId"

        LogUtils.d(className, "checkIsKickedOut :: isNewLive = $isNewLive, valueId = $valueId")

        // 新开房清除被踢出数据
        if (isNewLive) {
            // A new live writes 0 for this user and room and reports not kicked out, without
            // checking roomId.
            PreferenceUtils.putLong("kicked_out_time_${currentMember?.id}_$valueId", 0L)
            return false
        }

        // Without a room id, or without a context, the user counts as not kicked out.
        if (StringUtils.isEmpty(roomId)) {
            return false
        }

        val context = getContext() ?: return false
        // When kicked out, the text is shown both as a toast and as the visible loading text. The
        // event is tracked with the stored kick-out time and the current time.
        return if (KickoutEvent.isMeKickedOut(context, valueId)) {
            val content = context.getString(R.string.live_group_toast_kicked_out)
            ToastUtils.showText(content)

            maskView.setLoadingText(content)
            maskView.notifyLoadingTextVisibility(View.VISIBLE)

            // 埋点 用户被踢出时间
            val kickedOutTime = KickoutEvent.getKickoutTime(context, valueId)
            SensorsTracker.instance.track("kickout_room_checked_yes", SensorsJsonObject.build().put("kickout_room_type", KickoutEvent.MASK_ROOM).put("kickout_room_id", roomId).put("kickout_nim_room_id", chatRoomId).put("kickout_room_time", kickedOutTime).put("kickout_room_check_time", System.currentTimeMillis()))
            true
        } else {
            false
        }
    }

    /**
     * 加入蒙面房间
     *
     * @param room 蒙面房数据
     * @param isNewLive 是否是新开房
     */
    private fun joinMaskRoom(room: MaskRoom?, isNewLive: Boolean = true) {
        val chatRoomId = room?.chat_room_id
        LogUtils.log(className, "joinMaskRoom-开始加入聊天室，房间ID：$chatRoomId")
        // An empty chat room id stops the join with a message and no retry listener.
        if (StringUtils.isEmpty(chatRoomId)) {
            maskView.setLoadingText(getContext()?.getString(R.string.live_group_no_id_loading))
            LogUtils.log(className, "joinMaskRoom-用户加入聊天室失败，未获取到房间(ID)号")
            return
        }

        // The stored kick-out flag is not checked here. Callers either checked it already in
        // fetchMaskRoom or, through the default isNewLive, will clear it after entry.
        maskView.setLoadingText(getContext()?.getString(R.string.live_group_init_loading))

        val ct = getContext()
        if (ct != null) {
            LiveServiceTracker.getInstance(ct).reportEnterStart(LiveServiceTracker.SceneType.MASK_ROOM, LiveServiceTracker.ServiceType.NIM)
        }

        // The chat room is entered after every login outcome: success, failure or exception. A
        // failed login therefore still goes on to enterChatRoom and its own error handling.
        if (RoomLogUtils.isLogin(true)) {
            enterChatRoom(room, isNewLive)
        } else {
            RoomLogUtils.login(getContext(), object : RequestCallback<LoginInfo> {
                override fun onSuccess(param: LoginInfo?) {
                    enterChatRoom(room, isNewLive)
                }

                override fun onFailed(code: Int) {
                    enterChatRoom(room, isNewLive)
                }

                override fun onException(exception: Throwable) {
                    enterChatRoom(room, isNewLive)
                }
            })
        }
    }

}
