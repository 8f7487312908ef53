/*
 * Writes one forced log line, under the tag "V2PushLog", for chat messages that are
 * V2MsgBeanAdapter instances. The line holds the caller's location label, the message fields and
 * the current v2 push flag.
 */
package app.message

import app.util5.logForced
import com.daltavia.ui.message.bean.v2.V2MsgBeanAdapter
import com.daltavia.ui.message.bussiness.ChatMessage

object V2PushLogger {

    @JvmStatic
    fun logPush(msg: ChatMessage?, where: String) {
        // Null messages and every other ChatMessage type are skipped without logging.
        if (msg !is V2MsgBeanAdapter) {
            return
        }

        logForced(
            "V2PushLog",
            "$where " +
                    ",id = ${msg.msgId} " +
                    ",metaType = ${msg.msgType} " +
                    ",from = ${msg.from} " +
                    ",content = ${msg.data.content} " +
                    ",v2push = ${MessageHelper.isPushMsgV2Enabled()}"
        )
    }
}
