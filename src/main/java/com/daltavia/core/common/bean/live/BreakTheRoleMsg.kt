/*
 * Serializable message holding optional text and a ban period that defaults to 1000 * 60 * 5 =
 * 300000, which is five minutes if read as milliseconds.
 */
package com.daltavia.core.common.bean.live

import app.serial.JsonSerializable

class BreakTheRoleMsg : JsonSerializable() {
    var msg: String? = null
    var ban_peroid : Long = 1000L * 60 * 5
}
