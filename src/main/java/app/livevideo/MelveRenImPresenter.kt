/*
 * Routes incoming IM messages for a video live room to the view and the owning presenter, and
 * drives joining and leaving that room's chat room. registerImObserver(true) attaches three
 * listeners: private custom messages flow through customMsgObserver, handleIMMessage and
 * handleCustomMessage, while chat-room messages for the current room flow through
 * videoLiveMsgObserver, handleChatRoomMessage and handleLiveRoomMessage. A login-status listener
 * leaves the channel and shows an error on network loss or kick-out. joinRoom logs into IM first
 * when needed, then joins the chat room and reports the outcome to tracking and the view. The
 * main-thread handler and the single countdown dialog are shared state, and onOwnerDestroy drops
 * any pending handler posts.
 */
package app.livevideo

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.apm.ApmSdk
import app.callback.Callback
import app.common2.ToastUtil
import app.config3.PriceConfig
import app.im.EventListener
import app.im.ImServiceManager
import app.im.ListEventCallback
import app.selbera.ImPage
import app.melveren.getRoomTitle
import app.melveren.isElopeRoom
import app.strictvideo.StrictFlashView
import app.util5.LiveRoomHelper
import app.util5.describeCustomMsg
import app.util5.logForced
import app.util5.logVerbose
import app.util5.logWarning
import com.daltavia.common.utils.ActivityUtils
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ActivityUtils.isActivityAlive
import com.daltavia.core.im.bean.ImLoginBean
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.call.view.VideoCallCountDownDialog
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.video.widget.view.CustomVideoDialog
import im.member.ChatRoomType
import im.member.LoginStatus
import im.member.Provider
import app.util5.ThreadUtils
class MelveRenImPresenter constructor(
    var context: Context?,
    view: StrictFlashView,
    presenter: MelveRenPresenter?
) : MelveRenBaseHelper(view, presenter) {

    /**
     * Bound to the main looper, so the delayed room-info refresh posted by showRoseNotEnoughDialog
     * runs on the UI thread and can be cancelled in onOwnerDestroy.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Created lazily on the first low-rose event and then reused, so at most one countdown dialog
     * exists per presenter.
     */
    private var countDownDialog: VideoCallCountDownDialog? = null

    /**
     * Pass true to attach and false to detach the same three observer instances. All calls share
     * one try block, so if one throws, the calls after it are skipped and the exception is only
     * logged.
     */
    fun registerImObserver(isRegister: Boolean) {
        try {
            if (isRegister) {
                ImServiceManager.registerClassListener(CustomMsg::class.java, videoLiveMsgObserver)
                ImServiceManager.registerPrivateMsgListener(CustomMsg::class.java, customMsgObserver)

                ImServiceManager.registerLoginStatusListener(imStatusObserver)
            } else {
                ImServiceManager.unregisterChatRoomListener(videoLiveMsgObserver)
                ImServiceManager.unregisterTypeListener(customMsgObserver)

                ImServiceManager.unregisterLoginStatusListener(imStatusObserver)
            }
        } catch (e: Exception) {
            logForced(TAG, "registerImObserver :: exception message = ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 自定义IM消息监听
     */
    private val customMsgObserver = object : ListEventCallback<CustomMsg> {
        // Null batches are ignored, and only messages of type CUSTOM are forwarded, one at a time
        // in list order.
        override fun onEvent(customMessages: List<MessageBean<CustomMsg>>?) {
            if (customMessages == null) return
            for (message in customMessages) {
                if (message.msgType == MessageBean.MsgType.CUSTOM) {
                    handleIMMessage(message)
                }
            }
        }
    }

    /**
     * 处理IM消息
     */
    private fun handleIMMessage(msg: MessageBean<CustomMsg>) {
        // The log line, including the payload description, is built and written on a background
        // task; dispatch below continues on the calling thread.
        ThreadUtils.runInBackgroundTask { logForced(TAG, "doIMMessage :: msgType = ${msg.msgType}, attachment = ${msg.payload.describeCustomMsg()}") }
        // Drops the message when the context's activity is no longer valid, so no view or dialog
        // work runs after the screen is gone.
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }
        val customMsg = msg.payload
        if (msg.msgType == MessageBean.MsgType.CUSTOM && customMsg != null) {
            handleCustomMessage(customMsg)
        }
    }

    /**
     * IM自定义消息
     */
    private fun handleCustomMessage(customMsg: CustomMsg) {
        // Every custom message is tracked before dispatch, with an empty im_type when msgType is
        // null; love_room is added only when present.
        ApmSdk.cache.track("/core/im/receiver/live_room") {
            put("im_type", customMsg.msgType?.name ?: "")
            put("tag", "LiveVideoIMPresenter")
            customMsg.love_room?.let { put("love_room", it.toString()) }
        }
        when (customMsg.msgType) {
            CustomMsgType.LOVE_ROOM -> view?.onRoomInfoUpdate(customMsg)
            CustomMsgType.VIDEO_ROOM_BREAK_THE_ROLE,
            CustomMsgType.MORE_VIDEO_BREAK_THE_ROLE -> {
                ApmSdk.cache.track("/core/im/message") {
                    put("type", customMsg.msgType.toString())
                    put("scene", "MelveRenImPresenter")
                }
                view?.setChannelBreakTheRule(customMsg.break_the_role_msg)
            }
            // 剩余玫瑰
            CustomMsgType.MEMBER_CURRENT_ROSE -> {
                // Updates the displayed balance and then checks the same current_rose against the
                // low-balance threshold.
                view?.refreshMyRoseCounts(customMsg.content, customMsg.current_rose)
                // 显示玫瑰不足弹窗
                showRoseNotEnoughDialog(customMsg.current_rose)
            }
            // 特效赠送
            CustomMsgType.ONE_MINUTE_SEND_GIFT_ROSE -> {
                // Fills the gift's sender and receiver from the outer message only when the gift
                // lacks them, so values already set on the gift are kept.
                customMsg.gift?.let { if (it.member == null) it.member = customMsg.member }
                customMsg.gift?.let { if (it.target == null) it.target = customMsg.target }
                view?.showGiftEffect(customMsg, true)
            }
            // 直播转视频
            CustomMsgType.LOVE_ROOM_TO_MODE -> view?.inviteToVideo(customMsg.live_id, customMsg.content)
            // 转视频通知（直播转视频）
            CustomMsgType.CHANGE_ROOM -> view?.toVideo()
            // 拒绝直播转视频
            CustomMsgType.REFUSE_NOTICE -> ToastUtil.showText("对方已拒绝")
            // 连麦申请
            CustomMsgType.LOVE_ROOM_REQUEST -> view?.notifyApplyMicCount(customMsg.count, true)
            // 私密直播心跳
            CustomMsgType.ELOPE_HEARTBEAT -> view?.refreshHeartPercent(customMsg.percent.toInt())
            CustomMsgType.STRICT_SELECTION_QUICK_VIDEO_START -> {
                // 严选活动
                view?.onStartFlashCountDown(customMsg.duration)
            }
            else -> {}
        }
    }

    /**
     * 显示玫瑰不足弹窗
     */
    private fun showRoseNotEnoughDialog(rose: Int) {
        // Returns early when the activity is gone or the dialog is already showing, so repeated
        // balance updates do not stack dialogs or queue extra refreshes.
        if (!isActivityAlive(context) || StringUtils.isEmptyObject(rose) || countDownDialog?.isShowing == true) {
            return
        }
        // Threshold defaults to the configured price. In an elope room it uses the elope video
        // price instead, or 20 when that config is missing. Example: an elope room with no config
        // and rose = 15 gives 15 < 20, so the dialog is shown.
        var countDownRoseBound = PriceConfig.getPrice()
        room?.let {
            if (it.isElopeRoom()) {
                countDownRoseBound = config?.elope_video_config?.video_price ?: 20
            }
        }

        // A tracking value is recorded for each time this branch runs, with the elope or regular
        // event chosen by room type.
        if (rose < countDownRoseBound) {
            // 玫瑰不足，埋点显示次数
            RoomTypeTracker.setLastValue(
                if (room?.isElopeRoom() == true) RoomTypeTracker.ClickEvent.LOVE_VIDEO_ELOPE_ROSE_NO_ENOUGH_TIMEING.value
                else RoomTypeTracker.ClickEvent.LOVE_VIDEO_ROSE_NO_ENOUGH_TIMEING.value
            )
            if (countDownDialog == null) {
                countDownDialog = VideoCallCountDownDialog(context, "page_live_video_room")
                logWarning(TAG, "显示通话时长不足1分钟提示弹窗 :: rest = $rose")
            }
            // show, refreshContent and setListener run on every display, so the click listener is
            // replaced each time the dialog is reused.
            countDownDialog?.apply {
                show()
                refreshContent("50")
                setListener { choice ->
                    SensorsTracker.trackClickEvent("连麦玫瑰不足充值弹窗", "center", if (choice) "充值" else "取消")
                }
            }
            SensorsTracker.trackClickType("连麦玫瑰不足充值弹窗", "center")
            // 90秒后重新拉取房间信息
            handler.postDelayed({ presenter?.fetchRoomInfo(room, false)  }, 10000 * 9)
        }
    }

    /**
     * Receives chat-room custom messages and keeps only those addressed to the room this helper
     * currently holds.
     */
    private val videoLiveMsgObserver = object : ListEventCallback<CustomMsg> {
        override fun onEvent(messages: List<MessageBean<CustomMsg>>?) {
            if (messages == null) return
            logWarning(TAG, "videoLiveMsgObserver :: messages size = ${messages.size}")
            for (message in messages) {
                // Matches on identity with the ChatRoom type and on the message text equalling the
                // current chat_room_id. When room is null, only messages with null text pass.
                if (ChatRoomType.ChatRoom === message.userInfo &&
                    room?.chat_room_id == message.text
                ) {
                    handleChatRoomMessage(message)
                }
            }
        }
    }

    private fun handleChatRoomMessage(msg: MessageBean<CustomMsg>) {
        ThreadUtils.runInBackgroundTask { logForced(TAG, "doChatRoomMessage :: msgType = ${msg.msgType}, attachment = ${msg.payload.describeCustomMsg()}") }
        // Non-custom messages and null payloads are ignored; the envelope is passed along with the
        // payload for gift handling.
        if (msg.msgType === MessageBean.MsgType.CUSTOM) {
            msg.payload?.let {
                handleLiveRoomMessage(it, msg)
            }
        }
    }

    /**
     * 处理livevideo的IM消息
     */
    private fun handleLiveRoomMessage(customMsg: CustomMsg, msg: MessageBean<CustomMsg>) {
        // Same APM event as handleCustomMessage, plus gift, sender and target ids when a gift
        // consume record is attached, each falling back to an empty string.
        ApmSdk.cache.track("/core/im/receiver/live_room") {
            put("im_type", customMsg?.msgType?.name ?: "")
            put("tag", "LiveVideoIMPresenter")
            customMsg?.love_room?.let { put("love_room", it.toString()) }
            customMsg.giftConsumeRecord?.let {
                put("gift_id", it.gift?.gift_id?.toString() ?: "")
                put("member_id", it.member?.member_id ?: "")
                put("target_id", it.target?.member_id ?: "")
            }
        }
        // Only LOVE_ROOM and SEND_GIFT_ROSE are handled from the chat room; every other type is
        // dropped.
        when (customMsg.msgType) {
            CustomMsgType.LOVE_ROOM -> view?.onRoomInfoUpdate(customMsg)
            CustomMsgType.SEND_GIFT_ROSE -> showVideoRoomGift(msg, customMsg)
            else -> {}
        }
    }

    /**
     * 网易礼物赠送
     */
    private fun showVideoRoomGift(msg: MessageBean<CustomMsg>, customMsg: CustomMsg) {
        logVerbose(TAG, "sendVideoRoomGift :: customMsg = $customMsg")
        // Skips a gift when all three hold: the current member sent it, it is not a video consume,
        // and filter_yourself is set.
        if (customMsg.giftConsumeRecord != null) {
            // 过滤自己送出且需过滤的非视频礼物
            if (customMsg.giftConsumeRecord.isMeSend(context, ExtCurrentMember.mine(context)) && !customMsg.giftConsumeRecord.isVideoConsume && customMsg.giftConsumeRecord.filter_yourself) {
                return
            }
        }
        // The effect is shown only when the consume record and its sender are both present.
        if (customMsg.giftConsumeRecord != null && customMsg.giftConsumeRecord.member != null) {
            logForced("giftEffect:: ", "$TAG \u6536\u5230\u7f51\u6613\u9001\u7269\u6d88\u606f VIDEO_ROOM_GIFT\uff0ccustomMsg content: $customMsg")
            view?.showGiftEffect(customMsg, true)
        }
    }

    /**
     * 加入聊天室，未登录IM时先登录
     */
    fun joinRoom(videoRoom: MelveRenRoom) {
        // Enter-start is reported before any login, so the success or error reported later in
        // joinChatRoom closes the same tracking span.
        logForced(TAG, "joinVideoLiveRoom-开始加入聊天室：${videoRoom.chat_room_id}    加入聊天室的房间id : ${videoRoom.room_id}")
        LiveServiceTracker.getInstance().reportEnterStart(LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.NIM)
        // When IM is already logged in, the join happens right away. Otherwise the join is
        // deferred to the login callback below.
        if (LiveRoomHelper.isImLoggedIn(true)) {
            logVerbose(TAG, "开始加入聊天室 nim status:${LiveRoomHelper.getImStatus()}")
            joinChatRoom(videoRoom, videoRoom.chat_room_id)
        } else {
            // 先登录im
            loginIm(callback = {
                // 登录回调后加入聊天室
                joinChatRoom(videoRoom, videoRoom.chat_room_id)
            })
        }
    }

    /**
     * Reacts only to NET_BROKEN, KICKOUT and KICK_BY_OTHER_CLIENT. It leaves the channel, then
     * shows the kick-out text for the two kick states and the init-error text for a broken
     * network.
     */
    private val imStatusObserver = object : EventListener<LoginStatus> {
        override fun onEvent(status: LoginStatus?, provider: Provider?) {
            val isKickout = status === LoginStatus.KICKOUT || status === LoginStatus.KICK_BY_OTHER_CLIENT
            if (status !== LoginStatus.LOGINED && (status === LoginStatus.NET_BROKEN || isKickout)) {
                logForced(TAG, "imObserver :: NET_BROKEN :: stop live")
                this@MelveRenImPresenter.presenter?.leaveChannel()
                view?.showErrorMsgLayout(context?.getString(if (isKickout) R.string.live_error_kickout else R.string.love_video_error_init))
                view?.setLayoutListener()
            }
        }
    }

    /**
     * Reduces the three login outcomes to a boolean, true only on success and false on failure or
     * exception. The callback is optional.
     */
    fun loginIm(callback: ((success: Boolean) -> Unit)? = null) {
        LiveRoomHelper.loginImWithCallback(false, object : Callback<ImLoginBean> {
            override fun onSuccess(param: ImLoginBean) {
                // 登陆成功 发送登陆房间聊天室
                callback?.invoke(true)
            }

            override fun onFailed(code: Int) {
                callback?.invoke(false)
            }

            override fun onException(e: Throwable?) {
                callback?.invoke(false)
            }
        })
    }

    /**
     * 加入video直播聊天室
     */
    private fun joinChatRoom(videoroom: MelveRenRoom?, roomId: String?) {
        // Nothing is requested when the activity is invalid; a null roomId also skips the request,
        // though the end log below still runs.
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }
        roomId?.let {
            // Success only reports enter-success. Failure reports tracking and a Sensors apply
            // event only when an error message exists for the code, and it always shows the
            // join-failed layout with that code.
            LiveRoomHelper.fetchImUserInfo(it, object : Callback<ImPage> {
                override fun onSuccess(param: ImPage) {
                    logForced(TAG, "joinVideoLiveRoom-用户加入聊天室成功，房间ID：${videoroom?.chat_room_id}")
                    LiveServiceTracker.getInstance().reportEnterSuccess(LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.NIM)
                }

                override fun onFailed(code: Int) {
                    logForced(TAG, "joinVideoLiveRoom-用户加入聊天室失败，错误码：${code}")
                    val errorMessage = LiveRoomHelper.getErrorMessage(code)
                    errorMessage?.let {
                        LiveServiceTracker.getInstance().reportEnterError(LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.NIM, it)
                        SensorsTracker
                            .trackApplyEvent(
                                videoroom?.getRoomTitle(), videoroom?.room_id, videoroom?.expId, videoroom?.recom_id, "", SensorsTracker.currentReferEvent
                            )
                    }
                    view?.showErrorMsgLayout(context?.getString(R.string.live_video_join_failed) + LiveRoomHelper.getErrorMessage(code), code)
                }

                override fun onException(e: Throwable?) {
                    logForced(TAG, "joinVideoLiveRoom-用户加入聊天室错误，exception message：${e?.message}")
                    LiveServiceTracker.getInstance().reportEnterError(LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.NIM, "ex:${e?.message}")
                    // Falls back to an empty format string when context is null, so the view
                    // receives an empty message in that case.
                    view?.showErrorMsgLayout(String.format(context?.getString(R.string.live_video_join_exception) ?: "", "" + e?.message))
                }
            })
        }
        // Runs right after the request is issued, before any callback, so it does not mean the
        // join has finished.
        logForced(TAG, "joinVideoLiveRoom-结束加入聊天室：${videoroom?.chat_room_id}")
    }

    /**
     * 离开video直播聊天室
     */
    fun leaveChatRoom(videoRoom: MelveRenRoom?) {
        // Does nothing when the room or its chat_room_id is null.
        videoRoom?.chat_room_id?.let { LiveRoomHelper.exitChatRoom2(it) }
    }

    /**
     * Returns a new reminder on each call. The caller decides when to post or cancel it.
     */
    fun createOfflineReminder(): Runnable {
        return OfflineReminder()
    }

    /**
     * Checks IM status again when run, so a reminder posted earlier stays silent if login has
     * since succeeded or is in progress.
     */
    private inner class OfflineReminder : Runnable {
        override fun run() {
            // 仅在IM未登录且未在登录中时提醒
            if (LiveRoomHelper.getImStatus() === LoginStatus.LOGINED || LiveRoomHelper.getImStatus() === LoginStatus.LOGINING) {
                return
            }
            // Both the alive and valid checks must pass before a dialog is built on the context.
            if (!isActivityAlive(context) || !ActivityUtils.isActivityValid(context)) {
                return
            }
            val personDescriptionMsg = LiveRoomHelper.getErrorMessage(408)
            val msg: String = "您可能已离线\n$personDescriptionMsg\n点击确定重试"
            val errorDialog: CustomVideoDialog = CustomVideoDialog(context!!, object : CustomVideoDialog.Callback {
                override fun onNegativeClick(dialog: CustomVideoDialog) {}
                // Reconnects by leaving and then rejoining the channel through the presenter.
                // Cancelling only dismisses.
                override fun onPositiveClick(dialog: CustomVideoDialog) {
                    // 重连
                    presenter?.let {
                        it.leaveChannel()
                        it.joinChannel()
                    }
                }
            })
            errorDialog.show()
            errorDialog.setTitleText("提示").setContentText(msg)
            // Hands the dialog to addDialog on the base helper after it is shown and filled in.
            addDialog(errorDialog)
        }
    }

    fun onOwnerDestroy(owner: LifecycleOwner?) {
        releaseSubscriptions()
        // The null token removes every pending post on this handler, including any queued
        // 90-second room refreshes.
        handler.removeCallbacksAndMessages(null)
    }

    private fun releaseSubscriptions() {
        logWarning(TAG, "IMPresenter::release 回收Rx订阅")
    }

    companion object {
        private const val TAG = "StrictVideoAuthActivity"
    }
}
