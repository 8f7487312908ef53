/*
 * Serializable interest tag with a numeric id, a name and a selected flag.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class InterestTag : JsonSerializable() {
    var tag_id: Int = 0
    var tag_name: String? = null
    var selected: Boolean = false
}
