package com.daltavia.ui.me.bean

import app.serial.JsonSerializable

/**
 * The interest tags offered for a gender, grouped by category.
 */
class InterestTagsResult : JsonSerializable() {
    var result: List<InterestTagCategory>? = null
}
