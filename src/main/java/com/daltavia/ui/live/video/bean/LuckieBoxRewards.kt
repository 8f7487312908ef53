/*
 * Extends ApiResult2. The remaining counts arrive as strings, and the prizes reuse
 * LuckieBoxData.LuckieBoxItem.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 一次抽奖的结果：奖品、剩余抽奖次数与红宝石数量、提示文案。
 */
class LuckieBoxRewards : ApiResult2() {
    var prize_list: ArrayList<LuckieBoxData.LuckieBoxItem>? = null
    var lucky_count: String? = null
    var rose_count: String? = null
    var msg_content: String? = null
}
