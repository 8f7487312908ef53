/*
 * Shows a repeating countdown in four text fields. setTime starts one FirstPayCountdownTimer,
 * which ticks every 100 ms and writes hours, minutes, seconds and a tenths digit into the inflated
 * layout. When the countdown finishes, it restarts the same timer from its full duration.
 * destroyView cancels and drops the timer, which also ends the restarts, and setTimerStop writes
 * "00" into every field.
 */
package com.daltavia.ui.pay.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import me.daltavia.R

class FirstPayTimerView : RelativeLayout {

    var binding: View? = null
    var timer: CountDownTimer? = null
    /**
     * The tenths digit goes down by one on each tick, from "09" to "00", then wraps back to 9.
     */
    var tenths = 9

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        if (binding == null)
            binding = View.inflate(context, cn.iyidui.R.layout.view_first_pay_timer, this)
    }

    fun destroyView() {
        timer?.let {
            timer?.cancel()
            timer = null
        }
    }


    /**
     * Ignored while a timer exists, so a new duration only takes effect after destroyView.
     */
    fun setTime(time: Long) {
        if (timer == null)
            timer = FirstPayCountdownTimer(time, this).start()
    }

    fun setTimerStop() {
        binding?.findViewById<TextView>(R.id.first_pay_time_hours)
                ?.text = "00"
        binding?.findViewById<TextView>(R.id.first_pay_time_min)
                ?.text = "00"
        binding?.findViewById<TextView>(R.id.first_pay_time_second)
                ?.text = "00"
        binding?.findViewById<TextView>(R.id.first_pay_time_millisecond)
                ?.text = "00"
    }

    class FirstPayCountdownTimer(millisInFuture: Long, private val view: FirstPayTimerView) : CountDownTimer(millisInFuture, 100) {

        override fun onTick(millisUntilFinished: Long) {
            // Example: 90,061,000 ms left gives day 1, hour 1, minute 1 and second 1, so the hours
            // field shows 25 because days are folded into hours.
            val day = millisUntilFinished / (24 * 60 * 60 * 1000)
            val hour = (millisUntilFinished - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000)
            val minute = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (60 * 1000)
            val second = (millisUntilFinished - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000
            view.binding?.findViewById<TextView>(R.id.first_pay_time_hours)?.text = (day * 24 + hour).toString()
            view.binding?.findViewById<TextView>(R.id.first_pay_time_min)?.text = minute.toString()
            view.binding?.findViewById<TextView>(R.id.first_pay_time_second)?.text = second.toString()

            view.binding?.findViewById<TextView>(R.id.first_pay_time_millisecond)?.apply {
                text = "0${view.tenths--}"
            }

            if (view.tenths < 0) {
                view.tenths = 9
            }
        }

        override fun onFinish() {
            view.timer?.start()
        }


    }
}
