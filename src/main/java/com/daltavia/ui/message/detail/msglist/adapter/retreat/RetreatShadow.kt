/*
 * Puts text delivered through the event bus back into the host chat screen's input box and moves
 * the cursor to its end. Registration happens in onCreate and is undone in onDestroy, so events
 * only arrive between those two lifecycle callbacks.
 */
package com.daltavia.ui.message.detail.msglist.adapter.retreat

import androidx.lifecycle.LifecycleOwner
import com.daltavia.event.EventBusManager
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.event.EventRetreatText
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.live2.LiveLoggerHolder

class RetreatShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

    private val tag: String = RetreatShadow::class.java.simpleName

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBusManager.register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        EventBusManager.unregister(this)
    }

    /**
     * Runs on the main thread because it edits views. A null retreatText clears the box and leaves
     * the cursor at 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun intimacyRetreat(event: EventRetreatText) {
        LiveLoggerHolder.logger.i(tag, "intimacyRetreat ::  text = ${event.retreatText}")
        val text = event.retreatText ?: ""
        host.mBinding?.inputView?.apply {
            getEditText()?.setText(event.retreatText ?: "")
            // Uses the same empty fallback as setText, so the cursor index always equals the
            // length of the text just set.
            getEditText()?.setSelection(text.length)
        }
    }
}
