/*
 * Picks one of two card view types by sender and copies the message's card payload onto the UI
 * bean.
 */
package message.card

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class MsgCardDataHandler : BindableConsumer<MessageUIBean> {
    // 30：自己发送的消息卡片，31：对方发送的消息卡片
    override fun getViewType(data: MessageUIBean): Int {
        return when (data.mIsMeSend) {
            true -> 30
            else -> 31
        }
    }

    override fun accept(data: MessageUIBean) {
        // Null when mMessage is null, through the safe call.
        data.mMsgCard = data.mMessage?.msgcard
    }
}
