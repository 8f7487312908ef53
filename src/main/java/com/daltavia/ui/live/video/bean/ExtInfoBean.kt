/*
 * Both hour values arrive as text, and send_gift_count is a nullable Float that starts null.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 嘉宾在直播间的数据：公开、私密时长和送礼数。
 */
class ExtInfoBean : BaseBean() {
    var code: Int = 0
    var public_hours: String? = null
    var private_hours: String? = null
    var send_gift_count: Float? = null
}
