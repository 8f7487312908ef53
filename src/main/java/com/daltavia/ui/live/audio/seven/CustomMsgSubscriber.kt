/*
 * Turns one incoming IM message into an Observable source. When subscribed, it logs the raw
 * message, parses it with RoomLogUtils, emits the result at most once and then completes.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.utils.LogUtils
import app.common.utils.RoomLogUtils
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.daltavia.model.live.custom.CustomMsg
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 *  通知监听订阅
 */
class CustomMsgSubscriber<T>(private val message: IMMessage, private val logTag: String) : ObservableOnSubscribe<CustomMsg> {
    override fun subscribe(it: ObservableEmitter<CustomMsg>) {
        try {
            LogUtils.info(
                LiveBaseActivity.TAG,
                "incomingChatRoomMsg ::\nmsgContent = " + message.content + "\nmsgAttachStr = " + message.attachStr + "\nmsgAttachment = " + message.attachment
            )

            val customMsg = RoomLogUtils.parseCustomMsg(message)
            // A null parse result emits nothing, but the stream still completes.
            customMsg?.let { msg ->
                it.onNext(msg)
            }
            it.onComplete()
            LogUtils.debug(LiveBaseActivity.TAG, "$logTag :: customMsg = $customMsg")
        } catch (exception: Exception) {
            exception.printStackTrace()
            LogUtils.info(LiveBaseActivity.TAG, "$logTag :: customMsg error= " + exception.message)
        }

    }
}
