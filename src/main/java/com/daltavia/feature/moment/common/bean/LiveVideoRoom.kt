/*
 * Holds paired female and male details of a video room, all nullable from JSON; visible starts at
 * -1 until set, and its comment gives meanings for 0 and 1.
 */
package com.daltavia.feature.moment.common.bean

import app.serial.JsonSerializable

class LiveVideoRoom : JsonSerializable() {

    var female_location_id: Int? = null
    var male_location_id: Int? = null
    var female_age: Int? = null
    var male_age: Int? = null
    var female_avatar_good: String? = null
    var male_avatar_good: String? = null
    var female: Int? = null
    var male: Int? = null
    var is_recommend: Int? = null

    /**
     * 判断当前成员是否邀请中
     * 0 本人是观测者和被邀请者
     * 1 本人是邀请者
     */
    var visible = -1
}
