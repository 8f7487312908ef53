package com.daltavia.sdk.push.listener

import android.content.Context
import com.daltavia.sdk.push.model.PushCommandMessage
import com.daltavia.sdk.push.model.PushNotificationMessage

/**
 * Receives what the push service hands on: pass-through data, notifications, commands, the client
 * id, the service pid and the online state.
 */
interface PushEventListener {
    fun onMessageData(context: Context, data: String)
    fun onNotificationArrived(context: Context, message: PushNotificationMessage)
    fun onNotificationClicked(context: Context, message: PushNotificationMessage)
    fun onCommandResult(context: Context, message: PushCommandMessage)
    fun onClientId(context: Context, clientId: String)
    fun onServicePid(context: Context, pid: Int)
    fun onOnlineStateChanged(context: Context, online: Boolean)
}
