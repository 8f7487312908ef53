package com.daltavia.apm.apmtools.dispatcher.uploader.events

/**
 * 上传状态变化通知
 */
class StatusChangeEvent(
    var msg: String?
)
