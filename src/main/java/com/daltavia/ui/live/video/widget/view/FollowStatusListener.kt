/*
 * Passes follow results on to a relation-status view that is held only weakly. If that view has
 * already been collected, the update is skipped, and the base class still decides the return
 * value.
 */
package com.daltavia.ui.live.video.widget.view

import app.account.FollowHelper
import com.daltavia.ui.me.view.LiveCardRelationStatusView
import java.lang.ref.WeakReference

class FollowStatusListener(private val statusView: WeakReference<LiveCardRelationStatusView>) :
    FollowHelper.NoOpCallback() {

    override fun shouldProceed(action: Int, data: Any?, code: Int): Boolean {
        // Only the pairing of otherCode with likeCode updates the view. Any other code or action
        // passes straight through to the base callback.
        if (code == FollowHelper.otherCode && action == FollowHelper.likeCode) {
            statusView.get()?.onPostFollowSuccess()
        }
        return super.shouldProceed(action, data, code)
    }
}
