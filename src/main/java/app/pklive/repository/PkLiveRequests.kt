/*
 * Wraps the PK live-room endpoints of PkLiveService and ApiManager in callback-style methods that
 * a room screen calls directly. Each method builds a Retrofit call, enqueues it, and turns the
 * reply into a plain Kotlin callback. Most of the hand-written Callback objects treat a successful
 * HTTP response as a business success when its body code is 200 or below, or when the code is
 * absent. A higher code shows the body's error as a toast, and HTTP errors and network exceptions
 * go to ApiErrorHandler. Most callbacks first check that `context` is still alive and drop the
 * reply if it is not, so a caller's callback may never run. The other methods hand parsing to
 * enqueueWithBaseResponse and only react to its result; sessionId is the one mutable field and is
 * read only by requestWithSession and fetchKtvProgram.
 */
package app.pklive.repository

import android.content.Context
import api.ApiManager
import api.callback.ApiErrorHandler
import api.callback.enqueueWithBaseResponse
import api.callback2.ApiResultCallback
import app.apm.ApmSdk
import app.common2.ToastUtil
import com.daltavia.common.utils.ActivityUtils
import app.live.listener.InviteMembersListener
import app.pklive.room.getPkRoomStyle
import app.pklive.room.getPkRoomType
import app.pklive.room.getSeatCountForMode
import app.pklive.room.getSpeakerIds
import app.pklive.room.isEvvaNixMode
import app.pklive.room.isSeatLocked
import app.pklive.room.isSpeaker
import app.moment.core.EventTracker
import app.util.ToastUtils
import analytics.event.BaseEvent
import app.analytics2.EventLogger
import com.daltavia.common.utils.ActivityUtils as ContextUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.net.ApiResult
import com.daltavia.model.net.RankingListModel
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.model.live.RoomRole
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.live.base.bean.LiveInviteMember
import com.daltavia.ui.live.base.model.VideoChatMsgResponse
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveManagerModel
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRankScore
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRecord
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoomAudienceList
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoomBaseExt
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveStatus
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveTimeModel
import com.daltavia.ui.live.pk_dalsano.bean.PkSendMessageRequestBody
import com.daltavia.ui.live.pk_dalsano.bean.StrictLiveMembersModel
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram
import com.daltavia.ui.me.bean.PermissionModel
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.V2Member
import network.ApiClientManager
import pk.dalsano.api.PkLiveService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * context may be null, and it is the default. The alive checks in the callbacks pass it to
 * ActivityUtils, which fetchVideoBanner reaches through the ContextUtils alias. sendGift is the
 * exception: it checks its own context parameter. The class serves InviteMembersListener through
 * loadInviteMembers.
 */
class PkLiveRequests(val context: Context? = null) : InviteMembersListener {

    /**
     * Read when requestWithSession and fetchKtvProgram build their calls, so it must be assigned
     * before those are called. createPkLive has a parameter of the same name that shadows this
     * field, and it sends that parameter instead.
     */
    var sessionId: String? = null

    companion object {

        /**
         * Builds an instance with a null context, so the callbacks' alive checks run against null
         * rather than a screen.
         */
        fun create(): PkLiveRequests = PkLiveRequests(null)
    }

    /**
     * Calls getTopButton and reports true only for an HTTP success whose body code is 200 or
     * below. Every other outcome that gets past the alive checks reports false. onFailure invokes
     * cb(false) before its alive check, so a network failure always reaches the caller. onResponse
     * checks first, so a reply arriving after the screen is gone calls cb not at all.
     */
    fun checkAuthority(cb: (Boolean) -> Unit) {
        val call = ApiClientManager.instance.getService(PkLiveService::class.java).getTopButton()
        call?.enqueue(object : Callback<ResponseBaseBean<Any?>> {
            override fun onFailure(call: Call<ResponseBaseBean<Any?>>, t: Throwable) {
                cb.invoke(false)

                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                ApiErrorHandler.handleException(context, t, "请求失败：")
            }

            override fun onResponse(
                call: Call<ResponseBaseBean<Any?>>,
                response: Response<ResponseBaseBean<Any?>>
            ) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                if (response.isSuccessful) {
                    // A missing body gives code 0, which passes the <= 200 test. An empty but
                    // successful response therefore reports true.
                    val code = response.body()?.code ?: 0

                    if (code <= 200) {
                        cb.invoke(true)
                    } else {
                        cb.invoke(false)
                        ToastUtils.showMessage(response.body()?.error)
                    }
                } else {
                    cb.invoke(false)
                    ApiErrorHandler.handleResponseError(context, response)
                }
            }
        })
    }

    /**
     * Records an APM event with the mic source, ids and invisible flag, then sends the invite
     * through inviteAudioMic. The listener gets true only when the body's msg_result equals 1. If
     * enqueueWithBaseResponse yields no body, the listener is not called.
     */
    fun inviteUsers(
        ids: List<String>,
        position: Int,
        roomId: String?,
        liveId: String?,
        invisibleMode: Boolean,
        micSource: String,
        listener: ((Boolean) -> Unit)?
    ) {
        ApmSdk.getCache().track("/action/invite_user") {
            it["mic_source"] = micSource
            // Stores the list's toString form, for example "[12, 34]" for ids 12 and 34.
            it["ids"] = ids.toString()
            it["invisible_mode"] = invisibleMode.toString()
        }

        val call = ApiClientManager.instance.getService(PkLiveService::class.java)
            .inviteAudioMic(ids, roomId, liveId, invisibleMode, micSource)

        call?.enqueueWithBaseResponse(retry = true) { liveResult ->
            liveResult.body()?.run {
                listener?.invoke(msg_result == 1)
            }
        }
    }

    /**
     * Sends the room's live_id, the target room and the seat to invitePk. onSuccess runs only for
     * an HTTP success with code 200 or below. There is no failure callback, so the caller learns
     * of errors only through the toast or ApiErrorHandler.
     */
    fun invitePk(room: PkLiveRoom?, toRoomId: String?, seatId: Int, onSuccess: (() -> Unit)?) {
        ApmSdk.getCache().track("/action/invite_pk") {
            it["to_room_id"] = toRoomId.toString()
            it["seat_id"] = seatId.toString()
        }

        ApiClientManager.instance.getService(PkLiveService::class.java).invitePk(room?.live_id, toRoomId, seatId)
            ?.enqueue(object : Callback<ResponseBaseBean<ApiResult?>> {

                override fun onResponse(
                    call: Call<ResponseBaseBean<ApiResult?>>,
                    response: Response<ResponseBaseBean<ApiResult?>>
                ) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    if (response.isSuccessful) {
                        val code = response.body()?.code ?: 0

                        if (code <= 200) {
                            onSuccess?.invoke()
                        } else {
                            ToastUtils.showMessage(response.body()?.error)
                        }
                    } else {
                        ApiErrorHandler.handleResponseError(context, response)
                    }
                }

                override fun onFailure(call: Call<ResponseBaseBean<ApiResult?>>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    ApiErrorHandler.handleException(context, t, "请求失败：")
                }
            })
    }

    /**
     * Calls joinPk with the given seat, mode, sessionId parameter, from, msgId and content.
     * onSuccess receives the returned room. onFail gets (null, error text) for a business code
     * above 200, and (null, null) for an HTTP error or a network failure. In this code its first
     * argument is always null.
     */
    fun createPkLive(
        roomId: String?,
        seatId: Int,
        mode: String? = "",
        sessionId: String? = null,
        from: String? = "",
        msgId: String? = "",
        content: String? = "",
        onSuccess: ((PkLiveRoom) -> Unit)? = null,
        onFail: (com.daltavia.core.common.api.ApiResult?, String?) -> Unit
    ) {
        ApiClientManager.instance.getService(PkLiveService::class.java).joinPk(roomId, seatId, mode, sessionId, from, msgId, content)
            ?.enqueue(object : Callback<ResponseBaseBean<PkLiveRoom?>> {
                override fun onResponse(call: Call<ResponseBaseBean<PkLiveRoom?>>, response: Response<ResponseBaseBean<PkLiveRoom?>>) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    val body = response.body()
                    val code = body?.code ?: 0
                    val data = body?.data

                    if (response.isSuccessful) {
                        if (code <= 200) {
                            // An accepted reply with null data calls neither onSuccess nor onFail,
                            // so the caller gets no answer at all.
                            data?.let { onSuccess?.invoke(it) }
                        } else {
                            onFail.invoke(null, body?.error)
                        }
                    } else {
                        onFail.invoke(null, null)
                        ApiErrorHandler.handleResponseError(context, response)
                    }
                }

                override fun onFailure(call: Call<ResponseBaseBean<PkLiveRoom?>>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    // Unlike the HTTP-error branch, a network failure is not passed to
                    // ApiErrorHandler. The caller's onFail is the only signal.
                    onFail.invoke(null, null)
                }
            })
    }

    /**
     * Joins a room through the PK join endpoint. recomId is not sent: the endpoint takes none.
     */
    fun enterRoom(
        roomId: String?,
        type: Int,
        recomId: String? = null,
        inviteMember: String? = null,
        anchorId: String? = null,
        sourceDetail: String? = null,
        success: ((PkLiveRoom) -> Unit)? = null,
        error: (com.daltavia.core.common.api.ApiResult?, String?) -> Unit
    ) {
        // Uses joinPk by position: seat is fixed at 0 and type becomes the mode string. The
        // sessionId slot gets null, and inviteMember, anchorId and sourceDetail fill the slots
        // that createPkLive names from, msgId and content. Success and error reporting match
        // createPkLive.
        ApiClientManager.instance.getService(PkLiveService::class.java)
            .joinPk(roomId, 0, type.toString(), null, inviteMember, anchorId, sourceDetail)
            .enqueue(object : Callback<ResponseBaseBean<PkLiveRoom?>> {
                override fun onResponse(call: Call<ResponseBaseBean<PkLiveRoom?>>, response: Response<ResponseBaseBean<PkLiveRoom?>>) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    val body = response.body()
                    if (response.isSuccessful) {
                        if ((body?.code ?: 0) <= 200) {
                            body?.data?.let { success?.invoke(it) }
                        } else {
                            error.invoke(null, body?.error)
                        }
                    } else {
                        error.invoke(null, null)
                        ApiErrorHandler.handleResponseError(context, response)
                    }
                }

                override fun onFailure(call: Call<ResponseBaseBean<PkLiveRoom?>>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    error.invoke(null, null)
                }
            })
    }

    /**
     * Calls ApiManager.enableKick, whose reply is a bare ApiResult with no code wrapper. onSuccess
     * runs only when enable equals 1; otherwise the body's msg is shown with ToastUtil. A null
     * body does nothing.
     */
    fun verifyEnabled(sessionId: String?, onSuccess: () -> Unit) {
        ApiManager.getInstance().enableKick(sessionId).enqueue(object : Callback<ApiResult?> {
            override fun onFailure(call: Call<ApiResult?>, t: Throwable) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                ApiErrorHandler.handleException(context, t, "请求失败：")
            }

            override fun onResponse(call: Call<ApiResult?>, response: Response<ApiResult?>) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                if (response.isSuccessful) {
                    val body = response.body()
                    body?.run {
                        if (this.enable == 1) {
                            onSuccess.invoke()
                        } else {
                            ToastUtil.showText(msg)
                        }
                    }
                } else {
                    ApiErrorHandler.handleResponseError(context, response)
                }
            }
        })
    }

    /**
     * Sends the room's room_id and live_id to leavePk and reports a single Boolean. It is true for
     * an HTTP success with code 200 or below, and a missing body also counts because its code
     * becomes 0. onFailure skips the alive check and shows no message, so the listener hears false
     * even after the screen is gone.
     */
    fun fetchRoomInfo(room: PkLiveRoom?, footerListener: ((Boolean) -> Unit)?) {
        val call = ApiClientManager.instance.getService(PkLiveService::class.java).leavePk(room?.room_id, room?.live_id)
        call?.enqueue(object : Callback<ResponseBaseBean<PkLiveRoom?>> {
            override fun onResponse(call: Call<ResponseBaseBean<PkLiveRoom?>>, response: Response<ResponseBaseBean<PkLiveRoom?>>) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                val code = response.body()?.code ?: 0
                footerListener?.invoke(response.isSuccessful && code <= 200)
            }

            override fun onFailure(call: Call<ResponseBaseBean<PkLiveRoom?>>, t: Throwable) {
                footerListener?.invoke(false)
            }
        })
    }

    /**
     * Records the seat in APM, picks the hang-up endpoint by room mode, and hands the updated room
     * from the reply to callback. Code above 200 shows a toast and does not call callback.
     */
    fun downMic(room: PkLiveRoom?, seatId: String?, callback: ((PkLiveRoom) -> Unit)?) {
        ApmSdk.getCache().track("/action/down_mic") {
            it["seat_id"] = seatId.toString()
        }

        // The null check must come first, because isEvvaNixMode is an extension on a non-null
        // room.
        val call = if (room != null && room.isEvvaNixMode()) {
            ApiClientManager.instance.getService(PkLiveService::class.java).hangUpStrict(room.room_id, room.live_id, seatId)
        } else {
            // A null room still reaches this branch, and the call is built with null room id, live
            // id and mode.
            ApiClientManager.instance.getService(PkLiveService::class.java).hangUpAudioMic(room?.room_id, room?.live_id, seatId, room?.mode)
        }

        call?.enqueue(object : Callback<ResponseBaseBean<PkLiveRoom?>> {
            override fun onResponse(call: Call<ResponseBaseBean<PkLiveRoom?>>, response: Response<ResponseBaseBean<PkLiveRoom?>>) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                val body = response.body()
                val code = body?.code ?: 0
                val data = body?.data

                if (response.isSuccessful) {
                    if (code <= 200) {
                        data?.run { callback?.invoke(this) }
                    } else {
                        ToastUtils.showMessage(body?.error)
                    }
                } else {
                    ApiErrorHandler.handleResponseError(context, response)
                }
            }

            override fun onFailure(call: Call<ResponseBaseBean<PkLiveRoom?>>, t: Throwable) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                ApiErrorHandler.handleException(context, t, "请求失败：")
            }
        })
    }

    /**
     * Sends the target, operation id, message id, sequence and from to switchAllMic. onAgree runs
     * for any non-null body, without looking at its contents.
     */
    fun reportAction(
        opnTarget: String?,
        opnId: String?,
        msgId: String?,
        msgSeq: Int,
        from: String? = "",
        onAgree: (() -> Unit)?
    ) {
        val call = ApiClientManager.instance.getService(PkLiveService::class.java).switchAllMic(opnTarget, opnId, msgId, msgSeq, from)
        call.enqueueWithBaseResponse(retry = true) { liveResult ->
            liveResult.body()?.run {
                onAgree?.invoke()
            }
        }
    }

    /**
     * Calls gagMember with the user, room and timestamp. callback is true for code 200 or below;
     * the RoomRole data in the reply is not read. onFailure reports false without an alive check
     * and without a message.
     */
    fun queryRoomRole(userId: String?, roomId: String?, timestamp: Int, callback: ((Boolean) -> Unit)?) {
        val call = ApiClientManager.instance.getService(PkLiveService::class.java).gagMember(userId, roomId, timestamp)
        call?.enqueue(object : Callback<ResponseBaseBean<RoomRole?>> {
            override fun onResponse(call: Call<ResponseBaseBean<RoomRole?>>, response: Response<ResponseBaseBean<RoomRole?>>) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                if (response.isSuccessful) {
                    val body = response.body()
                    val code = body?.code ?: 0
                    if (code <= 200) {
                        callback?.invoke(true)
                    } else {
                        callback?.invoke(false)
                        ToastUtils.showMessage(response.body()?.error)
                    }
                } else {
                    callback?.invoke(false)
                    ApiErrorHandler.handleResponseError(context, response)
                }
            }

            override fun onFailure(call: Call<ResponseBaseBean<RoomRole?>>, t: Throwable) {
                callback?.invoke(false)
            }
        })
    }

    /**
     * Records the user id in APM, then runs one of two mic-operation endpoints. The listener gets
     * msg_result == 1 from a successful result. onFail gets the wrapper's failed value, which may
     * be null, when the result is not successful.
     */
    fun operateMic(
        mode: String?,
        seatId: String?,
        roomId: String?,
        userId: Int,
        listener: ((Boolean) -> Unit)?,
        onFail: (com.daltavia.core.common.api.ApiResult?) -> Unit
    ) {
        ApmSdk.getCache().track("/action/operate_mic") {
            it["user_id"] = userId.toString()
        }

        // Only the exact string "120" selects operateStrictAudioMic, with null as its first
        // argument. Every other mode, null included, uses operateAudioMic.
        val call = if (mode == "120") {
            ApiClientManager.instance.getService(PkLiveService::class.java).operateStrictAudioMic(null, seatId, roomId, userId)
        } else {
            ApiClientManager.instance.getService(PkLiveService::class.java).operateAudioMic(seatId, roomId, userId)
        }
        call?.enqueueWithBaseResponse(retry = false) { liveResult ->
            if (liveResult.isSuccessful) {
                liveResult.body()?.run { listener?.invoke(msg_result == 1) }
            } else {
                onFail.invoke(liveResult.failed?.value)
            }
        }
    }

    /**
     * Records the operation type and room id, then calls pkOperation with the room's ids, the type
     * and the source as a string; a null source stays null. callback receives null on a business
     * error, an HTTP error or a network failure. An accepted reply with null data calls nothing.
     */
    fun operatePk(room: PkLiveRoom?, operateType: Int, callback: ((PkLiveRoom?) -> Unit)?) {
        ApmSdk.getCache().track("/action/opearte_pk") {
            it["operate_type"] = operateType.toString()
            it["room_id"] = room?.room_id.toString()
        }

        ApiClientManager.instance.getService(PkLiveService::class.java)
            .pkOperation(room?.room_id, room?.live_id, operateType, room?.source?.toString())
            ?.enqueue(object : Callback<ResponseBaseBean<PkLiveRoom?>> {
                override fun onResponse(
                    call: Call<ResponseBaseBean<PkLiveRoom?>>,
                    response: Response<ResponseBaseBean<PkLiveRoom?>>
                ) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    val body = response.body()
                    val code = body?.code ?: 0
                    val data = body?.data

                    if (response.isSuccessful) {
                        if (code <= 200) {
                            data?.run { callback?.invoke(this) }
                        } else {
                            callback?.invoke(null)
                            ToastUtils.showMessage(body?.error)
                        }
                    } else {
                        callback?.invoke(null)
                        ApiErrorHandler.handleResponseError(context, response)
                    }
                }

                override fun onFailure(call: Call<ResponseBaseBean<PkLiveRoom?>>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    callback?.invoke(null)

                    ApiErrorHandler.handleException(context, t, "请求失败：")
                }
            })
    }

    /**
     * Calls operateStrictAudioMic with roomId in the first slot. This differs from operateMic's
     * mode "120" path, which puts null there. The listener gets true when msg_result equals 1.
     */
    fun updateMicState(roomId: String?, seatId: String?, seatMode: String?, destSeatMode: Int, listener: ((Boolean) -> Unit)?) {
        val call = ApiClientManager.instance.getService(PkLiveService::class.java)
            .operateStrictAudioMic(roomId, seatId, seatMode, destSeatMode)
        call?.enqueueWithBaseResponse(retry = true) { liveResult ->
            liveResult.body()?.run {
                listener?.invoke(msg_result == 1)
            }
        }
    }

    /**
     * Whatever body the wrapper returns goes to the listener unchanged.
     */
    fun fetchLinkText(roomId: String?, liveId: String?, listener: ((Any) -> Unit)? = null) {
        // Calls deleteContributionNowLive with the room and live ids. The call is not null-guarded
        // before enqueue.
        val call = ApiClientManager.instance.getService(PkLiveService::class.java).deleteContributionNowLive(roomId, liveId)
        call.enqueueWithBaseResponse(retry = false) { liveResult ->
            liveResult.body()?.run {
                listener?.invoke(this)
            }
        }
    }

    /**
     * Sends a seat count and delMode to randomMatch. footerListener runs only for an HTTP success
     * with code 200 or below; business errors toast, and HTTP and network errors go to
     * ApiErrorHandler.
     */
    fun updateSeatMode(room: PkLiveRoom?, delMode: Int, footerListener: (() -> Unit)?) {
        // With no room the count falls back to 1. Otherwise it is whatever getSeatCountForMode
        // returns for this room.
        val seatCount: Int = if (room != null) room.getSeatCountForMode() else 1

        val call = ApiClientManager.instance.getService(PkLiveService::class.java).randomMatch(seatCount, delMode)
        call?.enqueue(object : Callback<ResponseBaseBean<ApiResult?>> {
            override fun onResponse(
                call: Call<ResponseBaseBean<ApiResult?>>,
                response: Response<ResponseBaseBean<ApiResult?>>
            ) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                if (response.isSuccessful) {
                    val body = response.body()
                    val code = body?.code ?: 0

                    if (code <= 200) {
                        footerListener?.invoke()
                    } else {
                        ToastUtils.showMessage(response.body()?.error)
                    }
                } else {
                    ApiErrorHandler.handleResponseError(context, response)
                }
            }

            override fun onFailure(call: Call<ResponseBaseBean<ApiResult?>>, t: Throwable) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                ApiErrorHandler.handleException(context, t, "请求失败：")
            }
        })
    }

    /**
     * Passes a non-null permission body to listener when the wrapper reports success. On failure,
     * onFailure gets the wrapper's failed value, which may be null. A successful result with no
     * body calls neither.
     */
    fun fetchRoomPermission(listener: ((PermissionModel) -> Unit)?, onFailure: (com.daltavia.core.common.api.ApiResult?) -> Unit) {
        ApiClientManager.instance.getService(PkLiveService::class.java).get_room_permission()
            ?.enqueueWithBaseResponse(retry = true) { callback ->
                if (callback.isSuccessful) {
                    callback.body()?.run {
                        listener?.invoke(this)
                    }
                } else {
                    onFailure.invoke(callback.failed?.value)
                }
            }
    }

    /**
     * The alive checks inside use this method's context parameter, not the class property, so a
     * caller can tie the reply to a different screen. The listener receives the GiftConsumeRecord
     * only when the HTTP call succeeds with a body. This reply has no code field to check.
     */
    fun sendGift(context: Context?, room: PkLiveRoom?, member: V2Member?, gift: Gift, listener: ((GiftConsumeRecord) -> Unit)?) {
        val callback = (object : Callback<GiftConsumeRecord?> {
            override fun onResponse(call: Call<GiftConsumeRecord?>, response: Response<GiftConsumeRecord?>) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        listener?.invoke(body)
                    }
                } else {
                    ApiErrorHandler.handleResponseError(context, response)
                }
            }

            override fun onFailure(call: Call<GiftConsumeRecord?>, t: Throwable) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                ApiErrorHandler.handleException(context, t, "请求失败：")
            }
        })

        // Gift id, receiver id, the room's style value, room id and the room's type value come
        // from the arguments. The literals 1, 0 and 0L and the room's recom_id fill the remaining
        // positions.
        ApiManager.getInstance().sendGift(
            gift.gift_id,
            member?.id,
            room?.getPkRoomStyle()?.value,
            room?.room_id,
            1,
            room?.getPkRoomType()?.value,
            0, 0L, room?.recom_id
        ).enqueue(callback)
    }

    /**
     * Sends the message fields alongside the PkSendMessageRequestBody to pushMsgWithBody. The
     * listener gets the reply data only for code 200 or below with non-null data. Other outcomes
     * toast or go to ApiErrorHandler.
     */
    fun sendPkMessage(
        roomId: String?,
        liveId: String?,
        messageType: String?,
        messageContent: String?,
        clientMessageId: String?,
        body: PkSendMessageRequestBody,
        listener: ((VideoChatMsgResponse) -> Unit)?
    ) {
        ApiClientManager.instance.getService(PkLiveService::class.java).pushMsgWithBody(
            roomId,
            liveId,
            messageType,
            messageContent,
            clientMessageId,
            body
        )?.enqueue(object : Callback<ResponseBaseBean<VideoChatMsgResponse?>> {
            override fun onFailure(call: Call<ResponseBaseBean<VideoChatMsgResponse?>>, t: Throwable) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                ApiErrorHandler.handleException(context, t, "请求失败：")
            }

            override fun onResponse(
                call: Call<ResponseBaseBean<VideoChatMsgResponse?>>,
                response: Response<ResponseBaseBean<VideoChatMsgResponse?>>
            ) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                if (response.isSuccessful) {
                    val body = response.body()
                    if ((body?.code ?: 0) <= 200) {
                        body?.run {
                            data?.run { listener?.invoke(this) }
                        }
                    } else {
                        ToastUtils.showMessage(body?.error)
                    }
                } else {
                    ApiErrorHandler.handleResponseError(context, response)
                }
            }
        })
    }

    /**
     * Builds an optional image part, posts it with pushMsg, and logs a send_message analytics
     * event whose success flag follows the body code. No event is logged for HTTP errors or
     * network failures, which only reach ApiErrorHandler.
     */
    fun uploadImageMessage(
        roomId: String?,
        liveId: String?,
        toUserId: String?,
        nonce: String?,
        messageType: String? = "text",
        bitmapFile: File?,
        recommendId: String? = null,
        callback: ((VideoChatMsgResponse) -> Unit)? = null
    ) {
        var imageBody: MultipartBody.Part? = null

        // With a null file, imageBody stays null and pushMsg is called without an image part.
        // Otherwise the file is wrapped as form field "image" under its own file name.
        if (bitmapFile != null) {
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), bitmapFile)
            imageBody = MultipartBody.Part.createFormData("image", bitmapFile.name, requestFile)
        }

        ApiClientManager.instance.getService(PkLiveService::class.java)
            .pushMsg(roomId, liveId, toUserId, nonce, messageType, imageBody)
            ?.enqueue(object : Callback<ResponseBaseBean<VideoChatMsgResponse?>> {

                override fun onResponse(
                    call: Call<ResponseBaseBean<VideoChatMsgResponse?>>,
                    response: Response<ResponseBaseBean<VideoChatMsgResponse?>>
                ) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    if (response.isSuccessful) {
                        val body = response.body()
                        if ((body?.code ?: 0) <= 200) {
                            body?.data?.run {
                                callback?.invoke(this)
                            }

                            // Logged after the callback, and whether or not data was present, so
                            // an accepted reply with null data still counts as a successful send.
                            EventLogger.newEvent("send_message")
                                .putString("message_content_type", "Image")
                                .putBoolean("send_message_success", true)
                                .putString("room_type", "语音PK单人直播间")
                                .putString("target_room_ID", roomId)
                                .putString("recom_id", recommendId)
                                .commit()

                        } else {
                            ToastUtils.showMessage(body?.error)

                            EventLogger.newEvent("send_message")
                                .putString("message_content_type", "Image")
                                .putBoolean("send_message_success", false)
                                .putString("room_type", "语音PK单人直播间")
                                .putString("target_room_ID", roomId)
                                .putString("send_messgae_fail_reason", body?.error)
                                .putString("recom_id", recommendId)
                                .commit()
                        }
                    } else {
                        ApiErrorHandler.handleResponseError(context, response)
                    }
                }

                override fun onFailure(call: Call<ResponseBaseBean<VideoChatMsgResponse?>>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    ApiErrorHandler.handleException(context, t, "请求失败：")
                }
            })
    }

    /**
     * Calls setRole with toUserId placed before action, the reverse of this method's parameter
     * order. callback gets true when msg_result equals 1.
     */
    fun setRoomPolicy(roomId: String?, liveId: String?, action: Int, toUserId: String?, callback: ((Boolean) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).setRole(roomId, liveId, toUserId, action)
            ?.enqueueWithBaseResponse(retry = true) { liveResult ->
                liveResult.body()?.run {
                    callback?.invoke(msg_result == 1)
                }
            }
    }

    /**
     * Sends maxPkTime to setPkTime. onSuccess runs for any non-null body and ignores its contents.
     */
    fun fetchPkConfig(maxPkTime: Int, onSuccess: (() -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).setPkTime(maxPkTime)
            ?.enqueueWithBaseResponse(retry = true) { liveResult ->
                liveResult.body()?.run {
                    onSuccess?.invoke()
                }
            }
    }

    /**
     * Sends both URL/code pairs and the mode to openPk, and passes the resulting room to callback
     * when a body is present.
     */
    fun fetchPkRoomByCode(liveUrl: String?, roomUrl: String?, liveCode: String?, roomCode: String?, mode: String?, callback: ((PkLiveRoom) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).openPk(liveUrl, roomUrl, liveCode, roomCode, mode)
            ?.enqueueWithBaseResponse(retry = true) { liveResult ->
                liveResult.body()?.run {
                    callback?.invoke(this)
                }
            }
    }

    /**
     * Forwards to getWaitInvite in the order offset, keyword, mode, limit, which differs from this
     * method's parameter order. The listener receives the list with null entries dropped, or null
     * when the body's list is null.
     */
    override fun loadInviteMembers(offset: Int, limit: Int, keyword: String?, mode: String?, listener: ((List<LiveInviteMember>?) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).getWaitInvite(offset, keyword, mode, limit)
            ?.enqueueWithBaseResponse(retry = true) { liveResult ->
                liveResult.body()?.run {
                    listener?.invoke(list?.filterNotNull())
                }
            }
    }

    /**
     * Calls startPk with the source server id, mode and PK session id. onSuccess runs for code 200
     * or below with a non-null body; the PkLiveStatus data is not read.
     */
    fun checkPkLiveStatus(fromServerId: String?, mode: String?, pkSessionId: Int, onSuccess: (() -> Unit)? = null) {
        val call = ApiClientManager.instance.getService(PkLiveService::class.java).startPk(fromServerId, mode, pkSessionId)
        call?.enqueue(object : Callback<ResponseBaseBean<PkLiveStatus?>> {

            override fun onResponse(call: Call<ResponseBaseBean<PkLiveStatus?>>, response: Response<ResponseBaseBean<PkLiveStatus?>>) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                if (response.isSuccessful) {
                    val body = response.body()
                    val code = body?.code ?: 0

                    if (code <= 200) {
                        response.body()?.run {
                            onSuccess?.invoke()
                        }
                    } else {
                        ToastUtils.showMessage(body?.error)
                    }
                } else {
                    ApiErrorHandler.handleResponseError(context, response)
                }
            }

            override fun onFailure(call: Call<ResponseBaseBean<PkLiveStatus?>>, t: Throwable) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                ApiErrorHandler.handleException(context, t, "请求失败：")
            }
        })
    }

    /**
     * Asks the server to end the PK against targetId; a business error is shown as a toast.
     */
    fun stopPkScore(liveId: String?, targetId: String?, source: Int) {
        // There is no success callback. Only a code above 200 shows a toast, and HTTP and network
        // errors go to ApiErrorHandler.
        val call = ApiClientManager.instance.getService(PkLiveService::class.java).endPk(liveId, targetId, source)
        call.enqueue(object : Callback<ResponseBaseBean<PkLiveStatus>> {

            override fun onResponse(call: Call<ResponseBaseBean<PkLiveStatus>>, response: Response<ResponseBaseBean<PkLiveStatus>>) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                if (response.isSuccessful) {
                    val body = response.body()
                    if ((body?.code ?: 0) > 200) {
                        ToastUtils.showMessage(body?.error)
                    }
                } else {
                    ApiErrorHandler.handleResponseError(context, response)
                }
            }

            override fun onFailure(call: Call<ResponseBaseBean<PkLiveStatus>>, t: Throwable) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                ApiErrorHandler.handleException(context, t, "请求失败：")
            }
        })
    }

    /**
     * Records the seat in APM, chooses the strict or normal request endpoint by room mode, and
     * reports through onSuccess or onFail. onFail gets (null, error text) for a business error and
     * (null, null) for an HTTP or network failure. A network failure is not passed to
     * ApiErrorHandler.
     */
    fun applyMic(
        room: PkLiveRoom?,
        seat: String,
        onSuccess: (() -> Unit)?,
        onFail: (ApiResult?, String?) -> Unit
    ) {
        ApmSdk.getCache().track("/action/apply_mic") {
            it["seat"] = seat
        }

        // As in downMic, the null check has to come before isEvvaNixMode. A null room takes the
        // normal branch with null ids.
        val call = if (room != null && room.isEvvaNixMode()) {
            ApiClientManager.instance.getService(PkLiveService::class.java).requestStrictAudioMic(room.room_id, room.live_id, seat)
        } else {
            ApiClientManager.instance.getService(PkLiveService::class.java).requestAudioMic(room?.room_id, room?.live_id, seat)
        }

        call?.enqueue(object : Callback<ResponseBaseBean<PkLiveRoom?>> {
            override fun onResponse(call: Call<ResponseBaseBean<PkLiveRoom?>>, response: Response<ResponseBaseBean<PkLiveRoom?>>) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                val body = response.body()
                val code = body?.code ?: 0

                if (response.isSuccessful) {
                    if (code <= 200) {
                        onSuccess?.invoke()
                    } else {
                        onFail.invoke(null, body?.error)
                    }
                } else {
                    onFail.invoke(null, null)
                    ApiErrorHandler.handleResponseError(context, response)
                }
            }

            override fun onFailure(call: Call<ResponseBaseBean<PkLiveRoom?>>, t: Throwable) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                onFail.invoke(null, null)
            }
        })
    }

    /**
     * Calls queueMic with the room, live and operation ids. The listener receives the whole body
     * when one is returned.
     */
    fun cancelRequest(roomId: String?, liveId: String?, opnId: String?, listener: ((com.daltavia.core.common.api.ApiResult) -> Unit)?) {
        val call = ApiClientManager.instance.getService(PkLiveService::class.java).queueMic(roomId, liveId, opnId)
        call.enqueueWithBaseResponse(retry = false) { liveResult ->
            liveResult.body()?.run {
                listener?.invoke(this)
            }
        }
    }

    /**
     * An empty id list shows a toast and returns before any tracking or request, and callback is
     * never called. Otherwise callback gets msg_result == 1 from inviteStrict.
     */
    fun inviteMatchmaking(ids: List<String>, roomId: String?, liveId: String?, invisibleMode: Boolean, micSource: String, callback: ((Boolean) -> Unit)?) {
        if (ids.isEmpty()) {
            ToastUtils.showMessage("邀请id为空")
            return
        }

        // Only the first id is tracked, even when several are invited.
        EventTracker.track(
            BaseEvent("mutual_click_template")
                .put("mutual_object_ID", ids.firstOrNull())
                .put("mutual_object_type", "member")
                .put("\$element_content", "邀请嘉宾进入相亲大厅")
        )

        val call = ApiClientManager.instance.getService(PkLiveService::class.java).inviteStrict(ids, roomId, liveId, invisibleMode, micSource)
        call?.enqueueWithBaseResponse(retry = true) { liveResult ->
            liveResult.body()?.run {
                callback?.invoke(msg_result == 1)
            }
        }
    }

    /**
     * Calls transToAudioHall. listener runs for a successful result with a body, and onFailed runs
     * when the wrapper reports failure. A successful result with no body calls neither.
     */
    fun confirmAction(roomId: String?, onToHall: String?, listener: (() -> Unit)?, onFailed: (() -> Unit)?) {
        val call = ApiClientManager.instance.getService(PkLiveService::class.java).transToAudioHall(roomId, onToHall)
        call?.enqueueWithBaseResponse(retry = true) { liveResult ->
            if (liveResult.isSuccessful) {
                liveResult.body()?.run {
                    listener?.invoke()
                }
            } else {
                onFailed?.invoke()
            }
        }
    }

    /**
     * Derives seatSwitchBy from the operator's current seat and the target seat's lock, records it
     * in APM, and sends it through the strict or normal switch endpoint. The listener gets the
     * updated room for code 200 or below with non-null data.
     */
    fun switchMic(
        room: PkLiveRoom?,
        opnIdTarget: String?,
        destSeatId: String? = "",
        listener: ((PkLiveRoom) -> Unit)? = null
    ) {
        // Ends as 0 or 1. It starts at 1 when the target is not a speaker, or when the room is
        // null. For example, a non-speaker moving to no seat gets 1, while a speaker moving to no
        // seat gets 0.
        var seatSwitchBy = 0
        val currentSeat = room?.isSpeaker(opnIdTarget) ?: false

        if (currentSeat.not()) {
            seatSwitchBy = 1
        }

        // When a destination seat is given, its lock state overwrites the earlier value. A speaker
        // moving to locked seat "3" gets 1, and a non-speaker moving to unlocked seat "2" gets 0.
        if (StringUtils.isEmptyString(destSeatId).not()) {
            val targetSeatLock = room?.isSeatLocked(destSeatId) ?: false
            seatSwitchBy = if (targetSeatLock) 1 else 0
        }

        ApmSdk.getCache().track("/action/switch_mic") {
            it["opn_id"] = opnIdTarget.toString()
            it["dest_seat_id"] = destSeatId.toString()
            it["switch_type"] = seatSwitchBy.toString()
        }

        val call = if (room != null && room.isEvvaNixMode()) {
            ApiClientManager.instance.getService(PkLiveService::class.java)
                .switchStrictAudioMic(room.room_id, room.live_id, opnIdTarget, destSeatId, seatSwitchBy)
        } else {
            ApiClientManager.instance.getService(PkLiveService::class.java)
                .switchMic(room?.room_id, room?.live_id, opnIdTarget, destSeatId, seatSwitchBy)
        }

        call?.enqueue(object : Callback<ResponseBaseBean<PkLiveRoom?>> {
            override fun onResponse(call: Call<ResponseBaseBean<PkLiveRoom?>>, response: Response<ResponseBaseBean<PkLiveRoom?>>) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                val body = response.body()
                val code = body?.code ?: 0

                if (response.isSuccessful) {
                    if (code <= 200) {
                        body?.data?.let { listener?.invoke(it) }
                    } else {
                        ToastUtils.showMessage(body?.error)
                    }
                } else {
                    ApiErrorHandler.handleResponseError(context, response)
                }
            }

            override fun onFailure(call: Call<ResponseBaseBean<PkLiveRoom?>>, t: Throwable) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                ApiErrorHandler.handleException(context, t, "请求失败：")
            }
        })
    }

    /**
     * Calls changePkHost with room, position and live id. listener runs for a successful result
     * with a body, and onFailed runs when the wrapper reports failure.
     */
    fun closePkRoom(roomId: String?, position: String?, liveId: String?, listener: (() -> Unit)?, onFailed: (() -> Unit)?) {
        val call = ApiClientManager.instance.getService(PkLiveService::class.java).changePkHost(roomId, position, liveId)
        call?.enqueueWithBaseResponse(retry = true) { liveResult ->
            if (liveResult.isSuccessful) {
                liveResult.body()?.run {
                    listener?.invoke()
                }
            } else {
                onFailed?.invoke()
            }
        }
    }

    /**
     * Calls checkMember with the room and live ids and passes the returned room to listener.
     * Errors produce no callback.
     */
    fun fetchPkRoomInfo(roomId: String?, liveId: String?, listener: ((PkLiveRoom) -> Unit)?) {
        val call = ApiClientManager.instance.getService(PkLiveService::class.java).checkMember(roomId, liveId)
        call?.enqueueWithBaseResponse(retry = false) { liveResult ->
            liveResult.body()?.run {
                listener?.invoke(this)
            }
        }
    }

    /**
     * Sends the current sessionId field with the three parameters to ApiManager.closeKtv. Result
     * handling is left entirely to the supplied ApiResultCallback.
     */
    fun requestWithSession(fromParam: String?, recomIdParam: String?, sceneParam: String?, callbackImpl: ApiResultCallback<ApiResult, Any>) {
        ApiManager.getInstance().closeKtv(fromParam, recomIdParam, sceneParam, sessionId).enqueue(callbackImpl)
    }

    /**
     * Sends the song and user ids with the current sessionId field to cutVideoKtvSong. The given
     * callback handles the result.
     */
    fun fetchKtvProgram(roomId: String?, liveId: String?, songId: String?, userId: String?, callbackImpl: ApiResultCallback<VideoKtvProgram, Any>) {
        ApiManager.getInstance().cutVideoKtvSong(roomId, liveId, songId, userId, this@PkLiveRequests.sessionId).enqueue(callbackImpl)
    }

    /**
     * Calls confirmPkStatus. The callback runs for code 200 or below with a non-null body and
     * takes no data.
     */
    fun confirmPkStatus(roomId: String?, liveId: String?, pkSessionId: Int, callback: (() -> Unit)? = null) {
        ApiClientManager.instance.getService(PkLiveService::class.java).confirmPkStatus(roomId, liveId, pkSessionId)
            ?.enqueue(object : Callback<ResponseBaseBean<PkLiveStatus?>> {
                override fun onResponse(call: Call<ResponseBaseBean<PkLiveStatus?>>, response: Response<ResponseBaseBean<PkLiveStatus?>>) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    if (response.isSuccessful) {
                        val body = response.body()
                        val code = body?.code ?: 0

                        if (code <= 200) {
                            response.body()?.run { callback?.invoke() }
                        } else {
                            ToastUtils.showMessage(body?.error)
                        }
                    } else {
                        ApiErrorHandler.handleResponseError(context, response)
                    }
                }

                override fun onFailure(call: Call<ResponseBaseBean<PkLiveStatus?>>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    ApiErrorHandler.handleException(context, t, "请求失败：")
                }
            })
    }

    /**
     * Fetches the audience list by live_id. callback gets the list on success and null on
     * business, HTTP or network errors. An accepted reply with null data calls nothing.
     */
    fun fetchAudienceList(room: PkLiveRoom?, callback: ((PkLiveRoomAudienceList?) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).getAudienceList(room?.live_id)
            ?.enqueue(object : Callback<ResponseBaseBean<PkLiveRoomAudienceList?>> {
                override fun onResponse(
                    call: Call<ResponseBaseBean<PkLiveRoomAudienceList?>>,
                    response: Response<ResponseBaseBean<PkLiveRoomAudienceList?>>
                ) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    val body = response.body()
                    val code = body?.code ?: 0
                    val data = body?.data

                    if (response.isSuccessful) {
                        if (code <= 200) {
                            data?.run { callback?.invoke(this) }
                        } else {
                            callback?.invoke(null)
                            ToastUtils.showMessage(body?.error)
                        }
                    } else {
                        callback?.invoke(null)
                        ApiErrorHandler.handleResponseError(context, response)
                    }
                }

                override fun onFailure(call: Call<ResponseBaseBean<PkLiveRoomAudienceList?>>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    callback?.invoke(null)

                    ApiErrorHandler.handleException(context, t, "请求失败：")
                }
            })
    }

    /**
     * This alive check goes through the ContextUtils alias of ActivityUtils and uses
     * isContextAlive rather than isActivityAlive. A successful response passes its body, which may
     * be null, to callback. Failures and HTTP errors are silent.
     */
    fun fetchVideoBanner(lastBoost: String?, position: String?, callback: ((VideoBannerModel?) -> Unit)?) {
        ApiManager.getInstance().getVideoRoomOperation(lastBoost, position).enqueue(object : Callback<VideoBannerModel?> {
            override fun onResponse(call: Call<VideoBannerModel?>, response: Response<VideoBannerModel?>) {
                if (!ContextUtils.isContextAlive(context)) {
                    return
                }

                if (response.isSuccessful) {
                    callback?.invoke(response.body())
                }
            }

            override fun onFailure(call: Call<VideoBannerModel?>, t: Throwable) {
            }
        })
    }

    /**
     * Passes roomUrl before liveUrl to getPkHostList, the reverse of this method's parameter
     * order. callback gets the body on success, and onFailure runs when the wrapper reports
     * failure.
     */
    fun fetchPkManager(liveUrl: String?, roomUrl: String?, callback: ((PkLiveManagerModel) -> Unit)?, onFailure: (() -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).getPkHostList(roomUrl, liveUrl)?.enqueueWithBaseResponse(retry = false) { liveResult ->
            if (liveResult.isSuccessful) {
                liveResult.body()?.run { callback?.invoke(this) }
            } else {
                onFailure?.invoke()
            }
        }
    }

    /**
     * Pages the contribution list by room, live id, page type and page number. callback gets null
     * on business, HTTP or network errors. An accepted reply with null data calls nothing.
     */
    fun fetchRoomAudience(room: PkLiveRoom?, pageType: String?, page: Int, callback: ((PkLiveRoomAudienceList?) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).getContributionList(room?.room_id, room?.live_id, pageType, page)
            ?.enqueue(object : Callback<ResponseBaseBean<PkLiveRoomAudienceList?>> {
                override fun onFailure(call: Call<ResponseBaseBean<PkLiveRoomAudienceList?>>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    callback?.invoke(null)

                    ApiErrorHandler.handleException(context, t, "请求失败：")
                }

                override fun onResponse(
                    call: Call<ResponseBaseBean<PkLiveRoomAudienceList?>>,
                    response: Response<ResponseBaseBean<PkLiveRoomAudienceList?>>
                ) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    val body = response.body()
                    val code = body?.code ?: 0
                    val data = body?.data

                    if (response.isSuccessful) {
                        if (code <= 200) {
                            data?.run { callback?.invoke(this) }
                        } else {
                            callback?.invoke(null)
                            ToastUtils.showMessage(body?.error)
                        }
                    } else {
                        callback?.invoke(null)
                        ApiErrorHandler.handleResponseError(context, response)
                    }
                }
            })
    }

    /**
     * Passes the ranking model to callback when a body is present. Errors produce no callback.
     */
    fun fetchRankingList(rankType: String?, liveUrl: String?, callback: ((RankingListModel) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).getRankingInfo(rankType, liveUrl)?.enqueueWithBaseResponse(retry = false) { liveResult ->
            liveResult.body()?.run { callback?.invoke(this) }
        }
    }

    /**
     * Reports whether the member is gagged, and is silent on every failure path, including HTTP
     * errors and network exceptions.
     */
    fun checkGagStatus(liveId: String?, memberId: String?, listener: ((Boolean) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).getGagStatus(liveId, memberId)
            ?.enqueue(object : Callback<ResponseBaseBean<RoomRole?>> {
                override fun onResponse(call: Call<ResponseBaseBean<RoomRole?>>, response: Response<ResponseBaseBean<RoomRole?>>) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    if (response.isSuccessful) {
                        val body = response.body()
                        val code = body?.code ?: 0

                        if (code <= 200) {
                            // With no listener there is nothing to report, so the method returns
                            // before reading the body.
                            listener ?: return

                            // Comparing with == true maps a missing body, missing data or a null
                            // is_gag to false.
                            listener.invoke(response.body()?.data?.is_gag == true)
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBaseBean<RoomRole?>>, t: Throwable) {
                }
            })
    }

    /**
     * Calls getRoleList with the live URL and live id. callback gets the body on success, and
     * onFailure runs when the wrapper reports failure.
     */
    fun fetchPkManagerList(liveUrl: String?, liveId: String?, callback: ((PkLiveManagerModel) -> Unit)?, onFailure: (() -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).getRoleList(liveUrl, liveId)
            ?.enqueueWithBaseResponse(retry = false) { liveResult ->
                if (liveResult.isSuccessful) {
                    liveResult.body()?.run { callback?.invoke(this) }
                } else {
                    onFailure?.invoke()
                }
            }
    }

    /**
     * Turns the room mode into a recommendation page number and posts a recommendation session.
     * callback receives the session_id from the reply.
     */
    fun startPkMatch(
        liveMode: String?,
        status: String,
        matchType: String?,
        recomId: String?,
        mode: String?,
        liveUrl: String?,
        callback: ((String?) -> Unit)?
    ) {
        var pageNumber = 0

        // Maps the room mode code to the recommendation page number
        when (mode) {
            "110" -> {
                pageNumber = 6
            }
            "111" -> {
                pageNumber = 7
            }
            "112" -> {
                pageNumber = 11
            }
            "113" -> {
                pageNumber = 8
            }
        }

        // Any mode outside the four mapped codes, null included, leaves pageNumber at 0. The
        // method then returns without a request, so callback never runs.
        if (pageNumber == 0) {
            return
        }

        // The page number from the when block is sent with the match type, live mode, status,
        // recommendation id and live URL.
        ApiManager.getInstance().postRecomSession(matchType, liveMode, status, recomId, pageNumber, liveUrl, "")
            .enqueue(object : Callback<ApiResult?> {
                override fun onResponse(
                    call: Call<ApiResult?>,
                    response: Response<ApiResult?>
                ) {
                    // There is no alive check and no isSuccessful check. An HTTP error usually has
                    // a null body, so callback receives null.
                    callback?.invoke(response.body()?.session_id)
                }

                override fun onFailure(call: Call<ApiResult?>, t: Throwable) {
                }
            })
    }

    /**
     * Passes the score list for the given date to callback when a body is present. The call is not
     * null-guarded before enqueue.
     */
    fun fetchPkRankScores(date: String?, callback: ((List<PkLiveRankScore>) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).getRankScore(date)
            .enqueueWithBaseResponse(retry = false) { liveResult ->
                liveResult.body()?.run { callback?.invoke(this) }
            }
    }

    /**
     * The body is a list, and null records are removed before it reaches callback.
     */
    fun fetchPkRecords(callback: ((List<PkLiveRecord>) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).getPkRecords()
            ?.enqueueWithBaseResponse(retry = false) { liveResult ->
                liveResult.body()?.run { callback?.invoke(filterNotNull()) }
            }
    }

    /**
     * Fetches PK status by room and live id and passes non-null data to callback for code 200 or
     * below. Errors toast or go to ApiErrorHandler and never reach callback.
     */
    fun fetchPkStatus(room: PkLiveRoom?, callback: ((PkLiveStatus) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).getPkStatus(room?.room_id, room?.live_id)
            ?.enqueue(object : Callback<ResponseBaseBean<PkLiveStatus?>> {
                override fun onResponse(call: Call<ResponseBaseBean<PkLiveStatus?>>, response: Response<ResponseBaseBean<PkLiveStatus?>>) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    val body = response.body()
                    val code = body?.code ?: 0
                    val data = body?.data

                    if (response.isSuccessful) {
                        if (code <= 200) {
                            data?.run { callback?.invoke(this) }
                        } else {
                            ToastUtils.showMessage(body?.error)
                        }
                    } else {
                        ApiErrorHandler.handleResponseError(context, response)
                    }
                }

                override fun onFailure(call: Call<ResponseBaseBean<PkLiveStatus?>>, t: Throwable) {
                    if (!ActivityUtils.isActivityAlive(context)) {
                        return
                    }

                    ApiErrorHandler.handleException(context, t, "请求失败：")
                }
            })
    }

    /**
     * Passes the PK time model to listener when a body is present.
     */
    fun fetchPkTime(listener: ((PkLiveTimeModel) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).getPkTime()?.enqueueWithBaseResponse(retry = false) { liveResult ->
            liveResult.body()?.run { listener?.invoke(this) }
        }
    }

    /**
     * Sends the room id and the room's speaker ids to getPkExtend; a null room sends an empty
     * speaker value. The reply is not wrapped in a code envelope. There is no alive check, and
     * failures are silent, so onSuccess may run after the screen is gone.
     */
    fun fetchPkRoomExt(room: PkLiveRoom?, onSuccess: (PkLiveRoomBaseExt) -> Unit) {
        val call = ApiClientManager.instance.getService(PkLiveService::class.java).getPkExtend(room?.room_id, room?.getSpeakerIds().orEmpty())
        call?.enqueue(object : Callback<PkLiveRoomBaseExt> {
            override fun onResponse(call: Call<PkLiveRoomBaseExt>, response: Response<PkLiveRoomBaseExt>) {
                if (response.isSuccessful) {
                    response.body()?.run { onSuccess.invoke(this) }
                }
            }

            override fun onFailure(call: Call<PkLiveRoomBaseExt>, t: Throwable) {
            }
        })
    }

    /**
     * Fetches single-team info from ApiManager. The listener gets the body only when it carries a
     * usable room reference, and otherwise a toast explains the failure. HTTP errors and network
     * exceptions are silent.
     */
    fun fetchSingleTeamInfo(recomType: String?, recomId: String?, recomIdFrom: String?, need_payfee_single: String, listener: ((SingleTeamInfo) -> Unit)?) {
        ApiManager.getInstance().getSingleTeamInfo(recomType, recomId, recomIdFrom, need_payfee_single)
            .enqueue(object : Callback<SingleTeamInfo?> {
                override fun onResponse(call: Call<SingleTeamInfo?>, response: Response<SingleTeamInfo?>) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        // The body is accepted if StringUtils finds any of video_room_id,
                        // video_live_id or the recomIdFrom argument non-empty. Because recomIdFrom
                        // is one of the three, a caller-supplied recomIdFrom is enough on its own.
                        if (body != null && (!StringUtils.isEmptyString(body.video_room_id) || !StringUtils.isEmptyString(body.video_live_id) || !StringUtils.isEmptyString(
                                recomIdFrom
                            ))
                        ) {
                            listener?.invoke(body)
                        } else {
                            // The fixed fallback message is replaced by the body's errormsg when
                            // StringUtils finds that message non-empty.
                            var msg = "加载数据失败，请稍后重试"
                            if (body != null && !StringUtils.isEmptyString(body.errormsg)) {
                                msg = body.errormsg
                            }
                            ToastUtils.showMessage(msg)
                        }
                    }
                }

                override fun onFailure(call: Call<SingleTeamInfo?>, t: Throwable) {
                }
            })
    }

    /**
     * Passes the strict-mode member model for the live id to listener when a body is present.
     */
    fun fetchStrictMembers(liveId: String?, listener: ((StrictLiveMembersModel) -> Unit)?) {
        ApiClientManager.instance.getService(PkLiveService::class.java).getStrictVideoMembers(liveId)
            ?.enqueueWithBaseResponse(retry = true) { liveResult ->
                liveResult.body()?.run {
                    listener?.invoke(this)
                }
            }
    }
}
