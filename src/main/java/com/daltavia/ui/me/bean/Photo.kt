package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * A picture of the member's album.
 */
class Photo : BaseBean() {
    var id: String? = null
    var url: String? = null
    var status = 0
}
