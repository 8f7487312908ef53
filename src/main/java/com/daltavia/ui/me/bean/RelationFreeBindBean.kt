package com.daltavia.ui.me.bean

import base.BaseBean
import com.daltavia.ui.message.bean.RelationShipBean

/**
 * An offer to bind a close-friend relation for free: the two members, the offer text, the
 * intimacy reached, and the relation kinds to choose from.
 */
class RelationFreeBindBean : BaseBean() {
    var member: V2Member? = null
    var target: V2Member? = null
    var desc: String? = null
    var score: String? = null
    var bosom_friend_type_config: List<RelationShipBean>? = null
}
