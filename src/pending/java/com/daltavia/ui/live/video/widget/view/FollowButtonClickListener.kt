package com.daltavia.ui.live.video.widget.view

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.me.bean.RelationshipStatus

/**
 * The relationship status is captured when the listener is created, so a later change does not
 * reach it.
 */
private class FollowButtonClickListener(private val relationshipStatus: RelationshipStatus?, private val dialog: LiveMemberDetailDialog) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        relationshipStatus?.let {
            // Follow is posted only from NONE or FOLLOWED; any other relation ignores the tap.
            if (relationshipStatus.checkRelation(RelationshipStatus.Relation.NONE) || relationshipStatus.checkRelation(RelationshipStatus.Relation.FOLLOWED)) {
                dialog.postFollow(true)
            }
        }
    }
}
