/*
 * Serializable set of nullable fields. The Int flags default to 0, the others to null.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable

class ExitReportBean: JsonSerializable() {
    var is_visitor: Int? = 0
    var someone_temp_vip: Boolean? = null
    var is_someone: Int? = 0
    var remaining_time: Long? = null
}
