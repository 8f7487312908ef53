/*
 * Lets the user drag a floating window and, on release, slides it to the nearer side edge.
 * ACTION_DOWN records the start point and stops any slide, ACTION_MOVE shifts the window by each
 * finger delta, and ACTION_UP measures total travel and starts the slide. The shared layoutParams
 * is changed in place and pushed through the window manager.
 */
package com.daltavia.ui.live.group

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import app.InviteDialogGuard
import app.live.floating.LiveVideoFloatManager
import app.live.member.DorraVexManager
import com.daltavia.common.utils.DisplayUtils
import kotlin.math.abs

class FloatingOnTouchListener(private val layoutParams: WindowManager.LayoutParams, val viewWidth: Int, private val windowManager: WindowManager?) : View.OnTouchListener {
    private var downX = 0
    private var downY = 0
    private var upX = 0
    private var upY = 0
    private var currentX = 0
    private var currentY = 0
    private var mAnimator: ValueAnimator? = null
    private var mClick = false
    /**
     * Pixels a finger may travel before the touch counts as a drag rather than a tap.
     */
    private var mSlop = ViewConfiguration.get(InviteDialogGuard.getAppContext()).getScaledTouchSlop()
    private fun cancelAnimator() {
        if (mAnimator != null && mAnimator!!.isRunning) {
            mAnimator!!.cancel()
        }
    }

    // Slides the window to the nearer horizontal screen edge.
    private fun createAnimator(view: View) {
        val startX = layoutParams.x
        var endX = DisplayUtils.dp2px(6f)
        val screenWidth = if (DisplayUtils.getScreenWidth(view.context) != 0) DisplayUtils.getScreenWidth(view.context) else 1080
        // Compares the view's centre with the screen's centre: with screenWidth 1080, viewWidth
        // 300 and startX 400, 800 + 300 = 1100 > 1080, so the target becomes 1080 - 300 - dp2px(6)
        // at the right edge.
        if (startX * 2 + viewWidth > screenWidth) {
            endX = screenWidth - viewWidth - endX
        }
        mAnimator = ObjectAnimator.ofInt(startX, endX)
        mAnimator!!.duration = 200
        // The target is saved before any frame runs, so a cancelled slide still leaves it stored.
        LiveVideoFloatManager.saveLastPosition(endX, layoutParams.y)
        DorraVexManager.updateProgress(endX, layoutParams.y)
        mAnimator!!.addUpdateListener { anim ->
            val value = anim.animatedValue as Int
            layoutParams.x = value
            if (!view.isAttachedToWindow) return@addUpdateListener
            windowManager?.updateViewLayout(view, layoutParams)
        }
        mAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // cancel() also reaches onAnimationEnd, so a cancel from ACTION_DOWN clears
                // mAnimator and the next ACTION_UP can start a new slide.
                releaseAnimator()
            }
        })
        mAnimator!!.start()
    }

    private fun releaseAnimator() {
        if (mAnimator != null) {
            mAnimator!!.removeAllUpdateListeners()
            mAnimator!!.removeAllListeners()
            mAnimator = null
        }
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // stop a running edge animation when the user grabs the window
                cancelAnimator()
                currentX = event.rawX.toInt()
                currentY = event.rawY.toInt()
                downX = event.rawX.toInt()
                downY = event.rawY.toInt()
                mClick = false
            }
            MotionEvent.ACTION_UP -> {
                upX = event.rawX.toInt()
                upY = event.rawY.toInt()
                // True only when the finger moved more than mSlop on either axis; returning true
                // consumes the event, while a tap returns false so the view's own click handling
                // runs.
                mClick = abs(upX - downX) > mSlop || abs(upY - downY) > mSlop
                if (mAnimator == null) {
                    createAnimator(view)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val rawX = event.rawX.toInt()
                val rawY = event.rawY.toInt()
                // Deltas come from the previous event, while downX and downY stay fixed for the
                // slop check.
                val dx = rawX - currentX
                val dy = rawY - currentY
                currentX = rawX
                currentY = rawY
                layoutParams.x += dx
                layoutParams.y += dy
                windowManager?.updateViewLayout(view, layoutParams)
            }
            else -> mClick = false
        }
        return mClick
    }
}
