package strictflash

import android.os.CountDownTimer
import android.widget.TextView
import java.util.Locale

/**
 * Counts down [durationSeconds], shows the time left as mm:ss in [timeView] and calls [onFinished]
 * when it reaches zero.
 */
class FlashCountDownTimer(
    private val timeView: TextView?,
    durationSeconds: Long,
    private val onFinished: () -> Unit
) : CountDownTimer(durationSeconds * 1000, 1000) {

    init {
        showTime(durationSeconds * 1000)
    }

    override fun onTick(millisUntilFinished: Long) {
        showTime(millisUntilFinished)
    }

    override fun onFinish() {
        showTime(0)
        onFinished()
    }

    private fun showTime(millis: Long) {
        val seconds = (millis + 999) / 1000
        timeView?.text = String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
