package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * Whether the member's profile changes are still under review.
 */
class CheckMeStatus : BaseBean() {
    var checking: Boolean = false
}
