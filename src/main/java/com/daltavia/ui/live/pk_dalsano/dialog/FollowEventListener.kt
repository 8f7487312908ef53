/*
 * Bridges follow events to a relation-status view: on a like event on the other-user page type it
 * tells the view the follow succeeded, then defers to the base callback's decision.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.ui.me.view.LiveCardRelationStatusView
import java.lang.ref.WeakReference
import app.account.FollowHelper

/**
 * The view is held weakly, so a destroyed view can be collected and later events simply find null
 * and skip the update.
 */
class FollowEventListener(private val viewRef: WeakReference<LiveCardRelationStatusView>) : FollowHelper.NoOpCallback() {
    override fun shouldProceed(onEventId: Int, eventArgs: Any?, followPageType: Int): Boolean {
        if (followPageType == FollowHelper.codes.otherCode
            && onEventId == FollowHelper.codes.likeCode
        ) {
            viewRef.get()?.onPostFollowSuccess()
        }
        // The super result is returned whether or not the view was notified.
        return super.shouldProceed(onEventId, eventArgs, followPageType)
    }
}
