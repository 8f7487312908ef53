/*
 * Assigns gift messages view type 20 when sent by the current user and 21 otherwise, and copies
 * the message's consume record into mGift for binding.
 */
package ui.message.gift

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class GiftMessageItem : BindableConsumer<MessageUIBean> {
    override fun getViewType(data: MessageUIBean): Int {
        // A null mIsMeSend falls through to 21, the received layout.
        return if (data.mIsMeSend == true) {
            // 自己发送的礼物消息
            20
        } else {
            // 对方发送的礼物消息
            21
        }
    }

    override fun accept(data: MessageUIBean) {
        data.mGift = data.mMessage?.consumeRecord
    }
}
