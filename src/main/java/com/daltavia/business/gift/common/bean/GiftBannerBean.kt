/*
 * Holds one banner's name, image address, ordering priority and link target.
 */
package com.daltavia.business.gift.common.bean

import app.serial.JsonSerializable

class GiftBannerBean : JsonSerializable() {

     var name: String? = null

     // 图片地址
     var img_url: String? = null

     // 优先级
     var order: Int = 0

     // 跳转链接
     var skip_url: String? = null
}
