/*
 * Team summary bean. Every field is nullable except code, which defaults to 0. The hour fields are
 * strings and the gift count is a Float.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class SyriVelInfo : BaseBean() {
    var id: String? = null
    var team_name: String? = null
    var team_cover: String? = null
    var team_role: String? = null
    var family_role: String? = null
    var total_count: Int? = null
    var public_hours: String? = null
    var private_hours: String? = null
    var send_gift_count: Float? = null
    var code: Int = 0
}
