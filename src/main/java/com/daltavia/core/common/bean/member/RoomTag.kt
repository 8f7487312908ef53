/*
 * Serializable holder of one optional label text for a member's room.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class RoomTag : JsonSerializable() {
    @JvmField
    var label: String? = null
}
