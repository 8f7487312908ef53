package com.daltavia.ui.home.bean

import base.BaseBean

/**
 * The gifts of the quality-user bonus, as the server sends them.
 */
class GiftDataWrapper : BaseBean() {
    var list: ArrayList<GiftDataBean>? = null
}
