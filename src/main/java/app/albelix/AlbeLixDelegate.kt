/*
 * Copies the message's takeAlbeLix into mTakeProps (null when mMessage is null) and returns view
 * type 45 only when mIsMeSend is true, else 44.
 */
package app.albelix

import com.daltavia.ui.message.bean.MessageUIBean
import app.adapter.delegate.BindableConsumer

class AlbeLixDelegate : BindableConsumer<MessageUIBean>{

    override fun accept(data: MessageUIBean) {
        data.mTakeProps = data.mMessage?.takeAlbeLix
    }

    override fun getViewType(data: MessageUIBean): Int {
        return if (data.mIsMeSend == true) {
            45
        } else {
            44
        }
    }
}
