/*
 * Plain data holder; num starts at 0, so an unset rank reads as unranked.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 日榜、周榜入口：榜单名与名次（0 为未上榜）。
 */
class DayOrWeekListBean : BaseBean() {
    var listName: String? = null
    var num: Int = 0
}
