/*
 * Passes the result of the room contribution request to the fragment. Success forwards the list,
 * an error forwards null, and a cancel does nothing.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.live.audio.seven.bean.RoomContribution
import app.live.gift.LivePresenter

class ContributionCallback(private val fragment: SevensRoomFragment) : LivePresenter.RoomCallback<List<RoomContribution>?> {
    override fun onSuccess(list: List<RoomContribution>?) {
        fragment.notifyContributionList(list)
    }

    override fun onCancel() {}
    override fun onError(): Boolean {
        fragment.notifyContributionList(null)
        return false
    }
}
