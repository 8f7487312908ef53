/*
 * Holds a push message along with its retry count, retry interval and last notification time.
 */
package com.daltavia.ui.message

import com.daltavia.ui.message.bean.PushMsg
import app.serial.JsonSerializable

class LocalPushMsg : JsonSerializable() {
    var pushMsg: PushMsg? = null
    var retryTimes: Int = 0
    var retryDuration: Long = 600
    var lastNotifyAt: Long = 0
}
