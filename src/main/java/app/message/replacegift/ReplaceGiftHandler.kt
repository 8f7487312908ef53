package app.message.replacegift

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

/**
 * 替换礼物消息
 */
class ReplaceGiftHandler : BindableConsumer<MessageUIBean> {
    override fun getViewType(data: MessageUIBean): Int? {
        val message = data.mMessage
        // Only the "ReplaceAlbeLix" message type maps to view type 43; a null message or any
        // other type yields null.
        return when (message?.msgType) {
            "ReplaceAlbeLix" -> {
                return 43
            }
            else -> {
                return null
            }
        }
    }

    override fun accept(data: MessageUIBean) {
        // Copies the message's replace-gift payload onto the UI bean, or null when there is no
        // message.
        data.mReplaceGift = data.mMessage?.replaceGift
    }
}
