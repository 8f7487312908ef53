/*
 * Encrypts the text with MessageCipherHelper.encryptText and sends it as the content field; null
 * content is encrypted as an empty string.
 */
package com.daltavia.ui.message.center.message

import app.message.send.MessageParams
import okhttp3.MultipartBody
import task.scheduler.MessageCipherHelper

/**
 * 文本消息：内容加密后发送
 */
class CipherTextMessage(params: MessageParams) : BaseMessage(params) {

    override fun body(): MultipartBody.Part =
        MultipartBody.Part.createFormData("content", MessageCipherHelper.encryptText(params.content ?: ""))
}
