/*
 * Declares the Retrofit HTTP endpoints for PK live rooms (paths under pk_dalsano) and strict rooms
 * (paths under strict), including joining, mic seats, PK matches, chat messages and room roles.
 * Each method only builds a Retrofit Call, and nothing is sent until the caller executes or
 * enqueues it. Arguments go out as query parameters, and Retrofit leaves out any query parameter
 * whose value is null. Responses are wrapped in ResponseBaseBean, except getPkExtend, which is
 * parsed straight into PkLiveRoomBaseExt. Most paths are relative to the base URL, but those
 * starting with "/" are resolved from the host root, so any path part of the base URL is dropped
 * for them.
 */
package pk.dalsano.api

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.model.live.RoomRole
import com.daltavia.model.net.RankingListModel
import com.daltavia.ui.live.base.bean.LiveInviteListModel
import com.daltavia.ui.live.base.model.VideoChatMsgResponse
import com.daltavia.ui.live.pk_dalsano.bean.CheckQueueMicBean
import com.daltavia.ui.live.pk_dalsano.bean.PKLaunchBean
import com.daltavia.ui.live.pk_dalsano.bean.PKRoomAnnouncementBean
import com.daltavia.ui.live.pk_dalsano.bean.PKVisitorMembersBean
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveManagerModel
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRankScore
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRecord
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoomAudienceList
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoomBaseExt
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveStatus
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveTimeModel
import com.daltavia.ui.live.pk_dalsano.bean.PkSendMessageRequestBody
import com.daltavia.ui.live.pk_dalsano.bean.StrictChatMembersModel
import com.daltavia.ui.live.pk_dalsano.bean.StrictHeartRecord
import com.daltavia.ui.live.pk_dalsano.bean.StrictLiveMembersModel
import com.daltavia.ui.me.bean.PermissionModel

import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Several methods declare a nullable Call as their return type, so Kotlin callers must null-check
 * the Call itself before executing it, not only the body inside it.
 */
interface PkLiveService {

    /**
     * The path uses the "video_rooms" segment, as getFootList and getBootstrapPop do, while most
     * other endpoints use "video_room". The result is the fully qualified
     * com.daltavia.model.net.ApiResult, not the imported com.daltavia.core.common.api.ApiResult
     * that queueMic and setRole use.
     */
    @GET("v3/video_rooms/pk_dalsano/random_match")
    fun randomMatch(
        @Query("action") action: Int,
        @Query("index") index: Int
    ): Call<ResponseBaseBean<com.daltavia.model.net.ApiResult?>>

    /**
     * Both page and action are non-null Ints, so they are sent on every call. The list element
     * type is PKLaunchBean, the same type searchPk returns, so one adapter can show both results.
     */
    @GET("v3/video_rooms/pk_dalsano/foot_list")
    fun getFootList(
        @Query("page") page: Int,
        @Query("action") action: Int
    ): Call<ResponseBaseBean<ArrayList<PKLaunchBean>>>

    /**
     * This path sits under an extra "pk" segment. The three String ids are nullable and are left
     * out of the URL when null, while week is an Int and is always sent.
     */
    @GET("v3/video_room/pk_dalsano/pk/contribution_list")
    fun getContributionList(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("member_id") memberId: String?,
        @Query("week") week: Int
    ): Call<ResponseBaseBean<PkLiveRoomAudienceList?>>

    /**
     * This returns the same PkLiveRoomAudienceList type as getContributionList, so the same
     * parsing and display code can handle both.
     */
    @GET("v3/video_room/pk_dalsano/audience_list")
    fun getAudienceList(@Query("live_id") liveId: String?): Call<ResponseBaseBean<PkLiveRoomAudienceList?>>

    /**
     * This is a POST with no request body; every argument, including the password, travels in the
     * query string. The password key here is "passwd", while joinPk and verify_password use
     * "password". The content type is Any, so callers get whatever the converter produces, with no
     * fixed model.
     */
    @POST("v3/video_room/pk_dalsano/operate_audio_hall")
    fun operateAudioHall(
        @Query("live_id") liveId: String?,
        @Query("room_id") roomId: String?,
        @Query("op") op: String?,
        @Query("passwd") password: String?
    ): Call<ResponseBaseBean<Any>>

    //return response, content is PK room info
    @POST("v3/video_room/pk_dalsano/pk/operation")
    fun pkOperation(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("action") action: Int,
        @Query("source") source: String?
    ): Call<ResponseBaseBean<PkLiveRoom?>>


/**
     * 开始pk接口
     */
    @POST("v3/video_room/pk_dalsano/pk/start")
    fun startPk(
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?,
        @Query("source") source: Int
    ): Call<ResponseBaseBean<PkLiveStatus?>>

    /**
     * 结束pk接口
     */
    @POST("v3/video_room/pk_dalsano/pk/end")
    fun endPk(
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?,
        @Query("source") source: Int
    ): Call<ResponseBaseBean<PkLiveStatus>>

    /**
     * 邀请pk
     */
    @POST("v3/video_room/pk_dalsano/pk/invite")
    fun invitePk(
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?,
        @Query("source") source: Int
    ): Call<ResponseBaseBean<com.daltavia.model.net.ApiResult?>>

    /**
     * 打开pk直播间
     */
    @POST("v3/video_room/pk_dalsano/open")
    fun openPk(
        @Query("mode") roomType: String?,
        @Query("name") name: String?,
        @Query("tag_id") tagId: String?,
        @Query("age_start") ageStart: String?,
        @Query("age_end") ageEnd: String?
    ): Call<ResponseBaseBean<PkLiveRoom>>

    /**
     * 设置pk计时
     */
    @POST("v3/video_room/pk_dalsano/pk_time")
    fun setPkTime(@Query("seconds") pkTime: Int): Call<ResponseBaseBean<PkLiveTimeModel>>

    /**
     * 获取pk计时
     */
    @GET("v3/video_room/pk_dalsano/pk_time")
    fun getPkTime(): Call<ResponseBaseBean<PkLiveTimeModel>>

    /**
     * 获取pk状态
     */
    @POST("v3/video_room/pk_dalsano/pk/status")
    fun confirmPkStatus(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("pk_session_id") pkSessionId: Int
    ): Call<ResponseBaseBean<PkLiveStatus?>>?

    @GET("v3/video_room/pk_dalsano/pk/status")
    fun getPkStatus(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?
    ): Call<ResponseBaseBean<PkLiveStatus?>>

    /**
     * This endpoint lives under "v3/active" rather than "video_room", and the mode string is
     * passed through as given.
     */
    @GET("v3/active/pk_dalsano/ranking_info")
    fun getRankingInfo(
        @Query("target_id") targetId: String?,
        @Query("mode") mode: String?
    ): Call<ResponseBaseBean<RankingListModel>>


    /**
     * Of the seven parameters, only status is a non-null Int and is always sent. Each null String
     * is dropped, so a call with only room_id and status set sends just those two keys. The
     * nullable PkLiveRoom means a successful envelope can still carry no room.
     */
    @POST("v3/video_room/pk_dalsano/join")
    fun joinPk(
        @Query("room_id") roomId: String?,
        @Query("status") status: Int,
        @Query("room_type") roomType: String?,
        @Query("password") password: String?,
        @Query("share_member") shareMember: String?,
        @Query("anchor_member") anchorMember: String?,
        @Query("join_room_source") joinRoomSource: String?
    ): Call<ResponseBaseBean<PkLiveRoom?>>

    /**
     * This returns the same nullable PkLiveRoom type as joinPk, so both ends of a visit are
     * handled by the same room model.
     */
    @POST("v3/video_room/pk_dalsano/leave")
    fun leavePk(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?
    ): Call<ResponseBaseBean<PkLiveRoom?>>

    /**
     * Unlike leavePk and joinPk, the room type here is not nullable.
     */
    @POST("v3/video_room/pk_dalsano/check_member")
    fun checkMember(
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?
    ): Call<ResponseBaseBean<PkLiveRoom>>

    /**
     * The seat is sent as a String and the status as an Int. switchStrictAudioMic takes the same
     * five parameters under the strict path.
     */
    @POST("v3/video_room/pk_dalsano/switch")
    fun switchMic(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?,
        @Query("seat") seat: String?,
        @Query("status") status: Int
    ): Call<ResponseBaseBean<PkLiveRoom?>>

    /**
     * The leading "/" makes this path resolve from the host root. It sits under "mic" instead of
     * "pk_dalsano", and only mic_status is a non-null Int that is always sent.
     */
    @POST("/v3/video_room/mic/switch_all_mic")
    fun switchAllMic(
        @Query("room_id") roomId: String?,
        @Query("room_type") roomType: String?,
        @Query("live_id") liveId: String?,
        @Query("mic_status") micStatus: Int,
        @Query("mode") mode: String?
    ): Call<ResponseBaseBean<Any>>

    /**
     * Both the envelope and its content are nullable, so callers must check each. This uses the
     * imported core ApiResult, not the model.net one used by randomMatch and invitePk. The seat
     * argument is sent under the key "mic_seat".
     */
    @POST("v3/video_room/pk_dalsano/queue_mic")
    fun queueMic(
        @Query("live_id") liveId: String?,
        @Query("room_id") roomId: String?,
        @Query("mic_seat") seat: String?
    ): Call<ResponseBaseBean<ApiResult?>?>

    /**
     * 检查是否已经在排麦队列中
     */
    @GET("v3/video_room/pk_dalsano/check_queue_mic")
    fun checkQueueMic(
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?,
        @Query("room_id") roomId: String?
    ): Call<ResponseBaseBean<CheckQueueMicBean>>

    /**
     * 获取排麦的列表
     */
    @GET("v3/video_room/pk_dalsano/get_queue_mic_list")
    fun getQueueMicList(
        @Query("live_id") liveId: String?,
        @Query("room_id") roomId: String?,
        @Query("mic_seat") seat: String?
    ): Call<ResponseBaseBean<LiveInviteListModel>?>

    /**
     * 获取待邀请的列表
     */
    @GET("v3/video_room/pk_dalsano/wait_invite")
    fun getWaitInvite(
        @Query("offset") offset: Int,
        @Query("keyword") keyword: String?,
        @Query("mode") mode: String?,
        @Query("limit") limit: Int
    ): Call<ResponseBaseBean<LiveInviteListModel?>>?

    @GET("v3/video_room/pk_dalsano/wait_invite")
    fun getWaitInviteList(
        @Query("source") source: Int,
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("page") page: Int
    ): Call<ResponseBaseBean<LiveInviteListModel>>

    /**
     * The role argument is sent under the query key "mode", and status is an Int that is always
     * sent.
     */
    @POST("v3/video_room/pk_dalsano/set_role")
    fun setRole(
        @Query("room_id") roomId: String?,
        @Query("mode") role: String?,
        @Query("target_id") targetId: String?,
        @Query("status") status: Int
    ): Call<ResponseBaseBean<ApiResult>>

    /**
     * 邀请语音连麦
     */
    @POST("v3/video_room/pk_dalsano/audio_mic/invite")
    fun inviteAudioMic(
        @Query("invite_ids[]") inviteIds: List<String>,
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("is_free") isFree: Boolean,
        @Query("mic_source") seat: String?
    ): Call<ResponseBaseBean<ApiResult>>

    /**
     * The id is sent under the key "id", and the response is a mutable list of PkLiveRankScore.
     */
    @GET("v3/video_room/pk_dalsano/rank_score")
    fun getRankScore(@Query("id") id: String?): Call<ResponseBaseBean<MutableList<PkLiveRankScore>>>

    /**
     * The Kotlin parameter named status is sent under the query key "action".
     */
    @POST("v3/video_room/pk_dalsano/audio_mic/operation")
    fun operateAudioMic(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("action") status: Int
    ): Call<ResponseBaseBean<ApiResult>>

    /**
     * Both the envelope and its content are nullable, as in queueMic, so the caller must handle a
     * null at either level.
     */
    @POST("v3/video_room/pk_dalsano/audio_mic/hug_mic")
    fun hugMic(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("seat") seat: String?,
        @Query("target_id") targetId: String?
    ): Call<ResponseBaseBean<ApiResult?>?>


    /**
     * The micSeat argument is sent as "seat". requestStrictAudioMic takes the same three
     * parameters under the strict path and returns the same type.
     */
    @POST("v3/video_room/pk_dalsano/audio_mic/request")
    fun requestAudioMic(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("seat") micSeat: String?
    ): Call<ResponseBaseBean<PkLiveRoom?>>

    /**
     * The roomType argument is sent under the key "mode". The result is the nullable room, as for
     * leavePk.
     */
    @POST("v3/video_room/pk_dalsano/audio_mic/hang_up")
    fun hangUpAudioMic(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?,
        @Query("mode") roomType: String?
    ): Call<ResponseBaseBean<PkLiveRoom?>>

    /**
     * The search text goes in the "content" query parameter, which Retrofit URL-encodes. The
     * result type matches getFootList.
     */
    @GET("v3/video_room/pk_dalsano/pk/search")
    fun searchPk(@Query("content") content: String?): Call<ResponseBaseBean<java.util.ArrayList<PKLaunchBean>>>

    /**
     * Both this method and setAnnouncement return PKRoomAnnouncementBean. setAnnouncement sends
     * the new text in the query string rather than in a request body.
     */
    @GET("v3/video_room/pk_dalsano/get_announcement")
    fun getAnnouncement(
        @Query("live_id") liveId: String?,
        @Query("room_id") roomId: String?
    ): Call<ResponseBaseBean<PKRoomAnnouncementBean>>?

    @POST("v3/video_room/pk_dalsano/set_announcement")
    fun setAnnouncement(
        @Query("live_id") liveId: String?,
        @Query("room_id") roomId: String?,
        @Query("text") text: String?
    ): Call<ResponseBaseBean<PKRoomAnnouncementBean>>?

    @GET("v3/video_room/pk_dalsano/top_btn")
    fun getTopButton(): Call<ResponseBaseBean<Any?>>?

    @GET("v3/video_rooms/pk_dalsano/bootstrap_pop")
    fun getBootstrapPop(
        @Query("mode") mode: String?,
        @Query("action") action: String?,
        @Query("room_id") roomId: String?
    ): Call<ResponseBaseBean<ApiResult?>>?

    //return response, content is PK room info
    @POST("v3/video_room/pk_dalsano/trans_to_audiohall")
    fun transToAudioHall(
        @Query("live_id") liveId: String?,
        @Query("room_id") roomId: String?
    ): Call<ResponseBaseBean<PkLiveRoom>>

    /**
     * 删除墙上贡献值记录
     */
    @POST("v3/video_room/pk_dalsano/del_contribution_now_live")
    fun deleteContributionNowLive(
        @Query("live_id") liveId: String?,

        @Query("room_id") roomId: String?
    ): Call<ResponseBaseBean<Any?>>

    /**
     * Both the list and each of its entries are nullable, so callers must handle a null list and
     * skip null records.
     */
    @GET("v3/video_room/pk_dalsano/pk_records")
    fun getPkRecords(): Call<ResponseBaseBean<MutableList<PkLiveRecord?>?>>?

    /**
     * 获取角色列表
     */
    @GET("v3/video_room/pk_dalsano/role_list")
    fun getRoleList(
        @Query("room_id") room_id: String?,
        @Query("mode") mode: String?
    ): Call<ResponseBaseBean<PkLiveManagerModel?>>?

    /**
     * 禁言
     */
    @POST("v3/video_room/pk_dalsano/gag")
    fun gagMember(
        @Query("room_id") roomId: String?,
        @Query("target_id") targetId: String?,
        @Query("gag_seconds") gagSeconds: Int
    ): Call<ResponseBaseBean<RoomRole?>>?

    /**
     * 获取禁言状态
     */
    @GET("v3/video_room/pk_dalsano/gag_status")
    fun getGagStatus(
        @Query("room_id") roomId: String?,
        @Query("target_id") targetId: String?
    ): Call<ResponseBaseBean<RoomRole?>>?

    /**
     * 修改主持人
     */
    @POST("v3/video_room/pk_dalsano/host/change")
    fun changePkHost(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?
    ): Call<ResponseBaseBean<Any?>>?

    /**
     * 获取主持人列表
     */
    @GET("v3/video_room/pk_dalsano/host/list")
    fun getPkHostList(
        @Query("room_id") room_id: String?,
        @Query("live_id") liveId: String?
    ): Call<ResponseBaseBean<PkLiveManagerModel?>>?

    @POST("v3/video_room/strict/audio_mic/request")
    fun requestStrictAudioMic(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("seat") micSeat: String?
    ): Call<ResponseBaseBean<PkLiveRoom?>>

    /**
     * Strict-room endpoints start here. They live under "video_room/strict" rather than "pk_dalsano".
     */
    @POST("v3/video_room/strict/audio_mic/operation")
    fun operateStrictAudioMic(
        @Query("target_id") targetId: String?,
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("action") action: Int
    ): Call<ResponseBaseBean<ApiResult>>

    /**
     * This mirrors switchMic's parameters under the strict path. status is an Int that is always
     * sent, while seat is dropped when null.
     */
    @POST("v3/video_room/strict/audio_mic/switch")
    fun switchStrictAudioMic(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?,
        @Query("seat") seat: String?,
        @Query("status") status: Int
    ): Call<ResponseBaseBean<PkLiveRoom?>>

    /**
     * Unlike the nullable room results elsewhere, the content type here is non-null PkLiveRoom.
     */
    @POST("v3/video_room/strict/operation")
    fun operateStrict(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("action") action: Int
    ): Call<ResponseBaseBean<PkLiveRoom>>

    /**
     * The action Int is always sent, while the target is dropped from the query string when null.
     */
    @POST("v3/video_room/strict/forbid_quick_chat/operation")
    fun operateForbidQuickChat(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?,
        @Query("action") action: Int
    ): Call<ResponseBaseBean<Any?>>

    /**
     * 挂断上麦的
     */
    @POST("v3/video_room/strict/hang_up")
    fun hangUpStrict(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?
    ): Call<ResponseBaseBean<PkLiveRoom?>>

    /**
     * 检查鬼上麦
     */
    @POST("v3/video_room/strict/check_ghost_to_mic")
    fun checkGhostToMic(
        @Query("room_id") roomId: String?,
        @Query("mode") mode: String?
    ): Call<ResponseBaseBean<PkLiveRoom>>

    /**
     * 鬼主动加入麦位
     */
    @POST("v3/video_room/strict/ghost_on_mic")
    fun ghostOnMic(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?
    ): Call<ResponseBaseBean<PkLiveRoom>>


    /**
     * 邀请连麦
     */
    @POST("v3/video_room/strict/invite")
    fun inviteStrict(
        @Query("invite_ids[]") inviteIds: List<String>,
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("is_free") isFree: Boolean,
        @Query("mic_source") seat: String?
    ): Call<ResponseBaseBean<ApiResult>>

    /**
     * 获取嘉宾成员
     */
    @GET("v3/video_room/strict/guest_members")
    fun getStrictGuestMembers(
        @Query("room_id") roomId: String?
    ): Call<ResponseBaseBean<PKVisitorMembersBean?>>?

    @GET("/v3/video_room/strict/video_members")
    fun getStrictVideoMembers(@Query("room_id") roomId: String?): Call<ResponseBaseBean<StrictLiveMembersModel?>>?

    @GET("v3/video_room/strict/heart_beat_members")
    fun getStrictHeartBeatMembers(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("source") source: String?,
        @Query("target_id") targetId: String?
    ): Call<ResponseBaseBean<ArrayList<StrictHeartRecord>>>

    /**
     * The content is Any? and the Call itself is declared nullable, so both levels need a null
     * check.
     */
    @POST("v3/video_room/strict/video/operation")
    fun operateStrictVideo(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("action") action: Int
    ): Call<ResponseBaseBean<Any?>>?


    /**
     * 切换视频通话模式
     */
    @POST("v3/video_room/strict/video/switch")
    fun switchStrictVideo(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?,
        @Query("action") action: Int
    ): Call<ResponseBaseBean<Any?>>?

    /**
     * 申请视频通话
     */
    @POST("v3/video_room/strict/video/request")
    fun requestStrictVideo(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?
    ): Call<ResponseBaseBean<Any?>>?

    /**
     * 快速邀请
     */
    @GET("v3/video_room/strict/quick_invite_members")
    fun getQuickInviteMembers(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?
    ): Call<ResponseBaseBean<StrictChatMembersModel?>>


    /**
     * Here status is a nullable String, unlike the Int status used by the mic and join endpoints,
     * so a null status is left out of the request.
     */
    @POST("v3/video_room/strict/heart_beat")
    fun sendStrictHeartBeat(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("target_id") targetId: String?,
        @Query("status") status: String?
    ): Call<ResponseBaseBean<Any?>>?

    @POST("v3/video_room/pk_dalsano/push_msg")
    fun pushMsgWithBody(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("chat_room_id") chatRoomId: String?,
        @Query("content") content: String?,
        @Query("meta_type") metaType: String?,
        @Body pkSendMessageRequestBody: PkSendMessageRequestBody
    ): Call<ResponseBaseBean<VideoChatMsgResponse?>>

    /**
     * This posts to the same path as pushMsgWithBody. That method serializes a
     * PkSendMessageRequestBody through the converter, while this one sends a multipart form with
     * an optional image part. The text fields stay in the query string in both, and a null image
     * part is left out of the multipart body.
     */
    @POST("v3/video_room/pk_dalsano/push_msg")
    @Multipart
    fun pushMsg(
        @Query("room_id") roomId: String?,
        @Query("live_id") liveId: String?,
        @Query("chat_room_id") chatRoomId: String?,
        @Query("content") content: String?,
        @Query("meta_type") metaType: String?,
        @Part image: MultipartBody.Part?
    ): Call<ResponseBaseBean<VideoChatMsgResponse?>>?

    @GET("v3/members/room_permission")
    fun get_room_permission(): Call<ResponseBaseBean<PermissionModel?>>?

    @POST("/v3/video_room/pk_dalsano/verify_password")
    fun verify_password(
        @Query("room_id") room_id: String?,
        @Query("password") password: String?
    ): Call<ResponseBaseBean<Any>?>?

    @GET("v3/video_room/pk_dalsano/extend")
    fun getPkExtend(
        @Query("id") pkId: String?,
        @Query("ids[]") involveLiveIds: List<String>
    ): Call<PkLiveRoomBaseExt>
}
