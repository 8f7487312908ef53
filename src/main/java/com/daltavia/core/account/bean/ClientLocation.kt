/*
 * Serializable location bean with coordinates, address parts and flags, plus a helper that
 * shortens province names.
 */
package com.daltavia.core.account.bean

import app.serial.JsonSerializable

open class ClientLocation : JsonSerializable() {
    var city: String? = null

    var country: String? = null

    var distance: String? = null

    var district: String? = null

    var hide: Boolean = false

    var latitude: Double = 0.0

    var longitude: Double = 0.0

    var province: String? = null

    var refresh: Boolean = false

    var street: String? = null

    companion object {
        /**
         * Keeps the first two characters, or three for names containing 黑龙江 or 内蒙古; null or blank
         * gives "", and a one-character name is returned whole.
         */
        fun shortenProvince(province: String?): String {
            if (province.isNullOrBlank()) {
                return ""
            }
            var shorten: String = province
            if (province.length >= 2) {
                shorten = if (!province.contains("黑龙江") && !province.contains("内蒙古")) {
                    province.substring(0, 2)
                } else {
                    province.substring(0, 3)
                }
            }
            return shorten
        }
    }
}
