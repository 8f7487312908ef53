package com.daltavia.ui.webview.entity

import base.BaseBean

/**
 * A popup the server asks a room to show; check_ts is the moment of the check it answers.
 */
class WebContainerPopWin : BaseBean() {
    var url: String? = null
    var check_ts: Long = 0L
}
