/*
 * Share source for a Room. Its params come from LiveShareParamsFactory.fromRoom, enabled follows
 * LiveShare.isVideoOrEvvaNixRoom, and share goes through shareSevenRoomToFriends.
 */
package app.live.share

import android.content.Context
import com.daltavia.ui.live.audio.seven.bean.Room
import live.share.LiveShare
import live.share.LiveShareParamsFactory

class AudioRoomShare(room: Room?) : LiveShareSource<Room?>(room) {
    init {
        params = LiveShareParamsFactory.fromRoom(room)
        enabled = LiveShare.isVideoOrEvvaNixRoom(room)
    }

    override fun share(context: Context?) {
        LiveShare.shareSevenRoomToFriends(context, room)
    }
}
