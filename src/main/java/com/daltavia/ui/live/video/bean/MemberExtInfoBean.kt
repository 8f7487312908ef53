package com.daltavia.ui.live.video.bean

import app.serial.JsonSerializable

/**
 * @Description: 用户信息接口ext_info data
 */
class MemberExtInfoBean : JsonSerializable(){
    /**
     * Each section is nullable; a response without ext_info leaves all three null.
     */
    var peach: Peach? = null // 桃花值明细
    var gift_wall: GiftWall? = null
    var bosom_friend: BosomFriend? = null // 闺蜜值 - 闺蜜增值服务

    /**
     * Data class without defaults, so every field must be passed when it is built in code.
     */
    data class Peach(
        var content: String?,
        var is_gray: Boolean?, // 是否灰色, true 表示灰色
        var sign_days: Int?, // 签到天数
        var is_give_peach_to_captain: Boolean?,
        var is_group_member: Boolean?, // 是否为真爱团成员，仅真爱团用户有这个值
    )

    /**
     * Mirrors MemberGiftWall, but its fields have no defaults and start null only when
     * deserialized.
     */
    data class GiftWall(
        var gift_wall_on: Int?, // 是否要显示礼物墙
        var gift_wall_total: Int?, // 获礼总数
    )

    /**
     * 闺蜜值内容
     */
    data class BosomFriend(
        var category: Int?, // 闺蜜等级
        var free_friend_content: String?, // 闺蜜空间当前可添加闺蜜文案
        var friend_total: Int?, // 闺蜜数量
        var intimacy_content: String?, // 亲密度值分数文案
        var intimacy_score: Int?, // 防闪婚亲密度值分数
    )
}
