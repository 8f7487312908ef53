package com.daltavia.ui.live.audio.seven

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.analytics2.SensorsTracker
import api.ApiManager
import app.AppUtils
import capture.ScreenCapture
import app.core.BreakRuleListener
import brirovia.cache.BriroViaCache
import app.common2.DownloadUtil
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.live.listener.LiveRoomListener
import live.LiveKeys
import app.liveroom2.LiveRoomPresenter
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.StoragePaths
import util.logWarning
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.getStageMember
import com.daltavia.model.ext.memberCanSpeak
import com.daltavia.model.ext.getSortedStageUids
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.gift.widget.GiftBoxPopup
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.seven.view.KtvRefreshListener
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.live.video.ktv.view.KTVLyricView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.Member
import java.util.ArrayList
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SevensRoomFragment : Fragment(), KtvRefreshListener, BreakRuleListener, LiveRoomListener {

    internal var agoraManager: IRtcService? = null
    var applyMicAmount = 0
    var giftBoxPopup: GiftBoxPopup? = null
    var honeyLoveTimer: MoreGuestVideoView.HoneyLoveTimer? = null
    internal var isMePresenter = false
    internal var liveActivityPresenter: LiveRoomPresenter? = null
    internal var mContext: Context? = null
    internal var mCurrentMember: CurrentMember? = null
    var mExtension: Any? = null
    internal var mSelf: View? = null
    internal var releaseFragment = false
    var room: Room? = null
    private var topNotificationQueueView: TopNotificationQueueView? = null
    internal val TAG: String = SevensRoomFragment::class.java.simpleName

    internal var handler = ThrottleHandler(Looper.getMainLooper())
    var fetchRoomSource: String? = "default"

    internal val TIME_LIMIT_STAGE: Long
    private val TIME_LIMIT_STAGE_STATE: Long

    internal val refreshStageRunnable = Runnable {
        //根据mode设置麦位
        setStageViewByMode()
    }

    private val refreshStageStatesRunnable = Runnable {

    }

    var memberArrayList: ArrayList<Member>
    var sendGiftListener: SendGiftsView.SendGiftListener


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(eventAbPost: EventABPost?) {
        logWarning(
            TAG,
            "receiveAppBusMessage :: root = " + mSelf?.findViewById<RelativeLayout>(R.id.liveBaseLayout) + ", eventAbPost = " + eventAbPost
        )

        // Without the base layout there is nowhere to attach the notification queue, so the event
        // is dropped rather than creating a detached view.
        if (mSelf?.findViewById<RelativeLayout>(R.id.liveBaseLayout) == null || eventAbPost == null) {
            return
        }
        // Notifications are shown only while a live room activity is on top, so events arriving
        // while another screen is in front are ignored.
        if (AppUtils.getTopActivity(mContext) is BaseLiveRoomActivity) {
            // The queue view is created and added to the layout once; later events reuse it, so it
            // is not added twice.
            if (topNotificationQueueView == null) {
                mContext?.let {
                    topNotificationQueueView = TopNotificationQueueView(it)
                }
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // The top margin equals the status bar height so the queue sits below the status
                // bar instead of under it.
                params.setMargins(0, PrefUtils.getStatusBarHeight(mContext), 0, 0)
                topNotificationQueueView?.layoutParams = params
                mSelf?.findViewById<RelativeLayout>(R.id.liveBaseLayout)?.addView(
                    topNotificationQueueView
                )
            }
            // The helper returns the queue view to keep, so the field is reassigned from its
            // result rather than kept from the lazy creation above; it may hand back a different
            // view than the one just added.
            topNotificationQueueView =
                EventBusManager.receiveTopNotificationMessage(
                    mContext, eventAbPost, topNotificationQueueView,
                    mSelf?.findViewById(R.id.liveBaseLayout)
                )
        }
    }

    override fun refreshKtvView() {
        val currentStageMember = room?.getStageMember(mCurrentMember?.id)
        // The KTV window is shown only to a member on stage while the room is in KTV mode; anyone
        // else gets it hidden and nothing below runs.
        if (currentStageMember == null || room?.showKtvMode() != true) {
            mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setKTVWindowVisibility(View.GONE)
            return
        }
        logWarning(
            TAG,
            "refreshKtvLyricView :: liveVideoManager?.ktvProgram = " + liveActivityPresenter?.ktvProgram
        )
        liveActivityPresenter?.ktvProgram?.apply {
            setRoom(this@SevensRoomFragment.room)
            val liveKeys = LiveKeys
            val mode = mode
            when {
                mode == liveKeys.lyricMode() -> mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setView(
                    this,
                    agoraManager
                )
                // Music mode has no lyrics, so an open window is hidden and only the presenter
                // plays the track, and only when the cached file exists and is non-empty.
                mode == liveKeys.musicMode() -> {
                    val visible =
                        mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.getKTVWindowVisibility()
                            ?: false
                    if (visible) {
                        mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)
                            ?.setKTVWindowVisibility(View.GONE)
                    }
                    if (isMePresenter) {
                        val file = DownloadUtil.resolveCacheFile(
                            ktv?.program?.voice_music,
                            DownloadUtil.VOICE_MUSIC_DIR,
                            ktv?.program?.musicId,
                            DownloadUtil.mp3Ext
                        )
                        if (file.exists() && file.length() > 0) {
                            agoraManager?.playMusic(file.absolutePath)
                        }
                    }
                }
            }
        }
            ?: {
                mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.clean(true)
                mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setKTVWindowVisibility(
                    View.GONE
                )
                if (isMePresenter) {
                    agoraManager?.stopMusic()
                }
                Unit
            }()
    }

    override fun refreshLyricView(position: Int) {
        mSelf?.findViewById<KTVLyricView>(R.id.cl_group_ktv_view)?.setLyricPosition(position)
    }

    override fun refreshMicApply(msg: CustomMsg?) {
        msg?.let {
            try {
                // A content that is not an integer keeps the previous count instead of resetting
                // it, so the label stays at its last value.
                applyMicAmount = Integer.parseInt(it.content)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mSelf?.findViewById<View>(R.id.miApply)?.findViewById<TextView>(R.id.txtApplyNum)
            ?.apply {
                // A count of zero or less shows the default prompt instead of "0人".
                this.text = if (applyMicAmount > 0) "${applyMicAmount}人" else "上台发言"
            }

        val isApplied = PrefUtils.getBooleanWithDefault(mContext, "apply_mic", false)
        mSelf?.findViewById<View>(R.id.miApply)?.findViewById<TextView>(R.id.txtApplyState)
            ?.apply {
                // The branches are checked in order: the presenter always sees the list label,
                // then an applied member, then the female-specific free-apply check.
                this.text = when {
                    isMePresenter -> "连麦列表"
                    isApplied -> "已申请"
                    (mCurrentMember?.sex == 0) -> if (PrefUtils.getConfigurationModel(mContext)
                            ?.getApplyRoseCountWithRoomMode(room)
                            ?: 0 == 0
                    ) "免费申请" else "申请连麦"
                    else -> "申请连麦"
                }
            }
    }

    /**
     * The stage is drawn at once, then redrawn by the debounced runnables, so a burst of refresh
     * calls ends in one trailing update per runnable.
     */
    override fun refreshStage() {
        setStageViewByMode()
        handler.postDebounced(refreshStageRunnable, TIME_LIMIT_STAGE)
        handler.postDebounced(refreshStageStatesRunnable, TIME_LIMIT_STAGE_STATE)
        // Outside honey-love video mode a member who can no longer speak has accompaniment
        // stopped, but only if the button shows it as playing, and the label is reset.
        if (room?.isHoneyMelveRenMode() != true &&
            room?.memberCanSpeak(mCurrentMember?.id ?: "") != true
        ) {
            if (mSelf?.findViewById<TextView>(R.id.textMusic)?.text?.toString() == "播放中") {
                mSelf?.findViewById<TextView>(R.id.textMusic)?.text = "伴奏"
                agoraManager?.stopMusic()
            }
        }
        mSelf?.findViewById<TextView>(R.id.textMusic)?.visibility =
                if (room?.memberCanSpeak(mCurrentMember?.id ?: "") == true && room?.withKTV() == true
            && room?.showKtvMode() != true
        ) View.VISIBLE else View.GONE

        // In honey-love video mode music stops whenever the current member cannot speak; this
        // dereferences mCurrentMember without a null check.
        if (room?.isHoneyMelveRenMode() == true &&
            room?.memberCanSpeak(mCurrentMember!!.id ?: "") != true
        ) {
            agoraManager?.stopMusic()
        }
        mSelf?.findViewById<ImageView>(R.id.image_music)?.visibility =
                if (isMePresenter && room?.isHoneyMelveRenMode() == true) View.VISIBLE else View.GONE

        mSelf?.findViewById<ConstraintLayout>(R.id.clayout_report)?.visibility =
                if (isMePresenter) View.VISIBLE else View.GONE

        mSelf?.findViewById<RelativeLayout>(R.id.layout_live_operation)?.visibility =
                if (room?.isHoneyMelveRenMode() == true) View.GONE else View.VISIBLE

        // The video layout is built from the stage uids in sorted order, so each member keeps a
        // stable slot across refreshes.
        room?.let { room ->
            agoraManager?.setVideoCompositingLayout(room.getSortedStageUids())
        }

        //更新小Icon
        if (!StringUtils.isEmptyString(room?.decorate) && mSelf != null) {
            ImageLoader.getInstance()
                .loadUrl(mContext, mSelf!!.findViewById(R.id.image_holiday), room?.decorate)
        }
        checkDrawerButtonVisibility()
        setRoomListScrollable()
        loadAwardCenter()
    }



    override fun releaseFragment() {
        releaseFragment = true
    }

    private var mScreenCapture: ScreenCapture? = null

    fun screenCapture(listener: ScreenCapture.CaptureListener) {
        // A new capture object is fetched whenever the field is null; it is not stored back here.
        var screenCapture = mScreenCapture
        if (screenCapture == null) {
            screenCapture = getScreenCapture()
        }

        screenCapture?.run {
            setCaptureListener(listener)
            setSavePath(
                    StoragePaths.getInstance().externalRootDir + "screen_capture/",
                    "image_screen.png"
            )
            // The capture folder is emptied before each capture so only the newest screenshot
            // stays under the fixed file name.
            FileUtils.deleteDir(StoragePaths.getInstance().externalRootDir + "screen_capture/")
            startCapture()
            logWarning(TAG, "screenCapture ::")
        }
    }

    fun showBannerList() {
        // Banners are requested only in video and seven-seat blind date modes.
        if (room?.isCurrentMode(Room.Mode.VIDEO) == true || room?.isCurrentMode(Room.Mode.SEVEN_BLIND_DATE) == true) {
            ApiManager.getApi().roomOperation.enqueue(BannerCallback(this))
        }
    }

    fun showDetailDialog(id: String?) {
        // An empty id returns before tracking, caching or the request, so no exposure is recorded
        // for it.
        if (StringUtils.isEmptyString(id)) return
        SensorsTracker.trackLiveSpecificElementExpose(
                "\u8d44\u6599\u5361",
                id,
                room?.room_id,
                room?.getdotPage()
        )
        BriroViaCache.getInstance()
                .cacheBriroVia(
                        "/members/info", BriroViaModel().page(room?.getdotPage())
                                .recom_id(room?.recom_id)
                )
        ApiManager.getApi().getMemberInfo(
                id,
                if (room == null) "default" else "room",
                room?.room_id,
                "gravity",
                1
        ).enqueue(MemberInfoCallback(this, id))
    }

    // Broadcasts the microphone switch chosen for a member
    inner class MicSwitchListener : ActionCallback<Any, Any> {
        override fun onMicSwitch(
            type: DialogButtonType,
            param1: Any?,
            param2: Any?,
            notUseInt: Int
        ) {
            // Any other button type is ignored; param2 must be the member id string for the switch
            // to be broadcast, with 1 opening and 0 closing the microphone.
            when (type) {
                DialogButtonType.OPEN_MICROPHONE -> {
                    if (param2 is String) {
                        broadCastMicSwitchMsg(param2, 1)
                    }
                }
                DialogButtonType.CLOSE_MICROPHONE -> {
                    if (param2 is String) {
                        broadCastMicSwitchMsg(param2, 0)
                    }
                }
            }
        }
    }
}
