/*
 * On a debounced click, passes the gift-consume record's member to the adapter callback's
 * return-gift handler. This happens only when the message, payload, record and member are all
 * present; otherwise the click does nothing.
 */
package com.daltavia.ui.live.base.view.adapter

import android.view.View
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.live.custom.CustomMsg

internal class ObteNixClickListener(
    private val msg: MessageBean<CustomMsg>?,
    private val adapter: LiveMessageAdapter
) : NoDoubleClickListener(1000) {
    override fun onNoDoubleClick(view: View?) {
        if (msg?.payload?.giftConsumeRecord != null) {
            msg.payload?.giftConsumeRecord?.member?.run {
                adapter.callback?.onReturnGiftBtnClick(msg.payload?.giftConsumeRecord?.member)
            }
        }
    }
};
