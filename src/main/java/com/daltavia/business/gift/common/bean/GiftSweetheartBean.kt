/*
 * Carries a JSON-parsed pairing of a member and a target member with a rose count and scene id.
 */
package com.daltavia.business.gift.common.bean

import com.daltavia.core.account.bean.BaseMemberBean
import app.serial.JsonSerializable

class GiftSweetheartBean : JsonSerializable() {
    var member: BaseMemberBean? = null
    var target: BaseMemberBean? = null
    var rose_count = 0
    var scene_id: String? = null
}
