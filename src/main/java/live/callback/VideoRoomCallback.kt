/*
 * Delivers a loaded VideoRoom; onError has an empty default, so implementers may skip it.
 */
package live.callback

import com.daltavia.ui.live.video.bean.VideoRoom

interface VideoRoomCallback {
    fun onVideoRoomLoaded(videoRoom: VideoRoom)

    fun onError(errorMsg: String?) {}
}
