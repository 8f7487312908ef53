/*
 * Tells FirstBuyRoseManager whether the current member is on stage in the room, and answers false
 * when the fragment has no room.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.model.ext.isMemberOnStage
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager

internal class OnStageChecker(
    private val fragment: SevensRoomFragment
) : FirstBuyRoseManager.ShowChecker {

    override fun isShowing(): Boolean {
        return fragment.room?.let {
            it.isMemberOnStage(fragment.mCurrentMember?.id)
        } ?: false
    }
}
