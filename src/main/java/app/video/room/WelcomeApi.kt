/*
 * Retrofit declaration for sending a welcome greeting in a video room.
 */
package app.video.room

import com.daltavia.core.common.api.ResponseBaseBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 迎宾打招呼接口
 */
interface WelcomeApi {

    /**
     * Sends form-encoded fields; the Unit payload means only the base response's own fields carry
     * meaning.
     */
    @FormUrlEncoded
    @POST("v3/video_rooms/welcome_people")
    fun sendWelcomeMessage(
        @Field("type") type: Int,
        @Field("target_id") targetId: String,
        @Field("cupid_id") cupidId: String,
        @Field("room_id") roomId: String
    ): Call<ResponseBaseBean<Unit>>
}
