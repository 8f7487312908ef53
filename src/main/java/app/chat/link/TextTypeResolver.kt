/*
 * Maps a message to one of eight text row view types, based on its text's show_type and on who
 * sent it.
 */
package app.chat.link

import app.adapter.delegate.BindableConsumer
import app.live2.LiveLoggerHolder
import com.daltavia.ui.message.bean.MessageUIBean

class TextTypeResolver : BindableConsumer<MessageUIBean> {

    @JvmField
    val tag = TextTypeResolver::class.java.simpleName

    /**
     * show_type values 2, 3 and 4 give 6/7, 10/11 and 12/13. Anything else, or a null text, gives
     * 4/5. A null mIsMeSend counts as received, so show_type 3 with mIsMeSend null gives 11.
     */
    override fun getViewType(data: MessageUIBean): Int {
        val message = data.mMessage
        val text = message?.text
        // Because this happens during the type lookup, mText is refreshed every time the view type
        // is requested.
        data.mText = text  // copy text
        LiveLoggerHolder.getLogger().info(tag, "getUIType :: text content = $text")
        return when {
            text != null && text.show_type == 2 -> if (data.mIsMeSend == true) 6 else 7
            text != null && text.show_type == 3 -> if (data.mIsMeSend == true) 10 else 11
            text != null && text.show_type == 4 -> if (data.mIsMeSend == true) 12 else 13
            else -> if (data.mIsMeSend == true) 4 else 5
        }
    }

    /**
     * accept does nothing. All of this consumer's work happens in getViewType.
     */
    override fun accept(data: MessageUIBean) {
    }

}
