package com.daltavia.ui.live.video.widget.presenterView

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import me.daltavia.R

/**
 * The matchmaker's tip before the live room opens: shows the tip and counts down [mTime] ms in steps
 * of [mInterval] ms; when the count ends, or the button is pressed, the dialog closes and [callback]
 * opens the room.
 */
class MatchMakerDialog(
    context: Context,
    private val mTime: Int,
    private val mInterval: Int,
    private val mContent: String?,
    private val callback: () -> Unit
) : Dialog(context, R.style.Theme_BaseDialog) {

    private var timer: CountDownTimer? = null
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_match_maker)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.match_maker_content)?.text = mContent
        val countdown = findViewById<TextView>(R.id.match_maker_countdown)
        findViewById<TextView>(R.id.match_maker_confirm)?.setOnClickListener { finish() }
        timer = object : CountDownTimer(mTime.toLong(), mInterval.toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                countdown?.text = context.getString(R.string.match_maker_countdown, (millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                finish()
            }
        }.start()
        setOnDismissListener { timer?.cancel() }
    }

    private fun finish() {
        if (finished) return
        finished = true
        timer?.cancel()
        dismiss()
        callback()
    }
}
