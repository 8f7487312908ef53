package com.daltavia.ui.live.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.analytics.Analytics
import sensors.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import app.obtenix.FriendRelationRepository
import app.InviteDialogGuard
import app.live.group.SyriVelMusicLoader
import app.live.view.LiveRoomView
import app.util.CurrentPageHolder
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import util.logWarning
import analytics.event.BaseEvent
import live.group.tag.SyriVelFloatManager
import tracker.EventTracker
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.ConfigurationAdded
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.gift.bean.EventH5OpenGiftView
import com.daltavia.ui.gift.bean.EventSendGiftH5
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.gift.widget.GiftSendListener
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.PrivateSyriVel
import com.daltavia.ui.live.group.view.CustomLiveInputView
import com.daltavia.ui.live.group.view.KTVChooseView
import com.daltavia.ui.live.group.view.LiveChatListView
import com.daltavia.ui.live.group.view.LiveGroupEditView
import com.daltavia.ui.live.group.view.LiveGroupMicView
import com.daltavia.ui.live.group.view.MicFollowHintDialog
import com.daltavia.ui.live.group.view.PKReadyTipView
import com.daltavia.ui.live.group.view.PKScoreTipView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.pay.bean.ProductConfig
import me.daltavia.R
import track.mutual.MutualClickTemplate
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveGroupActivity : BaseRoomActivity(), LiveRoomView {
    private var configurationAdded: ConfigurationAdded? = null
    private lateinit var context: Context
    private var currentEnterTime = 0L
    private var currentMember: CurrentMember? = null
    private var firstPayConfig: ProductConfig? = null
    private var handler: ThrottleHandler? = ThrottleHandler(Looper.getMainLooper())

    /**
     * 是否已退出房间
     */
    private var hasExitChatRoom = false
    private var inputMethodManager: InputMethodManager? = null
    private var joinChanel = true
    private var lastMySyriVelId: String? = null
    internal var liveGroupManager: LiveGroupManager? = null

    /**
     * 提示弹窗
     */
    private var micFollowHintDialog: MicFollowHintDialog? = null

    private var musicManager: SyriVelMusicLoader? = null

    /**
     * 关注presenter
     */
    private var relationPresenter: FriendRelationRepository? = null
    private var v3Config: V3Configuration? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (data != null) {
            if (requestCode == 218) {
                val groupAvatarUrl = data.getStringExtra("group_avatar_path")
                val groupName = data.getStringExtra("group_name")
                logWarning(TAG, "onActivityResult :: groupName = $groupName, groupAvatarUrl = $groupAvatarUrl")
                // The result is ignored only when both the avatar and the name are empty; if just
                // one is present, the other field is still compared and may be overwritten with
                // the empty value.
                if (StringUtils.isEmptyString(groupAvatarUrl) && StringUtils.isEmptyString(groupName)) {
                    return
                }
                // If the manager or its team state is null, both comparisons still report a change
                // even though nothing is stored, so the refresh below still runs.
                val syriVel = liveGroupManager?.getSyriVelState()?.syriVel
                val pathChanged = if (syriVel?.avatar_url != groupAvatarUrl) {
                    syriVel?.avatar_url = groupAvatarUrl
                    true
                } else {
                    false
                }
                val nameChanged = if (syriVel?.nickname != groupName) {
                    syriVel?.nickname = groupName
                    true
                } else {
                    false
                }
                // The team view is refreshed once, and only if the avatar or the name actually
                // differed from the stored team.
                if (pathChanged || nameChanged) {
                    notifyJoinSTViewChanged(true)
                }
            }
        }
    }

    override fun onBackPressed() {
        onBackPressed(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logWarning(TAG, "onCreate ::")
        // Keeps the screen awake for as long as this room is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(cn.iyidui.R.layout.activity_live_group_main)
        context = this
        currentMember = ExtCurrentMember.mine(context)
        currentEnterTime = System.currentTimeMillis()
        v3Config = PrefUtils.getV3Configuration(context)
        firstPayConfig = GlobalConfigHolder.productConfig
        EventBusManager.register(this)
        // Saves the page that was current before this room so it can be restored; onDestroy clears
        // it to null.
        CurrentPageHolder.setSavedPage(CurrentPageHolder.getCurrentPage())
        val syriVelId = intent?.getStringExtra("small_team_id")
        // 是否是队长
        val isLeader = intent?.getBooleanExtra("small_team_leader", false)
        val sceneName = intent?.getStringExtra("scene_type")
        val sceneMemberId = intent?.getStringExtra("scene_member_id")
        // 私密小队
        val privateSyriVel = intent?.getSerializableExtra("private_small_team") as? PrivateSyriVel
        val sceneRecomId = intent?.getStringExtra("scene_recom_id")
        lastMySyriVelId = intent?.getStringExtra("last_small_team_id")
        logWarning(TAG, "onNewIntent: lastMySyriVelId = $lastMySyriVelId")
        // The tracked element differs by whether the previous team id is "0" or another value; an
        // empty or missing id tracks nothing.
        if (!StringUtils.isEmptyString(lastMySyriVelId)) {
            if (lastMySyriVelId == "0") {
                val event: BaseEvent = MutualClickTemplate(
                    syriVelId, "member", "\u70b9\u51fb",
                    elementContent = "\u5c0f\u961f\u7ea2\u6761_\u672c\u5c0f\u961f"
                )
                event.put("mutual_click_is_success", true)
                EventTracker.track(event)
            } else {
                val event: BaseEvent = MutualClickTemplate(
                    syriVelId, "member", "\u70b9\u51fb",
                    elementContent = "\u5c0f\u961f\u7ea2\u6761_\u5bf9\u65b9\u5c0f\u961f"
                )
                event.put("mutual_click_is_success", true)
                EventTracker.track(event)
            }
        }
        // Without a team id there is nothing to fetch, so the room is exited and onCreate stops
        // here, before any manager, view setup or keyboard registration happens.
        if (StringUtils.isEmptyString(syriVelId)) {
            exitChatRoom(true, true)
            return
        }
        SyriVelFloatManager.detachFloatView()
        // A manager parked in the float window is reused only when it belongs to the same team
        // being opened; it is then rebound to this view and detached from the float holder, and
        // joinChanel is set false so the channel already joined is not joined again.
        if (SyriVelFloatManager.getLiveGroupManager() != null) {
            val syriVel = SyriVelFloatManager.getLiveGroupManager()?.getSyriVelState()?.syriVel
            if (syriVel?.small_team_id == syriVelId) {
                liveGroupManager = SyriVelFloatManager.getLiveGroupManager()
                liveGroupManager?.setView(this)
                SyriVelFloatManager.clearManager()
                joinChanel = false
            }
        }
        // When no parked manager matched, any leftover float view is removed and a fresh manager
        // is built, which must join the channel, so joinChanel is set back to true.
        if (liveGroupManager == null) {
            SyriVelFloatManager.removeFloatView(false)
            liveGroupManager = LiveGroupManager(this, applicationContext)
            joinChanel = true
        }
        liveGroupManager?.setPrivateSyriVel(privateSyriVel)
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        musicManager = SyriVelMusicLoader(this, syriVelId)
        configurationAdded = PrefUtils.getConfigurationModel(this)?.configurationAdded
        logWarning(TAG, "onCreate :: configurationAdded = $configurationAdded")
        val statusBarHeight: Int = PrefUtils.getStatusBarHeight(this)
        // The blank spacer takes the status bar height only for a positive height other than 18;
        // zero, negative and 18 keep the layout's own height.
        if (statusBarHeight > 0 && statusBarHeight != 18) {
            findViewById<TextView>(R.id.blankView)
                .layoutParams.height = statusBarHeight
        }
        relationPresenter = FriendRelationRepository(this)
        initTopView()
        initTrumpTaskView()
        initKTVView()
        initStageView()
        initChatView()
        initMusicView()
        initApplyView()
        initInputView()
        initFirstBuyRoseGuide()
        initEffectGiftGuide()
        setPlaybackgroundObserver()
        showRalnoLin()
        liveGroupManager?.getSyriVelState()?.isLeader(isLeader)
        // The input view and gift panel are set to small-team mode inside the callback, so they
        // are configured only after the room fetch completes.
        liveGroupManager?.fetchSyriVelRoom(syriVelId, joinChanel, sceneName, sceneMemberId, sceneRecomId) {
            findViewById<CustomLiveInputView>(R.id.customLiveInputView)
                .setSceneType(GiftPageType.SMALL_TEAM)
            findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
                .setViewTypeWithInitData(SendGiftsView.GiftPanelMode.SMALL_TEAM, GiftPageType.SMALL_TEAM, syriVelId)
        }
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
            .setSyriVelDisplayGiftCall(object : GiftSendListener {
                override fun onGiftSelected(gift: Gift?, isSelf: Boolean) {
                    findViewById<LiveGroupMicView>(R.id.liveGroupMicView)
                        .startGiftEffect(gift, isSelf)
                }

                override fun onGiftSendRequested(gift: Gift?, isSelf: Boolean) {
                    findViewById<LiveGroupMicView>(R.id.liveGroupMicView)
                        .stopGiftEffect(gift, isSelf)
                }
            })
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
            .setSendGiftCannable(object : SendGiftsView.GiftSendChecker {
                // Gifts in category 1 or 2 may only go to a member who is currently on a mic; any
                // other target, including a null target, is refused with a toast. Other categories
                // always pass.
                override fun canSend(gift: Gift?): Boolean {
                    if (gift?.category != null && (gift.category == 2 || gift.category == 1)) {
                        if (liveGroupManager?.getSyriVelState()?.syriVel?.micMembersMap?.containsKey(gift.target?.id) != true) {
                            ToastUtil.showTextAt("不可赠送麦下用户道具礼物", 0, -100, 0)
                            return false
                        }
                    }
                    return true
                }
            })
        findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout)
            .registerKeyboard(this)
        // Marks the small team as read as soon as the room screen is created, whether or not the
        // fetch succeeds.
        PrefUtils.commitBoolean(context, "small_team_readed", true)
        liveGroupManager?.clearCaches()
        // Links the mic view to the gift panel so gift effects can be started and stopped on the
        // mic seats by the listener set above.
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView)?.setSyriVelGiftSendAndEffectView(findViewById(R.id.giftSendAndEffectView))
    }

    override fun onDestroy() {
        super.onDestroy()
        CurrentPageHolder.setSavedPage(null)
        liveGroupManager?.reportChatDuration()
        liveGroupManager?.destroyChatHelper()
        EventBusManager.unregister(this)
        findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).unregisterKeyboard()
        findViewById<LiveGroupEditView>(R.id.ll_group_edit_layout).clean()
        // Pending throttled messages are dropped and the handler is cleared so nothing posted
        // earlier runs after the activity is gone.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        // If the room was not already exited, leave it now and clean the mic, chat and KTV views
        // that belong to it; an earlier exit skips this cleanup.
        if (!hasExitChatRoom) {
            exitChatRoom(false, true)
            findViewById<LiveGroupMicView>(R.id.liveGroupMicView).clean()
            findViewById<LiveChatListView>(R.id.liveChatListView).clean()
            findViewById<KTVChooseView>(R.id.cl_group_ktv_choose).clean()
        }
        InviteDialogGuard.setSoftKeyboardShowing(false)
        liveGroupManager?.getFirstBuyRoseManager()?.release()
        liveGroupManager?.clearHandlerCallbacks()
        stopTrumpTaskSvgaEffect()
        micFollowHintDialog = null
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView)?.releaseRes()
        findViewById<PKReadyTipView>(R.id.pk_ready_view)?.stopTimeCount()
        findViewById<PKScoreTipView>(R.id.pk_score_view)?.stopTimeCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onH5OpenGiftView(h5EventOpenGiftView: EventH5OpenGiftView) {
        openGiftBucket()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onH5SendGiftSet(h5EventSendGift: EventSendGiftH5) {
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
            ?.getSendGiftsView()
            ?.onH5SendGiftSet(
                h5EventSendGift.gift,
                h5EventSendGift.isBatchSend,
                h5EventSendGift.member,
                h5EventSendGift.isRedPacket
            )
    }

    override fun notifyUserSpeakChanged(speakIds: ArrayList<String>) {
        findViewById<LiveGroupMicView>(R.id.liveGroupMicView).notifyUserSpeakChanged(speakIds)
    }

    override fun notifyVolumeChanged(volume: Int) {
        // Volumes outside 0 to 100 are ignored rather than clamped.
        if (volume in 0..100) {
            findViewById<CustomLiveInputView>(R.id.customLiveInputView).setMicVolume(volume)
        }
    }

    override fun onPause() {
        super.onPause()
        logWarning(TAG, "onPause ::")

        val analyticsService = AnalyticsSdk.getService(Analytics::class.java)
        analyticsService?.onPause(this)

        SensorsTracker.trackScreenStayDuration(SensorsTracker.getEventCount("\u5c0f\u961f\u76f4\u64ad\u95f4"))
    }

    companion object {
        private val TAG = LiveGroupActivity::class.java.simpleName
    }
}
