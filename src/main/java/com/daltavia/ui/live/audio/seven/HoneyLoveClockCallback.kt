/*
 * Runs on each clock tick. It formats the millisecond value as zero-padded minutes and seconds,
 * writes it to the start label and the HoneyMelveRenView clock, and hides the start image.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltavia.ui.live.audio.seven.view.HoneyMelveRenView
import java.util.concurrent.TimeUnit
import me.daltavia.R

class HoneyLoveClockCallback(private val fragment: SevensRoomFragment) : (Long) -> Unit {

    override fun invoke(timeMS: Long) {
        updateCountdown(timeMS)
    }

    private fun updateCountdown(timeMS: Long) {
        // Minutes are total seconds divided by 60 with no hour cap; for example, 3725000 ms is
        // 3725 s, which gives 62 minutes.
        val minute = TimeUnit.SECONDS.toMinutes(
            TimeUnit.MILLISECONDS.toSeconds(
                timeMS
            )
        )
        // Continuing the example, 3725 % 3600 = 125 and 125 % 60 = 5, so the text becomes "62:05";
        // values under 10 get a leading zero.
        val second = TimeUnit.MILLISECONDS.toSeconds(timeMS) % 3600 % 60

        val timeStr = "${if (minute < 10) "0" else ""}$minute" + ":" + "${if (second < 10) "0" else ""}$second"
        fragment.mSelf?.findViewById<TextView>(R.id.text_start_honey_love)?.text = timeStr
        fragment.mSelf?.findViewById<HoneyMelveRenView>(R.id.honeyMelveRenView)?.refreshClock(
            timeStr, false
        )
        fragment.mSelf?.findViewById<ImageView>(R.id.image_start_honey_love)?.visibility = View.GONE
    }
}
