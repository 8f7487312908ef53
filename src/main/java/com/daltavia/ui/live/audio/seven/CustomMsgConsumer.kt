/*
 * Receives each parsed CustomMsg from an RxJava stream, logs it, and passes it to the callback
 * given at construction.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.utils.LogUtils
import com.daltavia.model.live.custom.CustomMsg
import io.reactivex.functions.Consumer

/**
 *  主线程消费消息
 */
class CustomMsgConsumer<T>(private val callback: (CustomMsg) -> Unit) : Consumer<CustomMsg> {
    override fun accept(customMsg: CustomMsg) {
        LogUtils.debug(LiveBaseActivity.TAG, "doChatRoomMessage:: 切换到主线程处理 CustomMsg是否为null ${customMsg == null}")
        callback.invoke(customMsg)
    }
}
