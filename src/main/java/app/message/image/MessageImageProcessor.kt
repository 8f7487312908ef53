package app.message.image

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class MessageImageProcessor : BindableConsumer<MessageUIBean> {
    override fun accept(data: MessageUIBean) {
        data.also {
            // Copies the image out of the wrapped message so binders read mImage; stays null when
            // mMessage is null.
            it.mImage = it.mMessage?.image
        }
    }

    // 14: image sent by me, 15: image from the other side
    override fun getViewType(data: MessageUIBean): Int {
        // A null mIsMeSend counts as "from the other side".
        return if (data.mIsMeSend == true) 14 else 15
    }
}
