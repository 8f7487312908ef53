/*
 * Subscribes on the event bus for message action events from the conversation screen. Registration
 * follows the host lifecycle and starts in onCreate, after the base callback runs.
 */
package com.daltavia.ui.message.shadow

import androidx.lifecycle.LifecycleOwner
import app.account.FollowHelper
import app.eventbus.EventBusHelper
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.bean.MessageActionEvent
import com.daltavia.ui.message.viewmodel.ConversationViewModel
import org.greenrobot.eventbus.Subscribe

class GiftMessageShadow(
        activityHost: ConversationActivity2,
        viewModel: ConversationViewModel
) : ActivityShadow<ConversationActivity2, ConversationViewModel>(activityHost, viewModel) {

    private val actionSet = LinkedHashSet<Any>()
    private var followHelper: FollowHelper = FollowHelper(activityHost)

    @Subscribe
    fun action(event: MessageActionEvent) {
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Unregistered in onDestroy, so the bus holds this shadow only while the host activity
        // exists.
        EventBusHelper.register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBusHelper.unregister(this)
    }

}
