package com.daltavia.ui.live.audio.seven

import app.analytics.Analytics
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.InviteDialogGuard
import app.TrackHelper
import capture.ScreenCapture
import app.live.FinishVideoManager
import app.live.floating.FoldGiftMsgUtil
import app.gift3.GiftResFlag
import ktv.LiveKeys
import app.live.listener.LiveRoomListener
import app.live.gift.LivePresenter
import app.liveroom2.LiveRoomPresenter
import media.MediaProcessorManager
import app.api.member.SayHiDialogHelper
import app.util.CurrentPageHolder
import app.core.BreakRuleListener
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.KeyboardLayoutWatcher
import app.util5.PrefUtils
import app.util5.PushMessageQueue
import util.logVerbose
import util.logWarning
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getDotTitle
import com.daltavia.model.ext.getStageMember
import com.daltavia.model.ext.memberCanCamera
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.receiver.ScreenBroadcastReceiver
import com.daltavia.ui.gift.bean.EventH5OpenGiftView
import com.daltavia.ui.gift.bean.EventSendGiftH5
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.audio.seven.bean.LivingMember
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager
import com.daltavia.ui.live.base.view.RoomMsgInputView
import com.daltavia.ui.live.video.bean.ShowGiftPanelBean
import com.daltavia.ui.live.video.events.EventUserRealNameAuthed
import com.daltavia.ui.live.video.events.EventVideoRoomExit
import com.daltavia.ui.live.video.ktv.view.KTVLyricView
import com.daltavia.ui.me.bean.CurrentMember
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {
    private var honeyLoveTimer: MoreGuestVideoView.CountDownHelper? = null
    private val PERMISSION_REQ_ID_RECORD_AUDIO: Int
    var isRealNameAuthed = false
    private var room: Room? = null
    private var softInputUtil: KeyboardLayoutWatcher? = null
    var mCurrentMember: CurrentMember? = null

    var cdnEndtime = 0
    var isMePresenter = false
    var mContext: Context? = null
    private val ZERO_EFFECT_ID: Int
    private val LAST_EFFECT_ID: Int
    private val FIRST_EFFECT_ID: Int
    var liveActivityPresenter: LiveRoomPresenter? = null
    var mSelf: View? = null
    val refreshStageRunnable: Runnable
    private var isPostDot = false
    var buyRoseManager: FirstBuyRoseManager? = null

    private var finishVideoManager: FinishVideoManager? = null
    var agoraManager: IRtcService? = null    // agora 管理器
    var queueManager: PushMessageQueue<MessageBean<CustomMsg>>? = null
    private val foldGiftMsgUtil: FoldGiftMsgUtil

    var session_id: String? = null
    var v3Configuration: V3Configuration? = null
    private var sendGiftListener: SendGiftsView.SendGiftListener? = null
    private var mScreenCapture: ScreenCapture? = null
    private var agoraHandler: RtcEventCallback? = null
    val TAG: String = SevensRoomFragment::class.java.simpleName
    var handler = ThrottleHandler(Looper.getMainLooper())
    val TIME_LIMIT_STAGE: Long

    override fun onDestroy() {
        CurrentPageHolder.setCurrentPage(null)
        SensorsTracker.getEventCount("agora_first_frame")
        SensorsTracker.getEventCount("android_from_click_to_cdn_first_frame")
        MediaProcessorManager.getCurrentProcessor()?.stop()
        val roomMsgInputView = mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)
        roomMsgInputView?.removeCallbacks()
        room?.let {
            // The CDN first-frame time is copied onto the room before sensorsStatEnd reads it.
            it.first_frame_duration = cdnEndtime
        }
        sensorsStatEnd(room)
        val giftSendAndEffectView = mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
        giftSendAndEffectView?.stopGiftEffect()
        getOrReportSessionId(session_id, "leave")
        finishVideoManager?.reset()
        // The admin flag is per room, so it is cleared and saved on leave so the next room does
        // not inherit it.
        mCurrentMember?.is_room_admin = false
        ExtCurrentMember.save(mContext, mCurrentMember)
        honeyLoveTimer?.release()
        honeyLoveTimer = null
        LivePresenter.getInstance()?.clearDialogs()
        foldGiftMsgUtil.clear()
        clearCDNStream()
        // Stored draft input and the mic-apply flag are cleared so they do not carry over to the
        // next room.
        PrefUtils.commitString(mContext, "input_edit_text", "")
        PrefUtils.commitBoolean(mContext, "apply_mic", false)

        // 同步房间人数，true 代表房主结束直播
        if (isMePresenter && room != null) {
            // Only the presenter syncs the final online count, and true marks that the owner ended
            // the live.
            apiSyncRoomOnlineNumber(room!!.online_num, true)
        }
        // 关闭正在播放的 Ktv 歌曲
        val presenter = liveActivityPresenter
        if (isMePresenter && presenter != null) {
            // Inside this branch isMePresenter is always true, so "close" is always passed.
            presenter.stopKtvProgram(room, LiveKeys.ktvMode(), if (isMePresenter) "close" else "")
        }
        mSelf?.findViewById<MoreGuestVideoView>(R.id.moreGuestVideoView)?.destroy()
        mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.destroy()
        agoraManager?.unRegisterEventHandler(agoraHandler)
        EventBusManager.unregister(this)
        queueManager?.shutdown()
        softInputUtil?.detach()
        super.onDestroy()
        // Runs after super.onDestroy() and after the room's EventBus registration is gone. Only
        // the seven-person blind-date and video modes post an exit event, and every other mode is
        // just logged.
        if (room?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true || room?.isCurrentMode(Room.Mode.VIDEO) == true) {
            EventBusManager.post(EventVideoRoomExit())
        } else {
            logVerbose(TAG, "onDestroy :: room type is ${room?.mode} not count for exit")
        }
        buyRoseManager?.release()
        // Pending debounced runnables, such as the stage refresh, are dropped so none run after
        // destroy.
        handler.removeCallbacksAndMessages(null)
        mScreenCapture?.release()
        mScreenCapture = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftPanel(showGiftPanel: ShowGiftPanelBean) {
        val toMember = showGiftPanel.mMember
        val giftModel = showGiftPanel.mGiftModel
        openGiftView(toMember, giftModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onH5OpenGiftView(event: EventH5OpenGiftView?) {
        showSendGiftDialog(room?.presenter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onH5SendGiftSet(event: EventSendGiftH5) {
        mSelf?.let {
            val effectView = it.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)
            effectView?.sendGiftsView?.run {
                sendGiftListener = this@SevensRoomFragment.sendGiftListener
                onH5SendGiftSet(
                    event.gift, event.isBatchSend, event.member, event.isRedPacket
                )
            }
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        PageTracker.setCurrentPage(room?.getDotTitle())
        PageTracker.setPage(PageTracker.PageType.ROOM.getLabel())
        RoomTypeTracker.updateRoomType(room)
        mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.firstPay(InputViewListener(this@SevensRoomFragment))

        if (!(room?.isHoneyMelveRenMode() == true)) {
            // 显示通栏物料
            showBannerList()
        }

        SensorsTracker.trackPage(generateSensorsTitle())
        SensorsTracker.trackEvent("\u591a\u4eba\u76f4\u64ad\u95f4")
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(mContext)
        logWarning(
            TAG, "onResume :: layoutLoading visibility = ${
                mSelf?.findViewById<RelativeLayout>(
                    R.id.layout_loading
                )?.visibility
            }"
        )
        // The input bar is shown only when the loading layout is not visible. A null layout also
        // counts as not visible.
        if (!(mSelf?.findViewById<RelativeLayout>(R.id.layout_loading)?.visibility == View.VISIBLE)) {
            mSelf?.findViewById<RoomMsgInputView>(R.id.roomMsgInputView)?.visibility = View.VISIBLE
        }
        // 首次进入只记录，不执行后续逻辑
        if (!isPostDot) {
            isPostDot = true
            FragmentTrackHelper.trackFragmentResume(this)
            return
        }
        sensorsStatStart()
        finishVideoManager?.reset()
        if (!isRealNameAuthed) {
            SayHiDialogHelper.fetchMember(
                InviteDialogGuard.getAppContext(), ZhimaAuthCallback(this@SevensRoomFragment)
            )
        }
        TrackHelper.record(TrackHelper.EVENT_ROOM)
        // Restarts local video only when backgroundStopVideo is on and the screen receiver is
        // active. Toggling enableLocalVideo off then on brings the camera back, and it runs only
        // for a member on stage in a multi-video room.
        if (v3Configuration?.backgroundStopVideo() == true && ScreenBroadcastReceiver.isScreenReceiverActive()) {
            if (room?.isMoreVideoMode() == true) {
                val stageMember = room?.getStageMember(mCurrentMember?.id)
                if (stageMember != null) {
                    // In HONEY_LOVE mode being on stage is not enough. The camera restarts only if
                    // memberCanCamera allows this member.
                    if (room?.isCurrentMode(Room.Mode.HONEY_LOVE) == true) {
                        if (room?.memberCanCamera(mCurrentMember?.id) == true) {
                            agoraManager?.enableLocalVideo(false)
                            agoraManager?.enableLocalVideo(true)
                        }
                    } else {
                        agoraManager?.enableLocalVideo(false)
                        agoraManager?.enableLocalVideo(true)
                    }
                }
            }
        }
        // The receiver state is reset on every later resume, even when no restart happened, so a
        // screen event is not acted on twice.
        ScreenBroadcastReceiver.state = ScreenBroadcastReceiver.stateDefault

        // GiftResFlag is one-shot. It is cleared before the keep-giving dialog is shown, so the
        // dialog appears once per set.
        if (GiftResFlag.enabled) {
            GiftResFlag.enabled = false
            mSelf?.findViewById<GiftSendAndEffectView>(R.id.giftSendAndEffectView)?.binding?.sendGiftsView?.setDialogKeepGiving(
                context
            )
        }

        FragmentTrackHelper.trackFragmentResume(this)
    }

    fun onSeatMemberChanged(
        seat: String,
        oldLivingMember: LivingMember?,
        livingMember: LivingMember?,
    ) {
        logWarning(
            TAG,
            "onSeatMemberChanged :: seat = $seat  livingMember = ${livingMember?.member?.id}" +
                    "  oldLivingMember = ${oldLivingMember?.member?.id} me = ${mCurrentMember?.id}"
        )
        if (livingMember?.member != null) {
            if (mCurrentMember?.id == livingMember.member?.id) {
                // 自己上麦时加载 Ktv 节目
                liveActivityPresenter?.loadKtvProgram(room)
            }
        } else if (mCurrentMember?.id == oldLivingMember?.member?.id) {
            liveActivityPresenter?.run {
                val isInvolved = ktvProgram?.isSinger(mCurrentMember?.id) == true
                if (isInvolved && ktvProgram?.mode == LiveKeys.ktvMode()) {
                    agoraManager?.stopMusic()
                    stopKtvProgram(room, LiveKeys.ktvMode(), "")
                }
            }
            mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setKTVWindowVisibility(View.GONE)
            MediaProcessorManager.getCurrentProcessor()?.destroyItem(FIRST_EFFECT_ID)
            MediaProcessorManager.getCurrentProcessor()?.destroyItem(LAST_EFFECT_ID)
            MediaProcessorManager.getCurrentProcessor()?.destroyItem(ZERO_EFFECT_ID)
        }
        // Runs on every seat change, both taking and leaving a seat.
        refreshPkEffect()
    }

    override fun onStop() {
        super.onStop()
        // The break-rule listener is removed on stop, not destroy. It is not registered again on
        // resume in this class.
        agoraManager?.unRegisterBreakRuleListener(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        AnalyticsSdk.getService(Analytics::class.java)?.onPause(mContext)
        SensorsTracker.trackScreenStayDuration(SensorsTracker.getEventCount("\u591a\u4eba\u76f4\u64ad\u95f4"))
        // A finish timer starts on every pause. Later resumes reset it through finishVideoManager.
        startFinishTimer()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQ_ID_RECORD_AUDIO) {
            // An empty grantResults means the request was interrupted, and it is treated the same
            // as a denial. The live session is stopped and an error message is shown instead of
            // starting.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showText("no permission for android.permission.RECORD_AUDIO")
                stopLive()
                showErrorLayoutMsg("\u672a\u8bbe\u7f6e\u8bed\u97f3\u6743\u9650")
            } else {
                startLive()
            }
        } else {
            // Any other request code is passed on to the screen capture helper.
            mScreenCapture?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun realNameAuthedEvent(authed: EventUserRealNameAuthed?) {
        // 实名认证成功
        isRealNameAuthed = true
        agoraManager?.clearWatermark()
        // The stage refresh is debounced with TIME_LIMIT_STAGE, so repeated auth events within the
        // window cause one refresh. The watermark is cleared right away.
        handler.postDebounced(refreshStageRunnable, TIME_LIMIT_STAGE)
    }
}
