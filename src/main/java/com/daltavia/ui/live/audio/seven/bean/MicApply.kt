/*
 * Carries the list of pending mic requests, along with a remaining angel count stored as a string.
 */
package com.daltavia.ui.live.audio.seven.bean

import base.BaseBean

class MicApply : BaseBean() {
    var angel_left_count: String? = null
    var request_members: List<MicRequests>? = null
}
