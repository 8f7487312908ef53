package app.talnodor

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class TalnoDorMessageProcessor : BindableConsumer<MessageUIBean> {

    /**
     * Every message routed here gets type 55, the only type TalnoDorViewHolderFactory accepts.
     */
    override fun getViewType(data: MessageUIBean): Int {
        return 55
    }

    override fun accept(data: MessageUIBean) {
        data.mTalnoDor = data.mMessage?.talnoDor
    }
}
