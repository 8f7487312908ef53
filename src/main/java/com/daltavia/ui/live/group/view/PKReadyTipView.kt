/*
 * Shows when a team PK starts and, once startTimeCount is called, a countdown to that start time
 * that updates once a second. setData stores the start time, day flag, gift count and stop
 * listener. countRunnable reads startTime on every tick and picks one of three display bands from
 * the time left. It reschedules itself until the time is up, then calls StopListener.onStop.
 * getSensorsElement uses the same two thresholds to name the current band, and showMatching or
 * stopTimeCount cancel pending ticks.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import com.daltavia.common.utils.DateUtil
import kotlinx.android.synthetic.main.live_group_pk_ready_view.view.*

/**
 * 小队PK开始时间与倒计时
 */
class PKReadyTipView : ConstraintLayout {

    // Null until setData runs; getSensorsElement treats null the same as false.
    private var isToday: Boolean? = null
    // Created without a looper argument, so every tick runs on the looper of the thread that
    // builds the view.
    private val countHandler = Handler()
    private val COUNT_DELAY = 1000L
    // One hour and five minutes in milliseconds: above one hour the countdown is hidden, and at or
    // below five minutes the ready style is shown.
    private val COUNT_TIME_DIFF = 1 * 60 * 60 * 1000
    private val READY_TIME_DIFF = 5 * 60 * 1000

    private var startTime: Long = 0L

    private var listener: StopListener? = null

    private val countRunnable = object : Runnable {
        override fun run() {

            val now = System.currentTimeMillis()
            // Example: 30 minutes left is 1,800,000 ms, under one hour but over 300,000, so the
            // countdown branch with the text label runs.
            val leftTimeMillis = this@PKReadyTipView.startTime - now

            if (leftTimeMillis > 0) {
                when {
                    leftTimeMillis > COUNT_TIME_DIFF -> {
                        this@PKReadyTipView.findViewById<FrameLayout>(R.id.layout_time_remind).visibility = View.GONE
                        tv_time_left.visibility = View.GONE
                    }
                    leftTimeMillis > READY_TIME_DIFF -> {
                        this@PKReadyTipView.findViewById<FrameLayout>(R.id.layout_time_remind).visibility = View.VISIBLE
                        tv_time_remind.visibility = View.VISIBLE
                        iv_time_remind.visibility = View.GONE
                        tv_time_left.visibility = View.VISIBLE
                        tv_time_left.setTextColor(Color.parseColor("#FFFFFF"))
                        tv_time_remind.text = "倒计时:"
                        tv_time_left.text = DateUtil.formatMillisToHms(leftTimeMillis)
                    }
                    else -> {
                        // In the last five minutes the icon replaces the text label and the time
                        // switches to a highlight color.
                        this@PKReadyTipView.findViewById<FrameLayout>(R.id.layout_time_remind).visibility = View.VISIBLE
                        tv_time_remind.visibility = View.GONE
                        iv_time_remind.visibility = View.VISIBLE
                        tv_time_left.visibility = View.VISIBLE
                        tv_time_left.setTextColor(Color.parseColor("#F9FF5A"))
                        tv_time_left.text = DateUtil.formatMillisToHms(leftTimeMillis)
                    }
                }

                // Only reschedules while time remains; the else branch ends the chain.
                countHandler.postDelayed(this, COUNT_DELAY)
            } else {
                // When time is up the countdown is hidden, the default color is restored for later
                // reuse, and the listener is notified once.
                this@PKReadyTipView.findViewById<FrameLayout>(R.id.layout_time_remind).visibility = View.GONE
                tv_time_left.visibility = View.GONE
                tv_time_left.setTextColor(Color.parseColor("#FFFFFF"))
                listener?.onStop()
            }
        }
    }

    // This constructor inflates the layout, so the synthetic view accessors used later
    // have views to find.
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.live_group_pk_ready_view, this)
        // Runs before setData, so startTime is still 0 here and the start text shows that value
        // until setData overwrites it.
        initView()
    }

    private fun initView() {
        tv_time_start.text = "${DateUtil.formatDateMillis(startTime)} 开始"
        tv_time_left.text = ""
    }

    fun getSensorsElement(): String? {
        // Any day other than today gives the tomorrow label; otherwise the band is computed
        // against the current clock.
        return if (isToday == true) {
            val now = System.currentTimeMillis()
            val leftTimeMillis = this.startTime - now
            if (leftTimeMillis > COUNT_TIME_DIFF) {
                "小队pk_最近预告"
            } else if (leftTimeMillis > READY_TIME_DIFF) {
                "小队pk_倒计时"
            } else {
                "小队pk_准备"
            }
        } else {
            "小队pk_明天预告"
        }
    }

    fun setData(startTime: Long, isToday: Boolean, gift: Int? = 999, listener: StopListener? = null) {
        this.startTime = startTime
        this.isToday = isToday

        if (isToday) {
            tv_time_start.text = "${DateUtil.formatDateMillis(startTime)} 开始"
        } else {
            tv_time_start.text = "明天 ${DateUtil.formatDateMillis(startTime)} 开始"
        }

        // A null gift falls back to 999, the same value as the default.
        tv_descrip.text = "得${gift ?: 999}音符"

        // Replaces any earlier listener, and null means nobody is notified. setData does not start
        // counting.
        this.listener = listener
    }

    fun showMatching() {
        // Cancels ticks first so a pending countRunnable cannot overwrite the matching text.
        stopTimeCount()

        findViewById<FrameLayout>(R.id.layout_time_remind).visibility = View.GONE
        tv_time_left.visibility = View.VISIBLE
        tv_time_left.text = "匹配中..."
    }

    fun startTimeCount() {
        // The first tick comes one COUNT_DELAY after the call, so the layout keeps its current
        // state for that second.
        countHandler.postDelayed(countRunnable, COUNT_DELAY)
    }

    fun stopTimeCount() {
        // A null token removes every pending post on this handler; visibility is left unchanged.
        countHandler.removeCallbacksAndMessages(null)
        tv_time_left.text = "00:00:00"
    }

    interface StopListener {

        fun onStop()
    }
}
