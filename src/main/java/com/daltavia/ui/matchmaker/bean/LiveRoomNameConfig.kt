/*
 * Data bean of three nullable strings, each starting as an empty string.
 */
package com.daltavia.ui.matchmaker.bean

import base.BaseBean

class LiveRoomNameConfig : BaseBean() {
    var pk_video: String? = ""

    var pk_video_hall: String? = ""

    var pk_audio: String? = ""
}
