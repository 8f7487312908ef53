/*
 * Ties a send to a MessageQueue: the queue is cleared on a failed reply or a network failure, and
 * it is advanced with runNext only after a successful reply has been handled.
 */
package message.send

import android.content.Context
import app.message.callback.ChatView
import app.message.send.MessageQueue
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import retrofit2.Call
import retrofit2.Response

open class StatusNotifySendCallback(
    context: Context,
    view: ChatView,
    statusListener: MessageQueue?
) :
    InputResetSendCallback(context, view) {

    private var statusListener: MessageQueue? = null

    override fun onResponse(call: Call<V2HttpMsgBean>, response: Response<V2HttpMsgBean>) {
        if (!response.isSuccessful) statusListener?.clear()
        super.onResponse(call, response)
        // runNext comes after the parent, so the next send starts only once this one is published
        // and the input is reset.
        if (response.isSuccessful) statusListener?.runNext()
    }

    override fun onFailure(call: Call<V2HttpMsgBean>, t: Throwable) {
        statusListener?.clear()
        super.onFailure(call, t)
    }

    init {
        this.statusListener = statusListener
    }
}
