/*
 * Connects a live video room to the IM service. It reacts to login-status changes and routes
 * incoming custom messages to the room view. registerImObservers(true) attaches three listener
 * objects: roomMsgObserver, customMsgObserver and imObserver. Room messages pass through
 * dispatchRoomMessage, doChatRoomMessage and handleChatRoomCustomMsg. Private custom messages pass
 * through dispatchCustomMessage, handleImMessage and handleCustomMsg, each of which picks a view
 * callback by msgType. joinVideoLiveRoom logs in to IM first if needed and then calls
 * joinChatRoom. One main-looper handler holds the delayed room-info refresh posted by
 * checkRoseBalance, and onDestroy clears it.
 */
package app.velrirex

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.apm.ApmSdk
import app.callback.Callback
import com.daltavia.common.utils.ActivityUtils as ContextChecker
import app.common2.ToastUtil
import app.config3.PriceConfig
import app.im.EventListener
import app.im.ImServiceManager
import app.im.ListEventCallback
import app.selbera.ImPage
import app.live.callback.LiveRoomView
import app.melveren.getRoomTitle
import app.melveren.isElopeRoom
import app.util5.LiveRoomHelper
import app.util5.describeCustomMsg
import app.util5.logForced
import app.util5.logVerbose
import app.util5.logWarning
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
import im.member.ChatRoomType
import im.member.LoginStatus
import im.member.Provider
import app.util5.ThreadUtils
/**
 * Presenter for the IM side of the room; the view and room presenter are also passed to
 * MelveRenMicHelper, whose presenter, view, room, configuration and currentMember members are used
 * throughout.
 */
open class MelveRenImPresenter(
    var context: Context?, private var view4: LiveRoomView, roomPresenter: MelveRenRoomPresenter?
) : MelveRenMicHelper(view4, roomPresenter) {

    companion object

    /**
     * Log tag for every log call in this class.
     */
    private val tag = "MelveRenActivity"
    /**
     * Bound to the main looper, so delayed tasks posted here run on the main thread; onDestroy
     * removes all of them.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Created on the first low-balance check and reused afterwards, so only one balance dialog
     * exists per presenter.
     */
    private var countDownDialog: VideoCallCountDownDialog? = null

    init {
        var isOnVideoWhite = false

        configuration?.let { it ->
            it.onetoone_video_white_list?.let {
                if (it.contains(currentMember?.member_id)) {
                    isOnVideoWhite = true
                }
            }
        }
        if (!isOnVideoWhite) {
            configuration?.let {
                it.onetoone_audio_white_list?.let { list ->
                    list.contains(currentMember?.member_id)
                }
            }
        }
    }


    /**
     * Each read builds a new OfflineCheckTask, so a caller that later removes it from a Handler
     * must keep the instance it posted.
     */
    val offlineCheckTask: Runnable
        get() = OfflineCheckTask()

    /**
     * 检查是否出现中断情况
     */
    private inner class OfflineCheckTask : Runnable {
        // Shows the offline dialog only when IM is neither logged in nor logging in, and only
        // while the context's activity is alive and valid. The !! on context relies on those two
        // checks having passed.
        override fun run() {
            if (LiveRoomHelper.imStatus != LoginStatus.LOGINED && LiveRoomHelper.imStatus != LoginStatus.LOGINING && ActivityUtils.isActivityAlive(
                    context
                ) && ContextChecker.isValid(
                    context
                )
                ) {
                // Error text for code 408 from LiveRoomHelper is placed between the offline notice
                // and the retry hint.
                val message = "您可能已离线\n" +
                        LiveRoomHelper.getErrorMessage(408) + "\n点击确定重试"

                val dialog = CustomVideoDialog(
                    context!!, OfflineDialogListener(this@MelveRenImPresenter)
                )
                dialog.show()
                dialog.setTitleText("提示").setContentText(message)
                // Registers the dialog through addDialog from the parent helper.
                addDialog(dialog)
            }
        }

        private inner class OfflineDialogListener(private val owner: MelveRenImPresenter) :
            CustomVideoDialog.Callback {

            override fun onNegativeClick(dialog: CustomVideoDialog) {

            }

            /**
             * Retry is a full leaveChannel followed by joinChannel on the room presenter, in that
             * order; nothing happens when no presenter is set.
             */
            override fun onPositiveClick(dialog: CustomVideoDialog) {
                if (owner.presenter != null) {
                    owner.presenter?.leaveChannel()
                    //重新加入房间
                    owner.presenter?.joinChannel()
                }
            }
        }
    }

    /**
     * Acts only on NET_BROKEN, KICKOUT and KICK_BY_OTHER_CLIENT. Other non-LOGINED states, such as
     * LOGINING, are ignored. For KICK_BY_OTHER_CLIENT it leaves the channel and shows
     * live_error_kickout; for NET_BROKEN it shows love_video_error_init.
     */
    val imObserver: EventListener<LoginStatus> =
        EventListener<LoginStatus> { status: LoginStatus?, provider: Provider? ->
            val isNetOut =
                status == LoginStatus.KICKOUT || status == LoginStatus.KICK_BY_OTHER_CLIENT
            if (status != LoginStatus.LOGINED) {
                if (status == LoginStatus.NET_BROKEN || isNetOut) {
                    logForced(tag, "imObserver :: NET_BROKEN :: stop live")
                    presenter?.leaveChannel()
                    if (view != null) {
                        view?.showErrorMsgLayout(
                            context?.getString(
                                if (isNetOut) R.string.live_error_kickout else R.string.love_video_error_init
                            )
                        )
                    }
                    view?.setLayoutListener()
                }
            }
        }


    /**
     * Keeps only chat-room-typed messages whose text equals the current room's chat_room_id, so
     * messages for other rooms are dropped; a null list is ignored.
     */
    val roomMsgObserver: ListEventCallback<CustomMsg> =
        ListEventCallback { messages ->
            if (messages == null) {
                return@ListEventCallback
            }
            logWarning(tag, "videoLiveMsgObserver :: messages size = " + messages.size)
            for (message in messages) {
                if (message.userInfo == ChatRoomType.ChatRoom) {
                    if (room?.chat_room_id == message.text) {
                        dispatchRoomMessage(this@MelveRenImPresenter, message)

                    }
                }
            }
        }

    /**
     * Forwards only CUSTOM-typed private messages; other types and a null list are dropped.
     */
    val customMsgObserver: ListEventCallback<CustomMsg> =
        ListEventCallback { messages ->
            if (messages == null) {
                return@ListEventCallback
            }
            for (message in messages) {
                if (message.msgType == MessageBean.MsgType.CUSTOM) {
                    dispatchCustomMessage(this@MelveRenImPresenter, message)
                }
            }
        }


    /**
     * Clears every pending handler task, including the 90-second room refresh from
     * checkRoseBalance.
     */
    fun onDestroy(owner: LifecycleOwner) {
        releaseRx()
        handler.removeCallbacksAndMessages(null)
    }

    fun releaseRx() {
        logWarning(tag, "IMPresenter::release 回收Rx订阅")
    }

    /**
     * Call with true to attach and with false to detach. The listener fields are vals, so the same
     * instances are passed both times. Any exception is logged and swallowed, so a failed
     * registration does not propagate.
     */
    fun registerImObservers(register: Boolean) {
        try {
            if (register) {
                ImServiceManager.registerClassListener(CustomMsg::class.java, roomMsgObserver)

                ImServiceManager.registerPrivateMsgListener(CustomMsg::class.java, customMsgObserver)
                ImServiceManager.registerLoginStatusListener(imObserver)

            } else {
                ImServiceManager.unregisterChatRoomListener(roomMsgObserver)
                ImServiceManager.unregisterTypeListener(customMsgObserver)
                ImServiceManager.unregisterLoginStatusListener(imObserver)
            }
        } catch (e: Exception) {
            logForced(tag, "registerImObserver :: exception message = " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * 派发获取到的消息到对应处理方法
     */
    private fun dispatchRoomMessage(
        iMPresenter: MelveRenImPresenter, message: MessageBean<CustomMsg>
    ) {
        iMPresenter.doChatRoomMessage(message)
    }

    private fun dispatchCustomMessage(
        iMPresenter: MelveRenImPresenter, message: MessageBean<CustomMsg>
    ) {
        iMPresenter.handleImMessage(message)
    }

    /**
     * 直播间礼物
     */
    fun sendVideoRoomGift(message: MessageBean<CustomMsg>, customMsg: CustomMsg) {

        val tag1 = tag
        logVerbose(
            tag1,
            "sendVideoRoomGift :: customMsg = " + customMsg
        )

        val consumeRecord = customMsg.giftConsumeRecord
        if (consumeRecord != null && consumeRecord.isMeSend(
                context, ExtCurrentMember.mine(
                    context
                )
            )
        ) {
            if (!customMsg.giftConsumeRecord.isVideoConsume && customMsg.giftConsumeRecord.filter_yourself) {
                return
            }
        }

        val isMeSend =
            customMsg.giftConsumeRecord != null && customMsg.giftConsumeRecord.member != null
        if (isMeSend) {
            logForced("giftEffect:: ", "$tag 收到网易送物消息 VIDEO_ROOM_GIFT，customMsg content: $customMsg")
            view?.showGiftEffect(customMsg, true)
        }
    }

    /**
     * 检查玫瑰余额，当余额低于通话价格时，弹出余额不足的对话框
     */
    fun checkRoseBalance(rose: Int) {
        if (ActivityUtils.isActivityAlive(context) && !StringUtils.isEmptyObject(rose) && (countDownDialog == null || countDownDialog?.isShowing == false)) {
            var priceBoundary = PriceConfig.getPrice()
            room?.let {
                //乘法功能默认为20玫瑰，余额低于20显示充值弹窗
                if (it.isElopeRoom()) {
                    priceBoundary = configuration?.elope_video_config?.video_price ?: 20
                }
            }
            if (rose < priceBoundary) {
                RoomTypeTracker.instance.setLastValue(
                    if (this.room?.isElopeRoom() == true)
                        RoomTypeTracker.ClickEvent.LOVE_VIDEO_ELOPE_ROSE_NO_ENOUGH_TIMEING.value
                    else RoomTypeTracker.ClickEvent.LOVE_VIDEO_ROSE_NO_ENOUGH_TIMEING.value
                )
                if (countDownDialog == null) {
                    countDownDialog = VideoCallCountDownDialog(context, "page_live_video_room")
                    logWarning(
                        tag, "显示通话时长不足1分钟提示弹窗 :: rest = $rose"
                    )
                }
                countDownDialog?.show()
                countDownDialog?.refreshContent("50")
                // The listener is set again on every show and tracks whether the user chose
                // recharge or cancel.
                countDownDialog?.setListener { isRecharge ->
                    SensorsTracker.instance.trackClickEvent(
                        "连麦玫瑰不足充值弹窗",
                        "center",
                        if (isRecharge) "充值" else "取消",
                    )
                }
                //连麦玫瑰不足充值弹窗
                SensorsTracker.instance.trackClickWithTarget(
                    "连麦玫瑰不足充值弹窗", "center"
                )


                // Every call that shows the dialog posts one more room-info refresh after 90 *
                // 1000 ms (90 s). These refreshes are removed only by onDestroy.
                handler.postDelayed({
                    presenter?.fetchRoomInfo(room, false)
                }, (90 * 1000).toLong())
            }
        }
    }

    /**
     * 加入IM房间参数
     */
    fun joinVideoLiveRoom(videoRoom: MelveRenRoom) {
        logForced(
            tag,
            "joinVideoLiveRoom-开始加入聊天室：" + videoRoom.chat_room_id + "    " + "加入聊天室的房间id : " + videoRoom.room_id
        )
        LiveServiceTracker.getInstance().reportEnterStart(
            LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.NIM
        )
        if (LiveRoomHelper.isImLoggedIn(true)) {
            logVerbose(tag, "开始加入聊天室 nim status:" + LiveRoomHelper.imStatus)
            joinChatRoom(videoRoom, videoRoom.chat_room_id)
        } else {
            doLiveLogin { succeed -> joinChatRoom(videoRoom, videoRoom.chat_room_id) }
        }
    }

    private fun doChatRoomMessage(message: MessageBean<CustomMsg>) {
        // Only the log line is built in a background task; the message handling below continues on
        // the calling thread.
        ThreadUtils.runInBackgroundTask {
            logForced(
                tag,
                "doChatRoomMessage :: msgType = " + message.msgType + ", attachment = " + message.payload.describeCustomMsg()
            )
        }

        // Only CUSTOM messages with a non-null payload reach the handler.
        if (message.msgType == MessageBean.MsgType.CUSTOM) {
            message.payload?.let { handleChatRoomCustomMsg(customMsg = it, message = message) }
        }
    }

    /**
     * 处理聊天室自定义消息
     */
    private fun handleChatRoomCustomMsg(
        customMsg: CustomMsg,
        message: MessageBean<CustomMsg>
    ) {

        // Records every received room message in APM. Missing gift, member or target ids become
        // empty strings.
        ApmSdk.getCache().track("/core/im/receiver/live_room") {
            this["im_type"] = customMsg.msgType?.name ?: ""
            this["tag"] = "LiveVideoIMPresenter"
            customMsg.love_room?.toString()?.let { this["love_room"] = it }
            customMsg.giftConsumeRecord?.let {
                this["gift_id"] = it.gift?.gift_id?.toString() ?: ""
                this["member_id"] = it.member?.member_id ?: ""
                this["target_id"] = it.target?.member_id ?: ""
            }
        }

        // Only room-info updates and rose gifts are acted on; every other type is tracked and then
        // ignored.
        when (customMsg.msgType) {
            CustomMsgType.LOVE_ROOM -> view?.onRoomInfoUpdate(customMsg)
            //赠送礼物 (玫瑰)
            CustomMsgType.SEND_GIFT_ROSE -> sendVideoRoomGift(message, customMsg)
            else -> {}
        }
    }

    /**
     * 处理其他IM消息
     */
    private fun handleImMessage(message: MessageBean<CustomMsg>) {

        ThreadUtils.runInBackgroundTask {
            logForced(
                tag,
                "doIMMessage :: msgType = " + message.msgType + ", attachment = " + message.payload.describeCustomMsg()
            )
        }
        // Returns after logging when the context is no longer valid, so no view callback runs for
        // a finished screen.
        if (!ContextChecker.isValid(context)) return
        if (message.msgType == MessageBean.MsgType.CUSTOM) message.payload?.let {
            handleCustomMsg(it)
        }
    }

    private fun handleCustomMsg(customMsg: CustomMsg) {
        ApmSdk.getCache().track("/core/im/receiver/live_room") {
            this["im_type"] = customMsg.msgType?.name ?: ""
            this["tag"] = "LiveVideoIMPresenter"
            customMsg.love_room?.toString()?.let { this["love_room"] = it }
        }
        when (customMsg.msgType) {
            // 房间信息更新
            CustomMsgType.LOVE_ROOM -> view?.onRoomInfoUpdate(customMsg)
            // Both rule-break types are tracked the same way and pass break_the_role_msg to the
            // view.
            CustomMsgType.VIDEO_ROOM_BREAK_THE_ROLE -> {
                ApmSdk.getCache().track("/core/im/message") {
                    this["type"] = customMsg.msgType.toString()
                    this["scene"] = "MelveRenImPresenter"
                }
                view?.setChannelBreakTheRule(customMsg.break_the_role_msg)
            }

            CustomMsgType.MORE_VIDEO_BREAK_THE_ROLE -> {
                ApmSdk.getCache().track("/core/im/message") {
                    this["type"] = customMsg.msgType.toString()
                    this["scene"] = "MelveRenImPresenter"
                }
                view?.setChannelBreakTheRule(customMsg.break_the_role_msg)
            }
            //刷新送礼玫瑰
            CustomMsgType.MEMBER_CURRENT_ROSE -> {
                view?.refreshMyRoseCounts(customMsg.content, customMsg.current_rose)
                checkRoseBalance(customMsg.current_rose)
            }
            CustomMsgType.ONE_MINUTE_SEND_GIFT_ROSE -> {
                // Fills a missing sender or receiver on the gift from the outer message before the
                // effect is shown.
                customMsg.gift?.let {
                    if (it.member == null) {
                        it.member = customMsg.member
                    }
                    if (it.target == null) {
                        it.target = customMsg.target
                    }
                }
                view?.showGiftEffect(customMsg, true)
            }

            CustomMsgType.LOVE_ROOM_TO_MODE -> view?.inviteToVideo(
                customMsg.live_id, customMsg.content
            )
            //切换视频房
            CustomMsgType.CHANGE_ROOM -> view?.toVideo()

            //对方已拒绝
            CustomMsgType.REFUSE_NOTICE -> ToastUtil.showText("对方已拒绝")
            // 申请连麦人数
            CustomMsgType.LOVE_ROOM_REQUEST -> view?.notifyApplyMicCount(
                customMsg.count, true
            )

            //乘法房间血条推送
            CustomMsgType.ELOPE_HEARTBEAT -> view?.refreshHeartPercent(customMsg.percent.toInt())
            else -> {}
        }
    }


    /**
     * A null callback means the login result is discarded.
     */
    fun doLiveLogin(callback: ((Boolean) -> Unit)? = null) {
        LiveRoomHelper.loginImWithCallback(false, ImLoginCallback(callback))
    }

    /**
     * Maps a successful login to true, and both exceptions and failure codes to false.
     */
    private class ImLoginCallback(private val callback: ((Boolean) -> Unit)?) :
        Callback<ImLoginBean> {
        override fun onSuccess(param: ImLoginBean) {
            callback?.invoke(true)
        }

        override fun onException(e: Throwable?) {
            callback?.invoke(false)
        }

        override fun onFailed(code: Int) {
            callback?.invoke(false)
        }

    }

    /**
     * 加入直播间（IM）
     *
     * @param roomId 房间ID
     */
    fun joinChatRoom(videoRoom: MelveRenRoom?, roomId: String?) {
        // Does nothing, not even the end log, when the context is invalid. A null roomId skips the
        // request but still writes the end log.
        if (!ContextChecker.isValid(context)) return
        if (roomId != null) {
            // The join is done by fetching IM user info for the room; success and errors are
            // reported to LiveServiceTracker under the VIDEO_ROOM scene.
            LiveRoomHelper.fetchImUserInfo(roomId, object : Callback<ImPage> {
                override fun onSuccess(param: ImPage) {
                    logForced(
                        tag,
                        "joinVideoLiveRoom-用户加入聊天室成功，房间ID：" + videoRoom?.chat_room_id
                    )
                    LiveServiceTracker.getInstance().reportEnterSuccess(
                        LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.NIM
                    )
                }

                override fun onException(e: Throwable?) {
                    logForced(
                        tag,
                        "joinVideoLiveRoom-用户加入聊天室错误，exception message：" + e?.message
                    )
                    LiveServiceTracker.getInstance().reportEnterError(
                        LiveServiceTracker.SceneType.VIDEO_ROOM,
                        LiveServiceTracker.ServiceType.NIM,
                        "ex:" + e?.message
                    )
                    if (view != null) {
                        // The exception message is formatted into live_video_join_exception, with
                        // an empty pattern when no context is available.
                        view?.showErrorMsgLayout(
                            String.format(
                                context?.getString(R.string.live_video_join_exception)
                                    ?: "", "" + e?.message
                            )
                        )
                    }
                }

                override fun onFailed(code: Int) {
                    logForced(
                        tag, "joinVideoLiveRoom-用户加入聊天室失败，错误码：$code"
                    )

                    val errorMessage =
                        LiveRoomHelper.getErrorMessage(code)
                    // Error reporting and join-failure tracking run only when LiveRoomHelper has a
                    // message for the code; the error layout below is shown for any code.
                    if (errorMessage != null) {
                        LiveServiceTracker.getInstance().reportEnterError(
                            LiveServiceTracker.SceneType.VIDEO_ROOM,
                            LiveServiceTracker.ServiceType.NIM,
                            errorMessage
                        )
                        val sensorsTracker = SensorsTracker.instance
                        sensorsTracker.trackJoinFailed(
                            videoRoom?.getRoomTitle(),
                            videoRoom?.room_id,
                            videoRoom?.expId,
                            videoRoom?.recom_id,
                            "",
                            sensorsTracker.currentReferEvent
                        )
                    }

                    if (view != null) {
                        view?.showErrorMsgLayout(
                            (if (context != null) context?.getString(R.string.live_video_join_failed) else null) + LiveRoomHelper.getErrorMessage(
                                code
                            ), code
                        )
                    }
                }
            })
        }
        // Written right after the request is issued, independent of its outcome.
        logForced(tag, "joinVideoLiveRoom-结束加入聊天室：" + videoRoom?.chat_room_id)
    }

    fun leaveChatRoom(room: MelveRenRoom?) {
        // Exits only when both the room and its chat_room_id are non-null.
        room?.chat_room_id?.let { LiveRoomHelper.exitChatRoom2(it) }
    }
}
