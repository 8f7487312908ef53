/*
 * Keeps the chat screen's friendship level and score up to date from incoming data, and reflects
 * them in the title bar, the 1v1 video button and the local conversation row. Data arrives in
 * three ways: the view model's friendship live data observed from onCreate, the first read
 * receipt, and intimacy events that are queued and drained on the main looper. The first two go
 * through handleFriendshipData and the queued events through notifyFriendshipChanged. Both compare
 * against and overwrite the stored level and score, refresh the button and write the database. A
 * guide bubble can be drawn in the content overlay above the intimacy text, and it is removed when
 * its animation ends, on click or on destroy. onCreate sets up the bindings and event-bus
 * registration that the handlers rely on, and onDestroy undoes them.
 */
package com.daltavia.ui.message.detail.intimacy

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.love_video.bean.FriendshipBean
import com.daltavia.ui.message.bean.Intimacy
import com.daltavia.ui.message.bean.v2.ReadReceipt
import com.daltavia.ui.message.bean.v2.event.EventIntimacyMsg
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.view.FriendshipLevelDialog
import app.AppDelegate
import app.logging.Logger2.defaultLogger as logger
import com.daltavia.common.utils.dp
import log.MessageLogger
import app.chat.mic.TypedEvent
import app.eventbus.EventBusHelper
import live.friendship.ChatMessageEvent
import live.friendship.FriendshipViewModel
import app.message.FriendshipLevelManager
import app.message.MessageUtil
import app.message.db.AppDatabaseHolder
import app.message.detail.MessageTracker
import app.message.detail.isSystemOrNetPolice
import app.analytics2.SensorsTracker
import app.message.conversation.ViewStubInflater
import me.daltavia.R
import me.daltavia.databinding.UiPartMessageIntimacyEffectBinding
import me.daltavia.databinding.UiPartMessageInviteVideoBinding
import me.daltavia.databinding.UiPartMessageTitleBarBinding
import java.util.LinkedList
import java.util.Queue
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天页好友度管理
 *
 */

class IntimacyShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host),
    Animation.AnimationListener {
    /**
     * Set on each handleFriendshipData call from whether FriendshipLevelManager has any level
     * configuration. It starts false, so notifyFriendshipChanged ignores every event until that
     * call has run with a non-empty configuration.
     */
    private var intimacyEnabled: Boolean = false // 好友度功能是否开启
    /**
     * Last applied level and score. notifyFriendshipChanged compares incoming values against these
     * to decide whether to save, load or skip, and the level dialog shows them.
     */
    private var friendshipLevel: Int = 0
    private var friendshipScore = 0

    /**
     * Ensures only the first read receipt seeds friendship data. Later receipts only affect the
     * new-user visibility check.
     */
    private var friendshipInitialized: Boolean = false

    /**
     * Guards showBubbleWhenReady against stacking a second bubble while one is still in the
     * overlay.
     */
    private var bubbleShowing: Boolean = false
    private var titleBarBinding: UiPartMessageTitleBarBinding? = null
    /**
     * The ImageView currently added to the content overlay, or null when no bubble is shown.
     */
    private var bubbleView: View? = null

    private val tag: String = IntimacyShadow::class.java.simpleName


    /**
     * Buffers intimacy events so that each one is applied in its own main-thread message, in
     * arrival order.
     */
    private val intimacyQueue: Queue<Intimacy> = LinkedList<Intimacy>()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Applies one queued event per run and reposts itself while items remain. Three queued events
     * therefore take three separate posts rather than one long call.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            intimacyQueue.poll()?.let { notifyFriendshipChanged(it) }
            if (intimacyQueue.isNotEmpty()) {
                handler.post(this)
            }
        }
    }

    /**
     * Exposes the lazily created effect binding. The first access calls ensureBinding on the
     * fourth stub.
     */
    fun getEffectBinding(): UiPartMessageIntimacyEffectBinding? {
        return effectBindingLazy
    }

    /**
     * Kotlin's lazy caches whatever the first evaluation returns, including null, so ensureBinding
     * runs at most once.
     */
    private val effectBindingLazy by lazy {
        ViewStubInflater.ensureBinding(host.mBinding?.fourthStub) as UiPartMessageIntimacyEffectBinding?
    }

    /**
     * The animation is cancelled before the view leaves the overlay. With no bubble the call does
     * nothing, so the click handler, the animation end and onDestroy can all call it.
     */
    fun dismissBubble() {
        bubbleView?.run {
            animation?.cancel()
            getContentOverlay()?.remove(this)
            bubbleView = null
            bubbleShowing = false
        }
    }

    /**
     * Views added to this overlay are drawn over the content but are not measured or laid out by
     * it, which is why showBubbleWhenReady lays the bubble out by hand.
     */
    private fun getContentOverlay(): ViewGroupOverlay? {
        return host.findViewById<ViewGroup>(android.R.id.content)?.overlay
    }

    /**
     * Null data is ignored. Without level configuration it only stores the level and score.
     * Otherwise it also records the other member's level, refreshes the button and writes the
     * conversation row.
     */
    private fun handleFriendshipData(friendshipData: FriendshipBean?) {
        MessageLogger.logger.d(tag, "handleFriendshipData ::friendshipData = $friendshipData")
        if (friendshipData == null) return

        intimacyEnabled = !FriendshipLevelManager.getFriendshipLevels().isNullOrEmpty()
        if (intimacyEnabled.not()) {
            friendshipLevel = friendshipData.level
            friendshipScore = friendshipData.score
            return
        }
        val conversation =
            host.mViewModel?.conversationLive?.value?.mConversation
        val conversationId = conversation?.conversationId
        val targetId = conversation?.otherSideMember()?.id
        // If the other member cannot be resolved, nothing is saved to FriendshipLevelManager, but
        // the fields and the database write below still go ahead.
        targetId?.let {
            FriendshipLevelManager.getCurrentLevel(it)
            FriendshipLevelManager.saveFriendshipLevel(targetId, friendshipData.level) // 保存最新的等级
        }

        friendshipLevel = friendshipData.level
        friendshipScore = friendshipData.score

        // 显示1v1 按钮
        showButton()

        // 更新本地DB会话 好友度信息
        AppDatabaseHolder.manager.execute {
            // Runs on the database manager's executor using the values captured from
            // friendshipData, not the fields, which later events may change.
            it.memberDao.updateConversationFriendship(conversationId, friendshipData.level, friendshipData.score)
            logger.i(tag, " handleFriendshipData :: update database conversation friendship，conversationId = $conversationId")
        }
    }

    private val friendshipWave: FriendshipViewModel = FriendshipViewModel()
    /**
     * Null level or score count as 0. Example: stored level 2, score 50, incoming level 2, score
     * 80: no level rise and neither stored value is 0, so nothing loads, and the fields become
     * 2/80 before the button refresh and database write. An incoming level lower than the stored
     * one is also written through.
     */
    fun notifyFriendshipChanged(intimacy: Intimacy) {
        MessageLogger.logger.d(tag, " notifyFriendshipWithChanged :: mIntimacyEnable = $intimacyEnabled,intimacy= $intimacy")
        if (intimacyEnabled.not()) return
        var intimacyLevel: Int = intimacy.level ?: 0
        val score = intimacy.score ?: 0

        val targetId =
            host.mViewModel?.conversationLive?.value?.mConversation?.otherSideMember()?.id

        // True only when the incoming level is strictly above the stored one.
        var needChangeWaveView = false

        if (intimacyLevel > friendshipLevel) {
            // 保存新的等级
            targetId?.let {
                FriendshipLevelManager.saveFriendshipLevel(
                    it, intimacyLevel
                )
            }

            needChangeWaveView = true
        }

        logger.i(
            tag,
            "notifyFriendshipWithChanged :: needChangeWaveView = $needChangeWaveView,mCurrentFriendshipLevel=${friendshipLevel},targetId=${targetId},newLevel=$intimacyLevel"
        )
        // 从0级升级时 只加载好友度数据
        if (needChangeWaveView) {
            // Example: stored level 0, incoming level 2. The level is saved and data loaded, then
            // the method returns with the fields, button and database left unchanged.
            if (friendshipLevel == 0) {
                targetId?.let { friendshipWave.loadData(it) }
                return
            }
        }

        // Both levels being 0 means there is nothing to show or store.
        if (friendshipLevel == 0 && intimacyLevel == 0) {
            return
        }

        // 等级未变但分数增加，且原分数或原等级为0时 加载好友度数据
        if (score > friendshipScore) {
            if (needChangeWaveView.not()) {
                if (friendshipScore == 0 || friendshipLevel == 0) {
                    targetId?.let {
                        friendshipWave.loadData(it)
                    }
                }
            }
        }


        // Overwritten unconditionally at this point, so a lower incoming level or score replaces
        // the stored one too.
        friendshipScore = score
        friendshipLevel = intimacyLevel

        // 显示1v1按钮
        showButton()

        // 更新本地DB会话 好友度信息
        val conversationId =
            host.mViewModel?.conversationLive?.value?.mConversation?.conversationId
        // Uses the local intimacyLevel and score rather than the fields, so the database write is
        // not affected by events applied later.
        AppDatabaseHolder.manager.execute {
            it.memberDao.updateConversationFriendship(conversationId, intimacyLevel, score)
            logger.i(tag, " notifyFriendshipWithChanged :: update database conversation friendship，conversationId = $conversationId")
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    /**
     * The listener sits on the whole set, so this fires once the set as a whole ends, and the
     * overlay view is then removed.
     */
    override fun onAnimationEnd(animation: Animation?) {
        // 删除气泡view
        dismissBubble()
    }

    override fun onAnimationStart(animation: Animation?) {}

    /**
     * 在好友度文字上方展示引导气泡
     */
    private fun showBubbleWhenReady() {

        // 气泡正在展示 不需要再展示
        if (bubbleShowing) {
            logger.i(tag, "showBubble :: showing... return")
            return
        }

        // Without a content overlay nothing is added and bubbleShowing stays false, so a later
        // call can try again.
        getContentOverlay()?.let {
            val refIv = ImageView(host)

            val bg = cn.iyidui.R.drawable.icon_friendship_conversation_msg_bubble

            refIv.apply {
                setImageResource(bg)
                scaleType = ImageView.ScaleType.CENTER
            }

            val targetWidth = 128.dp
            val targetHeight = 48.dp

            // EXACTLY specs force the bubble to 128dp by 48dp whatever the drawable's size,
            // because no parent will measure it.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY)

            refIv.measure(
                widthSpec, heightSpec
            )

            // 定位Bubble
            val location = IntArray(2)
            titleBarBinding?.apply {
                intimacyText?.run {
                    getLocationInWindow(location)
                    val targetViewWidth = width
                    val ivWidth = refIv.measuredWidth
                    val statusBarHeight = ActivityUtils.getStatusBarHeight(host)
                    logger.i(
                        this@IntimacyShadow.tag,
                        "statusBarHeight=$statusBarHeight,location=${location.contentToString()},anchorWidth=$targetViewWidth,anchorHeight=$height,ivWidth=$ivWidth,ivHeight=${refIv.measuredHeight}"
                    )
                    // Centres the bubble horizontally over the text. shr 1 halves the difference
                    // and keeps its sign, for example x=300, text width 100, bubble width 384
                    // gives 300 + (-284 shr 1) = 158.
                    val left = location[0] + ((targetViewWidth - ivWidth) shr 1)
                    // Window coordinates include the status bar while the overlay starts below it.
                    // Example: y=120, status bar 72, text height 60 gives top 78, so the bubble's
                    // top edge sits at the text's vertical middle.
                    val top = location[1] - statusBarHeight + (height / 2)
                    refIv.layout(left, top, left + refIv.measuredWidth, top + refIv.measuredHeight)
                }
            }

            // shareInterpolator false lets each child keep the interpolator loaded from its own
            // resource.
            val animatorSet = AnimationSet(false).apply {
                val inAnim = AnimationUtils.loadAnimation(host, cn.iyidui.R.anim.daltavia_bubble_in_anim).apply {
                    // The in animation starts after 200ms, runs 800ms and plays once more in
                    // reverse. The out animation is offset to 4000ms.
                    startOffset = 200
                    duration = 800
                    repeatCount = 1
                    repeatMode = Animation.REVERSE
                }

                addAnimation(inAnim)

                val outAnim =
                    AnimationUtils.loadAnimation(host, cn.iyidui.R.anim.daltavia_bubble_out_anim).apply {
                        startOffset = 4000
                    }
                addAnimation(outAnim)

                setAnimationListener(this@IntimacyShadow)
            }


            // The animation is attached before the view joins the overlay, then started
            // explicitly.
            refIv.animation = animatorSet
            it.add(refIv)
            animatorSet.start()

            // Recorded so that the bubbleShowing guard and dismissBubble can find and remove this
            // view.
            bubbleView = refIv
            bubbleShowing = true
        }
    }

    private fun tryToShowFriendshipGuideBubble() {
        // Waiting for pre-draw means the intimacy text has been laid out, so its position and
        // width are valid. The listener removes itself after the first pass so the bubble is tried
        // once per registration.
        titleBarBinding?.intimacyText?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                logger.i(tag, "tryToShowFriendshipGuideBubble :: onPreDraw")
                showBubbleWhenReady()
                // 只在首次绘制前展示一次
                titleBarBinding?.intimacyText?.viewTreeObserver?.removeOnPreDrawListener(this)
                // Returning true lets the current frame draw.
                return true
            }
        })
    }

    private fun inflateIntimacyView() {
        // A tap opens the level dialog with the current level and score, and also dismisses any
        // guide bubble.
        titleBarBinding?.intimacyText?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                val dialog = FriendshipLevelDialog()
                dialog.bindLevel(friendshipLevel, friendshipScore)
                dialog.show(host.supportFragmentManager, "FriendshipLevelDialog")
                dismissBubble()
            }
        })
    }

    /**
     * Shows and restyles the video invite button when the other member's "video_1v1" function is
     * unlocked, and hides it otherwise. Each unlocked call sets the click listener again and
     * records one app event.
     */
    private fun showButton() {
        logger.i(tag, "showButton :: ")

        val targetId =
            host.mViewModel?.conversationLive?.value?.mConversation?.otherSideMember()?.id

        // 判断1v1功能是否已解锁
        if (FriendshipLevelManager.isFunctionUnlock(targetId, "video_1v1")) {
            logger.i(tag, "showButton :: 1V1 button show...")
            // ensureBinding on the fifth stub supplies the invite binding, and a null result skips
            // the styling.
            val bindingStub = ViewStubInflater.ensureBinding(host.mBinding?.fifthStub) as UiPartMessageInviteVideoBinding?
            bindingStub?.run {
                 (inviteVideoBtn.findViewById(R.id.ivbg) as ImageView? )?.setImageResource(cn.iyidui.R.drawable.icon_conversation_1v1_video_btn)
                inviteVideoBtn.visibility = View.VISIBLE
                inviteVideoBtn.findViewById<ImageView>(R.id.iv_video_ic)?.setImageResource(0)
                inviteVideoBtn.findViewById<TextView>(R.id.tv_invite_to_video)?.text = ""
                inviteVideoBtn.findViewById<TextView>(R.id.tv_tips)?.visibility = View.GONE
                inviteVideoBtn.findViewById<TextView>(R.id.tv_invite_to_video)?.setTextColor(Color.WHITE)

                inviteVideoBtn.setOnClickListener {
                    TypedEvent.factory.create("action_1v1_video").post()

                    // The member id is read at click time rather than captured, so the tracking
                    // event uses the current conversation.
                    val targetId = host.mViewModel?.conversationLive?.value
                        ?.mConversation?.otherSideMember()?.id
                    SensorsTracker.instance.trackSensorsEvent(
                        "mutual_click_template",
                        SensorsModel.build().mutual_click_type("点击").element_content("1v1视频黄色按钮")
                            .mutual_object_type("member").mutual_object_ID(targetId)
                    )
                }
                SensorsTracker.instance.trackAppEvent("1v1视频黄色按钮")
            }
        } else {
            val bindingStub = ViewStubInflater.ensureBinding(host.mBinding?.fifthStub) as UiPartMessageInviteVideoBinding?
            bindingStub?.run {
                inviteVideoBtn.visibility = View.GONE
            }
        }
    }


    /**
     * ============= 事件 start ================
     */
    override fun onCreate(owner: LifecycleOwner) {
        super<BaseShadow>.onCreate(owner)
        // Registration lets the @Subscribe handlers below receive chat, intimacy and read-receipt
        // events.
        EventBusHelper.register(this)
        // The title bar binding is cached here, so the bubble, click and event handlers find no
        // intimacy text if they run before onCreate.
        titleBarBinding = host.mBinding?.titleBarBinding
        // Points friendshipWave at the view model's live data, whose values reach
        // handleFriendshipData through the observer below.
        friendshipWave.friendshipLiveData = host.mViewModel?.friendshipLive
        host.mViewModel?.friendshipLive?.observeConditional(true, host) {
            logger.i(tag, "observerSticky :: it = $it")
            handleFriendshipData(it)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<BaseShadow>.onDestroy(owner)
        EventBusHelper.unregister(this)
        // Drops any pending poll so no event is applied after destroy. Items still queued are not
        // processed.
        handler.removeCallbacks(pollRunnable)
        dismissBubble()
        effectBindingLazy?.run {
            intimacyEffectView?.stopEffect()
        }
    }

    /**
     * ------- 消息订阅 start -----------
     */

    @Subscribe
    fun onReceive(event: ChatMessageEvent) {
        logger.i(tag, "onReceive :: mCurrentFriendshipScore = $friendshipScore, content = ${event.content}")
        // Only applies while the stored score is 0 or below: it shows the event text in place of
        // the friendship display.
        if ("action_update_intimacy" == event.mType && friendshipScore <= 0) {
            logger.i(tag, "onReceive :: update intimacy content...")
            titleBarBinding?.intimacyText?.apply {
                visibility = View.VISIBLE
                // If a start drawable is present, all four compound drawables are cleared, so the
                // plain text is shown alone.
                if (compoundDrawablesRelative.size > 1 && compoundDrawablesRelative[0] != null) {
                    setCompoundDrawablesRelative(null, null, null, null)
                }
                text = event.content ?: ""
                // 拦截点击，不做处理
                setOnClickListener { }
            }

        } else if ("action_recover_intimacy" == event.mType) {
            logger.i(tag, "onReceive :: recover intimacy content...")

        }
    }

    /**
     * Runs on the main thread, so the queue is only touched on the same looper that runs
     * pollRunnable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventIntimacyMsg(eventIntimacyMsg: EventIntimacyMsg?) {
        MessageLogger.logger.d(tag, "receiveEventIntimacyMsg ::\nintimacy = ${eventIntimacyMsg?.intimacy}")
        eventIntimacyMsg?.intimacy?.let { intimacy ->
            intimacyQueue.offer(intimacy)
            // A poll is scheduled only when this offer made the queue non-empty. With a larger
            // queue a poll is already pending, because pollRunnable reposts itself while items
            // remain.
            if (intimacyQueue.size == 1) {
                handler.removeCallbacks(pollRunnable)
                handler.post(pollRunnable)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveReadReceipt(readReceipt: ReadReceipt) {
        // isSystemOrNetPolice conversations get neither the visibility check nor seeding.
        if (host.isSystemOrNetPolice()) {
            logger.i(tag, "receiveReadReceipt :: isSystemUI stop...")
            return
        }

        val conversation =
            host.mViewModel?.conversationLive?.value?.mConversation

        val inNewUserHideView =
            MessageUtil.isInNewUserHideView(conversation)
        logger.i(tag, "receiveReadReceipt :: inNewUserHideView = $inNewUserHideView")
        // For the new-user hide case the intimacy text is hidden and the event tracked, but
        // seeding below still runs.
        if (inNewUserHideView) {

            logger.f(tag, "receiveReadReceipt :: inNewUserHideView = $inNewUserHideView", true)
            MessageTracker.instance.trackNewUserHideView(inNewUserHideView)
            titleBarBinding?.intimacyText?.visibility = View.GONE
        }


        val targetId =
            host.mViewModel?.conversationLive?.value?.mConversation?.otherSideMember()

        val member = ExtCurrentMember.mine(AppDelegate.requireApplication())
        // The first receipt builds a FriendshipBean from the receipt, with null level or score
        // taken as 0, and passes it through the same path as live data.
        if (!friendshipInitialized) {
            val friendshipData = FriendshipBean()
            friendshipData.run {
                memberId = member?.id
                this.targetId = targetId?.id

                level = readReceipt.intimacy_level ?: 0
                score = readReceipt.intimacy_score ?: 0
            }

            handleFriendshipData(friendshipData)
            friendshipInitialized = true

        }

    }
    /**
     * ------- 消息订阅 end -----------
     */

    /**
     * ============= 事件 end ================
     */
}
