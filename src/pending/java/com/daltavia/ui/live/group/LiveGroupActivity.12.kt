package com.daltavia.ui.live.group

import app.analytics.Analytics
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.AppUtils
import blessing.BlessedBag
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftsPanelNotifyBean
import com.daltavia.ui.gift.widget.GiftBoxPopup
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.base.view.LiveTopFloatView
import com.daltavia.ui.live.group.manager.LiveGroupManager
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.CustomLiveInputView
import com.daltavia.ui.live.group.view.LiveGroupKTVView
import com.daltavia.ui.live.video.bean.EventABPost
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.live.video.widget.view.GravityLevelDialog
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.event.EventNotifyList
import com.daltavia.ui.message.view.RelationInviteDialog
import com.daltavia.ui.pay.bean.ProductConfig
import com.daltavia.view.common.Loading
import app.lyrics.GiftEffectHelper
import app.gift3.GiftResFlag
import me.daltavia.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.relation.config.RelationConfigHelper
import app.live.view.LiveRoomView
import app.analytics3.AnalyticsSdk
import text.isNullOrBlankLiteral
import app.analytics2.PageTracker
import app.analytics2.RoomTypeTracker
import tracking.SensorsTracker
import app.util5.PrefUtils
import utils.logVerbose
import utils.logWarning

class LiveGroupActivity : BaseRoomActivity(), LiveRoomView {
    companion object {
        private val TAG = LiveGroupActivity::class.java.simpleName
    }

    private var chatListInitHeight = 0
    private var context: Context? = null
    private var currentMember: CurrentMember? = null
    private var firstPayConfig: ProductConfig? = null
    private var giftBoxPopup: GiftBoxPopup? = null
    private var isError = false
    private var isPostDot = false
    private var liveGroupManager: LiveGroupManager? = null
    private var relationInviteDialog: RelationInviteDialog? = null
    private var topNotificationQueueView: TopNotificationQueueView? = null
    private var v3Config: V3Configuration? = null

    override fun onResume() {
        super.onResume()
        logWarning(TAG, "onResume ::")

        // An id passed in the intent takes priority; an empty or missing extra falls back to
        // getSyriVelId(), so the challenge detail is fetched even when the activity was opened
        // without the extra.
        val syriVelId = intent?.getStringExtra("small_team_id")
        liveGroupManager?.fetchChallengeDetail(if (StringUtils.isEmptyString(syriVelId)) getSyriVelId() else syriVelId)
        findViewById<CustomLiveInputView>(R.id.customLiveInputView).showFirst(v3Config, firstPayConfig, object : CustomLiveInputView.FirstPayBannerListener {
            override fun onFirstPayShown() {
                SensorsTracker.trackLiveSpecificElementExpose("直播间_1分钱特惠大礼包", null, liveGroupManager?.getSyriVelState()?.getSyriVel()?.small_team_id, SensorsTracker.getCurrentPageName())
            }

            override fun onFirstPayClicked() {
                SensorsTracker.trackViewWithTitle(SensorsTracker.getCurrentPageName(), "直播间_1分钱特惠大礼包")
            }

            override fun onLotteryShown() {}
            override fun onLotteryClicked() {
                LuckyBoxDialog(this@LiveGroupActivity, 8).show(supportFragmentManager, "LuckyBoxDialog")
                SensorsTracker.trackViewEvent("幸运宝箱")
            }

            override fun onLotteryBoxClicked() {
                // The lucky box URL is built by string concatenation, so a null setting, member or
                // id is written into the query as the text "null" and does not stop the activity
                // from being launched.
                context?.startActivity(Intent(context, QuickPayWebViewActivity::class.java).putExtra("url", v3Config?.lotteries_box_setting?.h5_url + "?cupid_id=" + liveGroupManager?.getSyriVelState()?.getSyriVel()?.getMember()?.id + "&room_id=" + getSyriVelId() + "&sence=" + LuckyBoxDialog.getScene(8)))
            }

        })

        // 神策页面埋点
        AnalyticsSdk.getService(Analytics::class.java)?.onResumeContext(this)
        SensorsTracker.trackPage("小队直播间")
        SensorsTracker.trackEvent("小队直播间")
        PageTracker.setCurrentPage(PageTracker.PageType.SMALL_TEAM.getLabel())
        PageTracker.setPage(PageTracker.PageType.ROOM.getLabel())
        RoomTypeTracker.setRoomType(RoomTypeTracker.RoomType.SMALL_TEAM)

        liveGroupManager?.fetchSyriVelStatus(this)

        // The first resume after creation only records the resume timing and returns, so ending
        // the group chat track and the keep-giving gift dialog run only on later resumes, after
        // returning from another screen.
        if (!isPostDot) {
            isPostDot = true
            AsmActivityHelper.recordAtOnResume(this)
            return
        }

        liveGroupManager?.endGroupChatTrack()

        val giftResMgr = GiftResFlag

        // 显示礼物继续送弹窗
        if (giftResMgr.isEnabled()) {
            // The flag is cleared before the dialog is shown, so the keep-giving dialog appears at
            // most once for each time the flag is enabled elsewhere.
            giftResMgr.setEnabled(false)
            val sendAndEffectView = findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
            sendAndEffectView?.getSendGiftsView()?.setDialogKeepGiving(this)
        }
        // This is the second path that records resume timing; both paths through onResume record
        // it exactly once.
        AsmActivityHelper.recordAtOnResume(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAppBusMessage(event: EventABPost?) {
        // The base layout must exist before the notification view can be attached, and
        // notifications are shown only while this activity is the top activity, so a background
        // room does not stack banners.
        if (findViewById<ConstraintLayout>(R.id.baseLayout) != null && event != null) {
            if (AppUtils.getTopActivity(this) is LiveGroupActivity) {
                // The queue view is created and attached only once; later events reuse it, and the
                // top padding keeps it below the status bar.
                if (topNotificationQueueView == null) {
                    topNotificationQueueView = TopNotificationQueueView(this)
                    val linearLayoutParams = ConstraintLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    topNotificationQueueView?.layoutParams = linearLayoutParams
                    topNotificationQueueView?.setPadding(0, PrefUtils.getStatusBarHeight(this), 0, 0)
                    findViewById<ConstraintLayout>(R.id.baseLayout).addView(topNotificationQueueView)
                }
                // The manager returns the view it ends up using, and that value replaces the
                // field, so the field always holds whatever view it returned.
                topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(this,
                        event, topNotificationQueueView, findViewById<ConstraintLayout>(R.id.baseLayout))
            }
        }
    }

    override fun refreshLyricView(position: Int) {
        findViewById<LiveGroupKTVView>(R.id.cl_group_ktv_view).setLyricPosition(position)
    }

    /**
     *
     * 发送祝福礼包的礼物特效
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sendRalnoLinGiftEvent(ralnoLin: BlessedBag) {
        val gifterNickname = ralnoLin.blessedText
        // A blessing bag with null text shows no effect; the text is passed on as the gifter's
        // nickname.
        gifterNickname?.let {

            val giftRoseMsg = liveGroupManager?.buildGiftRoseMsg(gifterNickname,
                    ralnoLin.consumeRecord,
                    null)

            showGiftEffect(giftRoseMsg)
        }
    }

    fun sensorsClick(item: String?) {
        SensorsTracker.trackSyriVelLiveClick(small_team_situation_type(), liveGroupManager?.getSyriVelState()?.getSyriVel()?.small_team_id, item)
    }

    fun setGiftBoxPopup(giftBoxPopup: GiftBoxPopup?) {
        this.giftBoxPopup = giftBoxPopup
    }

    override fun setGiftButtonSVGA(showNormalIcon: Boolean) {
        logWarning(TAG, "setGiftButtonSVGA :: showNormalIcon = $showNormalIcon")
        if (showNormalIcon) {
            // 显示正常的礼物入口
            findViewById<CustomLiveInputView>(R.id.customLiveInputView).giftIcon?.visibility = View.VISIBLE
            // 隐藏首充SVGA图标
            findViewById<CustomSVGAImageView>(R.id.buyRoseGuideSVGAImageView).visibility = View.GONE
            // 重置首充按钮显示逻辑
            liveGroupManager?.getFirstBuyRoseManager()?.resetTimers()
        } else {
            // 显示 首充的SVGA入口
            if (findViewById<CustomLiveInputView>(R.id.customLiveInputView).visibility == View.VISIBLE) {
                // The first-charge SVGA replaces the gift icon only while the input bar is
                // visible. INVISIBLE keeps the icon's space so the bar layout does not shift, and
                // the timers are reset before they start again so only one icon timer runs.
                findViewById<CustomLiveInputView>(R.id.customLiveInputView).giftIcon?.visibility = View.INVISIBLE
                findViewById<CustomSVGAImageView>(R.id.buyRoseGuideSVGAImageView).visibility = View.VISIBLE
                liveGroupManager?.getFirstBuyRoseManager()?.resetTimers()
                liveGroupManager?.getFirstBuyRoseManager()?.startIconTimer()
            }
        }
    }

    override fun setLoadingText(text: String?, isError: Boolean): TextView {
        this.isError = isError

        if (StringUtils.isEmptyString(text)) {
            findViewById<TextView>(R.id.loadingText).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.loadingText).text = text
            findViewById<TextView>(R.id.loadingText).visibility = View.VISIBLE
        }

        // 是否可以显示：当前隐藏的情况下才看是否可以显示，如果当前显示了，不应该设置为可显示的情况
        liveGroupManager?.getFirstBuyRoseManager()?.apply {
            // The first-charge entry may show only when the loading text is hidden and no request
            // is running. While the text is visible it is always forced to false.
            canShow = if (findViewById<TextView>(R.id.loadingText).visibility == View.GONE) {
                liveGroupManager?.isRequesting() != true
            } else {
                false
            }
        }

        // 小队不存在或已解散时，清除小队会话
        if (text != null && (text.contains("不存在") || text.contains("已解散"))) {
            MessageManager.deleteConversationByType("small_team")
            EventBusManager.post(EventNotifyList())
        }

        // When the network is available, any retry click listener on the loading text is removed.
        // When it is offline, the caller keeps the returned view and can attach its own handler.
        if (ConnectivityUtils.isNetworkAvailable(this)) {
            findViewById<TextView>(R.id.loadingText).setOnClickListener(null)
        }
        return findViewById<TextView>(R.id.loadingText)
    }

    override fun setLoadingVisibility(visibility: Int) {
        findViewById<Loading>(R.id.loading).visibility = visibility
    }

    fun setRelationInviteDialog(relationInviteDialog: RelationInviteDialog?) {
        this.relationInviteDialog = relationInviteDialog
    }

    fun setShatListInitHeight() {
        chatListInitHeight = findViewById<RelativeLayout>(R.id.rl_group_chat_layout).height
    }

    override fun showChallengeGiftEffect(customMsg: CustomMsg) {
        val giftSendAndEffectView = findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
        if (giftSendAndEffectView != null) {
            GiftEffectHelper.showChallengeGiftEffect(
                    giftSendAndEffectView,
                    customMsg.syriVel?.challenge_gift_detail
            )
        }
    }

    override fun showCustomSuperEffect(gift: Gift?) {
        if (gift != null) {
            findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)?.showCustomSuperEffect(gift)
        }
    }

    override fun showEnterRelation(msg: CustomMsg) {
        // A welcome message needs both the entering member's id and the current user's id; "blank
        // literal" ids count as missing.
        if (msg.member.id.isNullOrBlankLiteral() || currentMember?.id.isNullOrBlankLiteral()) {
            return
        }

        val relationList = msg.ext.relations
        if (relationList == null || relationList.isEmpty()) {
            return
        }

        if (currentMember?.member_id.isNullOrBlankLiteral()) {
            return
        }

        // member_id was checked just above, so the empty-string fallback only satisfies the
        // non-null parameter type.
        val messageBean = RelationConfigHelper.buildRelationWelcomeMsg(relationList, currentMember?.member_id
                ?: "", msg.member)

        messageBean?.let {
            notifyChatListChanged(messageBean)
        }
    }

    /**
     * 显示礼物面板弹窗
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showGiftBoxPopup(bubbleInfo: GiftsPanelNotifyBean.BubbleInfo?) {
        logVerbose(TAG, "showGiftBoxPopup :: bubbleInfo = $bubbleInfo")
        if (bubbleInfo?.getId() != null && !StringUtils.isEmptyString(bubbleInfo.getContent())) {
            // The popup is shown 2000 ms after the event, once the base layout can post. A null
            // display time passes 0 to delayDismiss.
            findViewById<ConstraintLayout>(R.id.baseLayout).postDelayed({
                giftBoxPopup = GiftBoxPopup(this, false).let { giftPopup ->
                    giftPopup.setBubbleInfo(bubbleInfo)
                    giftPopup.showPopupBlow()
                    giftPopup.delayDismiss(bubbleInfo?.getDisplayTime() ?: 0)

                    giftPopup
                }
            }, 2000)
        }
    }

    override fun showGiftEffect(msg: CustomMsg?) {
        val syriVel: SyriVel? = liveGroupManager?.getSyriVelState()?.getSyriVel()
        // The gift counts as from self when the current member is a singer in the team; with no
        // team loaded this defaults to false.
        val isGiftFromSelf = syriVel?.isSingerById(currentMember?.id) ?: false

        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView).showGiftEffect(msg, true, isGiftFromSelf)

        // 花环礼物（gift_type == 2）时更新花环
        val consumeGift = msg?.giftConsumeRecord?.gift ?: msg?.gift
        if (consumeGift != null) {
            var isWreath = false
            if (msg?.giftConsumeRecord?.gift != null) {
                if (msg.giftConsumeRecord.gift.gift_type == 2) {
                    isWreath = true
                }
            } else if (msg?.gift != null && msg.gift.gift_type == 2) {
                isWreath = true
            }
            if (isWreath) {
                // The wreath target is the record's target member id, falling back to toAccount
                // when the record or its target is missing.
                realUpdateWreath(msg?.giftConsumeRecord?.target?.member_id
                        ?: msg?.toAccount, syriVel)
            }
        }
    }

    override fun showGravityDialog(customMsg: CustomMsg) {
        // Levels of 0 or below show no dialog.
        if (customMsg.level > 0) {
            val dialog = GravityLevelDialog(customMsg.level, "小队直播间")
            dialog.show(supportFragmentManager, "GravityLevelDialog")
        }
    }

    override fun showGravityDialogProgress(msg: CustomMsg) {
        val event = GravityInfoBean()
        event.gravity = msg.gravity
        event.level = msg.level
        event.percent = msg.percent
        event.left = msg.left
        // The progress is applied with false as the second argument; a missing effect view or
        // binding skips the update.
        findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)?.binding?.sendGiftsView?.setGravityLevel(event, false)
    }

    override fun showGuardianAngelEffect(msg: CustomMsg) {
        findViewById<LiveTopFloatView>(R.id.liveTopFloatView).show(msg, false)
    }

}
