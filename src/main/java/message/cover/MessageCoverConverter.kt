package message.cover

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class MessageCoverConverter : BindableConsumer<MessageUIBean> {
    override fun accept(data: MessageUIBean) {
        // A message without mMessage leaves mCover null.
        data.mCover = data.mMessage?.coverFaceInvite
    }

    override fun getViewType(data: MessageUIBean): Int {
        // mSyriVel is filled here as a side effect of choosing the view type.
        data.mSyriVel = data.mMessage?.syrivel
        // Only an explicit true counts as sent by me; null or false gives the other side's layout.
        return if (data.mIsMeSend == true) {
            48
        } else {
            49
        }
    }

}
