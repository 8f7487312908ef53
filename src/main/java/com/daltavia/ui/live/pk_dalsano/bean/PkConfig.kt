package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean

class PkConfig : BaseBean() {
    var rank_open: Int = 0
    var day_rank_url: String? = null
    var week_rank_url: String? = null
    var pk_time_length: List<Int>? = null
    var pk_show_contribute: Int = 0
    var isOpenFreeGift: Boolean = false
    var pk_free_gift: FreeGift? = null
    var pk_free_gift_setting: FreeGiftSetting? = null

    class FreeGift : BaseBean() {
        var icon_url: String? = null
        var disable_icon_url: String? = null
    }

    class FreeGiftSetting : BaseBean() {
        var free_max_addtion: Int = 0
    }
}
