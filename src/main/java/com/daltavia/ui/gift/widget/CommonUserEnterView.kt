/*
 * Shows room-entry notices one at a time as an animated banner with the member's avatar, VIP badge
 * and rank label. setView inflates the layout on first use and appends each usable message to
 * commonUserEnterMessages, and only when that makes the queue one long does it call
 * startEnterAnimation. A banner slides in, hideItemRunnable fires 4000 ms after the slide-in ends,
 * and then the 400 ms exit runs; the end of the exit removes the head and starts the next message,
 * so the head of the queue is the message being shown. The close button and the timer both lead
 * into startExitAnimation.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iyidui.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.getdotPage
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.video.bean.VideoRoom

import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.logWarning

class CommonUserEnterView : RelativeLayout {

    val TAG: String = CommonUserEnterView::class.java.simpleName

    /**
     * Set by the first accepted setView; the view!! uses below depend on that inflate having
     * happened.
     */
    var view: View? = null
        private set
    private var mContext: Context? = null
    /**
     * Pending notices in arrival order; index 0 is the one on screen and is removed when its exit
     * animation ends.
     */
    private val commonUserEnterMessages: MutableList<CustomMsg> = mutableListOf()
    private var videoRoom: VideoRoom? = null
    private var statPage: String? = null
    /**
     * Posts the delayed hide and the loop animation; Handler() binds to the looper of the thread
     * that builds this view.
     */
    private var mHandler: Handler? = Handler()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
    }

    constructor(context: Context) : super(context) {
        mContext = context
    }

    /**
     * Binds one message to the banner and registers both click listeners again, so each listener
     * captures the message now on screen.
     */
    private fun setData(customMsg: CustomMsg) {
        val rank = customMsg.member.member_rank
        if (rank == 0) return // 0 不提示，1-新用户 2-单身团好友

        // Reports an exposure, passing empty strings for room id and page when no videoRoom has
        // been set.
        SensorsTracker.trackLiveSpecificElementExpose("红娘端消息提醒",
                null,
                if (videoRoom != null) videoRoom?.room_id else "",
                if (videoRoom != null) videoRoom?.getdotPage() else "")

        ImageLoader.getInstance().loadCircle(mContext, view!!.findViewById<ImageView>(me.daltavia.R.id.iv_enter_user_avatar), customMsg.member!!.avatar_url, R.drawable.daltavia_img_avatar_bg)
        if (customMsg.member?.is_vip == true) {
            view!!.findViewById<ImageView>(me.daltavia.R.id.iv_vip).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageView>(me.daltavia.R.id.iv_vip).visibility = View.GONE
        }
        // Rank 1 and rank 2 get their bracketed labels; any other non-zero rank gets no label.
        val enterTypeText = when (rank) {
            1 -> "【新用户】"
            2 -> "【单身团好友】"
            else -> ""
        }
        val userNickname = customMsg.member.nickname
        // The nickname is HTML-escaped before it goes into the markup, so a name such as a<b is
        // shown as text rather than read as a tag.
        view!!.findViewById<TextView>(me.daltavia.R.id.tv_notification_content).text = Html.fromHtml("$enterTypeText<font color='#FEDB43'>${userNickname?.let { TextUtils.htmlEncode(it) }}</font>进入了房间")
        // Closing hides baseLayout at once; that GONE state stops hideItemRunnable from starting a
        // second exit if its delay runs out during the 400 ms exit.
        view!!.findViewById<ImageView>(me.daltavia.R.id.iv_notification_close).setOnClickListener {
            view!!.findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout).visibility = View.GONE
            startExitAnimation(customMsg)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // A tap on the whole view opens the member's detail page only while the context is still
        // valid; the click is tracked either way.
        setOnClickListener {
            if (ActivityUtils.isContextValid(mContext))
                AppNavigator.openMemberDetailWithRelation(mContext, customMsg.member!!.id, statPage, null, customMsg.member)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * true posts one run of loopAnimationRunnable; false cancels a pending run and clears any
     * animation on baseLayout.
     */
    private fun setLoopAnimation(start: Boolean) {
        logWarning(TAG, "setLoopAnimation :: start = $start")
        // Creates the handler again after stopAnimation has dropped it.
        if (mHandler == null) mHandler = Handler()
        if (start) {
            mHandler!!.post(loopAnimationRunnable)
        } else {
            mHandler!!.removeCallbacks(loopAnimationRunnable)
            view!!.findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout).clearAnimation()
            logWarning(TAG, "setLoopAnimation :: anim image clear animation!")
        }
    }

    /**
     * Listener for the loop animation; it only logs, except that each start makes baseLayout
     * visible.
     */
    class LoopAnimationListener(
            val enterView: CommonUserEnterView
    ) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            logWarning(enterView.TAG, "loopAnimationRunnable -> onAnimationEnd ::")
        }

        override fun onAnimationStart(animation: Animation?) {
            logWarning(enterView.TAG, "loopAnimationRunnable -> onAnimationStart ::")
            enterView.view!!.findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout).visibility = View.VISIBLE
        }
    }

    private fun startEnterAnimation() {
        // Shows the head of the queue, skipping rank 0 messages; a shown message is removed only
        // after its exit animation ends.
        if (this.commonUserEnterMessages.isEmpty() || !ActivityUtils.isContextValid(mContext)) return // 当进入房间消息为空或者当前页面不可用，动画不执行
        val customMsg = commonUserEnterMessages[0]
        // Example: for a queue of [rank 0, rank 1], the first is dropped and the call repeats, so
        // the rank 1 notice shows; a queue holding only rank 0 notices ends up empty and stops.
        if (customMsg.member.member_rank == 0) { // 0 不提示
            commonUserEnterMessages.removeAt(0)
            startEnterAnimation()
            return
        }
        setData(customMsg)
        visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.live_rose_effect_left_in_mini)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // The hide timer starts only after the slide-in finishes, so each banner stays
                // fully shown for 4000 ms.
                mHandler?.postDelayed(hideItemRunnable, 4000)
            }

            override fun onAnimationStart(animation: Animation) {
                view!!.findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout).visibility = View.VISIBLE
            }
        })
        view!!.findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout).startAnimation(animation)
    }

    /**
     * Plays one loop animation on baseLayout while the context is valid; it does not post itself
     * again.
     */
    private val loopAnimationRunnable = Runnable {
        if (!ActivityUtils.isContextValid(mContext)) return@Runnable
        val anim = AnimationUtils.loadAnimation(mContext, R.anim.role_enter_loop_trans_anim)
        anim.setAnimationListener(LoopAnimationListener(this))
        view!!.findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout).startAnimation(anim)
    }

    /**
     * Slides baseLayout out, then moves the queue on; does nothing once the context is no longer
     * valid.
     */
    private fun startExitAnimation(customMsg: CustomMsg? = null) {
        if (!ActivityUtils.isContextValid(mContext)) return
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.mi_right_out)
        // Replaces the duration set in the animation resource.
        animation.duration = 400
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                logWarning(TAG, "startExitAnimation -> onAnimationEnd ::")
                // Clears any pending hide so the next banner gets its full display time.
                mHandler?.removeCallbacks(hideItemRunnable)
                // Removing the head here lets startEnterAnimation below pick up the next message;
                // the isNotEmpty check avoids an exception on an empty list.
                if (commonUserEnterMessages.isNotEmpty()) {
                    commonUserEnterMessages.removeAt(0)
                }
                setLoopAnimation(false)
                startEnterAnimation()
            }

            override fun onAnimationStart(animation: Animation) {
                logWarning(TAG, "startExitAnimation -> onAnimationStart ::")
            }
        })
        view!!.findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout).startAnimation(animation)
    }

    /**
     * Runs on the 4000 ms timer and starts the exit only while the banner is still visible.
     */
    private val hideItemRunnable = Runnable {
        if (view!!.findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout).visibility == View.VISIBLE) {
            view!!.findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout).visibility = View.GONE
            startExitAnimation()
        }
    }

    /**
     * Entry point for each incoming notice: an invalid context leaves all state unchanged, and an
     * item with no member or msgType is dropped after context, statPage and videoRoom have been
     * stored.
     */
    fun setView(context: Context?, videoRoom: VideoRoom, item: CustomMsg?, statPage: String?) {
        if (!ActivityUtils.isContextValid(context)) return
        this.mContext = context
        this.statPage = statPage
        this.videoRoom = videoRoom
        if (item != null && item.member != null && item.msgType != null) {
            // Inflated once, with this view as the parent, and reused for every later message.
            if (view == null) {
                view = View.inflate(context, R.layout.daltavia_view_common_user_enter, this)
            }
            visibility = View.VISIBLE
            commonUserEnterMessages.add(item)

            // Only the first queued message animates in directly; later ones wait in the queue
            // until the earlier ones have exited.
            if (commonUserEnterMessages.size == 1) { // 第一个数据直接显示，更多数据排队等待
                startEnterAnimation()
            }
        }
    }

    /**
     * Clears baseLayout's animation and any pending loop run, then drops the handler.
     */
    fun stopAnimation() {
        view?.findViewById<RelativeLayout>(me.daltavia.R.id.baseLayout)?.clearAnimation()
        mHandler?.removeCallbacks(loopAnimationRunnable)
        // With the handler null, the ?. calls skip posting the hide timer until setLoopAnimation
        // creates a new handler.
        mHandler = null
    }
}
