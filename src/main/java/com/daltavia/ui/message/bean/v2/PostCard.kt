/*
 * Describes a business card message: the user it shows, tips text, room id, card type and an
 * object id.
 */
package com.daltavia.ui.message.bean.v2

import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

class PostCard : BaseBean() {

    companion object {
        // 用户名片
        const val APPLY_HELP_DATE = "BusinessCard"

        /**
         * Answer codes kept beside the card type constant: 1 agrees, 2 refuses.
         */
        const val AGREE = 1

        const val REFUSE = 2
    }

    var user_info: V2Member? = null

    // 展示内容
    var tips: String? = null

    // 房间id
    var room_id: String? = ""

    // 名片类型
    var card_type: String? = null

    var object_id: String? = null
}
