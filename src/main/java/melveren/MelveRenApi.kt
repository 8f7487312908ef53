/*
 * Declares the Retrofit endpoints for the love room feature: matching, private rooms, room
 * switching, the elope heartbeat and remaining time, invites and the intimacy lookup. Each method
 * returns a Call that has not run yet, and the caller must execute or enqueue it. Some responses
 * come wrapped in ResponseBaseBean. Others, such as MelveRenRoom and ApiResult, are parsed
 * straight from the body, so each caller must unwrap to match.
 */
package melveren

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.bean.LiveInviteListModel
import com.daltavia.ui.live.love_video.bean.ElopeTime
import com.daltavia.ui.live.love_video.bean.FriendshipBean
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.love_video.bean.MelveRenStopInfo
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MelveRenApi {
    /**
     * 获取麦位列表
     */
    @GET("v3/video_room/love_room/private/wait_invite")
    fun getWaitInviteList(
        @Query("live_id") liveId: String?,
        @Query("page") page: Int,
    ): Call<ResponseBaseBean<LiveInviteListModel>>

    /**
     * 开启/关闭麦上
     */
    @POST("v3/video_room/love_room/switch")
    fun switchRoomStatus(
        @Query("live_id") liveId: String?,
        @Query("status") status: Int,
    ): Call<MelveRenRoom>

    /**
     * 点亮率，好感度
     */
    @GET("v3/grow_up_v2/intimacy")
    fun getIntimacy(
        @Query("target_ids") targetIds: List<String>?,
    ): Call<ResponseBaseBean<List<FriendshipBean>>>

    /**
     * 爱情故事心跳
     */
    @POST("v3/video_room/love_room/elope/heartbeat")
    fun sendElopeHeartbeat(@Query("live_id") liveId: String?): Call<ResponseBaseBean<ApiResult>>

    /**
     * 爱情故事-剩余时间
     */
    @GET("v3/video_room/love_room/elope/time_remain")
    fun getElopeTimeRemain(@Query("live_id") liveId: String?): Call<ResponseBaseBean<ElopeTime>>

    /**
     * 上下麦
     */
    @FormUrlEncoded
    @POST("v3/video_room/love_room/change_room")
    fun changeRoom(
        @Field("live_id") liveId: String?,
        @Field("action") action: Int,
        @Field("to_mode") toMode: Int,
    ): Call<ResponseBaseBean<ApiResult>>

    /**
     * 挂断，开启新的匹配
     */
    @POST("v3/video_room/love_room/hang_up")
    fun hangUp(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("target_id") target_id: String?,
    ): Call<ApiResult>

    /**
     * 开始匹配
     */
    @POST("v3/video_room/love_room/match/start")
    fun startMatch(
        @Query("timestamp") timestamp: Long,
        @Query("target_id") target_id: String?,
        @Query("mode") mode: String?,
        @Query("chat_source") chatSource: Int?,
        @Query("scene") scene: String?
    ): Call<ApiResult>

    /**
     * 取消匹配
     */
    @POST("v3/video_room/love_room/match/cancel")
    fun cancelMatch(@Query("timestamp") timestamp: Long, @Query("target_id") target_id: String?): Call<ApiResult>

    /**
     * 匹配操作
     */
    @POST("v3/video_room/love_room/match/operation")
    fun operateMatch(
        @Query("target_id") targetId: String?,
        @Query("action") action: Int,
        @Query("mode") mode:String?,
        @Query("chat_source") chatSource: Int?,
        @Query("scene") scene: String?
    ): Call<MelveRenRoom>

    /**
     * 操作获取私密房
     */
    @FormUrlEncoded
    @POST("v3/video_room/love_room/private/operation")
    fun operatePrivateRoom(
        @Field("room_id") roomId: String?,
        @Field("live_id") liveId: String?,
        @Field("action") action: Int
    ): Call<MelveRenRoom>

    /**
     * Posts the room id as a form field to ask for a private room; the result comes wrapped in
     * ResponseBaseBean.
     */
    @FormUrlEncoded
    @POST("v3/video_room/love_room/private/request")
    fun requestPrivateRoom(@Field("room_id") roomId: String?): Call<ResponseBaseBean<ApiResult>>

    /**
     * 获取情侣真心房信息
     */
    @GET("v3/video_room/love_room/info")
    fun getMelveRenRoomInfo(@Query("room_id") roomId: String?): Call<MelveRenRoom>

    /**
     * 关闭情侣真心房
     */
    @GET("v3/video_room/love_room/close")
    fun closeMelveRenRoom(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?
    ): Call<MelveRenStopInfo>

    /**
     * Opens a private room in the given mode; the order of the annotations does not matter to
     * Retrofit, and the form encoding still applies.
     */
    @POST("v3/video_room/love_room/private/open")
    @FormUrlEncoded
    fun openPrivateRoom(@Field("mode") mode: String?): Call<ResponseBaseBean<MelveRenRoom>>

    /**
     * Each id in inviteIds is sent as its own invite_ids[] form field, so three ids give three
     * pairs and an empty list sends none.
     */
    @FormUrlEncoded
    @POST("v3/video_room/love_room/private/invite")
    fun invitePrivateMembers(
        @Field("live_id") liveId: String?,
        @Field("invite_ids[]") inviteIds: List<String>
    ): Call<ResponseBaseBean<ApiResult>>

    /**
     * Fetches one page of chat love rooms, parsed as a bare list of Room with no ResponseBaseBean
     * wrapper.
     */
    @GET("v3/video_room/love_room/chat_love_rooms")
    fun getChatLoveRooms(@Query("page") page: Int): Call<MutableList<Room>>
}
