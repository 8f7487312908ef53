/*
 * Receives batches of private IM messages, logs each message type and passes every non-null custom
 * payload to the fragment's doMessageCustomMsg in list order; a null batch is ignored.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg
import app.im.ListEventCallback
import app.util5.logWarning
/**
 * SevensRoomFragment -> private im message observer
 *
 */
class PrivateImMessageObserver(private val fragment: SevensRoomFragment) : ListEventCallback<CustomMsg> {

    override fun onEvent(list: List<MessageBean<CustomMsg>>?) {
        if (list == null) return
        for (msg in list) {
            logWarning(
                fragment.TAG,
                "GuestSendGift -> imMessageObserver :: msgType = " + msg.msgType
            )
            // Messages without a payload are logged but not dispatched.
            msg.payload?.let { customMsg -> fragment.doMessageCustomMsg(customMsg) }
        }
    }
}
