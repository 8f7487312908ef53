/*
 * Serializable gift description: id, name, icon URL and an integer price defaulting to 0.
 */
package com.daltavia.home_common.bean

import app.serial.JsonSerializable

class Gift : JsonSerializable() {
    @JvmField
    var icon_url: String? = null
    @JvmField
    var price: Int = 0
    @JvmField
    var id: String? = null
    @JvmField
    var name: String? = null
}
