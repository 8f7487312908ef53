/*
 * Keeps one process-wide list of video rooms in a companion object, shared by every caller. Both
 * getters return that same mutable list, and addRoom appends without checking for duplicates.
 */
package app.live

import com.daltavia.ui.live.video.bean.VideoRoom

class VideoRoomCache {
    companion object {

        /**
         * Never replaced, so changes made through a returned list are seen by all callers.
         */
        private var rooms = ArrayList<VideoRoom?>()

        fun getVideoRooms(): ArrayList<VideoRoom?>? {
            return getRoomList()
        }

        fun getRoomList(): ArrayList<VideoRoom?>? {
            return rooms
        }

        fun addRoom(videoRoom: VideoRoom) {
            getRoomList()?.add(videoRoom)
        }

    }
}
