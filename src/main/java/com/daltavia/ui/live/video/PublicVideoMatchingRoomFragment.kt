/*
 * Runs the chat, danmaku and audience-mic side of a public video matching room on top of the
 * private-room fragment it extends. Incoming chat goes through addChatMessage into a push queue,
 * and the queue's listener calls refreshMessage. refreshMessage appends to a list capped at 200
 * that the message adapter reads by reference, and may also fire a danmaku. refreshBottomView
 * builds the chat view once per empty container and then runs the setup chain: rose button,
 * adapter, input bar, audio mic, audience mic. Keyboard, "more" panel and quick-reply changes move
 * or resize the same message layout. Daily popups, the upgrade message and quick replies are
 * limited through dated keys and counters kept in CacheStore and PrefUtils.
 */
package com.daltavia.ui.live.video

import app.sensors.AnalyticsService
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gift.apm.PageNameHolder
import cache.CacheStore
import callback.SingleTeamCallback
import com.daltavia.apm.apmtools.monitor.jobs.function.RecordCost
import app.core.utils.activity.ActivityHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.config.FirstPayVBean
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.FootprintInfo
import com.daltavia.model.ext.FootprintType
import com.daltavia.model.ext.footprintInfo
import com.daltavia.model.ext.getMicCount
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.ext.getSensorsRole
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.model.ext.hasAudioMicPermission
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.model.ext.isMic
import com.daltavia.model.ext.memberCanSpeak
import com.daltavia.model.live.LiveMember
import com.daltavia.model.live.RoomRole
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.model.live.custom.bean.EnterRoomBtn
import com.daltavia.ui.gift.widget.CommonUserEnterView
import com.daltavia.ui.gift.widget.GiftSendAndEffectView
import com.daltavia.ui.gift.widget.GuardianAngelEnterView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.view.MatchingRoomMsgInputView
import com.daltavia.ui.live.base.view.adapter.LiveMessageAdapter
import com.daltavia.ui.live.video.adapter.AudienceAudioMicAdapter
import com.daltavia.ui.live.video.bean.AudiencenSampleMember
import com.daltavia.ui.live.video.bean.LuckieBoxData
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.widget.presenterView.VideoPresenterView
import com.daltavia.ui.live.video.widget.view.AudienceAudioMicItemView
import com.daltavia.ui.live.video.widget.view.FriendsDialog
import com.daltavia.ui.live.video.widget.view.LiveMemberDetailDialog
import com.daltavia.ui.live.video.widget.view.LiveVideoApplyView
import com.daltavia.ui.live.video.widget.view.LiveVideoChatView
import com.daltavia.ui.live.video.widget.view.ThreeRoomAudioMicView
import com.daltavia.ui.live.video.widget.view.VideoAudienceView
import com.daltavia.ui.live.video.widget.view.VideoBottomView
import com.daltavia.ui.live.video.widget.view.danmaku.DanmakuView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.ExtendInfo
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.bean.circleEffectDuration
import com.daltavia.ui.me.bean.loadCircleEffectBySex
import com.daltavia.view.common.AvatarListView
import danmaku.DanmakuManager
import app.AppUtils
import app.live.listener.DialogButtonType
import app.event2.ClickEvent
import com.daltavia.common.utils.DensityUtils
import app.statistics.GiftReporter
import app.live.gift.LivePresenter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import callback.ClickCallback as MessageClickListener
import live.LiveMessageSender
import app.live2.LiveLoggerHolder
import me.daltavia.R
import app.relation.config.EmptyNetCallback
import app.relation.config.RelationConfigHelper
import app.relation.config.TacitGameManager
import app.lyrics.BuyRosePrefs
import app.obtenix.AudienceAudioPresenter
import retrofit2.Response
import app.analytics3.AnalyticsSdk
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import text.TextUtil
import app.util5.ThreadUtils
import app.util5.GlobalConfigHolder
import app.util5.KeyboardLayoutWatcher
import app.util5.PrefUtils
import app.util5.PushMessageQueue
import app.util5.ViewUtils
import app.util5.logAssert
import app.util5.logDebug
import app.util5.logInfo
import app.util5.logVerbose
import app.util5.logWarning

/**
 * Also implements SingleTeamCallback, so single-team refreshes and the join-success signal arrive
 * here through onRefreshSingleTeamMember and joinSingleTeamSuccess.
 */
class PublicVideoMatchingRoomFragment : PrivateVideoMatchingRoomFragment(), SingleTeamCallback {
    /**
     * Backing list shared by reference with dynamicMsgAdapter, so every add or remove here must be
     * followed by the matching notify call; addMessage keeps it at no more than 200 entries, the
     * same number passed to the adapter in initAdapter.
     */
    private val msgList = ArrayList<Any>()
    var dynamicMsgAdapter: LiveMessageAdapter? = null
    /**
     * Orders incoming chat messages before they reach refreshMessage; it is rebuilt in
     * onCreateView and shut down in onDestroy.
     */
    private var queueManager: PushMessageQueue<MessageBean<CustomMsg>>? = null
    /**
     * Custom message with showReturnGift off, handed to the queue when it is built; the listener
     * treats it like any other non-null message it receives.
     */
    private var exitMessage: MessageBean<CustomMsg>? = null
    /**
     * Both grids use 7 columns, which matches the fold threshold of more than 7 audience members
     * in refreshAudienceAuidioMic.
     */
    private var audienceAudioLayoutManager = GridLayoutManager(mContext, 7)
    private var singleAudienceMicLayoutManager = GridLayoutManager(mContext, 7)
    /**
     * Adapter for the expanded audience grid; it always gets the full audience list, and
     * getAudienceAudioPosition looks up speaker positions in its members.
     */
    private var audienceAudioMicAdapter: AudienceAudioMicAdapter? = null
    /**
     * Adapter for the single collapsed row; it gets at most the first 6 members once the audience
     * exceeds 7.
     */
    private var singleAudienceMicAdapter: AudienceAudioMicAdapter? = null
    private var v3Config: V3Configuration? = null
    private var mDanmakuManager: DanmakuManager? = null
    private var softInputUtil: KeyboardLayoutWatcher? = null
    /**
     * Set by addUpdateGoldenMessage, so joinSingleTeamSuccess adds its message at most once for
     * this fragment instance.
     */
    private var hasSendJoinTeamSuccessMsg = false
    var liveVideoChatView: LiveVideoChatView? = null
    /**
     * Draft text for the edit screen; an empty value makes clickEditChatMsg fall back to the saved
     * "input_edit_text" preference, and a successful send clears it.
     */
    var editContent: String? = ""
    /**
     * Id of the message or member being replied to; it is passed to LiveMessageSender.send and
     * cleared when the plain edit button is tapped.
     */
    var targetSendMsgId: String? = ""
    /**
     * True while the quick-reply row is shown; it raises the message layout's bottom margin from
     * 45dp to 76dp.
     */
    var showQuickReply = false
    /**
     * Mirrors the keyboard state reported by KeyboardLayoutWatcher; showPopTxt checks it so that
     * no popup opens while the keyboard is up.
     */
    var phoneKeyboard = false

    /**
     * Shared callback for sent chat text: on success it clears the draft and shows the sent
     * message locally through the same path queued messages use.
     */
    val videoChatMsgCallBack = object : LiveMessageSender.Callback {
        override fun onSuccess(message: MessageBean<CustomMsg>?) {
            editContent = ""
            refreshMessage(message)
        }
    }
    private var inflater: LayoutInflater? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parent builds the view and fields such as self, handler and liveVideoManager first,
        // and everything below depends on them.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        exitMessage = MessageBean<CustomMsg>().apply {
            this.msgType = MessageBean.MsgType.CUSTOM
            this.payload = CustomMsg().also {
                it.showReturnGift = false
            }
        }
        // Shutting down any earlier queue before replacing it keeps two queues from delivering
        // into the same list when the view is created again.
        queueManager?.shutdown()
        queueManager = PushMessageQueue(mContext, handler, exitMessage)
        // The listener casts each item back to a custom message bean; null items are dropped here,
        // and items of another type become null in refreshMessage, so addMessage only trims.
        queueManager?.setListener { msg ->
            if (msg != null) {
                refreshMessage(msg as? MessageBean<CustomMsg>)
            }
        }
        // The listener is attached before start4 is called.
        queueManager?.start4()

        this.inflater = inflater
        this.v3Config = PrefUtils.getV3Configuration(mContext)
        // Paired with unregister in onDestroy.
        liveVideoManager?.register()
        // Schedules the single-team upgrade check 90 seconds out.
        showUpdateGoldenTeamMsg()
        // Starts the three-minute coroutine that decides whether to show quick replies.
        showQuickReplyView()

        // Posted so the watcher attaches after the include layout has been laid out; the null
        // check keeps only one watcher per fragment.
        self?.findViewById<LinearLayout>(R.id.includeLayout)?.post {
            if (softInputUtil == null) {
                softInputUtil = KeyboardLayoutWatcher()
            }
            self?.findViewById<LinearLayout>(R.id.includeLayout)?.let { keyboardLayout ->
                softInputUtil?.attach(keyboardLayout, object : KeyboardLayoutWatcher.KeyboardHeightListener {
                    override fun onKeyboardVisibilityChanged(isShow: Boolean, height: Int, contentBottomY: Int) {
                        phoneKeyboard = isShow
                        // The reported keyboard height becomes tipsViewHeight in moveUpMsgList;
                        // closing the keyboard restores every translation through moveDownMsgList.
                        if (isShow) moveUpMsgList(height) else moveDownMsgList()
                    }
                })
            }
        }

        return view
    }

    private fun addEnterWelcomeMsg(room: VideoRoom?) {
    }

    /**
     * Picks at most one popup text for the bar above the input, first matching branch wins: the
     * first-pay banner for the user's group, then the product first-pay text, then the lottery
     * box, then the lottery setting fetched from the network. Every branch requires that the last
     * popup date is not today, and the first two also require that no rose has been bought. Then
     * it wires the input bar's buttons.
     */
    override fun initMsgInput(room: VideoRoom?) {
        var v3Conf = PrefUtils.getV3Configuration(mContext)
        // 首充活动配置
        val productConfig = GlobalConfigHolder.getProductConfig()
        // 注意：键名末尾带空格
        val hasShownPrivilegePopup = CacheStore.cache.getString("first_change_air ")
        // Total number of popups shown, incremented by showPopTxt on every display; only the
        // lottery-box branch reads it.
        val showedDialogCount = CacheStore.cache.getLong("first_change_air_data")
        val showAirByNob =
            v3Conf?.first_pay_button_banner?.isGroup(v3Conf?.first_pay_button_banner?.group, context) == true
        if (showAirByNob
            && !StringUtils.isEmptyString(v3Conf?.first_pay_button_banner?.first_pay_air)
            && !BuyRosePrefs.hasBoughtRose()
            && !DateUtil.isToday(hasShownPrivilegePopup)
        ) {
            showPopTxt(v3Conf?.first_pay_button_banner?.first_pay_air)
        } else if (!StringUtils.isEmptyString(productConfig?.first_pay_v2?.first_pay_air)
            && !BuyRosePrefs.hasBoughtRose()
            && !DateUtil.isToday(hasShownPrivilegePopup)
        ) {
            showPopTxt(productConfig?.first_pay_v2?.first_pay_air)
        } else if (v3Conf?.lotteries_box_setting?.open() == true && !DateUtil.isToday(hasShownPrivilegePopup)) {
            // Caps the lottery-box popup at 5 displays overall; for example a stored count of 5
            // skips it, and the later branches are not tried because this branch already matched.
            if (showedDialogCount < 5L) {
                showPopTxt(v3Conf?.lotteries_box_setting?.air_text, true)
            }
        } else if (v3Conf?.lotteries_setting?.valid(requireContext()) == true && !DateUtil.isToday(hasShownPrivilegePopup)) {
            // This branch fills the popup asynchronously: failures and error responses fall back
            // to the configured air_text, and a successful response uses a fixed label when
            // first_lottery equals 1.
            TacitGameManager.getLuckieBoxInfo(context, object : EmptyNetCallback<LuckieBoxData>() {
                override fun onFail(e: Throwable?) {
                    super.onFail(e)
                    showPopTxt(v3Conf?.lotteries_setting?.air_text)
                }

                override fun onError(response: Response<LuckieBoxData>) {
                    super.onError(response)
                    showPopTxt(v3Conf?.lotteries_setting?.air_text)
                }

                override fun onResponse(data: LuckieBoxData?) {
                    super.onResponse(data)
                    val airText = if (data?.first_lottery == 1) {
                        "首抽必赚"
                    } else {
                        v3Conf?.lotteries_setting?.air_text
                    }
                    showPopTxt(airText)
                }
            })
        }
        self?.findViewById<RelativeLayout>(cn.iyidui.R.id.add_root_layout)
            ?.findViewById<MatchingRoomMsgInputView>(cn.iyidui.R.id.msgInput)?.apply {
                setClickListener(object : MatchingRoomMsgInputView.ActionListener {
                    // Marks the page for monitoring, opens the gift panel aimed at the chat view's
                    // default target, then lets FirstPayVBean decide whether to show its first-pay
                    // dialog.
                    override fun onGiftClick() {
                        PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.BOTTOM_GIFT_BOX.value)
                        openPanelWithClickBottomGiftIcon(liveVideoChatView?.getDefaultGiftTarget())
                        FirstPayVBean.showFirstDialog(context, currentMember)
                    }

                    override fun onEditClick() {
                        // A plain edit is not a reply, so any earlier reply target is cleared
                        // before the edit screen opens.
                        targetSendMsgId = ""
                        clickEditChatMsg()
                    }

                    override fun onSingleRoseClick() {
                        val target = liveVideoChatView?.getDefaultGiftTarget()
                        val sensorsRole = room?.getSensorsRole(
                            liveVideoChatView?.getDefaultGiftTarget()?.member_id
                        )
                        // The tracked value is the bottom-rose event value with the role of the
                        // default gift target appended.
                        RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.BOTTOM_SINGLE_ROSE.value + sensorsRole)
                        PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.BOTTOM_1_ROSE.value)
                        onClickSendSingleRoseFromChat(target)
                        SensorsTracker.trackViewWithTitle(room?.getPageTitle(), "玫瑰")
                    }

                    override fun onRelationClick() {
                        // The dialog learns whether the current member is on the mic; it is
                        // registered with addToDialogSet and the conversation red dot is cleared
                        // once it opens.
                        val friendsDialog = FriendsDialog()
                        friendsDialog.arguments = Bundle().apply {
                            putBoolean("in_live_mic", videoRoom?.isMic(currentMember?.id) == true)
                            putString("sensor_time_name", "三方直播间")
                        }
                        friendsDialog.show(childFragmentManager, "FriendsDialog")
                        addToDialogSet(friendsDialog.dialog)
                        self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                            ?.findViewById<MatchingRoomMsgInputView>(cn.iyidui.R.id.msgInput)
                            ?.showConversationMsgRedDot(false)
                    }

                    override fun onRosePacketClick() {}

                    override fun onClickClose() {}
                })
            }
        if (room != null) {
            StringUtils.isEmptyString(room.room_id)
        }
    }

    /**
     * 分享直播间
     */
    private fun shareRoom(room: VideoRoom?) {
        // Shares the room held in the manager's current state, while the tracking fields come from
        // the room argument; nothing runs when mContext is null.
        val currentRoom = liveVideoManager?.roomState?.videoRoom
        mContext?.let { context ->
            self?.findViewById<RelativeLayout>(cn.iyidui.R.id.add_root_layout)
                ?.findViewById<MatchingRoomMsgInputView>(cn.iyidui.R.id.msgInput)
                ?.shareMiniProgram(context, currentRoom)
            AnalyticsSdk.getService(AnalyticsService::class.java)?.track(
                ClickEvent("转发")
                    .put("hongniang_ID", room?.member?.member_id)
                    .put("room_id", room?.room_id)
                    .put("recom_id", room?.recom_id)
            )
        }
    }

    /**
     * The parent handles the message first. Join-team and sign-in button messages then go on the
     * queue only for the presenter or the member the button targets. For example, if the button's
     * target_id is "42", only member 42 and the presenter see it; all other messages are queued
     * for everyone.
     */
    override fun addChatMessage(message: MessageBean<CustomMsg>) {
        super.addChatMessage(message)
        val enterRoomBtn =
            EnterRoomBtn.toEnterRoomBtn(message.extras?.get("enter_room_button") as? HashMap<String, Any?>)
        if (enterRoomBtn?.isJoinTeam() == true || enterRoomBtn?.isSignIn() == true) {
            if (currentMember?.id != videoRoom?.presenterId && currentMember?.id != enterRoomBtn?.target_id) return
        }
        queueManager?.enqueue(message)
    }

    /**
     * Common sink for queued messages and locally sent ones: it adds the message to the list, then
     * considers it for a danmaku.
     */
    fun refreshMessage(message: MessageBean<CustomMsg>?) {
        logInfo(TAG_TMP, "refreshMessage ::")
        addMessage(message)
        tryShowDanmu(message)
    }

    private fun addMessage(message: MessageBean<CustomMsg>?) {
        logInfo(TAG, "addMessage :: showReturnGift = ${message?.payload?.showReturnGift}")
        // Trims before adding: at 200 entries the oldest item is removed and the adapter notified,
        // so adding one keeps the list at 200. The trim still runs when the message is null.
        while (msgList.size >= 200) {
            msgList.removeAt(0)
            dynamicMsgAdapter?.notifyItemRemoved(0)
        }
        if (message == null) return
        msgList.add(message)
        dynamicMsgAdapter?.notifyItemInserted(msgList.size - 1)
        scrollToBottom()
    }

    /**
     * Only TEXT messages whose extras carry the paid single-team flag and an avatar string reach
     * startDanmaku; the message's messageId is passed as the content.
     */
    private fun tryShowDanmu(message: MessageBean<CustomMsg>?) {
        logInfo(TAG, "tryShowDanmu :: show start Danmaku::")
        if (message?.msgType == MessageBean.MsgType.TEXT) {
            val extras = message.extras ?: return
            if (extras["is_fee_single_group"] != SingleTeamInfo.HAS_PRIVILEGE_PAID_SINGEL_TEAM) return
            val content = message.messageId
            val headerUrl = extras["avatar"] as? String
            logInfo(TAG, "content = $content, headerUrl = $headerUrl")
            startDanmaku(content, headerUrl)
        }
    }

    /**
     * Needs both content and an avatar URL. The manager is built lazily on first use, which also
     * makes the danmaku frame visible, with a cap of 120, an 8000 ms duration and 28dp lines.
     */
    fun startDanmaku(content: String?, headerUrl: String?) {
        logInfo(TAG, "startDanmaku:: content = $content, headerUrl = $headerUrl")
        if (StringUtils.isEmptyString(content)) {
            return
        }
        if (StringUtils.isEmptyString(headerUrl)) {
            return
        }
        if (null == mDanmakuManager) {
            val danmuLayout = self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<FrameLayout>(cn.iyidui.R.id.fl_danmu)
            danmuLayout?.visibility = View.VISIBLE
            mDanmakuManager = DanmakuManager(context, danmuLayout)
            mDanmakuManager?.setMaxCount(120)
            mDanmakuManager?.getConfig()?.apply {
                setDuration(8000)
                setMaxCount(120)
                setLineHeight(DisplayUtils.dp2px(28F))
            }
        }

        // Adds the item after 100 ms. When add returns 2 or 3, the same item is tried once more
        // 3000 ms later; 1 or 4 is only logged, and any other result ends the attempt.
        handler?.postDelayedThrottled(
            {
                val danmaku = DanmakuView.create(content, headerUrl)
                danmaku?.apply {
                    val result = mDanmakuManager?.add(danmaku)
                    logVerbose(TAG, "startDanmaku::result == $result")
                    if (result == 2 || result == 3) {
                        logVerbose(TAG, "startDanmaku::delay 4s---")
                        this@PublicVideoMatchingRoomFragment.handler?.postDelayedThrottled({
                            mDanmakuManager?.add(danmaku)
                        }, 3000L)
                    } else if (result == 1 || result == 4) {
                        logAssert(TAG, "startDanmaku:: fail----")
                    }
                }
            }, 100L
        )
    }

    /**
     * After the parent runs, both member ids must be non-empty and the relation list non-empty
     * before a welcome line is built; the line goes through addChatMessage and so through the
     * queue.
     */
    override fun addRelationMessage(customMsg: CustomMsg) {
        super.addRelationMessage(customMsg)
        if (TextUtil.isEmpty(customMsg.member.id) || TextUtil.isEmpty(currentMember?.member_id)) return
        customMsg.ext.relations?.let {
            if (it.isNotEmpty() && !TextUtil.isEmpty(currentMember?.id)) {
                RelationConfigHelper.buildRelationWelcomeMsg(
                    it, currentMember?.member_id.orEmpty(), customMsg.member
                )?.also { relationMsg -> addChatMessage(relationMsg) }
            }
        }
    }

    private fun scrollToBottom() {
        // Scrolls to the last index of the shared list; it runs right after each insert.
        liveVideoChatView?.binding?.liveDynamicBinding?.msgList?.scrollToPosition(msgList.size - 1)
    }

    /**
     * Toggles between the two audience views: with the presenter enabled, the expanded grid and
     * the fold button show with their background; otherwise the single row and the unfold button
     * show. The grid is hidden and, if it has children, scrolled back to the top.
     */
    private fun showAudienceMic() {
        val bottomView = self?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
        val layoutFold = bottomView?.findViewById<ImageView>(cn.iyidui.R.id.layout_fold)
        val layoutUnFold = bottomView?.findViewById<RelativeLayout>(cn.iyidui.R.id.layout_unfold)
        val layoutAudienceMic = bottomView?.findViewById<RelativeLayout>(cn.iyidui.R.id.layout_audience_mic)
        if (audiencePresenter?.enabled == true) {
            layoutFold?.visibility = View.VISIBLE
            layoutUnFold?.visibility = View.GONE
            getSingleAudienceMicView()?.visibility = View.GONE
            getAudienceAudioMicView()?.visibility = View.VISIBLE
            layoutAudienceMic?.setBackgroundResource(cn.iyidui.R.drawable.bg_audience_audio_mic)
        } else {
            layoutFold?.visibility = View.GONE
            layoutUnFold?.visibility = View.VISIBLE
            getSingleAudienceMicView()?.visibility = View.VISIBLE
            getAudienceAudioMicView()?.visibility = View.GONE
            layoutAudienceMic?.setBackgroundResource(0)
            getAudienceAudioMicView()?.let { recyclerView ->
                if (recyclerView.childCount > 0) recyclerView.post { recyclerView.smoothScrollToPosition(0) }
            }
        }
    }

    /**
     * Collects at most 4 avatar URLs in list order and skips members without one; for example 6
     * members where the second has no avatar give the 1st, 3rd, 4th and 5th URLs.
     */
    private fun showFoldView(
        audienceList: List<AudiencenSampleMember>?, view: VideoBottomView?
    ) {
        val urls = arrayListOf<String>()
        audienceList?.forEach { audiencenSampleMember ->
            if (urls.size < 4) audiencenSampleMember.avatar_url?.let { url -> urls.add(url) }
        }
        view?.findViewById<AvatarListView>(cn.iyidui.R.id.audience_avatar_list)?.apply {
            this.addItems(16, 16, 10, 1, urls)
            this.visibility = View.VISIBLE
            // The stroke width is written only when it differs, which avoids repeated writes on
            // every refresh.
            if (strokeWidth != 0.3f) strokeWidth = 0.3f
        }
    }

    /**
     * Top margin is 15dp with no audience and 76dp with any, leaving room for the audience row.
     * The bottom margin follows the quick-reply state, and the margins are set and the layout
     * requested only when the top value changes.
     */
    private fun changMsgLayoutMargin(audienceList: List<AudiencenSampleMember>?) {
        val msgListLayout =
            liveVideoChatView?.binding?.liveDynamicBinding?.msgLayout
        (msgListLayout?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            if (audienceList.isNullOrEmpty()) {
                if (topMargin != DensityUtils.dp2px(15)) {
                    setMargins(
                        0,
                        DensityUtils.dp2px(15),
                        0,
                        DensityUtils.dp2px(if (showQuickReply) 76 else 45)
                    )
                    msgListLayout?.requestLayout()
                }
            } else {
                if (topMargin != DensityUtils.dp2px(76)) {
                    setMargins(
                        0,
                        DensityUtils.dp2px(76),
                        0,
                        DensityUtils.dp2px(if (showQuickReply) 76 else 45)
                    )
                    msgListLayout?.requestLayout()
                }
            }
        }
    }

    /**
     * Looked up again on every call, so it returns null until the bottom view is in the hierarchy.
     */
    private fun getAudienceAudioMicView(): RecyclerView? = self?.findViewById<RelativeLayout>(R.id.add_root_layout)
        ?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
        ?.findViewById(cn.iyidui.R.id.audience_audio_recycler)

    private fun getSingleAudienceMicView(): RecyclerView? = self?.findViewById<RelativeLayout>(R.id.add_root_layout)
        ?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
        ?.findViewById(cn.iyidui.R.id.audience_audio_recycler_single)

    /**
     * The presenter is always created, seeded with the fromWhoID member and the noble privilege
     * config. The adapters, grids and fold/unfold clicks are only set up when the room allows
     * audience audio mic, so both adapters stay null otherwise.
     */
    private fun initAudienceAudioMic() {
        audiencePresenter = AudienceAudioPresenter(liveVideoManager, requireContext())
        audiencePresenter?.audioMicMemberId = fromWhoID
        audiencePresenter?.noblePrivilege = v3Config?.audience_audio_noble_privilege
        if (videoRoom?.hasAudienceAudioMicPermission() != true) return
        // First callback opens the tapped avatar directly; the second shows the not-in-room dialog
        // instead when the current member is not found in the room.
        audienceAudioMicAdapter = AudienceAudioMicAdapter(
            requireContext(),
            ArrayList(),
            { id ->
                onclickAvatar(id)
            },
            { id ->
                val currentMemberInRoom = videoRoom?.inVideoRoom(currentMember?.id)
                if (currentMemberInRoom == null) {
                    mDialogPresenter?.showNotInRoomDialog()
                } else {
                    onclickAvatar(id)
                }
            }
        )
        singleAudienceMicAdapter = AudienceAudioMicAdapter(
            requireContext(),
            ArrayList(),
            { id ->
                onclickAvatar(id)
            },
            { id ->
                val currentMemberInRoom = videoRoom?.inVideoRoom(currentMember?.id)
                if (currentMemberInRoom == null) {
                    mDialogPresenter?.showNotInRoomDialog()
                } else {
                    onclickAvatar(id)
                }
            }
        )
        getSingleAudienceMicView()?.layoutManager = singleAudienceMicLayoutManager
        getSingleAudienceMicView()?.adapter = singleAudienceMicAdapter
        // Item animators are turned off for both grids, so diff updates redraw rows without
        // default animations.
        getSingleAudienceMicView()?.itemAnimator = null
        getAudienceAudioMicView()?.layoutManager = audienceAudioLayoutManager
        getAudienceAudioMicView()?.adapter = audienceAudioMicAdapter
        getAudienceAudioMicView()?.itemAnimator = null
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
            ?.findViewById<RelativeLayout>(cn.iyidui.R.id.layout_unfold)
            ?.setOnClickListener {
                // Unfolding enables the presenter and switches to the expanded grid; the fold
                // button below reverses it.
                audiencePresenter?.enabled = true
                showAudienceMic()
            }
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
            ?.findViewById<ImageView>(cn.iyidui.R.id.layout_fold)
            ?.setOnClickListener {
                audiencePresenter?.enabled = false
                showAudienceMic()
            }
    }

    /**
     * Called from the quick-reply close action; resetting the flag and then updateMsgLayout brings
     * the bottom margin back to 45dp.
     */
    fun hideQuickReplyView() {
        val inputView = self?.findViewById<RelativeLayout>(cn.iyidui.R.id.add_root_layout)
            ?.findViewById<MatchingRoomMsgInputView>(cn.iyidui.R.id.msgInput)
        inputView?.hideQuickReply()
        showQuickReply = false
        updateMsgLayout()
    }

    /**
     * 点击更多按钮之后
     */
    override fun onClickMoreButtonView(more: Boolean) {
        // Opening "more" hides the popup, slides the chat container up by 246dp over 300 ms and
        // hides the room score; closing snaps the container back to 0 and shows the score again.
        if (more) {
            liveVideoChatView?.binding?.layoutPopTxt?.visibility = View.GONE
            val dpNum = DisplayUtils.dp2px(246F).toFloat()
            ObjectAnimator.ofFloat(
                self?.findViewById<LinearLayout>(R.id.includeLayout), "translationY", 0f, -dpNum
            ).apply {
                duration = 300L
                start()
            }
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)?.hideRoomscore()
        } else {
            self?.findViewById<LinearLayout>(R.id.includeLayout)?.translationY = 0f
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)?.ShowRoomscore()
        }
    }

    fun onClickOpenGiftViewFromChat(target: LiveMember?) {
        // Tracks a view event only for users who have not bought a rose, then opens the gift panel
        // with the flag set to true.
        if (BuyRosePrefs.hasBoughtRose().not()) {
            SensorsTracker.trackViewEvent("未充值礼物icon")
        }
        onClickOpenGiftView(target, true)
    }

    fun onClickSendSingleRoseFromChat(target: LiveMember?) {
        // Sends the room's rose gift to the target; nothing happens when either the gift config or
        // the target is missing, and the target is bound for gift reporting first.
        val giftResponse = liveVideoManager?.roomState?.giftResponse
        if (giftResponse != null && target != null) {
            GiftReporter.getInstance().bindLiveMember(videoRoom, target)
            liveVideoManager?.sendGift(
                giftResponse.rose, target.member_id,
                PrivateVideoMatchingRoomFragment.GiftConsumeRecordCallback(target, null)
            )
        }
    }

    fun onClickSendTextMessageFromChat() {}

    private fun showQuickReplyView() {
        // Runs in lifecycleScope, so the 180000 ms delay is cancelled with the fragment's
        // lifecycle.
        lifecycleScope.launch {
            // 延迟三分钟后判断是否展示快捷回复
            delay(180000L)
            val isInSingleTeam = liveVideoManager?.singleTeamInfo?.inFreeSingleGroup() == true
            val isToday = DateUtil.isToday(
                CacheStore.cache.getString("live_quick_reply_${videoRoom?.room_id}", "")
            )
            val isOnStage = AppUtils.isMemberInRoom(context)
            LiveLoggerHolder.getLogger().i(
                TAG,
                "showQuickReplyView :: show  isInSingleTeam = $isInSingleTeam, isToday = $isToday, isOnStage = $isOnStage"
            )
            // Shown only to someone not in the free single group, not the presenter, not on stage,
            // and not already shown quick replies today in this room; the date key includes the
            // room id.
            if (isInSingleTeam.not() && isMePresenter.not() && isToday.not() && isOnStage.not()) {
                showQuickReply = true
            }
            if (showQuickReply) {
                val inputView = self?.findViewById<RelativeLayout>(cn.iyidui.R.id.add_root_layout)
                    ?.findViewById<MatchingRoomMsgInputView>(cn.iyidui.R.id.msgInput)
                inputView?.let {
                    it.showQuickReply {
                        hideQuickReplyView()
                    }
                    updateMsgLayout()
                    // Saves today's date under the room-specific key, so the row appears at most
                    // once a day per room.
                    lifecycleScope.launch {
                        CacheStore.cache.putString("live_quick_reply_${videoRoom?.room_id}", DateUtil.today())
                    }
                }
            }
        }
    }

    /**
     * Resets the top margin to 0 and sets the bottom to 45dp, or 76dp with quick reply.
     * Audience-mic rooms then go through changMsgLayoutMargin, whose top margin of 15dp or 76dp
     * differs from 0 and so is always applied.
     */
    private fun updateMsgLayout() {
        val msgListLayout =
            liveVideoChatView?.binding?.liveDynamicBinding?.msgLayout
        (msgListLayout?.layoutParams as? RelativeLayout.LayoutParams)?.setMargins(
            0,
            0,
            0,
            DensityUtils.dp2px(if (showQuickReply) 76 else 45)
        )
        if (videoRoom?.hasAudienceAudioMicPermission() == true) {
            val audiencenSampleMembers = audiencePresenter?.buildAudienceList()
            changMsgLayoutMargin(audiencenSampleMembers)
        }
    }

    /**
     * Opens the edit screen with request code 209 when attached, passing the quick-reply flag and
     * the current draft. The input bar is hidden until onActivityResult sees result code 303.
     */
    private fun clickEditChatMsg() {
        if (!isAttach) return
        val intent = Intent(mContext, EditTextActivity::class.java)
        if (StringUtils.isEmptyString(editContent)) {
            editContent = PrefUtils.getStringWithDefault(mContext, "input_edit_text", "")
        }

        intent.putExtra("showQuickReply", showQuickReply)
        intent.putExtra("oldMsg", editContent)
        startActivityForResult(intent, 209)
        val inputView = self?.findViewById<RelativeLayout>(cn.iyidui.R.id.add_root_layout)
            ?.findViewById<MatchingRoomMsgInputView>(cn.iyidui.R.id.msgInput)
        inputView?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 209 with result 303 is handled; any other result leaves the input bar
        // hidden.
        if (requestCode == 209 && resultCode == 303) {
            val inputView = self?.findViewById<RelativeLayout>(cn.iyidui.R.id.add_root_layout)
                ?.findViewById<MatchingRoomMsgInputView>(cn.iyidui.R.id.msgInput)
            inputView?.visibility = View.VISIBLE
            if (data == null) {
                return
            }
            logDebug(TAG, "onActivityResult: " + data.getStringExtra("content"))
            val newMsg = data.getStringExtra("newMsg")
            // The returned text is kept as the draft even when the send flag is false.
            editContent = newMsg
            val send = data.getBooleanExtra("send", false)
            if (!send) {
                return
            }

            val room: VideoRoom? = liveVideoManager?.roomState?.videoRoom
            if (room != null && !StringUtils.isEmptyString(newMsg) && newMsg != null) {
                // 去掉首尾空白后仍有内容才发送
                if (!StringUtils.isEmptyString(newMsg.trim { it <= ' ' })) {
                    LiveMessageSender.send(targetSendMsgId, mContext, room, newMsg, videoChatMsgCallBack)
                }
            }
        }
    }

    /**
     * Builds a custom admin-change message sent to the member id, whose content is the nickname
     * placed inside the message type's description. It is sent through LivePresenter on the room's
     * chat room id with the sender's nickname and avatar; nothing is sent without a current room.
     */
    private fun broadSetManagerMsg(
        id: String, nickName: String, type: CustomMsgType
    ) {
        val customMsg = CustomMsg(type).apply {
            account = currentMember?.id
            toAccount = id
            isAdmin = liveVideoManager?.roomState?.isStaged ?: false
            content = "将$nickName${this.msgType.description}"
        }
        liveVideoManager?.roomState?.videoRoom?.also {
            val room = Room().apply { chat_room_id = it.chat_room_id }
            val info = ExtendInfo().apply {
                this.nickname = currentMember?.nickname
                this.avatar = currentMember?.avatar_url
            }
            LivePresenter.getInstance()
                .buildCustomMessage(info, mContext, room, customMsg, false, null)
        }
    }

    override fun notifyDataClickDialogButton(type: DialogButtonType, data: Any?, much: Any?, ext: String?) {
        super.notifyDataClickDialogButton(type, data, much, ext)
        when (type) {
            // The mention is added to the existing draft as " @ nickname " and the member becomes
            // the reply target before the edit screen opens; members without a nickname are
            // ignored.
            DialogButtonType.AT -> {
                if (much == null || much !is V2Member) {
                    return
                }
                if (!StringUtils.isEmptyString(much.nickname)) {
                    editContent = editContent + " @ " + much.nickname + " "
                    targetSendMsgId = much.id.orEmpty()
                    clickEditChatMsg()
                }
            }
            DialogButtonType.ADMIN_SETTING -> {
                // Admin setting needs a RoomRole and a V2Member: NORMAL status sends SET_ADMIN and
                // any other status sends CANCEL_ADMIN.
                if (data == null || data !is RoomRole || much == null || much !is V2Member) return
                broadSetManagerMsg(
                    much.id.orEmpty(), much.nickname.orEmpty(), if (data.status == RoomRole.Status.NORMAL) {
                        CustomMsgType.SET_ADMIN
                    } else {
                        CustomMsgType.CANCEL_ADMIN
                    }
                )
            }
            else -> {}
        }
    }

    /**
     * Shows the chat container only while the room is live. On the first call with an empty
     * container it builds the chat view and runs the setup chain; every call then rebinds
     * liveVideoChatView to child 0, sets the container's top margin, and refreshes the chat view
     * and the apply button.
     */
    override fun refreshBottomView(
        room: VideoRoom?, fromSmallWindow: Boolean
    ) {
        // 底部消息列表容器显示控制
        self?.findViewById<LinearLayout>(R.id.includeLayout)?.visibility =
            if (room != null && room.beLive()) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // 添加底部消息列表
        if (self?.findViewById<LinearLayout>(R.id.includeLayout)?.childCount == 0) {
            logWarning(TAG, "refreshBottomView :: add Chat Layout")
            // The chat view starts with a 45dp bottom margin, the same value used when quick reply
            // is off.
            liveVideoChatView = LiveVideoChatView(mContext)
            (liveVideoChatView?.binding?.liveDynamicBinding?.msgLayout?.layoutParams as? RelativeLayout.LayoutParams)?.setMargins(
                0,
                0,
                0,
                ActivityHelper.dip2px(mContext, 45f)
            )
            self?.findViewById<LinearLayout>(R.id.includeLayout)?.addView(liveVideoChatView)
            liveVideoChatView?.binding?.liveDynamicBinding?.msgList?.setRequestDisallowIntercept(false)

            val gift = liveVideoManager?.roomState?.giftResponse
            initSingleRoseBtn(gift?.rose)
            // The adapter has to exist before messages arrive, because addMessage and
            // scrollToBottom use it and the chat list.
            initAdapter(room, fromSmallWindow)
            initMsgInput(room = room)
            if (room?.hasAudienceAudioMicPermission() == true) {
                self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
                    ?.findViewById<ThreeRoomAudioMicView>(cn.iyidui.R.id.audioMicView)?.micBgBottomMargin = 0
                self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
                    ?.findViewById<ThreeRoomAudioMicView>(cn.iyidui.R.id.audioMicView)
                    ?.emptyResId = cn.iyidui.R.drawable.icon_video_audio_empty_bg
                self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
                    ?.findViewById<ThreeRoomAudioMicView>(cn.iyidui.R.id.audioMicView)
                    ?.setBackgroundResource(cn.iyidui.R.drawable.icon_bg_videoa_audio_mic)
                val width = DensityUtils.dp2px(56)
                self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
                    ?.findViewById<ThreeRoomAudioMicView>(cn.iyidui.R.id.audioMicView)?.layoutParams?.height = width

                (self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
                    ?.findViewById<ThreeRoomAudioMicView>(cn.iyidui.R.id.audioMicView)?.layoutParams as? RelativeLayout.LayoutParams)?.topMargin =
                    DensityUtils.dp2px(4)
            }
            // initAudienceAudioMic comes before refreshAudienceAuidioMic because the refresh reads
            // the presenter and adapters it creates.
            refreshAuidioMic(liveVideoManager?.micMembers)
            initAudienceAudioMic()
            refreshAudienceAuidioMic()
        }
        liveVideoChatView = self?.findViewById<LinearLayout>(R.id.includeLayout)?.getChildAt(0) as? LiveVideoChatView

        self?.findViewById<ImageView>(R.id.overlayView)?.visibility = View.VISIBLE
        (self?.findViewById<LinearLayout>(R.id.includeLayout)?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Top margin by case: from the small window it is 80dp with audio mic or 31dp without;
            // otherwise 48dp with audio mic or 0.
            topMargin = if (fromSmallWindow) {
                DisplayUtils.dp2px(
                    if (room?.hasAudioMicPermission() == true) {
                        80f
                    } else {
                        31f
                    }
                )
            } else {
                if (room?.hasAudioMicPermission() == true) {
                    DisplayUtils.dp2px(48f)
                } else {
                    0
                }
            }
        }

        liveVideoChatView?.refreshView(room, fromSmallWindow, this)

        if (fromSmallWindow.not() && room != null) {
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
                ?.findViewById<LiveVideoApplyView>(cn.iyidui.R.id.teamApplyLive)
                ?.setUp(isMePresenter, mDialogPresenter, room, liveVideoManager, PrivateVideoMatchingRoomFragment.VideoRoomCallback())
            // A pending apply request is made once and then the flag is cleared, so a later
            // refresh does not send it again.
            if (applyOnline) {
                self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
                    ?.findViewById<LiveVideoApplyView>(cn.iyidui.R.id.teamApplyLive)
                    ?.apiRequestApply(PrivateVideoMatchingRoomFragment.VideoRoomCallback())
                applyOnline = false
            }
        }

        // addEnterWelcomeMsg is called outside the small window when the room has a matchmaker
        // welcome text and the noble-VIP preference is off.
        if (fromSmallWindow.not() && StringUtils.isEmptyString(room?.matchmaker_welcome_msg).not()
            && CacheStore.cache.getBoolean("pref_key_show_noble_vip", false).not()
        ) {
            addEnterWelcomeMsg(room)
        }
    }

    override fun setLiveTimer(fromSmallWindow: Boolean) {}

    /**
     * Raises the chat area above the keyboard. For example at density 3 with a 900px keyboard,
     * moveUpHeight = 900 - 162 = 738 and the container moves up by 21 + 738 px from its current
     * offset; the guardian and user-enter views are placed from the same numbers. Messages are
     * redrawn and the popup, tools and bottom row are hidden.
     */
    override fun moveUpMsgList(tipsViewHeight: Int) {
        if (!ActivityUtils.isActivityAlive(context)) return
        val actionButtonHeightTag = 191F
        val dynamicListViewTag = 54F
        val tacitTitleViewHeight = DisplayUtils.dp2px(actionButtonHeightTag)
        val dynamicListViewHeight = DisplayUtils.dp2px(dynamicListViewTag)
        val moveUpHeight = tipsViewHeight - dynamicListViewHeight
        logVerbose(TAG, "moveUpMsgList :: tacitViewHeight = $tipsViewHeight")
        dynamicMsgAdapter?.notifyDataSetChanged()
        liveVideoChatView?.binding?.layoutPopTxt?.visibility = View.GONE
        liveVideoChatView?.binding?.liveDynamicBinding?.msgLayout?.setBackgroundResource(cn.iyidui.R.drawable.shape_live_keyboard_bg)
        liveVideoChatView?.binding?.layoutMsgTools?.visibility = View.GONE
        liveVideoChatView?.binding?.liveDynamicBinding?.bottomLayout?.visibility = View.GONE

        val guardianAngelView = self?.findViewById<RelativeLayout>(R.id.add_root_layout)
            ?.findViewById<GuardianAngelEnterView>(cn.iyidui.R.id.guardianAngelEnterView)
        val guardianOriginTranY: Float = guardianAngelView?.translationY ?: 0f
        val msgListHeight = liveVideoChatView?.binding?.liveDynamicBinding?.msgList?.height ?: 0
        // The guardian view's offset is negated from its earlier offset plus moveUpHeight, minus
        // the list height above 191dp; for example with 0 offset, 738, a 700px list and 573px, it
        // becomes -(738 - 127) = -611.
        guardianAngelView?.translationY =
            -(guardianOriginTranY + moveUpHeight - (msgListHeight - tacitTitleViewHeight))

        self?.findViewById<LinearLayout>(R.id.includeLayout)?.apply {
            val originTranY: Float = this.translationY
            translationY = originTranY - (DisplayUtils.dp2px(7F) + moveUpHeight)
        }

        val originY =
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<CommonUserEnterView>(
                cn.iyidui.R.id.commonUserEnterView
            )?.y ?: 0f
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<CommonUserEnterView>(
            cn.iyidui.R.id.commonUserEnterView
        )?.apply {
            // Places the user-enter view relative to the screen height minus moveUpHeight, 191dp
            // and 54dp, offset by its current y.
            translationY =
                DisplayUtils.getScreenHeight(context) - (moveUpHeight + tacitTitleViewHeight + dynamicListViewHeight) - originY
        }
        if (isMePresenter) {
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<LinearLayout>(cn.iyidui.R.id.scoreLayout)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Undoes moveUpMsgList: clears the keyboard background, shows the tools and bottom row again
     * and sets all three translations to 0, so repeated keyboard cycles do not stack offsets.
     */
    override fun moveDownMsgList() {
        context?.resources?.getColor(cn.iyidui.R.color.transparent)?.let { color ->
            liveVideoChatView?.binding?.liveDynamicBinding?.msgLayout?.setBackgroundColor(color)
        }
        liveVideoChatView?.binding?.layoutMsgTools?.visibility = View.VISIBLE
        liveVideoChatView?.binding?.liveDynamicBinding?.bottomLayout?.visibility = View.VISIBLE
        self?.findViewById<LinearLayout>(R.id.includeLayout)?.translationY = 0f
        self?.findViewById<RelativeLayout>(cn.iyidui.R.id.add_root_layout)?.findViewById<CommonUserEnterView>(
            cn.iyidui.R.id.commonUserEnterView
        )?.apply {
            translationY = 0f
        }
        self?.findViewById<RelativeLayout>(cn.iyidui.R.id.add_root_layout)
            ?.findViewById<GuardianAngelEnterView>(cn.iyidui.R.id.guardianAngelEnterView)?.apply {
                translationY = 0f
            }

        if (isMePresenter) {
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<LinearLayout>(cn.iyidui.R.id.scoreLayout)?.visibility = View.VISIBLE
        }
    }

    /**
     * With audio mic permission the mic view is shown and filled with the room's mic count, and
     * the invite timer is started on every refresh; without it the view is hidden.
     */
    override fun refreshAuidioMic(map: HashMap<String, V2Member>?) {
        super.refreshAuidioMic(map)
        if (videoRoom?.hasAudioMicPermission() == true) {
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
                ?.findViewById<ThreeRoomAudioMicView>(cn.iyidui.R.id.audioMicView)?.visibility = View.VISIBLE
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
                ?.findViewById<ThreeRoomAudioMicView>(cn.iyidui.R.id.audioMicView)?.refreshView(
                    map, this, videoRoom?.getMicCount() ?: 0
                )
            // The config is reloaded if it is still null, so the timer reads the current
            // audio_mic_time.
            if (v3Config == null) {
                v3Config = PrefUtils.getV3Configuration(mContext)
            }
            // Starts the audio mic invite timer, in seconds. If the configuration gives no value,
            // it uses 120.
            liveVideoManager?.startMaleEmptyInviteTimer(v3Config?.audio_mic_time ?: 120L)
        } else {
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
                ?.findViewById<ThreeRoomAudioMicView>(cn.iyidui.R.id.audioMicView)?.visibility = View.GONE
        }
    }

    @RecordCost
    override fun refreshAudienceAuidioMic() {
        super.refreshAudienceAuidioMic()
        // Returns before touching any audience view unless the room has audience audio mic
        // permission.
        if (videoRoom?.hasAudienceAudioMicPermission() != true) return
        videoRoom?.also {
            setSideVideoView(it)
            setSlideVideoRoom(it)
        }
        val audienceList = audiencePresenter?.buildAudienceList()
        val size = audienceList?.size ?: 0
        val audienceCountStr = if (liveVideoManager?.isMeInAudienceMic != true) "${size + 1}人" else "${size}人"
        val bottomView =
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(
                cn.iyidui.R.id.bottomView
            )
        changMsgLayoutMargin(audienceList)
        bottomView?.findViewById<RelativeLayout>(cn.iyidui.R.id.layout_audience_mic)?.visibility = View.VISIBLE
        val isNeedFold = (audienceList?.size ?: 0) > 7
        val marginBottom = if (isNeedFold) DensityUtils.dp2px(30) else 0
        (getSingleAudienceMicView()?.layoutParams as? LinearLayout.LayoutParams)?.apply {
            if (bottomMargin != marginBottom) bottomMargin = marginBottom
        }
        (getAudienceAudioMicView()?.layoutParams as? LinearLayout.LayoutParams)?.apply {
            if (bottomMargin != marginBottom) bottomMargin = marginBottom
        }
        if (size > 7) {
            showAudienceMic()
            showFoldView(audienceList, bottomView)
        } else {
            bottomView?.findViewById<RelativeLayout>(cn.iyidui.R.id.layout_unfold)?.visibility = View.GONE
            bottomView?.findViewById<ImageView>(cn.iyidui.R.id.layout_fold)?.visibility = View.GONE
            bottomView?.findViewById<RelativeLayout>(cn.iyidui.R.id.layout_audience_mic)
                ?.setBackgroundResource(0)
            getAudienceAudioMicView()?.visibility = View.GONE
            getSingleAudienceMicView()?.visibility = View.VISIBLE
            audiencePresenter?.enabled = false
        }
        audienceAudioMicAdapter?.updateDataWithDiff(audienceList)
        if (singleAudienceMicAdapter != null) {
            // The single row shows only the first 6 entries once the list exceeds 7; for example 9
            // members give indices 0 to 5, while the full grid still gets all 9.
            val single = if (size > 7) audienceList?.subList(0, 6) else audienceList
            singleAudienceMicAdapter?.updateDataWithDiff(single)
        }
        bottomView?.findViewById<TextView>(cn.iyidui.R.id.text_audience_num)?.text =
            audienceCountStr
    }

    override fun showAudioMicSpeakEffect(seat: String, member: V2Member?) {
        super.showAudioMicSpeakEffect(seat, member)
        // The speak ring is drawn only for members the room allows to speak.
        if (videoRoom?.memberCanSpeak(member?.id) == true) {
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(
                cn.iyidui.R.id.bottomView
            )
                ?.findViewById<ThreeRoomAudioMicView>(cn.iyidui.R.id.audioMicView)?.showSpeakEffect(seat, member)
        }
    }

    /**
     * Finds the speaker's index in the full grid's adapter and animates that cell in whichever
     * grid is visible. A non-empty path is loaded as a file, otherwise the asset name is used; the
     * duration defaults to 1600 ms.
     */
    override fun showAudienceAudioMicSpeakEffect(member: V2Member?) {
        super.showAudienceAudioMicSpeakEffect(member)
        if (videoRoom?.hasAudienceAudioMicPermission() != true) {
            return
        }
        getAudienceAudioPosition(member?.id)?.also { position ->
            val audiencenSampleMember =
                audienceAudioMicAdapter?.members?.getOrNull(position)
            val duration = audiencenSampleMember?.circleEffectDuration() ?: 1600L
            audiencenSampleMember?.loadCircleEffectBySex { path, assetsName ->
                if (path.isNotEmpty()) {
                    // Only the first 6 positions exist in the single row, so indices 6 and above
                    // are skipped there.
                    if (getSingleAudienceMicView()?.visibility == View.VISIBLE && position < 6) {
                        singleAudienceMicLayoutManager.findViewByPosition(position)?.findViewById<AudienceAudioMicItemView>(
                            R.id.itemMicView
                        )?.showSpeakEffectByPath(path, duration, currentMember?.id == member?.id)
                    }
                    if (getAudienceAudioMicView()?.visibility == View.VISIBLE) {
                        audienceAudioLayoutManager.findViewByPosition(position)?.findViewById<AudienceAudioMicItemView>(
                            R.id.itemMicView
                        )?.showSpeakEffectByPath(path, duration, currentMember?.id == member?.id)
                    }
                } else {
                    if (getSingleAudienceMicView()?.visibility == View.VISIBLE && position < 6) {
                        singleAudienceMicLayoutManager.findViewByPosition(position)?.findViewById<AudienceAudioMicItemView>(
                            R.id.itemMicView
                        )?.showSpeakEffect(assetsName, duration, currentMember?.id == member?.id)
                    }
                    if (getAudienceAudioMicView()?.visibility == View.VISIBLE) {
                        audienceAudioLayoutManager.findViewByPosition(position)?.findViewById<AudienceAudioMicItemView>(
                            R.id.itemMicView
                        )?.showSpeakEffect(assetsName, duration, currentMember?.id == member?.id)
                    }
                }
            }
        }
    }

    /**
     * Linear search returning the first matching index; null when the adapter is missing or no
     * member has the id.
     */
    private fun getAudienceAudioPosition(id: String?): Int? {
        audienceAudioMicAdapter?.members?.forEachIndexed { index, audiencenSampleMember ->
            if (audiencenSampleMember?.id == id) {
                return index
            }
        }
        return null
    }

    private fun initAdapter(room: VideoRoom?, tempLeave: Boolean) {
        logWarning(TAG, "initAdapter ::")
        // The room notice, if any, becomes the first list entry before the adapter is built.
        liveVideoManager?.buildNoticeMessage(room)?.let { msgList.add(it) }
        mContext?.also {
            // 动态列表
            dynamicMsgAdapter = LiveMessageAdapter(
                it,
                msgList,
                tempLeave,
                200,
                object : MessageClickListener<String> {
                    override fun onNoReturnGiftBtnClick(view: View?, ext: String?) {
                        this@PublicVideoMatchingRoomFragment.onclickAvatar(ext)
                    }

                    // A reply appends the nickname to the draft and keeps the reply id before
                    // opening the edit screen.
                    override fun onReplyTa(replyId: String?, nickname: String?) {
                        editContent += nickname
                        targetSendMsgId = replyId
                        clickEditChatMsg()
                    }

                    override fun onReturnGiftBtnClick(member: LiveMember?) {
                        logWarning(TAG_TMP, "onReturnGiftBtnClick , nickname = ${member?.nickname}")
                        PageNameHolder.setCurrentPage(PageNameHolder.ApmPageType.COMMON_SCREEN_GIFT.value)
                        openPanelWithClickBottomGiftIcon(member)
                        SensorsTracker.trackViewEvent("回TA礼物按钮")
                    }

                    override fun onUpgradeSingleTeamInfo() {
                        // The upgrade button in chat calls onClickUpgradeSingleTeam with the value
                        // 2.
                        onClickUpgradeSingleTeam(2)
                    }
                },
            )
            dynamicMsgAdapter?.setUnvisible(room?.unvisible)
            dynamicMsgAdapter?.setHasAudienceMicPermission(room?.hasAudienceAudioMicPermission())
            dynamicMsgAdapter?.setPresenterId(room?.presenterId)
            dynamicMsgAdapter?.setRoomId(room?.room_id)
            dynamicMsgAdapter?.setManager(room?.is_manager ?: false)
        }
        // If mContext was null the adapter is not rebuilt, and the list keeps whatever adapter
        // dynamicMsgAdapter held before, if any.
        liveVideoChatView?.binding?.liveDynamicBinding?.msgList?.adapter = dynamicMsgAdapter
    }

    override fun createDetailDialog(currentMemberId: String?, managerStatus: Int, member: V2Member) {
        super.createDetailDialog(currentMemberId, managerStatus, member)
        // After the parent builds the dialog, it is switched to team-video mode with the black
        // text color, but only while the activity is alive.
        if (liveMemberDetailDialog != null && ActivityUtils.isActivityAlive(mContext)) {
            liveMemberDetailDialog?.setModel(LiveMemberDetailDialog.DetailMode.TEAM_VIDEO)
            liveMemberDetailDialog?.configABButton(
                ContextCompat.getColor(mContext!!, cn.iyidui.R.color.mi_text_black_color),
                true
            )
        }
    }

    override fun onDestroy() {
        // Stops the queue first so no messages arrive during teardown, then releases the manager
        // registration, danmaku and keyboard watcher before the parent's teardown.
        queueManager?.shutdown()
        liveVideoManager?.unregister()
        mDanmakuManager?.release()
        softInputUtil?.detach()
        super.onDestroy()
    }

    override fun updateManager(isManager: Boolean) {
        super.updateManager(isManager)
        // Keeps the adapter's manager flag in sync with the parent's state.
        dynamicMsgAdapter?.setManager(isManager)
    }

    override fun femaleChanged(
        member: LiveMember?, old: LiveMember?
    ) {
        super.femaleChanged(member, old)
    }

    override fun maleChanged(member: LiveMember?, old: LiveMember?
    ) {
        super.maleChanged(member, old)
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    override fun onResume() {
        super.onResume()
    }

    override fun publicApplyOnMic() {
        logVerbose(TAG, "publicApplyOnMic() :: applyOnline = $applyOnline")
        // The apply request is made only for a room where isAudioEvvaNix is not true; the callback
        // gets a fixed label.
        if (videoRoom != null && videoRoom?.isAudioEvvaNix() != true) {
            self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
                ?.findViewById<LiveVideoApplyView>(cn.iyidui.R.id.teamApplyLive)
                ?.apiRequestApply(PrivateVideoMatchingRoomFragment.VideoRoomCallback("您已申请游戏"))
        }
    }

    /**
     * 设置轨迹动画
     */
    override fun setFootprintsAnimation() {
        super.setFootprintsAnimation()
        val info: FootprintInfo? = videoRoom?.footprintInfo(fromWhoID)
        if (info != null) {
            when (videoRoom?.footprintInfo(fromWhoID)?.type) {
                FootprintType.PRESENTER -> {
                    audiencePresenter?.playShakeAnimation(
                        self?.findViewById<VideoPresenterView>(R.id.presenterView)?.getCommentView(),
                        true,
                        showBubble = true,
                        position = info.gender
                    )
                }
                FootprintType.INVITE_MALE -> {
                    audiencePresenter?.playShakeAnimation(self?.findViewById<VideoAudienceView>(R.id.maleView)?.getWreathView())
                    audiencePresenter?.playShakeAnimation(
                        self?.findViewById<VideoAudienceView>(R.id.maleView)?.getAvatarView(),
                        false,
                        true,
                        true,
                        info.gender
                    )
                }
                FootprintType.INVITE_FEMALE -> {
                    audiencePresenter?.playShakeAnimation(self?.findViewById<VideoAudienceView>(R.id.femaleView)?.getWreathView())
                    audiencePresenter?.playShakeAnimation(
                        self?.findViewById<VideoAudienceView>(R.id.femaleView)?.getAvatarView(),
                        false,
                        true,
                        true,
                        info.gender
                    )
                }
                FootprintType.AUDIO_LIVE_MIC -> {
                    info.seat?.also { seat ->
                        audiencePresenter?.playShakeAnimation(
                            self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                                ?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
                                ?.findViewById<ThreeRoomAudioMicView>(cn.iyidui.R.id.audioMicView)
                                ?.getMicSvga(seat)
                        )
                        audiencePresenter?.playShakeAnimation(
                            self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                                ?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
                                ?.findViewById<ThreeRoomAudioMicView>(cn.iyidui.R.id.audioMicView)
                                ?.getMicAvatar(seat),
                            false,
                            showBubble = true,
                            position = info.gender,
                            seatIndex = seat
                        )
                    }
                }
                FootprintType.AUDIENCE -> {
                    // The audience cell is taken 500 ms later from the layout manager of the
                    // visible grid, at the position the presenter reports for fromWhoID.
                    ThreadUtils.postOrRun(500L) {
                        audiencePresenter?.let { presenter ->
                            presenter.playShakeAnimation(
                                if (audiencePresenter?.enabled == true) {
                                    audienceAudioLayoutManager.getChildAt(presenter.getFromWhoPosition())
                                } else {
                                    singleAudienceMicLayoutManager.getChildAt(presenter.getFromWhoPosition())
                                },
                                false,
                                showBubble = true,
                                position = info.gender
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override fun onRefreshSingleTeamMember(singleTeamInfo: SingleTeamInfo, needClear: Boolean) {
        super.onRefreshSingleTeamMember(singleTeamInfo, needClear)
        // Passes the new single-team info to the apply view so its bottom text updates.
        self?.findViewById<RelativeLayout>(R.id.add_root_layout)?.findViewById<VideoBottomView>(cn.iyidui.R.id.bottomView)
            ?.findViewById<LiveVideoApplyView>(cn.iyidui.R.id.teamApplyLive)?.refreshBottomDesc(singleTeamInfo)
    }

    /**
     * 单身团更新文案
     */
    override fun joinSingleTeamSuccess() {
        // Adds the upgrade message with status 2, only once, and only when the single team is open
        // or the room is white-listed for the room member.
        logVerbose(
            TAG, "joinSingleTeamSuccess()::hasSendJoinTeamSuccessMsg = $hasSendJoinTeamSuccessMsg"
        )
        if (hasSendJoinTeamSuccessMsg) return
        val isSingleTeam: Boolean =
            (liveVideoManager?.singleTeamInfo?.isOpenPaidGroupOrInWhiteListRoom(videoRoom?.member?.member_id) == true)
        if (!isSingleTeam) return
        addUpdateGoldenMessage(2)
    }

    /**
     * The text names the host in audience-mic rooms; otherwise it picks one of two role labels by
     * the room member's sex, with 0 giving the first. The flag is set before sending and the
     * message goes through addChatMessage, so the usual queue rules apply.
     */
    fun addUpdateGoldenMessage(status: Int) {
        val payload = CustomMsg().apply {
            this.member = videoRoom?.member?.toV2Member()
            msgType = CustomMsgType.UPDATE_GOLDEN_SINGLE_TEAM
            content = if (videoRoom?.hasAudienceAudioMicPermission() == true) {
                "主持人邀请你升级单身团"
            } else {
                "${if ((videoRoom?.member?.sex == 0)) "月老" else "红娘"}邀请你升级单身团"
            }
            this.status = status
        }
        hasSendJoinTeamSuccessMsg = true
        val message = MessageBean<CustomMsg>().apply {
            this.text = videoRoom?.room_id
            msgType = MessageBean.MsgType.CUSTOM
            this.payload = payload
        }
        addChatMessage(message)
        SensorsTracker.trackAppEvent("付费单身团_邀请")
    }

    /**
     * Adds the status-1 upgrade message, increments the per-member display counter and records the
     * current time as the last display.
     */
    fun addMessageAndCount() {
        addUpdateGoldenMessage(1)
        val number = PrefUtils.getIntWithDefault(
            context, "${currentMember?.id}showed_update_golden_message_three", 0
        )
        // 累计展示的次数
        PrefUtils.commitInt(
            context, "${currentMember?.id}showed_update_golden_message_three", number + 1
        )
        PrefUtils.saveLong(
            "${currentMember?.id}showed_update_golden_message", System.currentTimeMillis()
        )
        PrefUtils.commit()
    }

    /**
     * 单身团逻辑，延迟展示升级单身团消息
     */
    fun showUpdateGoldenTeamMsg() {
        // Runs 90 seconds after view creation and only for members in the free group who are not
        // in the paid group. When the last display was not today the counter is first reset to 0;
        // the message is added while the counter is below 3.
        handler?.postDelayedThrottled(
            {
                val isSingleTeam: Boolean =
                    (liveVideoManager?.singleTeamInfo?.isOpenPaidGroupOrInWhiteListRoom(videoRoom?.member?.member_id) == true)
                if (!isSingleTeam) return@postDelayedThrottled
                // 单身团且不是付费单身团
                if (liveVideoManager?.singleTeamInfo?.inFreeSingleGroup() == true && liveVideoManager?.singleTeamInfo?.inPaidSingleGroup() != true) {
                    if (PrefUtils.isNotToday(
                            context,
                            "${currentMember?.id}showed_update_golden_message"
                        )
                    ) {
                        PrefUtils.commitInt(
                            context,
                            "${currentMember?.id}showed_update_golden_message_three",
                            0
                        )
                        val number = PrefUtils.getIntWithDefault(
                            context,
                            "${currentMember?.id}showed_update_golden_message_three",
                            0
                        )
                        // 最多展示三次
                        if (number < 3) {
                            addMessageAndCount()
                        }
                    } else {
                        val number = PrefUtils.getIntWithDefault(
                            context,
                            "${currentMember?.id}showed_update_golden_message_three",
                            0
                        )
                        if (number < 3) {
                            addMessageAndCount()
                        }
                    }
                }
            }, 90000L
        )
    }

    /**
     * The birthday greeting names the member and the host label chosen by the room member's sex,
     * and is sent through LivePresenter to the chat room rather than added to the local list.
     */
    override fun showBirthdayIm(customMsg: CustomMsg, member: CurrentMember?) {
        val payload = CustomMsg().apply {
            this.member = videoRoom?.member?.toV2Member()
            msgType = CustomMsgType.VIDEO_ROOM_BIRTHDAY_WELCOME
            content = "@${member?.nickname}${if (videoRoom?.member?.sex == 0) "月老" else "红娘"}祝你生日快乐！ 早日脱单"
        }
        if (videoRoom != null) {
            val room = Room().apply { chat_room_id = videoRoom?.chat_room_id }
            LivePresenter.getInstance()
                .buildCustomMessage(null, mContext, room, payload, false, null)
        }
    }

    /**
     * Forwards the message to the gift effect view, which shows its side effect.
     */
    override fun showHeartSideEffect(customMsg: CustomMsg) {
        self?.findViewById<RelativeLayout>(cn.iyidui.R.id.add_root_layout)
            ?.findViewById<GiftSendAndEffectView>(cn.iyidui.R.id.giftSendAndEffectView)
            ?.showCustomSideEffect(customMsg)
    }

    /**
     * Waits 60 s for the lottery-box draw text or 2 s otherwise, and skips if the keyboard is up
     * then. The text is placed to end 36dp past the first-charge button's x: for example x 800,
     * text width 300 and 36dp = 108 give 608. It records today's date and the count, and hides
     * after 10 s or 5 s, or on tap.
     */
    override fun showPopTxt(txt: String?, isDraw: Boolean) {
        if (!StringUtils.isEmptyString(txt)) {
            handler?.postDelayed({
                if (phoneKeyboard) return@postDelayed
                val firstChargeX = self?.findViewById<RelativeLayout>(cn.iyidui.R.id.add_root_layout)
                    ?.findViewById<MatchingRoomMsgInputView>(cn.iyidui.R.id.msgInput)?.getFirstChargeLayout()?.x
                    ?: 0f
                // Kept invisible while the text and x position are set, then shown.
                liveVideoChatView?.binding?.layoutPopTxt?.visibility =
                    View.INVISIBLE
                liveVideoChatView?.binding?.textPopTxt?.text = txt
                val layoutWidth =
                    liveVideoChatView?.binding?.textPopTxt?.let { ViewUtils.measureTextWidth(it) }
                        ?: 0
                liveVideoChatView?.binding?.layoutPopTxt?.x =
                    firstChargeX - layoutWidth + DisplayUtils.dp2px(36F)
                liveVideoChatView?.binding?.layoutPopTxt?.visibility = View.VISIBLE

                // These writes feed the not-today checks and the 5-display cap in initMsgInput.
                CacheStore.cache.putString("first_change_air ", DateUtil.today())
                val showedCount = CacheStore.cache.getLong("first_change_air_data", 0L)
                CacheStore.cache.putLong("first_change_air_data", showedCount + 1L)

                liveVideoChatView?.binding?.layoutPopTxt?.setOnClickListener {
                    liveVideoChatView?.binding?.layoutPopTxt?.visibility =
                        View.GONE
                }

                handler?.postDelayed({
                    liveVideoChatView?.binding?.layoutPopTxt?.visibility =
                        View.GONE
                }, if (isDraw) 10000L else 5000L)
            }, if (isDraw) 60000L else 2000L)
        }
    }

    companion object {
        const val TAG_TMP = "TeamLiveVideoFragment"
    }
}
