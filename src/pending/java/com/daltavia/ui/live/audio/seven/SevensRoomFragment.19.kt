package com.daltavia.ui.live.audio.seven

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getLivingMemberById
import com.daltavia.model.ext.getStageMember
import com.daltavia.model.ext.isMemberOnStage
import com.daltavia.model.ext.isMePresenter
import com.daltavia.model.ext.isSupportMicAnim
import com.daltavia.model.ext.memberCanSpeak
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.gift.widget.GuardianAngelEnterView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.seven.view.LiveAvatarView
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.audio.view.CreateRosePacketView
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager
import com.daltavia.ui.live.base.view.AgoraNetView
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.group.event.EventSkipPartyRoomWithCheck
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.EventBuyRoseSuccess
import capture.ScreenCapture
import app.core.BreakRuleListener
import app.live.gift.LivePresenter
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import app.lyrics.GiftEffectHelper
import app.types.RoomType
import app.util.CommonModule
import app.util5.LiveRoomHelper
import app.util5.PrefUtils
import utils.logWarning
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Seven-seat audio room: stage and microphone state, chat bubbles, rose packets,
 * message input results and error handling.
 */
class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {
    val TAG = SevensRoomFragment::class.java.simpleName
    var agoraManager: IRtcService? = null
    private var isForceRealNameAuth = false

    var isMePresenter = false
    var mCurrentMember: CurrentMember? = null
    var mContext: Context? = null
    var mSelf: View? = null
    private val LEAVE_INT_END_LIVE = 0
    val LEAVE_INT_END_LM = 0
    private var LEAVE_INT_JOIN_LM = 0
    var releaseFragment = false

    /**
     * Shown only from showErrorLayoutMsg for type 408, after a debounce of 10000 ms, so a brief
     * disconnect that recovers in time never surfaces. The message is hidden again 8000 ms after
     * showing.
     */
    private val showError408Runnable = Runnable {
        mSelf?.findViewById<View>(R.id.loadingProgress)?.visibility = View.GONE

        mSelf?.findViewById<TextView>(R.id.txtError)?.run {
            visibility = View.VISIBLE
            text = "网络连接已断开，请检查网络后重试"

            // The outer receiver is captured so the delayed lambda hides this same TextView, not
            // whatever `this` resolves to inside postDelayed.
            val st = this

            postDelayed({ st.visibility = View.GONE }, 8000)
        }
    }

    private var mScreenCapture: ScreenCapture? = null

    private var room: Room? = null

    private var applyMicAmount = 0

    var handler = ThrottleHandler(Looper.getMainLooper())

    /**
     * Turns microphone dialog choices into a broadcast: OPEN sends state 1 and CLOSE sends 0. Both
     * need memberId to be a String; any other value or button type is ignored.
     */
    inner class MicSwitchListener : ActionCallback<Any?, Any?> {
        override fun onMicSwitch(type: DialogButtonType, value: Any?, memberId: Any?, index: Int) {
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

    /**
     * 206 is the same request code startActivityBackResult checks, so coming back from a
     * successful purchase reopens the rose packet creator.
     */
    private val sendRosePacketListener = object: RosePacketListener {
        override fun sendRosePacketSuccess() {
            if (mSelf?.findViewById<CreateRosePacketView>(R.id.createRosePacketView)?.visibility == View.VISIBLE) {
                mSelf?.findViewById<CreateRosePacketView>(R.id.createRosePacketView)?.hideView()
            }
        }

        override fun insufficientBalance() {
            ActivityUtils.startBuyRoseActivity(
                this@SevensRoomFragment,
                206,
                buyRoseManager?.getPageMode()
            )
        }
    }

    var buyRoseManager: FirstBuyRoseManager? = null
    private var roomMode : RoomType? = null
    var editContent: String = ""



    /**
     * Mic-anim rooms hand the whole message to the multi-guest view. Other multi-video rooms show
     * nothing here. Only the classic stage falls through to the five avatars.
     */
    fun showSpeakingsEffect(msg: CustomMsg?) {
        if (mSelf == null) {
            return
        }

        if (room?.let { isSupportMicAnim(it) } == true) {
            mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.showSpeakEffect(msg)
            return
        }

        if (room?.isMoreVideoMode() == true) {
            return
        }

        val avatars = arrayListOf<LiveAvatarView>()
        avatars.add(mSelf!!.findViewById<View>(R.id.stage).findViewById<LiveAvatarView>(R.id.presenter))
        avatars.add(mSelf!!.findViewById<View>(R.id.stage).findViewById<LiveAvatarView>(R.id.mainGuest))
        avatars.add(mSelf!!.findViewById<View>(R.id.stage).findViewById<LiveAvatarView>(R.id.guest1))
        avatars.add(mSelf!!.findViewById<View>(R.id.stage).findViewById<LiveAvatarView>(R.id.guest2))
        avatars.add(mSelf!!.findViewById<View>(R.id.stage).findViewById<LiveAvatarView>(R.id.guest3))

        for (av in avatars) {
            // The avatar tag holds the seated member id; an empty seat has no tag and never
            // animates. An id listed twice in speakings replays the effect on the same avatar.
            if (av.tag != null && msg != null) {
                for (id in msg.speakings) {
                    if (id == av.tag.toString()) {
                        val isMale = room?.getStageMember(id)?.isMale() == true
                        val svga = if (isMale) "audio_presenter_male_speaking.svga" else "audio_presenter_female_speaking.svga"

                        av.showSpeakingEffect(svga)
                    }
                }
            }
        }
    }

    /**
     * A listener whose own account was taken off stage leaves the call and gets the raise-hand
     * button back, and the stored apply flag is reset. The presenter skips all of this and only
     * refreshes room state and chat bubbles.
     */
    fun showStageOffEffect(message: MessageBean<CustomMsg>, msg: CustomMsg?) {
        if (!isMePresenter) {
            if (mCurrentMember?.id == msg?.account) {
                leaveAudioCallRoom(LEAVE_INT_END_LM)
                /** 密友连麦模式触发下麦后，不显示举手申请连麦 */
                if (room?.isHoneyMelveRenMode() != true) {
                    mSelf?.findViewById<View>(R.id.miApply)?.visibility = View.VISIBLE
                    PrefUtils.commitBoolean(mContext, "apply_mic", false)
                }
            }
            hideChatBubble(room, msg)
        }

        if (msg?.room != null) {
            setAudioRoom(msg.room!!)
        }
        initChatBubble(message)
    }

    /**
     * The room snapshot from the message is applied first, so the lookups below see the new
     * seating.
     */
    fun showStageOnEffect(msg: CustomMsg?) {
        if (msg?.room != null) {
            setAudioRoom(msg.room!!)
        }

        if (!isMePresenter) {
            val livingMember = room?.getLivingMemberById(mCurrentMember?.id ?: "")

            if (livingMember != null) {
                logWarning(TAG, "showStageOnEffect :: I am a living member!")

                // Both branches leave with LEAVE_INT_JOIN_LM. A member who is seated but may not
                // speak also has local audio muted, so they join the call silently.
                if (mCurrentMember?.id == msg?.account && room?.memberCanSpeak(mCurrentMember?.id ?: "") == true) {
                    logWarning(TAG, "showStageOnEffect :: I can speak!")
                    leaveAudioCallRoom(LEAVE_INT_JOIN_LM)
                } else if (mCurrentMember?.id == msg?.account && room?.memberCanSpeak(mCurrentMember?.id ?: "") == false) {
                    logWarning(TAG, "showStageOnEffect :: I can not speak!")
                    leaveAudioCallRoom(LEAVE_INT_JOIN_LM)
                    agoraManager?.muteLocalAudioStream(true)
                }

                mSelf?.findViewById<View>(R.id.miApply)?.visibility = View.GONE
                PrefUtils.commitBoolean(mContext, "apply_mic", false)
            } else {
                logWarning(TAG, "showStageOnEffect :: I am not a living member!")
                leaveAudioCallRoom(LEAVE_INT_END_LM)
            }
        }

        // One stage-on event removes one pending application, so the counter drops by one. For
        // example, 3 pending become 2.
        refreshMicApply(CustomMsg((applyMicAmount - 1).toString()))
        refreshStage()

        if (room?.let { isSupportMicAnim(it) } == true) {
            mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.let {
                GiftEffectHelper.showChallengeGiftEffect(it, msg?.room?.challenge_gift_detail)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun skipPartyRoomWithCheck(check: EventSkipPartyRoomWithCheck?) {
        // Jumping to a video party room is only allowed when the current user is neither seated
        // nor presenting. A missing room id makes this return early.
        if (room?.isMemberOnStage(ExtCurrentMember.mine(CommonModule.getContext()).id) != true &&
            room?.isMePresenter(ExtCurrentMember.mine(CommonModule.getContext()).id) != true) {
            skipVideoPartRoom(check?.videoRoomId ?: return)
        }
    }

    override fun startActivityBackResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logWarning(TAG, "startActivityBackResult :: requestCode = $requestCode, resultCode = $resultCode, data = $data")

        // Once the fragment is released, results are dropped so no views or calls are touched
        // afterwards.
        if (releaseFragment) return

        when {
            requestCode == 206 && resultCode == Activity.RESULT_OK -> {
                // If the rose packet creator is already visible, it is left as it is rather than
                // opened a second time.
                if (mSelf?.findViewById<CreateRosePacketView>(R.id.createRosePacketView)?.run { visibility == View.VISIBLE } == true) {
                } else {
                    if (mContext != null) {
                        mSelf?.findViewById<CreateRosePacketView>(R.id.createRosePacketView)?.showView(
                            mContext!!, room?.room_id,
                            if (room?.isMoreVideoMode() == true) CreateRosePacketView.SceneType.MORE_VIDEO else CreateRosePacketView.SceneType.AUDIO_ROOM,
                            room?.red_packet?.id ?: "0", sendRosePacketListener
                        )
                    }
                }
            }
            // 303 is the result from the message editor. The input bar comes back even when no
            // data is returned. The edited text is kept in editContent and only cleared once the
            // send succeeds.
            requestCode == 209 && resultCode == 303 -> {
                val msgInputView = mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)
                msgInputView?.visibility = View.VISIBLE

                if (data == null)
                    return

                logWarning(TAG, "startActivityBackResult :: ${data.getStringExtra("content")}")

                // 恢复编辑的内容
                val newMsg = data.getStringExtra("newMsg")
                editContent = newMsg ?: ""

                if (data.getBooleanExtra("send", false)) {
                    // 发送消息
                    LivePresenter.getInstance().loadExtendInfo(context, room?.room_id ?: "0", newMsg, { editContent = "" }, getRoomMode()?.value)
                }
            }
            requestCode == 217 -> {
                // After returning from request 217, video is re-enabled only when real-name auth
                // is forced and the user is on stage.
                if (isForceRealNameAuth()) {
                    if (room?.isMemberOnStage(mCurrentMember?.id) == true) {
                        agoraManager?.enableLocalVideo(true)
                    }
                }
            }
            else -> {
                // Every unmatched request code goes to screen capture, which may be the owner of
                // that request.
                mScreenCapture?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

    }

    fun enableFUnity() {}

    /**
     * Order matters: music and the CDN stream stop, then the video views clear, then the call is
     * left, then the chat room. Pending handler work, including a queued 408 notice, is removed
     * before IM observers are dropped.
     */
    override fun stopLive() {
        agoraManager?.let {
            it.stopMusic()
        }

        clearCDNStream()

        mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.clearBaseView()
        mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.clearBaseView()

        leaveAudioCallRoom(LEAVE_INT_END_LIVE)
        leaveChatRoom()

        handler.removeCallbacksAndMessages(null)

        unRegisterImObserver()

        mSelf?.findViewById<GuardianAngelEnterView>(R.id.guardianAngelEnterView)?.stopAnimation()
    }

    fun startLive() {
        // Unregistering first keeps a repeated startLive from registering the IM observers twice.
        unRegisterImObserver()
        registerImObserver()

        mSelf?.findViewById<View>(R.id.stage)?.findViewById<AgoraNetView>(R.id.txtNetwork)?.visibility = View.GONE
        mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.resetItemVideo()
        mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.resetItemVideo()

        joinChatRoom()
    }

    override fun apiLeaveLiveRoom() {}

    fun toggleShowMicConnect(memberId: String, isShow: Boolean) {
        mSelf?.findViewById<View>(R.id.stage)?.findViewById<TextView>(R.id.txtMicConnect)?.visibility = View.GONE

        if (isShow) {
            mSelf?.findViewById<View>(R.id.stage)?.findViewById<TextView>(R.id.txtMicConnect)?.text = "开始连麦"
            // With no cached member, the text stays as the generic "开始连麦" until the callback fills
            // in the nickname.
            val cache = LiveRoomHelper.getCachedMember(memberId, true, NicknameConnectingCallback(this));
            if (cache != null) {
                mSelf?.findViewById<View>(R.id.stage)?.findViewById<TextView>(R.id.txtMicConnect)?.text = "与${cache.nickname}连麦中"
            }
            mSelf?.findViewById<View>(R.id.stage)?.findViewById<TextView>(R.id.txtMicConnect)?.visibility = View.VISIBLE

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun buyRoseSuccess(event: EventBuyRoseSuccess) {
        // A purchase swaps the no-purchase timer for the has-purchased timer and hides the top
        // banner, but only while the activity is alive.
        if (ActivityUtils.isActivityAlive(mContext)) {
            buyRoseManager?.stopNoBuyTimer()
            buyRoseManager?.startHasBuyTimer()
            if (mSelf != null) {
                mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.hideTopBanner()
            }
        }
    }

    fun showErrorLayoutMsg(msg: String, type: Int) {
        if (408 == type) {
            // 408 时延迟展示错误提示
            handler.postDebounced(showError408Runnable, 10000)
        } else {
            showErrorLayoutMsg(msg)

            // 1000 stops the live session. Tapping the loading layout then releases the RTC
            // service and re-enters the room, or finishes the activity when there is no room id.
            if (1000 == type) {
                stopLive()

                mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)?.setOnClickListener {
                    if (room?.room_id?.isNotEmpty() == true) {
                        if (agoraManager != null) {
                            agoraManager?.release()
                        }
                        ActivityUtils.startAudioLiveRoom("model_enter_back_home", room?.room_id, buyRoseManager?.getPageMode())
                    } else {
                        activity?.finish()
                    }
                }
            }
        }
    }
}
