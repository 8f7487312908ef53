/*
 * Plain data holder for the favour invitation. expression_favor_gift and like_gift share the
 * nested gift type, so each one carries a gift id, a count, a rose count, an image url and a box
 * category.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean
import com.daltavia.ui.me.bean.V2Member

/**
 * 相亲中向对方表达好感的邀请：两种可送的礼物与相亲场次。
 */
class ExpressionFavorMessage : BaseBean() {
    var member: V2Member? = null
    var video_room_id: String? = null
    var blind_date_id: String? = null
    var male_rose_count: Int = 0
    var birthday: Boolean = false
    var gift_guide_msg: String? = null
    var expression_favor_gift: ExpressionFavorGift? = null
    var like_gift: ExpressionFavorGift? = null

    /**
     * One gift that can be offered; its numeric fields default to 0 and its text fields to null.
     */
    class ExpressionFavorGift : BaseBean() {
        var gift_id: Int = 0
        var gift_count: Int = 0
        var rose_count: Int = 0
        var gift_url: String? = null
        var gift_box_category: String? = null
    }
}
