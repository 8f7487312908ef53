package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * A chat bubble skin: its look, whether the member may wear it, and who wears it.
 */
class MsgBubbleInfoData : BaseBean() {
    var id: String? = null
    var skin_id: String? = null
    var member_id: String? = null
    var name: String? = null
    var img_url: String? = null
    var send_bg_url: String? = null
    var receive_bg_url: String? = null
    var svga_name: String? = null
    var decorate: String? = null
    var color: String? = null
    var access: Int = 0
    var reason: String? = null
    var isSelected: Boolean = false
}
