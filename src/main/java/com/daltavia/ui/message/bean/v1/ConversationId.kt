/*
 * Holds a conversation id read from the JSON key conversation_id, defaulting to "0", and reports
 * whether its type is BE_LIKED.
 */
package com.daltavia.ui.message.bean.v1

import com.google.gson.annotations.SerializedName
import com.daltavia.ui.message.bussiness.ConversationType
import base.BaseBean

class ConversationId : BaseBean() {
    @SerializedName("conversation_id")
    var id: String = "0"

    private var conversation_type: ConversationType? = null

    val isBeLikedType: Boolean
        get() = conversation_type === ConversationType.BE_LIKED
}
