/*
 * Share source for a PkLiveRoom. Its params come from LiveShareParamsFactory.fromPkLiveRoom,
 * enabled follows LiveShare.isPkRoom, and share goes through sharePkRoomToFriends.
 */
package app.live.share

import android.content.Context
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import live.share.LiveShare
import live.share.LiveShareParamsFactory

class PkLiveShare(room: PkLiveRoom?) : LiveShareSource<PkLiveRoom?>(room) {
    init {
        params = LiveShareParamsFactory.fromPkLiveRoom(room)
        enabled = LiveShare.isPkRoom(room)
    }

    override fun share(context: Context?) {
        LiveShare.sharePkRoomToFriends(context, room)
    }
}
