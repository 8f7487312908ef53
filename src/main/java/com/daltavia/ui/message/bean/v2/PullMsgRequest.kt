/*
 * Bundles a chat id with two batch callbacks for a message pull, plus an optional ConversationType
 * and a source tag that defaults to empty.
 */
package com.daltavia.ui.message.bean.v2

import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.bussiness.MessageManager
import base.BaseBean

class PullMsgRequest(
    var chatId: String?,
    var endCallback: MessageManager.BatchResultCallback?,
    var pageCallback: MessageManager.BatchCompleteCallback?,
    var netCallback: ConversationType? = null,
    var from: String = "") : BaseBean() {

    /**
     * Lets callers give the source tag as the fourth argument without a ConversationType;
     * netCallback is then passed as null.
     */
    constructor(
        chatId: String?,
        endCallback: MessageManager.BatchResultCallback?,
        pageCallback: MessageManager.BatchCompleteCallback?,
        from: String = "",
    ) : this(chatId, endCallback, pageCallback, null, from)
}
