package com.daltavia.ui.message.bean

import base.BaseBean

/**
 * Gift card payload of a chat message; show_type tells the two card styles apart.
 */
class ReplaceGift : BaseBean() {
    var gift_props_id: String? = null
    var show_type: Int = 0
    var title: String? = null
    var desc: String? = null
    var home_bg_url: String? = null
    var receive_bg_url: String? = null
    var button_name: String? = null
}
