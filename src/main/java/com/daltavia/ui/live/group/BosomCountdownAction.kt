/*
 * Countdown tick handler that takes elapsed seconds and shows the remaining time in the countdown
 * label, prefixed as sent or as awaiting confirmation depending on the sent flag. It also stores
 * the same remaining value on the activity's current bosom bean.
 */
package com.daltavia.ui.live.group

import android.widget.TextView
import com.daltavia.ui.live.group.model.BosomFriendBean
import me.daltavia.R

class BosomCountdownAction(
    private val sent: Boolean,
    private val activity: LiveGroupActivity,
    private val totalLength: Long,
) : Function1<Long, Unit> {

    override fun invoke(passValue: Long) {
        updateCountdown(passValue)
    }

    private fun updateCountdown(passValue: Long) {
        if (sent) {
            activity?.findViewById<TextView>(R.id.tv_countdown)?.text =
                "已发出(${totalLength - passValue}s)"
        } else {
            activity?.findViewById<TextView>(R.id.tv_countdown)?.text =
                "等你确认(${totalLength - passValue}s)"
        }
        activity.let {
            val bean: BosomFriendBean? = activity.bosom
            // Remaining is totalLength minus passValue, so 30 and 12 give 18; nothing is stored
            // while bosom is null.
            bean?.countdown_length = totalLength - passValue
            null
        }
    }
}
