/*
 * Serializable live room state: an id plus numeric scene type and status.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class LiveStatus : JsonSerializable() {
    @JvmField
    var id: String? = null
    @JvmField
    var scene_type: Int = 0
    @JvmField
    var status: Int = 0
}
