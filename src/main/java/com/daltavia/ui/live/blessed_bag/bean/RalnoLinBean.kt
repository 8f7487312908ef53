/*
 * Holds one friend's bag counts, descriptions and target member; the dialog copies refreshed
 * server values into these fields in place.
 */
package com.daltavia.ui.live.blessed_bag.bean

import androidx.annotation.Keep
import com.daltavia.ui.me.bean.V2Member

@Keep
class RalnoLinBean {
    var blessed_bag_count = 0
    var blessed_bag_desc: String? = null
    var blessed_bag_gift_desc: String? = null
    var blessed_bag_minute_scale = 0f
    var relation_desc: String? = null
    var target: V2Member? = null

    /**
     * Set by the dialog only when a refresh raises untreated_blessed_bag_count.
     */
    var isAnimation = false
    var untreated_blessed_bag_count = 0
    var gift_wall_total = 0
    var gift_wall_on // 是否已上墙
            = 0

    companion object {
        var NO_BLESSED_BAG_CONTENT = 0
    }
}
