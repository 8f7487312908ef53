/*
 * Maps a post card message to view type 34 or 35 and copies its postCard into the UI bean.
 */
package app.message.postcard

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class PostCardMessageConverter : BindableConsumer<MessageUIBean> {
    override fun getViewType(data: MessageUIBean): Int? {
        // A null mIsMeSend also gives 35.
        return if (data.mIsMeSend == true) 34 else 35
    }

    override fun accept(data: MessageUIBean) {
        data.mPostCard = data.mMessage?.postCard
    }
}
