/*
 * Base Retrofit callback for sending a chat message. On a successful reply it stamps the local
 * member as sender, decrypts the body, converts it to a ChatMessage, posts it as a MsgEvent and to
 * the bubble registry, and keeps it in sentMessage for subclasses. A network failure shows an
 * error only while the activity is alive. Configuration and the current member are read once, at
 * construction.
 */
package message.send

import android.content.Context
import api.ApiManager
import task.scheduler.MessageCipherHelper
import app.message.send.MessageParams
import app.misc.BubbleInterceptorRegistry
import app.util5.PrefUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.bean.v1.event.MsgEvent
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bussiness.ChatMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class MessageSendCallback(context: Context) : Callback<V2HttpMsgBean> {

    /**
     * Written only after a successful reply, and null if its body is missing or converts to null;
     * subclasses use null to skip success-only work.
     */
    var sentMessage: ChatMessage? = null
        private set
    var messageInfo: MessageParams? = null
    val configuration: ConfigurationModel? = PrefUtils.getConfigurationModel(context)
    val currentMember: CurrentMember? = ExtCurrentMember.mine(context)
    val context: Context = context

    override fun onFailure(call: Call<V2HttpMsgBean>, t: Throwable) {
        if (!ActivityUtils.isActivityAlive(context)) return // user leaves the activity
        ApiManager.showNetworkError(context, "发送失败", t)
    }

    override fun onResponse(call: Call<V2HttpMsgBean>, response: Response<V2HttpMsgBean>) {
        // An unsuccessful reply leaves sentMessage as it was; subclasses handle such replies.
        if (!response.isSuccessful) return

        var message = response.body()
        // The sender is set from the local member before decryption and conversion, so the
        // published message carries it.
        message?.member = currentMember?.convertToMember()
        message?.also(MessageCipherHelper::decryptMessage)
        val newMessage = message?.newMsg()
        newMessage?.also {
            it.from = "self-sendMsg"
            EventBusManager.eventBus.post(MsgEvent(it))
            BubbleInterceptorRegistry.publish("message", it)
        }
        sentMessage = newMessage
    }
}
