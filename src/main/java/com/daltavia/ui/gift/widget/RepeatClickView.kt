/*
 * Shows a repeat-send button with a circular countdown ring and a running gift count. It hides
 * itself when the window passes without another show call. Each showRepeatClick adds to the count,
 * restarts the ring timer, and reschedules the delayed hideRepeatClick on a Handler, so repeated
 * calls keep extending the window. ProgressCountDownTimer drives the ring from 0 to 360 degrees,
 * and RepeatClickListener reports button presses and hiding to the owner.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import app.numberimage.NumberImageUtils
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.interfaces.NoDoubleClickListener
import kotlinx.android.synthetic.main.daltavia_view_repeat_click.view.*

class RepeatClickView : RelativeLayout {
    private val TAG = RepeatClickView::class.java.simpleName
    private var mTimer: CountDownTimer? = null
    private var mHandler: Handler? = null
    private var circleProgressAnim: Animation? = null
    private var numberAnim: Animation? = null
    // Running total shown as number images; showRepeatClick adds to it, and only hideRepeatClick
    // resets it to 0.
    private var currentGiftCounts: Int = 0
    private var repeatClickAnim: Animation? = null
    var listener: RepeatClickListener? = null
    var mView: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Inflation and animation loading happen once, guarded by mView, while the click listener is
    // reassigned on every call. Only the single-argument constructor calls this eagerly;
    // showRepeatClick calls it too, so views built from XML are inflated on their first show.
    private fun init() {
        if (mView == null) {
            mView = View.inflate(context, R.layout.daltavia_view_repeat_click, this)
            repeatClickAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_anim_repeat_click)
            circleProgressAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_anim_repeat_click2)
            numberAnim = AnimationUtils.loadAnimation(context, R.anim.live_gift_count_big_small_hold)
        }
        mView?.repeatClick?.setOnClickListener(object : NoDoubleClickListener(300L) {
            override fun onNoDoubleClick(v: View) {
                listener?.onConfirmClick()
            }
        })
        if (mHandler == null) {
            // A no-argument Handler binds to the calling thread's looper, so the delayed hide runs
            // on that thread.
            mHandler = Handler()
        }
    }


    // Does nothing before the layout is inflated or when the activity is not valid. Otherwise it
    // drops the pending hide, resets the count and ring, hides the view, and notifies onHidden.
    fun hideRepeatClick() {
        if (ActivityUtils.isActivityValid(context) && mView != null) {
            mHandler?.removeCallbacksAndMessages(null)
            currentGiftCounts = 0
            mTimer?.cancel()
            mView?.circularProgressBar?.setProgress(0f)
            visibility = View.GONE
            listener?.onHidden()
        }
    }

    /**
     * 重复点击事件
     * @param i 礼物数量
     * @param l 持续时间
     */
    fun showRepeatClick(i: Int, l: Long) {
        // A zero count is ignored; any other value, negative included, is added to the total.
        if (ActivityUtils.isActivityValid(context) && i != 0) {
            init()
            visibility = View.VISIBLE
            currentGiftCounts += i
            mHandler?.removeCallbacksAndMessages(null)
            // Earlier callbacks are removed first, so only the latest call's delay counts. For
            // example, a second call 2 s into a 3000 ms window hides the view 3000 ms after that
            // second call.
            mHandler?.postDelayed({
                hideRepeatClick()
            }, l)
            mView?.circularProgressBar?.setProgress(0f)
            mTimer?.cancel()
            // The timer is built once from the first call's l and then restarted on later calls. A
            // later, different l therefore changes the hide delay but not the ring timing.
            if (mTimer == null) {
                mTimer = ProgressCountDownTimer(
                    l,
                    this,
                    l - 500
                )
            }
            mTimer?.start()
            repeatClickAnim?.cancel()
            circleProgressAnim?.cancel()
            mView?.repeatClick?.startAnimation(repeatClickAnim)
            mView?.circularProgressBar?.startAnimation(circleProgressAnim)
            // The number images are rebuilt from the new total and replace the ones shown before.
            val dataImg = NumberImageUtils.createNumberImages(currentGiftCounts, this.context, NumberImageUtils.ImageType.YELLOW, 9)
            mView?.layout_image_number?.removeAllViews()
            for (i in 0 until dataImg.size) {
                mView?.layout_image_number?.addView(dataImg[i])
            }
            numberAnim?.cancel()
            mView?.layout_image_number?.startAnimation(numberAnim)
        }
    }

    // Counts down l1 (duration - 500) in 30 ms ticks, so the ring fills 500 ms before the hide
    // fires.
    class ProgressCountDownTimer(private val duration: Long, private val repeatView: RepeatClickView, l1: Long) : CountDownTimer(l1, 30) {

        override fun onTick(l: Long) {
            // l is the remaining time. With duration 3000 the span is 2500, so at 1000 ms
            // remaining the angle is 360 * 1500 / 2500 = 216 degrees. The Long division drops
            // fractions before the value becomes a Float.
            val progress = (360 * (duration - 500 - l) / (duration - 500)).toFloat()
            repeatView.mView?.circularProgressBar?.setProgress(progress)
        }

        override fun onFinish() {
            // Forces the ring full, since the last tick can leave it short of 360.
            repeatView.mView?.circularProgressBar?.setProgress(360f)
        }
    }

    interface RepeatClickListener {
        fun onHidden()
        fun onConfirmClick()
    }
}
