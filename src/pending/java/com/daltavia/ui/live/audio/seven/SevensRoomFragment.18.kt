package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.evvanix.SevenEvvaNixReceiveModule
import app.core.BreakRuleListener
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import app.common2.ToastUtil
import logging.logVerbose
import logging.logWarning
import cn.iyidui.R
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.ext.getLivingMemberById
import com.daltavia.model.ext.getStageAllMemberIds
import com.daltavia.model.ext.memberCanSpeak
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftsPanelNotifyBean
import com.daltavia.ui.gift.widget.GiftBoxPopup
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.view.CreateRosePacketView
import com.daltavia.ui.live.audio.view.DialogRecyclerAdapter
import com.daltavia.ui.live.audio.view.LiveApplyListDialog
import com.daltavia.ui.live.audio.view.LuckAtRosePacketView
import com.daltavia.ui.live.audio.view.RosePacketView
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.video.bean.SevenInviteMessage
import com.daltavia.ui.live.video.events.EventSendSingleTeamGift
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.Loading
import activity.ActivityUtils
import me.daltavia.R.id
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SevensRoomFragment : Fragment(), BreakRuleListener, LiveRoomListener,
    KtvRefreshListener {
    internal val TAG: String = SevensRoomFragment::class.java.simpleName

    internal val LEAVE_INT_END_LM: Int

    private var LEAVE_INT_JOIN_LM: Int
    internal val TIME_OUT_LIVE_END: Long
    private val BANNED_TIME_STR: String

    internal var agoraManager: IRtcService? = null
    internal var buyRoseManager: FirstBuyRoseManager? = null
    private var giftBoxPopup: GiftBoxPopup? = null
    internal var handler = ThrottleHandler(Looper.getMainLooper())
    private var room: Room? = null
    private var liveApplyListDialog: LiveApplyListDialog? = null
    internal var isMePresenter = false
    internal var mContext: Context? = null
    internal var mCurrentMember: CurrentMember? = null
    private var sevenEvvaNixReceiveModule: SevenEvvaNixReceiveModule? = null

    internal var mSelf: View? = null
    internal var liveEndRunnable: Runnable

    override fun showEnterEffect(msg: CustomMsg?) {
        refreshHeader()
        // Only accounts already on a stage seat trigger a stage refresh; other entrants just
        // update the header.
        if (msg?.account != null && room?.getStageAllMemberIds()?.contains(msg.account) == true) {
            // As presenter, a stage member who re-enters is broadcast with mic state 0 (closed),
            // except the presenter's own account.
            if (isMePresenter && msg.account != mCurrentMember?.id) {
                broadCastMicSwitchMsg(msg.account, 0)
            }
            refreshStage()
        }
        // For viewers, the presenter re-entering cancels the pending live-end timer started when
        // the presenter left.
        if (!isMePresenter) {
            if (msg?.account != null && msg.account == room?.presenter?.id) {
                handler.removeCallbacks(liveEndRunnable)
            }
        }
    }

    fun showErrorLayoutMsg(msg: String) {
        val mSelf = mSelf
        mSelf?.findViewById<RelativeLayout>(id.layout_live)?.visibility = View.GONE
        mSelf?.findViewById<RoomMsgInputView>(id.roomMsgInputView)?.visibility = View.GONE
        mSelf?.findViewById<RelativeLayout>(id.layout_loading)?.visibility = View.VISIBLE
        mSelf?.findViewById<Loading>(id.progressBar)?.visibility = View.GONE
        mSelf?.findViewById<TextView>(id.txtLoading)?.text = msg
        mSelf?.findViewById<CreateRosePacketView>(id.createRosePacketView)?.hideView()
        mSelf?.findViewById<RosePacketView>(id.rosePacketView)?.hideView()
        mSelf?.findViewById<LuckAtRosePacketView>(id.luckAtRosePacketView)?.hideView()
        // The first-buy rose prompt may show only when the loading layout is GONE, so it stays
        // hidden while the error layout made visible above is shown.
        buyRoseManager?.setCanShow(mSelf?.findViewById<RelativeLayout>(id.layout_loading)?.visibility == View.GONE)
    }

    override fun showExitEffect(msg: CustomMsg?) {
        // A viewer seeing the presenter leave restarts the live-end timer: any earlier pending run
        // is removed first, so only one fires, TIME_OUT_LIVE_END ms after the latest exit.
        if(msg?.account != null && msg.account == room?.presenter?.id && !isMePresenter){
            handler.removeCallbacks(liveEndRunnable)
            handler.postDelayed(liveEndRunnable, TIME_OUT_LIVE_END)
            refreshStage()
        }
        refreshHeader()
        if (msg?.account != null && room?.getStageAllMemberIds()?.contains(msg.account) == true) {
            refreshStage()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showGiftBoxPopup(bubbleInfo: GiftsPanelNotifyBean.BubbleInfo?) {
        logVerbose(TAG, "showGiftBoxPopup :: bubbleInfo = $bubbleInfo")
        // A bubble without an id or with empty content shows nothing.
        if (bubbleInfo?.id == null || StringUtils.isEmptyString(bubbleInfo.content)) return
        mContext?.let {
            giftBoxPopup =
                GiftBoxPopup(it, mSelf?.findViewById<RelativeLayout>(id.layout_live), bubbleInfo)
            giftBoxPopup?.addListener(GiftBoxRoseListener(this))
            val popup = giftBoxPopup
            popup?.let { boxPop ->
                lifecycle.addObserver(boxPop)
                val audioRoom = room
                // Honey-love video mode uses show type 3 for the presenter and 4 for others; every
                // other room uses 1.
                if (audioRoom != null && audioRoom.isHoneyMelveRenMode()) {
                    boxPop.show(bubbleInfo, if (isMePresenter) 3 else 4)
                } else {
                    boxPop.show(bubbleInfo, 1)
                }
            }
        }
    }

    fun showHideAnimation(
        messageBean: MessageBean<CustomMsg>?,
        layoutDrum: RelativeLayout,
        textDrum: TextView,
        delay: Long
    ) {
        // Nothing to hide when the bubble is already GONE.
        if (layoutDrum.visibility == View.GONE) return
        val out = AnimationUtils.loadAnimation(mContext, R.anim.daltavia_bubble_out_anim)
        out.setAnimationListener(ChatBubbleAnimationListener(textDrum, layoutDrum, messageBean, this))
        // A delay of zero or less leaves the animation's default start offset unchanged.
        if (delay > 0)
            out.startOffset = delay
        // Clears any running animation on the bubble so the hide animation starts fresh.
        layoutDrum.clearAnimation()
        layoutDrum.startAnimation(out)
    }

    fun showHoneyLoveWinSvga(femaleUrl: String?, maleUrl: String?) {
        val svgaPath =
            FileUtils.getFilePath(mContext, GiftDownloadManager.getSvgaDirName() + "/honey_love_win.svga")
        // Skips the effect when no local path is found for the svga file.
        if (!StringUtils.isEmptyString(svgaPath)) {
            val femaleMemberPhoto = ImageUrlUtils.getImageUrlWithCircle(femaleUrl)
            val maleMemberPhoto = ImageUrlUtils.getImageUrlWithCircle(maleUrl)
            val gift = Gift()
            logWarning(
                TAG,
                "showHoneyLoveWinSvga :: femaleUrl = $femaleMemberPhoto  maleUrl = $maleMemberPhoto"
            )
            gift.customSvgaFilePath = svgaPath
            val keys = mutableListOf<String>()
            val values = mutableListOf<String>()
            // Keys and values are added in pairs so the two arrays keep matching indexes; a
            // missing photo drops both its key and its value, e.g. only a male photo gives keys
            // ["img_38741"] and one url.
            if (!StringUtils.isEmptyString(maleMemberPhoto)) {
                keys.add("img_38741")
                if (maleMemberPhoto != null) {
                    values.add(maleMemberPhoto)
                }
            }
            if (!StringUtils.isEmptyString(femaleMemberPhoto)) {
                keys.add("img_38743")
                if (femaleMemberPhoto != null) {
                    values.add(femaleMemberPhoto)
                }
            }
            gift.dynamicImageKeyList = keys.toTypedArray()
            gift.dynamicImageUrlList = values.toTypedArray()

            mSelf?.findViewById<GiftSendAndEffectView>(id.giftSendAndEffectView)?.showCustomSuperEffect(gift)
        }
    }

    override fun showKickOutEffect(msg: CustomMsg?) {
        // Only a viewer whose own account was kicked stops the live and sees the error layout; the
        // presenter is never stopped here.
        if (!isMePresenter && msg?.account != null && mCurrentMember?.id == msg.account) {
            stopLive()
            showErrorLayoutMsg(mContext?.getString(R.string.live_group_toast_kicked_out) ?: "")
        }
        // The room carried in the message is applied for every receiver, kicked or not.
        msg?.room?.let {
            setAudioRoom(it)
        }
    }

    fun showListDialog(type: LiveApplyListDialog.ApplyListType) {
        // 若弹窗已显示则不重复显示
        if (liveApplyListDialog != null && liveApplyListDialog?.isShowing == true) {
            return
        }
        // 根据权限显示不同类型列表
        var showType = type
        var listMode = DialogRecyclerAdapter.ListMode.APPLY_LIST
        if (isMePresenter) {
            showType = LiveApplyListDialog.ApplyListType.LIST_RADIO
            listMode = DialogRecyclerAdapter.ListMode.SELECT_GUESTS
        }
        liveApplyListDialog = LiveApplyListDialog(
            mContext,
            showType,
            ActionCallback { buttonType, first, second, applyMicAmount ->
                onListDialogAction(this, buttonType, first, second, applyMicAmount)
            },
            getAudioRoom()
        )
        liveApplyListDialog?.show()
        liveApplyListDialog?.setApplyMembers(this, "等待连线", listMode)
    }

    override fun showMicSwitchEffect(msg: CustomMsg?) {
        logWarning(TAG, "showMicSwitchEffect :: account = ${msg?.account}")
        // The room from the message is applied first so memberCanSpeak below reads the new seat
        // state.
        msg?.room?.let {
            setAudioRoom(it)
        }
        // Only a viewer whose own mic was switched acts; both branches leave with
        // LEAVE_INT_JOIN_LM, and a member who may not speak is also muted locally.
        if (!isMePresenter && mCurrentMember?.id == msg?.account) {
            logWarning(TAG, "showMicSwitchEffect :: the account is me, can peak = ${room?.memberCanSpeak(mCurrentMember?.id ?: "")}")
            if (room?.memberCanSpeak(mCurrentMember?.id ?: "") == true) {
                leaveAudioCallRoom(LEAVE_INT_JOIN_LM)
            } else {
                leaveAudioCallRoom(LEAVE_INT_JOIN_LM)
                agoraManager?.muteLocalAudioStream(true)
            }
        }
    }

    override fun showNoSpeakingEffect(msg: CustomMsg?) {
        // 禁言通知
        if (msg?.account != null && msg.account == mCurrentMember?.id) {
            ToastUtil.showText("您已被管理员禁言" + BANNED_TIME_STR)
        }
    }

    override fun showRoomSyncEffect(room: Room?) {
        room?.let {
            setAudioRoom(it)
            refreshHeader()
            refreshStage()
            // 如果仍是语聊成员，则根据自身麦位修改自身讲话状态
            if (!isMePresenter) {
                // A viewer still among the living members rejoins with LEAVE_INT_JOIN_LM and is
                // muted when not allowed to speak; anyone else leaves with LEAVE_INT_END_LM.
                if (it.getLivingMemberById(mCurrentMember?.id ?: "") != null) {
                    leaveAudioCallRoom(LEAVE_INT_JOIN_LM)
                    if (!it.memberCanSpeak(mCurrentMember?.id ?: "")) {
                        agoraManager?.muteLocalAudioStream(true)
                    }
                    // 否则离开rtc房间
                } else {
                    leaveAudioCallRoom(LEAVE_INT_END_LM)
                }
            }
        }
    }

    override fun showRosesEffect(msg: CustomMsg?) {
        mSelf?.findViewById<GiftSendAndEffectView>(id.giftSendAndEffectView)?.showGiftEffect(msg, true)
    }

    override fun showSevenApprenticeTestDialog(
        masterName: String,
        masterId: String,
        testName: String,
        testType: Int
    ) {
        // Returns before building the dialog when the activity is gone, which keeps the mContext!!
        // below from being used on a dead context.
        if (!ActivityUtils.isActivityAlive(mContext)) return
        CustomTextHintDialog(mContext!!)
            .setTitleText(mContext?.getString(R.string.apprentice_test_matchmaker_confirm, masterName ,testName) ?: "")
            .setOnClickListener(ConfirmDialogListener(masterId, testType)).show()

    }

    /**
     * 显示相亲邀请的接受弹窗
     * @param sevenInviteMessage 邀请通知信息
     */
    override fun showSevenEvvaNixAcceptDialog(sevenInviteMessage: SevenInviteMessage){
        logWarning(TAG, "showSevenEvvaNixAcceptDialog :: sevenInviteMessage = $sevenInviteMessage")
        sevenEvvaNixReceiveModule?.showAcceptDialog(sevenInviteMessage)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showSingleTeamDialog(gift: EventSendSingleTeamGift?) {
        // Toasts only when the event carries a non-empty message.
        if (!gift?.msg.isNullOrEmpty()) {
            ToastUtil.showTextDefault(gift?.msg)
        }
    }

    inner class MicSwitchListener : ActionCallback<Any, Any> {
        override fun onMicSwitch(buttonType: DialogButtonType, p2: Any?, p3: Any?, count: Int) {
            when (buttonType) {
                DialogButtonType.CLOSE_MICROPHONE -> {
                    // 关闭麦位 p3 为麦上用户id
                    if (p3 is String) {
                        broadCastMicSwitchMsg(p3, 0)
                    }
                }
                DialogButtonType.OPEN_MICROPHONE -> {
                    // 打开麦位
                    if (p3 is String) {
                        // Mic state 1 opens the seat, 0 closes it.
                        broadCastMicSwitchMsg(p3, 1)
                    }
                }
                else -> {
                }
            }
        }
    }
}
