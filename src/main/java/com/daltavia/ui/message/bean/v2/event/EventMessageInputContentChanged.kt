/*
 * Pairs an Int action code with optional content text, which defaults to null.
 */
package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel

class EventMessageInputContentChanged(val action: Int, val content: String? = null) : EventBaseModel() {

    /**
     * The constructor accepts any Int; these three codes are text change, send click and clear.
     */
    companion object {
        const val ACTION_TEXT_CHANGED: Int = 1

        const val ACTION_CLICK_SEND_MESSAGE: Int = 2

        const val ACTION_CLEAR_MESSAGE: Int = 3
    }
}
