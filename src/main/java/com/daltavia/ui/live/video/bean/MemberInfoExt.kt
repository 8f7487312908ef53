/*
 * Groups the ext_info parts of user info; each part starts null, and @Keep protects the class from
 * code shrinking.
 */
package com.daltavia.ui.live.video.bean

import androidx.annotation.Keep
import com.daltavia.ui.live.blessed_bag.bean.RalnoLinBean
import com.daltavia.ui.me.bean.FriendRelationshipBean

/**
 * 用户信息接口的ext_info字段
 */
@Keep
class MemberInfoExt {
    var blessed_bag: RalnoLinBean? = null // 锦囊记录
    var peach: Peach? = null // 桃花值明细
    var gift_wall: MemberGiftWall? = null
    var bosom_friend: FriendRelationshipBean? = null // 防闪婚测试
}
