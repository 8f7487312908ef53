/*
 * Location data bean, with a helper that shortens province names.
 */
package com.daltavia.feature.home.guest.bean

import android.text.TextUtils
import app.serial.JsonSerializable

class ClientLocation : JsonSerializable() {
    var hide = false

    var refresh = false

    var city: String? = null

    var country: String? = null

    var latitude = 0.0

    var longitude = 0.0

    var province: String? = null

    var street: String? = null

    var district: String? = null

    var distance: String? = null

    companion object {

        fun abbreviateProvince(province: String?): String {
            var value = province
            // Returns "" for a null or empty value.
            if (TextUtils.isEmpty(value)) {
                return ""
            }

            // Keeps the first three characters when the name contains 黑龙江 or 内蒙古, and otherwise
            // the first two. For example, "广东省" becomes "广东". A one-character name is returned as
            // it is.
            if (value!!.length >= 2) {
                value = if (value.contains("黑龙江")) {
                    value.substring(0, 3)
                } else if (value.contains("内蒙古")) {
                    value.substring(0, 3)
                } else {
                    value.substring(0, 2)
                }
            }
            return value
        }
    }

}
