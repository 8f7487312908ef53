/*
 * Mutable holder for a blind-box broadcast message; each field defaults to null, false or 1 until
 * something sets it.
 */
package com.daltavia.model.live.custom

import base.BaseBean

/**
 * 盲盒广播消息bean
 */
class BlindBoxImBean : BaseBean() {
    var content: String? = null
    var lotteries_type: Int = 1
    var button_title: String? = null
    var broadcast_type: String? = null
    var bg_image: String? = null
    var h5_url: String? = null
    var blindBox = false
    var is_rotary = false
    var sensors_content: String? = null
}
