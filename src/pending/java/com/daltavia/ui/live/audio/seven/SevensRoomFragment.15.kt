package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.analytics2.SensorsTracker
import app.evvanix.SevenEvvaNixReceiveModule
import app.core.BreakRuleListener
import app.live.gift.LiveRoomHelper
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import app.live.room2.LiveRoomLauncher
import app.rtc.SpeakerRole
import app.rtc.StreamProfile
import app.util.CommonModule
import app.util.CurrentPageHolder
import app.common2.ToastUtil
import app.util5.PrefUtils
import util.logForced
import util.logVerbose
import api.ApiManager
import guard.ContextChecker
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.core.rtc.RtcService
import com.daltavia.core.rtc.config.VideoEncoderConfig
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomDrawerLayout
import com.daltavia.ui.gift.bean.EventOpenGiftView
import com.daltavia.ui.gift.bean.EventOpenLuckieBox
import com.daltavia.ui.gift.widget.GiftBoxPopup
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.audio.view.CreateRosePacketView
import com.daltavia.ui.live.audio.view.LuckAtRosePacketView
import com.daltavia.ui.live.audio.view.RosePacketView
import com.daltavia.ui.live.audio.view.adapter.LiveHeaderAudienceAdapter
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.base.model.BaseLiveRoom
import com.daltavia.ui.live.base.model.LiveRoom
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.monitor.VideoTemperatureTask
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Member
import com.daltavia.view.common.CustomAcceptDialog
import com.daltavia.view.common.Loading
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Router

private const val BACK_PRESS_TIME_DELAY = 2000L

class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {

    // 全局相关
    var mCurrentMember: CurrentMember? = null
    var mExtension: Any? = null

    // view相关
    val TAG: String = SevensRoomFragment::class.java.simpleName
    val LAST_EFFECT: String
    val ZERO_EFFECT: String
    private val LEAVE_INT_END_LIVE: Int
    val LEAVE_INT_END_LM: Int
    private var LEAVE_INT_JOIN_LM: Int
    val LAST_EFFECT_ID: Int
    val ZERO_EFFECT_ID: Int
    var mSelf: View? = null
    var mContext: Context? = null

    // 数据相关
    var room: Room? = null
    var v3Configuration: V3Configuration? = null
    var buyRoseManager: FirstBuyRoseManager? = null
    private var giftBoxPopup: GiftBoxPopup? = null
    private var hasOpenGiftView: Boolean = false
    var agoraManager: IRtcService? = null
    var memberArrayList: ArrayList<Member>
    var sendGiftListener: SendGiftsView.SendGiftListener

    // header
    private var audienceHorAdapter: LiveHeaderAudienceAdapter? = null

    private var mBackPressedMillis: Long = 0

    var isMePresenter = false

    inner class MicSwitchListener : ActionCallback<Any, Any> {
        /**
         * value2 must be a String for a broadcast. Other types are silently ignored. 1 means open
         * and 0 means close.
         */
        override fun onMicSwitch(type: DialogButtonType, value: Any?, value2: Any?, position: Int) {
            when (type) {
                DialogButtonType.OPEN_MICROPHONE -> {
                    if (value2 is String) {
                        broadCastMicSwitchMsg(value2, 1)
                    }
                }
                DialogButtonType.CLOSE_MICROPHONE -> {
                    if (value2 is String) {
                        broadCastMicSwitchMsg(value2, 0)
                    }
                }
                else -> {
                }
            }
        }
    }

    private var agoraHandler: RtcEventCallback? = null
    private var sevenEvvaNixReceiveModule: SevenEvvaNixReceiveModule? = null

    // >>>>>>>>>>>>>>>>>>>>>>> 外部Api相关 <<<<<<<<<<<<<<<<<<<<<<<
    fun getOrReportSessionId(sessionId: String?, status: String) {
        // Only non-presenters report a recommendation session. The presenter's own room is not
        // reported.
        if (!isMePresenter) {
            // Modes not listed here, and a null room, fall back to module id 4, the same value as
            // "seven_blind_date".
            var moduleId = 4
            when (room?.mode) {
                "video" -> {
                    moduleId = 3
                }
                "honey_love" -> {
                    moduleId = 5
                }
                "seven_blind_date" -> {
                    moduleId = 4
                }
            }
            ApiManager.getApi()
                    .postRecomSession(
                            room?.room_id,
                            sessionId,
                            status,
                            room?.recom_id,
                            moduleId,
                            room?.presenter?.id,
                            ""
                    )
                    .enqueue(ReportSessionCallback(status, this))
        }
    }

    fun getSevenEvvaNixAcceptDialog(): CustomAcceptDialog? {
        return sevenEvvaNixReceiveModule?.getDialog()
    }

    override fun getLiveRoom(): LiveRoom? {
        return room
    }

    fun hideErrorLayoutMsg() {
        mSelf?.findViewById<RelativeLayout>(R.id.layout_live)?.visibility = View.VISIBLE
        mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.visibility = View.VISIBLE
        mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)?.visibility = View.GONE
        mSelf?.findViewById<Loading>(R.id.progressBar)?.visibility = View.GONE
        // The first-buy rose prompt may show only while the gift panel has not been opened.
        buyRoseManager?.isCanShow = !hasOpenGiftView
    }

    fun leaveAudioCallRoom(leaveType: Int) {
        // Ending a mic link re-enables the no-name-auth dialog before the role changes to
        // audience.
        if (leaveType == LEAVE_INT_END_LM) {
            setShouldShowNoNameAuthDialog(true)
        }
        // The encoder config is built from the room's server settings every time and applied
        // locally before any role change, even when the caller is leaving the channel.
        val videoEncoderConfig = VideoEncoderConfig.fromBean(room?.rtc_server)
        this.setPictureConfig(videoEncoderConfig)

        // Leave types that match no branch still apply the picture config but make no RTC call.
        when (leaveType) {
            LEAVE_INT_JOIN_LM -> agoraManager?.changeRole(SpeakerRole.MIC_SPEAKER, videoEncoderConfig)
            LEAVE_INT_END_LM -> agoraManager?.changeRole(SpeakerRole.AUDIENCE, videoEncoderConfig)
            LEAVE_INT_END_LIVE -> agoraManager?.leaveChannel()
        }
    }

    fun initAgoraManager() {
        agoraManager = RtcService.getInstance(CommonModule.getContext(), room?.rtc_server?.which ?: "")
        // The RTC service is a shared instance per server type. A channel joined earlier is left
        // first so the role and stream profile below start from a fresh join.
        if (agoraManager?.isJoinChannelInvoked == true) {
            agoraManager?.leaveChannel()
        }
        agoraManager?.processorType = "faceunity"
        TAG.logForced("initView :: processorType = faceunity")
        // This needs a non-null room and throws if initAgoraManager runs before room is set in
        // onCreate.
        agoraManager?.liveMode =
                if (room!!.isMoreVideoMode()) StreamProfile.AUDIO_VIDEO_ITEM else StreamProfile.AUDIO_LIVE
        // Unregistering before registering keeps the same handler from being added twice when this
        // method runs more than once.
        agoraManager?.unRegisterEventHandler(agoraHandler)
        agoraManager?.registerEventHandler(agoraHandler)
    }

    override fun notifyAudienceListChanged() {
        audienceHorAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpSendGiftView(luckieBoxEvent: EventOpenGiftView) {
        TAG.logVerbose("jumpToLuckieBox::luckieBoxEvent=$luckieBoxEvent")
        // Events are ignored while the activity is not visible, so a background room does not open
        // the gift panel.
        if (ActivityUtils.isVisible(mContext)) {
            openGiftPanel()
            giftBoxPopup?.removeBubbleView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpToLuckieBox(luckieBoxEvent: EventOpenLuckieBox) {
        TAG.logVerbose("jumpToLuckieBox::luckieBoxEvent=$luckieBoxEvent")
        if (ActivityUtils.isVisible(mContext)) {
            mContext?.let { activity ->
                LuckyBoxDialog(activity, LuckyBoxDialog.getBoxType(room)).show((mContext as AppCompatActivity).supportFragmentManager, "LuckyBoxDialog")
            }
        }
    }

    override fun onBackPressed(exitRoom: Boolean) {
        var stopPlayGift: Boolean
        // The back press is handled in order: gift panel, rose packet creation, lottery result,
        // rose packet result, then drawer or exit. When mSelf is null, nothing happens.
        mSelf?.let {
            stopPlayGift = false
            // 礼物面板 -> 发送玫瑰红包 -> 抽奖结果 -> 玫瑰红包结果 -> 房间抽屉 -> 退出
            val result = it.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
            if (result != null && result.sendGiftsView?.visibility == View.VISIBLE) {
                stopPlayGift = true
            }
            // An open gift panel consumes the back press by only hiding itself.
            if (stopPlayGift) {
                it.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.sendGiftsView?.hide()
                return@let
            }
            var stopPlayNewRosePacket: Boolean = false
            val createRosePacketView = it.findViewById<CreateRosePacketView>(R.id.createRosePacketView)
            // 查看发送玫瑰红包
            if (createRosePacketView != null && createRosePacketView.hideView()) {
                stopPlayNewRosePacket = true
            }
            if (!stopPlayNewRosePacket) {
                return@let
            }
            var stopPlayRoseResult: Boolean = false

            val luckAtRosePacketView = it.findViewById<LuckAtRosePacketView>(R.id.luckAtRosePacketView)
            // 查看抽奖结果 玫瑰红包页面
            if (luckAtRosePacketView != null && luckAtRosePacketView.hideView()) {
                stopPlayRoseResult = true
            }

            if (!stopPlayRoseResult) {
                return@let
            }
            var stopPlayShowOutContributionView: Boolean = false

            val rosePacketView = it.findViewById<RosePacketView>(R.id.rosePacketView)
            // 查看抽奖玫瑰红包结果 页面
            if (rosePacketView != null && rosePacketView.visibility == View.VISIBLE) {
                stopPlayShowOutContributionView = true
            }

            if (stopPlayShowOutContributionView) {
                return@let
            }

            var stopPlayShowLiveRoomDrawer: Boolean = false
            // 房间抽屉
            val liveDrawerBt = it.findViewById<ImageView>(R.id.seven_live_drawer_bt)
            if (liveDrawerBt != null && liveDrawerBt.visibility == View.VISIBLE) {
                stopPlayShowLiveRoomDrawer = true
            }

            var isShowDrawLayout = false
            // 抽屉可见时，首次返回只提示并打开抽屉，再次返回才退出
            if (stopPlayShowLiveRoomDrawer && !exitRoom && System.currentTimeMillis() - mBackPressedMillis > BACK_PRESS_TIME_DELAY) {
                ToastUtil.showText("再按一次退出房间")
                // The timestamp is stored only on the warning press, so the 2-second window always
                // counts from the last toast.
                mBackPressedMillis = System.currentTimeMillis()
                val drawerLayout = it.findViewById<CustomDrawerLayout>(R.id.seven_live_drawer_layout)

                // The drawer is opened only when its right edge is unlocked, so a locked drawer
                // gets just the toast.
                if (drawerLayout?.getDrawerLockMode(Gravity.RIGHT) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                    isShowDrawLayout = true
                }

                if (isShowDrawLayout) {
                    it.findViewById<CustomDrawerLayout>(R.id.seven_live_drawer_layout)?.openDrawer(Gravity.RIGHT)
                }
            } else {
                // Exiting also records the default analytics event and the exit-button view event.
                exitChatRoom()
                SensorsTracker.trackDefaultEvent()
                SensorsTracker.trackViewEvent("退出按钮")

            }
        }
    }

    override fun onBreakRuleStateChange(isBreakRule: Boolean) {
        // Views are updated only while the context is alive, and failures are only logged so a
        // rule-state change never crashes the room.
        if (ContextChecker.isAlive(mContext)) {
            try {
                mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)
                        ?.setBreakRule(isBreakRule)
                mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)
                        ?.setBreakRule(isBreakRule)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject2(this, SevensRoomFragment::class.java)
        mContext = activity
        // 不锁屏
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mCurrentMember = ExtCurrentMember.mine(mContext)
        v3Configuration = PrefUtils.getV3Configuration(mContext)
        CurrentPageHolder.setPage(CurrentPageHolder.getPage())
        // Registration is needed for the @Subscribe gift and lucky-box handlers below to receive
        // events.
        EventBusManager.register(this)

        arguments?.let {
            (it.getSerializable(BaseLiveRoomActivity.getExtraRoomKey()) as? BaseLiveRoom)?.let {
                room = LiveRoomHelper.toSevenRoom(it)
            }
            it.getSerializable("live_room_ext")?.let {
                mExtension = it
            }
            // The recommendation id from a VideoRoomExt overrides the room's recom_id and is later
            // sent in session reports.
            if (mExtension is VideoRoomExt) room?.recom_id = (mExtension as? VideoRoomExt)?.recomId
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is cached across onCreateView calls. Joining the room and registering
        // the temperature task therefore happen only on the first inflation.
        if (mSelf == null) {
            mSelf = inflater.inflate(cn.iyidui.R.layout.fragment_seven_live, container, false)
            // A room without a presenter is not yet fully loaded. It is fetched through joinRoom,
            // and initView is left to the callback. A room that already has a presenter is shown
            // at once.
            if (room?.presenter == null) {
                LiveRoomLauncher.joinRoom(mContext, room, RoomLoadCallback(this@SevensRoomFragment))
            } else {
                initView()
            }
            // Temperature monitoring is tied to the fragment lifecycle and only runs for
            // multi-video modes.
            if (room?.isMoreVideoMode() == true) {
                VideoTemperatureTask.register(room?.room_id, "SEVENS_ROOM", lifecycle, MemberSource(this@SevensRoomFragment))
            }
        }
        return mSelf
    }

}
