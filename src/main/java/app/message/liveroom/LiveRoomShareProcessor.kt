/*
 * Picks view type 64 for messages the user sent and 65 otherwise (null included), and copies the
 * message's share invite onto the bean.
 */
package app.message.liveroom

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

class LiveRoomShareProcessor : BindableConsumer<MessageUIBean> {

    // 64: 自己发送的直播间分享，65: 对方发送的直播间分享
    override fun getViewType(data: MessageUIBean): Int =
        if (data.mIsMeSend == true) 64
        else 65

    override fun accept(data: MessageUIBean) {
        data.mLiveRommShare = data.mMessage?.liveShareInvite
    }
}
