/*
 * Share extras for a live video; share_member and anchor_member keep a value only if it parses as
 * an Int.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class LiveShareVideoExtras : BaseBean() {
    var share_member: String? = null
        set(value) {
            // Example: "12" is kept; "ab", null or an out-of-range "9999999999" become "".
            field = if (value?.toIntOrNull() == null) "" else value
        }
    var anchor_member: String? = null
        set(value) {
            field = if (value?.toIntOrNull() == null) "" else value
        }
    var from: String? = null
    var join_room_source: String? = null

    companion object {
        const val SHARE_SOURCE_FRIENDS = "friends"
        const val SHARE_SOURCE_MOMENT = "moment"
    }
}
