/*
 * Receives callbacks from the Getui push SDK as a GTIntentService and turns some of them into
 * calls on PushDispatcher tagged PushVendor.GETUI. Service creation and destruction, the client id
 * and each transmitted message with a payload are forwarded. Notification arrival and clicks,
 * command results, online state and the service pid are only logged. A transmitted message is
 * first acknowledged to Getui through PushManager, then its payload is decoded and wrapped in
 * PushData before dispatch.
 */
package com.daltavia.base.push.push.getui

import android.content.Context
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.daltavia.base.push.bean.PushData
import push.dispatch.PushDispatcher
import push.getLogger
import push2.PushVendor

class DaltaviaGTService : GTIntentService() {

    private val tag = DaltaviaGTService::class.java.simpleName

    override fun onCreate() {
        super.onCreate()
        getLogger().info(tag, "onCreate()")
        // Super runs first, then the dispatcher learns the Getui service is up; onDestroy follows
        // the same order for teardown.
        PushDispatcher.dispatchServiceCreate(PushVendor.GETUI)
    }

    override fun onDestroy() {
        super.onDestroy()
        getLogger().info(tag, "onDestroy()")
        PushDispatcher.dispatchServiceDestroy(PushVendor.GETUI)
    }

    override fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage?) {
        getLogger().info(tag, "onNotificationMessageArrived :: notificationMessage = $message")
    }

    override fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage?) {
        getLogger().info(tag, "onNotificationMessageClicked :: notificationMessage = $message")
    }

    override fun onReceiveClientId(context: Context?, clientId: String?) {
        getLogger().log(tag, "onReceiveClientId :: clientId = $clientId", true)
        // The client id is passed on as received, even when it is null.
        PushDispatcher.dispatchClientId(PushVendor.GETUI, clientId)
    }

    override fun onReceiveCommandResult(context: Context?, message: GTCmdMessage?) {
        getLogger().info(tag, "onReceiveCommandResult :: cmdMessage = $message")
    }

    override fun onReceiveMessageData(context: Context?, message: GTTransmitMessage?) {
        getLogger().info(tag, "onReceiveMessageData()")
        if (null != message) {
            // Acknowledges every non-null message with the fixed feedback code 90001 before the
            // payload is checked, so messages without a payload are acknowledged too; the returned
            // result is only logged and does not decide whether dispatch happens.
            val result = PushManager.getInstance().sendFeedbackMessage(this, message.taskId, message.messageId, 90001)
            getLogger().info(tag, "onReceiveMessageData :: call sendFeedbackMessage result = $result")
            if (null != message.payload) {
                // Kotlin's String(ByteArray) decodes the payload bytes as UTF-8.
                val data = String(message.payload)
                getLogger().log(tag, "onReceiveMessageData :: messageId = ${message.messageId}, " +
                        "taskId = ${message.taskId}, " +
                        "cid = ${message.clientId}, message = $data", true)
                PushDispatcher.dispatchReceivedPush(
                        PushVendor.GETUI,
                        PushData.create(data, message.messageId, message.taskId)
                )
            } else {
                getLogger().info(tag, "onReceiveMessageData :: payload is null, messageId = ${message.messageId}, " +
                        "taskId = ${message.taskId}, cid = ${message.clientId}", true)
            }
        }
    }

    override fun onReceiveOnlineState(context: Context?, isOnline: Boolean) {
        getLogger().info(tag, "onReceiveOnlineState :: ${if (isOnline) "online" else "offline"}")
    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {
        getLogger().info(tag, "onReceiveServicePid :: pid = $pid")
    }
}
