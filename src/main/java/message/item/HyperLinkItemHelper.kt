/*
 * Copies each message's hyperlink from its underlying message and picks a view type. link_type 3
 * gives 37 when mIsMeSend is true and 38 otherwise; any other or missing link gives 36.
 */
package message.item

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class HyperLinkItemHelper : BindableConsumer<MessageUIBean> {

    override fun getViewType(data: MessageUIBean): Int {
        val isSend = data.mHyperLink?.link_type == 3
        val viewType = if (isSend) {
            when (data.mIsMeSend) {
                true -> 37
                else -> 38
            }
        } else {
            36
        }
        return viewType
    }

    override fun accept(data: MessageUIBean) {
        data.mHyperLink = data.mMessage?.hyperlink
    }

}
