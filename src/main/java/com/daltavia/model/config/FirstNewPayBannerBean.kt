/*
 * Serializable first-purchase banner settings: image and link strings, plus counters named like
 * those FirstPayVBean reads from the product configuration.
 */
package com.daltavia.model.config

import app.serial.JsonSerializable

class FirstNewPayBannerBean : JsonSerializable() {
    var first_pay_icon: String? = null
    var first_pay_air: String? = null
    var banner_url: String? = null
    var pay_banner: String? = null
    var screen_pay_banner: String? = null
    var open_conversation_count: Int = 0
    var open_gift_count: Int = 0
    var open_send_conversation_count: Int = 0
    var open_gift_dialog_count: Int = 0
    /** 直接跳转刷新支付列表 */
    var live_room_pop_first_pay_page: Int = 0
}
