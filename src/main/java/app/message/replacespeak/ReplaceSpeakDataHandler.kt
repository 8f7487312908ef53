/*
 * Copies the message's replaceSpeak into mReplaceSpeak, which is null when mMessage is null.
 * Always returns view type 39, which ReplaceSpeakViewFactory turns into a holder.
 */
package app.message.replacespeak

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class ReplaceSpeakDataHandler : BindableConsumer<MessageUIBean> {
    override fun accept(data: MessageUIBean) {
        data.mReplaceSpeak = data.mMessage?.replaceSpeak
    }

    override fun getViewType(data: MessageUIBean): Int? {
        return 39
    }
}
