/*
 * Copies a message's quest card onto its UI bean and picks the view type from it.
 */
package questcard

import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.BindableConsumer

class QuestCardProcessor : BindableConsumer<MessageUIBean> {

    override fun accept(data: MessageUIBean) {
        data.mQuestCard = data.mMessage?.questCard
    }

    // 40: own avatar card, 41: other user's avatar card, 42: normal card
    override fun getViewType(data: MessageUIBean): Int? {
        // Uses the copy made in accept, so with show_type 1 and mIsMeSend null the result is 41.
        val questCard = data.mQuestCard
        return when {
            questCard?.show_type == 1 -> if (data.mIsMeSend == true) 40 else 41
            else -> 42
        }
    }
}
