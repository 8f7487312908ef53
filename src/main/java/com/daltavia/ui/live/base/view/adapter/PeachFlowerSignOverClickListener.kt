/*
 * Handles a debounced click by forwarding the message to the adapter's exit-message handling.
 */
package com.daltavia.ui.live.base.view.adapter

import android.view.View
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.live.custom.CustomMsg

internal class PeachFlowerSignOverClickListener(
    val adapter: LiveMessageAdapter,
    private val msg: MessageBean<CustomMsg>
) : NoDoubleClickListener(1000) {
        override fun onNoDoubleClick(view: View?) {
            LiveMessageAdapter.forwardExitMsg(adapter, msg)
        }
    }
