/*
 * Sends params.content as the content form field, or an empty string when it is null.
 */
package com.daltavia.ui.message.center.message

import app.message.send.MessageParams
import okhttp3.MultipartBody

/**
 * 表情消息：内容是表情图的地址
 */
class GifMessage(params: MessageParams) : BaseMessage(params) {

    override fun body(): MultipartBody.Part = MultipartBody.Part.createFormData("content", params.content ?: "")
}
