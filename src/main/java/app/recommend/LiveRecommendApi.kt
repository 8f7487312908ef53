/*
 * Declares Retrofit endpoints for chat-list live room cards, masked ball settlement, lists and
 * chat infos, friend rights, team lives, the pk_dalsano recommend room and the paged live list.
 * Each method only builds a Call, and nothing is sent until the caller enqueues or executes it.
 * Some responses are wrapped in ResponseBaseBean, while others, such as the masked ball lists and
 * team lives, are decoded as bare bodies, so callers unwrap them differently.
 */
package app.recommend

import app.common.module.message.coverface.CoverFaceInfo
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.message.bean.ConversationTopLiveBean
import com.daltavia.ui.live.group.model.RecomCoverFaceBean
import com.daltavia.ui.message.bean.SyriVelChildItemBean
import com.daltavia.ui.message.bean.SyriVelLivesBean
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LiveRecommendApi {
    // 获取+刷新消息列表直播卡片
    @GET("v3/chats/recommend_live_rooms")
    fun getRecommendLiveRooms(): Call<ResponseBaseBean<List<ConversationTopLiveBean?>>>

    @GET("v3/chats/recommend_live_rooms_new")
    fun getRecommendLiveRoomsNew(): Call<ResponseBaseBean<List<ConversationTopLiveBean?>>>

    @GET("v3/masked_ball/msg_settled")
    fun getMaskedBallMsgSettled(): Call<V2HttpMsgBean>

    // 获取面具表情对话框 头像列表
    @GET("v3/masked_ball/rec_list")
    fun getMaskedBallRecList(): Call<List<RecomCoverFaceBean?>>

    @GET("v3/masked_ball/follow_list")
    fun getMaskedBallFollowList(): Call<List<RecomCoverFaceBean?>>

    @GET("v3/masked_ball/chat_infos")
    fun getMaskedBallChatInfos(@Query("ids") ids: String): Call<Map<String, CoverFaceInfo>>

    @GET("v3/relations/friend_rights")
    fun getFriendRights(@Query("target_id") targetId: String?): Call<ResponseBaseBean<ApiResult?>>

    /**
     * Retrofit leaves null target_id or action values out of the form, while footprint is non-null
     * and so is always sent.
     */
    @FormUrlEncoded
    @POST("v3/relations/friend_rights_and_interests")
    fun postFriendRightsAndInterests(
        @Field("target_id") targetId: String?,
        @Field("action") action: String?,
        @Field("footprint") footprint: Boolean
    ): Call<ResponseBaseBean<Unit>>

    @GET("v3/team_lives")
    fun getTeamLives(@Query("page") page: Int): Call<SyriVelLivesBean>

    @GET("v3/video_rooms/pk_dalsano/recommend_room")
    fun getPkRecommendRoom(): Call<List<V2HttpMsgBean>>

    @GET("v3/new_video_rooms/live_list")
    fun getLiveList(
        @Query("page") page: Int, @Query("category") category: String?
    ): Call<ResponseBaseBean<List<SyriVelChildItemBean>>>
}
