/*
 * Serializable payload pairing a numeric action with a target id, both nullable.
 */
package com.daltavia.ui.live.group.bean

import app.serial.JsonSerializable

class SetTeamLeaderAction : JsonSerializable() {
    var action: Int? = null
    var target_id: String? = null
}
