/*
 * Turns gestures reported by a GestureDetector into TapListener callbacks and, on each double tap,
 * plays an SVGA effect. Every double tap adds a new 170dp SVGA view to the relative container,
 * placed around the tap point, and starts the effect. SvgaLoadCallback and its nested
 * SvgaFinishCallback share a Ref holder with that view and remove it from its parent once the
 * effect fails to load or finishes. Single taps reach the listener only after the detector
 * confirms that no double tap followed, and long presses are forwarded as well. Most gesture
 * callbacks write a log line through EventTracker.
 */
package com.daltavia.business.moment.view

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.opensource.svgaplayer.SVGACallback
import com.daltavia.core.uikit.view.UiKitSVGAImageView

import kotlin.jvm.internal.Ref

import app.moment.core.EventTracker
import com.daltavia.common.utils.DensityUtils as ScreenUtils

/**
 * @description: default listener
 */
class DefaultListener(
    var view: View?,
    var relative: FrameLayout?,
    var lister: TapListener?
) : GestureDetector.SimpleOnGestureListener() {
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return super.onFling(e1, e2, velocityX, velocityY)
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        EventTracker.logger.e(DefaultListener::class.java.simpleName, "onSingleTapUp: ")
        return super.onSingleTapUp(e)
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        EventTracker.logger.e(DefaultListener::class.java.simpleName, "onDoubleTap: ")
        // A null event places the effect as if the tap were at 0,0.
        val x = e?.x ?: 0f
        val y = e?.y ?: 0f
        // Without a container nothing is shown, and onDoubleTapped is not called either.
        relative?.let { relative ->
            relative.visibility = View.VISIBLE
            val params = FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(170F),
                ScreenUtils.dpToPx(170F)
            )
            // Place the effect around the tap point, translated into the container's coordinates
            if (view != null) {
                // Event coordinates are relative to view, so the difference of the two screen
                // positions converts them into relative's space before the 75dp and 120dp offsets
                // move the box left and up. At a density where 75dp is 150px and 120dp is 240px,
                // with view at screen y 300, relative at y 100 and both at x 0, a tap at 200,50
                // gives a left margin of 200 - 150 = 50 and a top margin of 300 - 100 + 50 - 240 =
                // 10.
                val viewLocation = IntArray(2)
                view?.getLocationOnScreen(viewLocation)
                val relativeLocation = IntArray(2)
                relative.getLocationOnScreen(relativeLocation)
                params.leftMargin =
                    (viewLocation[0] - relativeLocation[0] + x - ScreenUtils.dpToPx(
                        75F
                    )).toInt()
                params.topMargin =
                    (viewLocation[1] - relativeLocation[1] + y - ScreenUtils.dpToPx(
                        120F
                    )).toInt()
            } else {
                // Without view, the tap coordinates are used as if they were already in relative's
                // space.
                params.leftMargin = (x - ScreenUtils.dpToPx(75F)).toInt()
                params.topMargin = (y - ScreenUtils.dpToPx(120F)).toInt()
                val relativeLocation = IntArray(2)
                relative.getLocationOnScreen(relativeLocation)
            }
            // The holder is shared with both callbacks, so whichever callback ends the effect can
            // clear it and detach the view. Each double tap gets its own holder and view, so
            // overlapping effects are handled separately.
            val viewRef = Ref.ObjectRef<UiKitSVGAImageView>()
            viewRef.element = relative.context?.let {
                UiKitSVGAImageView(it)
            }
            // The listener is told before the effect view is attached.
            lister?.onDoubleTapped()

            viewRef.element?.layoutParams = params
            viewRef.element?.showEffect(
                "moment_double_like_love.svga",
                SvgaLoadCallback(viewRef)
            )
            // Finished or failed effects are removed from relative by their callbacks.
            relative.addView(viewRef.element)
        }
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        EventTracker.logger.e(DefaultListener::class.java.simpleName, "onDoubleTapEvent: ")
        return true
    }

    /**
     * Runs only once the detector has ruled out a double tap, and returns false so the event is
     * reported as unhandled.
     */
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        EventTracker.logger.e(DefaultListener::class.java.simpleName, "onSingleTapConfirmed: ")
        lister?.onSingleClick(e)
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
        EventTracker.logger.e(DefaultListener::class.java.simpleName, "onLongPress: ")
        // The listener is told first, then the default handling runs.
        lister?.onLongPressed()
        super.onLongPress(e)
    }

    /**
     * Returning true marks the down event as handled, so a view that returns GestureDetector's
     * result from onTouchEvent keeps receiving the rest of the gesture.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        EventTracker.logger.e(DefaultListener::class.java.simpleName, "onDown: ")
        return true
    }

    interface EffectEndListener {
        fun onEffectEnd()
    }

    interface TapListener {
        fun onLongPressed()
        fun onDoubleTapped()
        fun onSingleClick(e: MotionEvent?)
    }

    /**
     * Passed to showEffect; on success it installs the finish callback on the view, so the view is
     * removed when playback ends.
     */
    class SvgaLoadCallback(private val viewRef: Ref.ObjectRef<UiKitSVGAImageView>) :
        UiKitSVGAImageView.EffectCallback {
        override fun onSuccess(view: UiKitSVGAImageView) {
            view.callback = SvgaFinishCallback(viewRef)
        }

        /**
         * A failed load detaches the view at once and clears the holder.
         */
        override fun onError() {
            viewRef.element?.let { (it.parent as? ViewGroup)?.removeView(it) }
            viewRef.element = null
        }

        class SvgaFinishCallback(private val viewRef: Ref.ObjectRef<UiKitSVGAImageView>) :
            SVGACallback {
            override fun onFinished() {
                // The view is hidden and detached, and the reference is dropped so the
                // callbacks don't keep it alive.
                viewRef.element?.visibility = View.GONE
                viewRef.element?.let { (it.parent as? ViewGroup)?.removeView(it) }
                viewRef.element = null
            }

            override fun onPause() {}
            override fun onRepeat() {}
            override fun onStep(frame: Int, percentage: Double) {}
        }
    }
}
