/*
 * No-op handler for a failed friend-relationship list request; the error is dropped and nothing on
 * screen changes.
 */
package com.daltavia.ui.live.group.view

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.me.bean.FriendRelationshipBean
import retrofit2.Call

object RelationshipsFailureCallback : Function2<Call<ResponseBaseBean<ArrayList<FriendRelationshipBean>>>, Throwable?, Unit> {
        override fun invoke(call: Call<ResponseBaseBean<ArrayList<FriendRelationshipBean>>>, error: Throwable?): Unit {
        }
}
