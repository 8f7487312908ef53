/*
 * Watches follow results and refreshes the relation status view after a follow succeeds. The view
 * is held weakly, so this listener does not keep it alive.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import app.account.FollowHelper
import com.daltavia.ui.me.view.LiveCardRelationStatusView
import java.lang.ref.WeakReference

class FollowStatusListener(private val viewRef: WeakReference<LiveCardRelationStatusView>) : FollowHelper.NoOpCallback() {
    override fun shouldProceed(type: Int, value: Any?, followCodeType: Int): Boolean {
        // The view is updated only when both codes match, and the superclass result is returned in
        // every case.
        if (followCodeType == FollowHelper.otherCode) {
            // 关注
            if (type == FollowHelper.likeCode) {
                // get() returns null once the view has been collected, and then the update is
                // skipped.
                viewRef.get()?.onPostFollowSuccess()
            }
        }
        return super.shouldProceed(type, value, followCodeType)
    }
}
