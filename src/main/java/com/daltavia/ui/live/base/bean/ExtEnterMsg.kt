/*
 * Plain data holder for an enter message's extra text fields; every field starts as null.
 */
package com.daltavia.ui.live.base.bean

import base.BaseBean

class ExtEnterMsg : BaseBean() {
    var default: String? = null
    var nickname: String? = null
    var presenter: String? = null
    var share_room_source: String? = null
}
