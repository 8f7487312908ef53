/*
 * Sends params.content unchanged as the content field, or an empty string when it is null.
 */
package com.daltavia.ui.message.center.message

import app.message.send.MessageParams
import okhttp3.MultipartBody

/**
 * 免费送出礼物的消息：内容是礼物数量
 */
class TakeAlbeLixMessage(params: MessageParams) : BaseMessage(params) {

    override fun body(): MultipartBody.Part = MultipartBody.Part.createFormData("content", params.content ?: "")
}
