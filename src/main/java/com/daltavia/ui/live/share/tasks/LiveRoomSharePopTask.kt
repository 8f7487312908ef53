/*
 * Configures the share guide for rooms of the Room type. The owner is the current member whose id
 * matches the room's presenter id. A room is eligible only when it is in VIDEO or SEVEN_BLIND_DATE
 * mode and shouldPop() does not block it. Both pop methods show the moment share dialog with guide
 * parameters built from the room. Only a shown dialog raises the pop count and writes the daily
 * record, through recordOtherPop or recordPresenterPop.
 */
package com.daltavia.ui.live.share.tasks

import androidx.fragment.app.Fragment
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.share.moment.LiveMomentShareDialogFragment
import live.share.LiveShareParamsFactory
import app.live2.LiveLoggerHolder

class LiveRoomSharePopTask(fragment: Fragment?) :
    LiveShareGuideTask<Room>(fragment) {

    override fun getRoomId(): String? {
        return getRoom()?.room_id
    }

    override fun isRoomOwner(room: Room?): Boolean {
        val id = ExtCurrentMember.mine(getContext()).id
        // A null member id is never treated as the presenter.
        return id != null && room?.presenter?.id == id
    }

    override fun isRoomEligible(room: Room?): Boolean {
        // A null room fails here as well, so later steps can rely on a non-null room.
        if (room == null || (!room.isCurrentMode(Room.Mode.VIDEO) && !room.isCurrentMode(
                Room.Mode.SEVEN_BLIND_DATE
            ))
        ) {
            LiveLoggerHolder.getLogger()
                .v("LiveShareGuideTask", "is not in target seven room : ${room?.mode}")
            return false
        }
        // A true result from shouldPop() means remote config or today's cached limit forbids the
        // pop.
        if (shouldPop()) {
            LiveLoggerHolder.getLogger()
                .v("LiveShareGuideTask", "is out of limit in seven room: ${room?.mode}")
            return false
        }
        return true
    }

    override fun showOtherPop() {
        val room = getRoom() ?: return
        val params = LiveShareParamsFactory.fromRoom(room)
            .apply { this.isGuide = true }
        if (!LiveMomentShareDialogFragment.showMoment(getContext(), params)) {
            LiveLoggerHolder.getLogger()
                .v("LiveShareGuideTask", "room :: skip other display ${room.isLive()}")
            return
        }
        setPopCount(getPopCount() + 1)
        recordOtherPop()
    }

    override fun showPresenterPop() {
        val room = getRoom() ?: return
        val params = LiveShareParamsFactory.fromRoom(room).apply { this.isGuide = true }
        // If the dialog is not shown, the method returns before counting, leaving popCount and the
        // cache unchanged.
        if (!LiveMomentShareDialogFragment.showMoment(getContext(), params)) {
            LiveLoggerHolder.getLogger()
                .v("LiveShareGuideTask", "room :: skip presenter display ${room.isLive()}")
            return
        }
        // Reaching popCount 1 makes scheduleGuide stop scheduling further pops for this instance.
        setPopCount(getPopCount() + 1)
        recordPresenterPop()
    }

}
