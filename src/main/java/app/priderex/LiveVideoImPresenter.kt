/*
 * Connects the IM service to a video room screen: it logs in when needed, joins the room's chat
 * room, and routes incoming custom messages to the inherited listener, the view and the inherited
 * presenter. Messages only arrive after registerImObserver(true) has installed three listeners.
 * Chat-room messages are filtered by room id and go through dispatchCustomMessage, while private
 * messages go through handleLiveRoomMessage. A broken or kicked login stops the channel. The
 * main-thread handler and the reusable countDownDialog are shared state, and onDestroy drops every
 * callback still pending on the handler.
 */
package app.priderex

import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import app.apm.ApmSdk
import app.callback.Callback
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.im.bean.ImLoginBean
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.call.view.VideoCallCountDownDialog
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.video.widget.view.CustomVideoDialog
import com.daltavia.common.utils.ActivityUtils as ContextChecker
import app.im.EventListener
import app.im.ImServiceManager
import app.im.ListEventCallback
import app.selbera.ImPage
import im.member.ChatRoomType
import im.member.LoginStatus
import im.member.Provider
import app.live.callback2.LiveInvitationCallback
import app.melveren.getRoomTitle
import app.melveren.isElopeRoom
import app.config3.PriceConfig
import app.util5.ThreadUtils
import app.common2.ToastUtil
import app.util5.describeCustomMsg
import app.util5.LiveRoomHelper.fetchImUserInfo
import app.util5.LiveRoomHelper.getErrorMessage
import app.util5.LiveRoomHelper.imStatus
import app.util5.LiveRoomHelper.isImLoggedIn
import app.util5.logInfo
import app.util5.logVerbose
import app.util5.logWarning
import app.util5.LiveRoomHelper.loginImWithCallback
import app.util5.LiveRoomHelper.exitChatRoom2

/**
 * Works on inherited state from MelveRenRoomHelper (room, config, listener, presenter,
 * attachDialog), so these callbacks act on whatever room that helper currently holds.
 */
open class LiveVideoImPresenter(
    val context: Context?,
    private val view: LiveInvitationCallback,
    authPresenter: MelveRenAuthPresenter?
) : MelveRenRoomHelper(view, authPresenter) {
    /**
     * Bound to the main looper, so the delayed room refresh posted by showInsufficientRoseDialog
     * runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Created lazily on the first rose shortage and reused after that; its isShowing state stops
     * the dialog from being shown a second time while it is still visible.
     */
    private var countDownDialog: VideoCallCountDownDialog? = null

    /**
     * A custom getter, so each read builds a new ReconnectTask instance rather than returning a
     * shared one.
     */
    val reconnectTask: Runnable get() = ReconnectTask()

    private val imObserver = object : EventListener<LoginStatus> {
        override fun onEvent(status: LoginStatus?, provider: Provider?) {
            // Both kick statuses count as kicked; only the kicked flag decides which error string
            // is shown below.
            val kicked = status == LoginStatus.KICKOUT || status == LoginStatus.KICK_BY_OTHER_CLIENT

            // 断网或被踢下线时停止直播
            if (status != LoginStatus.LOGINED && (status == LoginStatus.NET_BROKEN || kicked)) {
                // Reached for NET_BROKEN, KICKOUT or KICK_BY_OTHER_CLIENT: it leaves the channel,
                // then shows the kick-out text when kicked or the init-error text for a broken
                // network.
                logInfo(TAG, "imObserver :: NET_BROKEN :: stop live")
                presenter?.leaveChannel()
                listener?.showErrorMsgLayout(context?.getString(if (kicked) R.string.live_error_kickout else R.string.love_video_error_init))
                listener?.setLayoutListener()
            }
        }
    }

    /**
     * Receives chat-room custom messages; a null list is ignored.
     */
    private val chatRoomMsgObserver = object : ListEventCallback<CustomMsg> {
        override fun onEvent(list: List<MessageBean<CustomMsg>>?) {
            list ?: return
            logWarning(TAG, "videoLiveMsgObserver :: messages size = ${list.size}")
            list.forEach { message ->
                if (ChatRoomType.ChatRoom == message.userInfo) {

                    // 是否为此直播间消息
                    if (room?.chat_room_id != message.text) {
                        // Skips only this message, because return@forEach continues with the next
                        // element rather than leaving onEvent, so one batch can mix rooms.
                        return@forEach
                    }
                    handleChatRoomMessage(message)
                }
            }
        }
    }

    private val customMsgObserver = object : ListEventCallback<CustomMsg> {
        override fun onEvent(list: List<MessageBean<CustomMsg>>?) {
            // 私聊消息
            list?.forEach { message ->
                if (message.msgType == MessageBean.MsgType.CUSTOM) {
                    // Only CUSTOM messages go on; handleImMessage checks the type again before
                    // dispatching.
                    handleImMessage(message)
                }
            }
        }
    }

    /**
     * 处理聊天室消息
     */
    private fun handleChatRoomMessage(message: MessageBean<CustomMsg>) {
        // The log is queued on a background task, so the dispatch below does not wait for
        // describeCustomMsg to format the payload.
        ThreadUtils.runInBackgroundTask {
            logInfo(TAG, "doChatRoomMessage :: msgType = ${message.msgType}, attachment = ${message.payload.describeCustomMsg()}")
        }
        if (MessageBean.MsgType.CUSTOM == message.msgType) {
            message.payload?.run {
                // A null payload skips dispatch even for a CUSTOM message.
                dispatchCustomMessage(this, message)
            }
        }
    }

    /**
     * 处理自定义类型消息
     */
    private fun dispatchCustomMessage(msg: CustomMsg, message: MessageBean<CustomMsg>) {
        // Only two types are handled in the chat room: gift roses go to the effect check and
        // LOVE_ROOM updates room info; every other type is dropped here.
        when (msg.msgType) {
            CustomMsgType.SEND_GIFT_ROSE -> {
                sendVideoRoomGift(message, msg)
            }
            CustomMsgType.LOVE_ROOM -> {
                listener?.onRoomInfoUpdate(msg)
            }
            else -> Unit
        }
    }

    /**
     * 处理私信
     */
    private fun handleImMessage(message: MessageBean<CustomMsg>) {
        ThreadUtils.runInBackgroundTask {
            logInfo(TAG, "doIMMessage :: msgType = ${message.msgType}, attachment = ${message.payload.describeCustomMsg()}")
        }
        // 判断页面是否已经关闭
        if (!ContextChecker.isActivityAlive(context)) return

        if (MessageBean.MsgType.CUSTOM == message.msgType) {
            message.payload?.run {
                handleLiveRoomMessage(this)
            }
        }
    }

    /**
     * 处理私信类型
     */
    private fun handleLiveRoomMessage(msg: CustomMsg) {
        // 记录im接收给到apm统计
        ApmSdk.cache.track("/core/im/receiver/live_room") {
            // Every private custom message is recorded to APM before the type switch, including
            // types the switch ignores; a missing type is recorded as an empty string.
            put("im_type", msg.msgType?.name.orEmpty())
            put("tag", "LiveVideoIMPresenter")
            msg.love_room?.let { loveRoom ->
                put("love_room", loveRoom.toString())
            }
        }
        when (msg.msgType) {
            CustomMsgType.LOVE_ROOM -> {
                listener?.onRoomInfoUpdate(msg)
            }
            CustomMsgType.VIDEO_ROOM_BREAK_THE_ROLE -> {
                // Both break-the-role types record a second APM event and pass the same
                // break_the_role_msg, so they differ only in the recorded type.
                ApmSdk.cache.track("/core/im/message") {
                    put("type", msg.msgType.toString())
                    put("scene", "MelveRenImPresenter")
                }
                listener?.setChannelBreakTheRule(msg.break_the_role_msg)
            }
            CustomMsgType.MORE_VIDEO_BREAK_THE_ROLE -> {
                ApmSdk.cache.track("/core/im/message") {
                    put("type", msg.msgType.toString())
                    put("scene", "MelveRenImPresenter")
                }
                listener?.setChannelBreakTheRule(msg.break_the_role_msg)
            }
            CustomMsgType.MEMBER_CURRENT_ROSE -> {
                listener?.refreshMyRoseCounts(msg.content, msg.current_rose)
                // After the count is refreshed, the current rose total is checked against the call
                // price and may open the recharge dialog.
                showInsufficientRoseDialog(msg.current_rose)
            }
            CustomMsgType.ONE_MINUTE_SEND_GIFT_ROSE -> {
                val gift = msg.gift
                // Missing gift sender and receiver are copied from the outer message so the effect
                // has both parties; values already on the gift are kept.
                if (gift != null && gift.member == null)
                    gift.member = msg.member
                if (gift != null && gift.target == null)
                    gift.target = msg.target
                listener?.showGiftEffect(msg, true)
            }
            CustomMsgType.LOVE_ROOM_TO_MODE -> {
                listener?.inviteToVideo(msg.live_id, msg.content)
            }
            CustomMsgType.CHANGE_ROOM -> {
                listener?.toVideo()
            }
            CustomMsgType.REFUSE_NOTICE -> {
                ToastUtil.showText("对方已拒绝")
            }
            CustomMsgType.LOVE_ROOM_REQUEST -> {
                listener?.notifyApplyMicCount(msg.count, true)
            }
            CustomMsgType.ELOPE_HEARTBEAT -> {
                listener?.refreshHeartPercent(msg.percent.toInt())
            }
            CustomMsgType.STRICT_SELECTION_AUTH_CAMERA_OPERATE -> {
                // Camera and exit events go straight to the constructor view, not to the inherited
                // listener.
                view.onOpenGuestCamera(null)
            }
            CustomMsgType.STRICT_AUTH_ROOM_EXIT -> {
                view.onUserRejectInvitation(msg)
            }
            else -> Unit
        }
    }

    /**
     * 展示视频房间礼物特效
     */
    fun sendVideoRoomGift(message: MessageBean<CustomMsg>?, msg: CustomMsg) {
        // Decides whether a gift record from the chat room should play an effect.
        logVerbose(TAG, "sendVideoRoomGift :: customMsg = $msg")
        if (msg.giftConsumeRecord?.isMeSend(context, ExtCurrentMember.mine(context)) == true &&
            !msg.giftConsumeRecord.isVideoConsume && msg.giftConsumeRecord.filter_yourself
        ) {
            return
        }
        // Records without a member play no effect, even when they passed the filter above.
        if (msg.giftConsumeRecord?.member != null) {
            logInfo("giftEffect:: ", "$TAG 收到网易送物消息 VIDEO_ROOM_GIFT，customMsg content: $msg")
            listener?.showGiftEffect(msg, true)
        }
    }

    /**
     * 显示玫瑰不足充值弹窗
     */
    fun showInsufficientRoseDialog(rest: Int) {
        // Runs only for a valid activity and when the dialog is not already on screen; a dialog
        // that was created but then dismissed can be shown again.
        if (ActivityUtils.isActivityValid(context) && !StringUtils.isEmptyObject(rest) && countDownDialog?.isShowing != true) {
            val r = room
            // The threshold is the general price; elope rooms replace it with the elope video
            // price, or 20 when that config is missing. Example: an elope room with no config and
            // rest = 15 gives 15 < 20, so the dialog shows; rest = 20 shows nothing.
            var priceConfig = PriceConfig.getPrice()
            if (r?.isElopeRoom() == true) {
                priceConfig = config?.elope_video_config?.video_price ?: 20
            }
            if (rest < priceConfig) {
                // Records which rose-shortage click event applies, depending on whether the room
                // is an elope room.
                RoomTypeTracker.lastValue = if (r?.isElopeRoom() == true)
                    RoomTypeTracker.ClickEvent.LOVE_VIDEO_ELOPE_ROSE_NO_ENOUGH_TIMEING.value
                else RoomTypeTracker.ClickEvent.LOVE_VIDEO_ROSE_NO_ENOUGH_TIMEING.value
                if (countDownDialog == null) {
                    countDownDialog = VideoCallCountDownDialog(context, SENSORS_PAGE_NAME)
                    logWarning(TAG, "显示通话时长不足1分钟提示弹窗 :: rest = $rest")
                }
                // 显示弹窗，90S 后刷新房间信息
                countDownDialog?.show()
                countDownDialog?.refreshContent("50")
                countDownDialog?.setListener {
                    SensorsTracker.trackClickEvent(
                        "连麦玫瑰不足充值弹窗",
                        "center",
                        if (it) "充值" else "取消"
                    )
                }
                SensorsTracker.trackClickType(
                    "连麦玫瑰不足充值弹窗", "center"
                )
                // Each showing queues its own 90,000 ms refresh of the current room; onDestroy
                // removes any that are still pending.
                handler.postDelayed({
                    presenter?.fetchRoomInfo(room, false)
                }, 90 * 1000L)
            }
        }
    }

    /**
     * 加入视频直播间
     */
    fun joinVideoLiveRoom(videoRoom: MelveRenRoom) {
        // Starts the enter flow: the tracker gets a start event now, and success or error is
        // reported later from the fetchImUserInfo callbacks in joinChatRoom.
        logInfo(TAG, "joinVideoLiveRoom-开始加入聊天室：${videoRoom.chat_room_id}" + "    加入聊天室的房间id : ${videoRoom.room_id}")
        LiveServiceTracker.getInstance().reportEnterStart(
            LiveServiceTracker.SceneType.VIDEO_ROOM,
            LiveServiceTracker.ServiceType.NIM
        )
        // If IM is already logged in, the join happens at once; otherwise it waits for loginNim.
        if (isImLoggedIn(true)) {
            logVerbose(TAG, "开始加入聊天室 nim status:${imStatus}")
            joinChatRoom(videoRoom, videoRoom.chat_room_id)
        } else {
            // Joining waits for login success; a failed login (false) does not call joinChatRoom.
            loginNim { success ->
                if (success) joinChatRoom(videoRoom, videoRoom.chat_room_id)
            }
        }
    }

    /**
     * loginNim 登录nim云信服务
     */
    private fun loginNim(onResult: ((Boolean) -> Unit)? = null) {
        // Maps the login callbacks onto a single Boolean: success gives true, while exception and
        // failure give false.
        loginImWithCallback(false, object : Callback<ImLoginBean> {
            override fun onSuccess(success: ImLoginBean) {
                onResult?.invoke(true)
            }

            // Defers to the Callback default and does not invoke onResult, so the caller gets no
            // answer on this path.
            override fun onError() {
                super.onError()
            }

            override fun onException(exception: Throwable?) {
                onResult?.invoke(false)
            }

            override fun onFailed(failed: Int) {
                onResult?.invoke(false)
            }

        })
    }

    /**
     * joinChatRoom 进入聊天室
     */
    private fun joinChatRoom(room: MelveRenRoom?, chatRoomId: String?) {
        // 判断页面是否已经关闭
        if (!ContextChecker.isActivityAlive(context)) return
        // A null chatRoomId skips the request entirely, but the end log below is still written.
        chatRoomId?.let {
            // Asynchronous: the end log after this block is written right after the request is
            // issued, before any of these callbacks run.
            fetchImUserInfo(chatRoomId, object :
                Callback<ImPage> {
                override fun onSuccess(imPage: ImPage) {
                    logInfo(TAG, "joinVideoLiveRoom-用户加入聊天室成功，房间ID：${room?.chat_room_id}")
                    LiveServiceTracker.getInstance().reportEnterSuccess(
                        LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.NIM
                    )
                }

                override fun onError() {
                    super.onError()
                }

                override fun onException(throwable: Throwable?) {
                    logInfo(TAG, "joinVideoLiveRoom-用户加入聊天室错误，exception message：${throwable?.message}")
                    // The tracker error is prefixed with "ex:" so that exceptions are told apart
                    // from the error codes reported in onFailed.
                    LiveServiceTracker.getInstance().reportEnterError(
                        LiveServiceTracker.SceneType.VIDEO_ROOM,
                        LiveServiceTracker.ServiceType.NIM,
                        "ex:" + throwable?.message
                    )
                    listener?.showErrorMsgLayout(
                        String.format(
                            context?.getString(R.string.live_video_join_exception) ?: "",
                            "${throwable?.message}"
                        )
                    )
                }

                override fun onFailed(failed: Int) {
                    logInfo(TAG, "joinVideoLiveRoom-用户加入聊天室失败，错误码：$failed")
                    // The code is mapped to text; tracker and Sensors failure reports are sent
                    // only when a mapping exists, but the error layout is always shown with the
                    // raw code.
                    val errorMessage: String? = getErrorMessage(failed)
                    if (errorMessage != null) {
                        LiveServiceTracker.getInstance().reportEnterError(
                            LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.NIM, errorMessage
                        )
                        SensorsTracker.trackJoinFailure(
                            room?.let { getRoomTitle(it) },
                            room?.room_id, room?.expId, room?.recom_id, "",
                            SensorsTracker.currentReferEvent
                        )
                    }
                    listener?.showErrorMsgLayout(context?.getString(R.string.live_video_join_failed) + getErrorMessage(failed), failed)
                }
            })
        }
        logInfo(TAG, "joinVideoLiveRoom-结束加入聊天室：${room?.chat_room_id}")
    }

    /**
     * 退出聊天室
     */
    private fun leaveChatRoom(room: MelveRenRoom?) {
        // Does nothing when the room or its chat_room_id is null.
        room?.chat_room_id?.let { exitChatRoom2(it) }
    }

    private inner class ReconnectTask : Runnable {

        override fun run() {
            // The offline prompt appears only when IM is neither logged in nor logging in and the
            // activity is both valid and alive, so running the task while a login is in progress
            // shows nothing.
            if (imStatus != LoginStatus.LOGINED && imStatus != LoginStatus.LOGINING
                && ActivityUtils.isActivityValid(context)
                && ContextChecker.isActivityAlive(context)
            ) {
                // The prompt text is built from the message mapped for code 408.
                val errorMessage = getErrorMessage(408)
                val info = "您可能已离线\n$errorMessage\n点击确定重试"
                val dialog = CustomVideoDialog(context!!, object : CustomVideoDialog.Callback {
                    // Retry restarts the media channel by leaving and then rejoining it through
                    // the inherited presenter; the IM login itself is not retried here.
                    override fun onPositiveClick(dialog: CustomVideoDialog) {
                        presenter?.run {
                            leaveChannel()
                            joinChannel()
                        }
                    }

                    // Cancel only closes the dialog.
                    override fun onNegativeClick(dialog: CustomVideoDialog) {
                    }
                })
                dialog.show()
                dialog.setTitleText("提示").setContentText(info)
                // The dialog is handed to the inherited helper so its lifetime is tied to that
                // helper.
                attachDialog(dialog)
            }
        }
    }

    /**
     * true installs the chat-room, private-message and login-status listeners; false removes the
     * same three objects.
     */
    fun registerImObserver(register: Boolean) {
        try {
            if (register) {
                ImServiceManager.registerClassListener(CustomMsg::class.java, chatRoomMsgObserver)
                ImServiceManager.registerPrivateMsgListener(CustomMsg::class.java, customMsgObserver)
                ImServiceManager.registerLoginStatusListener(imObserver)
            } else {
                ImServiceManager.unregisterChatRoomListener(chatRoomMsgObserver)
                ImServiceManager.unregisterTypeListener(customMsgObserver)
                ImServiceManager.unregisterLoginStatusListener(imObserver)
            }
        } catch (e: Exception) {
            logInfo(
                TAG,
                "registerImObserver :: exception message = ${e.message}"
            )
            e.printStackTrace()
        }
    }

    fun onDestroy(owner: LifecycleOwner) {
        releaseSubscriptions()
        // Passing null clears every pending runnable and message on this handler, including queued
        // room refreshes.
        handler.removeCallbacksAndMessages(null)
    }

    private fun releaseSubscriptions() {
        logWarning(TAG, "IMPresenter::release 回收Rx订阅")
    }

    companion object {
        private const val TAG = "StrictVideoAuthActivity"
        private const val SENSORS_PAGE_NAME = "page_live_video_room"
    }
}
