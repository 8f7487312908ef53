/*
 * Extends ApiResult2 and adds this page's nullable prize list.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 幸运宝箱开启历史（一页）
 */
class LuckieBoxHistory : ApiResult2() {
    var prize_list: ArrayList<LuckieBoxHistoryItem>? = null
}
