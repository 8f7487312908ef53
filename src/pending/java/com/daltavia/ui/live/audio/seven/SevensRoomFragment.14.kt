package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getLivingMemberById
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.GiftBoxPopup
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.audio.view.RosePacketDetailButton
import com.daltavia.ui.live.base.view.GagDialog
import com.daltavia.ui.live.base.view.MusicDialog
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.brand.GiftPanelH5Bean
import com.daltavia.ui.live.video.EditTextActivity
import com.daltavia.ui.live.video.bean.LiveContribution
import com.daltavia.ui.live.video.widget.view.CustomAcceptVideoDialog
import com.daltavia.ui.live.video.widget.view.LiveMemberDetailDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.ExtendInfo
import com.daltavia.ui.me.bean.V2Member
import app.apm.ApmSdk
import app.core.BreakRuleListener
import app.im.chatroom.ChatRoomRequests
import app.obtenix.ReturnGiftPresenter
import app.im.ImServiceManager
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import app.live.FinishVideoManager
import app.live.PublishStreamTimer
import app.live.gift.LivePresenter
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import app.util5.TimeUtils
import util.logWarning
import me.daltavia.R

/**
 *  直播房间
 */
class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener,
    LiveRoomListener {

    val FIRST_EFFECT = ""

    val FIRST_EFFECT_ID = 0

    internal var agoraManager: IRtcService? = null

    var applyMicAmount: Int = 0
        private set

    private var finishVideoManager: FinishVideoManager? = null
    var fetchRoomSource = "default" //接过房间的来源
        private set
    var giftBoxPopup: GiftBoxPopup? = null
        private set
    private var musicDialog: MusicDialog? = null

    internal lateinit var returnGiftWinPresenter: ReturnGiftPresenter

    private var room: Room? = null
        get() = field

    private var currentSendGiftMember: V2Member? = null
    internal var currCdnMode = false//当前是否用cdn模式

    var honeyLoveTimer: MoreGuestVideoView.CountDownHelper? = null
        private set

    internal var isLiveInited: Boolean = false
    internal var isMePresenter: Boolean = false//是否自己主持房间
    internal var mContext: Context? = null
    internal val TAG: String = SevensRoomFragment::class.java.simpleName
    internal var mCurrentMember: CurrentMember? = null

    internal var mSelf: View? = null
    internal var handler = ThrottleHandler(Looper.getMainLooper())
    internal var publishStreamTimer: PublishStreamTimer? = null

    internal var editContent: String? = null

    private val videoItemViewListener = VideoItemListener(this)
    private val chatRoomImObserver = ImMessageObserver(this)
    private val privateImObserver = ImMessageObserver2(this)
    private val onlineObserver = OnlineObserver(this)
    private val kickOutObserver = KickOutEventListener(this)
    private var liveMemberDetailDialog: LiveMemberDetailDialog? = null

    internal fun showManageDialog(account: String?, member: V2Member?) {
        // If a member dialog is already showing, no second one is stacked on top, and the shown
        // one keeps its account and callback.
        if (liveMemberDetailDialog?.isDialogShowing == true) return
        val callback = StageActionHandler().also {
            it.account = account
        }
        liveMemberDetailDialog = LiveMemberDetailDialog()
        liveMemberDetailDialog?.callBack = callback
        // Here the room args are built with true and no sceneType, unlike showMemberDetailDialog.
        // It is shown under the tag "liveMemberDetailDialog", not "liveDetailDialog".
        liveMemberDetailDialog?.arguments = LiveMemberDetailDialog.createSevenRoomArgs(audioRoom, true)
        liveMemberDetailDialog?.setMember(account, "page_live_love_room", member)
        liveMemberDetailDialog?.source = "seven_room"
        // An empty string stands in for the room id while room is null, so the gift panel bean is
        // still built.
        val roomId = room?.room_id ?: ""
        liveMemberDetailDialog?.mGiftPanelH5Bean =
            GiftPanelH5Bean(SendGiftsView.GiftPanelMode.LIVE_ROOM, sceneType, roomId, audioRoom)
        liveMemberDetailDialog?.show(childFragmentManager, "liveMemberDetailDialog")
    }

    internal fun showMemberDetailDialog(account: String?, member: V2Member?) {
        // Showing the dialog through childFragmentManager needs the fragment to be attached, so a
        // detached fragment returns here.
        if (!isAdded) {
            return
        }
        if (liveMemberDetailDialog?.isDialogShowing != true) {
            liveMemberDetailDialog = LiveMemberDetailDialog()
            liveMemberDetailDialog?.arguments = LiveMemberDetailDialog.createSevenRoomArgs(audioRoom, false, sceneType)
            val callback = StageActionHandler().also {
                it.account = account
            }
            liveMemberDetailDialog?.callBack = callback
            liveMemberDetailDialog?.setMember(account, "page_live_love_room", member)
            liveMemberDetailDialog?.source = "seven_room"
            val roomId = room?.room_id ?: ""
            liveMemberDetailDialog?.mGiftPanelH5Bean =
                GiftPanelH5Bean(SendGiftsView.GiftPanelMode.LIVE_ROOM, sceneType, roomId, audioRoom)
            liveMemberDetailDialog?.show(childFragmentManager, "liveDetailDialog")
        }
    }

    internal fun showMusicDialog() {
        // The music dialog is created once and reused. It keeps the agoraManager it was built
        // with, even if agoraManager changes later.
        if (musicDialog == null) {
            musicDialog = MusicDialog(mContext, agoraManager, MusicDialogListener(this))
        }
        musicDialog?.show()
    }

    internal fun showSendGiftDialog(giftReceived: V2Member?) {
        // The target member is only remembered after the gift view is opened, and only when both
        // the member and the room exist.
        if (null != giftReceived && null != room) {
            openGiftView(giftReceived)
            currentSendGiftMember = giftReceived
        }
    }

    /**
     * 上下麦监听
     */
    inner class MicSwitchListener : ActionCallback<Any, Any> {
        /**
         * 上麦状态变化
         */
        override fun onMicSwitch(
            callbackType: DialogButtonType, obj: Any?, obj2: Any?,
            position: Int
        ) {
            // obj2 carries the member id. It is broadcast only when it is a String, and other
            // button types are ignored.
            when (callbackType) {
                DialogButtonType.OPEN_MICROPHONE -> if (obj2 is String) {
                    broadCastMicSwitchMsg(obj2, 1)
                }
                DialogButtonType.CLOSE_MICROPHONE -> if (obj2 is String) {
                    broadCastMicSwitchMsg(obj2, 0)
                }
                else -> {
                }
            }
        }
    }

    internal fun showStageView() {
        val header = mSelf?.findViewById<View>(R.id.header)
        header?.visibility = View.VISIBLE
        if (room?.isHoneyMelveRenMode == true) {
            val miHoneyMelveRenView = mSelf
                ?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)
            miHoneyMelveRenView?.visibility = View.VISIBLE
        } else {
            // The apply entry is hidden only for a non-presenter who is already a living member.
            // The presenter always sees it.
            if (!isMePresenter) {
                //自己是否已经在麦上
                val livingMember = room?.let {
                    // With no current member id, the lookup uses an empty id.
                    getLivingMemberById(it, mCurrentMember?.id ?: "")
                }
                if (null != livingMember) {
                    mSelf?.findViewById<View>(R.id.miApply)?.visibility = View.GONE
                } else {
                    mSelf?.findViewById<View>(R.id.miApply)?.visibility = View.VISIBLE
                }
            } else {
                mSelf?.findViewById<View>(R.id.miApply)?.visibility = View.VISIBLE
            }
            mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)
                ?.visibility = View.VISIBLE
        }
        mSelf?.findViewById<LinearLayout>(R.id.vip_chat)?.visibility = View.VISIBLE
        //发言框
        mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.visibility =
            View.VISIBLE
        mSelf?.findViewById<View>(R.id.dynamic)?.visibility = View.VISIBLE
        mSelf?.findViewById<RosePacketDetailButton>(R.id.rosePacketDetailButton)?.visibility =
            View.VISIBLE
    }


    private fun skipVideoPartRoom(str: String?) {
        LiveRoomHelper.fetchVideoRoomInfo(
            mContext, str, 1, "", "推荐", "", 0,
            VideoRoomCallback(this, str)
        )
    }

    private fun startActivityBackResultLambda(
        owner: SevensRoomFragment,
        extendInfo: ExtendInfo?
    ) {
        // Nothing is sent without content or without a room. The content is used both as the
        // message id and as the text sent to the chat room.
        if (!StringUtils.isEmptyString(extendInfo?.content) && null != owner.room) {
            val messageBean = MessageBean<CustomMsg>()
            messageBean.msgType = MessageBean.MsgType.TEXT
            messageBean.messageId = extendInfo?.content

            messageBean.description = owner.mCurrentMember?.id

            messageBean.extras = LivePresenter.getInstance().buildExtendParams(owner.context, extendInfo)

            ChatRoomRequests.sendMsg(
                owner.mCurrentMember?.id, 2, owner.room?.chat_room_id, 0,
                extendInfo?.toJson(),
                extendInfo?.content,
                SendMessageCallback(messageBean, owner)
            )
        }
    }

    private fun startEditMsg() {
        val intent: Intent = Intent(mContext, EditTextActivity::class.java)
        // A blank draft falls back to the text stored under "input_edit_text", so an earlier
        // unsent edit is offered again.
        if (StringUtils.isEmptyString(editContent)) {
            editContent = PrefUtils.getStringWithDefault(mContext, "input_edit_text", "")
        }
        intent.putExtra("oldMsg", editContent)
        // The result comes back to the activity under request code 209, not to this fragment. The
        // input bar stays hidden until it is shown again.
        activity?.startActivityForResult(intent, 209)
        mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.visibility =
            View.GONE
    }

    private fun startFinishTimer() {
        // The finish timer is started only when there is a room and this user hosts it.
        if (room != null) {
            if (isMePresenter) {
                finishVideoManager?.start()
            }
        }
    }

    private fun startPushStreamTimer() {
        if (!isMePresenter) {
            return
        }
        // Only the presenter publishes a stream. A new timer that fires every 10 s replaces the
        // reference each time, and restart begins its cycle.
        publishStreamTimer =
            PublishStreamTimer.Builder(handler).withInterval(10 * 1000L)
                .withListener(PublishStreamTask(this)).build()
        publishStreamTimer?.restart()
    }

    /**
     * All four observers are removed together, so no IM callback can reach this fragment after
     * teardown.
     */
    private fun unRegisterImObserver() {
        ImServiceManager.unregisterTypeListener(privateImObserver)
        ImServiceManager.unregisterChatRoomListener(chatRoomImObserver)
        ImServiceManager.unregisterLoginStatusListener(onlineObserver)
        ImServiceManager.unregisterUserStatusListener(kickOutObserver)

    }

    internal fun updateContribution(index: Int, bean: LiveContribution?) {
        // Without an RTC service, nothing is refreshed, not even the PK effect.
        agoraManager?.let {
            refreshPkEffect()
            // Both layouts get the same update, and the one not in use for the current mode is
            // expected to be hidden.
            mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.updateContribution(
                index,
                room,
                bean, it, videoItemViewListener, currCdnMode
            )
            mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.updateContribution(
                index,
                room,
                bean, it, videoItemViewListener, currCdnMode
            )
        }
    }

    /**
     * 申请
     */
    override fun applyAudioEvvaNix() {
        LivePresenter.getInstance()
            .applyForMic(mContext, room, ApplyListListener(this))
    }

    override fun broadCastEnterExitMsg(msgType: CustomMsgType, account: String, msgHint: String?) {
        LivePresenter.getInstance().loadExtendInfo(
            mContext, room?.room_id, null,
            { extraInfo: ExtendInfo? ->
                broadCastEnterExitMsgLambda(this, msgType, account, msgHint, extraInfo)
            },
            roomMode?.value
        )
    }

    /**
     * 麦位上下麦变化
     */
    override fun broadCastMicSwitchMsg(memberId: String, mode: Int) {
        // Nothing is sent without a room or context, so the mic connect view and tracking stay
        // unchanged.
        if (room == null || mContext == null) {
            return
        }
        // Mode 0 means mic off and any other value means mic on. The member is both sender and
        // target of the message.
        val customMsg =
            CustomMsg(if (mode == 0) CustomMsgType.NEW_MIC_OFF else CustomMsgType.NEW_MIC_ON)
        customMsg.account = memberId
        customMsg.toAccount = memberId
        // The connecting indicator is shown only when turning the mic on, before the server call
        // returns.
        if (mode == 1) {
            toggleShowMicConnect(memberId, true)
        }
        ApmSdk.getCache().track("/action/switch_mic", TrackTagsBuilder(memberId, mode))
        LivePresenter.getInstance().changeMemberState(
            mContext,
            room,
            customMsg,
            mode,
            AudioRoomCallback(this, customMsg)
        )
    }

    override fun broadCastNoSpeaking(customMsg: CustomMsg) {
        GagDialog(
            mContext,
            GagSelectionListener(this, customMsg)
        ).show()
    }

    override fun broadCastRoomSync() {
        if (room == null) {
            return
        }
        val customMsg =
            CustomMsg(CustomMsgType.ROOM_SYNC)
        // The whole current room goes into the sync message, so receivers replace their state with
        // this snapshot.
        customMsg.room = room

        LivePresenter.getInstance().buildCustomMessage(
            null, context, room,
            customMsg, true,
            SyncRoomCallback(this)
        )
    }

    /**
     * This only builds the message and returns it. Sending is left to the caller.
     */
    fun broadCastSendGift(
        giftConsumeRecord: GiftConsumeRecord?,
        gift: Gift?,
        targetMemberId: String
    ): CustomMsg {
        val customMsg =
            CustomMsg(CustomMsgType.SEND_GIFT_ROSE)
        customMsg.giftConsumeRecord = giftConsumeRecord
        customMsg.gift = gift
        customMsg.account = mCurrentMember?.id
        customMsg.toAccount = targetMemberId
        // The admin flag is read from the stored current member, not from mCurrentMember.
        customMsg.isAdmin = ExtCurrentMember.mine(mContext).is_room_admin
        return customMsg
    }

    override fun broadCastStageOffMsg(memberId: String) {
        // Without a context, the stage-off request is skipped.
        if (mContext == null) {
            return
        }
        LivePresenter.getInstance().removeLivingMember(
            mContext, audioRoom, memberId,
            AudioRoomLoadCallback(this)
        )
    }

    override fun afterLiveEnd() {
        // The error message is shown before stopLive, and the loading layout then becomes the exit
        // tap target.
        showErrorLayoutMsg("相亲结束，点击退出")
        isLiveInited = false
        stopLive()
        val findViewById = mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)
        findViewById?.setOnClickListener { afterLiveEndLambda(this, it) }
        returnGiftWinPresenter.dismissWin()
    }

    override fun activityFinished() {
        stopLive()
    }

    fun countTimerHoneyLove(startAt: Long) {
        // The countdown is only armed while the start button still reads "开始". Any other label
        // means a countdown is already showing or the round is over, so the call is ignored.
        val text = mSelf?.findViewById<TextView>(R.id.text_start_honey_love)?.text?.toString()
        if (text != "开始") {
            return
        }
        val currTime = TimeUtils.currentTimeMillis()
        // 倒计时10分钟
        val duration = (startAt * 1000) + 10 * 60 * 1000 - currTime
        logWarning(
            TAG,
            "countTimerHoneyLove :: startAt = ${(startAt * 1000)}  currTime  = $currTime " +
                    "duration = $duration"
        )
        // Any earlier helper is released before it is replaced, so two countdowns never tick the
        // same clock view.
        if (honeyLoveTimer != null) honeyLoveTimer?.release()
        honeyLoveTimer = MoreGuestVideoView.CountDownHelper(
            duration, 1000,
            HoneyLoveClockCallback(this),
            StartHoneyLoveAction(this)
        )
        honeyLoveTimer?.start()
    }

    override fun buyRoseSuccess() {
        // This delegates explicitly to the default in LiveRoomListener, because the other
        // interfaces may also declare the same member.
        super<LiveRoomListener>.buyRoseSuccess()
    }

    override val acceptDialog: CustomAcceptVideoDialog?
        get() = super<LiveRoomListener>.acceptDialog

    override val attach: Boolean
        get() = super<LiveRoomListener>.attach

    val audioRoom: Room?
        get() = room

}
