/*
 * Mutable brand-replacement event payload; gift_id and price default to 0, and the text fields
 * default to null.
 */
package com.daltavia.ui.live.brand

import app.serial.JsonSerializable

class EventBrandReplaceBean : JsonSerializable() {
    var mTargetAvatarUrl: String? = null// 头像链接
    var gift_id: Int = 0
    var price: Int = 0
    var decorate: String? = null
    var content: String? = null// 替换后的文案
    var svga_name: String? = null
}
