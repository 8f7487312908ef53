/*
 * Declares Retrofit endpoints for room lists. Each returns an unexecuted Call for a
 * ResponseBaseBean holding a list of BaseLiveRoom, and the caller must enqueue or execute that
 * Call.
 */
package app.calvavia

import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.live.base.model.BaseLiveRoom
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface CalvaViaApi {
    @GET("v3/video_rooms/room_slide")
    fun getCalvaVia(@Query("room_id") roomId: String,
                     @Query("mode") mode: String,
                     @Query("room_type") roomType: String): Call<ResponseBaseBean<List<BaseLiveRoom>>>

    @GET("v3/video_rooms/room_slide_new")
    fun getCalvaViaNew(@Query("room_id") roomId: String,
                        @Query("mode") mode: String,
                        @Query("room_type") roomType: String): Call<ResponseBaseBean<List<BaseLiveRoom>>>

    /**
     * Unlike the two slide calls, room_id and mode may be null here, and Retrofit leaves a null
     * query parameter out of the URL.
     */
    @GET("v3/video_rooms/room_side")
    fun getRoomSide(@Query("room_id") roomId: String?,
                    @Query("mode") mode: String?,
                    @Query("page") page: Int,
                    @Query("room_type") roomType: String): Call<ResponseBaseBean<List<BaseLiveRoom>>>
}
