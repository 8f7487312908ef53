/*
 * Declares Retrofit calls for the single-team endpoints: reading team info, joining a team, and
 * rewarding or consuming peaches within a team.
 */
package singleteam

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.SingleTeamPeachCountBean
import com.daltavia.ui.me.bean.SingleTeamStatus
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SingleTeamApi {

    @GET("v3/single_team/info")
    fun getSingleTeamInfo(
        @Query("member_id") memberId: String?,
        @Query("room_id") roomId: String?,
        @Query("cupid_id") cupidId: String?,
        @Query("need_payfee_single") needPayfeeSingle: String?
    ): Call<SingleTeamInfo>

    @FormUrlEncoded
    @POST("v3/single_team/join")
    fun joinSingleTeam(@Field("member_id") memberId: String?,
                       @Field("room_id") roomId: String?,
                       @Field("cupid_id") cupidId: String?,
                       @Field("scene") scene: String?,
                       @Field("video_type") videoType: Int): Call<SingleTeamStatus>

    /**
     * isFirstReq goes out as an Int, and sceneType is non-null, so both are always part of the
     * form.
     */
    @FormUrlEncoded
    @POST("v3/gifts/peach/reward_peach")
    fun rewardPeach(@Field("single_team_id") singleTeamId: String?,
                    @Field("scene_type") sceneType: String,
                    @Field("is_first_req") isFirstReq: Int): Call<ResponseBaseBean<SingleTeamPeachCountBean>>

    /**
     * sendType and sceneType are always sent, while the nullable ids are dropped from the form
     * when they are null.
     */
    @FormUrlEncoded
    @POST("v3/gifts/peach/peach_consumer")
    fun consumePeach(@Field("single_team_id") singleTeamId: String?,
                     @Field("target_id") targetId: String?,
                     @Field("room_id") roomId: String?,
                     @Field("send_type") sendType: Int,
                     @Field(value = "scene_type") sceneType: String): Call<ResponseBaseBean<Any>>
}
