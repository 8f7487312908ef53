package message.dynamic

import app.adapter.delegate.BindableConsumer
import com.daltavia.ui.message.bean.MessageUIBean

/**
 * Copies the message's dynamic effect onto the UI bean so holders read it there; a null message
 * leaves mDynamicEffect null.
 */
class DynamicEffectBinder : BindableConsumer<MessageUIBean> {
    override fun accept(data: MessageUIBean) {
        data.mDynamicEffect = data.mMessage?.dynamicEffect
    }

    override fun getViewType(data: MessageUIBean): Int {
        val dynamicEffect = data.mMessage?.dynamicEffect
        // Only dynamicEffectType 1 counts as an effect; a null effect or any other type falls
        // through to the plain 1/2 types.
        val isEffect = dynamicEffect?.dynamicEffectType == 1
        // 68/69: dynamic effect sent by me / by the other side; 1/2: plain message sent by me / by the other side
        return if (isEffect) {
            if (data.mIsMeSend == true) {
                68
            } else {
                69
            }
        } else if (data.mIsMeSend == true) {
            1
        } else {
            2
        }
    }
}
