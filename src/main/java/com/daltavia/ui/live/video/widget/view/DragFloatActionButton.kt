/*
 * Floats a draggable reward badge inside its parent and reports a tap as a click. ACTION_DOWN
 * records the start point and the parent's size, which ACTION_MOVE then relies on to shift x/y by
 * the finger's raw delta. The move is clamped between the side margins horizontally and between
 * the status-bar height and the parent's bottom vertically. ACTION_UP treats a move of at most 10
 * px as a click and, when adsorption is on, snaps to the nearer side. showView fills the reward
 * text and sends an exposure analytics event.
 */
package com.daltavia.ui.live.video.widget.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics3.AnalyticsSdk
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.getPageTitle
import com.daltavia.ui.live.video.bean.NewYearChallengeBean
import com.daltavia.ui.live.video.bean.VideoRoom
import analytics.event.BaseEvent
import me.daltavia.R as AppR
import app.util5.PrefUtils
import app.sensors.AnalyticsService

class DragFloatActionButton : RelativeLayout {

    /**
     * Set on each ACTION_DOWN; its size bounds the drag.
     */
    private var parent: ViewGroup? = null
    private var lastX: Float = 0F
    private var lastY: Float = 0F
    private var parentHeight: Float = 0F
    private var parentWidth: Float = 0F
    private var downX: Float = 0F
    private var upX: Float = 0F
    private var downY: Float = 0F
    private var upY: Float = 0F
    /**
     * When true, ACTION_UP animates the view to the nearer side edge.
     */
    private var adsorption: Boolean = false
    /**
     * Raw pixels, not scaled for density; used as the side gap for dragging and snapping.
     */
    private val margin: Float = 18f

    private var onClickListener: DragFloatOnClickListener? = null

    /**
     * Read from prefs with a default of 0; it is the top limit while dragging.
     */
    private var statusBarHeight: Int = 0

    interface DragFloatOnClickListener {
        fun onClick()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.daltavia_view_video_drag_float_view, this)
        statusBarHeight = PrefUtils.getIntWithDefault(context, "statusbar_height", 0)
    }

    /**
     * Compares the finger's screen X with half the parent width. Moving right uses a relative
     * delta, so with parentWidth 1080, width 200, x 500 and margin 18 it moves by 362 to x 862.
     */
    private fun moveHide(raw: Float) {
        if (raw >= parentWidth / 2) {
            animate().setInterpolator(DecelerateInterpolator()).setDuration(500).xBy(parentWidth - width - x - margin).start()
        } else {
            val moveAnim = ObjectAnimator.ofFloat(this, "x", this.x, margin)
            moveAnim.interpolator = DecelerateInterpolator()
            moveAnim.duration = 500
            moveAnim.start()
        }

    }

    fun hideView() {
        visibility = View.GONE
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val raw = event?.rawX ?: 0f
        val rawy = event?.rawY ?: 0f
        // A null event is handed to the default handling.
        event ?: return super.onTouchEvent(event)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                val parent: ViewParent = getParent()
                lastX = raw
                downX = raw
                lastY = rawy
                downY = rawy
                // Stops scrolling ancestors from taking over the gesture mid-drag.
                parent.requestDisallowInterceptTouchEvent(true)
                this.parent = (parent as ViewGroup)
                this.parentHeight = this.parent?.height?.toFloat() ?: 0f
                this.parentWidth = this.parent?.width?.toFloat() ?: 0f
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, with x 100 and a finger move of 30, left is 130 and then gets
                // clamped to margin..parentWidth-width-margin.
                val spanX = raw - lastX
                val spanY = rawy - lastY
                var left = x + spanX
                var top = y + spanY
                if (left < margin) {
                    left = margin
                } else if (left > parentWidth - width - margin) {
                    left = parentWidth - width - margin
                }
                if (top < statusBarHeight) {
                    top = statusBarHeight.toFloat()
                } else if (top > parentHeight - height) {
                    top = parentHeight - height
                }
                x = left
                y = top
                lastX = raw
                lastY = rawy
            }
            MotionEvent.ACTION_UP -> {
                upX = event.rawX
                upY = event.rawY
                // The larger of the horizontal and vertical travel decides: down (100,200) and up
                // (105,208) give max(5,8) = 8, which counts as a click.
                if (Math.abs(Math.abs(upX) - Math.abs(downX)).coerceAtLeast(Math.abs(Math.abs(upY) - Math.abs(downY))) <= 10f) {
                    onClickListener?.onClick()
                }
                if (adsorption) {
                    moveHide(raw)
                }
            }
            else -> {
            }
        }
        // Consumes every event so that this view keeps receiving MOVE and UP.
        return true
    }

    fun setAdsorption(expect: Boolean): DragFloatActionButton {
        adsorption = expect
        return this
    }

    fun setDragFloatOnClickListener(listener: DragFloatOnClickListener?): DragFloatActionButton {
        onClickListener = listener
        return this
    }

    /**
     * 显示奖励运营位
     */
    fun showView(challengeBean: NewYearChallengeBean, room: VideoRoom?) {
        // Returns early while hidden, so no exposure event is sent for a missing or unparsable
        // reward.
        if (StringUtils.isEmptyString(challengeBean.next_reward)) {
            visibility = GONE
            return
        } else {
            visibility = VISIBLE
        }

        // Equal rewards show the completed text without parsing next_reward.
        if (challengeBean.next_reward == challengeBean.now_reward) {
            // 全部完成
            findViewById<TextView>(AppR.id.tv_reward_content)?.text = "已完成\n今日挑战"
        } else {
            // 未完成
            val parseFloatOrNull = challengeBean.next_reward?.let { it.toFloatOrNull() }
            if (parseFloatOrNull == null) {
                visibility = GONE
                return
            }
            // The threshold is the reward times 10, rounded: "8.8" gives 88.
            findViewById<TextView>(AppR.id.tv_reward_content)?.text = "今日三方收入≥${Math.round(parseFloatOrNull * 10)}元"
        }
        // The exposure event passes a null title when room is null.
        findViewById<TextView>(AppR.id.tv_reward)?.text = "奖励${challengeBean.next_reward}元"

        // 触发sensor
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(BaseEvent("Live_specific_element_expose")
                .put("Live_specific_element_expose_name", "新春挑战运营位")
                .put("\$title", room?.getPageTitle()))
    }


}
