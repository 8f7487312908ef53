/*
 * Removes the notifications with three fixed ids from the status bar when the conversation screen
 * is created.
 */
package com.daltavia.ui.message.shadow

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.viewmodel.ConversationViewModel

/** 清除通知栏的消息 */
class ClearNotifyMsgShadow(
        activityHost: ConversationActivity2,
        viewModel: ConversationViewModel

) : ActivityShadow<ConversationActivity2, ConversationViewModel>(activityHost, viewModel) {

    override fun onCreate(owner: LifecycleOwner) {
        // The as? cast gives null when the service is not a NotificationManager, and each cancel
        // call is then skipped.
        val manager = activityHost.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        manager?.cancel(65282)
        manager?.cancel(65283)
        manager?.cancel(65297)
    }


}
