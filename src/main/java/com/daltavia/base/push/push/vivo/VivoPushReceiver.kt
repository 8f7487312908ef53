/*
 * Vivo push receiver that turns notification clicks carrying skip content into received pushes and
 * forwards the registration id to PushDispatcher under PushVendor.VIVO.
 */
package com.daltavia.base.push.push.vivo

import android.content.Context
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import com.daltavia.base.push.bean.PushData
import push.dispatch.PushDispatcher
import push.getLogger
import push2.PushVendor

class VivoPushReceiver : OpenClientPushMessageReceiver() {

    private val tag = VivoPushReceiver::class.java.simpleName

    companion object {}

    /**
     * 在用户点击了通知栏，此方法会调用
     */
    override fun onNotificationMessageClicked(context: Context?, message: UPSNotificationMessage?) {
        getLogger().info(tag, "onNotificationMessageClicked :: message = $message")
        val data = message?.skipContent
        if (null != message?.skipContent) {
            // A click without skip content dispatches nothing; the message id is passed in its
            // string form and no task id is given.
            PushDispatcher.dispatchReceivedPush(PushVendor.VIVO, PushData.create(data, "${message?.msgId}", null))
        }
    }

    /**
     * 用于接收vivo推送sdk返回的regid信息
     */
    override fun onReceiveRegId(context: Context?, regId: String?) {
        getLogger().info(tag, "onReceiveRegId :: regId == $regId")
        if (null != regId) {
            PushDispatcher.dispatchClientId(PushVendor.VIVO, regId)
        } else {
            getLogger().error(tag, "onReceiveRegId :: regId is null")
        }
    }
}
