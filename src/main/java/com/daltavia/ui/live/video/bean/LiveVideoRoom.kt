/*
 * Carries a live video room's listing data: online male and female counts, guest ages and location
 * ids, avatars, recommend and red-packet flags, and its position before BFF sorting.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class LiveVideoRoom : BaseBean() {
    /**
     * 房间在线男性成员数量
     */
    var male: Int? = null
    /**
     * 房间在线的女性成员数量
     */
    var female: Int? = null
    /**
     * 经过BFF排序直播间列表后原始位置
     */
    var visible = -1
    /**
     * 女嘉宾的平均年龄
     */
    var female_age: Int? = null
    /**
     * 女嘉宾的地理位置id
     */
    var female_location_id: Int? = null

    /**
     * 未注册老用户是否可以进房 0不可以 1可以
     */
    var mic_flag: Int = 0

    var male_avatar_good: String? = null
    var female_avatar_good: String? = null

    /**
     * 男嘉宾的平均年龄
     */
    var male_age: Int? = null
    /**
     * 男嘉宾的地理位置id
     */
    var male_location_id: Int? = null
    /**
     * 禁止YY房间是否推荐
     */
    var is_recommend: Int? = null

    /**
     * 房间是否存在可抢红包
     */
    var has_red_packet: Int? = null

    /**
     * 当前房间"相亲"人数
     */
    var blind_date_cnt: Int? = null

    /**
     * Returns true only when has_red_packet is exactly 1; null, 0 or any other number give false.
     */
    fun hasRedPacket(): Boolean {
        return has_red_packet != null && has_red_packet == 1
    }
}
