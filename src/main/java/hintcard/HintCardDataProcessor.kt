/*
 * Marks message items as view type 3 and copies each message's hint card onto the item, or null
 * when there is no message.
 */
package hintcard

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class HintCardDataProcessor : BindableConsumer<MessageUIBean> {

    // 3 为提示卡片的消息视图类型
    override fun getViewType(data: MessageUIBean): Int = 3

    override fun accept(data: MessageUIBean) {
        data.mHintCard = data.mMessage?.hintCard
    }
}
