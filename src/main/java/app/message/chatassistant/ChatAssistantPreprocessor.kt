package app.message.chatassistant

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

/**
 * Chat Assistant 方案预处理器
 */
class ChatAssistantPreprocessor:BindableConsumer<MessageUIBean> {
    /**
     * The value must match the one ChatAssistantViewFactory accepts, or these items get no view
     * holder.
     */
    override fun getViewType(data: MessageUIBean): Int {
        // view type of the chat assistant item
        return  56
    }

    override fun accept(data: MessageUIBean) {
        data.mChatAssistant = data.mMessage?.chatAssistant
    }
}
