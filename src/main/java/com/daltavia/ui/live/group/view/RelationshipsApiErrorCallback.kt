/*
 * No-op handler for an API error on the friend-relationship list request. The call and result are
 * ignored, so the mic view keeps its current relations.
 */
package com.daltavia.ui.live.group.view

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.me.bean.FriendRelationshipBean
import retrofit2.Call

object RelationshipsApiErrorCallback : Function2<Call<ResponseBaseBean<ArrayList<FriendRelationshipBean>>>, ApiResult?, Unit> {
        override fun invoke(call: Call<ResponseBaseBean<ArrayList<FriendRelationshipBean>>>, result: ApiResult?): Unit {
        }
}
