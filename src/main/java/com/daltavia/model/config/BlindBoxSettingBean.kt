/*
 * Holds blind-box settings: a name, operating text, a flag, time lists and broadcast gifts.
 */
package com.daltavia.model.config

import base.BaseBean

class BlindBoxSettingBean : BaseBean() {
    var broadcast_gift: ArrayList<BroadcastGift>? = null
    var name: String? = null
    var operating_content: String? = null
    var operating_open = 0
    /**
     * A list of string lists that stays null until set.
     */
    var operating_time: ArrayList<ArrayList<String>>? = null

    class BroadcastGift : BaseBean() {
        var back_url: String? = null
        var name: String? = null
        var number: Long = 0
        var price = 0
        var url: String? = null
    }
}
