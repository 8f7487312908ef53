/*
 * Builds a tappable image with an "xN" count label and a circular progress ring. Each
 * showRepeatClick with a nonzero count adds to the running total and animates the label. It also
 * restarts a 2.5 s countdown that sweeps the ring from 0 to 360 and moves the pending
 * hideRepeatClick to 3 s after that call. hideRepeatClick zeroes the total, cancels the timer and
 * hides the label and ring. Taps on the layout go to the RepeatClickListener set through
 * setListener or either setView.
 */
package com.daltavia.ui.live.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util5.ImageLoader
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.view.common.CustomProgressBarView
import me.daltavia.R

class SingleRepeatClickView : RelativeLayout {

    /**
     * Root returned by inflate. It is set once in init, and later code reaches it with !!.
     */
    private var mView: View? = null
    /**
     * Running total shown as "xN". Only hideRepeatClick resets it to 0.
     */
    private var currentGiftCounts = 0
    /**
     * Created with no Looper argument, so it posts to the thread that built the view. Its only
     * message is the delayed hide.
     */
    private var mHandler: Handler? = null
    private var mTimer: CountDownTimer? = null
    private var listener: RepeatClickListener? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        if (mView == null) {
            mView = View.inflate(context, cn.iyidui.R.layout.daltavia_view_single_repeat_click, this)
        }
        mHandler = Handler()
        // The listener is read at tap time, so a listener set after init still receives taps. With
        // no listener, a tap does nothing.
        mView!!.findViewById<RelativeLayout>(R.id.layoutRepeatClick).setOnClickListener(object : NoDoubleClickListener(300L) {
            override fun onNoDoubleClick(view: View?) {
                if (listener != null) {
                    listener!!.onRepeatClick()
                }
            }
        })

        // Countdown length in milliseconds, and also the divisor that turns elapsed time into
        // degrees.
        val maxProgress = 2500

        @SuppressLint("SetTextI18n") val msFrequency = 30.toLong()
        mTimer = object : CountDownTimer(maxProgress.toLong(), msFrequency) {
            // Ticks fire every 30 ms and can stop short of the end, so the finish pins the ring at
            // a full 360.
            public override fun onFinish() {
                mView!!.findViewById<CustomProgressBarView>(R.id.circularProgressBar).setProgress(360f)
            }

            // The arithmetic is in Long. For example, with 1000 ms left: 360 * (2500 - 1000) /
            // 2500 = 216 degrees.
            public override fun onTick(millisUntilFinished: Long) {
                // Whole-number progress in degrees (0..360) of the elapsed time
                mView!!.findViewById<CustomProgressBarView>(R.id.circularProgressBar).setProgress((360 * (maxProgress - millisUntilFinished) / maxProgress).toFloat())
            }
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 25 dp at density 1.5
     * gives 37.5 + 0.5 = 38 px.
     */
    fun dp2px(dp: Int): Int {
        return (dp * context?.resources?.displayMetrics!!.density + 0.5f).toInt()
    }

    fun getImageView(): ImageView {
        return mView!!.findViewById(R.id.repeatClickImage)
    }

    /**
     * Runs from the 3 s delayed post or directly. An invalid context or missing root makes it a
     * no-op.
     */
    fun hideRepeatClick() {
        if (!ActivityUtils.isValidContext(context) || mView == null) {
            return
        }
        if (mHandler != null) {
            // Drops any queued hide so a direct call is not followed by a second one.
            mHandler!!.removeCallbacksAndMessages(null)
        }
        currentGiftCounts = 0
        if (mTimer != null) {
            mTimer!!.cancel()
        }
        mView!!.findViewById<View>(R.id.textNumberCounts).visibility = View.GONE
        mView!!.findViewById<CustomProgressBarView>(R.id.circularProgressBar).setProgress(0f)
        mView!!.findViewById<View>(R.id.circularProgressBar).visibility = View.GONE
    }

    fun setListener(listener: RepeatClickListener?) {
        this.listener = listener
    }

    /**
     * A non-empty url loads into the image with the default drawable as placeholder. A nonzero
     * size makes the image size dp square and the ring size + 4 dp, so 40 gives a 44 dp ring. A
     * size of 0 leaves both sizes as they are.
     */
    fun setView(url: String?, size: Int, listener: RepeatClickListener?) {
        if (!StringUtils.isEmptyString(url)) {
            ImageLoader.getInstance()
                    .loadPlaceholder(context, findViewById<View>(R.id.repeatClickImage) as ImageView,
                            url, cn.iyidui.R.drawable.daltavia_icon_default_gift)
        }
        if (size != 0) {
            (findViewById<View>(R.id.repeatClickImage) as ImageView).layoutParams.width = dp2px(size)
            (findViewById<View>(R.id.repeatClickImage) as ImageView).layoutParams.height = dp2px(size)
            mView!!.findViewById<View>(R.id.circularProgressBar).layoutParams.width = dp2px(size + 4)
            mView!!.findViewById<View>(R.id.circularProgressBar).layoutParams.height = dp2px(size + 4)
        }
        this.listener = listener
    }

    /**
     * Same as the other setView, except that the ring takes progressSize dp. That value is only
     * applied when size is nonzero.
     */
    fun setView(url: String?, size: Int, progressSize: Int, listener: RepeatClickListener?) {
        if (!StringUtils.isEmptyString(url)) {
            ImageLoader.getInstance()
                    .loadPlaceholder(context, findViewById<View>(R.id.repeatClickImage) as ImageView,
                            url, cn.iyidui.R.drawable.daltavia_icon_default_gift)
        }
        if (size != 0) {
            (findViewById<View>(R.id.repeatClickImage) as ImageView).layoutParams.width = dp2px(size)
            (findViewById<View>(R.id.repeatClickImage) as ImageView).layoutParams.height = dp2px(size)

            mView!!.findViewById<View>(R.id.circularProgressBar).layoutParams.width = dp2px(progressSize)
            mView!!.findViewById<View>(R.id.circularProgressBar).layoutParams.height = dp2px(progressSize)
        }
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    fun showRepeatClick(count: Int) {
        if (!ActivityUtils.isValidContext(context)) {
            return
        }
        if (count != 0) {
            currentGiftCounts = currentGiftCounts + count
            mView!!.findViewById<View>(R.id.textNumberCounts).visibility = View.VISIBLE
            (mView!!.findViewById<View>(R.id.textNumberCounts) as TextView).text = "x$currentGiftCounts"
            val animation: Animation = AnimationUtils.loadAnimation(context, cn.iyidui.R.anim.daltavia_anim_single_repeat_click)
            animation.setAnimationListener(object : Animation.AnimationListener {
                public override fun onAnimationStart(animation: Animation) {}
                // Hides the label when its animation ends, while the ring stays visible until the
                // hide.
                public override fun onAnimationEnd(animation: Animation) {
                    mView!!.findViewById<View>(R.id.textNumberCounts).visibility = View.GONE
                }

                public override fun onAnimationRepeat(animation: Animation) {}
            })
            mView!!.findViewById<View>(R.id.textNumberCounts).startAnimation(animation)
            // Clearing before posting keeps only one pending hide, so the 3 s always counts from
            // the latest call.
            if (mHandler != null) {
                mHandler!!.removeCallbacksAndMessages(null)
            }
            if (mHandler != null) {
                mHandler!!.postDelayed({ hideRepeatClick() }, 3000L)
            }
            mView!!.findViewById<View>(R.id.circularProgressBar).visibility = View.VISIBLE
            mView!!.findViewById<CustomProgressBarView>(R.id.circularProgressBar).setProgress(0f)
            // Cancelling first makes start begin a fresh 2500 ms countdown rather than continuing
            // an old one.
            if (mTimer != null) {
                mTimer!!.cancel()
            }
            mTimer?.start()
        }
    }

    interface RepeatClickListener {
        fun onRepeatClick()
    }
}
