/*
 * Handles the buttons on a member card: without a return gift it opens the member's profile, and
 * with one it opens the gift dialog aimed at that member.
 */
package com.daltavia.ui.live.audio.seven

import android.view.View
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.util5.logWarning
import com.daltavia.model.ext.getSensorsRole
import com.daltavia.model.live.LiveMember
import gift.apm.PageNameHolder
import callback.ClickCallback

internal class ReturnGiftListener(
    private val fragment: SevensRoomFragment
) : ClickCallback<String> {

    override fun onNoReturnGiftBtnClick(view: View?, id: String?) {
        fragment.showDetailDialog(id)
    }

    override fun onReturnGiftBtnClick(obj: LiveMember?) {
        val member = obj?.toV2Member()
        // The current page is set before the dialog opens; afterwards the room tracker stores the
        // bottom gift box event value joined to the target's sensors role.
        PageNameHolder.currentPage = PageNameHolder.ApmPageType.BOTTOM_GIFT_BOX.value
        SensorsTracker.instance.trackViewWithTitle(SensorsTracker.instance.getCurrentPageName(), "礼物")
        fragment.showSendGiftDialog(member)
        RoomTypeTracker.instance.setLastValue(
                RoomTypeTracker.ClickEvent.BOTTOM_GIFT_BOX.value + fragment.room?.getSensorsRole(
                        member?.id
                )
        )
        logWarning(fragment.TAG, "initDynamic::onReturnGiftBtnClick ,target_nickname = ${member?.nickname}")
    }

    override fun onUpgradeSingleTeamInfo() {
    }
}
