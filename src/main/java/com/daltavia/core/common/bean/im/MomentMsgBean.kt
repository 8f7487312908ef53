/*
 * Message about a moment and its author.
 */
package com.daltavia.core.common.bean.im

import app.serial.JsonSerializable
import com.daltavia.core.common.bean.member.Member

class MomentMsgBean : JsonSerializable() {
    var id: String? = null
    var type: String? = null
    var momentId: Int? = 0
    var content: String? = null
    var user: Member? = null
    /**
     * Copied from momentId at construction, so it starts at 0 and does not follow later changes to
     * momentId.
     */
    var metaId: Int? = momentId
    var isCloseFriend: Boolean? = false
}
