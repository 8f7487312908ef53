/*
 * Gift wall total and display flag, both defaulting to 0.
 */
package com.daltavia.ui.live.video.bean

import androidx.annotation.Keep

@Keep
class MemberGiftWall {
    var gift_wall_total: Int? = 0 // 获礼总数
    var gift_wall_on: Int? = 0 // 是否要显示礼物墙
}
