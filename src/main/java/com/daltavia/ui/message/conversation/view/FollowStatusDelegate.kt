/*
 * Decides what a conversation status bar shows (an action button, an intimacy label and a one-time
 * guide bubble) from the relationship status, intimacy values and friend card count. Each setter
 * stores its value and calls refreshStatus. refreshStatus picks one open inflate hook for the
 * action view, then may override it with the brand action, then draws the intimacy label. A hidden
 * flag stops every refresh until it is cleared. Clicks report integer action codes to
 * FollowActionListener. The guide bubble is drawn in the host activity's content overlay and is
 * removed when its animation ends or when the intimacy label is clicked.
 */
package com.daltavia.ui.message.conversation.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.iyidui.R

import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.message.view.FriendshipLevelDialog
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.FriendCardDialog

import app.message.FriendshipLevelManager
import com.daltavia.common.utils.dp
import app.moment.core.EventTracker
import analytics.event.BaseEvent
import app.util5.AppNavigator
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.web.url.H5UrlConfig
import app.logging.Logger2.defaultLogger as LogUtil
import cache.CacheStore

/**
 * 关注关系状态栏的基脚
 * @param context
 * @param intimacyView 亲密度的view
 * @param actionView 可能会操作的view
 * @param listener 状态栏的操作接口
 */
abstract class FollowStatusDelegate(protected val context: Context,
                                    protected val intimacyView: TextView?,
                                    protected val actionView: TextView?,
                                    protected val listener: FollowActionListener?)
    : Animation.AnimationListener {

    /**
     * Built on first use by showFriendCardDialog and then reused, so its callbacks keep the
     * context and listener of this delegate.
     */
    private var cardDialog: FriendCardDialog? = null
    /**
     * Holds the bubble added to the overlay so removeBubbleView can cancel and remove it later.
     */
    private var bubbleView: View? = null

    /**
     * Stays null until setRelationStatus gets a non-null value. While it is null, refreshStatus
     * skips the action view and only handles intimacy.
     */
    @JvmField protected var relationStatus: RelationshipStatus? = null

    /**
     * Set together with level by setLevels. A value of zero or less keeps the intimacy label from
     * being drawn.
     */
    protected var intimacyLevel = 0
    protected var level = 0
    @JvmField protected var friendCardCount = 0

    /**
     * When true, setRelationStatus and refreshStatus return early. Clearing it does not redraw
     * anything, so the next setter call brings the views back.
     */
    private var hidden = false


    /**
     * Resolves only when the context is an Activity. Otherwise it is null, and neither showing nor
     * removing a bubble touches any overlay.
     */
    private val overlay: ViewGroupOverlay?
        get() {
            var activity: Activity? = null
            if (context is Activity) {
                activity = context
            }
            if (activity != null) {
                val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
                return contentView?.overlay
            }
            return null
        }

    /**
     * 点击事件
     */
    protected open fun inflateFollowedView() {
        LogUtil.i("FollowStatusDelegate", "onInflateFollowedViewed")
        // Shows the action view and sends FOLLOW_ACTION_FOLLOWED. NoDoubleClickListener filters
        // repeated taps.
        actionView?.run {
            setVisibilityIfChanged(this, View.VISIBLE)
            setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    listener?.onAction(FOLLOW_ACTION_FOLLOWED)
                }
            })
        }
    }

    /**
     * 点击事件
     */
    protected open fun inflateFriendRequestedView() {
        LogUtil.i("FollowStatusDelegate", "onInflateFriendRequestedView")
        actionView?.run {
            setVisibilityIfChanged(this, View.VISIBLE)
            setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    listener?.onAction(FOLLOW_ACTION_FRIEND_REQUESTED)
                }
            })
        }
    }

    /**
     * The base version only logs, so a friend's action view keeps whatever text and listener were
     * last set until inflateBrandView replaces them.
     */
    protected open fun inflateFriendsView() {
        LogUtil.i("FollowStatusDelegate", "onInflateFriendsView")
    }

    /**
     * 点击事件
     */
    protected open fun inflateNoRelationView() {
        LogUtil.i("FollowStatusDelegate", "onInflateNoRelationView")
        // Without show_modal, or for a VIP member, the tap sends FOLLOW_ACTION_FRIEND_BY_CARD
        // straight away. Otherwise the card dialog asks first. The tracking event fires in both
        // cases.
        actionView?.run {
            //关注动作入口
            setOnClickListener {
                if (GlobalConfigHolder.getConfig()?.show_modal == true
                        && !ExtCurrentMember.mine(this@FollowStatusDelegate.context).is_vip) {
                    showFriendCardDialog()
                } else {
                    listener?.onAction(FOLLOW_ACTION_FRIEND_BY_CARD)
                }
                EventTracker.track(BaseEvent("超级喜欢"))
            }
        }
        actionView?.let {
            setVisibilityIfChanged(it, View.VISIBLE)
            val text: String
            val isRoseShow: Boolean
            //有好友卡，不展示花费多少玫瑰
            val defaultStyle: Int
            // Example: with 2 friend cards the label reads "加好友 | 好友卡" in bold with no rose icon.
            // With none it shows the configured rose count, or 20 when no configuration model is
            // found, for example "加好友 | 20".
            if (friendCardCount > 0) {
                text = "好友卡"
                isRoseShow = false
                defaultStyle = Typeface.BOLD
            } else {
                text = (PrefUtils.getConfigurationModel(it.context)?.friend_request_rose_count
                        ?: 20).toString()
                isRoseShow = true
                defaultStyle = Typeface.NORMAL
            }
            it.text = "加好友 | $text"
            it.typeface = Typeface.defaultFromStyle(defaultStyle)

            if (isRoseShow) {
                // compoundDrawablesRelative holds start, top, end and bottom, so index 2 is the
                // end slot. The rose is added only when that slot is empty, so repeated refreshes
                // do not build it again.
                if (it.compoundDrawablesRelative.size > 3 && it.compoundDrawablesRelative[2] == null) {
                    val drawableEnd = it.resources.getDrawable(R.drawable.ic_conversation_bar_rose).also {
                        it.setBounds(0, 0, 16.dp, 16.dp)
                    }
                    it.setCompoundDrawablesRelative(null, null, drawableEnd, null)
                }
            } else {
                // Clears the rose left over from an earlier refresh when friend cards have since
                // become available.
                if (it.compoundDrawablesRelative.size > 3 && it.compoundDrawablesRelative[2] != null) {
                    it.setCompoundDrawablesRelative(null, null, null, null)
                }
            }
        }
    }


    /**
     * 点击事件
     */
    protected open fun inflateBrandView() {
        LogUtil.i("FollowStatusDelegate", "onInflateBrandView")
        // refreshStatus runs this after the relation branch, so its text, cleared drawable and
        // listener replace whatever that branch put on the same action view.
        actionView?.run {
            setVisibilityIfChanged(this, View.VISIBLE)
            val text = context.getString(R.string.send_avatar_ring_text)
            setTextAndClearDrawable(this, text)
            setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    listener?.onAction(FOLLOW_ACTION_SHOW_EXCLUSIVE_BRAND)
                }
            })
        }
    }


    protected open fun inflateOtherView() {
        LogUtil.i("FollowStatusDelegate", "onInflateOtherSituation")
        // Used when no relation branch matches. It hides the action view without changing its
        // listener.
        actionView?.run {
            setVisibilityIfChanged(this, View.GONE)
        }
    }

    /**
     * 点击事件
     */
    protected open fun inflateIntimacyView() {
        LogUtil.i("FollowStatusDelegate", "inflateIntimacyView")
        intimacyView?.run {
            // Guards direct calls from subclasses, since refreshStatus already checks
            // intimacyLevel > 0.
            if (intimacyLevel <= 0) {
                return@run
            }
            visibility = View.VISIBLE
            val intimacyStr = "亲密度 ${FriendshipLevelManager.formatCompactCount(intimacyLevel)}"
            text = intimacyStr
            // The heart is added only when the start slot is empty. setIntimacyText clears that
            // slot, so the next call here restores the heart.
            if (compoundDrawablesRelative.size > 1 && compoundDrawablesRelative[0] == null) {
                val drawableStart = resources.getDrawable(R.drawable.ic_conversation_bar_heart).also {
                    it.setBounds(0, 0, 16.dp, 16.dp)
                }
                setCompoundDrawablesRelative(drawableStart, null, null, null)
                compoundDrawablePadding = 4.dp
            }
            // The dialog shows only when the view's context is an AppCompatActivity. The guide
            // bubble is removed in either case.
            setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    FriendshipLevelDialog().apply {
                        bindLevel(level, intimacyLevel)
                    }.also {
                        // level is only read here, where it is passed to the dialog together with
                        // intimacyLevel.
                        val activity = v?.context as? AppCompatActivity
                        activity?.supportFragmentManager?.run {
                            it.show(this, "FriendshipLevelDialog")
                        }
                        removeBubbleView()
                    }
                }
            })
        }
    }

    /**
     * 亲密度信息
     */
    fun setLevels(level: Int, intimacyLevel: Int) {
        this.level = level
        this.intimacyLevel = intimacyLevel
        refreshStatus()
    }

    /**
     * Writes the visibility only when it differs from the current value.
     */
    protected fun setVisibilityIfChanged(v: View, visibility: Int) {
        if (v.visibility != visibility) {
            v.visibility = visibility
        }
    }


    /**
     * 好友卡数量
     */
    fun setFriendCardCount(count: Int) {
        this.friendCardCount = count
        refreshStatus()
    }

    /**
     * 关注者的好友卡dialog
     */
    private fun showFriendCardDialog() {
        // The negative button opens the web page at the VIP center URL with an extra query
        // parameter. The positive button sends the same action code as the direct path in
        // inflateNoRelationView.
        if (cardDialog == null) {
            cardDialog = FriendCardDialog(context, object : FriendCardDialog.Callback {
                override fun onNegativeBtnClick(dialog: FriendCardDialog) {
                    val intent = Intent(context, DetailWebViewActivity::class.java)
                    intent.putExtra("url", AppNavigator.appendUrlParam(H5UrlConfig.vipCenterUrl, "is_new_halfVip", "3"))
                    context.startActivity(intent)
                }

                override fun onPositiveBtnClick(dialog: FriendCardDialog) {
                    listener?.onAction(FOLLOW_ACTION_FRIEND_BY_CARD)
                }
            })
        }
        // Keeps a second show call from happening while the dialog is already on screen.
        if (cardDialog?.isShowing == false) {
            cardDialog?.show()
        }
    }

    fun setRelationStatus(status: RelationshipStatus?) {
        // A null status returns before anything changes, so the previous status is kept.
        relationStatus = status ?: return
        if (hidden) {
            return
        }
        refreshStatus()
    }

    protected fun isFriendOrSuperLike(): Boolean {
        val status = relationStatus
        // && binds tighter than ||, so the result is true for FRIEND, or for FOLLOW together with
        // is_super_like.
        return status != null && (status.checkRelation(RelationshipStatus.Relation.FRIEND)
                || status.checkRelation(RelationshipStatus.Relation.FOLLOW) && status.is_super_like)
    }

    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
        // Only hiding touches the views. Passing false just lifts the guard.
        if (hidden) {
            actionView?.run {
                setVisibility(View.GONE)
            }
            intimacyView?.run {
                setVisibility(View.GONE)
            }
        }
    }

    /**
     *  刷新状态（根据关注信息，亲密度数据等刷新）
     */
    protected fun refreshStatus() {
        // The order of the when branches matters. A FRIEND with is_requested still gets the
        // friends view, and the requested view is used only when FOLLOW is not also set.
        if (hidden) {
            return
        }
        relationStatus?.run {
            LogUtil.i("FollowStatusDelegate", "relation status :: ${is_requested}, relation :: $relation")
            when {
                checkRelation(RelationshipStatus.Relation.FRIEND) -> {
                    inflateFriendsView()
                }
                is_requested && !checkRelation(RelationshipStatus.Relation.FOLLOW) -> inflateFriendRequestedView()
                checkRelation(RelationshipStatus.Relation.NONE) || showSuperLike() -> inflateNoRelationView()
                checkRelation(RelationshipStatus.Relation.FOLLOWED) -> inflateFollowedView()
                else -> inflateOtherView()
            }
            // A follow that is super-liked may first match an earlier branch. Because this check
            // runs after the when block, the brand action takes over the action view.
            if (isFriendOrSuperLike()) {
                inflateBrandView()
            }
        } ?: run {
            LogUtil.i("FollowStatusDelegate", "relation status is null")
        }
        // Runs whether or not relationStatus is set, so intimacy data can appear before any
        // relation arrives.
        if (intimacyLevel > 0) {
            inflateIntimacyView()
        }
    }

    companion object {
        /**
         * These values are the codes passed to onAction. FOLLOW_ACTION_FRIEND_BY_CARD is 0.
         */
        const val FOLLOW_ACTION_FOLLOWED = 1
        const val FOLLOW_ACTION_FRIEND_REQUESTED = 2
        const val FOLLOW_ACTION_FRIEND_BY_CARD = 0
        const val FOLLOW_ACTION_SHOW_EXCLUSIVE_BRAND = 4
    }

    /**
     *  状态栏的操作回调
     */
    interface FollowActionListener {
        fun onAction(action: Int)
    }


    fun showBubbleGuide() {
        // The key includes the current member's id, so each account sees the guide once on its
        // own.
        val showKey = "showed_friendship_guide_bubble_${ExtCurrentMember.mine(context).id}"
        if (CacheStore.notClearCache.getBoolean(showKey)) {
            //已经显示过
            return
        }
        // The flag is stored before the overlay is looked up, so it is set on the first call
        // whether or not a bubble appears.
        CacheStore.notClearCache.put(showKey, true)
        overlay?.let { groupOverlay ->
            val bubble = ImageView(context).apply {
                setImageResource(R.drawable.icon_friendship_conversation_msg_bubble)
                scaleType = ImageView.ScaleType.CENTER
                val iconWidth = 128.dp
                val iconHeight = 48.dp
                // The bubble is not in any layout pass, so it is measured at exactly 128×48 dp and
                // laid out by hand.
                measure(
                    View.MeasureSpec.makeMeasureSpec(iconWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(iconHeight, View.MeasureSpec.EXACTLY)
                )
                val location = IntArray(2)
                intimacyView?.let {
                    it.getLocationInWindow(location)
                    val iconTopMargin = 26.dp
                    var x = location[0]
                    // Centers the bubble over the intimacy view. For example, at x = 100 with
                    // width 200 and a bubble measured at 128, x = 100 + (72 shr 1) = 136. y sits
                    // 26 dp above the view's top. If intimacyView is null, layout is skipped.
                    x += (it.width - this.measuredWidth) shr 1
                    val y = location[1] - iconTopMargin
                    layout(x, y, x + measuredWidth, y + measuredHeight)
                }

            }
            // With false, each child keeps its own interpolator. The in animation starts at 200 ms
            // and plays 800 ms forward then 800 ms in reverse, ending at 1800 ms. The out
            // animation starts at 4000 ms.
            val animationSet = AnimationSet(false)
            val inAnim = AnimationUtils.loadAnimation(
                context,
                R.anim.daltavia_bubble_in_anim
            ).also {
                it.startOffset = 200
                it.duration = 800
                it.repeatCount = 1
                it.repeatMode = Animation.REVERSE
            }
            animationSet.addAnimation(inAnim)
            val outAnim = AnimationUtils.loadAnimation(
                context,
                R.anim.daltavia_bubble_out_anim
            ).also {
                it.startOffset = 4000
            }
            animationSet.addAnimation(outAnim)
            animationSet.setAnimationListener(this)
            bubble.animation = animationSet
            groupOverlay.add(bubble)
            animationSet.start()
            bubbleView = bubble
        }

    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    /**
     * This delegate listens to the whole set, so the bubble is removed once the set ends.
     */
    override fun onAnimationEnd(animation: Animation?) {
        removeBubbleView()
    }

    override fun onAnimationStart(animation: Animation?) {

    }

    fun dismissFriendCardDialog() {
        if (cardDialog?.isShowing == true) {
            cardDialog?.dismiss()
        }
    }

    fun removeBubbleView() {
        // Cancels the animation before removal. With no bubble, only the field is cleared.
        bubbleView?.apply {
            animation?.cancel()
            this@FollowStatusDelegate.overlay?.remove(this)
        }
        bubbleView = null
    }

    /**
     * 设置个人亲密度信息
     */
    protected fun setIntimacyText(msg: String) {
        intimacyView?.apply {
            // Drops the heart so the plain message stands alone.
            if (compoundDrawablesRelative.size > 1 && compoundDrawablesRelative[0] != null) {
                setCompoundDrawablesRelative(null, null, null, null)
            }
            text = msg
            // Replaces the dialog listener set by inflateIntimacyView, so tapping the message does
            // nothing.
            setOnClickListener { }
        }
    }

    open protected fun setTextAndClearDrawable(tv: TextView, msg: String) {
        // Clears all four compound drawables, but only when the end slot holds one.
        if (tv.compoundDrawablesRelative.size > 3 && tv.compoundDrawablesRelative[2] != null) {
            tv.setCompoundDrawablesRelative(null, null, null, null)
        }
        tv.text = msg
    }
}
