/*
 * Holds a member's brand and decoration display data from JSON.
 */
package com.daltavia.feature.moment.common.bean

import app.serial.JsonSerializable

/**
 * 会员品牌
 */
class MemberBrand : JsonSerializable() {
    var member_id: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var name: String? = null
    var decorate: String? = null
        /**
         * The private setter means code outside this class can only read decorate.
         */
        private set
    var guardian_angel = false
    var svga_name: String? = null
}
