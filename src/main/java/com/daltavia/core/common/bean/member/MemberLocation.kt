/*
 * Serializable place of a member: province, city and district names and ids, plus coordinates.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class MemberLocation : JsonSerializable() {
    @JvmField
    var province_id: String? = null
    @JvmField
    var province: String? = null
    @JvmField
    var city_id: String? = null
    @JvmField
    var city: String? = null
    @JvmField
    var district: String? = null
    /**
     * Missing coordinates stay 0.0, so an absent location reads as longitude 0, latitude 0.
     */
    @JvmField
    var longitude: Double = 0.0
    @JvmField
    var latitude: Double = 0.0
}
