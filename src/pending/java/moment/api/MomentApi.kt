package moment.api

import com.daltavia.business.moment.publish.bean.RequestMemberList
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.business.moment.bean.Song

import java.util.ArrayList

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface MomentApi {
    /**
     * 动态（文本、图片、地点、视频）
     */
    @POST("v3/moments")
    fun publishMomentText(
        @Query("content") content: String,
        @Query("member_ids[]") mAtMemberIds: List<String>?,
        @Query("moment_location") location: String,
        @Query("moment_tag_id") tagId: Int,
        @Query("share_moment_tag_id") shareMomentId: Int,
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String,
        @Query("category") category: String,
        @Query("subject_id") subjectId: String,
    ): Call<Moment>

    /**
     * Same endpoint as the other publish calls; the room fields tell this variant apart.
     */
    @POST("v3/moments")
    fun publishRoomMoment(
        @Query("scene_type") sceneType: String,
        @Query("which") which: String,
        @Query("room_id") roomId: String,
        @Query("access_token") accessToken: String,
        @Query("channel_id") channelId: String,
        @Query("recom_beautiful") recomBeautiful: String,
        @Query("anchor_id") anchorId: String,
        @Query("member_type") memberType: String,
        @Query("room_name") roomName: String,
        @Query("content") content: String,
        @Query("category") category: String,
    ): Call<Moment>

    /**
     * Returns Observable wrapping the full Response, so callers can inspect the status as well as the
     * body.
     */
    @GET("v3/moments/tag")
    fun fetchMomentTagRecommend(
        @Query("tag_id") tagId: String,
    ): Observable<Response<List<RecommendEntity>>>

    @Multipart
    @POST("v3/moments")
    fun publishMomentVideo(
        @Query("content") content: String,
        @Query("optional_attrs") optionalAttrs: String,
        @Query("member_ids[]") mAtMemberIds: List<String>?,
        @Query("video_size") videoSize: String,
        @Query("moment_tag_id") tagId: Int,
        @Query("moment_location") location: String,
        @Part videoParts: ArrayList<MultipartBody.Part>?,
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String,
        @Query("category") category: String,
        @Query("material") material: String,
        @Query("subject_id") subjectId: String,
        @Query("location_detail") locationDetail: String?,
    ): Call<Moment>

    /**
     * Image upload variant; imageSizes describes the parts in imageParts.
     */
    @Multipart
    @POST("v3/moments")
    fun publishMomentImages(
        @Query("content") content: String,
        @Query("optional_attrs") optionalAttrs: String,
        @Query("member_ids[]") mAtMemberIds: List<String>?,
        @Query("image_sizes") imageSizes: String,
        @Query("moment_tag_id") tagId: Int,
        @Query("moment_location") location: String,
        @Part imageParts: ArrayList<MultipartBody.Part>?,
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String,
        @Query("category") category: String,
        @Query("subject_id") subjectId: String,
        @Query("location_detail") locationDetail: String,
    ): Call<Moment>

    @POST("v3/moments")
    fun publishMomentLocation(
        @Query("content") content: String,
        @Query("optional_attrs") optionalAttrs: String,
        @Query("member_ids[]") mAtMemberIds: List<String>?,
        @Query("moment_location") location: String,
        @Query("moment_tag_id") tagId: Int,
        @Query("longitude") longitude: String,
        @Query("latitude") latitude: String,
        @Query("category") category: String,
        @Query("subject_id") subjectId: String,
        @Query("location_detail") locationDetail: String,
    ): Call<Moment>

    /**
     * Page-based friend list, read through Observable like the tag recommendation call.
     */
    @GET("v3/relations/friends")
    fun getFriendPage(
        @Query("page") page: Int,
    ): Observable<Response<RequestMemberList>>

    @GET("v3/camera/songs/detail")
    fun fetchSongDetail(
        @Query("song_id") songId: String,
        @Query("scene_type") sceneType: Int,
        @Query("play_duration") playDuration: Int,
    ): Call<Song>
}
