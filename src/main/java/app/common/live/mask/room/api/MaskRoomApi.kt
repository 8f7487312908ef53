/*
 * Retrofit declarations for the masked-ball room endpoints: joining a room, its members and
 * avatars, microphone requests and invitations, messages, room edits, member management, and
 * starting a masked chat with another member. Each method only builds a Call, and nothing is sent
 * until the caller executes or enqueues it. Most endpoints identify the room by the room_id query
 * parameter, and the integer type parameters pass through without interpretation here.
 */
package app.common.live.mask.room.api

import com.daltavia.core.common.api.ApiResult
import com.daltavia.ui.live.base.model.VideoChatMsgResponse
import com.daltavia.ui.live.group.model.GroupChatMessageBody
import com.daltavia.ui.live.group.model.SyriVelHotRecommend
import com.daltavia.ui.live.mask.bean.EditRoomInfoRequestBody
import com.daltavia.ui.live.mask.bean.GetAvatarResponseBody
import com.daltavia.ui.live.mask.bean.MaskRoom
import com.daltavia.ui.live.mask.bean.MaskRoomRequestBody
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 蒙面派对房间接口
 */
interface MaskRoomApi {

    @POST("v3/masked_ball/room")
    fun getMaskRoom(@Body body: MaskRoomRequestBody?): Call<MaskRoom>?

    @GET("v3/masked_ball/avatar")
    fun getMaskMemberAvatar(@Query("room_id") roomId: String?): Call<GetAvatarResponseBody>?

    @POST("v3/masked_ball/exit")
    fun exitRoom(@Query("room_id") roomId: String?): Call<ApiResult>?

    @GET("v3/masked_ball/members")
    fun getMembersInfo(@Query("room_id") roomId: String?, @Query("uids[]") uids: List<String>?, @Query("type") type: Int): Call<ArrayList<V2Member>>?

    @POST("v3/masked_ball/mic/apply")
    fun applyMic(@Query("room_id") roomId: String?, @Query("type") type: Int): Call<ApiResult>?

    @POST("v3/masked_ball/mic/exit")
    fun exitMic(@Query("room_id") roomId: String?, @Query("target_id") targetId: String?): Call<ApiResult>?

    @POST("v3/masked_ball/mic/switch")
    fun switchMic(@Query("room_id") roomId: String?, @Query("type") type: Int, @Query("target_id") targetId: String?): Call<ApiResult>?

    @POST("v3/masked_ball/mic/invite_reply")
    fun handleInvitedMic(@Query("room_id") roomId: String?, @Query("type") type: Int): Call<ApiResult>?

    @GET("v3/masked_ball/mic/requests")
    fun getMicRequestMembers(@Query("room_id") roomId: String?, @Query("last_id") lastId: String?, @Query("page") page: Int): Call<ArrayList<V2Member>>?

    @POST("v3/masked_ball/mic/reply")
    fun replyMicRequest(@Query("room_id") roomId: String?, @Query("target_id") targetId: String?, @Query("type") type: Int): Call<ApiResult>?

    @POST("v3/masked_ball/send_msg")
    fun sendMessage(@Query("room_id") roomId: String?, @Query("meta_type") type: String?, @Body body: GroupChatMessageBody?): Call<VideoChatMsgResponse>?

    @POST("v3/masked_ball/relation")
    fun setRelation(@Query("room_id") roomId: String?, @Query("type") type: Int): Call<ApiResult>?

    @POST("v3/masked_ball/edit")
    fun editRoomInfo(@Query("room_id") roomId: String?, @Body body: EditRoomInfoRequestBody?): Call<ApiResult>?

    @GET("v3/masked_ball/publish_info")
    fun getPublishInfo(@Query("room_id") roomId: String?, @Query("type") type: Int): Call<SyriVelHotRecommend>?

    @POST("v3/masked_ball/gag")
    fun gagMember(@Query("room_id") roomId: String?, @Query("target_id") targetId: String?, @Query("length") length: Int): Call<ApiResult>?

    @POST("v3/masked_ball/mic/invite")
    fun inviteMic(@Query("room_id") roomId: String?, @Query("target_id") targetId: String?): Call<ApiResult>?

    @POST("v3/masked_ball/manager")
    fun setManager(@Query("room_id") roomId: String?, @Query("target_id") targetId: String?, @Query("type") type: Int): Call<ApiResult>?

    @POST("v3/masked_ball/chat")
    fun startCoverFaceChat(
        @Query("room_id") roomId: String?, @Query("target_id") targetId: String?,
        @Query("nickname_id") nicknameId: String?, @Query("avatar_id") avatarId: String?,
        @Query("target_nickname_id") targetNicknameId: String?, @Query("target_avatar_id") targetAvatarId: String?
    ): Call<V2ConversationBean>?
}
