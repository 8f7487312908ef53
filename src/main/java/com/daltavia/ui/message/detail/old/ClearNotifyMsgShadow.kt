/*
 * On creation, cancels three fixed notification ids through the system NotificationManager. If the
 * host has no context, or the service is not a NotificationManager, nothing happens.
 */
package com.daltavia.ui.message.detail.old

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow

class ClearNotifyMsgShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

    override fun onCreate(owner: LifecycleOwner) {
        val notificationManager = getHostContext()?.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as? NotificationManager

        notificationManager?.cancel(65282)
        notificationManager?.cancel(65283)
        notificationManager?.cancel(65297)
    }
}
