/*
 * Applies a loaded friend-relationship list to a LiveGroupMicView, then recomputes its relations
 * and refreshes its adapter, in that order.
 */
package com.daltavia.ui.live.group.view

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.me.bean.FriendRelationshipBean
import retrofit2.Call

class RelationshipsLoadedCallback(private val view: LiveGroupMicView) : Function2<Call<ResponseBaseBean<ArrayList<FriendRelationshipBean>>>, ArrayList<FriendRelationshipBean>?, Unit> {
    override fun invoke(call: Call<ResponseBaseBean<ArrayList<FriendRelationshipBean>>>, relationships: ArrayList<FriendRelationshipBean>?): Unit {
        val list = relationships
        // A null list counts as size 0. For example, with 4 member ids the list must hold exactly
        // 3 entries, or it is dropped.
        val listSize = list?.size ?: 0
        // Only apply the result when it covers every other member on the mic
        if (listSize == view.mCurrentLiveMemberIds.size - 1) {
            view.relationshipBeans = list
            view.updateRelations()
            view.adapter.notifyDataSetChanged()
        }
        }
}
