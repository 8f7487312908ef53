/*
 * Holds the current rank, its name, the roses counted so far and the rose count needed for the
 * next rank.
 */
package com.daltavia.ui.live.audio.seven.bean

import base.BaseBean

class RankBean(
    rank: Int,
    rank_name: String,
    rose_count: Int,
    next_rank_rose_count: Int
) : BaseBean() {
    var rank: Int = rank
    var rank_name: String = rank_name
    var rose_count: Int = rose_count
    var next_rank_rose_count: Int = next_rank_rose_count
}
