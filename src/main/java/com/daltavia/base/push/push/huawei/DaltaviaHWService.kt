/*
 * Receives Huawei HMS push callbacks and reports them to PushDispatcher tagged PushVendor.HUAWEI.
 * Every override calls super first and then logs. Creation, destruction, each received message and
 * the single-argument new token are also forwarded. Received messages and tokens go on to a
 * privately held Getui HmsPushMessageService as well, always after PushDispatcher has been called.
 */
package com.daltavia.base.push.push.huawei

import android.os.Bundle
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.igexin.sdk.HmsPushMessageService
import com.daltavia.base.push.bean.PushData
import push.dispatch.PushDispatcher
import push.getLogger
import push2.PushVendor

/**
 * 华为推送通道 Receiver
 **/
class DaltaviaHWService : HmsMessageService() {

    private val tag = DaltaviaHWService::class.java.simpleName
    /**
     * Created directly along with this service and used only as a plain object to relay messages
     * and tokens to the Getui SDK.
     */
    private val hmsPushService = HmsPushMessageService()

    override fun onCreate() {
        super.onCreate()
        getLogger().info(tag, "onCreate()")
        PushDispatcher.dispatchServiceCreate(PushVendor.HUAWEI)
    }

    override fun onDestroy() {
        super.onDestroy()
        getLogger().info(tag, "onDestroy()")
        PushDispatcher.dispatchServiceDestroy(PushVendor.HUAWEI)
    }

    override fun onMessageDelivered(msgId: String?, exception: Exception?) {
        super.onMessageDelivered(msgId, exception)
        getLogger().info(tag, "onMessageDelivered :: msgId = $msgId\nexception = $exception")
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        getLogger().info(tag, "onMessageReceived :: message = ${message?.data}")
        // A null message still dispatches, with null data and id; HMS supplies no task id here, so
        // the third argument is always null.
        PushDispatcher.dispatchReceivedPush(PushVendor.HUAWEI, PushData.create(message?.data, message?.messageId, null))
        hmsPushService.onMessageReceived(message)
    }

    override fun onMessageSent(msgId: String?) {
        super.onMessageSent(msgId)
        getLogger().info(tag, "onMessageSent :: msgId = $msgId")
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        getLogger().info(tag, "onNewToken :: token = $token")
        // Only a non-null token reaches PushDispatcher, yet the Getui relay below receives the
        // token even when it is null.
        token?.let { PushDispatcher.dispatchClientId(PushVendor.HUAWEI, it) }
        hmsPushService.onNewToken(token)
    }

    override fun onSendError(msgId: String?, exception: Exception?) {
        super.onSendError(msgId, exception)
        getLogger().info(tag, "onSendError :: msgId = $msgId\nexception = $exception")
    }

    override fun onTokenError(e: Exception?) {
        super.onTokenError(e)
        getLogger().info(tag, "onTokenError ::\nexception = $e")
    }

    override fun onTokenError(e: Exception?, bundle: Bundle?) {
        super.onTokenError(e, bundle)
        getLogger().info(tag, "onTokenError ::\nexception = $e\nbundle -> $bundle")
    }

    /**
     * This two-argument variant only logs, so a token delivered here is not forwarded to
     * PushDispatcher or to the Getui relay.
     */
    override fun onNewToken(token: String?, bundle: Bundle?) {
        super.onNewToken(token, bundle)
        getLogger().info(tag, "onNewToken :: token = $token\nbundle -> $bundle")
    }
}
