/*
 * Configures the share guide for PK rooms. The owner is the current member whose id matches the
 * room's member id. A room is eligible only when it is a PK room and shouldPop() does not block
 * it. When the delayed pop fires, both pop methods show the moment share dialog with guide
 * parameters built from the PK room. A pop counts only if the dialog was shown: it then raises the
 * instance pop count and records the pop in the daily cache.
 */
package com.daltavia.ui.live.share.tasks

import androidx.fragment.app.Fragment
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.share.moment.LiveMomentShareDialogFragment
import live.share.LiveShareParamsFactory
import live.share.LiveShare
import app.live2.LiveLoggerHolder
import app.melveren.isProcessing
class LivePkRoomSharePopTask(fragment: Fragment?) :
    LiveShareGuideTask<PkLiveRoom>(fragment) {

    override fun getRoomId(): String? {
        return getRoom()?.room_id
    }

    override fun isRoomOwner(room: PkLiveRoom?): Boolean {
        // A null member id never counts as owner, even if the room's member id is also null.
        val id = ExtCurrentMember.mine(getContext()).id
        return id != null && room?.member?.id == id
    }

    override fun isRoomEligible(room: PkLiveRoom?): Boolean {
        if (!LiveShare.isPkRoom(room)) {
            LiveLoggerHolder.getLogger()
                .v("LiveShareGuideTask", "is not in pk room : ${room?.mode}")
            return false
        }
        // shouldPop() returns true to block, either when remote config disables the guide or when
        // today's limit is reached.
        if (shouldPop()) {
            LiveLoggerHolder.getLogger()
                .v("LiveShareGuideTask", "is out of limit in pk room: ${room?.mode}")
            return false
        }
        return true
    }

    override fun showOtherPop() {
        val room = getRoom() ?: return
        val params = LiveShareParamsFactory.fromPkLiveRoom(room)
            .apply { this.isGuide = true }
        // When the dialog is not shown, neither the pop count nor the cached record changes, so a
        // later scheduleGuide call can try again.
        if (!LiveMomentShareDialogFragment.showMoment(getContext(), params)) {
            LiveLoggerHolder.getLogger()
                .v("LiveShareGuideTask", "pkRoom :: skip other display ${room.isProcessing()}")
            return
        }
        setPopCount(getPopCount() + 1)
        recordOtherPop()
    }

    override fun showPresenterPop() {
        val room = getRoom() ?: return
        val params = LiveShareParamsFactory.fromPkLiveRoom(room).apply { this.isGuide = true }
        if (!LiveMomentShareDialogFragment.showMoment(getContext(), params)) {
            LiveLoggerHolder.getLogger()
                .v("LiveShareGuideTask", "pkRoom :: skip presenter display ${room.isProcessing()}")
            return
        }
        // With popCount at 1, scheduleGuide refuses to schedule any further pop for this task
        // instance.
        setPopCount(getPopCount() + 1)
        recordPresenterPop()
    }
}
