/*
 * Sends text to a video room's chat through ChatMessageSender and, on success, hands the caller a
 * text message built locally. The server's content becomes the message id, the current member's id
 * becomes the description, and the server's ext becomes the extras. Errors, start and finish
 * events are ignored, so the caller only hears of success.
 */
package live

import android.content.Context
import app.live.ChatMessageSender
import app.live.gift.LivePresenter
import callback.ApiCallback
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.base.model.VideoChatMsgResponse
import com.daltavia.ui.live.video.bean.VideoRoom

/** Sends a text to a video room's chat; a sent text comes back as its local echo. */
object LiveMessageSender {

    interface Callback {
        fun onSuccess(message: MessageBean<CustomMsg>?)
    }

    @JvmStatic
    fun send(memberId: String?, context: Context?, videoRoom: VideoRoom, content: String, callback: Callback?) {
        ChatMessageSender.sendChatMessage(memberId, context, videoRoom, content, object : ApiCallback<VideoChatMsgResponse> {
            override fun onStart() {}

            override fun onSuccess(result: VideoChatMsgResponse) {
                // With a null callback the safe call skips its argument, so the message is never
                // built.
                callback?.onSuccess(MessageBean<CustomMsg>().apply {
                    msgType = MessageBean.MsgType.TEXT
                    text = content
                    messageId = result.content
                    description = ExtCurrentMember.mine(context).id
                    extras = LivePresenter.getInstance().buildExtendParams(context, result.ext)
                })
            }

            override fun onError(error: String) {}

            override fun onFinish() {}
        })
    }
}
