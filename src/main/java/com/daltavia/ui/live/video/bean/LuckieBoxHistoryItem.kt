/*
 * One opened-box history record; all fields are read-only and start null.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * @Description:幸运宝箱 开启历史Item
 *
 */
class LuckieBoxHistoryItem:BaseBean(){
    val reward_name: String? = null // 红宝石数量/礼物名称
    val reward_type: String? = null // golded:金币,prop_roses:道具红玫瑰
    val image_url: String? = null // 图片url
    val got_timestamp: String? = null
}
