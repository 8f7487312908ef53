package com.daltavia.ui.home.bean

import base.BaseBean

/**
 * The device id the server gave this install, sent back in request headers.
 */
class UmidBean : BaseBean() {
    var code: Int = 0
    var umid: String? = null
}
