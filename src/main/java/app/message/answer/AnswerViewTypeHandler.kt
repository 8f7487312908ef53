/*
 * Returns view type 18 when mIsMeSend is true and 19 otherwise, including when it is null. accept
 * copies no data.
 */
package app.message.answer

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class AnswerViewTypeHandler : BindableConsumer<MessageUIBean> {
    override fun getViewType(data: MessageUIBean): Int? {
        return if (data.mIsMeSend == true) 18 else 19
    }

    override fun accept(data: MessageUIBean) {
        // answer not bind
    }
}
