package com.daltavia.ui.live.pk_dalsano.dialog

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.me.bean.RelationshipStatus

class FollowButtonClickListener(private val relationshipStatus: RelationshipStatus?, private val dialog: PkLiveMemberInfoDialog) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        // Without a known relation nothing is sent.
        if (relationshipStatus == null) return
        // Follows only when there is no relation or the target follows us; an existing follow is
        // left alone.
        if (relationshipStatus.checkRelation(RelationshipStatus.Relation.NONE) || relationshipStatus.checkRelation(RelationshipStatus.Relation.FOLLOWED)) {
            dialog.postFollow(true)
        }
    }
}
