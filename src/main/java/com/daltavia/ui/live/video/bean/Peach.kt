/*
 * Holds peach content, a sign_days count starting at zero, and three nullable flags that start as
 * null.
 */
package com.daltavia.ui.live.video.bean

import app.serial.JsonSerializable

class Peach : JsonSerializable() {
    var content: String? = null
    var sign_days = 0
    var is_give_peach_to_captain: Boolean? = null
    var is_gray: Boolean? = null
    var is_group_member: Boolean? = null
}
