package com.daltavia.ui.me.bean

import app.serial.JsonSerializable
import com.daltavia.home_common.bean.InterestTag

/**
 * A category of interest tags, with its title and its tags.
 */
class InterestTagCategory : JsonSerializable() {
    var tag_type_id: Int = 0
    var tag_type_name: String? = null
    var tags: ArrayList<InterestTag>? = null
}
