/*
 * Copies the message's syrivel onto the bean and picks a view type from show_style and sender.
 * Style 1 gives 26 (sent by me) or 27, and any other style, or a null syrivel, gives 28 or 29. A
 * null mIsMeSend counts as not sent by me, because the elvis operator binds tighter than &&.
 */
package app.message.syrivel

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

/**
 * Small Team 方案预处理器
 */
class SyriVelPreprocessor : BindableConsumer<MessageUIBean> {
    override fun getViewType(data: MessageUIBean): Int {
        val messageSyriVel = data.mMessage?.syrivel
        data.mSyriVel = messageSyriVel
        val messageSyriVelIsStyleOne = messageSyriVel?.show_style == 1
        // 26/27: private small team, 28/29: normal small team; 26/28 when sent by me
        return when {
            messageSyriVelIsStyleOne && data.mIsMeSend ?: false -> 26
            messageSyriVelIsStyleOne && !(data.mIsMeSend ?: false) -> 27
            messageSyriVelIsStyleOne.not() && data.mIsMeSend ?: false -> 28
            else -> 29
        }
    }

    override fun accept(data: MessageUIBean) {

    }
}
