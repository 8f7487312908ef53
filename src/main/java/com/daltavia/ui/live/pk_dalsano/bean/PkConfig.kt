/*
 * PK settings: rank switches and links, allowed PK lengths, and a free-gift setup with its own
 * nested settings bean.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean
import com.daltavia.ui.gift.bean.Gift

class PkConfig : BaseBean() {
    var rank_open: Int = 0
    var day_rank_url: String? = null
    var week_rank_url: String? = null
    /**
     * Null when no lengths are given, so callers must check it before listing them.
     */
    var pk_time_length: List<Int>? = null
    var pk_show_contribute: Int = 0
    var pk_online_open: Int = 0
    var isOpenFreeGift: Boolean = false
    var pk_free_gift: Gift? = null
    var pk_free_gift_setting: FreeGiftSetting? = null

    class FreeGiftSetting : BaseBean() {
        var free_max_addtion: Int = 0
    }
}
