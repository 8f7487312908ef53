package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * Whether the member's profile changes are still under review; avatar is 0 once the avatar has
 * passed review.
 */
class CheckMeStatus : BaseBean() {
    var checking: Boolean = false
    var avatar: Int = 0
}
