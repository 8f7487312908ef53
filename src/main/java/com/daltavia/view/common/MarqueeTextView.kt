/*
 * Single-line text view that scrolls its text in an endless loop, but only when the text is wider
 * than the view. After each text change and a 1200 ms delay, refreshScrollText measures the text,
 * appends a spacer and a second copy, and starts the Scroller. startCircleMarquee then posts a
 * Worker that restarts the scroll after each pass. All pending work goes through one Handler,
 * which setText clears, detach drops and GONE cancels.
 */
package com.daltavia.view.common

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.live2.LiveLoggerHolder
import java.lang.ref.WeakReference

class MarqueeTextView : AppCompatTextView {

    private val TAG = MarqueeTextView::class.java.simpleName
    /**
     * Replaced on every delayed refresh after setText and set to null on GONE, so every use goes
     * through ?.
     */
    private var scroller: Scroller? = Scroller(context, LinearInterpolator())
    private var realText: CharSequence = ""
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that made it.
     */
    private var myHandler: Handler? = null

    constructor(context: Context) : super(context) {
        setSingleLine()
        ellipsize = null
        setScroller(scroller)
        myHandler = Handler()
        myHandler?.postDelayed({
            refreshScrollText()
        }, MARQUEE_DELAY.toLong())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setSingleLine()
        ellipsize = null
        setScroller(scroller)
        myHandler = Handler()
        myHandler?.postDelayed({
            refreshScrollText()
        }, MARQUEE_DELAY.toLong())
    }

    private fun refreshScrollText() {
        val length = paint.measureText(text.toString()).toInt()
        val offset = compoundPaddingLeft + compoundPaddingRight //这里加了下面的Padding下面才能完全滚动出来
        // For example, a width of 300 with text of 400 px and 20 px padding gives 300 < 420, so it
        // scrolls. Shorter text never starts a loop.
        if (width < length + offset) {//text长度大于Textview长度，字符串很长是才进行滚动
            realText = text.toString() //首先保存原始字符串
            val sp = StringBuilder("\u3000\u3000\u3000")//空白字符 解决text开始时和末尾相连的问题
            // The spacer starts at three full-width spaces and grows until it is at least a
            // quarter of the width. With a width of 400 it reaches at least 100 px.
            while (paint.measureText(sp.toString()) < width / 4) {
                sp.append("\u3000")
            }
            append(sp)
            // Measured after the spacer is added but before the copy, so one pass moves the copy
            // exactly to where the text began, and the jump back to 0 looks seamless.
            val distance = paint.measureText(text.toString()).toInt()//滚动距离

            // 400 ms for each character, spacer included. For example, 10 characters plus 3 spaces
            // give 5200 ms.
            val duration = text.length * 400//移动速度 可以调整
            append("$realText$sp")
            startCircleMarquee(distance, duration)//开始滚动

        }
    }

    private fun startCircleMarquee(distance: Int, duration: Int) {
        // Each pass starts again from x = 0 and covers the same distance.
        scroller?.startScroll(0, 0, distance, 0, duration)
        invalidate()
        // Each pass is rescheduled after its own duration plus MARQUEE_DELAY, which leaves a 1200
        // ms pause between loops.
        myHandler?.postDelayed(Worker(this, distance, duration), duration.toLong() + MARQUEE_DELAY)//循环滚动
    }

    class Worker(marqueeTextView: MarqueeTextView, val distance: Int, val duration: Int) : Runnable {
        /**
         * A weak reference means a pending Worker does not keep a detached view alive; if the view
         * has been collected, run does nothing.
         */
        private val weakAction = WeakReference(marqueeTextView)
        override fun run() {
            weakAction.get()?.startCircleMarquee(distance, duration)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveLoggerHolder.getLogger().debug(TAG, "onDetachedFromWindow")
        // Drops all pending passes; the next setText makes a new Handler.
        myHandler?.removeCallbacksAndMessages(null)
        myHandler = null
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        if (myHandler == null) {
            myHandler = Handler()
        }
        // Clears any running loop and any pending refresh, so only one refresh for the newest text
        // is scheduled.
        myHandler?.removeCallbacksAndMessages(null)
        myHandler?.postDelayed({
            // A new Scroller is made because setVisibility(GONE) may have set the old one to null.
            scroller = Scroller(context, LinearInterpolator())
            setScroller(scroller)
            refreshScrollText()
        }, MARQUEE_DELAY.toLong())
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE) { // 不可见的状态下，停止滚动
            scroller?.forceFinished(true)
            scroller?.abortAnimation()
            scroller = null
            setText("")
            // Must follow setText(""), which posts a refresh of its own; clearing afterwards
            // cancels that refresh too.
            myHandler?.removeCallbacksAndMessages(null)
        }
    }

    companion object {
        const val MARQUEE_DELAY = 1200
    }
}
