/*
 * Chooses the unknown-message view type from the sender flag, with null counting as not mine.
 * accept leaves the bean unchanged, so no data is prepared before binding.
 */
package app.message.unknown

import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.BindableConsumer

internal class UnknownMessageDelegate : BindableConsumer<MessageUIBean> {
    override fun getViewType(data: MessageUIBean): Int {
        return if (data.mIsMeSend == true) UnknownViewHolderFactory.VIEW_TYPE_ME else UnknownViewHolderFactory.VIEW_TYPE_OTHER
    }

    override fun accept(data: MessageUIBean) {
    }
}
