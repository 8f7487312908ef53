/*
 * Receives instant-message events for a PK live room and routes each one to the room UI, to the
 * floating window managed by DorraVexManager, and to tracking. registerImObserver adds or removes
 * four listeners together: chat-room messages for the current room, private messages, manager
 * kick-outs and login-status changes. Chat-room messages go through doChatRoomMessage into
 * dispatchChatRoomCustomMsg, and private custom messages go to doImMessage; both branch on the
 * custom message type. joinVideoLiveRoom logs in first when needed and then enters the chat room.
 * Delayed work runs on mainHandler, and onOwnerDestroy clears it and disposes the Rx
 * subscriptions.
 */
package app.live.member

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import app.apm.ApmSdk
import com.daltavia.common.utils.ActivityUtils as ContextUtils
import json.JsonUtils
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.core.im.bean.ImLoginBean
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.brand.BrandReplaceUIBean
import com.daltavia.ui.live.call.view.VideoCallCountDownDialog
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.monitor.VideoTemperatureData
import com.daltavia.ui.live.pk_dalsano.PkLiveInviteDialogActivity
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.video.events.EventRefreashGoldenList
import com.daltavia.ui.live.video.widget.view.CustomVideoDialog
import com.daltavia.ui.login.bean.KickoutEvent
import com.daltavia.ui.me.bean.ExtendInfo
import com.daltavia.ui.me.bean.MemberBrand
import com.daltavia.ui.me.bean.NobleVipClientBean
import com.daltavia.ui.me.bean.V2Member
import app.util5.ThreadUtils
import app.live.floating.FoldGiftMsgUtil
import app.obtenix.ReturnGiftPresenter
import app.im.EventListener
import app.im.ImServiceManager
import app.im.ListEventCallback
import app.callback.Callback
import im.member.ChatRoomType
import im.member.ImEvent
import im.member.LoginStatus
import im.member.Provider
import app.selbera.ImPage as EnterChatRoomResult
import live.LiveKeys
import live.room.view.LiveRoomView
import monitor.IVideoTemperatureTask
import app.pklive.room.findMember
import app.pklive.room.getRoomTitle
import app.pklive.room.isAdminOfRoom
import app.pklive.room.isOwner
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.describeCustomMsg
import app.util5.logDebug
import app.util5.logForced
import app.util5.logVerbose
import app.util.ToastUtils
import com.google.gson.Gson
/**
 * The constructor arguments go to ChatRoomContext and are also kept in this class's own mutable
 * properties. Reassigning one of those properties later does not change what was passed to the
 * superclass.
 */
class PkLiveImPresenter(context: Context?, liveView: LiveRoomView?, livePresenter: PkLiveController?) : ChatRoomContext(liveView, livePresenter) {
    /**
     * Both message handlers return early when this context is not alive and
     * DorraVexManager.isShowing() is false. The floating window can therefore still get messages
     * after the activity context has died.
     */
    var context: Context? = context
    var liveView: LiveRoomView? = liveView
    var livePresenter: PkLiveController? = livePresenter
    /**
     * Created on the first qualifying call to showLowTimeDialog and reused after that. A new
     * dialog is never built while one exists.
     */
    private var countDownDialog: VideoCallCountDownDialog? = null
    /**
     * Holds the last count carried by an AUDIO_HALL_QUEUE_MIC_NEW message, not a running total.
     */
    var micQueueCount = 0
    /**
     * Delayed work is posted here: the leave-room prompt after 500 ms and the room refresh after
     * 90 s. onOwnerDestroy removes all of it, so anything still pending then never runs.
     */
    var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Disposed by releaseRxSubscriptions. Under RxJava, a disposed CompositeDisposable disposes
     * anything added to it later right away.
     */
    private val rxDisposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Set only by a PK_ROOM_INVITE message that arrives while DorraVexManager.isShowing() is true.
     * Each such message replaces the previous one.
     */
    var pendingInviteMsg: CustomMsg? = null
    /**
     * Queues gift messages whose unit price is at or below the configured fold price. It calls
     * back into showGiftChatRoomMsg for each message it releases.
     */
    private val foldingHelper = FoldGiftMsgUtil()
    /**
     * leaveChatRoom calls cancelPending on this helper each time it runs.
     */
    private var releaseHelper: ReturnGiftPresenter? = ReturnGiftPresenter()
    private val tag = PkLiveImPresenter::class.java.simpleName

    /**
     * Accepts a message only when its userInfo is ChatRoomType.ChatRoom and its text equals the
     * current pkRoom's chat_room_id. Messages for any other room are dropped. If pkRoom is null,
     * only a message with null text would match.
     */
    private val chatRoomMsgObserver = object : ListEventCallback<CustomMsg> {
        override fun onEvent(list: List<MessageBean<CustomMsg>>?) {
            if (list == null) {
                return
            }
            for (message in list) {
                if (ChatRoomType.ChatRoom == message.userInfo && pkRoom?.chat_room_id == message.text) {
                    doChatRoomMessage(message)
                }
            }
        }
    }

    /**
     * The payload work sits inside the also block of the if condition, so it runs while the
     * condition is evaluated. Because && short-circuits, that happens only for CUSTOM messages. A
     * non-null payload goes first to doImMessage and then to dialogSet's doImMsg with the raw
     * message. The if body itself is empty.
     */
    private val privateMsgObserver = object : ListEventCallback<CustomMsg> {
        override fun onEvent(list: List<MessageBean<CustomMsg>>?) {
            if (list == null) {
                return
            }
            for (d in list) {
                logDebug(
                    tag,
                    "pk_float -> privateImObserver :: msgType = " + d.msgType
                )
                if (d.msgType == MessageBean.MsgType.CUSTOM && (d.payload).also {
                        it?.let {
                            doImMessage(it)
                            dialogSet?.doImMsg(it,d)
                        }
                    } != null) {
                }
            }
        }
    }

    /**
     * Reacts only to KICK_OUT_BY_MANAGER events. Each such event is tracked before any other
     * check, even if it is later ignored.
     */
    private val kickOutObserver = object : EventListener<ImEvent> {
        override fun onEvent(imEvent: ImEvent?, provider: Provider?) {
            if (imEvent != null && ImEvent.Type.KICK_OUT_BY_MANAGER == imEvent.type) {
                ApmSdk.getCache().track("/core/im/receiver/live_room") {
                    put("im_type", ImEvent.Type.KICK_OUT_BY_MANAGER.name)
                    put("tag", "PkLiveIMPresenter")
                }
                // When kick-out protection is on and the member's privilege name is "diamonds",
                // the room is re-entered with no callback. The method then returns before the
                // room-id, reason, toast and teardown steps.
                val configuration = config
                if (configuration != null && configuration.kicked_out_open == 1) {
                    if ("diamonds" == member?.member_privilege?.name) {
                        // 钻石会员不执行踢出
                        LiveRoomHelper.enterChatRoom(pkRoom?.chat_room_id, null)
                        return
                    }
                }
                val roomId = imEvent.roomId
                logDebug(
                    tag,
                    "pk_float -> kickOutObserver :: roomId = " + roomId + ", this = " + this@PkLiveImPresenter
                )
                // The kick-out is applied only when extras exist, the reason is non-empty and the
                // event's room id equals the current chat room id. Otherwise nothing beyond the
                // tracking above happens.
                val extras = imEvent.extras
                if (extras != null) {
                    var reason = ""
                    val rawReason = extras["reason"]
                    if (rawReason != null) {
                        reason = rawReason.toString()
                    }
                    if (roomId == pkRoom?.chat_room_id && !StringUtils.isEmptyString(
                            reason
                        )
                    ) {
                        // Stores the kick-out time together with the room id and reason.
                        KickoutEvent.setKickoutTime(context, roomId, reason)
                        // The room toast appears only while dialogSet exists. The floating-window
                        // case gets its own toast below.
                        if (dialogSet != null) {
                            ToastUtil.showText("你已被管理员踢出房间")
                        }
                        SensorsTracker.trackJsonEvent(
                            "kickout_room_receive",
                            SensorsJsonObject.build()
                                .put("kickout_room_type", KickoutEvent.THREE_VIDEO_ROOM)
                                .put("kickout_room_id", pkRoom?.room_id)
                                .put("kickout_nim_room_id", roomId)
                                .put("kickout_room_time", System.currentTimeMillis())
                        )
                        // The steps run in this order: leave the video room, queue
                        // NobleVipClientBean.showLeaveRoom to run 500 ms later, then tear down the
                        // floating window. The isShowing check must come before destroy, or the
                        // floating toast could never appear.
                        dialogSet?.leaveVideoRoom()
                        mainHandler.postDelayed({ NobleVipClientBean.showLeaveRoom() }, 500)
                        if (dialogSet == null && DorraVexManager.isShowing()) {
                            ToastUtils.showDefaultToast("你已被踢出房间", 1)
                        }
                        DorraVexManager.destroy()
                    }
                }
            }
        }
    }

    /**
     * Acts only on NET_BROKEN, KICKOUT and KICK_BY_OTHER_CLIENT. A null status or any other status
     * is ignored.
     */
    private val connectionObserver = object : EventListener<LoginStatus> {
        override fun onEvent(loginStatus: LoginStatus?, provider: Provider?) {
            val isKickout =
                loginStatus == LoginStatus.KICKOUT || loginStatus == LoginStatus.KICK_BY_OTHER_CLIENT
            if (loginStatus != LoginStatus.LOGINED && (loginStatus == LoginStatus.NET_BROKEN || isKickout)) {
                logForced(tag, "imObserver :: NET_BROKEN :: stop live")
                // Channels are left first. The error text then depends on whether this was a
                // kick-out or a broken connection, and a layout listener is set on dialogSet.
                liveController?.leaveRoomChannels()
                dialogSet?.showErrorMsgLayout(context?.getString(if (isKickout) R.string.live_error_kickout else R.string.love_video_error_init))
                dialogSet?.setLayoutListener()
                // isShowing is checked before destroy, so the toast appears only when the floating
                // window was open and no room dialog exists.
                if (dialogSet == null && DorraVexManager.isShowing()) {
                    val reason = if (isKickout) context?.getString(R.string.live_error_kickout) else "连接中断"
                    ToastUtils.showDefaultToast(reason, 1)
                }
                DorraVexManager.destroy()
            }
        }
    }

    fun releaseRxSubscriptions() {
        logDebug(tag, "IMPresenter::release 回收Rx订阅")
        rxDisposables.dispose()
    }

    /**
     * Registers or unregisters all four listeners as one set. The user-status listener is keyed by
     * the member id, or by an empty string when member is null. Any exception is caught and
     * logged. If one call throws, the calls before it stay in effect and the calls after it are
     * skipped.
     */
    fun registerImObserver(register: Boolean) {
        logDebug(tag, "pk_float -> registerImObserver :: register = $register")
        try {
            if (register) {
                ImServiceManager.registerLoginStatusListener(connectionObserver)
                ImServiceManager.registerPrivateMsgListener(CustomMsg::class.java, privateMsgObserver)
                ImServiceManager.registerChatRoomMsgListener(CustomMsg::class.java, chatRoomMsgObserver)
                ImServiceManager.registerUserStatusListener(member?.id ?: "", kickOutObserver)
            } else {
                ImServiceManager.unregisterLoginStatusListener(connectionObserver)
                ImServiceManager.unregisterPrivateMsgListener(privateMsgObserver)
                ImServiceManager.unregisterChatRoomMsgListener(chatRoomMsgObserver)
                ImServiceManager.unregisterUserStatusListener(kickOutObserver)
            }
        } catch (e: Exception) {
            logForced(
                tag,
                "pk_float -> registerImObserver :: exception message = " + e.message
            )
            e.printStackTrace()
        }
    }

    /**
     * Turns the three login outcomes into a Boolean: success gives true, and an exception or
     * failure code gives false. A null callback means the outcome is not reported.
     */
    fun loginIm(callback: ((Boolean) -> Unit)? = null) {
        LiveRoomHelper.loginImWithCallback(false, object : Callback<ImLoginBean> {
            override fun onSuccess(param: ImLoginBean) {
                callback?.invoke(true)
            }

            override fun onException(e: Throwable?) {
                callback?.invoke(false)
            }

            override fun onFailed(errCode: Int) {
                callback?.invoke(false)
            }
        })
    }

    /**
     * The detailed log is built on a background task, while routing happens on the calling thread.
     * A TEXT message is shown only when its messageId is non-empty and its description differs
     * from the current member's id. IMAGE messages are always shown, and other built-in types are
     * ignored.
     */
    private fun doChatRoomMessage(message: MessageBean<CustomMsg>) {
        ThreadUtils.runInBackgroundTask {
            logForced(
                tag,
                "pk_float -> doChatRoomMessage :: msgType = " + message.msgType + "\nattachment = " + message.payload.describeCustomMsg()
            )
        }
        logDebug(tag, "pk_float -> doChatRoomMessage :: context = " + context)
        if (!ContextUtils.isAlive(context) && !DorraVexManager.isShowing()) {
            return
        }
        when (message.msgType) {
            MessageBean.MsgType.TEXT -> {
                if (!StringUtils.isEmptyString(message.messageId) && member?.id != message.description) {
                    dialogSet?.addChatMessage(message)
                    DorraVexManager.addRecentMessage(message)
                }
            }
            MessageBean.MsgType.CUSTOM -> {
                message.payload?.let {
                    dispatchChatRoomCustomMsg(it, message)
                }
            }
            MessageBean.MsgType.IMAGE -> {
                dialogSet?.addChatMessage(message)
                DorraVexManager.addRecentMessage(message)
            }
            else -> {}
        }
    }

    /**
     * Every custom message first goes to dialogSet's doChatRoomMsg, before the type switch. It is
     * then tagged on the room's temperature task and tracked. The type-specific handling follows.
     */
    fun dispatchChatRoomCustomMsg(msg: CustomMsg, message: MessageBean<CustomMsg>) {
        dialogSet?.doChatRoomMsg(msg, message)
        // The task is looked up by the current room id from roomState. If none is found, tagging
        // is skipped.
        val temperatureTask = ApmSdk.getTemperatureTask(livePresenter?.roomState?.getCurrentRoom()?.room_id) as IVideoTemperatureTask?
        temperatureTask?.setActionCallback {
            it.setName(message.msgType.name)
            it.setType(VideoTemperatureData.ActionType.IM)
        }
        ApmSdk.getCache().track("/core/im/receiver/live_room") {
            put("im_type", msg.msgType?.name ?: "")
            put("tag", "PkLiveIMPresenter")
            msg.pk_room?.let {
                put("pk_room", it.toString())
            }
            // Gift fields are added to the tracking record only when the message has a consume
            // record. Missing ids are written as empty strings.
            msg.giftConsumeRecord?.let {
                val gift = it.gift
                put("gift_id", gift?.gift_id?.toString() ?: "")
                put("member_id", it.member?.member_id ?: "")
                put("target_id", it.target?.member_id ?: "")
            }
        }
        when (msg.msgType) {
            // dialogSet handles the room update when it exists. With no dialogSet and the floating
            // window showing, the room state takes the new pk_room directly and DorraVexManager is
            // told which room was replaced.
            CustomMsgType.LOVE_ROOM, CustomMsgType.PK_ROOM -> {
                dialogSet?.onRoomInfoUpdate(msg)
                if (dialogSet == null && DorraVexManager.isShowing()) {
                    msg.pk_room?.let {
                        // The old room must be read before setVideoRoomWithSame replaces it.
                        // Otherwise onPkRoomChanged would get the new room.
                        val oldRoom = livePresenter?.currentRoom
                        livePresenter?.roomState?.setVideoRoomWithSame(it, "onRoomInfoUpdate")
                        DorraVexManager.onPkRoomChanged(oldRoom)
                    }
                }
            }
            CustomMsgType.SEND_GIFT_ROSE, CustomMsgType.VIDEO_ROOM_GIFT -> {
                showGiftChatRoomMsgDispatch(message, msg)
                ApmSdk.getCache().track("/feature/gift/receive") {
                    put("id", msg.gift?.gift_id?.toString() ?: "")
                    put("name", msg.gift?.name ?: "")
                    put("scene", "PK_LIVE")
                    put("type", "VIDEO_ROOM_GIFT")
                    put("delay", "0")
                    put("is_face_res", msg.gift?.face_res?.toString() ?: "")
                }
            }
            // The sender's profile fields become the message extras, so the chat row can show
            // them. The same message then also goes to the relation display.
            CustomMsgType.ENTER_CHAT_ROOM -> {
                msg.ext?.let {
                    message.extras = buildUserExtras(it)
                }
                dialogSet?.addChatMessage(message)
                DorraVexManager.addRecentMessage(message)
                dialogSet?.addRelationMessage(msg)
            }
            CustomMsgType.JOIN_SINGLE_TEAM -> {
                dialogSet?.addChatMessage(message)
                DorraVexManager.addRecentMessage(message)
            }
            // A new payfee-single message also triggers a refresh of the golden list through the
            // event bus, and shows the super-gift effect for its gift.
            CustomMsgType.VIDEO_ROOM_PAYFEE_SINGLE -> {
                msg.ext?.let {
                    message.extras = buildUserExtras(it)
                }
                dialogSet?.addChatMessage(message)
                DorraVexManager.addRecentMessage(message)
                EventBusManager.post(EventRefreashGoldenList())
                dialogSet?.showCustomSuperGiftEffect(msg.gift)
            }
            CustomMsgType.FEE_SINGLE_GROUP_ON_MIC -> {
                val member = pkRoom?.findMember(msg.fee_single_group_on_mic?.account_id)
                if (msg.fee_single_group_on_mic != null
                    && pkRoom?.room_id != null
                    && pkRoom?.room_id == msg.fee_single_group_on_mic.room_id
                    && member != null
                    && pkRoom?.member?.member_id == msg.fee_single_group_on_mic.cupid
                ) {

                }
            }
            // Shown when the message targets the current member or when the current member is in
            // the room. A tracking event is sent in either case.
            CustomMsgType.GOLD_SINGLE_WILL_EXPIRE, CustomMsgType.GOLD_SINGLE_DID_EXPIRE -> {
                val isReceivedMember = msg.target.member_id == member?.member_id
                if (isReceivedMember || isCurrentMemberInRoom()) {
                    SensorsTracker.trackAppEvent("金牌单身团立即续费")
                    dialogSet?.addChatMessage(message)
                    DorraVexManager.addRecentMessage(message)
                }
            }
            // The message's remark is set to the affected account. The manager list is refreshed
            // for everyone, but only the member whose id equals toAccount gets the promotion or
            // removal toast.
            CustomMsgType.SET_ADMIN, CustomMsgType.CANCEL_ADMIN -> {
                msg.ext?.let {
                    message?.extras = buildUserExtras(it)
                    message?.remark = it.account
                }
                dialogSet?.addChatMessage(message)
                DorraVexManager.addRecentMessage(message)

                livePresenter?.refreshManagerMembers()

                if (msg.toAccount == member?.id) {
                    ToastUtil.showText(if (CustomMsgType.SET_ADMIN == msg.msgType) "你已升任房间管理" else "你被取消管理身份")
                }
            }
            // addDescChatMessage replaces the content with desc before the message is shown.
            CustomMsgType.GRAVITY_UP_TOAST -> addDescChatMessage(message, msg)
            CustomMsgType.MASKED_MAGIC_EMOJI -> dialogSet?.showMagicEmoji(
                msg.content,
                message.description
            )
            // CUT_SONG applies the new song through applyKtvSong. STOP_SONG clears the program by
            // passing null.
            CustomMsgType.CUT_SONG -> applyKtvSong(msg)
            CustomMsgType.STOP_SONG -> livePresenter?.applyKtvProgram(null)
            CustomMsgType.AUDIO_IMAGE, CustomMsgType.CHAT_NOTIFICATION -> {
                dialogSet?.addChatMessage(message)
                DorraVexManager.addRecentMessage(message)
            }
            CustomMsgType.AUDIO_HALL_LOCK -> dialogSet?.showLockRoom(
                msg
            )
            CustomMsgType.AUDIO_HALL_CLEAR_CONTRIBUTION -> {
                dialogSet?.clearContribution()
                ToastUtil.showText("麦上贡献值已清空")
            }
            // The apply-for-mic toast appears only in floating mode, and only for the room owner
            // or an admin. In every case the message is just logged.
            CustomMsgType.AUDIO_HALL_QUEUE_MIC -> {
                if (dialogSet == null && DorraVexManager.isShowing()) {
                    if (pkRoom?.isOwner(member?.id) == true || pkRoom?.isAdminOfRoom(member?.id) == true) {
                        ToastUtils.showDefaultToast("有观众申请上麦", 1)
                    }
                }
                logDebug(
                    tag,
                    "pk_float -> doChatRoomMsg :: AUDIO_HALL_QUEUE_MIC"
                )
            }
            // The count drives the queue badge in dialogSet and is also kept in micQueueCount.
            CustomMsgType.AUDIO_HALL_QUEUE_MIC_NEW -> {
                dialogSet?.showRowWheat(msg.count)
                micQueueCount = msg.count
                logDebug(
                    tag,
                    "pk_float -> doChatRoomMsg :: AUDIO_HALL_QUEUE_MIC_NEW -> count = " + msg.count
                )
            }
            CustomMsgType.AUDIO_HALL_ANNOUNCEMENT -> {
                dialogSet?.addChatMessage(message)
                DorraVexManager.addRecentMessage(message)
            }
            CustomMsgType.AUDIO_HALL_MIC_OP -> dialogSet?.audioHallMicOp(
                msg
            )
            CustomMsgType.STRICT_ROOM_VIDEO_INFO -> liveController?.refreshStrictMembers()
            // A heartbeat row is shown only when the current member is in the room or is the
            // message's target.
            CustomMsgType.STRICT_ROOM_HEART_BEAT -> {
                if (isCurrentMemberInRoom() || msg.target?.id == member?.id) {
                    dialogSet?.addChatMessage(message)
                }
            }
            // A long toast is shown only when the content is non-empty.
            CustomMsgType.STANDARD_NOTICE_ALL -> if (!StringUtils.isEmptyString(
                    msg.content
                )
            ) {
                ToastUtil.showTextLong(msg.content, 1)
            }
            // Shows the row and reloads the strict-room members.
            CustomMsgType.STRICT_SELECTION_QUICK_VIDEO_SUCCESS -> {
                dialogSet?.addChatMessage(message)
                liveController?.refreshStrictMembers()
            }
            CustomMsgType.VIDEO_ROOM_RELATION_APPLY -> {
                dialogSet?.addChatMessage(message)
            }
            // A LiveMember whose brand carries the gift's avatar_svga_name and decorate is
            // serialized to JSON in a temporary Gift's ext. updateAvatarGiftEffect then parses
            // that JSON back as a V2Member for the wearer's id. Without a member id, no effect is
            // applied.
            CustomMsgType.WEAR_GARLAND -> {
                val query = Gift()
                msg.gift?.let {
                    val temp = LiveMember()
                    temp.brand = MemberBrand().apply {
                        svga_name = it.avatar_svga_name
                        decorate = it.decorate
                    }
                    query.ext = temp.toJson()
                }

                val id = msg.member?.id
                if (id != null) {
                    updateAvatarGiftEffect(query?.ext, id)
                }
            }
            else -> {}
        }
    }

    /**
     * Only gifts marked public_message are considered. The threshold is gift_msg_of_price when it
     * is above 0, and 0 otherwise. For example, with a threshold of 100, a total of 99 is dropped
     * and 100 is shown. With no threshold, every public gift is shown.
     */
    private fun showGiftChatRoomMsg(message1: MessageBean<CustomMsg>, msg: CustomMsg) {
        if (msg.giftConsumeRecord?.public_message != true) {
            return
        }
        val configuration = PrefUtils.getConfigurationModel(context)
        var price = 0
        if ((configuration?.configurationAdded?.gift_msg_of_price ?: 0) > 0) {
            configuration?.configurationAdded?.let {
                price = it.gift_msg_of_price
            }
        }
        if (msg.getGiftTotalPrice() >= price) {
            logDebug(tag, "showGiftChatRoomMsg")
            dialogSet?.addChatMessage(message1)
            DorraVexManager.addRecentMessage(message1)
        }
    }

    /**
     * Folding is used only when video_gift_msg_fold_price is above 0. With a fold price of 10, a
     * gift priced 10 is queued in foldingHelper and one priced 11 goes straight to
     * showGiftChatRoomMsg. Folding compares the unit gift price, while the later display check
     * uses the total price.
     */
    fun showGiftChatRoomMsgDispatch(message: MessageBean<CustomMsg>, msg: CustomMsg) {
        val foldPrice = config?.video_gift_msg_fold_price ?: 0
        if (foldPrice > 0) {
            val price = msg.giftConsumeRecord?.gift?.price ?: 0
            if (price <= foldPrice) {
                // 低于折叠价格的礼物消息交给折叠工具处理
                foldingHelper.enqueueGift(message, msg) { currMessage, currCustomMsg ->
                    showGiftChatRoomMsg(currMessage, currCustomMsg)
                }
            } else {
                showGiftChatRoomMsg(message, msg)
            }
        } else {
            showGiftChatRoomMsg(message, msg)
        }
        val gift = msg.gift
        // A gift of type 2 also updates the recipient's avatar effect, using the gift's ext JSON.
        if (gift != null && gift.gift_type == 2) {
            msg.giftConsumeRecord?.target?.member_id?.let {
                updateAvatarGiftEffect(gift.ext, it)
            }
        }
        // A gift the current member sent that is not a video consume and has filter_yourself set
        // skips the effect. Its chat row, and any avatar update above, has already been handled by
        // this point.
        val record = msg.giftConsumeRecord
        if (record != null && record.isMeSend(context, ExtCurrentMember.mine(context))
            && !msg.giftConsumeRecord.isVideoConsume() && msg.giftConsumeRecord.filter_yourself
        ) {
            return
        }
        // The gift animation plays only when the consume record names a sender member.
        if (msg.giftConsumeRecord?.member != null) {
            logForced("giftEffect:: ", "$tag 收到网易送物消息 VIDEO_ROOM_GIFT，customMsg content: ")
            dialogSet?.showGiftEffect(msg, true)
        }
    }

    /**
     * Nothing happens unless the context is alive and dialogSet exists. It also does nothing while
     * the countdown dialog is already showing. The dialog appears when minutes is below
     * love_video_minutes_rose, which defaults to 20. For example, 15 with no config shows it, and
     * 20 does not.
     */
    fun showLowTimeDialog(minutes: Int) {
        if (ActivityUtils.isAlive(context) && dialogSet != null && !StringUtils.isEmptyObject(minutes)) {
            if (countDownDialog == null || !countDownDialog!!.isShowing) {
                if (minutes < (this.config?.love_video_minutes_rose ?: 20)) {
                    RoomTypeTracker.lastValue =
                        RoomTypeTracker.ClickEvent.LOVE_VIDEO_ROSE_NO_ENOUGH_TIMEING.value
                    // The dialog is created once. Later qualifying calls show the same instance
                    // again and set its listener again.
                    if (countDownDialog == null) {
                        countDownDialog = VideoCallCountDownDialog(context, "page_live_video_room")
                        logDebug(
                            tag,
                            "显示通话时长不足1分钟提示弹窗 :: rest = $minutes"
                        )
                    }
                    countDownDialog?.show()
                    countDownDialog?.refreshContent("50")
                    countDownDialog?.setListener { isRecharge ->
                        SensorsTracker.trackClickEvent(
                            "连麦玫瑰不足充值弹窗",
                            "center",
                            if (isRecharge) "充值" else "取消")
                    }
                    SensorsTracker.trackPopupExposeWithButton("连麦玫瑰不足充值弹窗", "center")
                    // 3 * 30 * 1000 is 90,000 ms, so the room info is refreshed 90 seconds later.
                    // Each time the dialog is shown, another refresh is queued. onOwnerDestroy
                    // drops any that are still pending.
                    mainHandler.postDelayed({ showNoRoseDialog() }, (3 * 30 * 1000).toLong())
                }
            }
        }
    }

    /**
     * Refetches the current pkRoom's info with the reason "showNoRoseDialog".
     */
    private fun showNoRoseDialog() {
        this.liveController?.fetchRoomInfo(
            this.pkRoom,
            false,
            reason = "showNoRoseDialog"
        )
    }

    /**
     * An empty ext or null parse result changes nothing. Otherwise the parsed V2Member gets the
     * given id and is sent to dialogSet as a one-entry map keyed by that id. Parse exceptions are
     * caught and only logged at debug level.
     */
    fun updateAvatarGiftEffect(ext: String?, id: String) {
        val memberMap = HashMap<String, V2Member>()
        try {
            logDebug(tag, "brandJson  ext = $ext")
            if (!StringUtils.isEmptyString(ext)) {
                val m = JsonUtils.fromJson(ext, V2Member::class.java)
                logDebug(
                    tag,
                    "brandJson = $m"
                )
                if (m != null) {
                    m.id = id
                    memberMap[id] = m
                    dialogSet?.refreshAvatarGiftEffect(memberMap)
                }
            }
        } catch (e: Exception) {
            logDebug(tag, "copyWreathData: ")
        }
    }

    /**
     * A null songInfo does nothing. The headphone toast appears only when the current member is
     * the singer, the song uses LiveKeys.defaultMode() and the member is not counted as in the
     * room. The song is applied either way.
     */
    private fun applyKtvSong(msg: CustomMsg) {
        msg.songInfo?.let { songInfo ->
            if (songInfo.isSinger(member?.id) && songInfo.mode == LiveKeys.defaultMode() && !isCurrentMemberInRoom()) {
                ToastUtil.showText("带上耳机演唱效果更好哟")
            }
            livePresenter?.applyKtvProgram(songInfo)
        }
    }

    /**
     * Handles private custom messages. dialogSet's doImMsg has already been called by
     * privateMsgObserver, so here the only work is the alive check, tracking and the type switch.
     */
    private fun doImMessage(msg: CustomMsg) {
        ThreadUtils.runInBackgroundTask {
            logForced(
                tag,
                "pk_float -> doIMMessage :: msgType = " + msg.msgType + "\nattachment = " + msg.describeCustomMsg()
            )
        }
        logDebug(tag, "pk_float -> doIMMessage :: context = " + context)
        if (!ContextUtils.isAlive(context) && !DorraVexManager.isShowing()) {
            return
        }
        ApmSdk.getCache().track("/core/im/receiver/live_room") {
            put("im_type", msg.msgType?.name ?: "")
            put("tag", "PkLiveIMPresenter")
            msg.pk_room?.let {
                put("pk_room", it.toString())
            }
        }
        when (msg.msgType) {
            CustomMsgType.LOVE_ROOM, CustomMsgType.PK_ROOM -> {
                dialogSet?.onRoomInfoUpdate(msg)
                if (dialogSet == null && DorraVexManager.isShowing()) {
                    msg.pk_room?.let {
                        val oldRoom = livePresenter?.currentRoom
                        livePresenter?.roomState?.setVideoRoomWithSame(it, "onRoomInfoUpdate")
                        DorraVexManager.onPkRoomChanged(oldRoom)
                    }
                }
            }
            // Both rule-break types are tracked and then forwarded to dialogSet the same way.
            CustomMsgType.VIDEO_ROOM_BREAK_THE_ROLE -> {
                ApmSdk.getCache().track("/core/im/message") {
                    put("type", msg.msgType.toString())
                    put("scene", "PkLiveImPresenter")
                }
                dialogSet?.setChannelBreakTheRule(msg.break_the_role_msg)
            }
            CustomMsgType.MORE_VIDEO_BREAK_THE_ROLE -> {
                ApmSdk.getCache().track("/core/im/message") {
                    put("type", msg.msgType.toString())
                    put("scene", "PkLiveImPresenter")
                }
                dialogSet?.setChannelBreakTheRule(msg.break_the_role_msg)

            }
            // The message's current_rose value is passed as the minutes argument.
            CustomMsgType.MEMBER_CURRENT_ROSE -> showLowTimeDialog(msg.current_rose)
            CustomMsgType.PAYFEE_SINGLE_CUPID -> if (!StringUtils.isEmptyString(
                    msg.content
                )
            ) {
                ToastUtil.showText(msg.content)
            }
            // Opens the PK invite screen for the invited room. It does nothing when pk_room or
            // context is null.
            CustomMsgType.PK_INVITE -> {
                msg.pk_room?.let { invitedRoom ->
                    context?.let {
                        PkLiveInviteDialogActivity.start(it, invitedRoom)
                    }
                }

            }
            // Applies only while the floating window is showing. The invite text is toasted and
            // the message is kept in pendingInviteMsg.
            CustomMsgType.PK_ROOM_INVITE -> if (DorraVexManager.isShowing()) {
                ToastUtils.showDefaultToast(msg.pk_invite?.content, 1)
                pendingInviteMsg = msg
            }
            // Opens the bind dialog only when category and is_invitation_or_receive are both above
            // 0. The rose amount is copied as a string.
            CustomMsgType.VIDEO_ROOM_RELATION_BIND -> if (msg.category > 0 && msg.is_invitation_or_receive > 0) {
                val bosomFriendBean = BosomFriendBean()
                bosomFriendBean.category = msg.category
                bosomFriendBean.category_name = msg.category_name
                bosomFriendBean.status = msg.status
                bosomFriendBean.gift_name = msg.gift_name
                bosomFriendBean.gift_rose_amount = msg.gift_rose.toString()
                bosomFriendBean.gift_id = msg.gift_id
                bosomFriendBean.gift_pic_url = msg.gift_pic_url
                bosomFriendBean.target = msg.target
                bosomFriendBean.friend_level_name = msg.friend_level_name
                bosomFriendBean.friend_level = msg.friend_level
                bosomFriendBean.is_invitation_or_receive = msg.is_invitation_or_receive
                bosomFriendBean.expired_at = msg.expired_at
                bosomFriendBean.pay_member_config = msg.pay_member_config
                dialogSet?.showRelationBindDialog(bosomFriendBean)
            }
            // Has no gating. Unlike the bind case, gift_id and is_invitation_or_receive are not
            // copied into the bean.
            CustomMsgType.VIDEO_ROOM_RELATION_FEEDBACK -> {
                val category = msg.category
                val friendBean = BosomFriendBean()
                friendBean.category = category
                friendBean.status = msg.status
                friendBean.gift_name = msg.gift_name
                friendBean.gift_rose_amount = msg.gift_rose.toString()
                friendBean.gift_pic_url = msg.gift_pic_url
                friendBean.category_name = msg.category_name
                friendBean.target = msg.target
                friendBean.friend_level_name = msg.friend_level_name
                friendBean.friend_level = msg.friend_level
                friendBean.expired_at = msg.expired_at
                friendBean.pay_member_config = msg.pay_member_config
                dialogSet?.showRelationFeedBack(friendBean)
            }
            // Posts a replacement-brand bean on the event bus. The target avatar comes from the
            // message's member, and nothing is posted when receive_garland is null.
            CustomMsgType.RECEIVE_GARLAND -> {
                val receiveGarland = msg.receive_garland
                if (receiveGarland != null) {
                    val replaceUIBean = BrandReplaceUIBean()
                    replaceUIBean.content = receiveGarland.content
                    replaceUIBean.decorate = receiveGarland.decorate
                    replaceUIBean.giftId = receiveGarland.gift_id
                    replaceUIBean.targetAvatarUrl = msg.member?.avatar_url
                    replaceUIBean.price = receiveGarland.price
                    replaceUIBean.svgName = receiveGarland.svga_name
                    EventBusManager.post(replaceUIBean)
                }

            }
            else -> {}
        }
    }

    /**
     * Builds the profile extras for a chat row. Strings are included only when non-empty, and sex,
     * consume_grade and gravity_level only when above 0. is_fee_single_group is included when 0 or
     * more, is_birthday only when true, and is_admin always. brand becomes a JSON string. A null
     * info gives an empty map.
     */
    fun buildUserExtras(info: ExtendInfo?): Map<String, Any> {
        val map = HashMap<String, Any?>()
        if (info != null) {
            if (!StringUtils.isEmptyString(info.account)) {
                map["account"] = info.account
            }
            if (!StringUtils.isEmptyString(info.nickname)) {
                map["nickname"] = info.nickname
            }
            if (!StringUtils.isEmptyString(info.avatar)) {
                map["avatar"] = info.avatar
            }
            val sex = info.sex
            if (sex > 0) {
                map["sex"] = sex
            }
            if (!StringUtils.isEmptyString(info.type)) {
                map["type"] = info.type
            }
            map["is_admin"] = info.is_admin
            if (info.brand != null) {
                val brandStr = Gson().toJson(info.brand)
                map["brand"] = brandStr
            }
            if (!StringUtils.isEmptyString(info.role)) {
                map["role"] = info.role
            }
            val consume_grade = info.consume_grade
            if (consume_grade > 0) {
                map["consume_grade"] = consume_grade
            }
            if (info.nobel != null) {
                map["nobel"] = info.nobel
            }
            if (info.extend_brand != null) {
                map["extend_brand"] = info.extend_brand
            }
            if (info.extend_brand_v2 != null) {
                map["extend_brand_v2"] = info.extend_brand_v2
            }
            val isFeeSingleGroup = info.is_fee_single_group
            if (isFeeSingleGroup >= 0) {
                map["is_fee_single_group"] = isFeeSingleGroup
            }
            val isBirthday = info.is_birthday
            if (isBirthday) {
                map["is_birthday"] = isBirthday
            }
            val gravity = info.gravity_level
            if (gravity > 0) {
                map["gravity_level"] = gravity
            }
            // gift_set_brand is turned into JSON and parsed back as a generic object. If this
            // fails, the key is left out and the other keys are kept.
            try {
                info.gift_set_brand?.let {
                    val gs = JsonUtils.fromJson(JsonUtils.toJson(it), Any::class.java)
                    map["gift_set_brand"] = gs
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The unchecked cast holds because filterValues has removed every null value.
        @Suppress("UNCHECKED_CAST")
        return map.filterValues { it != null } as Map<String, Any>
    }

    /**
     * The CustomMsg is changed in place: its content becomes its desc. Any other holder of the
     * same object therefore sees the new content.
     */
    fun addDescChatMessage(message: MessageBean<CustomMsg>, msg: CustomMsg) {
        msg.content = msg.desc
        message.payload = msg
        dialogSet?.addChatMessage(message)
        DorraVexManager.addRecentMessage(message)
    }

    /**
     * Exits the chat room only when the room has a chat_room_id. releaseHelper's pending work is
     * cancelled in every case.
     */
    fun leaveChatRoom(room: PkLiveRoom?) {
        room?.chat_room_id?.let { LiveRoomHelper.exitChatRoom2(it) }
        this.releaseHelper?.cancelPending()
    }

    /**
     * Passing null to removeCallbacksAndMessages clears every pending callback on mainHandler. The
     * IM listeners are not unregistered here; that needs registerImObserver(false).
     */
    fun onOwnerDestroy(owner: LifecycleOwner?) {
        releaseRxSubscriptions()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The enter start is reported first. If IM is not logged in, the join is chained after
     * loginIm. The login result is ignored, so the join runs after a failed login too.
     */
    fun joinVideoLiveRoom(videoRoom: PkLiveRoom) {
        logForced(tag, "joinVideoLiveRoom-开始加入聊天室："
                + videoRoom.chat_room_id
                + "    加入聊天室的房间id : " + videoRoom.room_id)
        LiveServiceTracker.getInstance().reportEnterStart(LiveServiceTracker.SceneType.VIDEO_ROOM,
            LiveServiceTracker.ServiceType.NIM)
        if (LiveRoomHelper.isImLoggedIn(true)) {
            logVerbose(tag, "开始加入聊天室 nim status:" + LiveRoomHelper.getImStatus())
            joinVideoLiveRoomInternal(videoRoom, videoRoom.chat_room_id)
        } else {
            loginIm { joinVideoLiveRoomInternal(videoRoom, videoRoom.chat_room_id) }
        }
    }

    /**
     * Does nothing when the context is not alive. A null room id skips entering, but the end log
     * is still written. That log is written right after the enter request, before any callback has
     * fired.
     */
    fun joinVideoLiveRoomInternal(live: PkLiveRoom?, currentNimRoomId: String?) {
        if (!ContextUtils.isAlive(context)) return

        currentNimRoomId?.let { roomId ->
            LiveRoomHelper.enterChatRoom(roomId, object : Callback<EnterChatRoomResult> {
                override fun onSuccess(param: EnterChatRoomResult) {
                    logForced(tag, "joinVideoLiveRoom-用户加入聊天室成功，房间ID："
                            + live?.chat_room_id)
                    LiveServiceTracker.instance.reportEnterSuccess(LiveServiceTracker.SceneType.VIDEO_ROOM,
                        LiveServiceTracker.ServiceType.NIM)
                    val trackCache = SensorsTracker
                    // fromPage is used when non-empty. Otherwise the current refer event fills
                    // both refer arguments.
                    SensorsTracker.trackEnterLiveRoom(live?.getRoomTitle(),
                        live?.room_id,
                        live?.expId,
                        live?.recom_id,
                        trackCache.currentReferEvent,
                        if (!StringUtils.isEmptyString(liveController?.fromPage)) liveController?.fromPage else trackCache.currentReferEvent)
                    // The monitor code is "0" for success and "1" for both the exception path and
                    // the failure path.
                    ApmSdk
                        .getSceneProvider()
                        .trackApmMonitor("nim_monitor", "enter_room_code", "0"
                        ) {
                            put("msg", "success")
                            put("room_id", roomId)
                            put("sence", (if (member?.useRong == true) LiveServiceTracker.ServiceType.RONG else LiveServiceTracker.ServiceType.NIM).toString())
                        }
                }

                override fun onException(e: Throwable?) {
                    logForced(
                        tag,
                        "joinVideoLiveRoom-用户加入聊天室错误，exception message：" + e?.message
                    )
                    LiveServiceTracker.instance.reportEnterError(LiveServiceTracker.SceneType.VIDEO_ROOM,
                        LiveServiceTracker.ServiceType.NIM,
                        "ex:" + e?.message)
                    // The exception message is placed into the join-exception string resource.
                    // Without a context, the empty format string is used.
                    dialogSet?.showErrorMsgLayout(
                        String.format(
                            context?.getString(R.string.live_video_join_exception) ?: "",
                            "" + e?.message
                        )
                    )
                    ApmSdk
                        .getSceneProvider()
                        .trackApmMonitor("nim_monitor", "enter_room_code", "1"
                        ) {
                            put("msg", e?.message ?: "unkown")
                            put("room_id", roomId)
                            put("sence", (if (member?.useRong == true) LiveServiceTracker.ServiceType.RONG else LiveServiceTracker.ServiceType.NIM).toString())
                        }
                }

                override fun onFailed(errCode: Int) {
                    logForced(
                        tag,
                        "joinVideoLiveRoom-用户加入聊天室失败，错误码：$errCode"
                    )
                    // The error text is reported to the tracker only when one exists for the code.
                    // It is still sent to the error layout and the monitor.
                    val errMsg = LiveRoomHelper.getErrorMessage(errCode)
                    if (null != errMsg) LiveServiceTracker.instance.reportEnterError(
                        LiveServiceTracker.SceneType.VIDEO_ROOM,
                        LiveServiceTracker.ServiceType.NIM, errMsg
                    )
                    dialogSet?.showErrorMsgLayout(
                        context?.getString(R.string.live_video_join_failed) + LiveRoomHelper.getErrorMessage(errCode), errCode
                    )
                    ApmSdk
                        .getSceneProvider()
                        .trackApmMonitor("nim_monitor", "enter_room_code", "1")
                        {
                            put("msg", errMsg)
                            put("room_id", roomId)
                            put("sence", (if (member?.useRong == true) LiveServiceTracker.ServiceType.RONG else LiveServiceTracker.ServiceType.NIM).toString())
                        }
                }
            })
        }
        logForced(
            tag,
            "joinVideoLiveRoom-结束加入聊天室：" + live?.chat_room_id
        )
    }

    /**
     * Shows a retry dialog only when IM is not logged in, the context is alive and dialogSet
     * exists. The text uses the error message for code 408. The dialog is registered through
     * addDialog.
     */
    inner class OfflineRetryTask : Runnable {
        override fun run() {
            if (!LiveRoomHelper.isImLoggedIn(false) && ContextUtils.isAlive(context) && dialogSet != null) {
                val content = "您可能已离线\n" + LiveRoomHelper.getErrorMessage(408) + "\n点击确定重试"
                val customVideoDialog =
                    CustomVideoDialog(context!!, OfflineRetryDialogListener())
                customVideoDialog.show()
                customVideoDialog.setTitleText("提示").setContentText(content)
                addDialog(customVideoDialog)
            }
        }

        inner class OfflineRetryDialogListener : CustomVideoDialog.Callback {
            /**
             * Retrying leaves the room channels and then joins them again. Cancelling does
             * nothing.
             */
            override fun onPositiveClick(dialog: CustomVideoDialog) {
                if (liveController != null) {
                    liveController?.leaveRoomChannels()
                    liveController?.joinRoomChannels()
                }
            }

            override fun onNegativeClick(dialog: CustomVideoDialog) {}
        }
    }

    fun createOfflineRetryTask(): Runnable {
        return OfflineRetryTask()
    }

    /**
     * Created on first access, and the same Runnable is returned afterwards. Code that posts it
     * and later removes it uses the same reference.
     */
    val reconnectRunnable: Runnable by lazy { createOfflineRetryTask() }
}
