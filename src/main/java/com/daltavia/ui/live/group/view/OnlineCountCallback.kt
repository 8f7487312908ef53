/*
 * Updates the stage member count in a LiveGroupMicView when a chat-room info request succeeds, and
 * logs each result.
 */
package com.daltavia.ui.live.group.view

import android.widget.TextView
import app.callback.Callback
import app.util5.logWarning
import com.daltavia.core.im.bean.ImChatRoomInfo
import me.daltavia.R

class OnlineCountCallback(private val view: LiveGroupMicView) : Callback<ImChatRoomInfo> {
        override fun onSuccess(param: ImChatRoomInfo) {
                var onlineCounts: Int = param.onlineUserCount
                val stringBuilder: StringBuilder = StringBuilder()
                        .append("notifyOnlineCountsChanged :: onSuccess :: onlineCounts = ")
                logWarning(LiveGroupMicView.TAG, stringBuilder.append(onlineCounts).toString())
                // A count of 0 or less leaves the previously shown number in place; for example, 0
                // keeps "12" on screen.
                if (onlineCounts > 0) {
                        val textView: TextView = view.findViewById<TextView>(R.id.stageNumberView)
                                as TextView
                        textView.setText(onlineCounts.toString())
                }
        }

        /**
         * Exceptions and failure codes are ignored, so the old count stays on screen.
         */
        override fun onException(e: Throwable?) {
        }

        override fun onFailed(code: Int) {
        }
}
