package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * A member of the single group list: pinned on top or not, liked someone or not, and its tags.
 */
class SingleGroup : BaseBean() {
    var id: String? = null
    var member: V2Member? = null
    var top: Boolean = false
    var has_like: Boolean = false
    var tag: List<String>? = null
}
