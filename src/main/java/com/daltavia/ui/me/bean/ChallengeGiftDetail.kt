package com.daltavia.ui.me.bean

import base.BaseBean
import com.daltavia.ui.gift.bean.Gift

/**
 * A challenge gift that was won: the gift, its effect, and the winner shown over it.
 */
class ChallengeGiftDetail : BaseBean() {
    var gift_id: Int = 0
    var name: String? = null
    var svga_name: String? = null
    var avatar_url: String? = null
    var title: String? = null

    /**
     * The gift whose effect plays for this challenge, carrying this detail for the header.
     */
    fun toGift(): Gift {
        val gift = Gift()
        gift.gift_id = gift_id
        gift.name = name
        gift.svgaName = svga_name
        gift.challengeGiftDetail = this
        return gift
    }
}
