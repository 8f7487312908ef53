/*
 * Holds a client's position and address parts, read from JSON; coordinates default to 0.0, text
 * fields to null and the two flags to false.
 */
package com.daltavia.feature.moment.common.bean

import app.serial.JsonSerializable

/**
 * 客户端的地址信息
 */
class ClientLocation : JsonSerializable() {
    var latitude = 0.0
    var longitude = 0.0
    var city: String? = null
    var province: String? = null
    var street: String? = null
    var district: String? = null
    var country: String? = null
    var hide = false
    var refresh = false
    var distance: String? = null

    companion object
}
