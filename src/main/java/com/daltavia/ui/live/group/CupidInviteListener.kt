/*
 * Invite-dialog listener that ignores the given team and only sets the cupid invite dialog as the
 * click entry on the shared source tracker.
 */
package com.daltavia.ui.live.group

import app.statistics.SourceTracker
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.view.GroupInviteDialog

class CupidInviteListener : GroupInviteDialog.InviteResultListener {

    override fun onMicChanged(team: SyriVel?) {
        val tracker = SourceTracker.instance
        val entry = SourceTracker.ClickEntry.CUPID_INVITE_DIALOG
        tracker.setEntry(entry)
    }
}
