/*
 * Handles follow-button taps through NoDoubleClickListener, so rapid repeated taps are filtered
 * before onNoDoubleClick runs. The two public constructors differ only in which dialog's
 * postFollow they bind, and both pass it to the private constructor.
 */
package com.daltavia.ui.live.video.widget.view

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.me.bean.RelationshipStatus

class FollowButtonClickListener private constructor(private val relationshipStatus: RelationshipStatus?, private val postFollow: (Boolean) -> Unit) : NoDoubleClickListener() {
    constructor(relationshipStatus: RelationshipStatus?, dialog: LiveMemberDetailDialog) : this(relationshipStatus, dialog::postFollow)

    constructor(relationshipStatus: RelationshipStatus?, dialog: VideoMemberManageDialog) : this(relationshipStatus, dialog::postFollow)

    override fun onNoDoubleClick(v: View?) {
        relationshipStatus?.let {
            // A null status does nothing. postFollow(true) is sent only for the NONE or FOLLOWED
            // relations, and a tap under any other relation is ignored.
            if (relationshipStatus.checkRelation(RelationshipStatus.Relation.NONE) || relationshipStatus.checkRelation(RelationshipStatus.Relation.FOLLOWED)) {
                postFollow(true)
            }
        }
    }
}
