/*
 * Sends the file from params as a file part named after the file; without a file, an empty content
 * field is sent instead.
 */
package com.daltavia.ui.message.center.message

import app.message.send.MessageParams
import app.message.send.MessageType
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 图片与语音消息：文件本身作为消息体
 */
class FileMessage(params: MessageParams) : BaseMessage(params) {

    override fun body(): MultipartBody.Part {
        val file = params.file ?: return MultipartBody.Part.createFormData("content", "")
        val mediaType = if (params.messageType == MessageType.AUDIO) "audio/*" else "image/*"
        return MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse(mediaType), file))
    }
}
