/*
 * Receives Getui push callbacks in a GTIntentService, logs each one, and forwards it to a single
 * PushEventListener held in the companion object. A separate ServiceLifecycleListener is told when
 * the service is created and destroyed. Both listeners are static and must be set before the
 * matching callback runs; a callback arriving while a listener is null is logged and dropped. Each
 * callback also returns early when its context, or for most callbacks its message, is null. For
 * pass-through messages the service first sends a feedback report to PushManager, then decodes the
 * payload bytes into a String for the listener.
 */
package com.daltavia.sdk.push

import android.content.Context
import android.util.Log
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.daltavia.sdk.push.listener.PushEventListener

/**
 * 个推消息接收服务，将各回调转发给已注册的监听器。
 */
class DaltaviaGTService : GTIntentService() {

    companion object {

        private val TAG = DaltaviaGTService::class.java.simpleName

        /**
         * Stored in the companion, so one listener serves every instance of the service. It stays
         * referenced until another set call replaces it or clears it with null.
         */
        private var lifecycleListener: ServiceLifecycleListener? = null
        private var eventListener: PushEventListener? = null

        fun setLifecycleListener(listener: ServiceLifecycleListener?) {
            this.lifecycleListener = listener
        }

        fun setEventListener(listener: PushEventListener?) {
            this.eventListener = listener
        }
    }

    /**
     * Lets outside code hook into the service's creation and destruction. onCreate2 receives the
     * service itself as its Context.
     */
    interface ServiceLifecycleListener {
        fun onCreate2(context: Context)
        fun onDestroy2()
    }

    override fun onCreate() {
        super.onCreate()
        // Called after super.onCreate, so the base service is initialized before the listener gets
        // it.
        lifecycleListener?.onCreate2(this)
    }

    override fun onDestroy() {
        // Notified before super.onDestroy runs, so the listener still sees the service before base
        // teardown.
        lifecycleListener?.onDestroy2()
        super.onDestroy()
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        Log.e(TAG, "onReceiveMessageData :: msg -> $msg")
        context ?: return
        msg?.apply {
            // 回调透传消息任务结果
            val result =
                PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001)
            Log.d(TAG, "onReceiveMessageData :: call sendFeedbackMessage -> ${if (result) "success" else "failed"}")
            Log.d(
                TAG, "onReceiveMessageData :: appid -> $appid" +
                        "\ntaskid -> $taskId" +
                        "\nmessageid -> $messageId" +
                        "\npkg -> $pkgName" +
                        "\ncid -> $clientId"
            )

            val payload = payload
            if (payload == null) {
                Log.e(TAG, "onReceiveMessageData :: receiver payload -> null")
            } else {
                // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                val data = String(payload)
                // The listener gets the text before it is logged. With no listener set, the text
                // is only logged.
                eventListener?.onMessageData(context, data)
                Log.d(TAG, "onReceiveMessageData :: receiver payload -> $data")
            }
            Log.d(
                TAG,
                "----------------------------------------------------------------------------------------------"
            )
        }
    }

    override fun onNotificationMessageArrived(context: Context?, p1: GTNotificationMessage?) {
        Log.d(TAG, "onNotificationMessageArrived :: p1 -> $p1")
        // Both arguments must be non-null, so the listener never sees a null context or message.
        if (context == null || p1 == null) return

        eventListener?.onNotificationArrived(context, p1)
    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {
        Log.d(TAG, "onReceiveServicePid :: pid -> $pid")
        context ?: return
        eventListener?.onServicePid(context, pid)
    }

    override fun onNotificationMessageClicked(
        context: Context?,
        notificationMessage: GTNotificationMessage?
    ) {
        Log.d(TAG, "onNotificationMessageClicked :: p1 -> $notificationMessage")
        if (context == null || notificationMessage == null) return

        eventListener?.onNotificationClicked(context, notificationMessage)
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {
        Log.d(TAG, "onReceiveCommandResult :: cmdMessage -> $cmdMessage")

        context ?: return
        cmdMessage ?: return

        eventListener?.onCommandResult(context, cmdMessage)
    }

    override fun onReceiveClientId(context: Context?, clientId: String?) {
        Log.e(TAG, "onReceiveClientId :: clientid -> $clientId")
        context ?: return
        // A null client id is logged above and then dropped without reaching the listener.
        clientId ?: return
        eventListener?.onClientId(context, clientId)
    }

    override fun onReceiveOnlineState(context: Context?, p1: Boolean) {
        Log.d(TAG, "onReceiveOnlineState :: ${if (p1) "online" else "offline"}")
        context ?: return
        eventListener?.onOnlineStateChanged(context, p1)
    }
}
