/*
 * Plain data holder. amount and is_light_on are boxed, so an unset count or lit state reads null
 * rather than 0 or false.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.me.bean.V2Member

/**
 * 礼物墙上的一种礼物：是否点亮、收到的数量和送得最多的人。
 */
class GiftWallBean : BaseBean() {
    var gift_id: String = ""
    var gift_name: String? = null
    var gift_icon: String? = null
    var gift_desc: String? = null
    var amount: Int? = null
    var is_light_on: Boolean? = null
    var member: V2Member? = null
    var gift: Gift? = null
}
