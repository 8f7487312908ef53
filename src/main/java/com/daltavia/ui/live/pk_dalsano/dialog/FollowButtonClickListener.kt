/*
 * Turns a click on the follow button into a follow request on the member info dialog, but only
 * when a relationship status is known and allows following.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.view.View
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.me.bean.RelationshipStatus

class FollowButtonClickListener(
    private val relationshipStatus: RelationshipStatus?,
    private val dialog: PkLiveMemberInfoDialog
) : NoDoubleClickListener() {

    override fun onNoDoubleClick(view: View?) {
        // A null status makes the click do nothing, and so does any relation other than NONE or
        // FOLLOWED.
        relationshipStatus?.let { status ->
            if (status.checkRelation(RelationshipStatus.Relation.NONE) ||
                status.checkRelation(RelationshipStatus.Relation.FOLLOWED)
            ) {
                dialog.postFollow(true)
            }
        }
    }
}
