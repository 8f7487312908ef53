/*
 * Groups three shadows and attaches them to the host lifecycle during its own onCreate. The
 * lifecycle then brings each added observer up to the host's current state.
 */
package com.daltavia.ui.message.detail.old

import androidx.lifecycle.LifecycleOwner
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow

class OldBusinessShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

    private val shadows = listOf(
        ClearNotifyMsgShadow(host),
        DotShadow(host),
        KeyboardShadow(host)
    )

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        shadows.forEach {
            host.lifecycle.addObserver(it)
        }
    }
}
