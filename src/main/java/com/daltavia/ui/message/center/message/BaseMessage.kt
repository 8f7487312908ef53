/*
 * Each subclass supplies only body(); send builds the request from params and enqueues it.
 */
package com.daltavia.ui.message.center.message

import api.ApiManager
import app.message.send.MessageParams
import okhttp3.MultipartBody

/**
 * 私聊消息的发送：除消息体外的参数都放在 query 里，消息体是 multipart 的一个 part，结果交给参数里的 httpCallback。
 */
abstract class BaseMessage(val params: MessageParams) : IMessage {

    abstract fun body(): MultipartBody.Part

    override fun send() {
        // A missing timestamp goes as -1, and a missing duration or retry count goes as 0.
        val call = ApiManager.getInstance().sendChatMessage(
            params.conversationId,
            params.memberId,
            params.messageType?.getType(),
            null,
            null,
            0,
            params.timestamp ?: -1L,
            params.duration ?: 0,
            0,
            params.retryCount ?: 0,
            body()
        )
        // With no httpCallback the call is built but never enqueued, so nothing is sent.
        params.httpCallback?.let { call.enqueue(it) }
    }
}
