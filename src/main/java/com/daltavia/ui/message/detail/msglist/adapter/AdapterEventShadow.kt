/*
 * Bundles five child shadows built on the same host and registers each one as an observer of the
 * owner's lifecycle when this shadow is created. After that, every child gets its own lifecycle
 * callbacks, which is where each one subscribes to and unsubscribes from the event bus.
 */
package com.daltavia.ui.message.detail.msglist.adapter

import androidx.lifecycle.LifecycleOwner
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.detail.msglist.adapter.friendship.IntimacyMsgShadow
import com.daltavia.ui.message.detail.msglist.adapter.gift.GiftMessageShadow
import com.daltavia.ui.message.detail.msglist.adapter.replacegift.ReplaceGiftMsgShadow
import com.daltavia.ui.message.detail.msglist.adapter.replacespeak.ReplaceSpeakMsgShadow
import com.daltavia.ui.message.detail.msglist.adapter.retreat.RetreatShadow

class AdapterEventShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

    /**
     * The list is built when this object is constructed, so the children exist before any
     * lifecycle event arrives. Adding a type here is enough for it to be attached in onCreate.
     */
    private val shadowList = listOf(
            IntimacyMsgShadow(host),
            GiftMessageShadow(host),
            ReplaceSpeakMsgShadow(host),
            ReplaceGiftMsgShadow(host),
            RetreatShadow(host)
    )

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The Lifecycle library replays the events needed to bring a newly added observer up to
        // the owner's current state, so children added during this callback still receive their
        // onCreate.
        shadowList.forEach { owner?.lifecycle?.addObserver(it) }
    }
}
