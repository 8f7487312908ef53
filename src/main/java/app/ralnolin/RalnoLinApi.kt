/*
 * Retrofit declaration of a POST whose arguments all travel as query parameters. memberIds is
 * repeated once per id under member_ids[], and null arguments are left out.
 */
package app.ralnolin

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.blessed_bag.bean.BosomFriendsBlessedBagsBean
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface RalnoLinApi {

    /**
     * 获取挚友福袋信息
     */
    @POST("v3/relations/bosom_friends_blessed_bags")
    fun fetchBosomFriendsBlessedBags(
        @Query("room_id") roomId: String?,
        @Query("mode") mode: String?,
        @Query("room_type") roomType: String?,
        @Query("scene") scene: String?,
        @Query("member_ids[]") memberIds: ArrayList<String>?
    ): Call<ResponseBaseBean<BosomFriendsBlessedBagsBean>>

}
