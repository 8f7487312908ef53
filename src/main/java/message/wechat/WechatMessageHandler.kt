/*
 * Copies the exchange data from the wrapped message onto the UI bean, and picks view type 59 for
 * messages the user sent and 60 otherwise.
 */
package message.wechat

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

/**
 * 微信消息绑定器。
 *
 * 处理微信交换相关的消息类型分发与数据填充。
 */
class WechatMessageHandler : BindableConsumer<MessageUIBean> {

    override fun accept(data: MessageUIBean) {
        // 微信交换消息中包含微信数据，提取以供后续处理
        val mMessage = data.mMessage
        data.mWechat = mMessage?.exchangeWechat
    }

    override fun getViewType(data: MessageUIBean): Int {
        // 根据是否由当前用户发送来区分微信交换消息
        return if (data.mIsMeSend == true) {
            59
        } else {
            60
        }
    }
}
