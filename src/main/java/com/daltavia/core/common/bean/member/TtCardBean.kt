/*
 * Serializable card with a tag type id and name, a creation value, first-level tags and a saying.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class TtCardBean : JsonSerializable() {
    var tag_type_id: Int = 0
    var tag_type_name: String? = null
    var create_at: Long? = null
    var tags: List<TtFirstTag>? = null
    var saying: String? = null
}
