/*
 * Callback handed to sendMessageContent after a typed message is sent. It ignores both arguments,
 * shows the first-pay dialog for the current member and hides the call-gift button if that view
 * exists.
 */
package com.daltavia.ui.message.activity

import com.daltavia.model.config.FirstPayVBean
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.view.CallGiftBtnView
import me.daltavia.R

internal class FirstPaySendAction(private val activity: ConversationActivity2) :
    (Boolean, V2HttpMsgBean?) -> Unit {
    override fun invoke(p1: Boolean, p2: V2HttpMsgBean?) {
        FirstPayVBean.showSendConversationDialog(activity.context, activity.getCurrentMember())
        activity.findViewById<CallGiftBtnView>(R.id.llCallGiftBtnView)?.setGoneView()
    }
}
