/*
 * Implements MessageManager.MessageCallback with an onResult that does nothing with the list it
 * receives.
 */
package com.daltavia.ui.message

import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bussiness.MessageManager

class PullMsgCallback : MessageManager.MessageCallback {
    override fun onResult(bodyList: List<V2HttpMsgBean>?) {}
}
