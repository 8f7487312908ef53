/*
 * Holds nullable strings and string lists for video-live, conversation and member-info entries;
 * most values have a companion field ending in _jump.
 */
package com.daltavia.model.config

import base.BaseBean

class ActivityConfig : BaseBean() {
    var close_video_live: String? = null
    var close_video_live_jump: String? = null
    var video_live: String? = null
    var video_live_desc: String? = null
    var video_live_jump: String? = null
    var conversation_center: String? = null
    var conversation_left: String? = null
    var con_center_jump: String? = null
    var con_left_jump: String? = null
    var member_info: List<String>? = null
    var member_info_jump: List<String>? = null
}
