package com.daltavia.ui.gift.bean

import base.BaseBean

/**
 * @param: gift_url: gift中svga的地址
 * @param: title_url： 礼物title中svga的地址
 * @param: background_url： 亲密度进度条背景图
 * @param: font_colour： 亲密度进度条字的颜色
 */
class RelationGift() : BaseBean() {
    var gift_id: Int = 0
    var name: String? = null
    var gift_url: String? = null
    var title_url: String? = null
    var background_url: String? = null
    var font_colour: String? = null
    var rose_count: String? = null
    var friend_level: Int = 0
    /**
     * Set separately from the other fields and defaults to false.
     */
    var isTenRose =false
    var gift_msg: String? = null
    var available = false

    // 上麦亲友礼物标识
    var friend_level_name: String? = null

    /* is_free_for_unlock_seat 0:送礼物，1:免费，2:已上麦*/
    var is_free_for_unlock_seat: Int = 0
}
