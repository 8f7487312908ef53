package app.logout.cancel

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import me.daltavia.R

/**
 * Counts down on the get-code button after a code was sent; the button stays disabled until the
 * count ends.
 */
class CaptchaCountDownTimer(
    private val context: Context?,
    private val button: TextView?,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    init {
        button?.isEnabled = false
    }

    override fun onTick(millisUntilFinished: Long) {
        val seconds = ((millisUntilFinished + 999) / 1000).toInt()
        button?.text = context?.getString(R.string.captcha_resend_countdown, seconds)
    }

    override fun onFinish() {
        button?.isEnabled = true
        button?.text = context?.getString(R.string.mi_button_get_captcha)
    }
}
