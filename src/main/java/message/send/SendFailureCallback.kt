/*
 * Last link of the send-callback chain: after the parent handling, an unsuccessful reply is parsed
 * into an ApiResult, handed to the four interceptors registered below, and then tracked as a
 * failed send.
 */
package message.send

import android.content.Context
import api.ApiManager
import api.interceptor.AvatarCheckInterceptor
import api.interceptor.ContextResultInterceptor
import api.interceptor.ForbiddenDialogInterceptor
import api.interceptor.SensitiveMsgInterceptor
import app.message.ListenerDispatcher
import app.message.callback.ChatView
import app.message.send.MessageQueue
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import retrofit2.Call
import retrofit2.Response

class SendFailureCallback(
    context: Context,
    view: ChatView,
    statusListener: MessageQueue?
) : StatusNotifySendCallback(context, view, statusListener) {

    private val interceptorChain = ListenerDispatcher<ApiResult>(true).apply {
        listeners.add(SensitiveMsgInterceptor())
        listeners.add(ForbiddenDialogInterceptor())
        listeners.add(AvatarCheckInterceptor())
        listeners.add(ContextResultInterceptor(context))
    }

    override fun onResponse(call: Call<V2HttpMsgBean>, response: Response<V2HttpMsgBean>) {
        // The parent clears the queue and resets the input before the interceptors see the result.
        super.onResponse(call, response)
        if (!response.isSuccessful) {
            val result = ApiManager.parseResponse(response)
            interceptorChain.dispatch(result)
            // Unlike the success tracking in the parent, this passes the parsed result, so the
            // failure code is recorded.
            trackSendMessage(sentMessage, messageInfo?.messageType, response, result)
        }
    }

}
