/*
 * Carries one video's URL, thumbnail and music id, together with its playing flag and progress.
 */
package com.daltavia.ui.moment.bean

import base.BaseBean as BaseModel

class VideoInfo : BaseModel() {
    var musicId: String? = null
    var isPlaying: Boolean = false
    var videoProgress: Int = 0
    var videoThumb: String? = null
    var videoUrl: String? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
