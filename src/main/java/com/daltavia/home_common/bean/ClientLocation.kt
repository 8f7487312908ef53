/*
 * Serializable client location: administrative names, street, coordinates defaulting to 0.0, a
 * distance string and a hide flag.
 */
package com.daltavia.home_common.bean

import app.serial.JsonSerializable

class ClientLocation : JsonSerializable() {
    @JvmField
    var city: String? = null
    @JvmField
    var district: String? = null
    @JvmField
    var hide: Boolean = false
    @JvmField
    var latitude: Double = 0.0
    @JvmField
    var longitude: Double = 0.0
    @JvmField
    var province: String? = null
    @JvmField
    var distance: String? = null
    @JvmField
    var street: String? = null
}
