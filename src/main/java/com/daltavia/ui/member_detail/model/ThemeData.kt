/*
 * Holds a theme's fields as mutable properties on a BaseBean subclass; string fields start as
 * null, while expire, sale_price and sale_type start at 0.
 */
package com.daltavia.ui.member_detail.model

import base.BaseBean

/**
 * 主题数据
 */
class ThemeData : BaseBean() {
    var circle_svga_url: String? = null
    var color: String? = null
    var expire: Int = 0
    var font: String? = null
    var home_bg_url: String? = null
    var img_url: String? = null
    var member_id: String? = null
    var mk_friend_bg_url: String? = null
    var moment_bg_color: String? = null
    var name: String? = null
    var once_svga_url: String? = null
    var preview_url: String? = null
    var profile_font_color: String? = null
    var receive_bg_url: String? = null
    var sale_price: Int = 0
    var sale_type: Int = 0
    var send_bg_url: String? = null
    var thumbnail_url: String? = null
    /**
     * Unlike the other nullable fields, this one starts at 0 rather than null.
     */
    var skin_id: Int? = 0
}
