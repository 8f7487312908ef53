/*
 * Listens on the event bus for message action events while the conversation screen exists and logs
 * each one on the main thread. Bus registration follows the host lifecycle: it starts in onCreate
 * and ends in onDestroy.
 */
package com.daltavia.ui.message.shadow

import androidx.lifecycle.LifecycleOwner
import app.eventbus.EventBusHelper
import app.live2.LiveLoggerHolder
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.bean.MessageActionEvent
import com.daltavia.ui.message.viewmodel.ConversationViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdapterEventShadow(
        activityHost: ConversationActivity2,
        viewModel: ConversationViewModel
) : ActivityShadow<ConversationActivity2, ConversationViewModel>(activityHost, viewModel) {

    private val TAG = AdapterEventShadow::class.java.simpleName

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdapterEvent(event: MessageActionEvent) {
        LiveLoggerHolder.logger.i(TAG, "onAdapterEvent :: event = $event")
        when (event.mAction) {
            else -> Unit
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Paired with the unregister in onDestroy, so the bus does not keep this shadow, and
        // through it the host activity, after the screen is destroyed.
        EventBusHelper.register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBusHelper.unregister(this)
    }
}
