/*
 * Describes a fixed 1v1 entry whose show_mode decides whether it is video, audio or other.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable

class Fixed1v1Bean: JsonSerializable() {
    var id: String? = null
    var is_private: Boolean = false
    var member_id: String? = null
    /**
     * Defaults to 1, so an unset mode reads as video. Values other than 0, 1 and 2 match none of
     * the three checks.
     */
    var show_mode: Int = 1
    var nickname: String? = null
    var avatar_url: String? = null

    fun isVideo(): Boolean = show_mode == 1
    fun isAudio(): Boolean = show_mode == 2
    fun isOther(): Boolean = show_mode == 0
}
