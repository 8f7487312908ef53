package app.syvonix

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class EvvaNixMessageProcessor : BindableConsumer<MessageUIBean> {

    /**
     * Own messages map to type 24, all others (including a null flag) to 25; these must match the
     * types EvvaNixViewHolderFactory accepts.
     */
    override fun getViewType(data: MessageUIBean): Int {
        return if (data.mIsMeSend == true) 24 else 25
    }

    override fun accept(data: MessageUIBean) {
        // Copies the request onto the UI bean so view holders read it without digging into
        // mMessage; null when there is no message.
        data.mVideoEvvaNix = data.mMessage?.videoEvvaNixRequest
    }
}
