package com.daltavia.ui.live.video.widget.view

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.me.bean.RelationshipStatus

/**
 * Only a relation of none or followed triggers a follow request; any other relation, or a null
 * status, ignores the tap.
 */
class FollowButtonClickListener(private val relationshipStatus: RelationshipStatus?, private val dialog: VideoMemberManageDialog) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        relationshipStatus?.run {
            when {
                checkRelation(RelationshipStatus.Relation.NONE) || checkRelation(RelationshipStatus.Relation.FOLLOWED) -> {
                    dialog.postFollow(true)
                }
            }
        }
    }
}
