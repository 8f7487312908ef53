/*
 * Mutable holder for a replaced brand gift's display values; every field is nullable and defaults
 * to null.
 */
package com.daltavia.ui.live.brand

import app.serial.JsonSerializable

class BrandReplaceUIBean : JsonSerializable() {
    var giftId: Int? = null// 自定义的ID，区别gift_id
    var price: Int? = null// 礼物金额
    var targetAvatarUrl: String? = null// 头像链接
    var decorate: String? = null
    var content: String? = null// 替换后的文案
    var svgName: String? = null//svga name
}
