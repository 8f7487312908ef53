package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

import me.daltavia.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.UiHandler
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.config.FirstPayVBean
import com.daltavia.model.ext.getCurrentBlindGuest
import com.daltavia.model.ext.getSensorsRole
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.gift.widget.GiftBoxPopup
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.gift.widget.GiftSceneType
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.dialog.SevenRoomToolsDialog
import com.daltavia.ui.live.audio.seven.view.SevenRoomViewCallback
import com.daltavia.ui.live.audio.view.CreateRosePacketView
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.share.pannel.LiveShareBottomDialogFragment
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.view.common.YDRtmpView
import com.daltavia.view.stateview.StateLinearLayout

import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener

import app.core.BreakRuleListener

import app.live.gift.LivePresenter
import live.share.LiveShare
import app.live.share.AudioRoomShare
import app.liveroom2.LiveRoomPresenter
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.PrefUtils
import gift.apm.PageNameHolder

class SevensRoomFragment : Fragment(), SevenRoomViewCallback, BreakRuleListener, LiveRoomListener {

    var liveActivityPresenter: LiveRoomPresenter? = null
    var mContext: Context? = null
    var mCurrentMember: CurrentMember? = null
    var mSelf: View? = null
    private var room: Room? = null
    var isMePresenter: Boolean = false
    private var agoraManager: IRtcService? = null
    var mGiftResponse: GiftResponse? = null
    private val handler = UiHandler(Looper.getMainLooper())
    private val sendRosePacketListener = RosePacketListener(this)
    var targetSendMsgId: String? = null
    private var currentSendGiftMember: V2Member? = null
    private var giftBoxPopup: GiftBoxPopup? = null
    var isAngelFinish: Boolean = false
    private var sceneType: GiftSceneType? = null

    inner class MicSwitchListener : ActionCallback<Any?, Any?> {
        /**
         * The mic state is broadcast only when memberId is a String: 1 for open, 0 for close.
         * Other button types and non-String ids are ignored.
         */
        override fun onMicSwitch(type: DialogButtonType, extra: Any?, memberId: Any?, value: Int) {
            when (type) {
                DialogButtonType.OPEN_MICROPHONE -> {
                    if (memberId is String) {
                        broadCastMicSwitchMsg(memberId, 1)
                    }
                }
                DialogButtonType.CLOSE_MICROPHONE -> {
                    if (memberId is String) {
                        broadCastMicSwitchMsg(memberId, 0)
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun initFooter() {
        // Every view lookup goes through mSelf, so calling this before the root view is set makes
        // the whole footer setup do nothing.
        mSelf?.let { rootView ->
            rootView.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.let { giftSendAndEffectView ->
                room?.also { room ->
                    giftSendAndEffectView.setViewTypeWithInitData(SendGiftsView.GiftPanelMode.LIVE_ROOM, getSceneType(), room.room_id
                            ?: "")
                }
            }
        }

        mSelf?.let { rootView ->
            rootView.findViewById<TextView?>(R.id.textMusic)?.let {
                it.setOnClickListener { view ->
                    checkMusicPermission()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)

                }
            }
        }

        mSelf?.let { rootView ->
            rootView.findViewById<ImageView?>(R.id.image_music)?.let {
                it.setOnClickListener { view ->
                    checkMusicPermission()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)

                }
            }
        }

        // 初始化输入框icon
        if (room?.isHoneyMelveRenMode() == true) {
            (mSelf?.findViewById<YDRtmpView>(R.id.rtmpView)?.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_BOTTOM, cn.iyidui.R.id.honeyMelveRenView)
            mSelf?.findViewById<ImageView?>(R.id.image_laughter)?.let {
                it.setOnClickListener { view ->
                    agoraManager?.playEffect(10002, "/assets/laughter.mp3", 0, true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)

                }
            }
            mSelf?.findViewById<ImageView>(R.id.image_laughter)?.apply {
                // Only the presenter sees the laughter and applause buttons; the click listeners
                // are still attached for everyone.
                visibility = if (isMePresenter) View.VISIBLE else View.GONE
            }
            mSelf?.findViewById<ImageView?>(R.id.image_applause)?.let {
                it.setOnClickListener { view ->
                    agoraManager?.playEffect(10003, "/assets/applause.mp3", 0, true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)

                }
            }
            mSelf?.findViewById<ImageView>(R.id.image_applause)?.apply {
                visibility = if (isMePresenter) View.VISIBLE else View.GONE
            }
            mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.giftLayout?.setBackgroundResource(cn.iyidui.R.drawable.daltavia_shape_circle_translucent3)
            mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.singleRoseLayout?.setBackgroundResource(cn.iyidui.R.drawable.daltavia_shape_circle_translucent3)
            mSelf?.findViewById<View>(R.id.miApply)?.apply {
                visibility = View.GONE
            }

            mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.let { view ->
                view.findViewById<RelativeLayout>(R.id.layout_applyed_entrance)?.apply {
                    visibility = if (isMePresenter) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

            }

            // 有蜜爱的房间才会有开始蜜爱按钮
            mSelf?.findViewById<StateLinearLayout>(R.id.layout_start_honey_love)?.apply {
                visibility = if (isMePresenter) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // show_honey_love_start_notice
            if (!PrefUtils.getBooleanWithDefault(mContext, "show_honey_love_start_notice", false) && isMePresenter) {
                mSelf?.findViewById<LinearLayout>(R.id.layout_start_honey_love_notice)?.apply {
                    visibility = View.VISIBLE
                }
                PrefUtils.commitBoolean(mContext, "show_honey_love_start_notice", true)
                // Hides the notice after 5000 ms; the runnable looks the view up again through
                // mSelf, so it does nothing once mSelf is null.
                handler.postDelayedThrottled({
                    mSelf?.findViewById<LinearLayout>(R.id.layout_start_honey_love_notice)?.apply {
                        visibility = View.GONE
                    }
                }, 5000L)
            }
            mSelf?.findViewById<StateLinearLayout>(R.id.layout_start_honey_love)?.setOnClickListener { view ->
                if (mSelf?.findViewById<TextView?>(R.id.text_start_honey_love)?.text?.toString() == "开始") {
                    liveActivityPresenter?.applyMic(mContext, room, 1, callback = HoneyLoveTickHandler(this@SevensRoomFragment))
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)

            }

        } else {
            // Outside honey-love video mode the red-packet entrance is forced visible; in that
            // mode its visibility is left to the layout.
            mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.redPackView?.visibility = View.VISIBLE
        }

        // 分享icon
        if ((!isMePresenter && room?.mode == Room.Mode.VIDEO.value) || room?.mode == Room.Mode.SEVEN_BLIND_DATE.value) {
            LiveShare.setShareViewVisible(mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.shareLayout, room)
        }

        mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.setClickListener(object : RoomMsgInputView.ClickListener {
            override fun onGiftClick() {
                openGiftPanel()
                // The gift bubble is removed after the panel opens, and the first-pay dialog check
                // then runs on every gift click.
                giftBoxPopup?.removeBubbleView()
                FirstPayVBean.showFirstDialog(context, mCurrentMember)
            }

            override fun onEditClick() {
                // Editing is ignored while the gift panel is visible, so the input box never opens
                // on top of it.
                if (mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.sendGiftsView?.visibility == View.VISIBLE) {
                    return
                }
                // An empty target id marks the message as not addressed to a specific member.
                targetSendMsgId = ""
                startEditMsg()
            }

            override fun onSingleRoseClick() {
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.BOTTOM_SINGLE_ROSE.value
                PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.BOTTOM_1_ROSE.value)
                SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "玫瑰")
                var targetMember: V2Member? = null
                room?.also {
                    targetMember = getCurrentBlindGuest(it, "1")
                }
                // Target priority for the single rose: an explicitly chosen gift member wins, then
                // the current blind guest for "1", then the room presenter. If all are null, the
                // id falls back to "".
                if (currentSendGiftMember != null) {
                    targetMember = currentSendGiftMember
                } else {
                    if (targetMember == null) {
                        targetMember = room?.presenter
                    }
                }
                val targetSendMemberId = targetMember?.id ?: ""
                // No rose is spent when the gift response has no rose configured; the tracker
                // value set above still stays in place.
                mGiftResponse?.rose?.also { rose ->
                    RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.BOTTOM_SINGLE_ROSE.value + room?.let { getSensorsRole(it, targetMember?.id) }
                    LivePresenter.getInstance().spendRosesForGift(mContext, room, targetMember, rose, getSceneType(), GiftSendCallback(targetSendMemberId, rose))
                }
            }

            override fun onToolsClick() {
                context?.also { context ->
                    SevenRoomToolsDialog(context = context, room = room, isAngelFinish = isAngelFinish, handler = ToolSelectHandler(this@SevensRoomFragment)).apply {
                        show(this@SevensRoomFragment.childFragmentManager, "SevenRoomToolsDialog")
                    }
                }
            }

            override fun onRedPacketClick() {
                RoomTypeTracker.lastValue = RoomTypeTracker.ClickEvent.CLICK_RED_BAG.value
                SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "红包")
                mContext?.also { context ->
                    mSelf?.findViewById<CreateRosePacketView>(R.id.createRosePacketView)?.also {
                        it.showView(context, room?.room_id,
                                if (room?.isMoreVideoMode() == true) {
                                    CreateRosePacketView.SceneType.MORE_VIDEO
                                } else {
                                    CreateRosePacketView.SceneType.AUDIO_ROOM
                                }, room?.red_packet?.getId() ?: "0", sendRosePacketListener)
                    }
                }
            }

            override fun onShareClick() {
                LiveShareBottomDialogFragment.show(context, AudioRoomShare(room))
            }

            override fun onApplyEntranceClick() {
                showHoneyLoveApplyDialog()
                mSelf?.findViewById<RoomMsgInputView?>(R.id.roomMsgInputView)?.findViewById<TextView>(R.id.text_applyed_entrance_notice)?.apply {
                    visibility = View.GONE
                }
            }

            override fun onClickClose() {
                onBackPressed(true)
            }
        })
    }

}
