/*
 * Copies a message's hint2 onto its UI bean and picks the row view type that Hint2ViewFactory
 * inflates.
 */
package message.hint

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class Hint2DataBinder : BindableConsumer<MessageUIBean> {

    override fun accept(data: MessageUIBean) {
        data.mHint2 = data.mMessage?.hint2
    }
    /**
     * Reads the mHint2 that accept sets, so accept must run first. show_type 1 gives 52, and
     * anything else gives 51.
     */
    override fun getViewType(data: MessageUIBean): Int = when {
        data.mHint2 != null && data.mHint2?.show_type == 1-> 52
        else -> 51
    }
}
