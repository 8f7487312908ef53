/*
 * Declares Retrofit calls for the quick-room endpoints. Each method builds a Call that does
 * nothing until it is enqueued or executed. All arguments are query parameters except in
 * matchQuickRoom, which sends its invite list as the request body.
 */
package app.strict.api

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.strict.flash.bean.FlashInviteBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 缘选闪聊房接口
 */
interface QuickRoomApi {

    /**
     * Returns the room bean itself, while the invite and match calls wrap their answers in
     * ResponseBaseBean.
     */
    @POST("v3/video_room/quick_room/operation")
    fun operateQuickRoom(
        @Query("action") action: String?,
        @Query("type") type: Int,
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?
    ): Call<MelveRenRoom?>

    @POST("v3/video_room/quick_room/action")
    fun postRoomAction(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("action") action: String?,
        @Query("extra") extra: String?
    ): Call<ApiResult>

    @POST("v3/video_room/quick_room/hang_up")
    fun hangupQuickRoom(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?
    ): Call<ApiResult>

    /**
     * The Long timestamp goes out as its decimal text.
     */
    @POST("v3/video_room/quick_room/invite")
    fun inviteQuickRoom(
        @Query("timestamp") timestamp: Long,
        @Query("target_id") targetId: String?,
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?
    ): Call<ResponseBaseBean<Any>>

    @POST("v3/video_room/quick_room/match")
    fun matchQuickRoom(@Body invites: List<FlashInviteBean>): Call<ResponseBaseBean<Any>>
}
