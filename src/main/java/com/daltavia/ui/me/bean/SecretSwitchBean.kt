package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * The member's privacy switches; privacy_type "1" attraction, "2" guard, "3" wreath.
 */
class SecretSwitchBean : BaseBean() {
    var status_list: List<Item>? = null

    class Item : BaseBean() {
        var privacy_type: String? = null
        var status: String = ""
        var is_reached_threshold: Boolean? = null
    }
}
