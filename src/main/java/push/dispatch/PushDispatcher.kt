/*
 * Fans push-service events out to every observer in PushHelper.observers: client ids, received
 * push payloads, and service start and stop. Each event is tagged with the PushVendor it came
 * from. Each method logs first, then calls the matching ServiceCallback method on each observer
 * synchronously, in that collection's iteration order.
 */
package push.dispatch

import com.daltavia.base.push.bean.PushData
import push.PushHelper
import push.callback.ServiceCallback
import push.PushLogs.logger
import push2.PushVendor

object PushDispatcher {
    private val TAG = PushDispatcher::class.java.simpleName

    /**
     * 分发clientId给观察者
     */
    fun dispatchClientId(pushServiceType: PushVendor, clientId: String?) {
        // A null clientId is logged and forwarded to observers unchanged.
        logger.f(TAG, "dispatchClientId :: serviceType = $pushServiceType, clientId = $clientId", true)
        val observers = PushHelper.observers
        for (observer: ServiceCallback in observers) {
            observer.onClientId(pushServiceType, clientId)
        }
    }

    /**
     * 接收推送的消息
     */
    fun dispatchReceivedPush(serviceType: PushVendor, pushData: PushData?) {
        // Only the payload's raw field is logged. A null pushData is logged as null and is still
        // dispatched to every observer.
        logger.f(
            TAG,
            "dispatchReceivedPush :: serviceType = $serviceType, pushData = ${pushData?.raw}",
            true
        )
        val observers = PushHelper.observers
        for (observer: ServiceCallback in observers) {
            observer.onPush(serviceType, pushData)
        }
    }

    /**
     * 服务被创建
     */
    fun dispatchServiceCreate(serviceType: PushVendor) {
        logger.info(TAG, "dispatchServiceCreate :: serviceType = $serviceType")
        val observers = PushHelper.observers
        for (observer: ServiceCallback in observers) {
            observer.onStart(serviceType)
        }
    }

    /**
     * 服务停止
     */
    fun dispatchServiceDestroy(serviceType: PushVendor) {
        logger.info(TAG, "dispatchServiceDestroy :: serviceType = $serviceType")
        val observers = PushHelper.observers
        for (observer: ServiceCallback in observers) {
            observer.onStop(serviceType)
        }
    }

}
