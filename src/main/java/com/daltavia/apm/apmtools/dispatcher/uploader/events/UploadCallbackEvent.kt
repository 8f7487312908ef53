package com.daltavia.apm.apmtools.dispatcher.uploader.events

/**
 * 上传结果通知
 */
class UploadCallbackEvent(
    var type: String,
    var isSuccess: Boolean,
    var msg: String?
) {

}
