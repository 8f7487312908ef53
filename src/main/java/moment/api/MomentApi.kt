/*
 * Retrofit declarations for the moment backend: publishing text, room, video, image and location
 * moments; listing moments by category, member, group or theme; likes, comments, follows, topics,
 * group applications, songs and friend pages. Methods returning Call are executed or enqueued by
 * the caller, while Observable<Response<...>> methods give RxJava subscribers the HTTP status
 * together with the body. Every argument travels as a query parameter or a path segment except the
 * multipart parts and the createTheme form field, and Retrofit leaves out a query key whenever its
 * value is null.
 */
package moment.api

import com.daltavia.business.moment.publish.bean.RequestMemberList
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.business.moment.bean.Song
import com.daltavia.business.moment.bean.ConversationId
import com.daltavia.business.moment.bean.MomentTheme
import com.daltavia.business.moment.bean.RecommendMoment
import com.daltavia.core.common.api.ApiResult
import com.daltavia.feature.moment.common.bean.MomentComment
import com.daltavia.ui.live.video.bean.SmallVideoDateEntity

import java.util.ArrayList

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Response

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface MomentApi {
    /**
     * 动态（文本、图片、地点、视频）
     */
    @POST("v3/moments")
    fun publishMomentText(
        @Query("content") content: String?,
        @Query("member_ids[]") mAtMemberIds: List<String>?,
        @Query("moment_location") location: String?,
        @Query("moment_tag_id") tagId: Int,
        @Query("share_moment_tag_id") shareMomentId: Int,
        @Query("longitude") longitude: String?,
        @Query("latitude") latitude: String?,
        @Query("category") category: String?,
        @Query("subject_id") subjectId: String?,
    ): Call<Moment>

    /**
     * Shares the v3/moments path with the other publish calls but sends room and live fields.
     * Every parameter is a nullable String, so each one passed as null is dropped from the query.
     */
    @POST("v3/moments")
    fun publishRoomMoment(
        @Query("scene_type") sceneType: String?,
        @Query("which") which: String?,
        @Query("room_id") roomId: String?,
        @Query("access_token") accessToken: String?,
        @Query("channel_id") channelId: String?,
        @Query("recom_beautiful") recomBeautiful: String?,
        @Query("anchor_id") anchorId: String?,
        @Query("member_type") memberType: String?,
        @Query("room_name") roomName: String?,
        @Query("content") content: String?,
        @Query("category") category: String?,
    ): Call<Moment>

    /**
     * Returns Observable wrapping the full Response, so callers can inspect the status as well as the
     * body.
     */
    @GET("v3/moments/tag")
    fun fetchMomentTagRecommend(
        @Query("tag_id") tagId: String?,
    ): Observable<Response<List<RecommendEntity>>>

    /**
     * Multipart upload: each element of videoParts becomes its own body part, while fields such as
     * video_size and material stay in the URL query. The list-valued member_ids[] repeats the key
     * once per id, and a null list sends no entries.
     */
    @Multipart
    @POST("v3/moments")
    fun publishMomentVideo(
        @Query("content") content: String?,
        @Query("optional_attrs") optionalAttrs: String?,
        @Query("member_ids[]") mAtMemberIds: List<String>?,
        @Query("video_size") videoSize: String?,
        @Query("moment_tag_id") tagId: Int,
        @Query("moment_location") location: String?,
        @Part videoParts: ArrayList<MultipartBody.Part>?,
        @Query("longitude") longitude: String?,
        @Query("latitude") latitude: String?,
        @Query("category") category: String?,
        @Query("material") material: String?,
        @Query("subject_id") subjectId: String?,
        @Query("location_detail") locationDetail: String?,
    ): Call<Moment>

    /**
     * Same shape as the video upload, with image_sizes in place of video_size and no material.
     * moment_tag_id is a non-null Int, so it is always sent, even as 0.
     */
    @Multipart
    @POST("v3/moments")
    fun publishMomentImages(
        @Query("content") content: String?,
        @Query("optional_attrs") optionalAttrs: String?,
        @Query("member_ids[]") mAtMemberIds: List<String>?,
        @Query("image_sizes") imageSizes: String?,
        @Query("moment_tag_id") tagId: Int,
        @Query("moment_location") location: String?,
        @Part imageParts: ArrayList<MultipartBody.Part>?,
        @Query("longitude") longitude: String?,
        @Query("latitude") latitude: String?,
        @Query("category") category: String?,
        @Query("subject_id") subjectId: String?,
        @Query("location_detail") locationDetail: String?,
    ): Call<Moment>

    /**
     * No body part here; longitude and latitude are strings, sent exactly as the caller formats
     * them.
     */
    @POST("v3/moments")
    fun publishMomentLocation(
        @Query("content") content: String?,
        @Query("optional_attrs") optionalAttrs: String?,
        @Query("member_ids[]") mAtMemberIds: List<String>?,
        @Query("moment_location") location: String?,
        @Query("moment_tag_id") tagId: Int,
        @Query("longitude") longitude: String?,
        @Query("latitude") latitude: String?,
        @Query("category") category: String?,
        @Query("subject_id") subjectId: String?,
        @Query("location_detail") locationDetail: String?,
    ): Call<Moment>

    /**
     * Page-based friend list, read through Observable like the tag recommendation call.
     */
    @GET("v3/relations/friends")
    fun getFriendPage(
        @Query("page") page: Int,
    ): Observable<Response<RequestMemberList>>

    /**
     * scene_type and play_duration are non-null Ints and are always present; only song_id can be
     * omitted.
     */
    @GET("v3/camera/songs/detail")
    fun fetchSongDetail(
        @Query("song_id") songId: String?,
        @Query("scene_type") sceneType: Int,
        @Query("play_duration") playDuration: Int,
    ): Call<Song>

    /**
     * Kotlin defaults apply at Kotlin call sites, so getMoments("x") requests
     * category=x&tag_id=0&page=1 and leaves out member_id and moment_id. Java callers get no
     * defaults and must pass every argument.
     */
    @GET("v3/moments/list")
    fun getMoments(
        @Query("category") category: String?,
        @Query("tag_id") tagId: String = "0",
        @Query("member_id") memberId: String? = null,
        @Query("moment_id") momentId: String? = null,
        @Query("page") page: Int = 1,
    ): Observable<Response<RecommendMoment>>

    /**
     * An overload on the same list path that is keyed by sort and type instead of category. Its
     * four-parameter list, ending in an Int page, keeps it apart from the first getMoments.
     */
    @GET("v3/moments/list")
    fun getMoments(
        @Query("sort") authoritySort: String?,
        @Query("type") authorityType: String?,
        @Query("moment_id") lastMomentId: String?,
        @Query("page") page: Int,
    ): Observable<Response<RecommendMoment>>

    /**
     * A Call-based list request that sends page and moment_id together. The caller reads the body
     * through Retrofit's Callback or execute rather than through RxJava.
     */
    @GET("v3/moments/list")
    fun getMomentList(
        @Query("category") category: String?,
        @Query("moment_id") lastMomentId: String?,
        @Query("tag_id") tagId: String?,
        @Query("page") page: Int,
    ): Call<RecommendMoment>

    @GET("v3/moments/list")
    fun getMemberMoments(
        @Query("category") category: String?,
        @Query("member_id") memberId: String?,
        @Query("moment_id") momentId: String?,
    ): Observable<Response<RecommendMoment>>

    /**
     * Every list call shares v3/moments/list and differs only in which query keys it can send;
     * here they are moment_group_id, source and group_order_id.
     */
    @GET("v3/moments/list")
    fun getGroupMoments(
        @Query("category") category: String?,
        @Query("moment_group_id") groupId: String?,
        @Query("moment_id") momentId: String?,
        @Query("source") source: String?,
        @Query("group_order_id") groupOrderId: String?,
    ): Observable<Response<RecommendMoment>>

    @GET("v3/moment_themes/moments")
    fun getThemeMoments(
        @Query("moment_theme_id") momentThemeId: String?,
        @Query("moment_id") lastMomentId: String?,
    ): Observable<Response<List<Moment>>>

    /**
     * Uses the same path and keys as getThemeMoments; only the return type differs, Call instead
     * of Observable<Response>.
     */
    @GET("v3/moment_themes/moments")
    fun getMomentListByTheme(
        @Query("moment_theme_id") themeId: String?,
        @Query("moment_id") after: String?,
    ): Call<List<Moment>>

    @GET("v3/moment_themes")
    fun getMomentThemeList(): Call<List<MomentTheme>>

    /**
     * Form-encoded: title goes into the request body, not into the query string used by the
     * neighbouring calls.
     */
    @FormUrlEncoded
    @POST("v3/moments/subjects")
    fun createTheme(
        @Field("title") title: String?,
    ): Call<MomentTheme>

    @GET("v3/moments/detail")
    fun getMoment(
        @Query("moment_id") momentId: String?,
        @Query("recom_context") recomContext: String?,
    ): Observable<Response<Moment>>

    @POST("v3/moments/delete")
    fun deleteMoment(
        @Query("moment_id") momentId: String?,
    ): Call<Moment>

    @POST("v3/moments/like")
    fun likeMoment(
        @Query("moment_id") momentId: String?,
        @Query("action") action: String?,
        @Query("recom_context") recomContext: String?,
    ): Call<Moment>

    /**
     * The only POST here that is answered as Observable<Response<ApiResult>>, so the status can be
     * checked without a Callback.
     */
    @POST("v3/moments/action")
    fun postMomentAction(
        @Query("moment_id") momentId: String?,
        @Query("recom_context") recomContext: String?,
    ): Observable<Response<ApiResult>>

    /**
     * The positional order is action, then moment id, which is the reverse of likeMoment. Swapped
     * arguments would send each value under the other key.
     */
    @POST("v3/moments/unlike")
    fun unlikeMoment(
        @Query("action") action: String?,
        @Query("moment_id") momentId: String?,
    ): Call<ApiResult>

    /**
     * Takes action before moment id, like unlikeMoment.
     */
    @POST("v3/moments/user_setting")
    fun updateUserSetting(
        @Query("action") action: String?,
        @Query("moment_id") momentId: String?,
    ): Call<ApiResult>

    @POST("v3/moments/follow_state")
    fun updateFollowState(
        @Query("action") action: String?,
        @Query("conversation_id") conversationId: String?,
    ): Call<ApiResult>

    /**
     * send_im is a Boolean and is always sent as true or false. The key recomId is camel case
     * while recom_context is snake case, so each must keep its exact spelling.
     */
    @POST("v3/relations/follow")
    fun followMember(
        @Query("member_id") memberId: String?,
        @Query("send_im") sendIm: Boolean,
        @Query("source") source: String?,
        @Query("recomId") recomId: String?,
        @Query("recom_context") recomContext: String?,
    ): Call<ConversationId>

    /**
     * momentId fills the {id} segment. Retrofit refuses a null path value when it builds the
     * request, whereas a null last_id or comment_id is simply omitted.
     */
    @GET("v3/moment/{id}/comments")
    fun getCommentList(
        @Path("id") momentId: String?,
        @Query("last_id") lastId: String?,
        @Query("comment_id") commentId: String?,
    ): Observable<Response<List<MomentComment>>>

    /**
     * Here {id} is filled from commentId, not from a moment id.
     */
    @GET("v3/moment/comments/{id}/sub_comments")
    fun getSubComments(
        @Path("id") commentId: String?,
        @Query("last_id") lastId: String?,
        @Query("sub_comment_id") subCommentId: String?,
    ): Observable<Response<List<MomentComment>>>

    /**
     * is_copy and enter_time are primitives and are always present; parent_id, replied_id, content
     * and recom_context drop out when null.
     */
    @POST("v3/moment/{id}/comment")
    fun comment(
        @Path("id") momentId: String?,
        @Query("parent_id") parentId: String?,
        @Query("replied_id") repliedId: String?,
        @Query("is_copy") isCopy: Int,
        @Query("enter_time") enterTime: Long,
        @Query("content") content: String?,
        @Query("recom_context") recomContext: String?,
    ): Call<MomentComment>

    @POST("v3/moment/comments/delete")
    fun deleteComment(
        @Query("comment_id") commentId: String?,
    ): Call<ApiResult>

    /**
     * Answered with a MomentComment body, whereas deleteComment above gets an ApiResult.
     */
    @POST("v3/moment/comments/like")
    fun likeComment(
        @Query("comment_id") commentId: String?,
        @Query("action") action: String?,
    ): Call<MomentComment>

    @GET("v3/moments/topics")
    fun getTopics(): Observable<Response<List<RecommendEntity>>>

    /**
     * page is a nullable String here, unlike the Int page of the other list calls, so passing null
     * omits it.
     */
    @GET("v3/moments/topic_list")
    fun getTopicList(
        @Query("page") page: String?,
    ): Observable<Response<List<RecommendEntity>>>

    /**
     * type is a non-null Int and is always sent; reason can be omitted by passing null.
     */
    @POST("v3/moment_groups/apply")
    fun applyJoinGroup(
        @Query("moment_group_id") groupId: String?,
        @Query("type") type: Int,
        @Query("reason") reason: String?,
    ): Call<ApiResult>

    /**
     * Uses the separate v3/video_blind_date/list path and pages by an Int page plus scene.
     */
    @GET("v3/video_blind_date/list")
    fun getVideoEvvaNixList(
        @Query("page") page: Int,
        @Query("scene") scene: String?,
    ): Call<SmallVideoDateEntity>
}
