/*
 * Defaults for creating a rose red packet: total roses, minimum roses, count limits, overtime and
 * activity links.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class CreateRosePacketData : BaseBean() {
    var rose_count: Int = 0    //红包总玫瑰值
    var min_rose: Int = 20   //最小玫瑰值
    var max_count: Int = 20   //最大发放个数
    var other_max_count: Int = 5   // 非本场嘉宾最大领取数量
    var overtime: Int = 60
    var play: Array<String>? = null  // 活动链接
}
