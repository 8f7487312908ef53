package app.ralnolin

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.blessed_bag.bean.BosomFriendsBlessedBagsBean
import retrofit2.Call
import t40.o_2
import t40.t_2

/**
 * Requests bosom-friend blessed bag data for a room; member_ids[] is sent as a repeated query key,
 * one entry per id.
 */
interface RalnoLinApi {

    /**
     * 获取挚友福袋信息
     */
    @o_2("v3/relations/bosom_friends_blessed_bags")
    fun fetchBosomFriendsBlessedBags(
        @t_2("room_id") roomId: String?,
        @t_2("mode") mode: String?,
        @t_2("room_type") roomType: String?,
        @t_2("scene") scene: String?,
        @t_2("member_ids[]") memberIds: ArrayList<String>?
    ): Call<ResponseBaseBean<BosomFriendsBlessedBagsBean>>

}
