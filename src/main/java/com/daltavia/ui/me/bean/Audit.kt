package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * An audit result of the member's profile; avatar -1 means the avatar was refused.
 */
class Audit : BaseBean() {
    var avatar: Int? = null
    var auto: Boolean? = null
    var reason: String? = null
}
