/*
 * Holds display fields for a noble VIP entry: names, expiry, icons, background and two URLs, all
 * nullable.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class NobleVipBean : BaseBean() {
    var cn_name: String? = null

    var expired_at: String? = null

    var im_bg: String? = null

    var info_icon: String? = null

    var info_noble_url: String? = null

    var live_info_url: String? = null

    var name: String? = null
}
