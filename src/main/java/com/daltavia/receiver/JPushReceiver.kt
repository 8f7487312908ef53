/*
 * Receives the JPush SDK's callbacks as a JPushMessageReceiver subclass and writes each one to the
 * debug log through LogUtils.d under one shared tag, with the callback name and its arguments in
 * the message. The four tag, alias and mobile-number result callbacks and the
 * notification-settings check also pass their arguments on to the superclass. The other callbacks
 * do nothing beyond logging, and the class keeps no state besides the tag.
 */
package com.daltavia.receiver

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.daltavia.utils.LogUtils

/**
 * 接收 JPush SDK 的回调事件，目前仅打印日志。
 */
class JPushReceiver : JPushMessageReceiver() {

    /**
     * Simple class name, so every log line from this receiver can be filtered under one tag.
     */
    private val tag: String = JPushReceiver::class.java.simpleName

    /**
     * The custom message is only logged through its toString. A null context or message is printed
     * as null rather than rejected.
     */
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        LogUtils.d(tag, "onMessage :: context -> $context, CustomMessage -> $customMessage")
    }

    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
        LogUtils.d(tag, "onNotifyMessageOpened :: context -> $context, notificationMessage -> $notificationMessage")
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        LogUtils.d(tag, "onMultiActionClicked :: context -> $context, intent -> $intent")
    }

    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage?) {
        LogUtils.d(tag, "onNotifyMessageArrived :: context -> $context, notificationMessage -> $notificationMessage")
    }

    override fun onNotifyMessageDismiss(context: Context?, notificationMessage: NotificationMessage?) {
        LogUtils.d(tag, "onNotifyMessageDismiss :: context -> $context, notificationMessage -> $notificationMessage")
    }

    /**
     * The registration id is only logged. It is not stored or forwarded anywhere in this class.
     */
    override fun onRegister(context: Context?, registrationId: String?) {
        LogUtils.d(tag, "onRegister :: context -> $context, registrationId -> $registrationId")
    }

    /**
     * The connection flag is only logged, and this receiver keeps no connection state of its own.
     */
    override fun onConnected(context: Context?, isConnected: Boolean) {
        LogUtils.d(tag, "onConnected :: context -> $context, isConnected -> $isConnected")
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        LogUtils.d(tag, "onCommandResult :: context -> $context, cmdMessage -> $cmdMessage")
    }

    /**
     * Logs first, then hands the result to the superclass, so whatever the base receiver does with
     * tag results still happens after the log line.
     */
    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        LogUtils.d(tag, "onTagOperatorResult :: context -> $context, jPushMessage -> $jPushMessage")
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        LogUtils.d(tag, "onCheckTagOperatorResult :: context -> $context, jPushMessage -> $jPushMessage")
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        LogUtils.d(tag, "onAliasOperatorResult :: context -> $context, jPushMessage -> $jPushMessage")
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        LogUtils.d(tag, "onMobileNumberOperatorResult :: context -> $context, jPushMessage -> $jPushMessage")
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    /**
     * The superclass call runs before the log line here, the reverse of the operator-result
     * callbacks above. The source argument is logged as the raw integer.
     */
    override fun onNotificationSettingsCheck(context: Context?, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        LogUtils.d(tag, "onNotificationSettingsCheck :: context -> $context, isOn -> $isOn, source -> $source")
    }
}
