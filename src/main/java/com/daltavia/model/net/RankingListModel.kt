/*
 * The three ranks stay null when absent, while show_hourly_list defaults to 0.
 */
package com.daltavia.model.net

import base.BaseBean

/**
 * 日、周、月榜排名；show_hourly_list 为 1 时显示小时榜入口。
 */
class RankingListModel : BaseBean() {
    var day: Int? = null
    var week: Int? = null
    var month: Int? = null
    var show_hourly_list: Int = 0
}
