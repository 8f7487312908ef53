/*
 * Runs the client side of a masked-party voice room. It owns the Agora voice manager and listens
 * for chat-room, one-to-one IM, online-status and kick-out events. From those events it keeps the
 * shared MaskRoomDetail and the MaskRoomView listener in step. RTC callbacks that touch the
 * listener or roomDetail post their work to the main thread through runOnMainThread. Custom
 * messages are parsed on an io thread and then handled on the main thread. Member, mic and push
 * changes are first written into roomDetail and then reach the engine through refreshMicState or
 * the UI through notifyLiveMemberChanged. registerObservers and unregisterObservers are meant to
 * be called as a pair.
 */
package com.daltavia.ui.live.mask.manager

import android.content.Context
import android.os.Looper
import android.view.View
import cn.iyidui.R
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.base.model.GiftLevels
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.mask.LiveMaskActivity
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.login.bean.KickoutEvent
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.ExtendInfo
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.common.utils.StringUtils
import json.JsonUtils
import app.rtc.event.RtcEventHandler
import app.analytics2.SensorsTracker
import base.app.common.track.TrackerFacade
import d.j0.b.q.EventKeys
import app.core.utils.activity.ActivityHelper
import core.app.util.handler.DelayHandler
import core.app.common.storage.prefs.SpProvider
import com.daltavia.base.common.utils.IdUtils
import app.util.ToastUtils
import errors.AgoraErrorMessages
import lib.app.feature.live.agora.AgoraManager
import d.j0.n.i.c.d.MaskRoomRtcHelper
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import base.app.live.room.mask.MaskRoomView
import d.j0.n.i.e.d.LoadingDialogHelper
import com.daltavia.utils.LogUtils
import app.common.utils.RoomLogUtils
import app.util5.ThreadUtils as ThreadUtils2
import io.agora.rtc.IRtcEngineEventHandler
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Both constructor values are nullable. The context is needed at construction to build micManager,
 * so a null context leaves micManager null and every RTC call in this class turns into a no-op
 * safe call.
 */
class LiveMaskManager(private var listener: MaskRoomView?, private var context: Context?) {
    private val tag: String = LiveMaskManager::class.java.simpleName
    /**
     * Wall-clock time in milliseconds of the last speaking-list push to the listener. It starts at
     * 0, so the first volume callback always passes the throttle in handleAudioVolume.
     */
    private var lastVolumeReportTime: Long = 0
    /**
     * Multiplier applied to the local user's engine volume before notifyVolumeChanged. For
     * example, a raw volume of 128 becomes 50, because 128 × 0.392 ≈ 50.2 and toInt truncates it.
     */
    private val volumeScale = 0.39215687f
    private val volumeReportIntervalMs = 400L
    /**
     * The signed-in member, read once in init. Its id is compared with message senders, mic
     * members, the push member and the uid-0 speaker throughout the class.
     */
    private var currentMember: CurrentMember? = null
    var micManager: AgoraManager? = null
        private set
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Handler on the main looper. releaseHandler empties and nulls it, so any later use must go
     * through a safe call.
     */
    var handler: DelayHandler? = DelayHandler(Looper.getMainLooper())
        private set
    /**
     * Shared room state. The message handlers write it, and refreshMicState, the volume code and
     * the RTC callbacks read it.
     */
    val roomDetail = MaskRoomDetail()
    /**
     * Stays null until initVolumeReporter creates it, so handleAudioVolume skips the report for
     * users it was never created for.
     */
    var volumeReporter: MaskRoomRtcHelper? = null
        private set
    /**
     * 0 means the user applied for the mic and any other value means the host invited them. The
     * MIC_INVITE case sets it to 1, and onClientRoleChanged reads it and then resets it to 0.
     */
    var inviteState = 0
    /**
     * Agora callbacks handed to AgoraManager in init. The two stream-message callbacks only log;
     * the others post their work to the main thread before touching state or the listener.
     */
    private val rtcEventHandler = object : RtcEventHandler {

        override fun onStreamMessageError(peerId: Int, channelId: Int, code: Int, sent: Int, recv: Int) {
            super.onStreamMessageError(peerId, channelId, code, sent, recv)
            LogUtils.d(tag, "未在 5 秒内收到对方发送的数据包" + "-onStreamMessageError :: uid = $peerId, streamId = $channelId, error = $code")
        }

        override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
            super.onStreamMessage(uid, streamId, data)
            // A null payload is logged with sequence -1; otherwise the bytes are converted with
            // ActivityHelper.bytesToInt.
            val seq: Int = if (data == null) -1 else ActivityHelper.bytesToInt(data)
            LogUtils.d(tag, "在 5 秒内按照顺序收到了对方发送的数据包" + "-onStreamMessage :: uid = $uid, streamId = $streamId, position = $seq")
        }

        override fun onAudioVolumeIndication(
                speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?,
                totalVolume: Int
        ) {
            super.onAudioVolumeIndication(speakers, totalVolume)
            // The volume is processed on the main thread because handleAudioVolume calls listener
            // methods and writes lastVolumeReportTime.
            ThreadUtils2.runOnMainThread {
                handleAudioVolume(speakers, totalVolume)
            }
        }

        override fun onStreamPublished(channel: String?, code: Int) {
            super.onStreamPublished(channel, code)
            ThreadUtils2.runOnMainThread {
                // Only a failed publish reacts. It stops the push with the false flag and then
                // hands the current live member uids from roomDetail back to the manager.
                if (code != IRtcEngineEventHandler.ErrorCode.ERR_OK) {
                    micManager?.stopPushStream(false)
                    micManager?.updateLiveMemberUids(roomDetail.getLiveMemberUids())
                }
            }
        }

        override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
            super.onClientRoleChanged(oldRole, newRole)
            ThreadUtils2.runOnMainThread {
                LogUtils.d(tag, "onClientRoleChanged-角色发生变化" + " :: oldRole = $oldRole, newRole = $newRole")
                // Only the audience-to-mic-speaker transition is tracked. Every other change,
                // including a switch to the PRESENT role, is only logged.
                if (oldRole == AgoraManager.Role.AUDIENCE.value && newRole == AgoraManager.Role.MIC_SPEAKER.value) {
                    TrackerFacade.event("connect_mic").apply {
                        putString("scene", "蒙面派对直播间")
                        putString("video_on_mic_type", if (inviteState == 0) "申请上麦" else "主播邀请")
                        putString("\$title", "蒙面派对直播间")
                        // The member's role string is parsed as an Int. A member missing from
                        // roomDetail, a null role or a non-numeric role all report 0.
                        putInt("connect_mic_user_role", roomDetail.getMemberById(currentMember?.id)?.role?.toIntOrNull() ?: 0)
                    }.track()
                    // Reset after tracking so the next connect_mic event defaults to "申请上麦" unless
                    // another invite arrives.
                    inviteState = 0
                }
            }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            ThreadUtils2.runOnMainThread {
                // The Agora uid is converted to a member id only so that it can be logged.
                val memberId = IdUtils.encryptUnsignedInt(uid, IdUtils.IdType.MEMBER)
                LogUtils.d(tag, "onUserOffline-主播离线 :: uid = $uid, memberId = $memberId")
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            ThreadUtils2.runOnMainThread {
                listener?.notifyLiveMemberChanged()
            }
        }

        override fun onAudioMixingStateChanged(state: Int, error: Int) {
            super.onAudioMixingStateChanged(state, error)
            ThreadUtils2.runOnMainThread { handleAudioMixingState(state) }
        }

        override fun onError(code: Int) {
            super.onError(code)
            ThreadUtils2.runOnMainThread {
                val errorDescription = AgoraErrorMessages.getErrorMessage(code)
                // 18、17 两个错误码不弹提示
                if (code != 18 && code != 17) {
                    ToastUtils.showToast(errorDescription)
                }
                // getContext prefers the activity listener and falls back to the constructor
                // context. When both are null, nothing is reported.
                getContext()?.run {
                    LiveServiceTracker.getInstance(this)
                            .reportEnterError(LiveServiceTracker.SceneType.MASK_ROOM, LiveServiceTracker.ServiceType.AGORA, "$code:$errorDescription")
                }
            }
        }

        override fun onConnectionLost() {
            super.onConnectionLost()
            ThreadUtils2.runOnMainThread {
                // On connection loss the loading dialog is hidden, and the room is fetched again
                // with the true flag.
                listener?.showLoadingDialog(false)
                listener?.fetchMaskRoom(true)
            }
        }

        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            // Ordered steps after the join: report a successful entry, mark the room as entered in
            // LoadingDialogHelper, start pushing, turn on volume indication, then refresh the
            // member views.
            ThreadUtils2.runOnMainThread {
                getContext()?.run {
                    LiveServiceTracker.getInstance(this)
                            .reportEnterSuccess(LiveServiceTracker.SceneType.MASK_ROOM, LiveServiceTracker.ServiceType.AGORA)
                }
                LoadingDialogHelper.instance.enterRoom()
                micManager?.startPushStream()
                micManager?.enableAudioVolumeIndication(true)
                listener?.notifyLiveMemberChanged()
            }
        }
    }
    private val onlineStatusObserver: Observer<StatusCode> = object : Observer<StatusCode> {
        override fun onEvent(status: StatusCode?) {
            // Both kick codes count as kicked out and pick the account text, while NET_BROKEN
            // picks the connection text. Any other status is ignored.
            val kickedOut = status == StatusCode.KICKOUT || status == StatusCode.KICK_BY_OTHER_CLIENT
            if (status == StatusCode.NET_BROKEN || kickedOut) {
                LogUtils.i(tag, "onlineStatusObserver :: NET_BROKEN or KICKOUT，so exit chat room!")
                micManager?.leaveChannel()
                val loadingDialogHelper = LoadingDialogHelper.instance
                // exitRoom runs only while the helper says the user is in the room, so a second
                // broken-connection event does not exit twice.
                if (loadingDialogHelper.isInRoom()) {
                    loadingDialogHelper.exitRoom(false)
                }
                val notificationText = if (kickedOut) R.string.live_group_account_broken_loading else R.string.live_group_connection_broken_loading
                // setLoadingText returns the view that becomes a retry button.
                // NoDoubleClickListener(1000L) ignores repeat taps within its window, and a tap
                // calls reloadRoom.
                val loadingTextView = listener?.setLoadingText(getContext()?.getString(notificationText))
                listener?.notifyLoadingTextVisibility(View.VISIBLE)
                loadingTextView?.setOnClickListener(object : NoDoubleClickListener(1000L) {
                    override fun onNoDoubleClick(v: View?) {
                        listener?.reloadRoom()
                    }
                })
            }
        }
    }
    /**
     * Handles batches of chat-room messages, acting only on ChatRoom-session messages whose
     * sessionId equals roomDetail.chat_room_id.
     */
    private val chatRoomMessageObserver: Observer<List<ChatRoomMessage>> = object : Observer<List<ChatRoomMessage>> {
        override fun onEvent(chatRoomMessages: List<ChatRoomMessage>?) {
            if (!chatRoomMessages.isNullOrEmpty()) {
                LogUtils.d(tag, "chatRoomMsgObserver-蒙面派对聊天室消息 :: chatRoomMessageList size = ${chatRoomMessages.size}")
                for (chatRoomMessage in chatRoomMessages) {
                    LogUtils.d(tag, "chatRoomMsgObserver :: chatRoomId = ${roomDetail.chat_room_id}, sessionId = ${chatRoomMessage.sessionId}, msgType = ${chatRoomMessage.msgType}\nattachStr = ${chatRoomMessage.attachStr}")
                    when (chatRoomMessage.sessionType) {
                        SessionTypeEnum.ChatRoom -> {
                            if (roomDetail.chat_room_id == chatRoomMessage.sessionId) {
                                // A null msgType skips just that message through continue; the
                                // rest of the batch is still handled.
                                when (chatRoomMessage.msgType ?: continue) {
                                    MsgTypeEnum.text -> {
                                        // Text messages sent by the current member are skipped,
                                        // while the member's own image messages still reach the
                                        // chat list.
                                        if (chatRoomMessage.fromAccount != null && chatRoomMessage.fromAccount == currentMember?.id) {
                                            continue
                                        }
                                        listener?.notifyChatListChanged(chatRoomMessage)
                                    }
                                    MsgTypeEnum.image -> listener?.notifyChatListChanged(chatRoomMessage)
                                    // Custom messages go to asynchronous parsing, while
                                    // notifications are handled synchronously inside this loop.
                                    MsgTypeEnum.custom -> doCustomMessage(chatRoomMessage)
                                    MsgTypeEnum.notification -> handleNotificationMessage(chatRoomMessage)
                                    else -> Unit
                                }
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
    /**
     * One-to-one IM messages are not filtered by session here, unlike the chat-room observer. Only
     * custom types are acted on, and doCustomMessage never adds them to the chat list because they
     * are not ChatRoomMessage instances.
     */
    private val imMessageObserver: Observer<List<IMMessage>> = object : Observer<List<IMMessage>> {
        override fun onEvent(imMessageList: List<IMMessage>?) {
            if (!imMessageList.isNullOrEmpty()) {
                LogUtils.d(tag, "imMessageObserver-小队IM一对一消息 :: imMessageList size = ${imMessageList.size}")
                for (message in imMessageList) {
                    when (message.msgType) {
                        MsgTypeEnum.custom -> doCustomMessage(message)
                        else -> Unit
                    }
                }
            }
        }
    }
    private val kickOutObserver = object : Observer<ChatRoomKickOutEvent> {
        override fun onEvent(chatRoomKickOutEvent: ChatRoomKickOutEvent?) {
            LogUtils.i(tag, "mKickOutObserver :: chatRoomId = ${chatRoomKickOutEvent?.roomId}, kickOutReason = ${chatRoomKickOutEvent?.reason}")
            // Only kicks by a manager are handled; every other kick-out reason is only logged.
            if (chatRoomKickOutEvent?.reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
                val chatRoomId = chatRoomKickOutEvent.roomId
                val reason = chatRoomKickOutEvent.extension?.get("reason")?.toString()
                // Acts only for this room's chat id and only with a non-blank "reason" extension.
                // The reason is stored under the key "<MASK_ROOM>_<room id>"; for room id 42 that
                // key ends in "_42".
                if (chatRoomId == roomDetail.chat_room_id && !StringUtils.isBlank(reason)) {
                    val kickoutIdWithType = "${KickoutEvent.MASK_ROOM}_${roomDetail.id}"
                    getContext()?.run {
                        KickoutEvent.setKickoutTime(this, kickoutIdWithType, reason)
                    }
                    SensorsTracker.instance.trackEvent("kickout_room_receive", SensorsJsonObject.build()
                            .put("kickout_room_type", KickoutEvent.MASK_ROOM)
                            .put("kickout_room_id", roomDetail.id)
                            .put("kickout_nim_room_id", roomDetail.chat_room_id)
                            .put("kickout_room_time", System.currentTimeMillis()))
                    /* 弹出被踢提示 */
                    val message = getContext()?.getString(R.string.live_group_toast_kicked_out)
                    // After the toast the room is exited if entered. The same message is then
                    // shown as loading text with the dialog hidden, which leaves the kicked-out
                    // screen in place.
                    ToastUtils.showToast(message)
                    val loadingDialogHelper = LoadingDialogHelper.instance
                    if (loadingDialogHelper.isInRoom()) {
                        loadingDialogHelper.exitRoom(false)
                    }
                    listener?.setLoadingText(message)
                    listener?.notifyLoadingTextVisibility(View.VISIBLE)
                    listener?.showLoadingDialog(false)
                }
            }
        }

    }

    init {
        // The member is read even when the context is null, but micManager is created only when a
        // context exists.
        currentMember = ExtCurrentMember.mine(this.context)
        context?.run {
            micManager = AgoraManager(this, AgoraManager.Scene.MASK_LIVE, rtcEventHandler)
        }
    }

    fun onStateChanged(inView: Boolean) {
    }

    /**
     * 设置页面回调
     */
    fun setListener(listener: MaskRoomView?) {
        if (this.listener != null) {
            this.listener = null
        }
        this.listener = listener
    }

    /**
     * 取消消息接收注册
     */
    fun unregisterObservers() {
        // Removes the four observers that registerObservers adds.
        RoomLogUtils.unregisterOnlineStatusObserver(onlineStatusObserver)
        RoomLogUtils.unregisterChatRoomMessageObserver(chatRoomMessageObserver)
        RoomLogUtils.unregisterImMessageObserver(imMessageObserver)
        RoomLogUtils.unregisterKickOutObserver(kickOutObserver)
    }

    /**
     * 注册消息接收注册
     */
    fun registerObservers() {
        // Adds the online-status, chat-room, IM and kick-out observers. Pair each call with
        // unregisterObservers.
        RoomLogUtils.registerOnlineStatusObserver(onlineStatusObserver)
        RoomLogUtils.registerChatRoomMessageObserver(chatRoomMessageObserver)
        RoomLogUtils.registerImMessageObserver(imMessageObserver)
        RoomLogUtils.registerKickOutObserver(kickOutObserver)
    }

    /**
     * 刷新麦上状态
     */
    fun refreshMicState() {
        // When the current member is on the mic, the role is PRESENT if they are the push member
        // and MIC_SPEAKER otherwise. When they are not on the mic, the run branch below handles
        // it.
        roomDetail.getMicMemberById(currentMember?.id)?.run {
            val role = if (roomDetail.push_member_id == currentMember?.id) AgoraManager.Role.PRESENT else AgoraManager.Role.MIC_SPEAKER
            micManager?.setClientRole(role)
            // Mic status 2 means mute local audio; any other status unmutes it.
            if (checkMicStatus(2)) {
                micManager?.muteLocalAudio(true)
            } else {
                micManager?.muteLocalAudio(false)
            }
        } ?: kotlin.run {
            // Off the mic, the user drops to audience, leaves the channel, and has push_url and
            // push_member_id cleared to empty strings.
            micManager?.setClientRole(AgoraManager.Role.AUDIENCE)
            micManager?.leaveChannel()
            roomDetail.push_url = ""
            roomDetail.push_member_id = ""
        }
        // Runs in both branches, so the engine always receives the live member uids as roomDetail
        // holds them after the change.
        micManager?.updateLiveMemberUids(roomDetail.getLiveMemberUids())
    }

    /**
     * 释放 Handler
     */
    fun releaseHandler() {
        // A null token removes every pending callback and message. The field is then nulled, so
        // the handler cannot be reused.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * 注销消息类型
     */
    fun removeMessageTypes() {
        // Deletes the ten room-related keys from the default SpProvider store.
        SpProvider.getDefault().remove(EventKeys.ROOM_INFO)
        SpProvider.getDefault().remove(EventKeys.ROOM_MEMBERS)
        SpProvider.getDefault().remove(EventKeys.ROOM_MODE)
        SpProvider.getDefault().remove(EventKeys.ROOM_MUSIC)
        SpProvider.getDefault().remove(EventKeys.MIC_MEMBERS)
        SpProvider.getDefault().remove(EventKeys.MIC_APPLY)
        SpProvider.getDefault().remove(EventKeys.MIC_INVITE)
        SpProvider.getDefault().remove(EventKeys.PUSH_URL)
        SpProvider.getDefault().remove(EventKeys.PUSH_MEMBER)
        SpProvider.getDefault().remove(EventKeys.CHAT_ROOM)
    }

    /**
     * 子线程解析自定义消息，主线程处理
     */
    private fun doCustomMessage(b: IMMessage) {
        // Holds the subscription so that doFinally can remove exactly this disposable from the
        // shared disposables set.
        var subscription: Disposable? = null
        Observable.create(object : ObservableOnSubscribe<CustomMsg> {
            override fun subscribe(emitter: ObservableEmitter<CustomMsg>) {
                try {
                    LogUtils.i(tag, "doCustomMessage ::\nmsgContent = ${b.content}\nmsgAttachStr = ${b.attachStr}\nmsgAttachment = ${b.attachment}")
                    // Parsing runs on an io thread. A null result emits nothing and completes, so
                    // handleCustomMessage is not called for it.
                    val customMsg = RoomLogUtils.parseCustomMsg(b)
                    customMsg?.run {
                        emitter.onNext(this)
                    }
                    emitter.onComplete()
                    LogUtils.i(tag, "doCustomMessage ::\ncustomMsg = $customMsg")
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.i(tag, "doCustomMessage :: error::${e.message}")
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(object : Consumer<Disposable> {
                    override fun accept(disposable: Disposable) {
                        // Subscriptions are collected in disposables, and each is removed again
                        // once its stream terminates.
                        subscription = disposable
                        disposables.add(disposable)
                    }
                }).doFinally { subscription?.let { disposables.remove(it) } }
                .subscribe(object : Consumer<CustomMsg> {
                    override fun accept(customMsg: CustomMsg) {
                        val customMsgIsNull = customMsg == null
                        LogUtils.d(tag, "doChatRoomMessage:: 切换到主线程处理，CustomMsg是否为null：$customMsgIsNull")
                        // The original message is passed along so that handleCustomMessage can
                        // attach extensions to it and append chat-room messages to the chat list.
                        handleCustomMessage(customMsg, b)
                    }
                })
    }

    /**
     * 获取 Context
     */
    private fun getContext(): Context? =
            if (listener is LiveMaskActivity) {
                listener as LiveMaskActivity
            } else {
                context
            }

    /**
     * 构建 Extend 的 Map
     */
    fun buildExtendMap(extendInfo: ExtendInfo?): Map<String, Any> =
            HashMap<String, Any>().also { map ->
                extendInfo?.run {
                    // Blank strings and a null or non-positive sex are left out, while is_admin is
                    // always present and defaults to false. For example, nickname "A" with sex 0
                    // and a null is_admin gives {nickname=A, is_admin=false}.
                    if (!StringUtils.isBlank(account)) {
                        map["account"] = account
                    }
                    if (!StringUtils.isBlank(nickname)) {
                        map["nickname"] = nickname
                    }
                    if (!StringUtils.isBlank(avatar)) {
                        map["avatar"] = avatar
                    }
                    if ((sex ?: 0) > 0) {
                        map["sex"] = sex ?: 0
                    }
                    if (!StringUtils.isBlank(type)) {
                        map["type"] = type
                    }
                    map["is_admin"] = is_admin ?: false
                    brand?.run {
                        // brand is stored as JSON text rather than as an object.
                        map["brand"] = JsonUtils.toJson(this)
                    }
                    if (!StringUtils.isBlank(role)) {
                        map["role"] = role.toString()
                    }
                }
            }

    /**
     * 处理混音状态变化：710 播放，711 暂停，713 停止
     */
    private fun handleAudioMixingState(state: Int) {
        // The duration and position are read before branching, so every logged state carries them.
        // Both are null when there is no manager or engine.
        val musicDuration = micManager?.getRtcEngine()?.getAudioMixingDuration()
        val musicCurrDuration = micManager?.getRtcEngine()?.getAudioMixingCurrentPosition()
        when (state) {
            710 -> {
                LogUtils.d(tag, "handleAudioMixingStateChanged-音乐文件正常播放" + " :: musicDuration = $musicDuration, musicCurrDuration = $musicCurrDuration")
            }
            711 -> {
                LogUtils.d(tag, "handleAudioMixingStateChanged-音乐文件暂停播放" + " :: musicDuration = $musicDuration, musicCurrDuration = $musicCurrDuration")
            }
            713 -> {
                LogUtils.d(tag, "handleAudioMixingStateChanged-音乐文件停止播放" + " :: musicDuration = $musicDuration, musicCurrDuration = $musicCurrDuration")
                // A stop is passed on only when the position is above 0 and the room is not in
                // "ktv" mode. A position of 0 or null, or any "ktv" stop, only logs.
                if ((musicCurrDuration ?: 0) > 0 && !roomDetail.checkMode("ktv")) {
                    listener?.notifyMusicStateChanged(713)
                }
            }
        }
    }

    /**
     * 处理音量显示
     */
    private fun handleAudioVolume(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
        // Stays 0 unless the list holds the local uid 0 with a volume inside 0..255, so
        // notifyVolumeChanged receives 0 whenever the local user is absent.
        var speakerVolume = 0
        if (!speakers.isNullOrEmpty()) {
            val speakerIds = arrayListOf<String>()
            val stringBuilder = StringBuilder()
            for (element in speakers.withIndex()) {
                // A volume outside 0..255 skips id collection, but that speaker is still written
                // into the report string below.
                if (element.value.volume in 0..255) {
                    var userId = IdUtils.encryptUnsignedInt(element.value.uid, IdUtils.IdType.MEMBER)
                    // Uid 0 is the local user. Its id comes from currentMember instead of IdUtils,
                    // and its volume sets speakerVolume.
                    if (element.value.uid == 0) {
                        userId = currentMember?.id
                        speakerVolume = (element.value.volume * volumeScale).toInt()
                    }
                    // Only speakers with volume above 0 and a non-blank id count as speaking.
                    if (!StringUtils.isBlank(userId) && element.value.volume > 0) {
                        speakerIds.add(userId!!)
                    }
                }
                if (element.value.uid == 0) {
                    // The report uses currentMember.member_id for the local user but the raw uid
                    // for everyone else.
                    stringBuilder.append(currentMember?.member_id)
                } else {
                    stringBuilder.append(element.value.uid)
                }
                if (element.index != speakers.lastIndex) {
                    stringBuilder.append(",")
                }
            }
            // The report runs once with the full list. With three speakers it sends "a,b,c".
            volumeReporter?.report(stringBuilder.toString())
            // Throttles the speaking list to at most one push per 400 ms. Callbacks at 0, 200 and
            // 450 ms after a push lead to a new push only at 450 ms, since 450 > 400.
            if ((System.currentTimeMillis() - lastVolumeReportTime) > volumeReportIntervalMs) {
                lastVolumeReportTime = System.currentTimeMillis()
                listener?.notifyUserSpeakChanged(speakerIds)
            }
        }
        // Sent on every callback, including when speakers is null or empty; in that case the value
        // is 0.
        listener?.notifyVolumeChanged(speakerVolume)
    }

    /**
     * 处理 CustomMsg
     */
    private fun handleCustomMessage(customMsg: CustomMsg, message: IMMessage) {
        when (customMsg.msgType) {
            CustomMsgType.SEND_GIFT_ROSE -> {
                // Rose gifts sent by the current member are skipped, while guardian-angel gifts
                // are shown for everyone.
                if (customMsg.account != currentMember?.id) {
                    listener?.showGiftEffect(customMsg)
                }
            }
            CustomMsgType.GUARDIAN_ANGEL -> {
                listener?.showGiftEffect(customMsg)
            }
            CustomMsgType.ENTER_ROOM -> {
                // The extension map is attached to the message before the chat-list step at the
                // end of this method. The current member's own entry is not added to the member
                // list.
                customMsg.ext?.run { message.remoteExtension = buildExtendMap(this) }
                if (currentMember?.id != customMsg.member?.id) {
                    updateLiveMember(customMsg.member, true)
                }
            }
            CustomMsgType.QUIT_ROOM -> {
                customMsg.member?.run {
                    // A quit with no member is ignored. updateLiveMember removes the member only
                    // if roomDetail already holds them.
                    updateLiveMember(this, false)
                }
            }
            CustomMsgType.CLOSE_ROOM -> {
                // A closed room hides the dialog, shows the room-closed text and exits the room if
                // it was entered.
                listener?.showLoadingDialog(false)
                listener?.setLoadingText(getContext()?.getString(R.string.live_mask_error_room_closed))
                listener?.notifyLoadingTextVisibility(View.VISIBLE)
                val loadingDialogHelper = LoadingDialogHelper.instance
                if (loadingDialogHelper.isInRoom()) {
                    loadingDialogHelper.exitRoom(false)
                }
            }
            CustomMsgType.MIC_CHANGE -> {
                customMsg.member?.run {
                    // The member views refresh only when roomDetail reports a real change. The
                    // engine role is refreshed only for the current member, and only while inside
                    // the room.
                    if (roomDetail.notifyMemberMicWithStatusChanged(this)) {
                        listener?.notifyLiveMemberChanged()
                    }
                    if (id == currentMember?.id && LoadingDialogHelper.instance.isInRoom()) {
                        refreshMicState()
                    }
                }
            }
            CustomMsgType.ROOM_INFO_CHANGE -> {
                // Only a non-null title_theme updates roomDetail and the title view.
                customMsg.masked_room?.title_theme?.run {
                    roomDetail.title_theme = this
                    listener?.notifyTitleViewChanged(this)
                }
            }
            CustomMsgType.PUSH_MEMBER_UPDATE -> {
                customMsg.masked_room?.apply {
                    // A null push_member_id ignores the update. The raw id is stored through
                    // IdUtils.encrypt, which is the form refreshMicState compares with
                    // currentMember id.
                    push_member_id?.run {
                        val pushUrl = push_url
                        LogUtils.d(tag, "handleCustomMessage :: PUSH_MEMBER_UPDATE -> push_url = $pushUrl")
                        roomDetail.push_url = pushUrl
                        roomDetail.push_member_id = IdUtils.encrypt(this, IdUtils.IdType.MEMBER)
                        // Ordered steps: stop the old push, rejoin with the room's token, the new
                        // push URL and the channel id, then pick the role for the new push member.
                        micManager?.stopPushStream(false)
                        micManager?.joinChannel(roomDetail.access_token, pushUrl, roomDetail.channel_id)
                        refreshMicState()
                    }
                }
            }
            CustomMsgType.MIC_APPLY -> {
                customMsg.masked_room?.run {
                    // Passes the room's request_mic_count through unchanged; a message without
                    // masked_room is ignored.
                    listener?.notifyApplyCountsChanged(request_mic_count)
                }
            }
            CustomMsgType.MIC_INVITE -> {
                // The invite dialog shows only for this room, and only then is inviteState set to
                // 1. The later connect_mic event then reports "主播邀请".
                if (customMsg.masked_room?.id == roomDetail.id) {
                    listener?.showInviteDialog(roomDetail.getMemberById(customMsg.member?.id))
                    // Invites for another room change neither the dialog nor inviteState.
                    inviteState = 1
                }
            }
            CustomMsgType.MANAGER_ROLE -> {
                customMsg.member?.run {
                    // The role is updated only if the member is already in roomDetail, and the
                    // member views are refreshed either way. The music button is refreshed only
                    // when the change concerns the current member.
                    roomDetail.getMemberById(id)?.role = role
                    listener?.notifyLiveMemberChanged()
                    if (id == currentMember?.id) {
                        listener?.notifyMusicButtonChanged()
                    }
                }
            }
            CustomMsgType.MASKED_BALL_MUSIC_INIT -> {
                // Blocked only when the current member is a player and the mode is MUSIC_MODE. In
                // that case the room's music and mode stay unchanged and no dialog opens, but the
                // member views still refresh.
                val isBlocked = (customMsg.syriVel?.isPlayerById(currentMember?.id) == true) && customMsg.syriVel?.checkMode(SyriVel.MUSIC_MODE) == true
                if (!isBlocked) {
                    roomDetail.ext?.music = customMsg.syriVel?.music
                    roomDetail.mode = customMsg.syriVel?.mode
                    listener?.showMusicDialog()
                }
                listener?.notifyLiveMemberChanged()
            }
            CustomMsgType.WARNING_MSG -> {
                listener?.showWarningDialog(customMsg.content)
            }
            CustomMsgType.CONTINUE_GIFTS_POP -> {
                (GiftLevels.getEffectGift(customMsg, getContext()))?.run {
                    listener?.showConsecutiveGiftEffect(this)
                }
            }
            else -> {}
        }
        (message as? ChatRoomMessage)?.run {
            // Every custom message that arrived through the chat room reaches the chat list after
            // its case, including types with no case above.
            listener?.notifyChatListChanged(this)
        }
    }

    /**
     * 处理通知消息
     */
    private fun handleNotificationMessage(message: IMMessage) {
        // Assumes every notification in this room carries a ChatRoomNotificationAttachment.
        val attachment = message.attachment as ChatRoomNotificationAttachment
        LogUtils.d(tag, "handleNotificationMessage :: NOTIFICATION -> type = ${attachment.type}")
        when {
            attachment.type === NotificationType.ChatRoomMemberExit || attachment.type === NotificationType.ChatRoomMemberKicked -> {
                // For an exit, the target is the sender. For a kick, a non-empty extension with
                // "member_id" overrides it.
                var targetId = message.fromAccount
                if (attachment.type === NotificationType.ChatRoomMemberKicked) {
                    val extensionMap = attachment.extension
                    if (extensionMap != null && extensionMap.isNotEmpty() && extensionMap.containsKey("member_id")) {
                        targetId = extensionMap["member_id"].toString()
                        LogUtils.d(tag, "handleNotificationMessage :: get target id from extension!")
                    }
                }
                LogUtils.d(tag, "handleNotificationMessage :: ChatRoomMemberExit -> targetId = $targetId")
                // The flag is true for leaving and false for entering.
                listener?.notifyLiveMemberWithOnlineChanged(targetId, true)
                val member = V2Member()
                member.id = targetId
                // A V2Member with only an id is enough, because updateLiveMember's removal path
                // reads only the id.
                updateLiveMember(member, false)
            }
            attachment.type === NotificationType.ChatRoomMemberIn -> {
                val targetId = message.fromAccount
                LogUtils.d(tag, "handleNotificationMessage :: ChatRoomMemberIn -> targetId = $targetId")
                listener?.notifyLiveMemberWithOnlineChanged(targetId, false)
            }
        }
    }

    /**
     * 初始化 VolumeReporter
     */
    fun initVolumeReporter() {
        // Creates the reporter at most once. A current member missing from roomDetail counts as
        // not qualifying, so no reporter is made.
        if (volumeReporter == null) {
            val isManagerOrOnMic = roomDetail.getMemberById(currentMember?.id)?.let {
                !it.isMaskCommonRole()
            } ?: false
            if (isManagerOrOnMic) {
                // Without a constructor context no reporter is created, and a later call can try
                // again.
                context?.run {
                    volumeReporter = MaskRoomRtcHelper(this)
                    volumeReporter?.start(roomDetail.id, "MaskRoom")
                }
            }
        }
    }

    /**
     * 更新直播间用户
     * 角色为 20 的成员排在最前，其次是麦上成员，其余追加在后
     */
    fun updateLiveMember(member: V2Member?, isJoin: Boolean) {
        // A null member or blank id is ignored, which makes the member!! and id!! below safe to
        // reach.
        if (StringUtils.isBlank(member?.id)) {
            return
        }
        val localMember = roomDetail.getMemberById(member!!.id)
        // Joins only add unknown members and leaves only remove known ones. A duplicate join or an
        // unknown leave leaves both the map and memberCount unchanged.
        if (localMember == null && isJoin) {
            when {
                // A role-20 member is put first in a new map and becomes mLeader.
                member.checkMaskRole(20) -> {
                    val newMemberMap: LinkedHashMap<String, V2Member> = LinkedHashMap()
                    newMemberMap[member.id!!] = member
                    newMemberMap.putAll(roomDetail.membersMap)
                    roomDetail.membersMap = newMemberMap
                    roomDetail.mLeader = member
                }
                // Existing role-20 and mic members keep their order at the front, followed by the
                // new member and then the rest. For example, {L(20), A(audience), M(mic)} plus a
                // new mic member N becomes {L, M, N, A}.
                member.isInMaskMic() -> {
                    if (roomDetail.membersMap.isNotEmpty()) {
                        val newMemberMap: LinkedHashMap<String, V2Member> = LinkedHashMap()
                        for ((key, value) in roomDetail.membersMap) {
                            if (value.checkMaskRole(20) || value.isInMaskMic()) {
                                newMemberMap[key] = value
                            }
                        }
                        if (newMemberMap.isNotEmpty()) {
                            for ((key, _) in newMemberMap) {
                                // Removes the front-group entries so that the putAll below adds
                                // only the remaining members.
                                roomDetail.membersMap.remove(key)
                            }
                        }
                        newMemberMap[member.id!!] = member
                        newMemberMap.putAll(roomDetail.membersMap)
                        roomDetail.membersMap = newMemberMap
                    } else {
                        roomDetail.membersMap[member.id!!] = member
                    }
                }
                else -> {
                    // Any other new member is appended at the end of the existing map.
                    roomDetail.membersMap[member.id!!] = member
                }
            }

            // The count changes only on a real insertion, and the views refresh after it.
            roomDetail.memberCount = roomDetail.memberCount + 1
            listener?.notifyLiveMemberChanged()
        } else if (localMember != null && !isJoin) {
            // Removal and the decrement happen together, so memberCount follows the number of
            // removals done here.
            roomDetail.membersMap.remove(member.id!!)
            roomDetail.memberCount = roomDetail.memberCount - 1
            listener?.notifyLiveMemberChanged()
        }
    }
}
