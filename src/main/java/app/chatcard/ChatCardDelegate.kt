/*
 * Puts every message under view type 53 and leaves accept with nothing to prepare.
 */
package app.chatcard

import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.BindableConsumer

class ChatCardDelegate : BindableConsumer<MessageUIBean> {
    override fun getViewType(data: MessageUIBean): Int {
        return 53
    }

    override fun accept(data: MessageUIBean) {

    }
}
