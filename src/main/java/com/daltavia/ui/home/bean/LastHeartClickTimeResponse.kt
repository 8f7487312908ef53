package com.daltavia.ui.home.bean

import base.BaseBean

/**
 * The answer to a heart-beat click report; code 0 means it was recorded.
 */
class LastHeartClickTimeResponse : BaseBean() {
    var code: Int = -1
    var msg: String? = null
}
