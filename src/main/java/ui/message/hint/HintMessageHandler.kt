/*
 * Copies each bean's hint from its underlying message and gives every bean view type 50, the type
 * HintViewHolderFactory accepts.
 */
package ui.message.hint

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class HintMessageHandler : BindableConsumer<MessageUIBean> {
    override fun accept(data: MessageUIBean) {
        data.mHint = data.mMessage?.hint
    }

    // View type of hint items
    override fun getViewType(data: MessageUIBean): Int? {
        return 50
    }
}
