package app.adapter.relation

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

/**
 * 关系消息的数据处理：
 * - `accept` 仅赋值 bosomFriend 字段。
 * - `getViewType` 根据 isMeSend 返回我方/对方的 viewType。
 */
class MessageRelationDelegate : BindableConsumer<MessageUIBean> {
    /**
     * Copies the relation payload from the raw message onto the UI bean; a null message leaves the
     * field null.
     */
    override fun accept(data: MessageUIBean) {
        data.mBosomFriend = data.mMessage?.bosomFriend
    }

    /**
     * Null mIsMeSend counts as the other side's message, giving 67.
     */
    override fun getViewType(data: MessageUIBean): Int? {
        // 66：我方发送，67：对方发送
        return if (data.mIsMeSend == true) 66 else 67
    }
}
