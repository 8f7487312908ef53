/*
 * Declares Retrofit calls for the auth-room endpoints. Each method only builds a Call, and nothing
 * is sent until the caller enqueues or executes it. Every argument goes as a query parameter
 * except in fillData, whose map is the request body. Answers come in three shapes: the room bean
 * itself, an ApiResult, or a ResponseBaseBean wrapper. Callers must therefore unwrap each call in
 * its own way.
 */
package app.strict.api

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import com.daltavia.ui.live.strict.auth.dialog.invite.AuthInviteUserBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 严选认证房接口
 */
interface AuthRoomApi {

    @POST("v3/video_room/auth_room/open")
    fun openAuthRoom(@Query("room_id") roomId: String?): Call<ResponseBaseBean<MelveRenRoom>>

    /**
     * Returns the room bean directly rather than inside a ResponseBaseBean, unlike openAuthRoom.
     */
    @POST("v3/video_room/auth_room/operation")
    fun operateAuthRoom(
        @Query("live_id") liveId: String?,
        @Query("room_id") roomId: String?,
        @Query("type") type: Int
    ): Call<MelveRenRoom?>

    @POST("v3/video_room/auth_room/camera")
    fun cameraAuthRoom(
        @Query("live_id") liveId: String?,
        @Query("room_id") roomId: String?,
        @Query("camera") camera: Int,
        @Query("type") type: Int
    ): Call<ResponseBaseBean<MelveRenRoom?>?>

    /**
     * The query order here puts room_id first, unlike the operation and camera calls; Retrofit
     * names each value, so only the argument order differs.
     */
    @POST("v3/video_room/auth_room/hang_up")
    fun hangupAuthRoom(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("action") action: String?
    ): Call<ApiResult?>

    /**
     * Because the parameter is named target_ids[], Retrofit sends each list element as its own
     * repeated query parameter.
     */
    @POST("v3/video_room/auth_room/invite")
    fun inviteAuthRoom(
        @Query("live_id") liveId: String?,
        @Query("is_free") isFree: String?,
        @Query("mic_type") micType: String?,
        @Query("target_ids[]") targetIds: MutableList<String?>
    ): Call<ResponseBaseBean<Any>>

    @GET("v3/video_room/auth_room/invite_list")
    fun getAuthList(
        @Query("type") type: Int,
        @Query("page") page: Int
    ): Call<ResponseBaseBean<List<AuthInviteUserBean?>>>

    /**
     * The only call with a body; the map goes through whatever converter the Retrofit instance
     * uses.
     */
    @POST("v3/video_room/auth_room/fill_data")
    fun fillData(@Body data: Map<String, Any?>): Call<ResponseBaseBean<Any>>

    @GET("v3/video_room/auth_room/check")
    fun checkStrict(@Query("target_id") targetId: String?): Call<ResponseBaseBean<Any>>
}
