/*
 * Serializable first-level tag with id, name and selected flag, holding its nested subsets list.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class TtFirstTag : JsonSerializable() {
    var tag_id: Int = 0
    var tag_name: String? = null
    var selected: Boolean = false
    var subsets: List<TtSubTag>? = null
}
