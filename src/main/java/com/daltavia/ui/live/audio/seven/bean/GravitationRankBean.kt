/*
 * Holds a rank level, the roses spent and the rank name. Optional honor and like rank details
 * start as null and can be set after construction.
 */
package com.daltavia.ui.live.audio.seven.bean

import base.BaseBean

class GravitationRankBean(
    rank: Int,
    cost_rose_count: Long,
    rank_name: String
) : BaseBean() {
    var rank: Int = rank
    var cost_rose_count: Long = cost_rose_count
    var rank_name: String = rank_name
    var honor_rank: RankBean? = null
    var like_rank: RankBean? = null
}
