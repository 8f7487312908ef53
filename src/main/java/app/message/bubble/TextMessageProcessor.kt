/*
 * Copies the message text into mText and picks view type 22 when mIsMeSend is true, or 23
 * otherwise, including when it is null.
 */
package app.message.bubble

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class TextMessageProcessor : BindableConsumer<MessageUIBean> {
  override fun accept(data: MessageUIBean) {
    data.mText = data.mMessage?.text
  }

  override fun getViewType(data: MessageUIBean): Int {
    return if (data.mIsMeSend == true) {
      22
    } else {
      23
    }
  }

}
