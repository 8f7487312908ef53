/*
 * Serializable record of one video's URL, thumbnail, music id and playback state, with progress
 * starting at 0 and isPlaying false.
 */
package com.daltavia.business.moment.bean

import base.BaseBean
import java.io.Serializable

class VideoInfo : BaseBean(), Serializable {
    var videoUrl: String? = null
    var videoThumb: String? = null
    var isPlaying = false
    var videoProgress = 0
    var musicId: String? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
