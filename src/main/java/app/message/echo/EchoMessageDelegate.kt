/*
 * Picks the echo view type from the sender flag, with null counting as not sent by me, and copies
 * the message's applyHead onto the UI bean before binding.
 */
package app.message.echo

import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.BindableConsumer

internal class EchoMessageDelegate : BindableConsumer<MessageUIBean> {
    override fun getViewType(data: MessageUIBean): Int {
        return if (data.mIsMeSend == true) EchoViewHolderFactory.VIEW_TYPE_ME else EchoViewHolderFactory.VIEW_TYPE_OTHER
    }

    override fun accept(data: MessageUIBean) {
        data.mApplyHead = data.mMessage?.applyHead
    }
}
