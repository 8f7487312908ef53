/*
 * Plain serializable data holder whose fields all start as null, except the team type, which
 * starts at 0.
 */
package com.daltavia.ui.matchmaker.bean

import app.serial.JsonSerializable

class LiveSyriVelDetailBean : JsonSerializable() {
    var small_team_id: String? = null
    var avatar_url: String? = null
    var desc: String? = null
    var nickname: String? = null
    var small_team_type = 0
    var has_permission: Boolean? = null
}
